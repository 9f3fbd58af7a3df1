package com.alvotec;

/**
 * The current match phase (match messages 1-4 and 1-81).
 */
public final class PhaseInfo {
	public byte curPhase;
	public byte totalPhase;
	public byte curPhaseType;
	public String name;
}
