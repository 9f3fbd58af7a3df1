/*
 * Keeps the player's hand as a linked list of cards, lays it out in one horizontal row, draws it
 * and turns touch input into selection changes and play packets. A press goes to updateSelection,
 * which raises the topmost card under the point and records pressedIndex and selectedStartX.
 * dragMove then either raises a contiguous range while the pointer stays in the row, or enters
 * drag mode once the pointer moves above it. onRelease either toggles selection, or validates the
 * selected cards through HandAnalyzer and sends an encoded packet through the GameEventSink. draw
 * runs a deal animation driven by slideTimer, cardSpacing and animStep, or a static pass with
 * selected cards lifted, and much of the state is shared with DeskInfo (canPlay, caption,
 * hintSelected, typeChooserShown, the pattern rows).
 */
package net.cyberix.pk.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import net.cyberix.pk.desk.CommandBuffer;
import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.doudizhu.GameEventSink;
import net.cyberix.pk.doudizhu.HandAnalyzer;
import net.cyberix.pk.doudizhu.R;
import com.game.graphics.FadeAnimation;

/**
 * 牌组行 - 负责绘制一手牌（水平排列），处理选择和拖拽
 */
public final class CardRow {

    /**
     * Supplies the bitmaps and the shared game state this class reads and writes, such as canPlay,
     * caption, hintSelected, patternCount and the pattern rows.
     */
    private DeskInfo table;
    /**
     * Hand in display order: card i is placed at the start x plus i times the spacing, so later
     * cards overlap earlier ones; draw locks on this list for a whole frame.
     */
    private LinkedList<Card> cards = new LinkedList<Card>();
    private Resources resources;
    private int cardWidth = 0;
    private int cardHeight = 0;
    private Rect drawRect;
    private int baseY = 0;
    /**
     * Upper bound on the horizontal step between adjacent cards, so a small hand is not spread
     * across the whole width.
     */
    private final int maxCardSpacing = (int) (GameConfig.scaleX * 144f);
    /**
     * Distance a selected card is drawn above its stored y; the stored y itself, which hit tests
     * use, is not changed.
     */
    private final int liftOffset = (int) (GameConfig.scaleX * GameConfig.liftBase);
    Paint paint = null;
    private CardConfig layout;
    private int rankHeight;
    private int rankWidth;
    private int rankOffsetY;
    private int rankOffsetX;
    private Bitmap selectBitmap;
    private HandAnalyzer ruleChecker;
    private CommandBuffer helper;
    /**
     * x of the card hit by the last press, or -1 when the press missed every card; it anchors the
     * range that dragMove raises.
     */
    private int selectedStartX;
    /**
     * Index of the card hit by the last press; -1 means there is no active press, and onRelease
     * sets it back to -1.
     */
    private int pressedIndex = -1;
    public int dragY;
    private int cardSpacing = 0;
    /**
     * Half the width of the dragged group; dragX and dragY hold the group's top-left corner for
     * the painter.
     */
    public int dragHalfSpan;
    /**
     * Frame counter for the squeeze-and-spread phase of the deal animation, running from 0 up to
     * 13.
     */
    private int animStep = 0;
    public boolean animating = false;
    /**
     * Set once the slide phase has ended; from then on draw runs the spacing phase.
     */
    public boolean animDone = false;
    /**
     * During the slide phase this is the x of the first card and counts down by screenHeight/30
     * per frame from the value set in resetSpacing; after the slide it holds the centred start x.
     */
    private int slideTimer;
    public int dragBaseY;
    public int dragX;
    /**
     * True while selected cards are dragged above the row; draw then paints them through the
     * painter and onRelease treats the release as a play attempt.
     */
    private boolean dragging = false;

