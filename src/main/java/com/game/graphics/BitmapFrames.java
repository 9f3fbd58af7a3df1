/*
 * Holds three bitmaps of one animated item plus a draw offset, an id and a done flag, and returns
 * the bitmap chosen by a settable frame index. Width and height come from the first bitmap;
 * recycleFrames frees every bitmap and nulls the array, so frame accessors must not run after it.
 */
package com.game.graphics;

import android.graphics.Bitmap;

/**
 * Три кадра изображения со смещением
 *
 */
public final class BitmapFrames {
	private float offsetX;

	private float offsetY;

	private int width; // orig width

	private int height; // orig height

	//frameId
	private final int frameId;

	private boolean done;

	//current frame
	private int currentFrame;

	private Bitmap[] frames = null;

	//текущий фрейм
	public int index;

	public BitmapFrames(float offsetX, float offsetY, int frameId,
			boolean done, Bitmap frame0, Bitmap frame1, Bitmap frame2) {
		super();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// frame0 must not be null; only its size is recorded, whatever the sizes of the other two
		// frames.
		this.width = frame0.getWidth();
		this.height = frame0.getHeight();
		this.frameId = frameId;
		this.done = done;
		this.currentFrame = 0;
		if (frames == null) {
			frames = new Bitmap[3];
		}
		frames[0] = frame0;
		frames[1] = frame1;
		frames[2] = frame2;

	}

	public final float getOffsetX() {
		return offsetX;
	}

	public final void setCurrentFrame(int currentFrame) {
		this.currentFrame = currentFrame;
	}

	public final float getOffsetY() {
		return offsetY;
	}
	
	public final void setState(int frameIndex){
		currentFrame = frameIndex;
		// Also updates the public index, which setCurrentFrame leaves untouched.
		index = frameIndex;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final Bitmap getCurrentBitmap() {
		// Any index of 3 or more falls back to frame 0.
		if (currentFrame < frames.length) {

			return frames[currentFrame];
		} else {
			return frames[0];
		}
	}

	public final int getFrameId() {
		return frameId;
	}

	public final int getCurrentFrame() {
		return currentFrame;
	}

	public final void markDone() {
		done = true;
	}

	public final boolean isDone() {
		return done;
	}

	public final void recycleFrames() {
		if (frames != null) {

			final byte count = (byte) frames.length;
			for (byte i = 0; i < count; i++) {
				if (frames[i] != null && !frames[i].isRecycled()) {
					frames[i].recycle();
					// Bitmaps that were already recycled stay in their slot until the whole array
					// is nulled below.
					frames[i] = null;
				}
			}
			frames = null;
		}

	}
}
