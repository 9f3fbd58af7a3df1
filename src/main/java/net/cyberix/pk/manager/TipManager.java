package net.cyberix.pk.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A system tip line: shown on the desk for 3 s; the desk also copies it once into the chat log.
 */
public final class TipManager {
	private static TipManager instance;
	private String text = "";
	private String shownText = "";
	private long shownTime = 0;
	private final Paint paint = new Paint();

	private TipManager() {
		paint.setColor(0xffffff00);
		paint.setTextSize(28);
		paint.setAntiAlias(true);
	}

	public static synchronized TipManager getInstance() {
		if (instance == null) {
			instance = new TipManager();
		}
		return instance;
	}

	public void showTip(String tip) {
		text = tip;
		shownText = tip;
		shownTime = System.currentTimeMillis();
	}

	public String getText() {
		return text;
	}

	public void clearText() {
		text = "";
	}

	/** Centred near the top of the 1280x720 design screen. */
	public void draw(Canvas canvas) {
		if (shownText.length() > 0 && System.currentTimeMillis() - shownTime < 3000) {
			canvas.drawText(shownText, (1280 - paint.measureText(shownText)) / 2, 200, paint);
		}
	}

	public void release() {
		instance = null;
	}
}
