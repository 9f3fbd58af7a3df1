package net.cyberix.pk.widget;

import android.graphics.Bitmap;

/**
 * A desk button: one bitmap per state (0 normal, 1 pressed, 2 disabled) and a visible flag.
 */
public final class GameButton {
	private final float x, y;
	private final short id;
	private boolean visible;
	private byte state = 0;
	private final Bitmap[] bitmaps;

	public GameButton(int x, int y, int id, boolean visible, Bitmap normal, Bitmap pressed, Bitmap disabled) {
		this.x = x;
		this.y = y;
		this.id = (short) id;
		this.visible = visible;
		this.bitmaps = new Bitmap[] { normal, pressed, disabled };
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public short getId() {
		return id;
	}

	public int getWidth() {
		return bitmaps[0].getWidth();
	}

	public int getHeight() {
		return bitmaps[0].getHeight();
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Bitmap getBitmap() {
		return bitmaps[state];
	}

	public void release() {
		for (Bitmap b : bitmaps) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
	}
}
