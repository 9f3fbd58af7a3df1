/*
 * Draws the match-lobby overlay: a title with the phase name and round number, plus at most one of
 * three panels chosen by setMode. The panels are a phase tip listing table details, an animated
 * waiting-for-seating notice, or a countdown to the match start. startMatch builds a
 * CountdownTimer with this view as its listener, so onTick keeps secondsToStart current and each
 * draw formats it anew. Callers set the public text fields directly and call draw every frame, and
 * the waiting animation advances only through those draw calls.
 */
package com.game.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drateria.util.CountdownListener;
import com.drateria.util.CountdownTimer;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

public final class MatchInfoView implements CountdownListener {
  /**
   * Mode values for setMode; mode 0, which has no field, hides all three panels.
   */
  public byte modeShowTip = 1;
  public byte modeWaiting = 2;
  public byte modeCountdown = 3;
  private Context context;
  public boolean showPhaseTip = false;
  public String phaseText = "";
  public String phaseSuffix = "";
  public int remainingCount = 0;
  public boolean showWaiting = false;
  public boolean showDistance = false;
  public int waitAnimStep = 0;
  public String phaseName = "";
  public int roundNumber = 0;
  private int secondsToStart;
  private CountdownTimer roundManager;

  public MatchInfoView(Context context) {
    this.context = context;
  }

  private static void drawWaitTip(Canvas canvas, String tip) {
    try {
      Paint paint = new Paint();
      paint.setColor(Color.YELLOW);
      paint.setTextSize((int) (37.0F * GameConfig.touchStartX + 3.0F));
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      canvas.drawText(tip, 380.0F * GameConfig.touchStartX,
          430.0F * GameConfig.touchStartY, paint);

      canvas.drawText("本轮比赛仍在进行中，请耐心等待！", 380.0F * GameConfig.touchStartX,
          480.0F * GameConfig.touchStartY, paint);
    } catch (Exception err) {
      FileLogger.writeLog("Exception in drawWaitTip err:" + err.toString());
    }
  }

  private static void drawTableInfo(Canvas canvas, String contentStr, String tipStr, int remainingCount) {
    try {
      String[] contentArr = contentStr.split("[|]");
      Paint paint = new Paint();
      paint.setColor(Color.YELLOW);
      paint.setTextSize((int) (39.0F * GameConfig.touchStartX + 3.0F));
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      float y = 0;
      if (contentStr != null) {
        byte index = 0;
        for (byte count = (byte) contentArr.length; index < count; index++) {
          y = 200 + index * 46;
          if (0 == contentArr[index].trim().compareTo("还剩桌数:")) {
            contentArr[index] += remainingCount;
          }
          canvas.drawText(contentArr[index], 430.0F * GameConfig.touchStartX,
              y * GameConfig.touchStartY, paint);
        }
      }
      y += 60;
      if (tipStr != null) {
        if (tipStr.length() > 15) {
          canvas.drawText(tipStr.substring(0, 15),
              380.0F * GameConfig.touchStartX, y * GameConfig.touchStartY,
              paint);
          canvas.drawText(tipStr.substring(15, tipStr.length()),
              380.0F * GameConfig.touchStartX, (y + 45.0F)
                  * GameConfig.touchStartY, paint);
        } else {
          canvas.drawText(tipStr,
              380.0F * GameConfig.touchStartX, y * GameConfig.touchStartY, paint);
        }
      }
    } catch (Exception err) {
      FileLogger.writeLog("Exception in drawWaitTip err:" + err.toString());
    }
  }

  /**
   * Modes 1 to 3 each set exactly one of the three panel flags, mode 0 clears all three, and
   * unknown values leave the flags unchanged.
   */
  public final void setMode(byte mode) {
    switch (mode) {
      case 0:
        showPhaseTip = false;
        showWaiting = false;
        showDistance = false;
        break;
      case 1:
        showPhaseTip = true;
        showWaiting = false;
        showDistance = false;
        break;
      case 2:
        showPhaseTip = false;
        showWaiting = true;
        showDistance = false;
        break;
      case 3:
        showPhaseTip = false;
        showWaiting = false;
        showDistance = true;
        break;
      default:
    }
  }

  /**
   * secondsToStart is set directly, so the full value shows on the next draw before any tick
   * arrives; mode 3 then makes draw show the countdown panel.
   */
  public final void startMatch(int seconds) {
    secondsToStart = seconds;
    roundManager = new CountdownTimer();
    roundManager.setListener(this);
    roundManager.remainingSeconds = secondsToStart;
    roundManager.startCountdown();
    setMode(modeCountdown);
  }

