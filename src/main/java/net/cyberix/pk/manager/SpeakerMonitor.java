package net.cyberix.pk.manager;

/**
 * Voice level of the room chat speaker (0 when silent).
 */
public final class SpeakerMonitor {
	private static SpeakerMonitor instance;
	public int level = 0;

	public static synchronized SpeakerMonitor getInstance() {
		if (instance == null) {
			instance = new SpeakerMonitor();
		}
		return instance;
	}

	public int getLevel() {
		return level;
	}

	public void release() {
		instance = null;
	}
}
