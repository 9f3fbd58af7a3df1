/*
 * Drives one table of a three-seat card match. Server messages enter through dispatchMatchCommand,
 * which sends command 1 to dispatchMatchMsg for match-level data and command 8 to dispatchSeatMsg
 * for the deal, bidding and play. Both write into the shared GameState and its drawers. Player
 * input arrives through onTouchEvent and the listener callbacks that the constructor registers;
 * these read the same GameState and hand packets or events to the GameListener given to setSender.
 * Seat 0 is the own player, seat 1 the left view and seat 2 the right view throughout, and
 * drawDesk repaints every layer from that state each frame.
 */
package com.game.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.lantafen.Card;
import com.lantafen.OwnHandListener;
import com.alvotec.ByteUtil;
import com.alvotec.PhaseInfo;
import com.game.info.SessionInfo;
import com.drateria.net.Packet;
import com.drateria.util.AppUtils;
import com.drateria.util.CountdownListener;
import com.drateria.util.CountdownTimer;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import com.game.graphics.ActionButtonListener;
import com.game.graphics.CallScoreListener;
import com.graphics.DrawLayer;
import com.game.graphics.FadeAnimation;
import com.game.graphics.ReliveListener;
import com.game.graphics.ScorePopup;
import com.game.landlord.CardPrompter;
import com.game.landlord.MessageHandler;
import com.game.landlord.PacketBuilder;
import com.game.landlord.PrizeFinder;
import com.game.landlord.SeatInfo;
import com.game.landlord.TypeInfo;
import com.game.player.OwnPlayerView;
import com.game.player.TouchCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cyberix.pk.doudizhu.R;

/**
 * Implements the callback interfaces of its child views, so taps, timeouts, bids and menu picks
 * come straight back to the desk. The constructor registers this instance with each view that
 * exists, and onTouchEvent feeds raw touches into those same views.
 */
public final class MatchDesk implements OwnHandListener, CountdownListener, DeactivateListener, MenuListener, CallScoreListener, com.game.graphics.CountdownListener, ActionButtonListener, ReliveListener, TouchCallback {
    /**
     * The shared model for the table. Each message handler writes into it, each input callback
     * reads flags from it, and drawDesk paints from it. It is built in the constructor from the
     * context.
     */
    public GameState gameState;
    /**
     * The slide-down menu panel. Its listener is this desk, so a release over a selected item
     * comes back through onMenuItem. onTouchEvent and drawDesk drive its opening, open, closing,
     * closed and auto-close states.
     */
    public MenuPanel menuBar;
    /**
     * Carries two separate flags. textActive makes drawDesk paint gameState.errorMessage, which
     * showSystemMessage sets. spriteActive makes it paint gameState.defaultSprite, which the play
     * and hint paths point at a tip image before raising the flag.
     */
    private FadeAnimation messageOverlay;
    private PrizeFinder prizeHelper;
    private MessageHandler msgParser;
    /**
     * PaintFlagsDrawFilter clears no flags (the first argument is 0) and adds anti-aliasing and
     * bitmap filtering. As a result, every bitmap and text that drawDesk puts on the canvas is
     * smoothed without each Paint having to ask for it.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private DrawLayer drawLayer;
    private PacketBuilder packetBuilder;
    /**
     * Keeps the hint rows that promptCards computes on the first hint press. Later presses of the
     * hint button can then step through them with getPromptRow without searching the hand again.
     */
    private CardPrompter deckAnalyzer = new CardPrompter();
    /**
     * Holds the current phase number, the phase total, the phase type and the phase name. Match
     * commands 4 and 81 fill it, and command 7 reads curPhaseType to choose which counts to show.
     */
    private PhaseInfo phaseInfo;
    private MatchInfoView infoPanel;
    /**
     * Receives the 'what' codes 1, 2, 7, 8 and 9, posted from message handling, the record menu
     * item and refreshResult. Because sendMessage only enqueues, their work runs later on the
     * handler's queue rather than inside the current call.
     */
    private Handler handler;
    /**
     * Created on the first match command 22, given this desk as its listener and reused for every
     * later countdown.
     */
    private CountdownTimer timer;
    /**
     * Receives every outgoing packet through onRawData and every game event the desk raises. It is
     * used without a null check, so setSender must run before any message or input that reaches
     * it.
     */
    private GameListener sender;
    Context context;

    /**
     * Each child view is registered only if GameState created it, so a missing view simply gets no
     * callbacks. The helpers are built next and the menu panel last, with this desk as the panel's
     * listener.
     */
    public MatchDesk(Context ctx) {
        this.context = ctx;
        this.gameState = new GameState(this.context);
        this.drawLayer = new DrawLayer();
        if (this.gameState.callScoreDrawer != null) {
            this.gameState.callScoreDrawer.setListener(this);
        }
        if (this.gameState.tipDrawer != null) {
            this.gameState.tipDrawer.setListener(this);
        }
        if (this.gameState.touchHandler != null) {
            this.gameState.touchHandler.cardView.setListener(this);
        }
        if (this.gameState.cardRenderer != null) {
            this.gameState.cardRenderer.setListener(this);
        }
        if (this.gameState.bottomCards != null) {
            this.gameState.bottomCards.setListener(this);
        }
        if (this.gameState.touchHandler != null) {
            this.gameState.touchHandler.touchCallback = this;
        }
        if (this.gameState.menu != null) {
            this.gameState.menu.callback = this;
        }
        this.msgParser = new MessageHandler();
        this.prizeHelper = new PrizeFinder();
        this.packetBuilder = new PacketBuilder();
        this.messageOverlay = new FadeAnimation();
        this.phaseInfo = new PhaseInfo();
        this.handler = new GameMessageHandler(this);
        this.infoPanel = new MatchInfoView(this.context);
        if (this.menuBar != null) {
            MenuPanel menuPanel = this.menuBar;
            if (menuPanel.panelSprite != null) {
                menuPanel.panelSprite.frame = 0;
                menuPanel.panelSprite = null;
            }
            if (menuPanel.closeSprite != null) {
                menuPanel.closeSprite.frame = 0;
                menuPanel.closeSprite = null;
            }
            if (menuPanel.tuoguanSprite != null) {
                menuPanel.tuoguanSprite.frame = 0;
                menuPanel.tuoguanSprite = null;
            }
            if (menuPanel.chatButton != null) {
                menuPanel.chatButton.recycleFrames();
                menuPanel.chatButton = null;
            }
            if (menuPanel.settingButton != null) {
                menuPanel.settingButton.recycleFrames();
                menuPanel.settingButton = null;
            }
            if (menuPanel.recordButton != null) {
                menuPanel.recordButton.recycleFrames();
                menuPanel.recordButton = null;
            }
            if (menuPanel.packButton != null) {
                menuPanel.packButton.recycleFrames();
                menuPanel.packButton = null;
            }
            if (menuPanel.buttons != null) {
                menuPanel.buttons.clear();
                menuPanel.buttons = null;
            }
            this.menuBar = null;
        }
        this.menuBar = new MenuPanel(this.context);
        this.menuBar.listener = this;
    }

