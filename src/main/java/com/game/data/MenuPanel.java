/*
 * Builds and tracks a row of four image buttons (chat, settings, record and pack) plus sprites for
 * a pop-up window, its close button and a cancel-auto-play badge, all placed from dimension
 * resources. Each button is a BitmapFrames whose frame 0 is normal, 1 pressed and 2 a third image.
 * Frame 2 locks a button: touch handling ignores it and resetButtons leaves it alone. handleTouch
 * presses the touched button and records its id in selectedId, cancelSelectionIfMoved releases it
 * when the point leaves its bounds, and resetButtons clears every selection.
 */
package com.game.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alvotec.ByteUtil;
import com.drateria.util.GameConfig;
import com.game.graphics.BitmapFrames;
import com.game.graphics.Sprite;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.doudizhu.R;

public final class MenuPanel {
  /**
   * Buttons in left-to-right order; handleTouch relies on this order when releasing earlier
   * pressed buttons.
   */
  public List buttons;
  public long timestamp;
  public MenuListener listener;
  public BitmapFrames chatButton;
  public BitmapFrames settingButton;
  public BitmapFrames recordButton;
  public BitmapFrames packButton;

  public Sprite panelSprite;
  public Sprite closeSprite;
  public Sprite tuoguanSprite;
  public boolean enabled = false;
  public boolean pressed = false;
  public boolean hasPendingClick = false;
  /**
   * Frame id of the pressed button, or -1 when none is selected.
   */
  public int selectedId = -1;
  public short chatLeft;
  public short chatTop;
  public short chatWidth;
  public short chatHeight;
  public short chatSpacing;
  public byte activeSlot = 0;
  public byte activeSlotAlt = 0;
  public boolean autoPlay = false;
  public boolean hidden = false;
  public boolean initialized = false;
  public boolean ready = false;
  public boolean showing, autoClose;
  /**
   * Frame indices passed to setState and compared with getCurrentFrame.
   */
  public final byte STATE_NORMAL = 0;
  public final byte STATE_PRESSED = 1;
  public final byte STATE_CHECKED = 2;
  public Context context;
  short windowOpenLeft;
  short windowOpenTop;
  short windowOpenWidth;
  short windowOpenHeight;
  short closeLeft;
  short closeTop;
  short closeWidth;
  short closeHeight;
  private Resources resources;

