package net.cyberix.pk.manager;

import android.graphics.Canvas;

/**
 * Recharge session of the room overlay. Only the session id is known to the client code; the
 * recharge entry has no art and no server reply in it, so draw and onTouch have nothing to do.
 */
public final class SessionManager {
	private static SessionManager instance;
	public String sessionId = "0000000000";

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public void setSessionId(String id) {
		sessionId = id;
	}

	public void draw(Canvas canvas) {
	}

	public void onTouch(float x, float y) {
	}

	public void release() {
		instance = null;
	}
}
