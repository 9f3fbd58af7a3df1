/*
 * Shows four call-score buttons in a row, one, two, three and no-call, and turns a
 * press-and-release on one of them into a single onScoreSelected callback. Touches follow a fixed
 * sequence: onTouchDown picks the button under the finger and marks it pressed, onTouchMove drops
 * the press once the finger leaves that button, and onTouchUp reports the button if the finger is
 * still on it, then turns the whole control off. While enabled is false, touches and drawing both
 * do nothing, so the owner sets enabled to offer a new call.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

import java.util.LinkedList;

import net.cyberix.pk.doudizhu.R;

public final class CallScoreButtons {
    /**
     * May stay null; a successful release then only disables the control.
     */
    private CallScoreListener listener;
    /**
     * Order one, two, three, no-call; pressedIndex and updateFrames index into this list.
     */
    public LinkedList buttons;
    /**
     * Width and height are both scaled by touchStartX, so the buttons keep their base shape when
     * the X and Y factors differ.
     */
    private int buttonWidth;
    private int buttonHeight;
    /**
     * Starts false, so nothing is drawn or pressed until the owner turns it on.
     */
    public boolean enabled;
    /**
     * Index into buttons of the active press, or -1 when there is none.
     */
    private int pressedIndex;
    private Context context;
    /**
     * x of the first button; the rest follow at steps of callDistance plus buttonWidth.
     */
    public int noCallLeft;
    public int noCallTop;
    public int callDistance;
    public BitmapFrames oneButton;
    public BitmapFrames twoButton;
    public BitmapFrames threeButton;
    public BitmapFrames noCallButton;

    // 初始化各分数按钮
    public CallScoreButtons(Context context) {
        this.buttons = new LinkedList();
        this.pressedIndex = -1;
        this.context = context;
        Resources resources = this.context.getResources();
        this.buttonWidth = ((int)(resources.getDimension(R.dimen.match_button_width) * GameConfig.touchStartX));
        this.buttonHeight = ((int)(resources.getDimension(R.dimen.match_button_height) * GameConfig.touchStartX));
        this.noCallLeft = ((int)(resources.getDimension(R.dimen.match_nocall_left) * GameConfig.touchStartX));
        this.noCallTop = ((int)(resources.getDimension(R.dimen.match_nocall_top) * GameConfig.touchStartY));
        this.callDistance = ((int)(resources.getDimension(R.dimen.match_call_distance) * GameConfig.touchStartX));
        Bitmap disabled = BitmapCache.getInstance().getBitmap(R.drawable.one_disable);
        Bitmap normal = BitmapCache.getInstance().getBitmap(R.drawable.one_normal);
        Bitmap selected = BitmapCache.getInstance().getBitmap(R.drawable.one_select);
        // The third argument numbers the buttons 0 to 3 in row order.
        this.oneButton = new BitmapFrames(this.noCallLeft, this.noCallTop, 0, true, normal, selected, disabled);
        this.buttons.add(this.oneButton);
        disabled = BitmapCache.getInstance().getBitmap(R.drawable.two_disable);
        normal = BitmapCache.getInstance().getBitmap(R.drawable.two_normal);
        selected = BitmapCache.getInstance().getBitmap(R.drawable.two_select);
        // Example: noCallLeft 100, buttonWidth 80 and callDistance 10 put the four buttons at x
        // 100, 190, 280 and 370, all at noCallTop.
        this.twoButton = new BitmapFrames(this.noCallLeft + this.callDistance + this.buttonWidth, this.noCallTop, 1, true, normal, selected, disabled);
        this.buttons.add(this.twoButton);

        disabled = BitmapCache.getInstance().getBitmap(R.drawable.three_disable);
        normal = BitmapCache.getInstance().getBitmap(R.drawable.three_normal);
        selected = BitmapCache.getInstance().getBitmap(R.drawable.three_select);
        this.threeButton = new BitmapFrames(this.noCallLeft + (this.callDistance + this.buttonWidth) * 2, this.noCallTop, 2, true, normal, selected, disabled);
        this.buttons.add(this.threeButton);

        disabled = BitmapCache.getInstance().getBitmap(R.drawable.nocall_disable);
        normal = BitmapCache.getInstance().getBitmap(R.drawable.nocall_normal);
        selected = BitmapCache.getInstance().getBitmap(R.drawable.nocall_select);
        this.noCallButton = new BitmapFrames(this.noCallLeft + (this.callDistance + this.buttonWidth) * 3, this.noCallTop, 3, true, normal, selected, disabled);
        this.buttons.add(this.noCallButton);
    }

    // 被选中的按钮显示按下图片，其余恢复各自状态
    private void updateFrames(int selected) {
        // The selected button shows frame 1 and keeps its index field, so that it can return to
        // it; the others return to the frame in their index field. Passing -1 resets all of them.
        int i = 0;
        while(i < this.buttons.size()) {
            if(selected == i) {
                ((BitmapFrames)this.buttons.get(i)).setCurrentFrame(1);
            }
            else {
                ((BitmapFrames)this.buttons.get(i)).setState(((BitmapFrames)this.buttons.get(i)).index);
            }
            ++i;
        }
    }

    // 处理手指按下事件
    public final void onTouchDown(float touchX, float touchY) {
        if(this.enabled) {
            int x = ((int)touchX);
            int y = ((int)touchY);
            FileLogger.writeLog("in CallScore dealTouchDown x = " + x + " y = " + y + " one.getY() = " + this.oneButton.getOffsetY() + " one.getHegith()= " + this.buttonHeight + "ont.getX() = " + this.buttonWidth);
            // All buttons share the first button's y, so a touch above or below that band misses
            // every button and leaves any press state as it was.
            if(((float)y) >= this.oneButton.getOffsetY() && ((float)y) <= this.oneButton.getOffsetY() + this.buttonHeight) {
                Rect rect = new Rect();
                int i;
                for(i = 0; i < this.buttons.size(); ++i) {
                    BitmapFrames button = (BitmapFrames)this.buttons.get(i);
                    rect.set(((int)button.getOffsetX()), ((int)button.getOffsetY()), ((int)(button.getOffsetX() + this.buttonWidth)), ((int)(button.getOffsetY() + this.buttonHeight)));
                    // Buttons on frame 2 cannot be pressed; the first hit wins, highlights only
                    // that button and returns.
                    if(2 != button.getCurrentFrame() && rect.contains(x, y)) {
                        FileLogger.writeLog("in CallScore contain");
                        this.pressedIndex = i;
                        this.updateFrames(i);
                        return;
                    }
                }

                // A touch inside the band but between or beside buttons clears every highlight and
                // any active press.
                this.updateFrames(-1);
                this.pressedIndex = -1;
                return;
            }

            FileLogger.writeLog("in CallScore return");
        }
    }

    // 绘制4个分数按钮
    public final void draw(Canvas canvas) {
        Rect rect;
        if(this.enabled) {
            // Each button is stretched to buttonWidth by buttonHeight using its current frame's
            // bitmap.
            rect = new Rect(((int)this.oneButton.getOffsetX()), ((int)this.oneButton.getOffsetY()), ((int)(this.oneButton.getOffsetX() + this.buttonWidth)), ((int)(this.oneButton.getOffsetY() + this.buttonHeight)));
            canvas.drawBitmap(this.oneButton.getCurrentBitmap(), null, rect, null);
            rect = new Rect(((int)this.twoButton.getOffsetX()), ((int)this.twoButton.getOffsetY()), ((int)(this.twoButton.getOffsetX() + this.buttonWidth)), ((int)(this.twoButton.getOffsetY() + this.buttonHeight)));
            canvas.drawBitmap(this.twoButton.getCurrentBitmap(), null, rect, null);
            rect = new Rect(((int)this.threeButton.getOffsetX()), ((int)this.threeButton.getOffsetY()), ((int)(this.threeButton.getOffsetX() + this.buttonWidth)), ((int)(this.threeButton.getOffsetY() + this.buttonHeight)));
            canvas.drawBitmap(this.threeButton.getCurrentBitmap(), null, rect, null);
            rect = new Rect(((int)this.noCallButton.getOffsetX()), ((int)this.noCallButton.getOffsetY()), ((int)(this.noCallButton.getOffsetX() + this.buttonWidth)), ((int)(this.noCallButton.getOffsetY() + this.buttonHeight)));
            canvas.drawBitmap(this.noCallButton.getCurrentBitmap(), null, rect, null);
        }
    }

    public final void setListener(CallScoreListener listener) {
        this.listener = listener;
    }

    // 处理手指移动事件
    public final void onTouchMove(float touchX, float touchY) {
        if(this.enabled) {
            int x = ((int)touchX);
            int y = ((int)touchY);
            // Moves matter only during an active press; once cancelled, sliding back onto the
            // button does not press it again, only a new touch-down can.
            if(-1 != this.pressedIndex) {
                BitmapFrames button = (BitmapFrames)this.buttons.get(this.pressedIndex);
                if(button != null) {
                    Rect rect = new Rect(((int)button.getOffsetX()), ((int)button.getOffsetY()), ((int)(button.getOffsetX() + this.buttonWidth)), ((int)(button.getOffsetY() + this.buttonHeight)));
                    if(!rect.contains(x, y)) {
                        this.pressedIndex = -1;
                        button.setState(button.index);
                    }
                }
            }
        }
    }

    // 处理手指抬起事件，选中对应分数
    public final void onTouchUp(float touchX, float touchY) {
        if(this.enabled) {
            int x = ((int)touchX);
            int y = ((int)touchY);
            // A touch-up with no active press does nothing.
            if(-1 != this.pressedIndex) {
                BitmapFrames button = (BitmapFrames)this.buttons.get(this.pressedIndex);
                if(button != null) {
                    Rect rect = new Rect(((int)button.getOffsetX()), ((int)button.getOffsetY()), ((int)(button.getOffsetX() + this.buttonWidth)), ((int)(button.getOffsetY() + this.buttonHeight)));
                    // Released off the button: the press is cancelled and no score is reported.
                    if(!rect.contains(x, y)) {
                        this.pressedIndex = -1;
                        button.setState(button.index);
                    }
                    else {
                        // The button goes to state 0 before the listener hears its frame id.
                        button.setState(0);
                        if(this.listener != null) {
                            this.listener.onScoreSelected(button.getFrameId());
                        }

                        // After one reported pick the control turns off, ignoring touches and
                        // drawing nothing until enabled is set again; pressedIndex keeps the
                        // picked index meanwhile.
                        this.enabled = false;
                    }
                }
            }
        }
    }
}
