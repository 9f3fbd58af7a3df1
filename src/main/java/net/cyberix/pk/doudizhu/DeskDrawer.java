/*
 * Draws a three-seat card-table screen onto an Android Canvas from the state held in a DeskInfo.
 * Each public method draws one layer: the title bar and clock, the bottom cards, seat frames and
 * avatars, info panels, VIP animations, task text, action buttons, per-seat marks, and multi-frame
 * effects for dice, alarms, bombs and rockets. Positions come from a CardConfig built once in the
 * constructor, and text uses one shared Paint whose size some methods raise or lower and then set
 * back to the base size. Many DeskInfo sprites are shared between seats, so a sprite is moved
 * before every draw. The dice, alarm, bomb and rocket effects keep frame counters in this object
 * and advance them once per call, so how fast they play depends on how often they are called.
 */
package net.cyberix.pk.doudizhu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

import net.cyberix.pk.manager.ItemManager;
import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardSprite;
import com.game.graphics.Sprite;
import net.cyberix.pk.render.FrameAnimation;
import com.lantafen.CardCountView;
import net.cyberix.pk.render.VipBitmaps;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import com.game.graphics.FadeAnimation;

/**
 * One instance holds the effect frame counters and the shared paint, and updates them without
 * synchronization. Apart from moving sprites, this class writes to DeskInfo only through the
 * end-of-sequence flags set by drawRoll, drawBombEffect and drawRocketEffect.
 */
public final class DeskDrawer {
    byte pendingFlag = 0;
    /**
     * Alarm frame counter for drawBaojing. It cycles 0, 1, 2 and keeps its value between calls.
     */
    private int baojingFrame = 0;
    private Context context;
    /**
     * Call counter for drawBombEffect. It is 0 between sequences and runs from 1 to 25 during one.
     */
    private int bombFrame = 0;
    /**
     * Call counter for drawRocketEffect, with the same range and timing as bombFrame.
     */
    private int huojianFrame = 0;
    boolean visibleFlag = false;
    boolean readyFlag = false;
    private Resources resources;
    /**
     * Call counter for drawRoll, running 0 to 26 during one roll. A byte is enough for that range.
     */
    private byte rollFrame = 0;
    /**
     * Base text size in pixels, fixed at construction. Methods that change the shared paint's size
     * set it back to this value when they finish.
     */
    private int textSize = 0;
    /**
     * Shared paint for most text and some bitmap draws. drawHandCards and drawTaskInfo change its
     * size for a while, so any new caller must restore textSize after changing it.
     */
    private Paint paint;
    /**
     * Pixel positions and sizes for every element on the desk, built once from the context.
     */
    private CardConfig layout;

    /**
     * Builds the layout from the context and prepares the shared paint. GameConfig.scaleX must
     * already hold its final value, because the base text size is computed from it only here.
     */
    public DeskDrawer(Context ctx) {
        this.context = ctx;
        this.resources = ctx.getResources();
        this.layout = new CardConfig(this.context);
        this.paint = new Paint();
        // Example: scaleX 1.0 gives 3 + 27 = 30 pixels, and scaleX 0.5 gives 3 + 13.5 = 16.5,
        // truncated to 16.
        textSize = (int) (3.0f + (GameConfig.scaleX * 27.0f));
        paint.setTextSize((float) textSize);
        // -256 is opaque yellow (0xFFFFFF00), and flag 1 is Paint.ANTI_ALIAS_FLAG.
        paint.setColor(-256);
        paint.setFlags(1);
    }

    /**
     * Stretches the whole bitmap (null source rect) into the markWidth by markHeight rectangle for
     * seat 1 (left) or seat 2 (right). Any other seat value draws nothing. Every mark for a side
     * lands in the same rectangle, so later draws cover earlier ones.
     */
    private void drawMarkRect(Canvas canvas, Bitmap bitmap, int seat) {
        if (seat == 1) {
            canvas.drawBitmap(bitmap, (Rect) null, new Rect(layout.leftMarkX, layout.leftMarkY, layout.leftMarkX + layout.markWidth, layout.leftMarkY + layout.markHeight), paint);
        }
        if (seat == 2) {
            canvas.drawBitmap(bitmap, (Rect) null, new Rect(layout.rightMarkX, layout.rightMarkY, layout.rightMarkX + layout.markWidth, layout.rightMarkY + layout.markHeight), paint);
        }
    }

