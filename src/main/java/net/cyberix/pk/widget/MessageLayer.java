package net.cyberix.pk.widget;

import android.graphics.Canvas;

/**
 * Overlay layer for room messages; the client code posts none, so it draws nothing.
 */
public final class MessageLayer {
	private static MessageLayer instance;

	public static synchronized MessageLayer getInstance() {
		if (instance == null) {
			instance = new MessageLayer();
		}
		return instance;
	}

	public void draw(Canvas canvas) {
	}

	public void release() {
		instance = null;
	}
}