    /**
     * Copies card and rank metrics from one CardConfig, loads the selection overlay, and binds the
     * HandAnalyzer to the same table that later holds the pattern results.
     */
    public CardRow(DeskInfo table, Context context) {
        this.table = table;
        resources = context.getResources();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        layout = new CardConfig(context);
        baseY = layout.baseY;
        cardWidth = layout.cardWidth;
        cardHeight = layout.cardHeight;
        rankWidth = layout.rankWidth;
        rankHeight = layout.rankHeight;
        rankOffsetX = layout.rankOffsetX;
        rankOffsetY = layout.rankOffsetY;
        selectBitmap = BitmapLoader.load(resources, R.drawable.select);
        ruleChecker = new HandAnalyzer(table);
        helper = new CommandBuffer();
    }

    /**
     * Draws one card at its stored x but at the y given, so callers can pass a lifted y without
     * moving the card. Layers are painted in this order: face, selection overlay if raised, rank
     * image, suit mark, then an optional frame. Each later bitmap covers the earlier ones.
     */
    private void drawCard(Canvas canvas, Card card, int y) {
        drawRect = new Rect(card.getX(), y, card.getX() + cardWidth, cardHeight + y);
        canvas.drawBitmap(table.frontBitmap, null, drawRect, paint);
        if (card.isRaised()) {
            canvas.drawBitmap(selectBitmap, null, drawRect, paint);
        }
        // Suit 0 uses a half-width rank image 13/10 as tall at half the usual top offset, with
        // rank 15 a further half rankOffsetX to the right. Ranks 13, 14 and, in GAMEWULAIDDZ, 15
        // then get a large mark three fifths of the card size.
        if (card.getSuit() == 0) {
            if (card.getRank() == 15) {
                drawRect = new Rect(card.getX() + rankOffsetX * 3 / 2, rankOffsetY / 2 + y, card.getX() + rankOffsetX * 3 / 2 + rankWidth / 2, rankOffsetY / 2 + y + rankHeight * 13 / 10);
            } else {
                drawRect = new Rect(card.getX() + rankOffsetX, rankOffsetY / 2 + y, card.getX() + rankOffsetX + rankWidth / 2, rankOffsetY / 2 + y + rankHeight * 13 / 10);
            }
            canvas.drawBitmap(BitmapLoader.load(resources, card.getResId()), null, drawRect, paint);
            if (card.getRank() == 13) {
                drawRect = new Rect(card.getX() + layout.markX, rankOffsetY * 4 + y, card.getX() + layout.markX + cardWidth * 3 / 5, rankOffsetY * 4 + y + cardHeight * 3 / 5);
                canvas.drawBitmap(table.bkingBitmap16, null, drawRect, paint);
            }
            if (card.getRank() == 14) {
                drawRect = new Rect(card.getX() + layout.markX, rankOffsetY * 4 + y, card.getX() + layout.markX + cardWidth * 3 / 5, rankOffsetY * 4 + y + cardHeight * 3 / 5);
                canvas.drawBitmap(table.bkingBitmap17, null, drawRect, paint);
            }
            if (GameConfig.gameType == GameType.GAMEWULAIDDZ && card.getRank() == 15) {
                drawRect = new Rect(card.getX() + layout.markX, rankOffsetY * 4 + y, card.getX() + layout.markX + cardWidth * 3 / 5, rankOffsetY * 4 + y + cardHeight * 3 / 5);
                canvas.drawBitmap(table.zhongBitmap, null, drawRect, paint);
            }
        } else {
            // Other suits draw a full-size rank image; suits 1, 2, 4 and 8 each pick their own
            // mark bitmap and box, and any other suit value gets no mark.
            drawRect = new Rect(card.getX() + rankOffsetX, rankOffsetY + y, card.getX() + rankOffsetX + rankWidth, rankOffsetY + y + rankHeight);
            canvas.drawBitmap(BitmapLoader.load(resources, card.getResId()), null, drawRect, paint);
            if (card.getSuit() == 1) {
                drawRect = new Rect(card.getX() + layout.markX, layout.markY1 + y, card.getX() + layout.markX + layout.markWidth1, layout.markY1 + y + layout.markHeight1);
                canvas.drawBitmap(table.fBitmap, null, drawRect, paint);
            } else if (card.getSuit() == 2) {
                drawRect = new Rect(card.getX() + layout.markX2, layout.markY2 + y, card.getX() + layout.markX2 + layout.markWidth2, layout.markY2 + y + layout.markHeight2);
                canvas.drawBitmap(table.mBitmap, null, drawRect, paint);
            } else if (card.getSuit() == 4) {
                drawRect = new Rect(card.getX() + layout.markX, layout.markY4 + y, card.getX() + layout.markX + layout.markWidth4, layout.markY4 + y + layout.markHeight4);
                canvas.drawBitmap(table.hBitmap, null, drawRect, paint);
            } else if (card.getSuit() == 8) {
                drawRect = new Rect(card.getX() + layout.markX, layout.markY2 + y, card.getX() + layout.markX + layout.markWidth8, layout.markY2 + y + layout.markHeight8);
                canvas.drawBitmap(table.bBitmap, null, drawRect, paint);
            }
        }
        // Outside GAMEDDZ a frame is drawn over cards whose bits 16 to 19 equal 1, but only once
        // table.trickList has at least 3 entries. For example, code 0x10305 shifted right by 16 is
        // 1, and 1 % 16 is 1, so that card is framed.
        if (GameConfig.gameType != GameType.GAMEDDZ) {
            int cardValue = card.getCode();
            int suit = (cardValue >> 16) % 16;
            if (suit == 1) {
                if (table.trickList.size() >= 3) {
                    drawRect = new Rect(card.getX(), y, card.getX() + cardWidth, cardHeight + y);
                    canvas.drawBitmap(table.cyberixKuangBitmap, null, drawRect, paint);
                }
            }
        }
    }

