/*
 * Builds a row of four bitmap buttons (pass, reselect, prompt and play cards), draws them while
 * visible, and turns touch events into clicks. A touch-down picks the button under the finger and
 * marks it pressed. Moving off that button cancels the press, and releasing on it notifies the
 * listener with the button's id. selectedIndex carries the pressed button from down to move and
 * up, so one gesture must be fed through the three touch methods in that order. While visible is
 * false, every touch and draw method does nothing.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.LinkedList;

import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import net.cyberix.pk.doudizhu.R;

/**出牌操作按钮**/
public final class ActionButtons {
	private Context context;
	private ActionButtonListener listener;

	/**
	 * Buttons in list order pass, reselect, prompt, play; selectedIndex and selectButton work with
	 * positions in this list.
	 */
	public LinkedList buttons = new LinkedList();

	/**
	 * Width and height are both scaled by the horizontal factor touchStartX, so the buttons keep
	 * their aspect ratio; hit tests and drawing share these sizes.
	 */
	private int buttonWidth;
	private int buttonHeight;

	/**
	 * Gates every touch method and draw.
	 */
	public boolean visible;
	public int noCallLeft;
	public int noCallTop;
	public BitmapFrames passButton;
	public BitmapFrames reselectButton;
	public BitmapFrames promptButton;
	public BitmapFrames outcardButton;
	/**
	 * -1 means no button is pressed.
	 */
	private int selectedIndex = 0;
	public int callDistance;

	public ActionButtons(Context context) {
		this.context = context;
		Resources resources = this.context.getResources();
		buttonWidth = (int) (resources.getDimension(R.dimen.match_button_width) * GameConfig.touchStartX);
		buttonHeight = (int) (resources.getDimension(R.dimen.match_button_height) * GameConfig.touchStartX);

		this.noCallLeft = (int) (resources.getDimension(R.dimen.match_nocall_left) * GameConfig.touchStartX);
		this.noCallTop = (int) (resources.getDimension(R.dimen.match_nocall_top) * GameConfig.touchStartY);
		this.callDistance = (int) (resources.getDimension(R.dimen.match_call_distance) * GameConfig.touchStartX);

		
		// 不出
		Bitmap passDisable = BitmapCache.getInstance().getBitmap(R.drawable.pass_disable); 
		Bitmap passNormal = BitmapCache.getInstance().getBitmap(R.drawable.pass_normal);
		Bitmap passSelect = BitmapCache.getInstance().getBitmap(R.drawable.pass_select); 
		this.passButton = new BitmapFrames(this.noCallLeft, this.noCallTop, 0, true, passNormal, passSelect, passDisable); 
		this.buttons.add(this.passButton);
		
		// 重选
		Bitmap reselectDisable = BitmapCache.getInstance().getBitmap(R.drawable.reselect_disable);
		Bitmap reselectNormal = BitmapCache.getInstance().getBitmap(R.drawable.reselect_normal);
		Bitmap reselectSelect = BitmapCache.getInstance().getBitmap(R.drawable.reselect_select);
		// Each button sits one step of callDistance plus buttonWidth right of the previous one;
		// e.g. noCallLeft 100, width 120 and distance 10 place the four buttons at x 100, 230, 360
		// and 490, all at noCallTop.
		this.reselectButton = new BitmapFrames((this.noCallLeft + this.callDistance + this.buttonWidth), this.noCallTop, 1, true, reselectNormal, reselectSelect, reselectDisable);
		this.buttons.add(this.reselectButton);

		// 提示
		Bitmap promptDisable = BitmapCache.getInstance().getBitmap(R.drawable.prompt_disable);
		Bitmap promptNormal = BitmapCache.getInstance().getBitmap(R.drawable.prompt_normal);
		Bitmap promptSelect = BitmapCache.getInstance().getBitmap(R.drawable.prompt_select);
		this.promptButton = new BitmapFrames((this.noCallLeft + 2 * (this.callDistance + this.buttonWidth)), this.noCallTop, 2, true, promptNormal, promptSelect, promptDisable); 
		
		this.buttons.add(this.promptButton);

		// 出牌
		Bitmap outcardDisable = BitmapCache.getInstance().getBitmap(R.drawable.outcard_disable);
		Bitmap outcardNormal = BitmapCache.getInstance().getBitmap(R.drawable.outcard_normal);
		Bitmap outcardSelect = BitmapCache.getInstance().getBitmap(R.drawable.outcard_select);

		this.outcardButton = new BitmapFrames((this.noCallLeft + 3 * (this.callDistance + this.buttonWidth)), this.noCallTop, 3, true, outcardNormal, outcardSelect, outcardDisable);
		this.buttons.add(this.outcardButton);
	}

	// 选择哪个按键 -1 表示不选 循环所有按键 都一次初始化为普通 当前点到的设为选中
	private void selectButton(int index) {
		for (int i = 0; i < this.buttons.size(); i++)
			if (index == i)
				((BitmapFrames) this.buttons.get(i)).setCurrentFrame(1);
			else
				((BitmapFrames) this.buttons.get(i)).setCurrentFrame(((BitmapFrames) this.buttons
						.get(i)).index);
	}

