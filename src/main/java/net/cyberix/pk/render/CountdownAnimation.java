package net.cyberix.pk.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import net.cyberix.pk.doudizhu.R;

/**
 * The 1.5 s "3 2 1" animation shown when a game is about to start (cmd 13): pending until the
 * desk starts it, then running; skip() drops it (a player left, or the desk went to background).
 */
public final class CountdownAnimation {
	public boolean pending = false;
	public boolean running = false;
	public long startTime = 0;
	private Bitmap[] frames;

	public CountdownAnimation(Context context) {
		int[] ids = { R.drawable.countdown_3, R.drawable.countdown_2, R.drawable.countdown_1 };
		frames = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			frames[i] = BitmapFactory.decodeResource(context.getResources(), ids[i]);
		}
	}

	public void start() {
		pending = false;
		running = true;
		startTime = System.currentTimeMillis();
	}

	public void skip() {
		pending = false;
		running = false;
	}

	/** One frame per 500 ms, centred on the 1280x720 design screen (drawn under the desk's scale matrix). */
	public void draw(Canvas canvas) {
		int i = (int) ((System.currentTimeMillis() - startTime) / 500);
		Bitmap b = frames[Math.min(Math.max(i, 0), frames.length - 1)];
		canvas.drawBitmap(b, (1280 - b.getWidth()) / 2f, (720 - b.getHeight()) / 2f, null);
	}

	public void release() {
		for (Bitmap b : frames) {
			if (b != null) {
				b.recycle();
			}
		}
		frames = null;
	}
}