    /**
     * Builds a new list of the selected cards in hand order on each call; onRelease calls it many
     * times and gets equal lists as long as no selection changes in between.
     */
    private ArrayList getSelectedCards() {
        ArrayList selected = new ArrayList();
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.get(i);
            if (card.isSelected()) {
                selected.add(card);
            }
        }
        return selected;
    }

    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.get(i);
            if (card.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live list, so callers that add or remove through it change the hand directly.
     */
    public final LinkedList<Card> getCards() {
        return cards;
    }

    /**
     * Does nothing while the type chooser is shown. Raises only the topmost card containing the
     * point and lowers every other card. When no card is hit, selectedStartX stays -1 and
     * pressedIndex keeps its earlier value.
     */
    public final void updateSelection(int x, int y) {
        if (!table.typeChooserShown) {
            int size = cards.size();
            selectedStartX = -1;
            boolean selected = false;
            // Scanning from the end finds the card drawn last, which lies on top where cards
            // overlap.
            for (int i = size - 1; i >= 0; i--) {
                Card card = (Card) cards.get(i);
                Rect rect = new Rect(card.getX(), card.getY(), card.getX() + cardWidth, cardHeight + card.getY());
                if (!selected && rect.contains(x, y)) {
                    pressedIndex = i;
                    card.setRaised(true);
                    selectedStartX = card.getX();
                    selected = true;
                } else {
                    card.setRaised(false);
                }
            }
        }
    }

    /**
     * Does nothing unless a press was recorded. In the row, x is first snapped to the left edge of
     * the topmost card under the pointer. Every card whose rect lies fully inside the span from
     * selectedStartX to that x plus cardWidth is then raised, and the rest are lowered. For
     * example, with selectedStartX 100, snapped x 300 and cardWidth 80, the span is 100 to 380, so
     * cards at x 100 to 300 are raised.
     */
    public final void dragMove(int x, int y, OutCardPainter painter) {
        if (-1 != pressedIndex) {
            dragging = false;
            // Below baseY the pointer is still within the row of cards; above it the gesture
            // becomes a drag.
            if (y > baseY) {
                int size = cards.size();
                for (int i = size - 1; i >= 0; i--) {
                    Card card = (Card) cards.get(i);
                    Rect rect = new Rect(card.getX(), card.getY(), card.getX() + cardWidth, cardHeight + card.getY());
                    if (rect.contains(x, y)) {
                        x = card.getX();
                        break;
                    }
                }
                for (int i = size - 1; i >= 0; i--) {
                    Card card = (Card) cards.get(i);
                    Rect rect = new Rect(card.getX(), card.getY(), card.getX() + cardWidth, cardHeight + card.getY());
                    Rect selRect;
                    // The span is built the same way whether the pointer moved left or right of
                    // the pressed card.
                    if (selectedStartX > x) {
                        selRect = new Rect(x, card.getY(), selectedStartX + cardWidth, cardHeight + card.getY());
                    } else {
                        selRect = new Rect(selectedStartX, card.getY(), x + cardWidth, cardHeight + card.getY());
                    }
                    if (selRect.contains(rect)) {
                        card.setRaised(true);
                    } else {
                        card.setRaised(false);
                    }
                }
            } else if (selectedStartX >= 0 && getSelectedCount() > 0 && !table.typeChooserShown) {
                dragging = true;
                // The group is (n - 1) spacings plus one card width wide, as the painter lays it
                // out; with 3 cards, spacing 30 and width 60, the half span is (60 + 60) / 2 = 60.
                dragHalfSpan = ((getSelectedCount() - 1) * painter.cardSpacing + painter.cardDrawWidth) / 2;
                dragBaseY = painter.cardDrawHeight;
                // The clamp keeps the group within 0 to tableWidth; with tableWidth 800, half span
                // 60 and x 780, dragX is 800 - 120 = 680.
                if (x < dragHalfSpan) {
                    dragX = 0;
                } else if (x > layout.tableWidth - dragHalfSpan) {
                    dragX = layout.tableWidth - 2 * dragHalfSpan;
                } else {
                    dragX = x - dragHalfSpan;
                }
                // The group is drawn dragBaseY above the pointer; near the top edge, dragY is held
                // at dragBaseY itself.
                if (y < dragBaseY) {
                    dragY = dragBaseY;
                } else {
                    dragY = y - dragBaseY;
                }
            }
        }
    }

    /**
     * Acts only when a press is active or the type chooser is shown. A release without a drag
     * toggles selection. A drag release with canPlay set validates the selected cards and may send
     * a play packet. While the chooser is shown, a tap on one of its rows plays that row's
     * pattern. The early returns clear pressedIndex themselves because they skip the reset at the
     * end.
     */
    public final void onRelease(int x, int y, boolean click, GameEventSink sp, FadeAnimation result) {
        if (-1 != pressedIndex || table.typeChooserShown) {
            int size = cards.size();
            if (!dragging) {
                if (click) {
                    // A click runs analyzeHand before the loop below, while the pressed cards are
                    // still raised and their selection is not yet toggled.
                    ruleChecker.analyzeHand(this);
                }
                for (int i = 0; i < size; i++) {
                    Card card = (Card) cards.get(i);
                    if (card.isRaised()) {
                        // When hintSelected is set, raised cards are only lowered and their
                        // selection is left as it is; the flag is cleared right after.
                        if (!table.hintSelected) {
                            card.setSelected(!card.isSelected());
                        }
                        card.setRaised(false);
                    }
                }
                table.hintSelected = false;
                sp.setScore((short) 41);
            } else {
                // With canPlay false nothing is sent, but the out-card button state and dragging
                // are still reset below.
                if (table.canPlay) {
                    int[] buffer = new int[getSelectedCards().size()];
                    int[] compare = new int[getSelectedCards().size()];
                    int comboVal = 0;
                    int suit, rank;
                    // 牌值的第三字节低 4 位为 1 表示癞子
                    for (int i = 0; i < getSelectedCards().size(); i++) {
                        buffer[i] = ((Card) getSelectedCards().get(i)).getCode();
                        // code / 256 / 256 % 16 extracts bits 16 to 19. For code 0x10305: / 256
                        // gives 0x103, / 256 gives 1, and % 16 gives 1, so comboVal grows by one.
                        suit = buffer[i] / 256;
                        rank = suit / 256;
                        rank %= 16;
                        if (rank == 1) {
                            comboVal += 1;
                        }
                    }
                    // A result of 0 is rejected below; the GAMEWULAIDDZ variant also receives this
                    // row, so the whole hand is available to it.
                    int played;
                    if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                        played = ruleChecker.countPlays(table.lastPlayType, getSelectedCards().size(), buffer);
                    } else {
                        played = ruleChecker.countPlaysWithHand(table.lastPlayType, getSelectedCards().size(), buffer, this);
                    }
                    // An empty selection is rejected the same way as an unmatched one: the result
                    // animation is shown and caption is set to "2".
                    if (getSelectedCards().size() == 0) {
                        result.visible = true;
                        table.caption = "2";
                    } else if (getSelectedCards().size() > 0) {
                        if (played == 0) {
                            result.visible = true;
                            table.caption = "2";
                        } else {
                            if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                                // 剩余手牌中若只剩癞子（不足 4 张）且没有普通牌，则不允许出牌
                                boolean valid = true;
                                // The check applies only when some cards stay in hand; playing the
                                // whole hand skips it.
                                if (getSelectedCards().size() < cards.size()) {
                                    int cyberixCount = 0;
                                    for (int k = 0; k < cards.size(); k++) {
                                        if (!((Card) cards.get(k)).isSelected()) {
                                            suit = ((Card) cards.get(k)).getCode() / 256;
                                            rank = suit / 256;
                                            rank %= 16;
                                            if (rank == 1) {
                                                cyberixCount++;
                                            }
                                        }
                                    }
                                    // Exactly 4 leftover cyberix cards are allowed. Otherwise at
                                    // least one unchosen non-cyberix card whose second byte is below
                                    // 16 must remain.
                                    if (cyberixCount > 0 && cyberixCount != 4) {
                                        // For example, 2 unselected cards with bits 16 to 19 equal
                                        // to 1, plus one other card whose second byte is 20, leave
                                        // no qualifying card, so the play is refused. With exactly
                                        // 4 such cards the check is skipped.
                                        boolean hasCyberix = false;
                                        for (int k = 0; k < cards.size(); k++) {
                                            if (!((Card) cards.get(k)).isSelected()) {
                                                suit = ((Card) cards.get(k)).getCode() / 256;
                                                rank = suit / 256;
                                                rank %= 16;
                                                if (rank != 1 && suit % 256 < 16) {
                                                    hasCyberix = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!hasCyberix) {
                                            valid = false;
                                        }
                                    }
                                }
                                // Returning here skips the resets at the end, so dragging and
                                // pressedIndex are cleared here; the out-card button state is left
                                // as it was.
                                if (!valid) {
                                    result.visible = true;
                                    table.caption = "2";
                                    dragging = false;
                                    pressedIndex = -1;
                                    return;
                                }
                            }
                            // With one pattern, row 0 is used: its entries from index 5 on are
                            // copied as the n values to compare, and entry 0 is passed to beats
                            // alongside them.
                            if (table.patternCount == 1) {
                                for (int i = 0; i < getSelectedCards().size(); i++) {
                                    compare[i] = table.patterns[0][i + 5];
                                }
                                boolean beaten = true;
                                // lastPlayType 0 skips the beats check, so any matched pattern may
                                // be played. Otherwise the row must beat table.cardBuffer2 under
                                // lastPlayCount and lastPlayType.
                                if (table.lastPlayType != 0 && !HandAnalyzer.beats(compare, getSelectedCards().size(), table.patterns[0][0], table.cardBuffer2, table.lastPlayCount, table.lastPlayType)) {
                                    result.visible = true;
                                    table.caption = "2";
                                    beaten = false;
                                }
                                if (beaten && table.lastPlayType != 0 && !HandAnalyzer.beats(compare, getSelectedCards().size(), table.patterns[0][0], table.cardBuffer2, table.lastPlayCount, table.lastPlayType)) {
                                    beaten = false;
                                }
                                if (beaten) {
                                    // The packet is built with pattern index 0, encoded by
                                    // BitmapLoader.encodePacket and sent through the sink.
                                    // Clearing canPlay blocks another play until the table sets it
                                    // again.
                                    Packet packet = ruleChecker.buildPacket(buffer, getSelectedCards().size(), comboVal, 0);
                                    CommandBuffer buf = helper;
                                    byte[] sendData = BitmapLoader.encodePacket(packet);
                                    sp.sendPacket(sendData);
                                    table.canPlay = false;
                                }
                            } else if (table.patternCount == 0) {
                                // A nonzero play count with no stored pattern rows is still
                                // rejected.
                                result.visible = true;
                                table.caption = "2";
                            } else if (table.patternCount > 1) {
                                for (int i = 0; i < getSelectedCards().size(); i++) {
                                    compare[i] = table.patterns[table.patternCount - 1][i + 5];
                                }
                                if (table.lastPlayType != 0 && !HandAnalyzer.beats(compare, getSelectedCards().size(), table.patterns[table.patternCount - 1][0], table.cardBuffer2, table.lastPlayCount, table.lastPlayType)) {
                                    result.visible = true;
                                    table.caption = "2";
                                    dragging = false;
                                    pressedIndex = -1;
                                    return;
                                }
                                Packet packet = ruleChecker.buildPacket(buffer, getSelectedCards().size(), comboVal, table.patternCount - 1);
                                CommandBuffer buf = helper;
                                byte[] sendData = BitmapLoader.encodePacket(packet);
                                sp.sendPacket(sendData);
                                table.canPlay = false;
                            }
                        }
                    }
                }
                // Reached by every drag release that does not return early, whether or not a
                // packet went out.
                table.btnOutCard.setState((byte) 0);
                dragging = false;
            }
            // Runs after either branch above whenever the chooser is shown and cards are selected,
            // recomputing the codes and patterns for the current selection.
            if (table.typeChooserShown && getSelectedCards().size() > 0) {
                int[] buffer = new int[getSelectedCards().size()];
                int[] compare = new int[getSelectedCards().size()];
                int comboVal = 0;
                int suit, rank;
                for (int i = 0; i < getSelectedCards().size(); i++) {
                    buffer[i] = ((Card) getSelectedCards().get(i)).getCode();
                    suit = buffer[i] / 256;
                    rank = suit / 256;
                    rank %= 16;
                    if (rank == 1) {
                        comboVal += 1;
                    }
                }
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                    ruleChecker.countPlays(table.lastPlayType, getSelectedCards().size(), buffer);
                } else {
                    ruleChecker.countPlaysWithHand(table.lastPlayType, getSelectedCards().size(), buffer, this);
                }
                // 最多显示 4 个出牌方案，点中哪一行就按该方案出牌
                int count = table.patternCount > 4 ? 4 : table.patternCount;
                for (byte i = 0; i < count; i++) {
                    // Row i is hit-tested at selectBgSprite.y + selectTop + i * (selectRowStep +
                    // selectRowHeight); with y 100, selectTop 20, step 10 and height 40, row 2
                    // spans 220 to 260.
                    if (BitmapLoader.inRect(table.selectBgSprite.x, table.selectBgSprite.y + layout.selectTop + layout.selectRowStep * i + layout.selectRowHeight * i, layout.selectWidth, layout.selectRowHeight, x, y) && buffer.length > 0) {
                        for (int k = 0; k < getSelectedCards().size(); k++) {
                            compare[k] = table.patterns[i][k + 5];
                        }
                        // The pattern index sent is the chooser row i. A row that fails beats
                        // rejects the play and returns early, so pressedIndex is cleared on that
                        // path.
                        if (table.lastPlayType == 0 || HandAnalyzer.beats(compare, getSelectedCards().size(), table.patterns[i][0], table.cardBuffer2, table.lastPlayCount, table.lastPlayType)) {
                            Packet packet = ruleChecker.buildPacket(buffer, getSelectedCards().size(), comboVal, i);
                            CommandBuffer buf = helper;
                            byte[] packetData = BitmapLoader.encodePacket(packet);
                            sp.sendPacket(packetData);
                            table.canPlay = false;
                        } else {
                            result.visible = true;
                            table.caption = "2";
                            pressedIndex = -1;
                            return;
                        }
                    }
                }
            }
            // Ends the press on every path that does not return early.
            pressedIndex = -1;
        }
    }

    /**
     * Holds the lock on the hand list for the whole frame. While animating, the slide phase lowers
     * slideTimer each frame until it reaches 0 or less. From that same frame on, the spacing phase
     * shrinks cardSpacing by a fifth for 7 frames, then grows it by a fifth for 6 frames. On the
     * next frame the animation ends, the hand is sorted and spread full width. Otherwise each card
     * is drawn at its stored position, with selected ones lifted.
     */
    public final void draw(Canvas canvas, OutCardPainter painter) {
        synchronized (cards) {
            if (animating) {
                if (!animDone) {
                    slideTimer -= GameConfig.screenHeight / 30;
                    if (slideTimer <= 0) {
                        animDone = true;
                    }
                }
                if (animDone) {
                    // Integer fifths: shrinking takes 50 to 40, then to 32; growing takes 32 to
                    // 38.
                    if (animStep < 7) {
                        cardSpacing = cardSpacing - cardSpacing / 5;
                        animStep++;
                    } else if (animStep <= 6 || animStep >= 13) {
                        animStep = 0;
                        animating = false;
                        // Once table.trickList has at least 3 entries, sortCards moves special
                        // ranks to the front; before that, natural order is used.
                        if (table.trickList.size() >= 3) {
                            sortCards(cards);
                        } else {
                            Collections.sort(cards);
                        }
                        // The uncapped full-width step is capped just below, as in layoutCards.
                        cardSpacing = (layout.tableWidth - cardWidth) / (cards.size() - 1);
                    } else {
                        cardSpacing = cardSpacing + cardSpacing / 5;
                        animStep++;
                    }
                    if (cardSpacing > maxCardSpacing) {
                        cardSpacing = maxCardSpacing;
                    }
                    // slideTimer now centres the row: for tableWidth 800, cardWidth 80, 10 cards
                    // and spacing 40, the first x is (800 - 80 - 360) / 2 = 180.
                    slideTimer = (layout.tableWidth - cardWidth - (cards.size() - 1) * cardSpacing) / 2;
                }
                for (int i = 0; i < cards.size(); i++) {
                    Card card = (Card) cards.get(i);
                    int y = baseY;
                    // Positions are written back into the cards so later hit tests match what was
                    // drawn.
                    int x = slideTimer + cardSpacing * i;
                    ((Card) cards.get(i)).setX(x);
                    ((Card) cards.get(i)).setY(y);
                    drawCard(canvas, card, y);
                }
            } else {
                // The lift is applied only to the drawn y, so hit tests in updateSelection and
                // dragMove use the unlifted rect.
                for (int i = 0; i < cards.size(); i++) {
                    Card card = (Card) cards.get(i);
                    int y = card.getY();
                    if (card.isSelected()) {
                        y -= liftOffset;
                    }
                    drawCard(canvas, card, y);
                }
                // The dragged group is painted over the row by the painter at dragX and dragY,
                // with one call per selected index.
                if (dragging) {
                    for (int i = 0; i < getSelectedCards().size(); i++) {
                        painter.drawCard(canvas, getSelectedCards(), i, dragX, dragY);
                    }
                }
            }
        }
    }

    /**
     * Sets no positions; the new cards get x and y from layoutCards or from the animation in draw.
     */
    public final void addAllCards(ArrayList list) {
        cards.addAll(list);
    }

    /**
     * Sorts in natural order first, then moves cards whose rank matches table.cyberixCard to the
     * front, keeping their order. In GAMEWULAIDDZ, rank-15 cards go before them in reverse order,
     * since each is added first. i-- rechecks the same index after a removal. The passed list
     * keeps only the unmoved cards, and the result replaces the field whichever list was passed.
     * Both cyberix modes need table.cyberixCard.
     */
    public final void sortCards(LinkedList cards2) {
        LinkedList sorted = new LinkedList();
        Collections.sort(cards2);
        if (GameConfig.gameType == GameType.GAMELAIZIDDZ) {
            for (int i = 0; i < cards2.size(); i++) {
                if (((Card) cards2.get(i)).getRank() == table.cyberixCard.getRank()) {
                    sorted.add((Card) cards2.get(i));
                    cards2.remove(i);
                    i--;
                }
            }
        } else if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
            // Example in GAMEWULAIDDZ, where the natural sort gives ranks 3, c, 15a, 15b and c is
            // table.cyberixCard's rank. 15a is placed first, c is appended, then 15b goes in
            // front, giving 15b, 15a, c, 3. A rank of 15 takes the first branch even if it equals
            // the special rank.
            for (int i = 0; i < cards2.size(); i++) {
                if (((Card) cards2.get(i)).getRank() == 15) {
                    sorted.addFirst((Card) cards2.get(i));
                    cards2.remove(i);
                    i--;
                } else if (((Card) cards2.get(i)).getRank() == table.cyberixCard.getRank()) {
                    sorted.add((Card) cards2.get(i));
                    cards2.remove(i);
                    i--;
                }
            }
        }
        sorted.addAll(cards2);
        // The field now refers to the new list, not to the one passed in.
        cards = sorted;
    }

    public final void addCard(Card card) {
        cards.add(card);
    }

    public final int getCount() {
        return cards.size();
    }

    /**
     * Removes the first card with equal suit and rank, not necessarily the same object, and at
     * most one per call; null or no match leaves the hand unchanged.
     */
    public final void removeCard(Card c) {
        if (c != null) {
            int count = cards.size();
            for (int i = 0; i < count; i++) {
                if (((Card) cards.get(i)).getSuit() == c.getSuit() && ((Card) cards.get(i)).getRank() == c.getRank()) {
                    cards.remove(i);
                    return;
                }
            }
        }
    }

    public final void clear() {
        cards.clear();
    }

    /**
     * Spreads the hand over tableWidth, caps the step at maxCardSpacing, centres the row and puts
     * every card at baseY; an empty hand is left alone. With tableWidth 800, cardWidth 80 and 3
     * cards, the step 360 exceeds a cap of 144, so x starts at (800 - 80 - 288) / 2 = 216.
     */
    public final void layoutCards() {
        int x;
        int count = cards.size();
        if (count != 0) {
            if (count > 1) {
                cardSpacing = (layout.tableWidth - cardWidth) / (count - 1);
                if (cardSpacing > maxCardSpacing) {
                    x = (layout.tableWidth - cardWidth - (count - 1) * maxCardSpacing) / 2;
                    cardSpacing = maxCardSpacing;
                } else {
                    x = (layout.tableWidth - cardWidth - (count - 1) * cardSpacing) / 2;
                }
                for (int i = 0; i < count; i++) {
                    int drawX = x + i * cardSpacing;
                    ((Card) cards.get(i)).setX(drawX);
                    ((Card) cards.get(i)).setY(baseY);
                }
            } else {
                x = (GameConfig.screenHeight - cardWidth) / 2;
                ((Card) cards.get(0)).setX(x);
                ((Card) cards.get(0)).setY(baseY);
            }
        }
    }

    /**
     * Prepares the deal animation: the step is one sixteenth of the free width, and slideTimer
     * starts at screenHeight, from which the slide phase in draw counts down.
     */
    public final void resetSpacing() {
        this.cardSpacing = (layout.tableWidth - cardWidth) / 16;
        this.slideTimer = GameConfig.screenHeight;
    }

}