	/**
	 * 判定哪个操作按钮被点击
	 */
	public final void onTouchDown(float touchX, float touchY) {
		if (this.visible == true) {
			int x = (int) touchX;
			int y = (int) touchY;
			FileLogger.writeLog("in Operate dealTouchDown x = " + touchX
					+ " y = " + touchY + " one.getY() = "
					+ this.promptButton.getOffsetY() + " one.getHegith()= "
					+ this.buttonHeight + " one.getX() = "
					+ this.promptButton.getOffsetX());
			
			// All buttons share noCallTop, so a touch above or below the prompt button's row
			// misses every button and returns before any rectangle is built, leaving the previous
			// selection as it was.
			if ((y < this.promptButton.getOffsetY())
					|| (y > this.promptButton.getOffsetY() + this.buttonHeight)) {
				FileLogger.writeLog("in Operate return");
				return;
			}
			
			Rect rect = new Rect();
			
			for (int i = 0; i < this.buttons.size(); i++) {
				BitmapFrames button = (BitmapFrames) this.buttons.get(i);
				// One Rect is reused for every button in the loop.
				rect.set((int) button.getOffsetX(),
						(int) button.getOffsetY(), 
						(int)(button.getOffsetX() + buttonWidth),
						(int)(button.getOffsetY() + buttonHeight));
				// A button whose current frame is 2 is never picked; otherwise the first button in
				// list order whose rectangle holds the point wins.
				if ((2 == button.getCurrentFrame()) || !rect.contains(x, y)) {
				} else {
					FileLogger.writeLog("in Operate contain");
					this.selectedIndex = i;
					selectButton(i);
					return;
				}
			}
			// A touch inside the row but on no pickable button clears any press.
			selectButton(-1);
			this.selectedIndex = -1;
		}

	}

	/**
	 * Draw order is prompt, reselect, play, pass; each bitmap is stretched into a buttonWidth by
	 * buttonHeight rectangle at its offset.
	 */
	public final void draw(Canvas canvas) {
		if (this.visible) {
			// 提示
			Rect rect = new Rect((int) this.promptButton.getOffsetX(),
					(int) this.promptButton.getOffsetY(),
					(int) (this.promptButton.getOffsetX() + this.buttonWidth),
					(int) (this.promptButton.getOffsetY() + this.buttonHeight));
			Bitmap bitmap = this.promptButton.getCurrentBitmap();
			canvas.drawBitmap(bitmap, null, rect, null);

			// 重选
			rect = new Rect((int) this.reselectButton.getOffsetX(),
					(int) this.reselectButton.getOffsetY(),
					(int) (this.reselectButton.getOffsetX() + this.buttonWidth),
					(int) (this.reselectButton.getOffsetY() + this.buttonHeight));
			bitmap = this.reselectButton.getCurrentBitmap();
			canvas.drawBitmap(bitmap, null, rect, null);

			// 出牌
			rect = new Rect((int) this.outcardButton.getOffsetX(),
					(int) this.outcardButton.getOffsetY(),
					(int) (this.outcardButton.getOffsetX() + this.buttonWidth),
					(int) (this.outcardButton.getOffsetY() + this.buttonHeight));
			bitmap = this.outcardButton.getCurrentBitmap();
			canvas.drawBitmap(bitmap, null, rect, null);

			// 不出
			rect = new Rect((int) this.passButton.getOffsetX(),
					(int) this.passButton.getOffsetY(),
					(int) (this.passButton.getOffsetX() + this.buttonWidth),
					(int) (this.passButton.getOffsetY() + this.buttonHeight));
			bitmap = this.passButton.getCurrentBitmap();
			canvas.drawBitmap(bitmap, null, rect, null);

		}
	}

	public final void setListener(ActionButtonListener listener) {
		this.listener = listener;
	}

	public final void onTouchMove(float touchX, float touchY) {
		if (this.visible == true) {
			int x = (int) touchX;
			int y = (int) touchY;
			// Only the pressed button is rechecked; once the finger leaves it the press is
			// dropped, so a later release in the same gesture fires nothing.
			if (-1 != this.selectedIndex) {
				BitmapFrames ba = (BitmapFrames) this.buttons.get(this.selectedIndex);
				// 哪个按钮不被选中就解除被选中的按钮 不被选中的按钮当前帧数置为默认
				if (ba != null) {
					Rect rect = new Rect((int) ba.getOffsetX(),
							(int) ba.getOffsetY(),
							(int) (ba.getOffsetX() + this.buttonWidth),
							(int) (ba.getOffsetY() + this.buttonHeight));
					if (!rect.contains(x, y)) {
						this.selectedIndex = -1;
						ba.setCurrentFrame(ba.index);
					}

				}

			}
		}

	}

	public final void onTouchUp(float touchX, float touchY) {
		if (this.visible == true) {
			int x = (int) touchX;
			int y = (int) touchY;
			if (-1 != this.selectedIndex) {
				BitmapFrames ba = (BitmapFrames) this.buttons
						.get(this.selectedIndex);

				// 哪个按钮不被选中就解除被选中的按钮 不被选中的按钮当前帧数置为默认
				if (ba != null) {

					Rect rect = new Rect(
							(int) ba.getOffsetX(),
							(int) ba.getOffsetY(),
							(int) (ba.getOffsetX() + buttonWidth),
							(int) (ba.getOffsetY() + buttonHeight));

					// Releasing outside cancels the press; releasing inside sets state 0 and
					// reports the button's frame id to the listener, if one is set.
					if (!rect.contains(x, y)) {
						this.selectedIndex = -1;
						ba.setState(ba.index);

					} else {
						ba.setState(0);
						if (this.listener != null)
							this.listener.onButtonClick(ba.getFrameId());
					}
				}
			}
		}
	}
}
