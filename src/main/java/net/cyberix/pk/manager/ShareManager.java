package net.cyberix.pk.manager;

/**
 * Share state of the desk (whether the share offer was shown this session).
 */
public final class ShareManager {
	private static ShareManager instance;
	public boolean shared = false;

	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void reset() {
		shared = false;
	}
}
