/*
 * Shows a countdown bubble at one of three seat positions and reports when it expires. setAction
 * loads a CountdownTimer and starts it. The timer calls onTick, onPhaseEnd and onTimeout from its
 * own thread; these store the seconds that draw shows, hide the view on timeout and forward the
 * event with position to the CountdownListener. draw renders only while visible, and reset stops
 * the timer and hides the view.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import net.cyberix.pk.doudizhu.R;

/**显示定时器模块**/
public final class CountdownView implements TimerCallback{
	public boolean visible = false;
	public int remainingSeconds = 0;
	public int extraSeconds = 0;

	private Paint paint;
	private CountdownTimer timer;
	private int timer0Left;
	private int timer0Top;
	private int timer1Left;
	private int timer1Top;
	private int timer2Left;
	private int timer2Top;
	private int tipMarginLeft;
	private int tipMarginTop;
	private int numMarginLeft;
	private int numMarginTop;
	
	Resources resources;
	/**
	 * Selects which of the three layouts draw uses; any other value draws nothing.
	 */
	public int position;
	private CountdownListener listener;
	private byte seconds;
	private int textSize = 0;
	private int pendingReset = 0;

	public CountdownView(Context context) {
		resources = context.getResources();
		paint = new Paint();
		textSize = 3;
		textSize = (int) (textSize + 30.0F * GameConfig.touchStartX);
		paint.setTextSize(textSize);
		paint.setColor(-256);
		paint.setFlags(1);
		timer = new CountdownTimer();
		timer.setListener(this);
		// These positions are read unscaled; they are multiplied by touchStartX and touchStartY
		// only in draw.
		timer0Left = (int) resources.getDimension(R.dimen.match_timer0_left);
		timer0Top = (int) resources.getDimension(R.dimen.match_timer0_top);
		timer1Left = (int) resources.getDimension(R.dimen.match_timer1_left);
		timer1Top = (int) resources.getDimension(R.dimen.match_timer1_top);

		timer2Left = (int) resources.getDimension(R.dimen.match_timer2_left);
		timer2Top = (int) resources.getDimension(R.dimen.match_timer2_top);
		
		numMarginLeft = (int) resources.getDimension(R.dimen.num_marginLeft);
		numMarginTop = (int) resources.getDimension(R.dimen.num_marginTop);
		
		tipMarginLeft = (int) resources.getDimension(R.dimen.tip_marginLeft);
		tipMarginTop = (int) resources.getDimension(R.dimen.tip_marginTop);
	}

	public final void reset() {
		if (this.timer != null){
			this.timer.cancel();
		}
		this.visible = false;
	}

	public final void draw(Canvas canvas) {
		if (this.visible) {
			Rect rect = new Rect();
			int pending = this.pendingReset;
			String str = String.valueOf(this.seconds);
			// Single digits get a leading zero, e.g. 7 is drawn as 07.
			if (this.seconds < 10)
				str = "0" + this.seconds;
			Bitmap bitmap;
			switch (this.position) {
			case 0:
				bitmap = BitmapCache.getInstance().getBitmap(R.drawable.showtime_bg);
				
				// The background is 114 by 73 before scaling; e.g. timer0Left 100 at touchStartX
				// 1.5 spans x 150 to 321. The digits start at tipMarginLeft and tipMarginTop from
				// the same corner.
				rect.set(
						(int) (this.timer0Left * GameConfig.touchStartX),
						(int) (this.timer0Top * GameConfig.touchStartY),
						(int) ((this.timer0Left + 114) * GameConfig.touchStartX),
						(int) ((this.timer0Top + 73) * GameConfig.touchStartY));
				
				canvas.drawBitmap(bitmap, null, rect, paint);
				
				canvas.drawText(
						str,
						((this.timer0Left + tipMarginLeft) * GameConfig.touchStartX),
						(this.timer0Top + tipMarginTop) * GameConfig.touchStartY,
						this.paint);
				break;
			case 1:
				bitmap = BitmapCache.getInstance().getBitmap(R.drawable.showtime_bg);
				
				rect.set(
						(int) (this.timer1Left * GameConfig.touchStartX),
						(int) (this.timer1Top * GameConfig.touchStartY),
						(int) ((this.timer1Left + 114) * GameConfig.touchStartX),
						(int) ((this.timer1Top + 73) * GameConfig.touchStartY));
				
				canvas.drawBitmap(bitmap, null, rect, paint);
				
				canvas.drawText(
						str,
						(this.timer1Left + tipMarginLeft) * GameConfig.touchStartX,
						(this.timer1Top + tipMarginTop) * GameConfig.touchStartY,
						this.paint);
				break;
			case 2:
				bitmap = BitmapCache.getInstance().getBitmap(R.drawable.showtime_bg);
				
				rect.set(
						(int) (this.timer2Left * GameConfig.touchStartX),
						(int) (this.timer2Top * GameConfig.touchStartY),
						(int) ((this.timer2Left + 114) * GameConfig.touchStartX),
						(int) ((this.timer2Top + 73) * GameConfig.touchStartY));
				
				canvas.drawBitmap(bitmap, null, rect, paint);
				
				canvas.drawText(
						str,
						(this.timer2Left + tipMarginLeft) * GameConfig.touchStartX,
						(this.timer2Top + tipMarginTop) * GameConfig.touchStartY, this.paint);
				break;
			}
		}
	}

	public final void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	public final void setAction(byte actionType) {
		if (this.timer != null) {
			// The timer's extraCount is loaded from remainingSeconds and its countdown from
			// extraSeconds; both are narrowed to byte, so values above 127 do not survive.
			this.timer.extraCount = (byte) this.remainingSeconds;
			this.timer.countdown = (byte) this.extraSeconds;
			this.timer.actionType = actionType;
			this.timer.start();
		}
	}

	@Override
	public final void onPhaseEnd() {
		pendingReset = 1;
	}

	@Override
	public final void onTimeout(byte actionType) {
		FileLogger.writeLog("超时操作   type = " + actionType);
		// The view hides itself, then passes the action along with its seat position.
		this.visible = false;
		if (this.listener != null)
			listener.onTimeout(actionType, this.position);
	}

	@Override
	public final void onTick(byte seconds) {
		this.seconds = seconds;
		// Every tick below 7 seconds, such as 6, then 5 and so on, raises onLowTime again.
		if (this.seconds  < 7)
			this.listener.onLowTime();
	}
}
