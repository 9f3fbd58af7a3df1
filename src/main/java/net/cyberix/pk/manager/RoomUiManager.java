package net.cyberix.pk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.doudizhu.TrusteeTimer;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.widget.GameButton;

/**
 * Room overlay of the desk while online: close (24) and quick item (32) buttons, the enter tip and
 * the speaker level. Coordinates are design units (the desk passes x / scaleX).
 */
public final class RoomUiManager {
	private static RoomUiManager instance;
	public boolean online = false;
	public short touchedId = -1;
	public boolean expressionRequested = false;
	public boolean enterTipShown = false;
	public long enterTipTime = 0;
	public String enterTip = "";
	public GameButton btnClose;
	public GameButton btnQuickItem;
	private PanelListener listener;
	private final Paint paint = new Paint();

	private RoomUiManager(Context context) {
		Bitmap close = BitmapFactory.decodeResource(context.getResources(), R.drawable.window_close);
		Bitmap item = BitmapFactory.decodeResource(context.getResources(), R.drawable.pack_normal);
		Bitmap itemDown = BitmapFactory.decodeResource(context.getResources(), R.drawable.pack_press);
		btnClose = new GameButton(1280 - close.getWidth() - 10, 80, 24, true, close, close, close);
		btnQuickItem = new GameButton(1280 - item.getWidth() - 10, 150, 32, true, item, itemDown, itemDown);
		paint.setColor(0xffffffff);
		paint.setTextSize(26);
		paint.setAntiAlias(true);
	}

	public static synchronized RoomUiManager getInstance(Context context, CardConfig layout, TrusteeTimer timer,
			DeskInfo deskInfo) {
		if (instance == null) {
			instance = new RoomUiManager(context);
		}
		return instance;
	}

	public void setListener(PanelListener listener) {
		this.listener = listener;
	}

	public void reset() {
		online = false;
		touchedId = -1;
		expressionRequested = false;
		enterTipShown = false;
		enterTip = "";
	}

	/** The overlay buttons show only while online. */
	public void update() {
		btnClose.setVisible(online);
		btnQuickItem.setVisible(online);
	}

	public void drawEnterTip(Canvas canvas, String tip) {
		canvas.drawText(tip, (1280 - paint.measureText(tip)) / 2, 120, paint);
	}

	/** Speaker level bar next to the close button while online. */
	public void drawChat(Canvas canvas, short level) {
		if (online && level > 0) {
			canvas.drawRect(btnClose.getX() - 20, btnClose.getY() + btnClose.getHeight() - level,
					btnClose.getX() - 10, btnClose.getY() + btnClose.getHeight(), paint);
		}
	}

	public void drawPlayerList(Canvas canvas) {
		for (GameButton b : new GameButton[] { btnClose, btnQuickItem }) {
			if (b.isVisible()) {
				canvas.drawBitmap(b.getBitmap(), b.getX(), b.getY(), null);
			}
		}
	}

	public void onTouchDown(float x, float y) {
		for (GameButton b : new GameButton[] { btnClose, btnQuickItem }) {
			if (b.isVisible() && x >= b.getX() && x < b.getX() + b.getWidth() && y >= b.getY()
					&& y < b.getY() + b.getHeight()) {
				b.setState((byte) 1);
				touchedId = b.getId();
				if (listener != null) {
					listener.onButtonTouch(touchedId);
				}
			}
		}
	}

	public void releaseTouch() {
		touchedId = -1;
		btnClose.setState((byte) 0);
		btnQuickItem.setState((byte) 0);
	}
}
