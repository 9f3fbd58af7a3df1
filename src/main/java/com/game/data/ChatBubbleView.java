/*
 * Shows one chat phrase in a speech bubble beside the player who sent it and appends it to a
 * running chat log. onMessage picks the phrase and bubble position from a two-byte message and
 * starts a display timer. draw then paints the bubble and text each frame and hides the bubble
 * once more than three seconds have passed. Sizes and positions come from dimension resources
 * scaled by GameConfig.touchStartX horizontally and touchStartY vertically.
 */
package com.game.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import com.game.graphics.Sprite;
import com.game.player.OtherPlayerView;
import com.game.player.OwnPlayerView;

import net.cyberix.pk.doudizhu.R;

public final class ChatBubbleView {
  public String lastMessage = "";
  public String chatLog = "";
  private boolean visible = false;
  private long showStartMillis = 0;
  public short bubbleWidth;
  public short bubbleHeight;
  private OwnPlayerView selfPlayer;
  private OtherPlayerView rightPlayer;
  private OtherPlayerView leftPlayer;
  private int textSize = 0;
  private Sprite background;
  private Paint paint;
  private Context context;
  private Resources resources;

  public ChatBubbleView(Context ctx, OwnPlayerView own,
                        OtherPlayerView right, OtherPlayerView left) {
    context = ctx;
    resources = context.getResources();
    selfPlayer = own;
    rightPlayer = right;
    leftPlayer = left;
    background = new Sprite();
    background.imageId = R.drawable.chatkuang;
    background.width = (int) (resources.getDimension(R.dimen.chatoastWidth) * GameConfig.touchStartX);
    background.height = (int) (resources.getDimension(R.dimen.chattoastHeight) * GameConfig.touchStartY);
    // Text size grows with the horizontal scale; draw switches the paint between textSize - 2 for
    // two-line messages and textSize + 2 for a single line.
    textSize = (int) (GameConfig.touchStartX * 27.0F + 3.0F);
    paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(textSize - 2);
    bubbleWidth = (short) (GameConfig.touchStartX * resources.getDimension(R.dimen.alwaysWidth));
    bubbleHeight = (short) (GameConfig.touchStartY * resources.getDimension(R.dimen.alwaysHeight));
  }

  public final void draw(Canvas canvas) {
    if (visible) {
      if (background != null) {
        background.draw(canvas);
      }
      String text = lastMessage;
      if (text != null) {
        // Messages over 12 characters split into the first 12 characters and the rest, so a
        // 20-character phrase prints as 12 then 8. The vertical offset divides as integers first:
        // with bubbleHeight 30 the two lines sit 30/3*5*1.5 = 75 and 30/3*9*1.5 = 135 below the
        // bubble top, and a single line sits at 105.
        if (text.length() > 12) {
          paint.setTextSize(textSize - 2);
          canvas.drawText(text.substring(0, 12), background.x + (int) ((bubbleWidth * 1.6)), background.y + (int) (((bubbleHeight / 3 * 5) * 1.5)), paint);
          canvas.drawText(text.substring(12, text.length()), background.x + (int) ((bubbleWidth * 1.6)), background.y + (int) (((bubbleHeight / 3 * 9) * 1.5)), paint);
        } else {
          // The larger size stays on paint until a two-line message sets the smaller size again.
          paint.setTextSize(textSize + 2);
          canvas.drawText(text, background.x + (int) ((bubbleWidth * 1.6)), background.y + (int) (((bubbleHeight / 3 * 7) * 1.5)), paint);
        }
      }
      // The timeout is checked only while drawing and after the text, so the last frame is still
      // painted and the bubble disappears on the next draw.
      if (System.currentTimeMillis() - showStartMillis > 3000L) {
        visible = false;
      }
    }
  }

  public final void onMessage(byte[] data) {
    try {
      byte chatType = data[0];
      // data[0] selects the speaker (0 self, 1 right player, 2 left player) and data[1] is a
      // 1-based phrase number; values 1 to 20 map to indices 0 to 19, and anything else returns
      // with nothing changed.
      byte phraseIndex = (byte) (data[1] - 1);
      if ((phraseIndex < 0) || (phraseIndex > 19)) return;
      lastMessage = GameConfig.replyPhrases[phraseIndex];
      switch (chatType) {
        case 0:
          chatLog += "您说：" + lastMessage + "\n";
          background.x = (int) (resources.getDimension(R.dimen.player0_chat_left) * GameConfig.touchStartX);
          background.y = (int) (resources.getDimension(R.dimen.player0_chat_top) * GameConfig.touchStartY);
          break;
        case 1:
          chatLog += rightPlayer.nickname + "说：" + lastMessage + "\n";
          background.x = (int) (resources.getDimension(R.dimen.rightplayer_chat_left) * GameConfig.touchStartX);
          background.y = (int) (resources.getDimension(R.dimen.leftplayer_chat_top) * GameConfig.touchStartY);
          break;
        case 2:
          chatLog += leftPlayer.nickname + "说：" + lastMessage + "\n";
          background.x = (int) (resources.getDimension(R.dimen.leftplayer_chat_left) * GameConfig.touchStartX);
          background.y = (int) (resources.getDimension(R.dimen.leftplayer_chat_top) * GameConfig.touchStartY);
          break;
        // Any other speaker type leaves the log and bubble position unchanged but still shows the
        // phrase where the bubble last was.
        default:
          break;
      }
      visible = true;
      showStartMillis = System.currentTimeMillis();
    } catch (Exception err) {
      FileLogger.writeLog("Exception err in drawchat dealmsg " + err.toString());
    }
  }
}
