package net.cyberix.pk.render;

import android.graphics.Canvas;

import com.game.graphics.BitmapCache;

/**
 * A frame sequence drawn at posX/posY; the caller advances frameIndex every frameInterval ms.
 */
public final class FrameAnimation {
	public int frameIndex = 0;
	public short posX, posY;
	public long lastFrameTime = 0;
	public int frameInterval;
	public int frameCount;
	private final int[] frames;

	public FrameAnimation(int intervalMs, int[] frames, short x, short y) {
		this.frameInterval = intervalMs;
		this.frames = frames;
		this.frameCount = frames.length;
		this.posX = x;
		this.posY = y;
	}

	public void drawFrame(Canvas canvas, int index) {
		BitmapCache.getInstance().drawBitmap(frames[index], posX, posY, 0, 0, canvas);
	}
}
