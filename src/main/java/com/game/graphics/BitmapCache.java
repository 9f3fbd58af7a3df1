/*
 * Process-wide cache of decoded drawable bitmaps keyed by resource id. getBitmap returns a cached
 * bitmap when it exists and is not recycled; otherwise it decodes the bitmap with the Resources
 * given to setResources and stores it. getInstance and every instance method synchronize on one
 * static lock, so the singleton is created once and lookups from different threads do not
 * interleave. setResources must be called before the first decode.
 */
package com.game.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;

import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;

import java.io.InputStream;

/** bitmap缓存 **/
public final class BitmapCache {
	private static Resources resources;
	private static BitmapCache instance = null;
	private static byte[] lock = new byte[0];
	public SparseArray cache = new SparseArray();

	public static BitmapCache getInstance() {
		synchronized (lock) {
			BitmapCache current;
			if (instance == null)
				instance = new BitmapCache();
			current = instance;
			return current;
		}

	}

	public static void setResources(Resources res) {
		resources = res;
	}

	/**
	 * Decodes as RGB_565, two bytes per pixel with no alpha channel. Any failure, including
	 * Resources not yet set, is logged and yields null.
	 */
	private static Bitmap decodeBitmap(int resourcesId) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			in = resources.openRawResource(resourcesId);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			FileLogger.writeLog("Exception111 in decodeBitmap :"
					+ e.toString());
			return bitmap;
		} finally {
			AppUtils.closeQuietly(in);
		}
		return bitmap;
	}

	/**
	 * Reads the cache only and never decodes, so a bitmap not yet loaded or already recycled
	 * reports 0; getHeight works the same way.
	 */
	public final int getWidth(int resourcesId) {
		synchronized (lock) {
			Bitmap bitmap = (Bitmap) this.cache.get(resourcesId);
			return (bitmap != null && !bitmap.isRecycled()) ? bitmap.getWidth()
					: 0;
		}
	}

	public final void drawBitmap(int resourcesId, float x, float y, int width,
			int height, Canvas canvas) {
		synchronized (lock) {
			Bitmap bitmap = getBitmap(resourcesId);
			// When both sizes are zero or below, the bitmap is drawn at its own size with its
			// top-left at (x, y). Otherwise the whole bitmap is stretched into the given box, e.g.
			// x 10, y 20, width 50, height 30 fills (10,20)-(60,50).
			if ((width <= 0) && (height <= 0)) {
				canvas.drawBitmap(bitmap, x, y, null);
				return;
			}
			Rect scr = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect dst = new Rect((int) x, (int) y, (int) (width + x),
					(int) (height + y));

			canvas.drawBitmap(bitmap, scr, dst, null);
		}
	}

	public final int getHeight(int resourcesId) {
		synchronized (lock) {
			Bitmap bitmap = (Bitmap) this.cache.get(resourcesId);
			return (bitmap != null && !bitmap.isRecycled()) ? bitmap
					.getHeight() : 0;
		}

	}

	public final Bitmap getBitmap(int resourcesId) {
		synchronized (lock) {
			Bitmap bitmap = null;
			try {
				bitmap = (Bitmap) this.cache.get(resourcesId);

				if ((bitmap != null) && (!bitmap.isRecycled()))
					return bitmap;

				bitmap = decodeBitmap(resourcesId);

				// A failed decode is not cached, so the next call tries again.
				if (bitmap != null) {
					this.cache.put(resourcesId, bitmap);
				}

			} catch (Exception e) {
				FileLogger.writeLog("Exception in getBitmap err:"
						+ e.toString());
			}
			return bitmap;
		}
	}

	/** Drops every cached bitmap (they are decoded again on the next use). */
	public final void reset() {
		synchronized (lock) {
			cache.clear();
		}
	}

	public final void release() {
		reset();
	}
}