    /**
     * Draws one face-up bottom card at x on the bottom-card row. The shared frontSprite is
     * repositioned on every call, so only its most recent position is kept.
     */
    private void drawCard(Canvas canvas, DeskInfo deskInfo, Card card, int x) {
        // The frame is drawn first, and the face and icons are placed 5 pixels right and down from
        // it, so they paint over it inside its border.
        deskInfo.frontSprite.x = (short) x;
        deskInfo.frontSprite.y = layout.bottomCardY;
        deskInfo.frontSprite.draw(canvas);
        // Suit 0 takes its own path. The face is scaled to half the card-face width and 13/10 of
        // its height, so a 40 by 50 face becomes 20 by 65, and no suit icon is drawn. Ranks 13 and
        // 14 add the bking_16 and bking_17 icons instead, lowered by two thirds of
        // diamondIconOffsetY.
        if (card.getSuit() == 0) {
            canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, card.getResId(), layout.cardFaceWidth / 2, (layout.cardFaceHeight * 13) / 10), (float) (x + 5), (float) (layout.bottomCardY + 5), (Paint) null);
            if (card.getRank() == 13) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.bking_16, layout.suitIconWidth, layout.diamondIconHeight), (float) (layout.suitIconOffsetX + x), (float) (layout.bottomCardY + 5 + ((layout.diamondIconOffsetY * 2) / 3)), (Paint) null);
            }
            if (card.getRank() == 14) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.bking_17, layout.suitIconWidth, layout.diamondIconHeight), (float) (x + layout.suitIconOffsetX), (float) (layout.bottomCardY + 5 + ((layout.diamondIconOffsetY * 2) / 3)), (Paint) null);
            }
            // A suit-0 card of rank 15 gets the zhong icon only in GAMEWULAIDDZ. In other modes it
            // shows just its scaled face.
            if (GameConfig.gameType == GameType.GAMEWULAIDDZ && card.getRank() == 15) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.zhong, layout.suitIconWidth, layout.diamondIconHeight), (float) (layout.suitIconOffsetX + x), (float) (layout.bottomCardY + 5 + ((layout.diamondIconOffsetY * 2) / 3)), (Paint) null);
            }
        } else {
            // Suited cards use the full face size. Suits are tested as 1, 2, 4 and 8, each with
            // its own icon height and vertical offset from CardConfig. A suit value outside these
            // draws the face with no icon.
            canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, card.getResId(), layout.cardFaceWidth, layout.cardFaceHeight), (float) (x + 5), (float) (layout.bottomCardY + 5), (Paint) null);
            if (card.getSuit() == 1) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.f, layout.suitIconWidth, layout.diamondIconHeight), (float) (layout.suitIconOffsetX + x), (float) (layout.bottomCardY + 5 + layout.diamondIconOffsetY), (Paint) null);
            } else if (card.getSuit() == 2) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.m, layout.suitIconWidth, layout.clubIconHeight), (float) (x + layout.suitIconOffsetX), (float) (layout.bottomCardY + 5 + layout.clubIconOffsetY), (Paint) null);
            } else if (card.getSuit() == 4) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.h, layout.suitIconWidth, layout.heartIconHeight), (float) (layout.suitIconOffsetX + x), (float) (layout.bottomCardY + 5 + layout.heartIconOffsetY), (Paint) null);
            } else if (card.getSuit() == 8) {
                canvas.drawBitmap(BitmapLoader.decodeScaled(this.resources, R.drawable.b, layout.suitIconWidth, layout.spadeIconHeight), (float) (layout.suitIconOffsetX + x), (float) (layout.bottomCardY + 5 + layout.spadeIconOffsetY), (Paint) null);
            }
        }
    }

    /**
     * Draws the badge that drawPlayerTags shows when a side's doubled flag is set, in the same
     * rectangle as drawMarkRect, so it covers any mark already there. A player whose role is 1
     * gets fanchan, except in GAMEWULAIDDZ where nothing is drawn. Every other role gets chan.
     * Seats other than 1 and 2 draw nothing.
     */
    private void drawPassBadge(Canvas canvas, int seat, DeskInfo deskInfo) {
        if (seat == 1) {
            Rect rect = new Rect(layout.leftMarkX, layout.leftMarkY, layout.leftMarkX + layout.markWidth, layout.leftMarkY + layout.markHeight);
            if (deskInfo.playerStates[1].role == 1) {
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.fanchan), (Rect) null, rect, this.paint);
                }
            } else {
                canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.chan), (Rect) null, rect, this.paint);
            }
        } else if (seat == 2) {
            Rect rect = new Rect(layout.rightMarkX, layout.rightMarkY, layout.rightMarkX + layout.markWidth, layout.rightMarkY + layout.markHeight);
            if (deskInfo.playerStates[2].role == 1) {
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.fanchan), (Rect) null, rect, this.paint);
                }
            } else {
                canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.chan), (Rect) null, rect, this.paint);
            }
        }
    }

    /**
     * 逐行绘制提示牌的点数文字（最多 4 行）
     */
    public final void drawHandCards(Canvas canvas, int count, DeskInfo deskInfo) {
        // The shared paint is enlarged by 4 for these rows and set back to the base size at the
        // end, so later text elsewhere is not affected.
        this.paint.setTextSize((float) (textSize + 4));
        deskInfo.selectBgSprite.draw(canvas);
        // At most the first four patterns are shown even when patternCount is larger. With
        // patternCount 0 or below, only the background sprite is drawn.
        int rows = deskInfo.patternCount <= 4 ? deskInfo.patternCount : 4;
        for (byte i = 0; i < rows; i = (byte) (i + 1)) {
            String rank = "";
            // Each row reads count rank codes starting at column 5 of its pattern, so a pattern
            // row needs at least count + 5 entries. Codes 3 to 9 are written as digits plus two
            // spaces and 10 with one space, keeping cells three characters wide. 11 to 15 become
            // J, Q, K, A and 2, 16 and 17 the two joker labels with no trailing space, and any
            // other code adds nothing.
            for (byte i2 = 0; i2 < count; i2++) {
                switch (deskInfo.patterns[i][i2 + 5]) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        rank = new StringBuilder(String.valueOf(rank)).append(deskInfo.patterns[i][i2 + 5]).append("  ").toString();
                        break;
                    case 10:
                        rank = new StringBuilder(String.valueOf(rank)).append("10 ").toString();
                        break;
                    case 11:
                        rank = new StringBuilder(String.valueOf(rank)).append("J  ").toString();
                        break;
                    case 12:
                        rank = new StringBuilder(String.valueOf(rank)).append("Q  ").toString();
                        break;
                    case 13:
                        rank = new StringBuilder(String.valueOf(rank)).append("K  ").toString();
                        break;
                    case 14:
                        rank = new StringBuilder(String.valueOf(rank)).append("A  ").toString();
                        break;
                    case 15:
                        rank = new StringBuilder(String.valueOf(rank)).append("2  ").toString();
                        break;
                    case 16:
                        rank = new StringBuilder(String.valueOf(rank)).append("小王").toString();
                        break;
                    case 17:
                        rank = new StringBuilder(String.valueOf(rank)).append("大王").toString();
                        break;
                }
            }
            // Rows are centred by cell count: the x shift is (20 - count) / 2 in integer
            // arithmetic, times 38, times scaleX. Count 5 gives 7 × 38 = 266 × scaleX past
            // selectBgSprite.x plus three paddings. Row i's baseline is hintTop below the sprite,
            // plus i × (hintRowGap + hintRowHeight), plus two thirds of a row height.
            canvas.drawText(rank, deskInfo.selectBgSprite.x + this.layout.textPadding * 3 + (20 - count) / 2 * 38 * GameConfig.scaleX, (float) (((((this.layout.hintTop + deskInfo.selectBgSprite.y) + (i * this.layout.hintRowGap)) + (this.layout.hintRowHeight * i)) + ((this.layout.hintRowHeight * 2) / 3)) + 0), this.paint);
        }
        this.paint.setTextSize((float) textSize);
    }

    /**
     * 绘制等待提示文字
     */
    public final void drawWaitTip(Canvas canvas, String text) {
        try {
            // A fresh paint is built on each call so the shared paint's size and colour are
            // untouched. -1 is opaque white, drawn 4 pixels below base size.
            Paint localPaint = new Paint();
            localPaint.setColor(-1);
            localPaint.setTextSize((float) (textSize - 4));
            localPaint.setFlags(1);
            canvas.drawText(text, layout.waitTipX, layout.waitTipY, localPaint);
        } catch (Exception ex) {
            // A failure is logged with its message and the tip is skipped for this frame. Later
            // drawing is not affected.
            AppLog.log("Exception in drawWaitTip err:" + ex.toString());
        }
    }

    /**
     * 绘制对话框以及文字
     */
    public final void drawChatToast(Canvas canvas, Sprite bubble, String text) {
        try {
            // -16777216 is opaque black (0xFF000000). This reduced size applies to split messages,
            // and short messages raise it below.
            Paint localPaint = new Paint();
            localPaint.setTextSize((float) (textSize - 2));
            localPaint.setColor(-16777216);
            localPaint.setFlags(1);

            // The bubble background is drawn before the text so the text lands on top of it.
            if (bubble != null) {
                bubble.draw(canvas);
            }
            if (text != null) {
                // A message over 12 characters is split once: the first 12 go on an upper line and
                // all the rest on a lower line, however long, both at the reduced size. Baselines
                // are bubbleLineHeight / 3 times 5 and times 9, each times 1.5. A line height of
                // 30 gives 75 and 135 below bubble.y. Shorter text is 4 sizes larger at multiplier
                // 7, which gives 105.
                if (text.length() > 12) {
                    canvas.drawText(text.substring(0, 12), bubble.x + ((int) (layout.textPadding * 1.6)), bubble.y + ((int) (layout.bubbleLineHeight / 3 * 5 * 1.5)), localPaint);
                    canvas.drawText(text.substring(12, text.length()), bubble.x + ((int) (layout.textPadding * 1.6)), bubble.y + ((int) (layout.bubbleLineHeight / 3 * 9 * 1.5)), localPaint);
                } else {
                    localPaint.setTextSize((float) (textSize + 2));
                    canvas.drawText(text, bubble.x + ((int) (layout.textPadding * 1.6)), bubble.y + ((int) (layout.bubbleLineHeight / 3 * 7 * 1.5)), localPaint);
                }
            }
        } catch (Exception ex) {
            AppLog.log("Exception in drawChatToast err:" + ex.toString());
        }
    }

    /**
     * 绘制玩家倒计时
     */
    public final void drawTimer(Canvas canvas, CardSprite sprite, Countdown countdown) {
        try {
            // Nothing is drawn unless the sprite is marked selected. The position fields below are
            // still only updated inside this check.
            if (sprite.selected) {
                // countdown.seat picks where the timer sits. width and height are reused here as
                // the text's x and y, not as sizes. A seat outside 1 to 3 keeps whatever positions
                // the sprite already had.
                switch (countdown.seat) {
                    case 1:
                        sprite.posX = layout.timer1X;
                        sprite.posY = layout.timer1Y;
                        sprite.width = layout.timer1TextX;
                        sprite.height = layout.timer1TextY;
                        break;
                    case 2:
                        sprite.posX = layout.timer2X;
                        sprite.posY = layout.timer2Y;
                        sprite.width = layout.timer2TextX;
                        sprite.height = layout.timer2TextY;
                        break;
                    case 3:
                        sprite.posX = layout.timer3X;
                        sprite.posY = layout.timer3Y;
                        sprite.width = layout.timer3TextX;
                        sprite.height = layout.timer3TextY;
                        break;
                }
                // The timer bitmap is drawn unscaled at the seat position. The number is then
                // drawn over it with a new paint 4 above base size, white unless changed below.
                canvas.drawBitmap(sprite.bitmap, (float) sprite.posX, (float) sprite.posY, (Paint) null);
                Paint localPaint = new Paint();
                localPaint.setTextSize((float) (textSize + 4));
                localPaint.setColor(-1);
                localPaint.setFlags(1);
                // zIndex holds the number shown. Values below 10 get a leading zero so the label
                // stays two digits, and values below 5 turn red (-65536 is 0xFFFF0000). For
                // example, 7 shows a white "07", 3 a red "03", and 12 a white "12".
                if (sprite.zIndex < 10) {
                    if (sprite.zIndex < 5) {
                        localPaint.setColor(-65536);
                    }
                    canvas.drawText("0" + Byte.toString(sprite.zIndex), (float) sprite.width, (float) sprite.height, localPaint);
                } else {
                    canvas.drawText(Byte.toString(sprite.zIndex), (float) sprite.width, (float) sprite.height, localPaint);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a missing bitmap, is logged and the timer is skipped for this
            // frame.
            AppLog.log("Exception in drawTimer err:" + ex.toString());
        }
    }

    /**
     * 绘制提示文字
     */
    public final void drawTips(Canvas canvas, FadeAnimation result, String s, DeskInfo deskInfo) {
        try {
            Paint localPaint = new Paint();
            localPaint.setColor(-1);
            localPaint.setTextSize((float) (textSize - 4));
            localPaint.setFlags(1);
            // The codes "1", "2" and "3" select the meipai, feifa and must sprites at the tips
            // position. Any other string is drawn as text at the wait-tip position. Both paths go
            // through the FadeAnimation with a white paint 4 below base size. A null s throws
            // inside the try and is only logged.
            if (s.equals("1")) {
                result.drawSprite(canvas, deskInfo.meipaiSprite, layout.tipsX, layout.tipsY, localPaint);
            } else if (s.equals("2")) {
                result.drawSprite(canvas, deskInfo.feifaSprite, layout.tipsX, layout.tipsY, localPaint);
            } else if (s.equals("3")) {
                result.drawSprite(canvas, deskInfo.mustSprite, layout.tipsX, layout.tipsY, localPaint);
            } else {
                result.drawText(canvas, s, layout.waitTipX, layout.waitTipY, localPaint);
            }
        } catch (Exception ex) {
            AppLog.log("Exception in drawTips err:" + ex.toString());
        }
    }

    /**
     * 绘制基本信息：底牌区域、底牌或牌背、癞子牌以及座位框
     */
    public final void drawBaseInfo(Canvas canvas, DeskInfo deskInfo) {
        // s is the horizontal shift of the bottom-card area. It stays 0 for GAMEDDZ and becomes
        // bottomFrameShift in both cyberix modes, where the frame is also offset by -2 * shift.
        short s = 0;
        byte i = 0;
        try {
            // Layers are drawn back to front: info background, multiple sprite, bottom frame, dice
            // result, bottom cards, then seat frames and three status sprites. One try covers them
            // all, so an exception partway stops every later layer for that frame and is only
            // logged.
            deskInfo.infoBgSprite.draw(canvas);
            // Outside GAMEWULAIDDZ the multiple sprite appears when ItemManager reports a wealth
            // multiple above 1. In GAMEWULAIDDZ it follows deskInfo.multiplier instead.
            if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                if (ItemManager.getInstance((Context) null).getWealthMultiple() > 1) {
                    deskInfo.cfBlSprite.draw(canvas);
                }
            } else if (deskInfo.multiplier > 1) {
                deskInfo.cfBlSprite.draw(canvas);
            }
            // GAMEDDZ uses fcBkSprite with no offset. The two other modes share fcBkSprite2, set
            // its offsetX to minus twice bottomFrameShift, and set s. A game type matching none of
            // the three draws no frame and keeps s at 0.
            if (GameConfig.gameType == GameType.GAMEDDZ) {
                deskInfo.fcBkSprite.x = layout.bottomFrameX;
                deskInfo.fcBkSprite.y = layout.bottomFrameY;
                deskInfo.fcBkSprite.draw(canvas);
            } else if (GameConfig.gameType == GameType.GAMELAIZIDDZ) {
                deskInfo.fcBkSprite2.x = layout.bottomFrameX;
                deskInfo.fcBkSprite2.y = layout.bottomFrameY;
                deskInfo.fcBkSprite2.offsetX = (short) (layout.bottomFrameShift * -2);
                deskInfo.fcBkSprite2.draw(canvas);
                s = layout.bottomFrameShift;
            } else if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                deskInfo.fcBkSprite2.x = layout.bottomFrameX;
                deskInfo.fcBkSprite2.y = layout.bottomFrameY;
                deskInfo.fcBkSprite2.offsetX = (short) (layout.bottomFrameShift * -2);
                deskInfo.fcBkSprite2.draw(canvas);
                s = layout.bottomFrameShift;
            }
            // Shown only after drawRoll has set rollFinished. doubleTipIndex counts from 1, so
            // index 3 draws diceSprites[2], and 0 shows no die.
            if (GameConfig.gameType == GameType.GAMEWULAIDDZ && deskInfo.rollFinished && deskInfo.doubleTipIndex > 0) {
                deskInfo.szBlSprite.draw(canvas);
                deskInfo.diceSprites[deskInfo.doubleTipIndex - 1].draw(canvas);
            }
            // Both locals are horizontal steps between cards: cardWidth is the three-card step and
            // cardHeight the four-card step.
            short cardWidth = layout.bottomCardSpacing;
            short cardHeight = layout.wideBottomCardSpacing;
            // Backs are drawn only while no bottom cards are known and showCardBacks is set. With
            // exactly 3 or 4 known cards their faces are drawn instead, and any other count draws
            // no bottom cards at all.
            if (deskInfo.trickList.size() == 0) {
                if (deskInfo.showCardBacks) {
                    if (GameConfig.gameType == GameType.GAMEDDZ) {
                        while (i < 3) {
                            // One shared back sprite is moved and drawn once per card. Example:
                            // with spacing 40 and shift 10, cyberix mode places the three backs at
                            // offsets -20, 20 and 60.
                            deskInfo.backSprite.offsetX = (short) ((cardWidth * i) - s);
                            deskInfo.backSprite.draw(canvas);
                            i = (byte) (i + 1);
                        }
                    } else if (GameConfig.gameType == GameType.GAMELAIZIDDZ) {
                        while (i < 3) {
                            deskInfo.backSprite.offsetX = (short) ((cardWidth * i) - (s * 2));
                            deskInfo.backSprite.draw(canvas);
                            i = (byte) (i + 1);
                        }
                    } else if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                        while (i < 4) {
                            // GAMEWULAIDDZ draws four backs at the wide step, shifted by 2s. With
                            // a wide step of 30 and s of 10, the offsets are -20, 10, 40 and 70.
                            deskInfo.backSprite.offsetX = (short) ((cardHeight * i) - (s * 2));
                            deskInfo.backSprite.draw(canvas);
                            i = (byte) (i + 1);
                        }
                    }
                    // In both cyberix modes a separate back is drawn at cyberixCardX, shifted left by
                    // s, for the cyberix card that is not yet revealed.
                    Rect rect = new Rect();
                    if (GameConfig.gameType == GameType.GAMELAIZIDDZ) {
                        // Both mode checks build the same rectangle: cyberixCardWidth by
                        // cyberixCardHeight at cyberixCardX - s on the bottom-card row. The back
                        // bitmap is stretched into it without a paint.
                        rect = new Rect((layout.cyberixCardX - s), layout.bottomCardY, ((layout.cyberixCardX - s) + layout.cyberixCardWidth), (layout.bottomCardY + layout.cyberixCardHeight));
                        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.back), (Rect) null, rect, (Paint) null);
                    }
                    if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                        rect = new Rect((layout.cyberixCardX - s), layout.bottomCardY, ((layout.cyberixCardX + layout.cyberixCardWidth) - s), (layout.bottomCardY + layout.cyberixCardHeight));
                        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.back), (Rect) null, rect, (Paint) null);
                    }
                }
            } else if (deskInfo.trickList.size() == 3) {
                // With three known cards, faces go at bottomCardStartX plus i steps, less 2s in
                // GAMELAIZIDDZ and less s otherwise. In GAMELAIZIDDZ, a start of 100, a step of 40
                // and s of 10 give x = 80, 120 and 160, and the extra card goes at cyberixCardX -
                // 10.
                for (byte i2 = 0; i2 < 3; i2 = (byte) (i2 + 1)) {
                    if (GameConfig.gameType == GameType.GAMELAIZIDDZ) {
                        drawCard(canvas, deskInfo, (Card) deskInfo.trickList.get(i2), (layout.bottomCardStartX + (cardWidth * i2)) - (s * 2));
                    } else {
                        drawCard(canvas, deskInfo, (Card) deskInfo.trickList.get(i2), (layout.bottomCardStartX + (cardWidth * i2)) - s);
                    }
                }
                if (GameConfig.gameType == GameType.GAMELAIZIDDZ) {
                    // The cyberix card face is drawn only for GAMELAIZIDDZ with 3 bottom cards, or
                    // for GAMEWULAIDDZ with 4.
                    drawCard(canvas, deskInfo, deskInfo.cyberixCard, layout.cyberixCardX - s);
                }
            } else if (deskInfo.trickList.size() == 4) {
                // Four known cards always use the wide step and 2s, whatever the mode. A start of
                // 100, a wide step of 30 and s of 10 place the faces at 80, 110, 140 and 170. The
                // extra cyberixCard face follows only in GAMEWULAIDDZ.
                for (byte i2 = 0; i2 < 4; i2 = (byte) (i2 + 1)) {
                    drawCard(canvas, deskInfo, (Card) deskInfo.trickList.get(i2), (layout.bottomCardStartX + (cardHeight * i2)) - (s * 2));
                }
                if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                    drawCard(canvas, deskInfo, deskInfo.cyberixCard, layout.cyberixCardX - s);
                }
            }

            // One headBkSprite is the frame for all three seats. It is moved before each draw and
            // is left at the right seat's position afterwards.
            deskInfo.headBkSprite.x = layout.leftSeatX;
            deskInfo.headBkSprite.y = layout.leftSeatY;
            deskInfo.headBkSprite.draw(canvas);
            deskInfo.headBkSprite.x = layout.ownSeatX;
            deskInfo.headBkSprite.y = layout.ownSeatY;
            deskInfo.headBkSprite.draw(canvas);
            deskInfo.headBkSprite.x = layout.rightSeatX;
            deskInfo.headBkSprite.y = layout.rightSeatY;
            deskInfo.headBkSprite.draw(canvas);
            // The df, bet and desk-nickname sprites are drawn at their own stored positions; this
            // method does not move them.
            deskInfo.dfSprite.draw(canvas);
            deskInfo.betSprite.draw(canvas);
            deskInfo.deskNickSprite.draw(canvas);
        } catch (Exception ex) {
            AppLog.log("GameDeskDraw...drawBaseInfo." + ex.toString());
        }
    }

    /**
     * 绘制左侧玩家状态：头像及各种标记
     */
    public final void drawLeftPlayerState(Canvas canvas, DeskInfo deskInfo, CardCountView badge) {

        // Seat 1 is drawn only while it has a nickname. The card-count badge is drawn first,
        // beneath the avatar and marks drawn after it.
        if (deskInfo.playerStates[1].nickname != null) {
            badge.draw(canvas);
            // avatarType 0 uses menSprite and 1 uses womenSprite; other values draw no avatar.
            // Both sprites are shared by all seats, so the position and an offset of 3 by 6 scaled
            // pixels are set before every draw. With landlordFlag 1 the avatar is drawn with
            // drawAlternate instead of draw.
            if (deskInfo.playerStates[1].avatarType == 0) {
                if (deskInfo.playerStates[1].landlordFlag == 1) {
                    deskInfo.menSprite.x = layout.leftSeatX;
                    deskInfo.menSprite.y = layout.leftSeatY;
                    deskInfo.menSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.menSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.menSprite.drawAlternate(canvas);
                } else {
                    deskInfo.menSprite.x = layout.leftSeatX;
                    deskInfo.menSprite.y = layout.leftSeatY;
                    deskInfo.menSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.menSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.menSprite.draw(canvas);
                }
            } else if (deskInfo.playerStates[1].avatarType == 1) {
                if (deskInfo.playerStates[1].landlordFlag == 1) {
                    deskInfo.womenSprite.x = layout.leftSeatX;
                    deskInfo.womenSprite.y = layout.leftSeatY;
                    deskInfo.womenSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.womenSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.womenSprite.drawAlternate(canvas);
                } else {
                    deskInfo.womenSprite.x = layout.leftSeatX;
                    deskInfo.womenSprite.y = layout.leftSeatY;
                    deskInfo.womenSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.womenSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.womenSprite.draw(canvas);
                }
            }
            // landlordFlag 1 also puts dizhuSprite below the seat, lowered by landlordMarkOffsetY.
            // Its offsetX of 3 scaled pixels is not reset afterwards. It carries into the identity
            // draw below and into later draws of dizhuSprite that do not set it.
            if (deskInfo.playerStates[1].landlordFlag == 1) {
                deskInfo.dizhuSprite.x = layout.leftSeatX;
                deskInfo.dizhuSprite.y = (short) (layout.leftSeatY + layout.landlordMarkOffsetY);
                deskInfo.dizhuSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                deskInfo.dizhuSprite.draw(canvas);
            }
            // Role 1 draws dizhuSprite and role 2 draws farmerSprite at the seat's identity
            // position; other roles draw neither. With landlordFlag 1 and role 1, the same sprite
            // appears twice in one call.
            if (deskInfo.playerStates[1].role == 1) {
                deskInfo.dizhuSprite.x = layout.leftIdentityX;
                deskInfo.dizhuSprite.y = layout.leftIdentityY;
                deskInfo.dizhuSprite.draw(canvas);
            } else if (deskInfo.playerStates[1].role == 2) {
                deskInfo.farmerSprite.x = layout.leftIdentityX;
                deskInfo.farmerSprite.y = layout.leftIdentityY;
                deskInfo.farmerSprite.draw(canvas);
            }
        }
    }

    /**
     * 绘制左侧玩家信息面板
     */
    public final void drawLeftPanel(Canvas canvas, DeskInfo deskInfo, boolean show) {
        // An empty seat draws nothing. show false also draws nothing, so the caller decides on
        // each call whether the panel appears.
        if (deskInfo.playerStates[1].nickname == null) {
            return;
        }

        if (show) {
            // The background and three icon sprites are shared with drawRightPanel and are moved
            // to the left-side coordinates here. Texts use the shared paint at its current size:
            // level, then nickname, then coins as a plain decimal number.
            deskInfo.infoBgSprite2.x = layout.leftPanelX;
            deskInfo.infoBgSprite2.y = layout.panelY;
            deskInfo.infoBgSprite2.draw(canvas);
            deskInfo.infoNicknameSprite.x = layout.leftPanelIconX;
            deskInfo.infoNicknameSprite.y = layout.panelNameIconY;
            deskInfo.infoNicknameSprite.draw(canvas);
            deskInfo.infoLevelSprite.x = layout.leftPanelIconX;
            deskInfo.infoLevelSprite.y = layout.panelLevelIconY;
            deskInfo.infoLevelSprite.draw(canvas);
            deskInfo.infoJinbiSprite.x = layout.leftPanelIconX;
            deskInfo.infoJinbiSprite.y = layout.panelCoinsIconY;
            deskInfo.infoJinbiSprite.draw(canvas);
            canvas.drawText(deskInfo.playerStates[1].levelName, layout.leftPanelTextX, layout.panelLevelY, this.paint);
            canvas.drawText(deskInfo.playerStates[1].nickname, layout.leftPanelTextX, layout.panelNameY, this.paint);
            canvas.drawText(new StringBuilder(String.valueOf(deskInfo.playerStates[1].coins)).toString(), layout.leftPanelTextX, layout.panelCoinsY, this.paint);
        }
    }

    /**
     * 绘制各玩家的VIP动画
     */
    public final void drawVipBadges(DeskInfo deskInfo, VipBitmaps vipBitmaps, Canvas canvas) {
        // Seats are visited 2, 1, 0, so seat 0's badge is drawn last and on top. Only seats with a
        // nickname and a VIP level from 1 to 6 are handled; the others draw nothing.
        for (byte seat = 2; seat >= 0; seat = (byte) (seat - 1)) {
            if (deskInfo.playerStates[seat].nickname != null) {
                if (deskInfo.playerStates[seat].vip > 0 && deskInfo.playerStates[seat].vip < 7) {
                    short vipLevel = deskInfo.playerStates[seat].vip;

                    try {
                        // Each level's frame list and FrameAnimation are created on first need and
                        // kept in vipBitmaps, so later calls and other seats reuse them. All six
                        // levels follow the same pattern with three drawables each. frameIndex
                        // starts at -1 so that the first advance brings it to 0.
                        if (1 == vipLevel) {
                            if (vipBitmaps.vip1Frames == null) {
                                vipBitmaps.vip1Frames = new int[3];
                                vipBitmaps.vip1Frames[0] = R.drawable.vip1_pic1;
                                vipBitmaps.vip1Frames[1] = R.drawable.vip1_pic2;
                                vipBitmaps.vip1Frames[2] = R.drawable.vip1_pic3;
                                AppLog.log("vip等级1初始化");
                            }
                            if (vipBitmaps.vip1Animation == null) {
                                vipBitmaps.vip1Animation = new FrameAnimation(400, vipBitmaps.vip1Frames, (short) 0, (short) 0);
                                vipBitmaps.vip1Animation.frameIndex = -1;
                                AppLog.log("vip等级1初始化2");
                            }
                        } else if (2 == vipLevel) {
                            if (vipBitmaps.vip2Frames == null) {
                                vipBitmaps.vip2Frames = new int[3];
                                vipBitmaps.vip2Frames[0] = R.drawable.vip2_pic1;
                                vipBitmaps.vip2Frames[1] = R.drawable.vip2_pic2;
                                vipBitmaps.vip2Frames[2] = R.drawable.vip2_pic3;
                                AppLog.log("vip等级2初始化");
                            }
                            if (vipBitmaps.vip2Animation == null) {
                                vipBitmaps.vip2Animation = new FrameAnimation(400, vipBitmaps.vip2Frames, (short) 0, (short) 0);
                                vipBitmaps.vip2Animation.frameIndex = -1;
                                AppLog.log("vip等级2初始化2");
                            }
                        } else if (3 == vipLevel) {
                            if (vipBitmaps.vip3Frames == null) {
                                vipBitmaps.vip3Frames = new int[3];
                                vipBitmaps.vip3Frames[0] = R.drawable.vip3_pic1;
                                vipBitmaps.vip3Frames[1] = R.drawable.vip3_pic2;
                                vipBitmaps.vip3Frames[2] = R.drawable.vip3_pic3;
                                AppLog.log("vip等级3初始化");
                            }
                            if (vipBitmaps.vip3Animation == null) {
                                vipBitmaps.vip3Animation = new FrameAnimation(400, vipBitmaps.vip3Frames, (short) 0, (short) 0);
                                vipBitmaps.vip3Animation.frameIndex = -1;
                                AppLog.log("vip等级3初始化2");
                            }
                        } else if (4 == vipLevel) {
                            if (vipBitmaps.vip4Frames == null) {
                                vipBitmaps.vip4Frames = new int[3];
                                vipBitmaps.vip4Frames[0] = R.drawable.vip4_pic1;
                                vipBitmaps.vip4Frames[1] = R.drawable.vip4_pic2;
                                vipBitmaps.vip4Frames[2] = R.drawable.vip4_pic3;
                                AppLog.log("vip等级4初始化");
                            }
                            if (vipBitmaps.vip4Animation == null) {
                                vipBitmaps.vip4Animation = new FrameAnimation(400, vipBitmaps.vip4Frames, (short) 0, (short) 0);
                                vipBitmaps.vip4Animation.frameIndex = -1;
                                AppLog.log("vip等级4初始化2");
                            }
                        } else if (5 == vipLevel) {
                            if (vipBitmaps.vip5Frames == null) {
                                vipBitmaps.vip5Frames = new int[3];
                                vipBitmaps.vip5Frames[0] = R.drawable.vip5_pic1;
                                vipBitmaps.vip5Frames[1] = R.drawable.vip5_pic2;
                                vipBitmaps.vip5Frames[2] = R.drawable.vip5_pic3;
                                AppLog.log("vip等级5初始化");
                            }
                            if (vipBitmaps.vip5Animation == null) {
                                vipBitmaps.vip5Animation = new FrameAnimation(400, vipBitmaps.vip5Frames, (short) 0, (short) 0);
                                vipBitmaps.vip5Animation.frameIndex = -1;
                                AppLog.log("vip等级5初始化2");
                            }
                        } else if (6 == vipLevel) {
                            if (vipBitmaps.vip6Frames == null) {
                                vipBitmaps.vip6Frames = new int[3];
                                vipBitmaps.vip6Frames[0] = R.drawable.vip6_pic1;
                                vipBitmaps.vip6Frames[1] = R.drawable.vip6_pic2;
                                vipBitmaps.vip6Frames[2] = R.drawable.vip6_pic3;
                                AppLog.log("vip等级6初始化");
                            }
                            if (vipBitmaps.vip6Animation == null) {
                                vipBitmaps.vip6Animation = new FrameAnimation(400, vipBitmaps.vip6Frames, (short) 0, (short) 0);
                                vipBitmaps.vip6Animation.frameIndex = -1;
                                AppLog.log("vip等级6初始化2");
                            }
                        }
                    } catch (Exception ex) {
                        // An init failure is only logged and the draw step still runs. Its null
                        // check then skips any level whose animation was not created.
                        AppLog.log("Exception err in initvipBitmap : " + ex.toString());
                    }
                    vipLevel = deskInfo.playerStates[seat].vip;
                    CardConfig localcc = layout;
                    short startX = 0;
                    short startY = 0;
                    // Seat 0 uses the own position, 1 the left and 2 the right. The start values
                    // stay 0 for no other seat, because the loop only visits these three.
                    switch (seat) {
                        case 0:
                            startX = localcc.ownVipX;
                            startY = localcc.ownVipY;
                            break;
                        case 1:
                            startX = localcc.leftVipX;
                            startY = localcc.leftVipY;
                            break;
                        case 2:
                            startX = localcc.rightVipX;
                            startY = localcc.rightVipY;
                            break;
                    }
                    try {
                        // Levels share one animation across seats. Two seats at the same level
                        // move the same object, so its posX and posY end at the last seat drawn.
                        // The frame advances at most once per interval, however many seats show
                        // it. Only the animation matching this seat's level is touched.
                        if (1 == vipLevel && vipBitmaps.vip1Animation != null) {
                            vipBitmaps.vip1Animation.posX = startX;
                            vipBitmaps.vip1Animation.posY = startY;
                            // Advancing follows wall-clock time, not call count: once
                            // frameInterval milliseconds have passed since lastFrameTime,
                            // frameIndex grows by one and the time is stamped. The frame drawn is
                            // frameIndex modulo frameCount, so index 7 with 3 frames draws frame
                            // 1. The frameCount check keeps the modulo away from zero.
                            if (System.currentTimeMillis() - vipBitmaps.vip1Animation.lastFrameTime >= vipBitmaps.vip1Animation.frameInterval) {
                                vipBitmaps.vip1Animation.frameIndex++;
                                vipBitmaps.vip1Animation.lastFrameTime = System.currentTimeMillis();
                            }
                            if (vipBitmaps.vip1Animation.frameCount > 0) {
                                vipBitmaps.vip1Animation.drawFrame(canvas, vipBitmaps.vip1Animation.frameIndex % vipBitmaps.vip1Animation.frameCount);
                            }
                        } else if (2 == vipLevel && vipBitmaps.vip2Animation != null) {
                            vipBitmaps.vip2Animation.posX = startX;
                            vipBitmaps.vip2Animation.posY = startY;
                            if (System.currentTimeMillis() - vipBitmaps.vip2Animation.lastFrameTime >= vipBitmaps.vip2Animation.frameInterval) {
                                vipBitmaps.vip2Animation.frameIndex++;
                                vipBitmaps.vip2Animation.lastFrameTime = System.currentTimeMillis();
                            }
                            if (vipBitmaps.vip2Animation.frameCount > 0) {
                                vipBitmaps.vip2Animation.drawFrame(canvas, vipBitmaps.vip2Animation.frameIndex % vipBitmaps.vip2Animation.frameCount);
                            }
                        } else if (3 == vipLevel && vipBitmaps.vip3Animation != null) {
                            vipBitmaps.vip3Animation.posX = startX;
                            vipBitmaps.vip3Animation.posY = startY;
                            if (System.currentTimeMillis() - vipBitmaps.vip3Animation.lastFrameTime >= vipBitmaps.vip3Animation.frameInterval) {
                                vipBitmaps.vip3Animation.frameIndex++;
                                vipBitmaps.vip3Animation.lastFrameTime = System.currentTimeMillis();
                            }
                            if (vipBitmaps.vip3Animation.frameCount > 0) {
                                vipBitmaps.vip3Animation.drawFrame(canvas, vipBitmaps.vip3Animation.frameIndex % vipBitmaps.vip3Animation.frameCount);
                            }
                        } else if (4 == vipLevel && vipBitmaps.vip4Animation != null) {
                            vipBitmaps.vip4Animation.posX = startX;
                            vipBitmaps.vip4Animation.posY = startY;
                            if (System.currentTimeMillis() - vipBitmaps.vip4Animation.lastFrameTime >= vipBitmaps.vip4Animation.frameInterval) {
                                vipBitmaps.vip4Animation.frameIndex++;
                                vipBitmaps.vip4Animation.lastFrameTime = System.currentTimeMillis();
                            }
                            if (vipBitmaps.vip4Animation.frameCount > 0) {
                                vipBitmaps.vip4Animation.drawFrame(canvas, vipBitmaps.vip4Animation.frameIndex % vipBitmaps.vip4Animation.frameCount);
                            }
                        } else if (5 == vipLevel && vipBitmaps.vip5Animation != null) {
                            vipBitmaps.vip5Animation.posX = startX;
                            vipBitmaps.vip5Animation.posY = startY;
                            if (System.currentTimeMillis() - vipBitmaps.vip5Animation.lastFrameTime >= vipBitmaps.vip5Animation.frameInterval) {
                                vipBitmaps.vip5Animation.frameIndex++;
                                vipBitmaps.vip5Animation.lastFrameTime = System.currentTimeMillis();
                            }
                            if (vipBitmaps.vip5Animation.frameCount > 0) {
                                vipBitmaps.vip5Animation.drawFrame(canvas, vipBitmaps.vip5Animation.frameIndex % vipBitmaps.vip5Animation.frameCount);
                            }
                        } else if (6 == vipLevel && vipBitmaps.vip6Animation != null) {
                            vipBitmaps.vip6Animation.posX = startX;
                            vipBitmaps.vip6Animation.posY = startY;
                            if (System.currentTimeMillis() - vipBitmaps.vip6Animation.lastFrameTime >= vipBitmaps.vip6Animation.frameInterval) {
                                vipBitmaps.vip6Animation.frameIndex++;
                                vipBitmaps.vip6Animation.lastFrameTime = System.currentTimeMillis();
                            }
                            if (vipBitmaps.vip6Animation.frameCount > 0) {
                                vipBitmaps.vip6Animation.drawFrame(canvas, vipBitmaps.vip6Animation.frameIndex % vipBitmaps.vip6Animation.frameCount);
                            }
                        }
                    } catch (Exception ex) {
                        // 绘制出错时忽略，继续下一个座位
                    }
                }
            }
        }
    }

    /**
     * 绘制任务信息；GAMEWULAIDDZ 模式下飞鸽任务与任务描述每 5 秒交替显示
     */
    public final void drawTaskInfo(Canvas canvas, DeskInfo deskInfo) {
        try {
            // GAMEWULAIDDZ draws its background only if it exists. It shows text only after
            // taskInfoReady is set and taskRuleText exists.
            if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                if (deskInfo.cyberixInfoBgSprite != null) {
                    deskInfo.cyberixInfoBgSprite.draw(canvas);
                }
                if (deskInfo.taskInfoReady && deskInfo.taskRuleText != null) {
                    if (deskInfo.jadeTaskReady && deskInfo.jadeTaskTitle != null) {
                        // The phase is the number of whole 5-second periods since jadeTaskTime,
                        // modulo 2. After 12 seconds it is 2, which is even and shows the header
                        // with the rule text. After 7 seconds it is 1, which is odd and shows the
                        // jade title and text.
                        if (0L == (System.currentTimeMillis() - deskInfo.jadeTaskTime) / 5000L % 2L) {
                            // The fixed header uses a size 3 below base, and the rule text under
                            // it uses 6 below base. The paint is set back to the base size when
                            // done.
                            this.paint.setTextSize((float) (textSize - 3));
                            canvas.drawText("        飞鸽任务", layout.taskTextX - layout.textPadding, layout.taskTextY - GameConfig.scaleY * 25.0f, this.paint);
                            this.paint.setTextSize((float) textSize);
                            this.paint.setTextSize((float) (textSize - 6));
                            // Rule text is cut into 11-character lines, each 25 scaled pixels
                            // lower. Longer than 21 gives three lines (0–10, 11–21, then the
                            // rest), 12 to 21 gives two, and 11 or fewer one. Multi-line text
                            // starts textPadding left of taskTextX, while a single line starts at
                            // taskTextX itself.
                            if (deskInfo.taskRuleText.length() > 21) {
                                canvas.drawText(deskInfo.taskRuleText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                                canvas.drawText(deskInfo.taskRuleText.substring(11, 22), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                                canvas.drawText(deskInfo.taskRuleText.substring(22, deskInfo.taskRuleText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 50.0f, this.paint);
                            } else if (deskInfo.taskRuleText.length() > 11 && deskInfo.taskRuleText.length() < 22) {
                                canvas.drawText(deskInfo.taskRuleText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                                canvas.drawText(deskInfo.taskRuleText.substring(11, deskInfo.taskRuleText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                            } else {
                                canvas.drawText(deskInfo.taskRuleText, layout.taskTextX, layout.taskTextY, this.paint);
                            }
                            this.paint.setTextSize((float) textSize);
                        } else if (1L == (System.currentTimeMillis() - deskInfo.jadeTaskTime) / 5000L % 2L) {
                            if (deskInfo.jadeTaskReady && deskInfo.jadeTaskTitle != null) {
                                this.paint.setTextSize((float) (textSize - 3));
                                canvas.drawText(deskInfo.jadeTaskTitle, layout.taskTextX - layout.textPadding, layout.taskTextY - GameConfig.scaleY * 25.0f, this.paint);
                            }
                            this.paint.setTextSize((float) textSize);
                            if (deskInfo.jadeTaskReady && deskInfo.jadeTaskText != null) {
                                this.paint.setTextSize((float) (textSize - 6));
                                // Jade text uses different limits: 12 to 22 characters give two
                                // lines and more than 22 give three. The single-line case again
                                // starts at taskTextX without the padding shift.
                                if (deskInfo.jadeTaskText.length() < 23 && deskInfo.jadeTaskText.length() > 11) {
                                    canvas.drawText(deskInfo.jadeTaskText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                                    canvas.drawText(deskInfo.jadeTaskText.substring(11, deskInfo.jadeTaskText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                                } else if (deskInfo.jadeTaskText.length() > 22) {
                                    canvas.drawText(deskInfo.jadeTaskText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                                    canvas.drawText(deskInfo.jadeTaskText.substring(11, 22), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                                    canvas.drawText(deskInfo.jadeTaskText.substring(22, deskInfo.jadeTaskText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 50.0f, this.paint);
                                } else {
                                    canvas.drawText(deskInfo.jadeTaskText, layout.taskTextX, layout.taskTextY, this.paint);
                                }
                                this.paint.setTextSize((float) textSize);
                            }
                        }
                    } else {
                        // Without a ready jade task, only the header and rule text are drawn, with
                        // the same wrapping and sizes as the even phase.
                        this.paint.setTextSize((float) (textSize - 3));
                        canvas.drawText("        飞鸽任务", layout.taskTextX - layout.textPadding, layout.taskTextY - GameConfig.scaleY * 25.0f, this.paint);
                        this.paint.setTextSize((float) textSize);
                        this.paint.setTextSize((float) (textSize - 6));
                        if (deskInfo.taskRuleText.length() > 21) {
                            canvas.drawText(deskInfo.taskRuleText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                            canvas.drawText(deskInfo.taskRuleText.substring(11, 22), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                            canvas.drawText(deskInfo.taskRuleText.substring(22, deskInfo.taskRuleText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 50.0f, this.paint);
                        } else if (deskInfo.taskRuleText.length() > 11 && deskInfo.taskRuleText.length() < 22) {
                            canvas.drawText(deskInfo.taskRuleText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                            canvas.drawText(deskInfo.taskRuleText.substring(11, deskInfo.taskRuleText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                        } else {
                            canvas.drawText(deskInfo.taskRuleText, layout.taskTextX, layout.taskTextY, this.paint);
                        }
                        this.paint.setTextSize((float) textSize);
                    }
                }
            }
            // Other game types draw the task background without a null check. The jade title, if
            // ready, goes 25 scaled pixels above the text at 3 below base size.
            if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                deskInfo.cyberixInfoBgSprite.draw(canvas);
                if (deskInfo.jadeTaskReady && deskInfo.jadeTaskTitle != null) {
                    this.paint.setTextSize((float) (textSize - 3));
                    canvas.drawText(deskInfo.jadeTaskTitle, layout.taskTextX - layout.textPadding, layout.taskTextY - GameConfig.scaleY * 25.0f, this.paint);
                }
                this.paint.setTextSize((float) textSize);
                // Task text is split every 11 characters into at most three lines, each 25 *
                // scaleY below the previous one. Example: 30 characters give 0–10, 11–21 and
                // 22–29. Text of 11 characters or fewer is drawn in one line.
                if (deskInfo.jadeTaskReady && deskInfo.jadeTaskText != null) {
                    this.paint.setTextSize((float) (textSize - 6));
                    if (deskInfo.jadeTaskText.length() < 23 && deskInfo.jadeTaskText.length() > 11) {
                        canvas.drawText(deskInfo.jadeTaskText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                        canvas.drawText(deskInfo.jadeTaskText.substring(11, deskInfo.jadeTaskText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                    } else if (deskInfo.jadeTaskText.length() > 22) {
                        canvas.drawText(deskInfo.jadeTaskText.substring(0, 11), layout.taskTextX - layout.textPadding, layout.taskTextY, this.paint);
                        canvas.drawText(deskInfo.jadeTaskText.substring(11, 22), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 25.0f, this.paint);
                        canvas.drawText(deskInfo.jadeTaskText.substring(22, deskInfo.jadeTaskText.length()), layout.taskTextX - layout.textPadding, layout.taskTextY + GameConfig.scaleY * 50.0f, this.paint);
                    } else {
                        canvas.drawText(deskInfo.jadeTaskText, layout.taskTextX, layout.taskTextY, this.paint);
                    }
                    this.paint.setTextSize((float) textSize);
                }
            }
            // In every mode the tip sprite is drawn last, over the task text, whenever
            // taskTipShown is set and the sprite exists.
            if (deskInfo.taskTipShown && deskInfo.tipSprite != null) {
                deskInfo.tipSprite.draw(canvas);
            }
        } catch (Exception ex) {
            AppLog.log("GameDeskDraw...drawTaskInfo." + ex.toString());
        }
    }

    /**
     * 绘制右侧玩家状态：头像及各种标记
     */
    public final void drawRightPlayerState(Canvas canvas, DeskInfo deskInfo, CardCountView badge) {
        // Mirrors the left-seat drawing for seat 2 at the right-side coordinates. It shares the
        // same avatar, landlord and farmer sprites, so the offsetX left on dizhuSprite carries
        // over in the same way.
        if (deskInfo.playerStates[2].nickname != null) {
            badge.draw(canvas);
            if (deskInfo.playerStates[2].avatarType == 0) {
                if (deskInfo.playerStates[2].landlordFlag == 1) {
                    deskInfo.menSprite.x = layout.rightSeatX;
                    deskInfo.menSprite.y = layout.rightSeatY;
                    deskInfo.menSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.menSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.menSprite.drawAlternate(canvas);
                } else {
                    deskInfo.menSprite.x = layout.rightSeatX;
                    deskInfo.menSprite.y = layout.rightSeatY;
                    deskInfo.menSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.menSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.menSprite.draw(canvas);
                }
            } else if (deskInfo.playerStates[2].avatarType == 1) {
                if (deskInfo.playerStates[2].landlordFlag == 1) {
                    deskInfo.womenSprite.x = layout.rightSeatX;
                    deskInfo.womenSprite.y = layout.rightSeatY;
                    deskInfo.womenSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.womenSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.womenSprite.drawAlternate(canvas);
                } else {
                    deskInfo.womenSprite.x = layout.rightSeatX;
                    deskInfo.womenSprite.y = layout.rightSeatY;
                    deskInfo.womenSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.womenSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.womenSprite.draw(canvas);
                }
            }
            if (deskInfo.playerStates[2].landlordFlag == 1) {
                deskInfo.dizhuSprite.x = layout.rightSeatX;
                deskInfo.dizhuSprite.y = (short) (layout.rightSeatY + layout.landlordMarkOffsetY);
                deskInfo.dizhuSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                deskInfo.dizhuSprite.draw(canvas);
            }
            if (deskInfo.playerStates[2].role == 1) {
                deskInfo.dizhuSprite.x = layout.rightIdentityX;
                deskInfo.dizhuSprite.y = layout.rightIdentityY;
                deskInfo.dizhuSprite.draw(canvas);
            } else if (deskInfo.playerStates[2].role == 2) {
                deskInfo.farmerSprite.x = layout.rightIdentityX;
                deskInfo.farmerSprite.y = layout.rightIdentityY;
                deskInfo.farmerSprite.draw(canvas);
            }
        }
    }

    /**
     * Same as drawLeftPanel for seat 2: it moves the shared panel sprites to the right-side
     * coordinates. A null nickname or show false draws nothing.
     */
    public final void drawRightPanel(Canvas canvas, DeskInfo deskInfo, boolean show) {
        if (deskInfo.playerStates[2].nickname == null) {
            return;
        }

        if (show) {
            deskInfo.infoBgSprite2.x = layout.rightPanelX;
            deskInfo.infoBgSprite2.y = layout.panelY;
            deskInfo.infoBgSprite2.draw(canvas);
            deskInfo.infoNicknameSprite.x = layout.rightPanelIconX;
            deskInfo.infoNicknameSprite.y = layout.panelNameIconY;
            deskInfo.infoNicknameSprite.draw(canvas);
            deskInfo.infoLevelSprite.x = layout.rightPanelIconX;
            deskInfo.infoLevelSprite.y = layout.panelLevelIconY;
            deskInfo.infoLevelSprite.draw(canvas);
            deskInfo.infoJinbiSprite.x = layout.rightPanelIconX;
            deskInfo.infoJinbiSprite.y = layout.panelCoinsIconY;
            deskInfo.infoJinbiSprite.draw(canvas);
            canvas.drawText(deskInfo.playerStates[2].levelName, layout.rightPanelTextX, layout.panelLevelY, this.paint);
            canvas.drawText(deskInfo.playerStates[2].nickname, layout.rightPanelTextX, layout.panelNameY, this.paint);
            canvas.drawText(new StringBuilder(String.valueOf(deskInfo.playerStates[2].coins)).toString(), layout.rightPanelTextX, layout.panelCoinsY, this.paint);
        }
    }

    /**
     * Draws seat 0 with no card-count badge and no landlord mark, and its avatar always uses draw
     * rather than drawAlternate. Any exception is logged without its message, and the rest of the
     * seat's drawing is skipped for that frame.
     */
    public final void drawOwnInfo(Canvas canvas, DeskInfo deskInfo) {
        try {
            if (deskInfo.playerStates[0].nickname != null) {
                if (deskInfo.playerStates[0].avatarType == 0) {
                    deskInfo.menSprite.x = layout.ownSeatX;
                    deskInfo.menSprite.y = layout.ownSeatY;
                    deskInfo.menSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.menSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.menSprite.draw(canvas);
                } else if (deskInfo.playerStates[0].avatarType == 1) {
                    deskInfo.womenSprite.x = layout.ownSeatX;
                    deskInfo.womenSprite.y = layout.ownSeatY;
                    deskInfo.womenSprite.offsetX = (short) ((int) (3.0f * GameConfig.scaleX));
                    deskInfo.womenSprite.offsetY = (short) ((int) (6.0f * GameConfig.scaleY));
                    deskInfo.womenSprite.draw(canvas);
                }
                // Seat 0's identity mark reuses the shared dizhu and farmer sprites at the
                // own-seat position. Role values other than 1 and 2 show no mark.
                if (deskInfo.playerStates[0].role == 1) {
                    deskInfo.dizhuSprite.x = layout.ownIdentityX;
                    deskInfo.dizhuSprite.y = layout.ownIdentityY;
                    deskInfo.dizhuSprite.draw(canvas);
                } else if (deskInfo.playerStates[0].role == 2) {
                    deskInfo.farmerSprite.x = layout.ownIdentityX;
                    deskInfo.farmerSprite.y = layout.ownIdentityY;
                    deskInfo.farmerSprite.draw(canvas);
                }
                // ownNumber is drawn, with a trailing space, only when it is positive. 0 or below
                // leaves it out.
                if (deskInfo.ownNumber > 0) {
                    canvas.drawText(new StringBuilder(String.valueOf(deskInfo.ownNumber)).append(" ").toString(), layout.numberX, layout.ownNumberY, this.paint);
                }
                // Nickname and coins share ownNameX on two baselines and use the shared paint at
                // its current size.
                canvas.drawText(deskInfo.playerStates[0].nickname, layout.ownNameX, layout.ownNameY, this.paint);
                canvas.drawText(new StringBuilder(String.valueOf(deskInfo.playerStates[0].coins)).toString(), layout.ownNameX, layout.ownCoinsY, this.paint);
            }
        } catch (Exception ex) {
            AppLog.log("GameDeskDraw....showOwnInfo");
        }
    }

    /**
     * Draws the clock, the title text, an optional number and the current multiple in the title
     * bar, all with the shared paint. A failure is logged and the rest of the bar is skipped.
     */
    public final void drawTitle(Canvas canvas, DeskInfo deskInfo) {
        try {
            Calendar localCalendar = Calendar.getInstance();
            // Calendar field 11 is HOUR_OF_DAY (0–23) and 12 is MINUTE (0–59), so both fit in a
            // byte.
            byte hour = (byte) localCalendar.get(11);
            byte min = (byte) localCalendar.get(12);
            String timeStr = "";

            // Each part is padded to two digits: 9 hours and 5 minutes give "09:05", and 14 and 30
            // give "14:30".
            if (hour < 10) {
                timeStr = new StringBuilder(String.valueOf("")).append("0").append(Byte.toString(hour)).append(":").toString();
            } else {
                timeStr = new StringBuilder(String.valueOf("")).append(Byte.toString(hour)).append(":").toString();
            }

            if (min < 10) {
                timeStr = new StringBuilder(String.valueOf(timeStr)).append("0").append(Byte.toString(min)).toString();
            } else {
                timeStr = new StringBuilder(String.valueOf(timeStr)).append(Byte.toString(min)).toString();
            }

            // Clock and title share a baseline at half the title-bar height. A positive
            // titleNumber sits lower, at two thirds of that height.
            canvas.drawText(timeStr, layout.clockX, layout.titleBarHeight / 2, this.paint);
            canvas.drawText(GameConfig.titleText, layout.titleTextX, layout.titleBarHeight / 2, this.paint);

            if (deskInfo.titleNumber > 0) {
                canvas.drawText(new StringBuilder(String.valueOf(deskInfo.titleNumber)).toString(), layout.numberX, (layout.titleBarHeight * 2) / 3, this.paint);
            }

            // Outside GAMEWULAIDDZ the multiple comes from ItemManager. In GAMEWULAIDDZ it comes
            // from deskInfo.multiplier. It is drawn only when greater than 1, matching the
            // multipleSprite check in drawBaseInfo.
            if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                AppLog.log("MatchPricePool.getInstance(null).getIntWealthMutiple() = " + ItemManager.getInstance((Context) null).getWealthMultiple());
                // ItemManager supplies both the value tested and the text drawn, so its own
                // formatted label appears. GAMEWULAIDDZ draws the bare multiplier number.
                if (ItemManager.getInstance((Context) null).getWealthMultiple() > 1) {
                    canvas.drawText(ItemManager.getInstance((Context) null).getWealthMultipleText(), layout.multipleX, layout.multipleY, this.paint);
                }
            } else if (deskInfo.multiplier > 1) {
                canvas.drawText(new StringBuilder(String.valueOf(deskInfo.multiplier)).toString(), layout.multipleX, layout.multipleY, this.paint);
            }
        } catch (Exception ex) {
            AppLog.log("Exception in draw\tTitle err:" + ex.toString());
        }
    }

    /**
     * While btnPass is visible, btnPass, btnReselect, btnPrompt and btnOutCard are drawn at their
     * own positions. Otherwise only btnReselect and btnOutCard are drawn, each shifted left by
     * buttonShiftX. All are drawn unscaled with no paint.
     */
    public final void drawSeatIcons(Canvas canvas, DeskInfo deskInfo) {
        if (deskInfo.btnPass.isVisible()) {
            canvas.drawBitmap(deskInfo.btnPass.getBitmap(), deskInfo.btnPass.getX(), deskInfo.btnPass.getY(), (Paint) null);
            canvas.drawBitmap(deskInfo.btnReselect.getBitmap(), (float) deskInfo.btnReselect.getX(), (float) deskInfo.btnReselect.getY(), (Paint) null);
            canvas.drawBitmap(deskInfo.btnPrompt.getBitmap(), (float) deskInfo.btnPrompt.getX(), (float) deskInfo.btnPrompt.getY(), (Paint) null);
            canvas.drawBitmap(deskInfo.btnOutCard.getBitmap(), (float) deskInfo.btnOutCard.getX(), (float) deskInfo.btnOutCard.getY(), (Paint) null);
        } else {
            canvas.drawBitmap(deskInfo.btnReselect.getBitmap(), (float) (deskInfo.btnReselect.getX() - layout.buttonShiftX), (float) deskInfo.btnReselect.getY(), (Paint) null);
            canvas.drawBitmap(deskInfo.btnOutCard.getBitmap(), (float) (deskInfo.btnOutCard.getX() - layout.buttonShiftX), (float) deskInfo.btnOutCard.getY(), (Paint) null);
        }
    }

    /**
     * Draws btnDianji and btnQuxiao, then stretches the s_1 image over the same rectangle that
     * drawRoll animates, so that area shows a still image here.
     */
    public final void drawBottomIcons(Canvas canvas, DeskInfo deskInfo) {
        canvas.drawBitmap(deskInfo.btnDianji.getBitmap(), deskInfo.btnDianji.getX(), deskInfo.btnDianji.getY(), (Paint) null);
        canvas.drawBitmap(deskInfo.btnQuxiao.getBitmap(), deskInfo.btnQuxiao.getX(), deskInfo.btnQuxiao.getY(), (Paint) null);
        Rect rect = new Rect(layout.rollX, layout.rollY, layout.rollX + layout.rollWidth, layout.rollY + layout.rollHeight);
        canvas.drawBitmap(BitmapLoader.load(this.resources, R.drawable.s_1), (Rect) null, rect, this.paint);
    }

    public final void drawRoll(Canvas canvas, DeskInfo deskInfo) {
        try {
            // Turns the 1-based doubleTipIndex into an array index for the face held once the roll
            // settles.
            byte lastIndex = (byte) (deskInfo.doubleTipIndex - 1);
            Rect rect = new Rect(layout.rollX, layout.rollY, layout.rollX + layout.rollWidth, layout.rollY + layout.rollHeight);
            // rollFrame counts calls within one roll. Values 0–5 cycle through seziBitmaps by
            // modulo, 6–11 hold the result face, and 12–26 draw nothing. After the call that
            // starts at 26 the counter exceeds 26, so a roll lasts 27 calls. Then doubleTipShown
            // is cleared, rollFinished is set, and the counter restarts at 0.
            if (this.rollFrame < 6) {
                canvas.drawBitmap(deskInfo.seziBitmaps[this.rollFrame % deskInfo.seziBitmaps.length], (Rect) null, rect, (Paint) null);
            } else if (this.rollFrame > 5 && this.rollFrame < 12) {
                canvas.drawBitmap(deskInfo.seziBitmaps[lastIndex], (Rect) null, rect, (Paint) null);
            }
            this.rollFrame = (byte) (this.rollFrame + 1);
            if (this.rollFrame > 26) {
                deskInfo.doubleTipShown = false;
                deskInfo.rollFinished = true;
                this.rollFrame = (byte) 0;
            }
        } catch (Exception ex) {
            // Any failure, such as a result index outside seziBitmaps, ends the roll at once with
            // the same flag changes and counter reset as a normal finish.
            deskInfo.doubleTipShown = false;
            deskInfo.rollFinished = true;
            this.rollFrame = (byte) 0;
            AppLog.log("Exception in Roll");
        }
    }

    public final void drawBaojing(Canvas canvas, DeskInfo deskInfo) {
        try {
            int iRes = 0;
            // One image is picked for all alarmed seats from baojingFrame, which cycles 0, 1, 2
            // across calls, so the three alarm images change once per call. If no seat has
            // seatDone set, iRes stays 0 and nothing is drawn, but the counter still advances.
            if (deskInfo.seatDone[0] || deskInfo.seatDone[1] || deskInfo.seatDone[2]) {
                if (this.baojingFrame % 3 == 0) {
                    iRes = R.drawable.baojin_01;
                } else if (this.baojingFrame % 3 == 1) {
                    iRes = R.drawable.baojin_02;
                } else if (this.baojingFrame % 3 == 2) {
                    iRes = R.drawable.baojin_03;
                }
            }
            // Seat 0 uses alarmX with ownAlarmY, seat 1 uses alarmX with sideAlarmY, and seat 2
            // uses rightAlarmX with sideAlarmY.
            if (deskInfo.seatDone[0]) {
                deskInfo.warningSprites[0].x = layout.alarmX;
                deskInfo.warningSprites[0].y = layout.ownAlarmY;
                deskInfo.warningSprites[0].drawImage(canvas, iRes);
            }
            if (deskInfo.seatDone[1]) {
                deskInfo.warningSprites[1].x = layout.alarmX;
                deskInfo.warningSprites[1].y = layout.sideAlarmY;
                deskInfo.warningSprites[1].drawImage(canvas, iRes);
            }
            if (deskInfo.seatDone[2]) {
                deskInfo.warningSprites[2].x = layout.rightAlarmX;
                deskInfo.warningSprites[2].y = layout.sideAlarmY;
                deskInfo.warningSprites[2].drawImage(canvas, iRes);
            }
            // The counter wraps after 2 and stays in 0..2, so one of the modulo checks above
            // always matches.
            this.baojingFrame++;
            if (this.baojingFrame > 2) {
                this.baojingFrame = 0;
            }
        } catch (Exception ex) {
            AppLog.log("GameDeskDraw.....drawBaojing");
        }
    }

    /**
     * Each set flag stretches its image into the left (seat 1) or right (seat 2) mark rectangle.
     * All marks for a side share that rectangle, so when several flags are set, later ones in this
     * order cover earlier ones. The doubled badge is drawn last, on top of everything. Each set
     * flag asks BitmapLoader for its bitmap on every call.
     */
    public final void drawPlayerTags(Canvas canvas, DeskInfo deskInfo) {
        if (deskInfo.leftPassMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.guo), 1);
        }
        if (deskInfo.rightPassMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.guo), 2);
        }
        if (deskInfo.leftBombMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.za), 1);
        }
        if (deskInfo.rightBombMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.za), 2);
        }
        if (deskInfo.leftRocketMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.huojian), 1);
        }
        if (deskInfo.rightRocketMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.huojian), 2);
        }
        if (deskInfo.leftJiaofenMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.jiaofen), 1);
        }
        if (deskInfo.rightJiaofenMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.jiaofen), 2);
        }
        if (deskInfo.leftDizhaMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.dizha), 1);
        }
        if (deskInfo.rightDizhaMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.dizha), 2);
        }
        if (deskInfo.leftTianzhaMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.tianzha), 1);
        }
        if (deskInfo.rightTianzhaMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.tianzha), 2);
        }
        // Bid marks come after the pass, bomb, rocket, jiaofen, dizha and tianzha marks, so a bid
        // mark covers them when both are set for a side. The left side's three bid marks are
        // checked before the right side's.
        if (deskInfo.leftNoBidMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.nocallpass), 1);
        }
        if (deskInfo.leftBidOneMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.yifen), 1);
        }
        if (deskInfo.leftBidTwoMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.liangfen), 1);
        }
        if (deskInfo.rightNoBidMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.nocallpass), 2);
        }
        if (deskInfo.rightBidOneMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.yifen), 2);
        }
        if (deskInfo.rightBidTwoMarkShown) {
            drawMarkRect(canvas, BitmapLoader.load(this.context.getResources(), R.drawable.liangfen), 2);
        }
        // leftDoubled and rightDoubled hand off to drawPassBadge, whose image depends on that
        // seat's role and the game mode.
        if (deskInfo.leftDoubled) {
            drawPassBadge(canvas, 1, deskInfo);
        }
        if (deskInfo.rightDoubled) {
            drawPassBadge(canvas, 2, deskInfo);
        }
    }

    public final void drawBombEffect(Canvas canvas, DeskInfo deskInfo) {
        // The bomb images are stretched into the fixed bomb rectangle from CardConfig and drawn
        // with the shared paint, so its anti-alias flag applies.
        Rect rect = new Rect(layout.bombX, layout.bombY, layout.bombX + layout.bombWidth, layout.bombY + layout.bombHeight);
        Bitmap bitmap = null;
        // The counter is raised before it is tested, so the first call sees 1. Each of the twelve
        // images, zhadan_00 to zhadan_11, shows for two calls: 1–2 show 00, 3–4 show 01, and 23–24
        // show 11. A count of 9 falls in 9–10 and shows zhadan_04.
        this.bombFrame++;

        if (this.bombFrame < 3) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_00);
        } else if (this.bombFrame > 2 && this.bombFrame < 5) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_01);
        } else if (this.bombFrame > 4 && this.bombFrame < 7) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_02);
        } else if (this.bombFrame > 6 && this.bombFrame < 9) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_03);
        } else if (this.bombFrame > 8 && this.bombFrame < 11) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_04);
        } else if (this.bombFrame > 10 && this.bombFrame < 13) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_05);
        } else if (this.bombFrame > 12 && this.bombFrame < 15) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_06);
        } else if (this.bombFrame > 14 && this.bombFrame < 17) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_07);
        } else if (this.bombFrame > 16 && this.bombFrame < 19) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_08);
        } else if (this.bombFrame > 18 && this.bombFrame < 21) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_09);
        } else if (this.bombFrame > 20 && this.bombFrame < 23) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_10);
        } else if (this.bombFrame > 22 && this.bombFrame < 25) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.zhadan_11);
        } else if (this.bombFrame > 24 && this.bombFrame < 27) {
            // On the 25th call nothing is drawn, the counter restarts at 0, and autoPlay is
            // cleared. A further call starts the sequence again at zhadan_00.
            this.bombFrame = 0;
            deskInfo.autoPlay = false;
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (Rect) null, rect, this.paint);
        }
    }

    /**
     * Plays the huojian images in the rocket rectangle with the same 25-call timing as
     * drawBombEffect, using its own counter. The last call clears cancelable instead of autoPlay.
     */
    public final void drawRocketEffect(Canvas canvas, DeskInfo deskInfo) {
        Rect rect = new Rect(layout.rocketX, layout.rocketY, layout.rocketX + layout.rocketWidth, layout.rocketY + layout.rocketHeight);
        Bitmap bitmap = null;
        this.huojianFrame++;

        // The limits match drawBombEffect: two calls per image from huojian_00 to huojian_11,
        // covering calls 1 to 24.
        if (this.huojianFrame < 3) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_00);
        } else if (this.huojianFrame > 2 && this.huojianFrame < 5) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_01);
        } else if (this.huojianFrame > 4 && this.huojianFrame < 7) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_02);
        } else if (this.huojianFrame > 6 && this.huojianFrame < 9) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_03);
        } else if (this.huojianFrame > 8 && this.huojianFrame < 11) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_04);
        } else if (this.huojianFrame > 10 && this.huojianFrame < 13) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_05);
        } else if (this.huojianFrame > 12 && this.huojianFrame < 15) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_06);
        } else if (this.huojianFrame > 14 && this.huojianFrame < 17) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_07);
        } else if (this.huojianFrame > 16 && this.huojianFrame < 19) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_08);
        } else if (this.huojianFrame > 18 && this.huojianFrame < 21) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_09);
        } else if (this.huojianFrame > 20 && this.huojianFrame < 23) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_10);
        } else if (this.huojianFrame > 22 && this.huojianFrame < 25) {
            bitmap = BitmapLoader.load(this.resources, R.drawable.huojian_11);
        } else if (this.huojianFrame > 24 && this.huojianFrame < 27) {
            // On the 25th call nothing is drawn, the counter restarts, and cancelable is cleared.
            // A further call begins the rocket sequence again.
            this.huojianFrame = 0;
            deskInfo.cancelable = false;
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (Rect) null, rect, this.paint);
        }
    }
}
