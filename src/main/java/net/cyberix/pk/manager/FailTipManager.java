package net.cyberix.pk.manager;

import android.graphics.Canvas;

/**
 * Failure tip layer of the desk; nothing in the client raises one, so it is never showing.
 */
public final class FailTipManager {
	private static FailTipManager instance;
	private boolean showing = false;

	public static synchronized FailTipManager getInstance() {
		if (instance == null) {
			instance = new FailTipManager();
		}
		return instance;
	}

	public boolean isShowing() {
		return showing;
	}

	public void draw(Canvas canvas) {
	}

	public void release() {
		instance = null;
	}
}