    /**
     * Handles command-8 messages, chosen by the message value: the deal (1), bid turns (2), bid
     * results (3), play turns (5), end-of-game data (7 and 8), and several updates passed straight
     * to MessageHandler. Each body is read at fixed positions. A body shorter than the offsets a
     * case reads throws, and dispatchMatchCommand catches that after part of the state may already
     * have changed.
     */
    private void dispatchSeatMsg(int cmdCode, byte[] msgBody) {
        switch (cmdCode) {
            case 1:
                // Only a body whose first byte is 0 is handled. Byte 1 is the card count, and each
                // card follows as two bytes from offset 2, so 17 cards occupy offsets 2 to 35.
                if (msgBody[0] == 0) {
                    MessageHandler msgParser4 = this.msgParser;
                    GameState gameState2 = this.gameState;
                    byte count = msgBody[1];
                    FileLogger.writeLog("牌的数量为 count = " + ((int) count));
                    // The hand view is emptied first, so a repeated deal message replaces the hand
                    // instead of adding to it.
                    gameState2.touchHandler.cardView.clearCards();
                    for (int i = 0; i < count; i++) {
                        // Joins the two bytes with the high byte first. Masking the low byte with
                        // 255 stops a negative byte from sign-extending over the high one; bytes
                        // 0x01 and 0x83 give 0x0183.
                        short value = (short) ((msgBody[(i + 1) * 2] << 8) | (msgBody[((i + 1) * 2) + 1] & 255));
                        Card newcard = new Card(value);
                        gameState2.touchHandler.cardView.addCard(newcard);
                    }
                    gameState2.touchHandler.cardView.setCards(gameState2.touchHandler.cardView.getCards());
                    gameState2.touchHandler.cardView.resetAnimation();
                    gameState2.touchHandler.cardView.arranging = true;
                    gameState2.touchHandler.cardView.arranged = false;
                    // The opponents' hands are shown as 17 cards each, whatever count arrived for
                    // the own hand.
                    gameState2.rightPlayerView.cardView.setCount(17);
                    gameState2.leftPlayerView.cardView.setCount(17);
                    gameState2.touchHandler.cardView.visible = true;
                    gameState2.cardCallScore.setBottomState(1);
                    // Event codes go to the listener as shorts through onCardPlayed. This case
                    // uses 37, bid results in case 3 use 0 to 5, and onLowTime uses 36.
                    this.sender.onCardPlayed((short) 37);
                    return;
                }
                return;
            case 2: {
                MessageHandler msgParser5 = this.msgParser;
                GameState gameState3 = this.gameState;
                // Byte 0 is the seat whose turn it is to bid and byte 1 is the current bid, which
                // is read only for seat 0. Byte 2 is the round time and byte 3 the step time.
                byte prevSeat = msgBody[0];
                if (prevSeat == 0) {
                    byte callScore = msgBody[1];
                    FileLogger.writeLog("叫分基数为: " + ((int) callScore));
                    // Buttons for bids at or below the current one get state 2 and the rest get
                    // state 0. For example, a current bid of 2 leaves only threeButton and
                    // noCallButton at 0. A current bid of 3, or any other value, leaves the
                    // buttons as they were.
                    switch (callScore) {
                        case 0:
                            gameState3.callScoreDrawer.oneButton.setState(0);
                            gameState3.callScoreDrawer.twoButton.setState(0);
                            gameState3.callScoreDrawer.threeButton.setState(0);
                            gameState3.callScoreDrawer.noCallButton.setState(0);
                            break;
                        case 1:
                            gameState3.callScoreDrawer.oneButton.setState(2);
                            gameState3.callScoreDrawer.twoButton.setState(0);
                            gameState3.callScoreDrawer.threeButton.setState(0);
                            gameState3.callScoreDrawer.noCallButton.setState(0);
                            break;
                        case 2:
                            gameState3.callScoreDrawer.oneButton.setState(2);
                            gameState3.callScoreDrawer.twoButton.setState(2);
                            gameState3.callScoreDrawer.threeButton.setState(0);
                            gameState3.callScoreDrawer.noCallButton.setState(0);
                            break;
                        default:
                            break;
                    }
                }
                byte stepTime = msgBody[3];
                byte roundTime = msgBody[2];
                FileLogger.writeLog("in dealMsg2 step_time = " + ((int) stepTime) + " round_time = " + ((int) roundTime));
                // Byte 3 goes to extraSeconds and byte 2 to remainingSeconds, the same pairing
                // that case 5 uses. position selects the seat at which the countdown is drawn.
                gameState3.cardRenderer.extraSeconds = stepTime;
                gameState3.cardRenderer.remainingSeconds = roundTime;
                gameState3.cardRenderer.position = prevSeat;
                gameState3.cardRenderer.visible = true;
                // Action 1 marks a bidding countdown, and onTimeout's action_type 1 turns the call
                // buttons off again. Only seat 0 also gets its call buttons enabled here.
                gameState3.cardRenderer.setAction((byte) 1);
                if (prevSeat == 0) {
                    gameState3.callScoreDrawer.enabled = true;
                    return;
                }
                return;
            }
            case 3: {
                MessageHandler msgParser6 = this.msgParser;
                GameState gameState4 = this.gameState;
                GameListener sender3 = this.sender;
                // Byte 0 is the seat that bid and byte 1 is its bid. The bid selects the image
                // shown at that seat and an even event code: 0 for a pass, 2 for a bid of 1 and 4
                // for a bid of 2. Any other bid value shows nothing and raises no event.
                byte screen_index2 = msgBody[0];
                byte resultType = msgBody[1];
                int allowedType = 2;
                int resId;
                switch (resultType) {
                    case 0:
                        resId = R.drawable.nocallpass;
                        allowedType = 0;
                        break;
                    case 1:
                        resId = R.drawable.yifen;
                        break;
                    case 2:
                        resId = R.drawable.liangfen;
                        allowedType = 4;
                        break;
                    default:
                        allowedType = 0;
                        resId = 0;
                        break;
                }
                if (resId != 0) {
                    // The event code is raised by one when the bidding seat's sex is 1. For
                    // example, if seat 2 bids 2 and rightPlayerView.sex is 1, the right view shows
                    // its image and the listener gets 5.
                    switch (screen_index2) {
                        case 0:
                            gameState4.touchHandler.showToast(resId);
                            if (1 == gameState4.touchHandler.sex) {
                                sender3.onCardPlayed((short) (allowedType + 1));
                                break;
                            } else {
                                sender3.onCardPlayed((short) allowedType);
                                break;
                            }
                        case 2:
                            gameState4.rightPlayerView.showToast(resId);
                            if (1 == gameState4.rightPlayerView.sex) {
                                sender3.onCardPlayed((short) (allowedType + 1));
                                break;
                            } else {
                                sender3.onCardPlayed((short) allowedType);
                                break;
                            }
                        case 1:
                            gameState4.leftPlayerView.showToast(resId);
                            if (1 == gameState4.leftPlayerView.sex) {
                                sender3.onCardPlayed((short) (allowedType + 1));
                                break;
                            } else {
                                sender3.onCardPlayed((short) allowedType);
                                break;
                            }
                        default:
                            break;
                    }
                }
                // The call buttons are turned off after every result, including another seat's, so
                // they stay off until the next case 2 for seat 0.
                gameState4.callScoreDrawer.enabled = false;
                return;
            }
            case 4: {
                MessageHandler msgParser7 = this.msgParser;
                MessageHandler.onPlayedCards(msgBody, this.gameState, this.sender);
                return;
            }
            case 5: {
                MessageHandler msgParser8 = this.msgParser;
                GameState gameState5 = this.gameState;
                // Byte 0 is the seat to play, byte 1 the play type (1 or 2), byte 2 the round time
                // and byte 3 the step time. The seat value also selects the animator's animation.
                byte playSeat = msgBody[0];
                byte playType = msgBody[1];
                byte roundTime2 = msgBody[2];
                byte stepTime2 = msgBody[3];
                int mainType = playSeat;
                gameState5.animator.setAnimation(mainType);
                if (playSeat == 0) {
                    // Type 1 sets mustPlay and gives pass and prompt state 2; type 2 clears
                    // mustPlay and gives them state 0. mustPlay then steers sendOutCards, which
                    // skips the comparison with the last play while mustPlay is set, as well as
                    // the prompt and pass handling in onButtonClick and onTouchReleased.
                    if (1 == playType) {
                        gameState5.touchHandler.mustPlay = true;
                        gameState5.tipDrawer.passButton.setState(2);
                        gameState5.tipDrawer.promptButton.setState(2);
                    } else if (2 == playType) {
                        gameState5.tipDrawer.passButton.setState(0);
                        gameState5.tipDrawer.promptButton.setState(0);
                        gameState5.touchHandler.mustPlay = false;
                    }
                    // Cards may already be raised when the turn arrives, so play and reselect get
                    // state 0 only if something is selected.
                    if (gameState5.touchHandler.cardView.getSelectedCount() > 0) {
                        gameState5.tipDrawer.outcardButton.setState(0);
                        gameState5.tipDrawer.reselectButton.setState(0);
                    } else {
                        gameState5.tipDrawer.outcardButton.setState(2);
                        gameState5.tipDrawer.reselectButton.setState(2);
                    }
                    // Setting arranged opens the two send paths, onSwipeUp and button 3. Setting
                    // selectedCard to -1 and phase to 0 makes the next hint press start a fresh
                    // prompt search.
                    gameState5.touchHandler.arranged = true;
                    gameState5.selectedCard = -1;
                    gameState5.phase = 0;
                } else {
                    // While another seat plays, arranged stays false, which keeps onSwipeUp
                    // and the play button from sending.
                    gameState5.touchHandler.arranged = false;
                    gameState5.touchHandler.mustPlay = false;
                }
                gameState5.cardRenderer.extraSeconds = stepTime2;
                gameState5.cardRenderer.remainingSeconds = roundTime2;
                gameState5.cardRenderer.position = playSeat;
                gameState5.cardRenderer.visible = true;
                // Type 1 shows countdown action 3 and type 2 shows action 2. onTimeout handles
                // both by hiding the tip buttons and restarting the hint cycle. Any other type
                // value keeps the renderer's previous action.
                if (1 == playType) {
                    gameState5.cardRenderer.setAction((byte) 3);
                } else if (2 == playType) {
                    gameState5.cardRenderer.setAction((byte) 2);
                }
                // The play buttons are shown only for the own seat.
                if (playSeat == 0) {
                    gameState5.tipDrawer.visible = true;
                    return;
                }
                return;
            }
            case 6: {
                MessageHandler msgParser9 = this.msgParser;
                MessageHandler.onTurnStart(msgBody, this.gameState, this.sender);
                return;
            }
            case 7: {
                MessageHandler msgParser10 = this.msgParser;
                // After MessageHandler fills the result data, the score popup is created on first
                // use and autoplay and the alarm are cleared. The popup then gets the texts and
                // timestamps before 'what' 1 is posted, which is the same message the record menu
                // item posts.
                MessageHandler.onTableInfo(msgBody, this.gameState, this.sender);
                if (this.gameState.scorePopup == null) {
                    this.gameState.scorePopup = new ScorePopup(this.context);
                }
                this.gameState.touchHandler.autoPlay = 0;
                if (this.gameState.alarmDrawer != null) {
                    this.gameState.alarmDrawer.isAlarmOn = false;
                    this.gameState.alarmDrawer.showRight = false;
                    this.gameState.alarmDrawer.showLeft = false;
                }
                this.gameState.scorePopup.setData(this.gameState.texts, this.gameState.timestamps);
                this.handler.sendEmptyMessage(1);
                if (this.menuBar != null && this.menuBar.recordButton != null) {
                    this.menuBar.recordButton.setState(0);
                    return;
                }
                return;
            }
            case 8: {
                MessageHandler msgParser11 = this.msgParser;
                MessageHandler.onRemainingCards(msgBody, this.gameState);
                // If cards are still in the own hand after the update, they are copied into a list
                // for the animator and started with start(0). The hand view is then cleared.
                if (this.gameState.touchHandler.cardView.getCardCount() > 0) {
                    ArrayList<Card> cards = new ArrayList<>();
                    for (byte i2 = 0; i2 < this.gameState.touchHandler.cardView.getCardCount(); i2++) {
                        cards.add((Card) this.gameState.touchHandler.cardView.getCards().get(i2));
                    }
                    this.gameState.animator.playBottomCards(cards);
                    this.gameState.animator.start((byte) 0);
                    this.gameState.touchHandler.cardView.clearCards();
                    return;
                }
                return;
            }
            case 14: {
                MessageHandler msgParser12 = this.msgParser;
                MessageHandler.onHandCards(msgBody, this.gameState);
                return;
            }
            case 15: {
                MessageHandler msgParser13 = this.msgParser;
                // The multiplier is computed from byte 0 through ByteUtil.powerOfTwo. resetRound
                // puts it back to 1 at each match start.
                this.gameState.cardCallScore.multiplier = ByteUtil.powerOfTwo(msgBody[0]);
                return;
            }
            // Commands 81 to 83 are handled entirely by MessageHandler writing into gameState, and
            // nothing here follows up on them.
            case 81: {
                MessageHandler msgParser14 = this.msgParser;
                MessageHandler.onSeatPlays(msgBody, this.gameState);
                return;
            }
            case 82: {
                MessageHandler msgParser15 = this.msgParser;
                MessageHandler.onBottomCards(msgBody, this.gameState);
                return;
            }
            case 83: {
                MessageHandler msgParser16 = this.msgParser;
                MessageHandler.onPlayResult(msgBody, this.gameState);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Shows a line of text over the table. errorMessage is what drawDesk paints while textActive
     * is set. When a chat view exists, the same line is also appended to its log with a prefix and
     * a newline.
     */
    private void showSystemMessage(String message) {
        this.gameState.errorMessage = message;
        this.messageOverlay.textActive = true;
        if (this.gameState.dealing != null) {
            ChatBubbleView chat = this.gameState.dealing;
            chat.chatLog = new StringBuilder(String.valueOf(chat.chatLog)).append("系统消息:").append(message).append("\n").toString();
        }
    }

    /**
     * Handles command-1 messages, chosen by value: phase and match details, final ranking and
     * prize, player details, scores, autoplay state, timers and chat. Bodies are read at fixed
     * offsets with the ByteUtil and AppUtils readers, and text fields are decoded as GBK.
     */
    private void dispatchMatchMsg(int cmd, byte[] msgBody) {
        switch (cmd) {
            case 1: {
                PrizeFinder prizeHelper1 = this.prizeHelper;
                // Only the int at offset 4 is read, and bytes 0 to 3 are ignored.
                this.gameState.touchHandler.cardWidth = ByteUtil.readInt(msgBody, 4);
                return;
            }
            case 4: {
                PrizeFinder prizeHelper4 = this.prizeHelper;
                PhaseInfo phaseInfo3 = this.phaseInfo;
                MatchInfoView matchInfoView = this.infoPanel;
                // Bytes 0 to 2 are the current phase, the phase total and the phase type. The GBK
                // name takes the rest of the body, so a 13-byte body gives a 10-byte name.
                phaseInfo3.curPhase = msgBody[0];
                phaseInfo3.totalPhase = msgBody[1];
                phaseInfo3.curPhaseType = msgBody[2];
                phaseInfo3.name = AppUtils.readGbkString(msgBody, 3, msgBody.length - 3);
                if (matchInfoView != null) {
                    matchInfoView.setPhaseName(phaseInfo3.name);
                }
                FileLogger.writeLog("curPhase=" + ((int) phaseInfo3.curPhase) + " totalPhase=" + ((int) phaseInfo3.totalPhase) + " curPhaseType=" + phaseInfo3.curPhaseType + " curPhaseName" + phaseInfo3.name);
                return;
            }
            case 5: {
                if (this.gameState.bottomCards != null) {
                    // The third label of the bottom panel is blanked before the ranking is read.
                    this.gameState.bottomCards.labels[2] = "";
                }
                PrizeFinder prizeHelper5 = this.prizeHelper;
                PhaseInfo phaseInfo4 = this.phaseInfo;
                GameListener gameListener = this.sender;
                List history = this.gameState.history;
                String nickname = this.gameState.touchHandler.nickname;
                try {
                    // Byte 0 selects the result kind, the int at 1 is the own place, the int at 5
                    // is the number of entrants, and the GBK text starts at 9. Both ints are read
                    // through AppUtils.readIntLe, unlike the ByteUtil.readInt used in other cases.
                    int selfPlace = AppUtils.readIntLe(msgBody, 1);
                    String strMatchPlace = String.valueOf(selfPlace);
                    // The prize text for this place is looked up in gameState.history, the list
                    // that match command 19 fills.
                    String myPrize = PrizeFinder.findPrize(selfPlace, history);
                    FileLogger.writeLog("1-5selfPlace=" + selfPlace + " 获得名次str = " + strMatchPlace + " 获得奖励 myPrize = " + myPrize);
                    // For example, place 3 of 120 yields text that starts "3名(3/120)!", followed
                    // by the prize line and then the trailing server text.
                    String content = String.valueOf(strMatchPlace) + "名(" + strMatchPlace + "/" + AppUtils.readIntLe(msgBody, 5) + ")!\n   您本场比赛获得奖励：" + myPrize + "\n\n" + AppUtils.readGbkString(msgBody, 9, msgBody.length - 9);
                    FileLogger.writeLog("1-5 奖励---" + content);
                    // Kinds 0 and 1 pass the full text, kind 2 passes only the trailing server
                    // text, and any other kind sends nothing.
                    byte b2 = msgBody[0];
                    if (b2 == 0) {
                        gameListener.onMessage(0, content);
                        return;
                    } else if (b2 == 1) {
                        gameListener.onMessage(1, content);
                        return;
                    } else if (b2 == 2) {
                        gameListener.onMessage(2, AppUtils.readGbkString(msgBody, 9, msgBody.length - 9));
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // If reading fails, for example because the body is too short for these
                    // offsets, the listener still gets kind 2 with a fixed message.
                    FileLogger.writeLog("Exception err in matchover " + e.toString());
                    gameListener.onMessage(2, "比赛已经结束,请退出游戏!");
                    return;
                }
            }
            case 6:
                // The int at 0 becomes the base score and is also passed on through onBid.
                this.gameState.cardCallScore.baseScore = ByteUtil.readInt(msgBody, 0);
                this.sender.onBid(ByteUtil.readInt(msgBody, 0));
                return;
            case 7: {
                PrizeFinder prizeHelper6 = this.prizeHelper;
                PhaseInfo phaseInfo5 = this.phaseInfo;
                GameState gameState2 = this.gameState;
                MatchInfoView matchInfoView2 = this.infoPanel;
                try {
                    // The info text is built as fields separated by '|': phase name, rank and
                    // score first, then two counts whose labels depend on curPhaseType. For
                    // example, type 1 with 30 promoted and 100 entrants appends
                    // "晋级人数:30|截止人数:100|". A type other than 1 to 3 adds neither count.
                    matchInfoView2.phaseText = String.valueOf(phaseInfo5.name) + "|";
                    matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "全场排名:" + gameState2.touchHandler.rank + "|";
                    matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "当前分数:" + gameState2.touchHandler.score + "|";
                    // The ints at 0 and 4 are the two counts, the short at 8 is the remaining
                    // count, and the GBK text from 10 is a suffix kept on the view.
                    int maxPlayers = AppUtils.readIntLe(msgBody, 0);
                    int promotionCount = AppUtils.readIntLe(msgBody, 4);
                    matchInfoView2.remainingCount = AppUtils.readShortLe(msgBody, 8);
                    matchInfoView2.phaseSuffix = AppUtils.readGbkString(msgBody, 10, msgBody.length - 10);
                    if (phaseInfo5.curPhaseType == 1) {
                        matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "晋级人数:" + promotionCount + "|";
                        matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "截止人数:" + maxPlayers + "|";
                    } else if (phaseInfo5.curPhaseType == 2) {
                        matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "晋级人数:" + promotionCount + "|";
                        matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "当前参赛人数:" + maxPlayers + "|";
                    } else if (phaseInfo5.curPhaseType == 3) {
                        matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "末位淘汰人数:" + promotionCount + "|";
                        matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "总人数:" + maxPlayers + "|";
                    }
                    matchInfoView2.phaseText = String.valueOf(matchInfoView2.phaseText) + "还剩桌数:";
                    matchInfoView2.setMode(matchInfoView2.modeShowTip);
                    return;
                } catch (Exception e2) {
                    // If reading fails part-way, phaseText keeps whatever was already appended and
                    // the view falls back to mode 0.
                    FileLogger.writeLog("Exception err in dealMsg7 " + e2.toString());
                    matchInfoView2.setMode((byte) 0);
                    return;
                }
            }
            case 8:
                // Switches the info panel to its waiting mode.
                if (this.infoPanel != null) {
                    this.infoPanel.setMode(this.infoPanel.modeWaiting);
                    return;
                }
                return;
            case 9:
                // Match start. Setting isInitialized makes a pending action-4 timeout from command
                // 10 do nothing. The round counter then advances, autoplay is cleared, the table
                // is reset and 'what' 2 is posted.
                this.gameState.isInitialized = true;
                showSystemMessage("比赛开始了");
                if (this.infoPanel != null) {
                    this.infoPanel.setMode((byte) 0);
                    this.infoPanel.roundNumber++;
                }
                this.gameState.touchHandler.autoPlay = 0;
                resetRound();
                this.handler.sendEmptyMessage(2);
                return;
            case 10:
                // Clears isInitialized and starts a 5-second countdown at seat 0 with action 4. If
                // it runs out before command 9 sets the flag again, onTimeout resets the round and
                // hides both opponents.
                this.gameState.isInitialized = false;
                this.gameState.cardRenderer.extraSeconds = 5;
                this.gameState.cardRenderer.remainingSeconds = 0;
                this.gameState.cardRenderer.position = 0;
                this.gameState.cardRenderer.visible = true;
                this.gameState.cardRenderer.setAction((byte) 4);
                return;
            case 11:
                // The whole body is GBK text and is shown as a system message.
                FileLogger.writeLog("比赛的提示 ：" + ByteUtil.readGbkString(msgBody, 0, msgBody.length));
                showSystemMessage(ByteUtil.readGbkString(msgBody, 0, msgBody.length));
                return;
            case 12: {
                PrizeFinder prizeHelper7 = this.prizeHelper;
                GameState gs2 = this.gameState;
                // Layout: the int at 0 is the state, byte 4 the seat, and a string from byte 5
                // spans len bytes and is read as len - 1 bytes. The score follows at 9 + len, its
                // sign at 13 + len, sex at 14 + len and rank at 15 + len. With len 7, these are
                // 16, 20, 21 and 22.
                byte seat = msgBody[4];
                int bidId = ByteUtil.readInt(msgBody, 0);
                int len = ByteUtil.stringLength(msgBody, 5);
                String nickname2 = ByteUtil.readGbkString(msgBody, 5, len - 1);
                int score_num = ByteUtil.readInt(msgBody, 9 + len);
                FileLogger.writeLog("in dealMsg12 index = " + ((int) seat));
                // A sign byte of 1 negates the score, so a magnitude of 150 becomes -150.
                if (msgBody[13 + len] == 1) {
                    score_num *= -1;
                }
                byte sex = msgBody[14 + len];
                int rank = AppUtils.readIntLe(msgBody, 15 + len);
                switch (seat) {
                    case 0: {
                        gs2.touchHandler.seatIndex = 0;
                        gs2.touchHandler.nickname = nickname2;
                        gs2.touchHandler.rank = rank;
                        gs2.touchHandler.score = score_num;
                        gs2.touchHandler.sex = sex;
                        gs2.touchHandler.state = bidId;
                        gs2.touchHandler.visible = true;
                        OwnPlayerView self = gs2.touchHandler;
                        // The own avatar is chosen here: sex 1 uses men and sex 2 uses women. Any
                        // other value keeps the current image. The opponents pick theirs in
                        // refreshHeadImage.
                        if (1 == self.sex) {
                            self.head.imageId = R.drawable.men;
                        } else if (2 == self.sex) {
                            self.head.imageId = R.drawable.women;
                        }
                        FileLogger.writeLog("player0.sex = " + gs2.touchHandler.sex);
                        return;
                    }
                    // The opponents are filled the same way as seat 0, except that each picks its
                    // avatar through refreshHeadImage.
                    case 2:
                        gs2.rightPlayerView.seatIndex = 0;
                        gs2.rightPlayerView.nickname = nickname2;
                        gs2.rightPlayerView.rank = rank;
                        gs2.rightPlayerView.score = score_num;
                        gs2.rightPlayerView.sex = sex;
                        gs2.rightPlayerView.state = bidId;
                        gs2.rightPlayerView.visible = true;
                        gs2.rightPlayerView.refreshHeadImage();
                        FileLogger.writeLog("rightplayer.sex = " + gs2.rightPlayerView.sex);
                        return;
                    case 1:
                        gs2.leftPlayerView.seatIndex = 0;
                        gs2.leftPlayerView.nickname = nickname2;
                        gs2.leftPlayerView.rank = rank;
                        gs2.leftPlayerView.score = score_num;
                        gs2.leftPlayerView.sex = sex;
                        gs2.leftPlayerView.state = bidId;
                        gs2.leftPlayerView.visible = true;
                        gs2.leftPlayerView.refreshHeadImage();
                        FileLogger.writeLog("leftplayer.sex = " + gs2.leftPlayerView.sex);
                        return;
                    default:
                        return;
                }
            }
            case 13: {
                PrizeFinder prizeHelper8 = this.prizeHelper;
                GameState gs3 = this.gameState;
                // Byte 0 is the seat, the int at 1 the score magnitude, byte 5 the sign (1 means
                // negative) and the int at 6 the rank. Only score and rank change.
                byte seat2 = msgBody[0];
                int score_num2 = ByteUtil.readInt(msgBody, 1);
                if (1 == msgBody[5]) {
                    score_num2 *= -1;
                }
                int rank2 = ByteUtil.readInt(msgBody, 6);
                switch (seat2) {
                    case 0:
                        gs3.touchHandler.score = score_num2;
                        gs3.touchHandler.rank = rank2;
                        return;
                    case 2:
                        gs3.rightPlayerView.score = score_num2;
                        gs3.rightPlayerView.rank = rank2;
                        return;
                    case 1:
                        gs3.leftPlayerView.score = score_num2;
                        gs3.leftPlayerView.rank = rank2;
                        return;
                    default:
                        return;
                }
            }
            case 14: {
                // The short at 0 is the entry count and the short at 2 is a flag. Only flag 1
                // allocates a new array of that size and fills each slot with an empty
                // SessionInfo. Otherwise the array from an earlier message is passed on to be
                // filled again.
                short playerCount = ByteUtil.readShort(msgBody, 0);
                if (ByteUtil.readShort(msgBody, 2) == 1) {
                    if (this.gameState.sessionInfos == null) {
                        this.gameState.sessionInfos = new SessionInfo[playerCount];
                    } else {
                        this.gameState.sessionInfos = null;
                        this.gameState.sessionInfos = new SessionInfo[playerCount];
                    }
                    short deckCount = ByteUtil.readShort(msgBody, 0);
                    for (int i = 0; i < deckCount; i++) {
                        this.gameState.sessionInfos[i] = new SessionInfo();
                    }
                }
                MessageHandler msgParser7 = this.msgParser;
                MessageHandler.onSortList(msgBody, this.gameState.sessionInfos);
                this.sender.onCardsShown(this.gameState.sessionInfos);
                return;
            }
            // The layout is int 0 for the score magnitude, byte 4 for the sign, int 5 for the rank
            // and int 9 for the own seat. Both opponent views get the own seat as totalPlayers.
            case 15: {
                PrizeFinder prizeHelper9 = this.prizeHelper;
                GameState gs4 = this.gameState;
                int score_num3 = ByteUtil.readInt(msgBody, 0);
                byte sign = msgBody[4];
                int rank3 = ByteUtil.readInt(msgBody, 5);
                int my_seat = ByteUtil.readInt(msgBody, 9);
                if (1 == sign) {
                    score_num3 *= -1;
                }
                gs4.touchHandler.score = score_num3;
                gs4.touchHandler.rank = rank3;
                gs4.touchHandler.totalPlayers = my_seat;
                gs4.rightPlayerView.totalPlayers = my_seat;
                gs4.leftPlayerView.totalPlayers = my_seat;
                // The same own-seat int is also passed to the listener through onTurnChanged.
                this.sender.onTurnChanged(ByteUtil.readInt(msgBody, 9));
                return;
            }
            case 16: {
                PrizeFinder prizeHelper10 = this.prizeHelper;
                GameState gs5 = this.gameState;
                // Byte 0 is the seat and byte 1 the autoplay state. onTouchEvent reads the own
                // seat's state: while it is 1, a press goes only to touchHandler.onTouch.
                byte seat3 = msgBody[0];
                FileLogger.writeLog("in dealMsg16  :seat = " + ((int) msgBody[0]) + " state = " + ((int) msgBody[1]));
                switch (seat3) {
                    case 0:
                        gs5.touchHandler.autoPlay = msgBody[1];
                        break;
                    case 2:
                        gs5.rightPlayerView.autoPlay = msgBody[1];
                        break;
                    case 1:
                        gs5.leftPlayerView.autoPlay = msgBody[1];
                        break;
                    default:
                        break;
                }
                // When autoplay ends (state 0) and byte 2 is positive, the seat's countdown
                // restarts with action 50. Byte 2 becomes extraSeconds and byte 3
                // remainingSeconds, the reverse of the byte order in the seat messages.
                if (msgBody[1] == 0) {
                    byte stepTime3 = msgBody[2];
                    byte roundTime3 = msgBody[3];
                    if (stepTime3 > 0) {
                        gs5.cardRenderer.extraSeconds = stepTime3;
                        gs5.cardRenderer.remainingSeconds = roundTime3;
                        gs5.cardRenderer.position = seat3;
                        gs5.cardRenderer.visible = true;
                        gs5.cardRenderer.setAction((byte) 50);
                        return;
                    }
                    return;
                }
                return;
            }
            case 17:
                // The int at 0 replaces the remaining count that match command 7 also sets.
                this.infoPanel.remainingCount = ByteUtil.readInt(msgBody, 0);
                return;
            case 19: {
                MessageHandler msgParser10 = this.msgParser;
                PhaseInfo phaseInfo6 = this.phaseInfo;
                // MessageHandler refills gameState.history, the list that match command 5 searches
                // for the prize. A non-null list is also passed to the listener.
                MessageHandler.onScoreRecord(msgBody, this.gameState.history);
                if (this.gameState.history != null) {
                    this.sender.onCardsDealt(this.gameState.history);
                    return;
                }
                return;
            }
            case 21:
                // The text starts after a 4-byte prefix.
                showSystemMessage(ByteUtil.readGbkString(msgBody, 4, msgBody.length - 4));
                return;
            case 22: {
                // One timer is kept and restarted with each new count, and the bottom panel shows
                // the same starting value. onTick writes later values into the same panel.
                int countdown = ByteUtil.readInt(msgBody, 0);
                FileLogger.writeLog("1-22 time=" + countdown);
                if (this.timer == null) {
                    this.timer = new CountdownTimer();
                    this.timer.setListener(this);
                }
                this.timer.remainingSeconds = countdown;
                this.timer.startCountdown();
                if (this.gameState.bottomCards != null) {
                    this.gameState.bottomCards.setCountdown(countdown);
                    return;
                }
                return;
            }
            case 31: {
                FileLogger.writeLog("复活的消息!");
                // Byte 10 is copied to the menu's countdown. The string from byte 11 is posted to
                // the handler as 'what' 7, so it is processed on the handler's queue.
                byte reviveFlag = msgBody[10];
                if (this.gameState.menu != null) {
                    this.gameState.menu.countdown = reviveFlag;
                }
                Message chatmsg = new Message();
                chatmsg.what = 7;
                chatmsg.obj = ByteUtil.readGbkString(msgBody, 11, ByteUtil.stringLength(msgBody, 11));
                this.handler.sendMessage(chatmsg);
                return;
            }
            case 32: {
                // The string from byte 1 is posted to the handler as 'what' 8.
                Message twomsg = new Message();
                twomsg.what = 8;
                twomsg.obj = ByteUtil.readGbkString(msgBody, 1, ByteUtil.stringLength(msgBody, 1));
                this.handler.sendMessage(twomsg);
                return;
            }
            case 33:
                // No body is read; only 'what' 9 is posted.
                this.handler.sendEmptyMessage(9);
                return;
            case 81: {
                if (this.infoPanel != null) {
                    this.infoPanel.setMode((byte) 0);
                }
                // Byte 0 is the phase type and the name starts at 3. With L from stringLength, the
                // name is read as L - 1 bytes. The bid score is the int at L + 3, a start time in
                // seconds the int at L + 11, a seat the int at L + 15 and the round number a short
                // at L + 19. With L of 5, these are 8, 16, 20 and 24.
                int ph_movie_name_len = ByteUtil.stringLength(msgBody, 3);
                if (this.phaseInfo != null) {
                    this.phaseInfo.curPhaseType = msgBody[0];
                    this.phaseInfo.name = ByteUtil.readGbkString(msgBody, 3, ph_movie_name_len - 1);
                }
                int bidScore = ByteUtil.readInt(msgBody, ph_movie_name_len + 3);
                int previousActionStartTime = ByteUtil.readInt(msgBody, ph_movie_name_len + 11);
                int currentMaxPlayerSeat = ByteUtil.readInt(msgBody, ph_movie_name_len + 15);
                if (this.gameState != null && this.gameState.cardCallScore != null) {
                    this.gameState.cardCallScore.baseScore = bidScore;
                }
                this.sender.onBid(bidScore);
                // The start time is compared with the device clock in whole seconds, so a start 60
                // seconds before now passes 60 to onScoreChanged.
                this.sender.onScoreChanged((int) ((System.currentTimeMillis() / 1000L) - previousActionStartTime));
                this.sender.onTurnChanged(currentMaxPlayerSeat);
                if (this.infoPanel != null) {
                    FileLogger.writeLog("1-81 当前比赛轮次名称：" + ByteUtil.readGbkString(msgBody, 3, ph_movie_name_len - 1));
                    this.infoPanel.setPhaseName(ByteUtil.readGbkString(msgBody, 3, ph_movie_name_len - 1));
                    this.infoPanel.roundNumber = ByteUtil.readShort(msgBody, ph_movie_name_len + 19);
                }
                // Both opponent views are shown at the end, whatever the branches above did.
                this.gameState.leftPlayerView.visible = true;
                this.gameState.rightPlayerView.visible = true;
                return;
            }
            case 250:
                // The raw body goes to the chat view, which parses it itself.
                if (this.gameState.dealing != null) {
                    this.gameState.dealing.onMessage(msgBody);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Hint button handler. gameState.selectedCard holds the number of hint rows (-1 before the
     * first search) and gameState.phase holds the next row to show, so each press raises row phase
     * % count. With 3 rows, presses raise rows 0, 1, 2, 0 and so on. Every press first lowers all
     * cards.
     */
    private void autoPlayCards() {
        FileLogger.writeLog("prompt_count = " + ((int) this.gameState.selectedCard));
        this.gameState.touchHandler.cardView.deselectAll();
        byte hand_count = (byte) this.gameState.touchHandler.cardView.getCardCount();
        Card[] cards = new Card[hand_count];
        for (int i = 0; i < hand_count; i++) {
            cards[i] = new Card();
        }
        // On the first press the prompter gets copies of the hand. The real hand cards are only
        // changed through setRaised.
        if (-1 == this.gameState.selectedCard) {
            this.gameState.phase = 0;
            for (byte pos = 0; pos < hand_count; pos = (byte) (pos + 1)) {
                cards[pos].copyFrom((Card) this.gameState.touchHandler.cardView.getCards().get(pos));
            }
            // classifyCards packs the last play the same way as packSuitFlags: type in the low
            // 16 bits and value in bits 16 to 23. SeatInfo is built from those two parts.
            int typeResult = CardPrompter.classifyCards(this.gameState.cardSlots, (byte) this.gameState.slotIndex);
            SeatInfo lastPlay = new SeatInfo((short) (typeResult & 65535), (byte) ((typeResult >> 16) & 255));
            this.gameState.selectedCard = (byte) deckAnalyzer.promptCards(cards, hand_count, lastPlay);
            if (this.gameState.selectedCard == 0) {
                // nothing in hand can beat the last play: show the tip and pass
                this.gameState.defaultSprite.imageId = this.gameState.meipaiSprite.imageId;
                this.messageOverlay.spriteActive = true;
                onButtonClick(0);
                return;
            }
            // A row ends at its first 0 code, so only the codes before it raise cards. Each code
            // raises the first hand card with that code.
            this.gameState.cardsBuffer = deckAnalyzer.getPromptRow(this.gameState.phase % this.gameState.selectedCard);
            this.gameState.phase = (byte) (this.gameState.phase + 1);
            byte pos2 = 0;
            while (pos2 < this.gameState.cardsBuffer.length && this.gameState.cardsBuffer[pos2] != 0) {
                for (byte index = 0; index < hand_count; index++) {
                    if (this.gameState.cardsBuffer[pos2] == ((Card) this.gameState.touchHandler.cardView.getCards().get(index)).getCode()) {
                        ((Card) this.gameState.touchHandler.cardView.getCards().get(index)).setRaised(true);
                        break;
                    }
                }
                pos2 = (byte) (pos2 + 1);
            }
            return;
        }
        // Later presses reuse the stored rows and move to the next one without searching the hand
        // again.
        if (this.gameState.selectedCard > 0) {
            this.gameState.cardsBuffer = deckAnalyzer.getPromptRow(this.gameState.phase % this.gameState.selectedCard);
            this.gameState.phase = (byte) (this.gameState.phase + 1);
            for (byte pos3 = 0; pos3 < this.gameState.cardsBuffer.length; pos3 = (byte) (pos3 + 1)) {
                for (byte index2 = 0; index2 < hand_count; index2++) {
                    if (this.gameState.cardsBuffer[pos3] == ((Card) this.gameState.touchHandler.cardView.getCards().get(index2)).getCode()) {
                        ((Card) this.gameState.touchHandler.cardView.getCards().get(index2)).setRaised(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Plays the raised cards. The selection is copied and classified, and when following another
     * seat it is compared with gameState.lastPlayInfo. An unrecognised shape or a play that loses
     * the comparison shows the feifa sprite and sends nothing.
     */
    private void sendOutCards() {
        ArrayList selected = this.gameState.touchHandler.cardView.getSelectedCards();
        byte selected_count = (byte) selected.size();
        Card[] cards = new Card[selected_count];
        for (int i = 0; i < selected_count; i++) {
            cards[i] = new Card();
            cards[i].copyFrom((Card) selected.get(i));
        }
        // classifyCards returns the shape in the low 16 bits and the highest value in bits 16 to
        // 23. A shape of 0 is rejected.
        int typeResult = CardPrompter.classifyCards(cards, selected_count);
        short type = (short) (65535 & typeResult);
        byte maxValue = (byte) ((typeResult >> 16) & 255);
        if (type == 0) {
            FileLogger.writeLog("牌型错误!");
            this.gameState.defaultSprite.imageId = this.gameState.feifaSprite.imageId;
            this.messageOverlay.spriteActive = true;
            return;
        }
        // The shape holds three 4-bit fields: bits 12 to 15 are the type, bits 8 to 11 the lowest
        // value and bits 4 to 7 a sub-type. For example, shape 0x1530 with highest value 10 gives
        // type 1, lowest value 5, sub-type 3 and chainLength 10 - 5 + 1 = 6.
        byte typeBits = (byte) ((type >> 12) & 15);
        byte minValue = (byte) ((type >> 8) & 15);
        byte subBits = (byte) ((type >> 4) & 15);
        byte chainLength = (byte) (maxValue - minValue + 1);
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.count = selected_count;
        typeInfo.seat = minValue;
        typeInfo.mainType = typeBits;
        typeInfo.subType = subBits;
        typeInfo.extra = chainLength;
        // when following another player's play, the new play has to beat it
        if (this.gameState.touchHandler.arranged && !this.gameState.touchHandler.mustPlay) {
            boolean ret;
            // masterCode and suitType are derived from the new play's fields by ByteUtil and
            // compared with the last play's stored fields. A last play with main type -32 can't be
            // beaten, and a new master code of -32 beats anything else. A master code of -44 beats
            // every other master code, but needs a greater chainLength to beat another -44. Code
            // -1 and unlisted codes never pass.
            byte masterCode = ByteUtil.getCardCode(typeBits, minValue, subBits);
            byte suitType = ByteUtil.pairCode(typeBits, subBits);
            byte lastMainType = this.gameState.lastPlayInfo.mainType;
            byte lastSubType = this.gameState.lastPlayInfo.subType;
            byte lastChainLength = this.gameState.lastPlayInfo.extra;
            byte lastMinValue = this.gameState.lastPlayInfo.seat;
            if (-32 == lastMainType) {
                ret = false;
            } else if (-32 == masterCode) {
                ret = true;
            } else {
                switch (masterCode) {
                    case -125:
                    case 17:
                    case 34:
                    case 49:
                    case 67:
                    case 98:
                    case 116:
                        // For these codes the play must have the same master code and suit type as
                        // the last play and the same minValue as lastPlayInfo.seat. Its chainLength
                        // must also be greater than lastPlayInfo.extra.
                        ret = masterCode == lastMainType && suitType == lastSubType && minValue == lastMinValue && chainLength > lastChainLength;
                        break;
                    case -44:
                        ret = -44 == lastMainType ? chainLength > lastChainLength : true;
                        break;
                    case -1:
                        ret = false;
                        break;
                    default:
                        ret = false;
                        break;
                }
            }
            if (!ret) {
                this.gameState.defaultSprite.imageId = this.gameState.feifaSprite.imageId;
                this.messageOverlay.spriteActive = true;
                return;
            }
        }
        // The desk leaves the own-turn state before the packet goes out. Clearing arranged blocks
        // a second send from onSwipeUp or the play button until the next turn message sets it
        // again. Setting selectedCard to -1 and phase to 0 restarts the hint cycle.
        this.gameState.tipDrawer.visible = false;
        this.gameState.cardRenderer.reset();
        this.gameState.touchHandler.arranged = false;
        this.gameState.selectedCard = -1;
        this.gameState.phase = 0;
        GameListener gameListener = this.sender;
        PacketBuilder packetBuilder2 = this.packetBuilder;
        // The packet carries the selected cards together with their TypeInfo.
        gameListener.onRawData(PacketBuilder.buildPacket(selected, typeInfo));
        this.gameState.tipDrawer.visible = false;
        this.gameState.cardRenderer.reset();
    }

    /**
     * Clears everything tied to one game: the countdown, the own hand, animations and bottom
     * cards. The multiplier and bottom score go back to 1, the bottom state to 0, and each seat's
     * play count to 0. Match start (command 9) and the action-4 timeout both call it.
     */
    private void resetRound() {
        this.gameState.cardRenderer.visible = false;
        this.gameState.cardRenderer.reset();
        this.gameState.touchHandler.cardView.clearCards();
        this.gameState.animator.reset();
        this.gameState.cardCallScore.bottomCards.cards.clear();
        this.gameState.cardCallScore.multiplier = 1;
        this.gameState.cardCallScore.bottomScore = 1;
        this.gameState.cardCallScore.setBottomState(0);
        this.gameState.touchHandler.playCount = 0;
        this.gameState.rightPlayerView.playCount = 0;
        this.gameState.leftPlayerView.playCount = 0;
    }

    /**
     * A swipe sends cards only during the own turn, while arranged is set; at other times it is
     * ignored.
     */
    @Override
    public final void onSwipeUp() {
        FileLogger.writeLog("in sleek_outcard!");
        if (this.gameState.touchHandler.arranged) {
            sendOutCards();
        }
    }

    /**
     * Sends a choice packet: header size 12, cmd 1 and value 32, then the GameConfig.turnCounter
     * int in data bytes 0 to 3 and the choice in byte 4, so the size ends at 12 + 4 + 1 = 17.
     * ByteUtil.writeInt returns the array that the packet keeps.
     */
    @Override
    public final void onChoice(byte choice) {
        GameListener gameListener = this.sender;
        PacketBuilder packetBuilder2 = this.packetBuilder;
        int userId = GameConfig.turnCounter;
        Packet choicePacket = new Packet();
        choicePacket.marker = -1;
        choicePacket.size = 12;
        choicePacket.cmd = 1;
        choicePacket.value = 32;
        choicePacket.data = ByteUtil.writeInt(choicePacket.data, userId);
        choicePacket.size += 4;
        choicePacket.data[4] = choice;
        choicePacket.size++;
        gameListener.onRawData(ByteUtil.encodeHeader(choicePacket));
    }

    /**
     * Handles only the own seat's countdowns, keyed by the action codes the message handlers set:
     * 1 for bidding, 2 and 3 for play, and 4 for the wait that match command 10 starts. Play
     * timeouts lower the selection and restart the hint cycle only while arranged is still set,
     * and arranged itself is left as it is.
     */
    @Override
    public final void onTimeout(byte action_type, int seat) {
        FileLogger.writeLog("in desk timeOut  type " + ((int) action_type) + "  seat = " + seat);
        if (seat == 0) {
            switch (action_type) {
                case 1:
                    this.gameState.callScoreDrawer.enabled = false;
                    return;
                case 2:
                    if (this.gameState.touchHandler.arranged) {
                        this.gameState.tipDrawer.visible = false;
                        this.gameState.selectedCard = -1;
                        this.gameState.phase = 0;
                        this.gameState.touchHandler.cardView.deselectAll();
                        return;
                    }
                    return;
                case 3:
                    if (this.gameState.touchHandler.arranged) {
                        this.gameState.touchHandler.cardView.deselectAll();
                        this.gameState.tipDrawer.visible = false;
                        this.gameState.selectedCard = -1;
                        this.gameState.phase = 0;
                        return;
                    }
                    return;
                // Runs only if command 9 has not set isInitialized since command 10 started this
                // countdown.
                case 4:
                    if (!this.gameState.isInitialized) {
                        resetRound();
                        this.gameState.rightPlayerView.visible = false;
                        this.gameState.leftPlayerView.visible = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Item -1 is ignored. For any other id, selectedId is cleared first so the same release can't
     * fire again. Each known item then resets its button, closes the panel and notifies the
     * listener. The record item instead posts 'what' 1 when a score popup exists and gets state 2
     * otherwise.
     */
    @Override
    public final void onMenuItem(int id) {
        FileLogger.writeLog("Touch id :" + id);
        if (-1 == id) {
            FileLogger.writeLog("点击的按钮处于不可点击状态");
            return;
        }
        this.menuBar.selectedId = -1;
        switch (id) {
            case 10:
                FileLogger.writeLog("dormerButtonClick 触发聊天按钮！");
                this.menuBar.chatButton.setState(0);
                this.menuBar.enabled = false;
                this.sender.onGameEnd();
                return;
            case 12:
                FileLogger.writeLog("dormerButtonClick 触发设置按钮！");
                this.menuBar.settingButton.setState(0);
                this.menuBar.enabled = false;
                this.sender.onConnectionLost();
                return;
            case 13:
                FileLogger.writeLog("dormerButtonClick 触发战绩按钮！");
                if (this.gameState.scorePopup != null) {
                    this.menuBar.recordButton.setState(0);
                    this.handler.sendEmptyMessage(1);
                } else {
                    this.menuBar.recordButton.setState(2);
                }
                this.menuBar.enabled = false;
                return;
            case 22:
                FileLogger.writeLog("dormerButtonClick 触发背包按钮！");
                this.menuBar.packButton.setState(0);
                this.menuBar.enabled = false;
                this.sender.onRoundReset();
                return;
            default:
                return;
        }
    }

    /**
     * Entry point for server messages. Any exception thrown while a body is read, such as an index
     * past its end, is logged and dropped, so state written before the throw stays. Commands other
     * than 1 and 8 are ignored.
     */
    public final void dispatchMatchCommand(int cmd, int value, byte[] msgBody) {
        try {
            FileLogger.writeLog("in MatchDesk cmd = " + cmd + " value = " + value);
            switch (cmd) {
                case 1:
                    dispatchMatchMsg(value, msgBody);
                    return;
                case 8:
                    dispatchSeatMsg(value, msgBody);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            FileLogger.writeLog("Exception in desk dealmsg err:" + e.toString());
        }
    }

    /**
     * The info panel starts its match display only when greenMatch is false.
     */
    public final void updateInfoPanel(int value, boolean greenMatch) {
        if (!greenMatch && this.infoPanel != null) {
            this.infoPanel.startMatch(value);
        }
    }

    /**
     * Paints in a fixed order, so later layers cover earlier ones: background, system text, bid
     * display, the three player views, tip and call buttons, countdown, animations, bottom panel,
     * info panel, menu, chat, alarm, result, tip sprite and clock. Nothing is drawn while
     * drawLayer is null. Positions and sizes are design coordinates multiplied by
     * GameConfig.touchStartX and touchStartY.
     */
    public final void drawDesk(Canvas canvas) {
        if (this.drawLayer != null) {
            canvas.setDrawFilter(this.drawFilter);
            DrawLayer layer = this.drawLayer;
            GameState gs = this.gameState;
            if (gs != null && gs.backgroundDrawer != null) {
                gs.backgroundDrawer.draw(canvas);
            }
            DrawLayer layer2 = this.drawLayer;
            FadeAnimation overlay = this.messageOverlay;
            String errmsg = this.gameState.errorMessage;
            if (overlay.textActive && errmsg != null) {
                // The text size is 28 times the scale plus 3, so 31 at a scale of 1.0, and the
                // text is drawn at (560, 300) scaled. Flag 1 is Paint.ANTI_ALIAS_FLAG.
                int msize = (int) ((28.0f * GameConfig.touchStartX) + 3.0f);
                Paint paint = new Paint();
                paint.setColor(-1);
                paint.setTextSize((float) msize);
                paint.setFlags(1);
                overlay.drawText(canvas, errmsg, (int) (560.0f * GameConfig.touchStartX), (int) (300.0f * GameConfig.touchStartY), paint);
            }
            DrawLayer layer3 = this.drawLayer;
            GameState gs2 = this.gameState;
            if (gs2 != null && gs2.cardCallScore != null) {
                gs2.cardCallScore.draw(canvas);
            }
            DrawLayer layer4 = this.drawLayer;
            GameState gs3 = this.gameState;
            if (gs3 != null) {
                if (gs3.touchHandler != null) {
                    gs3.touchHandler.draw(canvas);
                }
                if (gs3.rightPlayerView != null) {
                    gs3.rightPlayerView.draw(canvas);
                }
                if (gs3.leftPlayerView != null) {
                    gs3.leftPlayerView.draw(canvas);
                }
            }
            DrawLayer layer5 = this.drawLayer;
            GameState gs4 = this.gameState;
            if (gs4 != null && gs4.tipDrawer != null) {
                gs4.tipDrawer.draw(canvas);
            }
            DrawLayer layer6 = this.drawLayer;
            GameState gs5 = this.gameState;
            if (gs5 != null && gs5.callScoreDrawer != null) {
                gs5.callScoreDrawer.draw(canvas);
            }
            DrawLayer layer7 = this.drawLayer;
            GameState gs6 = this.gameState;
            if (gs6 != null && gs6.cardRenderer != null) {
                gs6.cardRenderer.draw(canvas);
            }
            DrawLayer layer8 = this.drawLayer;
            GameState gs7 = this.gameState;
            if (gs7 != null && gs7.animator != null) {
                gs7.animator.draw(canvas);
            }
            DrawLayer layer9 = this.drawLayer;
            GameState gs8 = this.gameState;
            if (gs8 != null && gs8.bottomCards != null) {
                gs8.bottomCards.draw(canvas);
            }
            DrawLayer layer10 = this.drawLayer;
            MatchInfoView matchTip = this.infoPanel;
            if (matchTip != null) {
                matchTip.draw(canvas);
            }
            DrawLayer layer11 = this.drawLayer;
            MenuPanel mp = this.menuBar;
            if (mp != null) {
                // The menu is drawn in one of three ways: opening or open while enabled, closed
                // with only the close sprite once ready is set, and closing while enabled is false
                // and ready is not yet set.
                if (mp.enabled) {
                    if (mp.initialized) {
                        // opening animation: slide the panel down 20px per frame
                        if (mp.showing) {
                            mp.activeSlotAlt++;
                        }
                        // activeSlotAlt grows by one per frame after the first, giving offsets of
                        // slot * 20 - 100: -100 at slot 0, -40 at slot 3 and 0 at slot 5. At slot
                        // 5 the opening stops and the panel is drawn in place.
                        byte shift_count2 = mp.activeSlotAlt;
                        try {
                            if (mp.panelSprite != null) {
                                mp.panelSprite.offsetY = (short) ((shift_count2 * 20) - 100);
                                mp.panelSprite.draw(canvas);
                            }
                            if (mp.chatButton != null) {
                                canvas.drawBitmap(mp.chatButton.getCurrentBitmap(), mp.chatButton.getOffsetX(), mp.chatButton.getOffsetY() - 100.0f + shift_count2 * 20, null);
                            }
                            if (mp.settingButton != null) {
                                canvas.drawBitmap(mp.settingButton.getCurrentBitmap(), mp.settingButton.getOffsetX(), mp.settingButton.getOffsetY() - 100.0f + shift_count2 * 20, null);
                            }
                            if (mp.recordButton != null) {
                                canvas.drawBitmap(mp.recordButton.getCurrentBitmap(), mp.recordButton.getOffsetX(), mp.recordButton.getOffsetY() - 100.0f + shift_count2 * 20, null);
                            }
                            if (mp.packButton != null) {
                                canvas.drawBitmap(mp.packButton.getCurrentBitmap(), mp.packButton.getOffsetX(), mp.packButton.getOffsetY() - 100.0f + shift_count2 * 20, null);
                            }
                            mp.showing = true;
                            if (shift_count2 == 5) {
                                mp.showing = false;
                                mp.initialized = false;
                            }
                        } catch (Exception e4) {
                            FileLogger.writeLog("Exception in dormerCloseAnimation err:" + e4.toString());
                        }
                    } else {
                        try {
                            if (mp.panelSprite != null) {
                                mp.panelSprite.draw(canvas);
                            }
                            if (mp.chatButton != null) {
                                canvas.drawBitmap(mp.chatButton.getCurrentBitmap(), mp.chatButton.getOffsetX(), mp.chatButton.getOffsetY(), null);
                            }
                            if (mp.settingButton != null) {
                                canvas.drawBitmap(mp.settingButton.getCurrentBitmap(), mp.settingButton.getOffsetX(), mp.settingButton.getOffsetY(), null);
                            }
                            if (mp.recordButton != null) {
                                canvas.drawBitmap(mp.recordButton.getCurrentBitmap(), mp.recordButton.getOffsetX(), mp.recordButton.getOffsetY(), null);
                            }
                            if (mp.packButton != null) {
                                canvas.drawBitmap(mp.packButton.getCurrentBitmap(), mp.packButton.getOffsetX(), mp.packButton.getOffsetY(), null);
                            }
                        } catch (Exception e3) {
                            FileLogger.writeLog("Exception in DrawWindowOpen err:" + e3.toString());
                        }
                    }
                    // the opened panel closes itself after five seconds
                    if (mp.autoClose && System.currentTimeMillis() - mp.timestamp > 5000L) {
                        mp.autoClose = false;
                        mp.enabled = false;
                    }
                } else if (mp.ready) {
                    try {
                        if (mp.closeSprite != null) {
                            mp.closeSprite.draw(canvas);
                        }
                    } catch (Exception e) {
                        FileLogger.writeLog("Exception in DrawWindowClose err:" + e.toString());
                    }
                } else {
                    // closing animation: slide the panel up 20px per frame
                    if (mp.hidden) {
                        mp.activeSlot++;
                    }
                    // Offsets are -slot * 20: -20 at slot 1 and -120 at slot 6. At slot 6 the
                    // closing stops and ready switches drawing to the close sprite.
                    byte shift_count = mp.activeSlot;
                    try {
                        if (mp.panelSprite != null) {
                            mp.panelSprite.offsetY = (short) ((-shift_count) * 20);
                            mp.panelSprite.draw(canvas);
                        }
                        if (mp.chatButton != null) {
                            canvas.drawBitmap(mp.chatButton.getCurrentBitmap(), mp.chatButton.getOffsetX(), mp.chatButton.getOffsetY() - shift_count * 20, null);
                        }
                        if (mp.settingButton != null) {
                            canvas.drawBitmap(mp.settingButton.getCurrentBitmap(), mp.settingButton.getOffsetX(), mp.settingButton.getOffsetY() - shift_count * 20, null);
                        }
                        if (mp.recordButton != null) {
                            canvas.drawBitmap(mp.recordButton.getCurrentBitmap(), mp.recordButton.getOffsetX(), mp.recordButton.getOffsetY() - shift_count * 20, null);
                        }
                        if (mp.packButton != null) {
                            canvas.drawBitmap(mp.packButton.getCurrentBitmap(), mp.packButton.getOffsetX(), mp.packButton.getOffsetY() - shift_count * 20, null);
                        }
                        mp.hidden = true;
                        if (shift_count == 6) {
                            mp.hidden = false;
                            mp.ready = true;
                        }
                    } catch (Exception e2) {
                        FileLogger.writeLog("Exception in dormerCloseAnimation err:" + e2.toString());
                    }
                }
            }
            DrawLayer layer12 = this.drawLayer;
            GameState gs9 = this.gameState;
            if (gs9.dealing != null) {
                gs9.dealing.draw(canvas);
            }
            DrawLayer layer13 = this.drawLayer;
            GameState gs10 = this.gameState;
            if (gs10.alarmDrawer != null) {
                gs10.alarmDrawer.draw(canvas);
            }
            DrawLayer layer15 = this.drawLayer;
            GameState gs11 = this.gameState;
            try {
                if (gs11.resultDrawer != null) {
                    gs11.resultDrawer.draw(canvas);
                }
            } catch (Exception e5) {
                FileLogger.writeLog("Exception in DrawResult err:" + e5.toString());
            }
            // The tip sprite is drawn at gameState.tipLeft and tipTop, with a text size of 27
            // times the scale minus 1, which is 26 at a scale of 1.0.
            if (this.messageOverlay != null && this.messageOverlay.spriteActive) {
                DrawLayer layer14 = this.drawLayer;
                FadeAnimation overlay2 = this.messageOverlay;
                GameState gs12 = this.gameState;
                if (gs12 != null && overlay2.spriteActive) {
                    Paint paint2 = new Paint();
                    paint2.setColor(-1);
                    paint2.setTextSize(GameConfig.touchStartX * 27.0f + 3.0f - 4.0f);
                    paint2.setFlags(1);
                    overlay2.drawSprite(canvas, gs12.defaultSprite, gs12.tipLeft, gs12.tipTop, paint2);
                }
            }
            DrawLayer layer16 = this.drawLayer;
            try {
                // The clock sits at (1220, 710) scaled. Calendar fields 11 and 12 are HOUR_OF_DAY
                // and MINUTE, each padded to two digits, so 9:05 reads "09:05". Any exception here
                // is swallowed, so the rest of the frame is unaffected.
                float posx = GameConfig.touchStartX * 1220.0f;
                float posy = GameConfig.touchStartY * 710.0f;
                Calendar c = Calendar.getInstance();
                byte hour = (byte) c.get(11);
                byte minute = (byte) c.get(12);
                Paint clockPaint = new Paint();
                clockPaint.setTextSize((float) ((int) ((17.0f * GameConfig.touchStartX) + 3.0f)));
                clockPaint.setColor(-1);
                clockPaint.setFlags(1);
                String timeStr;
                if (hour < 10) {
                    timeStr = new StringBuilder(String.valueOf("")).append("0").append(Byte.toString(hour)).append(":").toString();
                } else {
                    timeStr = new StringBuilder(String.valueOf("")).append(Byte.toString(hour)).append(":").toString();
                }
                if (minute < 10) {
                    timeStr = new StringBuilder(String.valueOf(timeStr)).append("0").append(Byte.toString(minute)).toString();
                } else {
                    timeStr = new StringBuilder(String.valueOf(timeStr)).append(Byte.toString(minute)).toString();
                }
                canvas.drawText(timeStr, posx, posy, clockPaint);
            } catch (Exception e6) {
            }
        }
    }

    /**
     * Routes a touch by action code: 0 for down, 1 for up and 2 for move, matching MotionEvent's
     * ACTION_DOWN, ACTION_UP and ACTION_MOVE. Each active control gets the event in turn. Any
     * exception is logged and the event is dropped.
     */
    public final void onTouchEvent(MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case 0:
                    FileLogger.writeLog("in touchDown");
                    if (this.gameState.tipDrawer != null && this.gameState.tipDrawer.visible) {
                        this.gameState.tipDrawer.onTouchDown(x, y);
                    }
                    if (this.gameState.callScoreDrawer != null && this.gameState.callScoreDrawer.enabled) {
                        this.gameState.callScoreDrawer.onTouchDown(x, y);
                    }
                    // While the own seat is on autoplay (state 1), a press goes only to
                    // touchHandler.onTouch and skips the cards, the bottom button and the menu.
                    if (1 == this.gameState.touchHandler.autoPlay) {
                        this.gameState.touchHandler.onTouch((int) x, (int) y);
                        break;
                    }
                    if (this.gameState.touchHandler != null) {
                        this.gameState.touchHandler.cardView.onPress((int) x, (int) y);
                    }
                    if (this.gameState.bottomCards != null) {
                        TabbedHeaderView panel = this.gameState.bottomCards;
                        Rect rect = new Rect();
                        // The button's design rectangle is scaled to screen pixels before the hit
                        // test.
                        rect.set((int) (panel.button.getOffsetX() * GameConfig.touchStartX), (int) (panel.button.getOffsetY() * GameConfig.touchStartY),
                                (int) ((panel.button.getWidth() + panel.button.getOffsetX()) * GameConfig.touchStartX),
                                (int) ((panel.button.getHeight() + panel.button.getOffsetY()) * GameConfig.touchStartY));
                        if (rect.contains((int) x, (int) y)) {
                            panel.button.setState(1);
                            panel.isActive = true;
                        }
                    }
                    if (this.menuBar != null) {
                        MenuPanel dormer2 = this.menuBar;
                        int x3 = (int) x;
                        int y3 = (int) y;
                        // With the panel open, a press outside its window closes it and a press
                        // inside goes to handleTouch. With the panel closed, a press on the close
                        // button opens it, resets its buttons and records the time for the
                        // five-second auto close.
                        if (dormer2.enabled) {
                            Rect rect3 = new Rect();
                            rect3.set(dormer2.windowOpenLeft, dormer2.windowOpenTop, dormer2.windowOpenWidth + dormer2.windowOpenLeft, dormer2.windowOpenHeight + dormer2.windowOpenTop);
                            if (!rect3.contains(x3, y3)) {
                                dormer2.enabled = false;
                                break;
                            }
                            dormer2.handleTouch(x3, y3);
                            break;
                        }
                        Rect rect2 = new Rect();
                        rect2.set(dormer2.closeLeft, dormer2.closeTop, dormer2.closeLeft + dormer2.closeWidth, dormer2.closeTop + dormer2.closeHeight);
                        if (rect2.contains(x3, y3)) {
                            dormer2.resetButtons();
                            dormer2.enabled = true;
                            dormer2.autoClose = true;
                            dormer2.initialized = true;
                            dormer2.ready = false;
                            dormer2.timestamp = System.currentTimeMillis();
                        }
                    }
                    break;
                case 1:
                    if (this.gameState.tipDrawer != null && this.gameState.tipDrawer.visible) {
                        this.gameState.tipDrawer.onTouchUp(x, y);
                    }
                    if (this.gameState.callScoreDrawer != null && this.gameState.callScoreDrawer.enabled) {
                        this.gameState.callScoreDrawer.onTouchUp(x, y);
                    }
                    if (this.gameState.touchHandler != null) {
                        this.gameState.touchHandler.cardView.onRelease((int) x, (int) y);
                    }
                    if (this.gameState.bottomCards != null) {
                        this.gameState.bottomCards.deactivate();
                    }
                    if (this.menuBar != null) {
                        MenuPanel dormer3 = this.menuBar;
                        // On release, the item chosen on press is passed back into onMenuItem, as
                        // long as selectedId is still set.
                        if (dormer3.selectedId != -1) {
                            dormer3.listener.onMenuItem(dormer3.selectedId);
                        }
                    }
                    break;
                case 2:
                    if (this.gameState.tipDrawer != null && this.gameState.tipDrawer.visible) {
                        this.gameState.tipDrawer.onTouchMove(x, y);
                    }
                    if (this.gameState.callScoreDrawer != null && this.gameState.callScoreDrawer.enabled) {
                        this.gameState.callScoreDrawer.onTouchMove(x, y);
                    }
                    if (this.gameState.touchHandler != null) {
                        this.gameState.touchHandler.cardView.onDrag((int) x, (int) y);
                    }
                    if (this.gameState.bottomCards != null) {
                        TabbedHeaderView panel2 = this.gameState.bottomCards;
                        int x22 = (int) x;
                        int y22 = (int) y;
                        // Dragging off the button drops its pressed state and dragging back
                        // restores it, but only while the press that started on it is still
                        // active.
                        if (panel2.isActive) {
                            Rect rect4 = new Rect();
                            rect4.set((int) (panel2.button.getOffsetX() * GameConfig.touchStartX), (int) (panel2.button.getOffsetY() * GameConfig.touchStartY),
                                    (int) ((panel2.button.getWidth() + panel2.button.getOffsetX()) * GameConfig.touchStartX),
                                    (int) ((panel2.button.getHeight() + panel2.button.getOffsetY()) * GameConfig.touchStartY));
                            if (rect4.contains(x22, y22)) {
                                panel2.button.setState(1);
                                panel2.isActive = true;
                            } else {
                                panel2.button.setState(0);
                                panel2.isActive = false;
                            }
                        }
                    }
                    if (this.menuBar != null) {
                        this.menuBar.cancelSelectionIfMoved((int) x, (int) y);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FileLogger.writeLog("err in onTouch:" + e.toString());
        }
    }

    public final void setSender(GameListener listener) {
        this.sender = listener;
    }

    /**
     * Updates the play buttons after the selection changes, and only during the own turn. Play and
     * reselect get state 0 when cards are selected and state 2 when none are. The prompt button's
     * final state depends on mustPlay alone, because the second block overrides the first.
     */
    @Override
    public final void onTouchReleased() {
        if (this.gameState.touchHandler.arranged) {
            if (this.gameState.touchHandler.cardView.getSelectedCount() > 0) {
                this.gameState.tipDrawer.outcardButton.setState(0);
                this.gameState.tipDrawer.promptButton.setState(0);
                this.gameState.tipDrawer.reselectButton.setState(0);
            } else {
                this.gameState.tipDrawer.outcardButton.setState(2);
                this.gameState.tipDrawer.promptButton.setState(2);
                this.gameState.tipDrawer.reselectButton.setState(2);
            }
            if (!this.gameState.touchHandler.mustPlay) {
                this.gameState.tipDrawer.promptButton.setState(0);
            } else {
                this.gameState.tipDrawer.promptButton.setState(2);
            }
        }
    }

    /**
     * Maps the option index to a bid: 0 to 1, 1 to 2, 2 to 3, and 3 or any other value to 0. The
     * call buttons and countdown are turned off before the reply goes out as cmd 8, value 3, with
     * the bid in data byte 0 and a size of 12 + 1 = 13.
     */
    @Override
    public final void onScoreSelected(int opt) {
        FileLogger.writeLog("叫分回调: opt = " + opt);
        int bidValue;
        switch (opt) {
            case 0:
                bidValue = 1;
                break;
            case 1:
                bidValue = 2;
                break;
            case 2:
                bidValue = 3;
                break;
            case 3:
                bidValue = 0;
                break;
            default:
                bidValue = 0;
                break;
        }
        this.gameState.callScoreDrawer.enabled = false;
        this.gameState.cardRenderer.reset();
        GameListener gameListener = this.sender;
        PacketBuilder packetBuilder2 = this.packetBuilder;
        Packet bidResponse = new Packet();
        bidResponse.marker = -1;
        bidResponse.size = 12;
        bidResponse.cmd = 8;
        bidResponse.value = 3;
        bidResponse.data[0] = (byte) bidValue;
        bidResponse.size++;
        gameListener.onRawData(ByteUtil.encodeHeader(bidResponse));
    }

    /**
     * Forwards straight to the listener's onGameStart.
     */
    @Override
    public final void onDeactivated() {
        this.sender.onGameStart();
    }

    /**
     * Option 0 passes by sending buildPacket with no cards. Option 1 reselects and re-enables pass
     * and prompt unless mustPlay is set. Option 2 gives a hint, but only while mustPlay is clear.
     * Option 3 plays the raised cards, but only while arranged is set.
     */
    @Override
    public final void onButtonClick(int opt) {
        FileLogger.writeLog("打牌操作: opt = " + opt);
        switch (opt) {
            case 0: {
                GameListener gameListener = this.sender;
                PacketBuilder packetBuilder2 = this.packetBuilder;
                gameListener.onRawData(PacketBuilder.buildPacket(null, null));
                this.gameState.tipDrawer.visible = false;
                this.gameState.cardRenderer.reset();
                this.gameState.touchHandler.cardView.deselectAll();
                return;
            }
            case 1:
                this.gameState.touchHandler.cardView.clearSelection();
                if (this.gameState.touchHandler.mustPlay) {
                    this.gameState.tipDrawer.passButton.setState(2);
                    this.gameState.tipDrawer.promptButton.setState(2);
                } else {
                    this.gameState.tipDrawer.passButton.setState(0);
                    this.gameState.tipDrawer.promptButton.setState(0);
                }
                this.gameState.tipDrawer.outcardButton.setState(2);
                this.gameState.tipDrawer.reselectButton.setState(2);
                return;
            case 2:
                if (!this.gameState.touchHandler.mustPlay) {
                    autoPlayCards();
                    // If the hint found nothing, autoPlayCards has already passed through option
                    // 0. Otherwise, all four buttons get state 0 once cards are raised.
                    if (this.gameState.touchHandler.cardView.getSelectedCount() > 0) {
                        this.gameState.tipDrawer.passButton.setState(0);
                        this.gameState.tipDrawer.reselectButton.setState(0);
                        this.gameState.tipDrawer.outcardButton.setState(0);
                        this.gameState.tipDrawer.promptButton.setState(0);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (this.gameState.touchHandler.arranged) {
                    sendOutCards();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Raises event code 36 through the listener.
     */
    @Override
    public final void onLowTime() {
        this.sender.onCardPlayed((short) 36);
    }

    /**
     * Autoplay is cleared locally before the packet is sent. The packet has cmd 1, value 16 and
     * the 4-byte turnCounter int, giving a size of 16.
     */
    @Override
    public final void onCancelAutoPlay() {
        FileLogger.writeLog("send cancel autoplay msg");
        this.gameState.touchHandler.autoPlay = 0;
        GameListener gameListener = this.sender;
        PacketBuilder packetBuilder2 = this.packetBuilder;
        int userId = GameConfig.turnCounter;
        Packet cancelPacket = new Packet();
        cancelPacket.marker = -1;
        cancelPacket.size = 12;
        cancelPacket.cmd = 1;
        cancelPacket.value = 16;
        cancelPacket.data = ByteUtil.writeInt(cancelPacket.data, userId);
        cancelPacket.size += 4;
        gameListener.onRawData(ByteUtil.encodeHeader(cancelPacket));
    }

    /**
     * Posts 'what' 2 only when a score popup exists, and resets the countdown renderer whenever it
     * is present.
     */
    public final void refreshResult() {
        if (this.gameState.scorePopup != null) {
            this.handler.sendEmptyMessage(2);
        }
        if (this.gameState.cardRenderer != null) {
            this.gameState.cardRenderer.reset();
        }
    }

    /**
     * Copies each countdown tick into the bottom panel's display.
     */
    @Override
    public final void onTick(int seconds) {
        this.gameState.bottomCards.setCountdown(seconds);
    }
}