  public MenuPanel(Context context) {
    this.context = context;
    resources = this.context.getResources();
    if (buttons == null) {
      buttons = new ArrayList(5);
    }
    // Each dimension is scaled by GameConfig.touchStartX for x and widths or by touchStartY for y
    // and heights, then truncated to short.
    chatLeft = (short) (resources
        .getDimension(R.dimen.dm_chat_normal_left)
        * GameConfig.touchStartX);
    chatTop = (short) (resources.getDimension(R.dimen.dm_chat_normal_top)
        * GameConfig.touchStartY);
    chatWidth = (short) (resources
        .getDimension(R.dimen.dm_chat_normal_width)
        * GameConfig.touchStartX);
    chatHeight = (short) (resources
        .getDimension(R.dimen.dm_chat_normal_height)
        * GameConfig.touchStartY);
    chatSpacing = (short) (resources
        .getDimension(R.dimen.dm_chat_normal_distance)
        * GameConfig.touchStartX);

    windowOpenLeft = (short) (resources
        .getDimension(R.dimen.dm_window_open_left)
        * GameConfig.touchStartX);
    windowOpenTop = (short) (resources
        .getDimension(R.dimen.dm_window_open_top)
        * GameConfig.touchStartY);
    windowOpenWidth = (short) (resources
        .getDimension(R.dimen.dm_window_open_width)
        * GameConfig.touchStartX);
    windowOpenHeight = (short) (resources
        .getDimension(R.dimen.dm_window_open_height)
        * GameConfig.touchStartY);
    closeLeft = (short) (resources
        .getDimension(R.dimen.dm_window_closeButoon_left)
        * GameConfig.touchStartX);
    closeTop = (short) (resources
        .getDimension(R.dimen.dm_window_closeButoon_top)
        * GameConfig.touchStartY);
    closeWidth = (short) (resources
        .getDimension(R.dimen.dm_window_closeButoon_width)
        * GameConfig.touchStartX);
    closeHeight = (short) (resources
        .getDimension(R.dimen.dm_window_closeButoon_height)
        * GameConfig.touchStartY);
    if (panelSprite == null) {
      panelSprite = new Sprite(windowOpenLeft, windowOpenTop, 0);
    }
    panelSprite.width = windowOpenWidth;
    panelSprite.height = windowOpenHeight;
    panelSprite.imageId = R.drawable.window_open;

    if (closeSprite == null) {
      closeSprite = new Sprite(closeLeft, closeTop, 0);
    }
    closeSprite.width = closeWidth;
    closeSprite.height = closeHeight;
    closeSprite.imageId = R.drawable.dm_window_close;

    short tuoguanLeft = (short) (resources
        .getDimension(R.dimen.dm_own_tuoguan_left) * GameConfig.touchStartX);
    short tuoguanTop = (short) (resources
        .getDimension(R.dimen.dm_own_tuoguan_top) * GameConfig.touchStartY);
    short tuoguanWidth = (short) (resources
        .getDimension(R.dimen.dm_own_tuoguan_width) * GameConfig.touchStartX);
    short tuoguanHeight = (short) (resources
        .getDimension(R.dimen.dm_own_tuoguan_height) * GameConfig.touchStartY);
    if (tuoguanSprite == null) {
      tuoguanSprite = new Sprite(tuoguanLeft, tuoguanTop, 0);
    }
    tuoguanSprite.width = tuoguanWidth;
    tuoguanSprite.height = tuoguanHeight;
    tuoguanSprite.imageId = R.drawable.canceltuoguan;

    Resources res = context.getResources();

    Bitmap sendRighMsgNormalBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.chat_normal, chatWidth, chatHeight);
    Bitmap sendRighMsgPressBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.chat_press, chatWidth, chatHeight);
    // Buttons share the top edge and sit chatSpacing apart from chatLeft, each scaled to chatWidth
    // by chatHeight; the chat, settings and pack buttons reuse their pressed image as frame 2.
    chatButton = new BitmapFrames(chatLeft, chatTop, 10, false,
        sendRighMsgNormalBitmap, sendRighMsgPressBitmap, sendRighMsgPressBitmap);
    buttons.add(chatButton);

    Bitmap setNormalBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.setting_normal, chatWidth, chatHeight);
    Bitmap setPressBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.setting_press, chatWidth, chatHeight);
    settingButton = new BitmapFrames((short) (chatLeft + chatSpacing), chatTop, 12,
        false, setNormalBitmap, setPressBitmap, setPressBitmap);
    buttons.add(settingButton);

    Bitmap zhanjiDisBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.zhanji_disable, chatWidth, chatHeight);
    Bitmap zhanjiNormalBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.zhanji_normal, chatWidth, chatHeight);
    Bitmap zhanjiPressBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.zhanji_press, chatWidth, chatHeight);
    // Only the record button has a separate disabled image in frame 2.
    recordButton = new BitmapFrames((short) (chatLeft + chatSpacing * 2), chatTop, 13,
        false, zhanjiNormalBitmap, zhanjiPressBitmap, zhanjiDisBitmap);
    buttons.add(recordButton);

    Bitmap packNormalBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.pack_normal, chatWidth, chatHeight);
    Bitmap packPressBitmap = ByteUtil.loadScaledBitmap(res,
        R.drawable.pack_press, chatWidth, chatHeight);

    packButton = new BitmapFrames((short) (chatLeft + chatSpacing * 3), chatTop, 22,
        false, packNormalBitmap, packPressBitmap, packPressBitmap);
    buttons.add(packButton);

    chatButton.markDone();
    settingButton.markDone();
    recordButton.markDone();
    packButton.markDone();
    // The record button starts in frame 2, so it is locked against presses and keeps that state
    // through resetButtons until something sets another state.
    recordButton.setState(2);
    ready = true;
  }

  /**
   * Clears the selection and slot indices and returns every button to frame 0, except those in
   * frame 2.
   */
  public final void resetButtons() {
    short count = (short) buttons.size();
    if (selectedId != -1) {
      selectedId = -1;
    }

    if (activeSlot != 0) {
      activeSlot = 0;
    }

    if (activeSlotAlt != 0) {
      activeSlotAlt = 0;
    }
    for (short i = 0; i < count; i++) {
      BitmapFrames button = ((BitmapFrames) buttons.get(i));
      if (2 == button.getCurrentFrame()) {
        continue;
      }
      button.setState(STATE_NORMAL);
    }
  }

  /**
   * Scans buttons in list order and tests only those whose isDone is true, against an unscaled
   * rectangle running from offset to offset plus size. A hit on a frame-2 button stops the scan, a
   * hit on a pressed button is passed over and the scan continues, and a hit on a normal button
   * presses it and stops. Always returns true, so the caller gets no signal of whether anything
   * was hit.
   */
  public final boolean handleTouch(float x, float y) {
    short count = (short) buttons.size();
    Rect rect = new Rect();
    short i = 0;
    short limit = count;
    while (true) {
      if (i < limit) {
        BitmapFrames button = (BitmapFrames) buttons.get(i);
        if (button.isDone()) {
          rect.set((int) button.getOffsetX(), (int) button.getOffsetY(),
              (int) (button.getWidth() + button.getOffsetX()),
              (int) (button.getHeight() + button.getOffsetY()));
          if (rect.contains((int) x, (int) y)) {
            if (2 == button.getCurrentFrame()) {
              break;
            }
            if (button.getCurrentFrame() == STATE_NORMAL) {
              // release pressed buttons that come before the touched one
              for (int z = 0; z < count; z++) {
                if (2 != (((BitmapFrames) buttons.get(z)))
                    .getCurrentFrame()) {
                  // The inner loop stops at the touched index, so only pressed buttons earlier in
                  // the list are released: with chat pressed, touching settings releases chat, but
                  // a pressed pack button stays pressed.
                  if (z == i) {
                    break;
                  }
                  if (STATE_PRESSED == (((BitmapFrames) buttons
                      .get(z))).getCurrentFrame()) {
                    (((BitmapFrames) buttons.get(z)))
                        .setState(STATE_NORMAL);
                  }
                }
              }
              // selectedId takes the button's frame id, the value cancelSelectionIfMoved later
              // matches.
              selectedId = (((BitmapFrames) buttons.get(i))).getFrameId();
              button.setState(STATE_PRESSED);
              break;
            }
          }
        }
        ++i;
      } else {
        break;
      }
    }

    return true;
  }

  /**
   * Does nothing unless enabled is true and a button is selected. It looks for the button whose
   * frame id equals selectedId, taking the last match if ids repeat. It releases that button and
   * resets selectedId to -1 once the point falls outside the button's rectangle; a point inside
   * keeps the press.
   */
  public final void cancelSelectionIfMoved(float x, float y) {
    if (enabled) {
      short count = (short) buttons.size();
      BitmapFrames button = null;
      if (-1 != selectedId) {
        byte t = 0;
        for (short limit = count; t < limit; t++) {
          if (selectedId == (((BitmapFrames) buttons
              .get(t))).getFrameId()) {
            button = (BitmapFrames) buttons.get(t);
          }
        }
        if (button != null) {
          Rect rect = new Rect();
          rect.set((int) button.getOffsetX(), (int) button.getOffsetY(),
              (int) (button.getWidth() + button.getOffsetX()),
              (int) (button.getHeight() + button.getOffsetY()));
          if (!rect.contains((int) x, (int) y)) {
            selectedId = -1;
            button.setState(STATE_NORMAL);
          }
        }
      }
    }
  }
}
