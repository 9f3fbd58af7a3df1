/*
 * Plays bomb and rocket explosion animations, one step per draw call while the matching active
 * flag is set. Each effect has its own frame counter and a fixed rectangle, read from dimension
 * resources and scaled once in the constructor. Both can run together, with the rocket drawn over
 * the bomb. When an animation ends it clears its own flag and counter, so a caller starts it just
 * by setting bombActive or rocketActive.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.drateria.util.GameConfig;
import net.cyberix.pk.doudizhu.R;

/**炸弹与火箭效果**/
public final class RocketEffect {
	/**
	 * Each counts draw calls since its effect started; 0 means not yet begun.
	 */
	private int bombFrame;
	private int rocketFrame;
	public boolean bombActive = false;
	public boolean rocketActive = false;

	private int rocketLeft;
	private int rocketTop;
	private int rocketWidth;
	private int rocketHeight;
	private int bombLeft;
	private int bombTop;
	private int bombWidth;
	private int bombHeight;

	Context context;

	public RocketEffect(Context context) {
		this.context = context;
		Resources resources = this.context.getResources();
		rocketLeft = (int) (resources.getDimension(R.dimen.rocket_left) * GameConfig.touchStartX);
		rocketTop = (int) (resources.getDimension(R.dimen.rocket_top) * GameConfig.touchStartY);
		rocketWidth = (int) (resources.getDimension(R.dimen.rocket_width) * GameConfig.touchStartX);
		rocketHeight = (int) (resources.getDimension(R.dimen.rocket_height) * GameConfig.touchStartY);
		bombLeft = (int) (resources.getDimension(R.dimen.bome_left) * GameConfig.touchStartX);
		bombTop = (int) (resources.getDimension(R.dimen.bome_top) * GameConfig.touchStartY);
		bombWidth = (int) (resources.getDimension(R.dimen.bome_width) * GameConfig.touchStartX);
		bombHeight = (int) (resources.getDimension(R.dimen.bome_height) * GameConfig.touchStartY);
	}

	public final void draw(Canvas canvas) {
		/* 爆炸效果 */
		if (this.bombActive) {
			// The counter is raised before the lookup, so the first call shows frame 1. Each of
			// the twelve images zhadan_00 to zhadan_11 lasts two calls: calls 1-2 show 00, calls
			// 3-4 show 01, and so on up to calls 23-24 showing 11.
			this.bombFrame += 1;
			int resId = 0;
			if (this.bombFrame < 3) {
				resId = R.drawable.zhadan_00;
			} else if ((this.bombFrame > 2) && (this.bombFrame < 5)) {
				resId = R.drawable.zhadan_01;
			} else if ((this.bombFrame > 4) && (this.bombFrame < 7)) {
				resId = R.drawable.zhadan_02;
			} else if ((this.bombFrame > 6) && (this.bombFrame < 9)) {
				resId = R.drawable.zhadan_03;
			} else if ((this.bombFrame > 8) && (this.bombFrame < 11)) {
				resId = R.drawable.zhadan_04;
			} else if ((this.bombFrame > 10) && (this.bombFrame < 13)) {
				resId = R.drawable.zhadan_05;
			} else if ((this.bombFrame > 12) && (this.bombFrame < 15)) {
				resId = R.drawable.zhadan_06;
			} else if ((this.bombFrame > 14) && (this.bombFrame < 17)) {
				resId = R.drawable.zhadan_07;
			} else if ((this.bombFrame > 16) && (this.bombFrame < 19)) {
				resId = R.drawable.zhadan_08;
			} else if ((this.bombFrame > 18) && (this.bombFrame < 21)) {
				resId = R.drawable.zhadan_09;
			} else if ((this.bombFrame > 20) && (this.bombFrame < 23)) {
				resId = R.drawable.zhadan_10;
			} else if ((this.bombFrame > 22) && (this.bombFrame < 25)) {
				resId = R.drawable.zhadan_11;
			} else if ((this.bombFrame > 24) && (this.bombFrame < 27)) {
				// Call 25 ends the animation: the counter and flag are reset and, with resId left
				// at 0, nothing is drawn. The counter never reaches 26, because it is reset at 25.
				this.bombFrame = 0;
				this.bombActive = false;
			}
			Rect r = new Rect();
			r.set(this.bombLeft, this.bombTop, this.bombLeft
					+ this.bombWidth, this.bombTop + this.bombHeight);
			// resId 0 marks the ending call.
			if (resId != 0) {
				Bitmap bm = BitmapCache.getInstance().getBitmap(resId);
				canvas.drawBitmap(bm, null, r, null);
			}
		}
		/*火箭的效果*/
		if (this.rocketActive) {
			// Same timing as the bomb: huojian_00 to huojian_11 each show for two calls, then call
			// 25 resets and draws nothing.
			this.rocketFrame += 1;
			
			int rocketFrameId = 0;
			if (this.rocketFrame < 3){
				rocketFrameId = R.drawable.huojian_00;
			}else if ((this.rocketFrame > 2) && (this.rocketFrame < 5)) {
				rocketFrameId = R.drawable.huojian_01;
			} else if ((this.rocketFrame > 4) && (this.rocketFrame < 7)) {
				rocketFrameId = R.drawable.huojian_02;
			} else if ((this.rocketFrame > 6) && (this.rocketFrame < 9)) {
				rocketFrameId = R.drawable.huojian_03;
			} else if ((this.rocketFrame > 8) && (this.rocketFrame < 11)) {
				rocketFrameId = R.drawable.huojian_04;
			} else if ((this.rocketFrame > 10) && (this.rocketFrame < 13)) {
				rocketFrameId = R.drawable.huojian_05;
			} else if ((this.rocketFrame > 12) && (this.rocketFrame < 15)) {
				rocketFrameId = R.drawable.huojian_06;
			} else if ((this.rocketFrame > 14) && (this.rocketFrame < 17)) {
				rocketFrameId = R.drawable.huojian_07;
			} else if ((this.rocketFrame > 16) && (this.rocketFrame < 19)) {
				rocketFrameId = R.drawable.huojian_08;
			} else if ((this.rocketFrame > 18) && (this.rocketFrame < 21)) {
				rocketFrameId = R.drawable.huojian_09;
			} else if ((this.rocketFrame > 20) && (this.rocketFrame < 23)) {
				rocketFrameId = R.drawable.huojian_10;
			} else if ((this.rocketFrame > 22) && (this.rocketFrame < 25)) {
				rocketFrameId = R.drawable.huojian_11;
			} else if ((this.rocketFrame > 24) && (this.rocketFrame < 27)) {
				this.rocketFrame = 0;
				this.rocketActive = false;
			}
			Rect r = new Rect();
			// The rectangle is fixed, so every image is stretched to rocketWidth by rocketHeight
			// whatever its own size.
			r.set(this.rocketLeft, this.rocketTop, this.rocketLeft
					+ this.rocketWidth, this.rocketTop + this.rocketHeight);
			if (rocketFrameId != 0) {
				Bitmap bm = BitmapCache.getInstance().getBitmap(rocketFrameId);
				canvas.drawBitmap(bm, null, r, null);
			}
		}
	}
}