  public final void draw(Canvas canvas) {
    if (showDistance) {
      int startSeconds = secondsToStart;
      try {
        int remainingTime = startSeconds;
        int xPadding = 0;
        int yPadding = 0;
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((int) (40.0F * GameConfig.touchStartX + 3.0F));
        canvas.drawText(GameConfig.lastError,
            400.0F * GameConfig.touchStartX, 200.0F * GameConfig.touchStartY,
            paint);
        paint.setTextSize((int) (35.0F * GameConfig.touchStartX + 3.0F));
        paint.setColor(Color.WHITE);
        short startY = (short) (250.0F * GameConfig.touchStartY);
        short tipStartX = (short) (450.0F * GameConfig.touchStartX);

        String matchStartCaption = "距离开赛: ";

        // The countdown wraps at one day and omits leading zero units: 3725 gives "1小时2分钟5秒", 3605
        // gives "1小时5秒", 90 gives "1分钟30秒", and 0, any negative value or 86400 gives "0秒".
        remainingTime %= 24 * 60 * 60;
        if (remainingTime > 0) {
          if (remainingTime >= 60 * 60) {
            matchStartCaption += ((remainingTime / (60 * 60))) + "小时";
            remainingTime %= (60 * 60);
            if (remainingTime >= 60) {
              xPadding = remainingTime / 60;
              matchStartCaption += (xPadding + "分钟");
              remainingTime %= 60;
            }
            yPadding = remainingTime % 60;
            matchStartCaption += (yPadding > 0 ? yPadding + "秒" : "0秒");
          } else {
            if (remainingTime >= 60) {
              xPadding = remainingTime / 60;
              matchStartCaption += (xPadding + "分钟");
            }
            yPadding = remainingTime % 60;
            matchStartCaption += (yPadding > 0 ? yPadding + "秒" : "0秒");
          }
        } else {
          matchStartCaption += "0秒";
        }
        canvas.drawText(matchStartCaption, tipStartX, startY, paint);
        // Lines below the countdown step down 44 scaled units each; the closing notice sits a
        // further 94 units lower in a larger yellow font.
        String contestantCount = "报名人数: " + GameConfig.retryCount;
        startY += 44.0F * GameConfig.touchStartY;
        canvas.drawText(contestantCount, tipStartX, startY, paint);
        String contestShare = "比赛奖励: " + GameConfig.playerName;
        startY += 44.0F * GameConfig.touchStartY;
        canvas.drawText(contestShare, tipStartX, startY, paint);
        String startTipText = "比赛即将开始，请稍候！";
        startY += 50.0F * GameConfig.touchStartY;
        paint.setTextSize((int) (43.0F * GameConfig.touchStartX + 3.0F));
        paint.setColor(Color.YELLOW);
        startY += 44.0F * GameConfig.touchStartY;
        canvas.drawText(startTipText, 400.0F * GameConfig.touchStartX, startY,
            paint);
      } catch (Exception err) {
        FileLogger.writeLog("Exception in drawDmInfo err" + err.toString());
      }

    }
    if (showWaiting) {
      // waitAnimStep counts draw calls from 0 to 39 and then wraps, so the notice gains one
      // trailing dot every 10 frames and cycles from none to three dots.
      if (waitAnimStep / 10 == 0) {
        drawWaitTip(canvas, "请等待，正在随机配桌中");
      } else if (1 == waitAnimStep / 10) {
        drawWaitTip(canvas, "请等待，正在随机配桌中.");
      } else if (2 == waitAnimStep / 10) {
        drawWaitTip(canvas, "请等待，正在随机配桌中..");
      } else if (3 == waitAnimStep / 10) {
        drawWaitTip(canvas, "请等待，正在随机配桌中...");
      }
      waitAnimStep = 39 == waitAnimStep ? 0 : waitAnimStep + 1;
    }
    if (showPhaseTip) {
      drawTableInfo(canvas, phaseText, phaseSuffix, remainingCount);
    }
    // The title is drawn whenever phaseName is non-null, including the empty default, as
    // "<name>-第<round>局".
    if (phaseName != null) {
      String title = phaseName;
      String curPhaseIndex = roundNumber + "";
      drawPhaseTitle(canvas, title + "-第" + curPhaseIndex + "局");
    }
  }

  private void drawPhaseTitle(Canvas canvas, String str) {
    Paint paint = new Paint();
    paint.setColor(Color.YELLOW);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize((int) (25.0F * GameConfig.touchStartX + 3.0F));
    short startX = (short) (320.0F * GameConfig.touchStartX);
    short startY = (short) (25.0F * GameConfig.touchStartY);
    canvas.drawText(str, startX, startY, paint);
  }

  /**
   * Stores the text before the first '[', so "Final[2]" becomes "Final" and a string without '['
   * is kept whole. A null argument throws inside the try, which sets phaseName to null and so
   * hides the title in draw.
   */
  public final void setPhaseName(String str) {
    try {
      FileLogger.writeLog("setMatchTip curPhaseName=" + str);
      byte index = 0;
      byte i = 0;
      byte substringLen = (byte) str.length();
      // keep only the part before the first '['
      for (; i < str.length(); i++, i = (byte) i)
        if ('[' == str.charAt(i)) {
          substringLen = i;
          break;
        }
      phaseName = str.substring(index, substringLen);
      return;
    } catch (Exception err) {
      FileLogger.writeLog("Exception err in setMatchTip " + err.toString());
      phaseName = str;
    }
  }

  /**
   * Called by the CountdownTimer built in startMatch; the new value appears on the next draw.
   */
  @Override
  public final void onTick(int remainingSeconds) {
    secondsToStart = remainingSeconds;
  }
}
