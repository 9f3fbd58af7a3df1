package net.cyberix.pk.effect;

/**
 * One jade task slot of the desk: task id and level.
 */
public final class EffectState {
	public int taskId;
	public byte level;
}
