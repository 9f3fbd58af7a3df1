package net.cyberix.pk.widget;

import android.graphics.Canvas;

/**
 * Overlay layer for room animations (item effects); the client code starts none, so it draws nothing.
 */
public final class AnimationLayer {
	private static AnimationLayer instance;

	public static synchronized AnimationLayer getInstance() {
		if (instance == null) {
			instance = new AnimationLayer();
		}
		return instance;
	}

	public void draw(Canvas canvas) {
	}
}
