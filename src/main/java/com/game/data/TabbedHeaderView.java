/*
 * Draws a header button whose caption rotates between a ranking label, a rules label and an
 * optional countdown label. Each draw call drives a five-second timer that advances tabIndex to
 * the next non-empty label. It then paints the button bitmap and the current label with a text
 * size and offset chosen per index. setCountdown fills the third label, and deactivate resets the
 * button and notifies the listener given to setListener.
 */
package com.game.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alvotec.ByteUtil;
import com.drateria.util.FileLogger;
import com.game.graphics.BitmapFrames;
import com.drateria.util.GameConfig;

public final class TabbedHeaderView {
  public short iconSize = 32;
  public boolean isActive = false;
  public String[] labels = new String[3];
  public BitmapFrames button;
  public byte tabIndex = 0;
  public boolean tabTimerRunning = false;
  public long lastTickMillis;
  private DeactivateListener listener;
  private android.content.Context context;

  public TabbedHeaderView(android.content.Context context) {
    this.context = context;
    // Both frames load the same sign-up bitmap; position and size are stored unscaled and
    // multiplied by the GameConfig factors only in draw.
    Bitmap frame0 = ByteUtil.loadSignUpBitmap(this.context.getApplicationContext().getResources());
    Bitmap frame1 = ByteUtil.loadSignUpBitmap(this.context.getApplicationContext().getResources());
    button = new BitmapFrames(161.0F, 0.0F, iconSize, false, frame0,
        frame1, frame0);

    button.markDone();
    labels[0] = "排行榜";
    labels[1] = "赛制";
    labels[2] = "";
  }

  /**
   * Has effect only while active: it resets the button to frame 0, clears isActive and then calls
   * the listener, which must already be set through setListener because it is used without a null
   * check.
   */
  public final void deactivate() {
    if (isActive) {
      button.setState(0);
      isActive = false;
      listener.onDeactivated();
    }
  }

  /**
   * Negative input counts as 0, and only the largest whole unit is shown. For example, 3725 shows
   * "1小时", 90000 shows "25小时", 150 shows "2分钟" and 0 shows "0秒".
   */
  public final void setCountdown(int remainingSeconds) {
    if (remainingSeconds < 0) {
      remainingSeconds = 0;
    }
    String timeText = "";
    // The result always starts with "倒计时:", so labels[2] becomes non-empty and from then on draw's
    // rotation includes the countdown.
    labels[2] = ("倒计时:" + (0 < remainingSeconds ? remainingSeconds >= 60 * 60 ? (timeText += remainingSeconds / (60 * 60) + "小时")
        : remainingSeconds >= 60 ? (timeText += remainingSeconds / 60
            + "分钟") : (timeText += remainingSeconds + "秒") : "0秒"));
  }

  public final void draw(Canvas canvas) {
    // The first call, and the call after each rotation, only records the start time; the label
    // advances on the first draw more than 5000 ms later, so each label stays up for just over
    // five seconds.
    if (tabTimerRunning) {
      if (System.currentTimeMillis() - lastTickMillis > 5000) {
        // rotate to the next non-empty label
        do {
          // labels[0] and labels[1] are non-empty from the constructor, so this loop stops within
          // three steps unless callers blank them; with labels[2] empty, index 1 skips 2 and lands
          // on 0.
          tabIndex = (byte) ((tabIndex + 1) % 3);
        } while (labels[tabIndex].equals(""));

        tabTimerRunning = false;
      }
    } else {
      lastTickMillis = System.currentTimeMillis();
      tabTimerRunning = true;
    }
    BitmapFrames frames = button;
    String text = labels[tabIndex];
    int index = tabIndex;


    try {
      if (frames != null && frames.isDone()) {
        // The destination rectangle scales the stored offset and size, and the bitmap is stretched
        // to fill it.
        Rect rect = new Rect((int) (frames.getOffsetX() * GameConfig.touchStartX),
            (int) (frames.getOffsetY() * GameConfig.touchStartY),
            (int) (GameConfig.touchStartX * (frames.getOffsetX() + frames.getWidth())),
            (int) (GameConfig.touchStartY * (frames.getOffsetY() + frames.getHeight())));
        canvas.drawBitmap(frames.getCurrentBitmap(), null, rect, null);
      }
      Paint paint = new Paint();
      paint.setColor(Color.WHITE);
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize((int) (25.0F * GameConfig.touchStartX + 3.0F));
      float x = frames.getOffsetX() * GameConfig.touchStartX;
      float y = frames.getOffsetY() * GameConfig.touchStartY;
      if (index == 0) {
        paint.setTextSize((int) (35.0F * GameConfig.touchStartX + 3.0F));
        x += 20.0F * GameConfig.touchStartX;
        y += 40.0F * GameConfig.touchStartY;
      } else if (index == 1) {
        paint.setTextSize((int) (38.0F * GameConfig.touchStartX + 3.0F));
        x += 35.0F * GameConfig.touchStartX;
        y += 40.0F * GameConfig.touchStartY;
      } else if (index == 2) {
        paint.setTextSize((int) (20.0F * GameConfig.touchStartX + 3.0F));
        x += 2.0F * GameConfig.touchStartX;
        y += 35.0F * GameConfig.touchStartY;
      }
      canvas.drawText(text, x, y, paint);
    } catch (Exception err) {
      FileLogger.writeLog("Exception in TabbedHeaderView draw err:" + err.toString());
    }
  }

  public final void setListener(DeactivateListener l) {
    listener = l;
  }
}
