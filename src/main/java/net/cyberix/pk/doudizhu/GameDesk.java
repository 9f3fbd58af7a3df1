/*
 * Runs a three-seat card table. Touches, server packets and countdown expiries all change one
 * shared DeskInfo, table, and onDraw paints from its flags on every call. A press starts in
 * onTouchEvent, where ACTION_DOWN marks a button by putting its id in table.lastCard. ACTION_UP
 * then calls onClick, which clears lastCard, acts on the stored id and usually sends a packet
 * through the GameEventSink. onMessage dispatches each server Packet by cmd and often arms the
 * Countdown with an event code that onTimer handles on expiry. setSender must be called before any
 * of these paths sends, and destroy recycles bitmaps and nulls the shared state.
 */
package net.cyberix.pk.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.Gravity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import com.game.graphics.BitmapCache;
import net.cyberix.pk.util.SafeBoxListener;
import net.cyberix.pk.desk.CommandBuffer;
import net.cyberix.pk.desk.DeskMessageHandler;
import net.cyberix.pk.desk.DeskMessageListener;
import net.cyberix.pk.dialog.ChatDialogHolder;
import net.cyberix.pk.dialog.ExitDialogHolder;
import net.cyberix.pk.manager.FailTipManager;
import net.cyberix.pk.manager.HallCommandHandler;
import net.cyberix.pk.manager.ItemManager;
import net.cyberix.pk.manager.JadeBoard;
import net.cyberix.pk.manager.PacketBuilder;
import net.cyberix.pk.manager.PanelListener;
import net.cyberix.pk.manager.QuickItemManager;
import net.cyberix.pk.manager.RoomUiManager;
import net.cyberix.pk.manager.SessionManager;
import net.cyberix.pk.manager.ShareManager;
import net.cyberix.pk.manager.SpeakerMonitor;
import net.cyberix.pk.manager.TipManager;
import net.cyberix.pk.model.Player;
import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardRow;
import net.cyberix.pk.render.CardSprite;
import net.cyberix.pk.render.CountdownAnimation;
import net.cyberix.pk.render.OutCardPainter;
import net.cyberix.pk.render.Packet;
import com.lantafen.CardCountView;
import net.cyberix.pk.render.ScoreDrawer;
import com.game.graphics.Sprite;
import net.cyberix.pk.render.VipBitmaps;
import net.cyberix.pk.widget.AnimationLayer;
import net.cyberix.pk.widget.GameButton;
import net.cyberix.pk.widget.MessageLayer;
import com.game.graphics.FadeAnimation;

/**
 * 游戏处理类
 * 包含所有游戏的状态及业务逻辑
 */
public final class GameDesk implements PanelListener, DeskMessageListener, SafeBoxListener {
  /**
   * 战绩数据
   */
  private long[] times;
  /**
   * progressOne, progressTwo and progressThree are the values the settlement score roll in onDraw
   * shows for seats 0, 1 and 2. Case 9 of onMessage sets them to zero, and each drawn frame moves
   * them toward the absolute final score. The times array above holds the three seat scores
   * captured at that settlement; it stays null until the first one.
   */
  private long progressOne;
  private long progressTwo;
  private long progressThree;

  /**
   * 给服务器发送消息的事件接收器
   */
  private GameEventSink sender;

  /**
   * 解析收到的数据包
   */
  private DeskMessageHandler messageHandler;

  /**
   * 游戏桌面信息
   */
  public DeskInfo table;

  /**
   * Android的Activity环境
   */
  private Context context;

  /**
   * 生成发往服务器的数据包
   */
  private CommandBuffer messageBuilder;

  /**
   * 记录各个窗口大小和位置
   */
  private CardConfig layout;

  /**
   * 托管计时器
   */
  private TrusteeTimer timer;

  /**
   * 画桌面各种元素
   */
  private DeskDrawer drawer;
  /**
   * 记录开始游戏或继续游戏后的等待帧数
   */
  byte waitFrame = 0;
  /**
   * 倒计时
   */
  private Countdown countdown;
  /**
   * 提示框
   */
  private FadeAnimation resultView;
  /**
   * 抗锯齿画笔
   */
  private Paint paint;
  /**
   * 出牌区域显示
   */
  private OutCardPainter handView;
  /**
   * 处理左右侧用户手牌张数和用户信息
   */
  private CardCountView leftPlayerView;
  private CardCountView rightPlayerView;
  /**
   * 当前手牌
   */
  private CardRow cardPile;
  /**
   * 处理斗地主出牌逻辑
   */
  private HandAnalyzer logic;
  /**
   * 消除锯齿
   */
  private DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
          Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  /**
   * 结算分数动画
   */
  private ScoreDrawer scoreRenderer;
  /**
   * 开局倒计时动画
   */
  private CountdownAnimation countdownAnimation;
  /**
   * 会员图标
   */
  private VipBitmaps vipView;

  /**
   * 构造函数
   * 对各个成员变量进行初始化
   * @param ctx
   */
  public GameDesk(Context ctx) {
    // The order matters: table is built from layout, and several of the objects created after it
    // take table in their constructors.
    context = ctx;
    messageHandler = new DeskMessageHandler(context);
    // Parsed packet events from the handler come back to this desk through its DeskMessageListener
    // methods.
    messageHandler.setCallback(this); // 解析data事件
    messageBuilder = new CommandBuffer();
    layout = new CardConfig(context);
    // This one DeskInfo is shared with HandAnalyzer, OutCardPainter, CardRow, RoomUiManager,
    // JadeBoard and HallCommandHandler, so all of them see the same round state.
    table = new DeskInfo(context, layout);
    drawer = new DeskDrawer(context);
    timer = new TrusteeTimer(context);
    countdown = new Countdown();
    // The countdown reports to this desk. onTimer and onReduceTimer read countdown.event to tell
    // which stage is timing: 10 is continue, 20 is bid, 30 is play, 60 is the WULAI call and 80 is
    // doubling.
    countdown.setListener(this);
    resultView = new FadeAnimation();

    // The hand analyzer writes its results, such as patternCount, patterns and hintPlayCount, into
    // table, and onClick and onTimer read them straight after each call.
    logic = new HandAnalyzer(table);
    handView = new OutCardPainter(context, table);
    // CardCountView scales its design-unit position by the match-side factors, which only the day
    // match sets; the lobby desk gives them its own screen scale.
    com.drateria.util.GameConfig.touchStartX = GameConfig.scaleX;
    com.drateria.util.GameConfig.touchStartY = GameConfig.scaleY;
    // Both side badges share layout.badgeY and differ only in their x position, and they read the
    // scale factors set just above.
    leftPlayerView = new CardCountView(layout.leftBadgeX, layout.badgeY, context);
    rightPlayerView = new CardCountView(layout.rightBadgeX, layout.badgeY, context);
    // cardPile is the local player's hand. Touches select, drag and release its cards, and onDraw
    // paints it after the overlay layer.
    cardPile = new CardRow(table, context); // my card
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    this.scoreRenderer = new ScoreDrawer(context);

    countdownAnimation = new CountdownAnimation(context);

    vipView = new VipBitmaps(context);
    // The item manager is looked up with a null Context here and everywhere else in this class.
    ItemManager.getInstance((Context) null).init(); // initroomitem
    // Later RoomUiManager lookups in this class pass null for all four arguments; this call and
    // the next supply the real context, layout, timer and table and register this desk as the
    // panel listener.
    RoomUiManager.getInstance(context, layout, timer, table).reset(); //init ui for chat
    RoomUiManager.getInstance(context, layout, timer, table).setListener(this);
    // The jade board and the hall command handler are bound to the same table, so their updates
    // land in the shared desk state.
    JadeBoard.getInstance().bind(table); // init jadebroad
    HallCommandHandler.getInstance().bind(table);
    ShareManager.getInstance().reset(); // init share

  }

  /**
   * 处理触屏抬起事件,根据点击的区域和游戏状态进行相应的处理
   * @param x
   * @param y
   */
  private void onClick(float x, float y) {
    // The hand gets the release first, with the turn flag, the sender and the tip view, before the
    // avatar and button handling below.
    cardPile.onRelease((int) x, (int) y, table.myTurn, sender, resultView);
    // 选中左右侧玩家区域时显示放大信息
    table.leftPlayerPressed = false;
    // Both press flags are cleared on every release, so an enlarged player panel stays up only
    // while the last release fell on that avatar.
    table.rightPlayerPressed = false;
    // The avatar hit test uses the shared avatar size at each side's own position; onDraw passes
    // these flags to drawLeftPanel and drawRightPanel.
    if (BitmapLoader.inRect(layout.leftAvatarX, layout.leftAvatarY,
            layout.avatarWidth, layout.avatarHeight, x, y)) {
      table.leftPlayerPressed = true;
    }
    if (BitmapLoader.inRect(layout.rightAvatarX, layout.rightAvatarY,
            layout.avatarWidth, layout.avatarHeight, x, y)) {
      table.rightPlayerPressed = true;
    }
    // 选中游戏桌面上的按钮时,发送成功后移除选中标记
    if (-1 != table.lastCard && -1 != table.lastCard) {
      // The pressed id is copied and lastCard is cleared before the switch. Each press therefore
      // acts once, even when its case does nothing for the current game type.
      short type = table.lastCard;
      // fen is the local seat's soundBase. The cases below add fixed offsets to it before passing
      // it to sender.setScore.
      byte fen = table.playerStates[0].soundBase;
      table.lastCard = -1;
      // Ids come from the buttons marked in selectCardAt and onTouchEvent: 1 to 4 are the bid
      // buttons, 5 to 8 the play row, 9 begin, 10 continue, 15 back, 17 to 19 doubling, and 20 to
      // 23 the WULAI call and bid buttons.
      switch (type) {
      case 1:
        /*
         * 不叫
         */
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          // Bidding here uses action code 3 with the bid as the value, so no bid sends 0, one
          // point 1, two points 2 and three points 3. Under any other game type these four ids do
          // nothing.
          table.bidButtonsShown = false;
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 0));
          // No bid passes soundBase unchanged, one point adds 2 and two points add 4; three points
          // calls no setScore.
          sender.setScore((short) (fen));
          table.btnBujiao.setState((byte) 0);
        }

        break;
      case 2:
        /*
         * 1分
         */
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          table.bidButtonsShown = false;
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 1));
          sender.setScore((short) (fen + 2));
          table.btnOne.setState((byte) 0);
        }

        break;
      case 3:
        /*
         * 2分
         */
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          table.bidButtonsShown = false;
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 2));
          sender.setScore((short) (fen + 4));
          table.btnTwo.setState((byte) 0);
        }

        break;
      case 4:
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          table.bidButtonsShown = false;
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 3));
          table.btnThree.setState((byte) 0);
        }
        break;
      case 5:

        /*
         * 不出牌
         */
        if (table.myTurn) {
          // A pass is sent only on the local player's turn. The steps after it undo what the turn
          // had set up: the own out area, the running countdown and any raised cards.
          sender.sendPacket(messageBuilder
                  .buildPass(table.playerStates[0].serverSeat));

          table.myTurn = false;
          table.playButtonsShown = false;
          // 清空自己的出牌区域
          if (table.ownOutCards.size() > 0) {
            // The previous own play is removed from the out area and the bottom row is laid out
            // again, so an empty row is painted.
            table.ownOutCards.clear();
            handView.setBottomCards(table.ownOutCards);
            handView.layoutCards((byte) 0);
          }
          // 停止倒计时
          if (table.playing) {
            // Event 0 is left on the countdown, so onTimer takes no stage action for it until
            // another stage arms it again.
            countdown.stop();
            table.playing = false;
            countdown.event = 0;
          }

          // Selected cards are lowered and deselected, so the hand returns to its resting row
          // after passing.
          for (Card card : (LinkedList<Card>) cardPile.getCards()) {
            if (card.isSelected()) {
              card.setRaised(false);
              card.setSelected(false);
            }
          }
          // The pass button goes back to its normal state.
          table.btnPass.setState((byte) 0);

          // 随机播放一种不出的语音
          if (new Random().nextInt(2) == 0) {
            // Either offset 8 or 10 is added to soundBase, chosen at random with equal odds.
            sender.setScore((short) (fen + 8));
          } else {
            sender.setScore((short) (fen + 10));
          }
        }

        break;
      case 6:
        /*
         * 重选
         */
        table.btnReselect.setState((byte) 0);
        // Reselect lowers every selected card and leaves the hand otherwise unchanged.
        for (Card c : (LinkedList<Card>) cardPile.getCards()) {
          if (c.isSelected()) {

            c.setRaised(false);
            c.setSelected(false);
          }
        }
        // hintCursor back to 0 makes the next hint start again from its first suggestion.
        table.hintCursor = 0;

        break;
      case 7:
        /*
         * 提示
         */
        table.btnPrompt.setState((byte) 0);
        // playHint fills table.hintPlayCount. When it is 0, nothing in hand can follow: caption 1 is
        // shown and a pass is sent with the same clean-up as the pass button.
        logic.playHint(cardPile);

        // A zero count means the analyzer found no play that can follow. The steps below match the
        // pass button, apart from the turn flag, which stays as it was.
        if (table.hintPlayCount == 0) { // 无牌可打
          table.playButtonsShown = false;
          resultView.visible = true;
          table.caption = "1";

          // The own out area is cleared the same way as for a pass.
          if (table.ownOutCards.size() > 0) {
            table.ownOutCards.clear();
            handView.setBottomCards(table.ownOutCards);
            handView.layoutCards((byte) 0);
          }
          if (table.playing) {
            countdown.stop();
            table.playing = false;
            countdown.event = 0;
          }

          for (Card c : (LinkedList<Card>) cardPile.getCards()) {
            if (c.isSelected()) {
              c.setRaised(false);
              c.setSelected(false);
            }
          }

          // The automatic pass packet is sent only after the hand and countdown are reset.
          sender.sendPacket(messageBuilder
                  .buildPass(table.playerStates[0].serverSeat));
          if (new Random().nextInt(2) == 0) {
            sender.setScore((short) (fen + 8));
          } else {
            sender.setScore((short) (fen + 10));
          }
        }
        break;
      case 8:
        /*
         * 出牌
         */
        if (table.myTurn) {

          // 获取选中的牌,放到pickList中
          ArrayList<Card> pickList = new ArrayList<Card>();
          // Only the selected cards are collected, in hand order. An empty selection skips the
          // checks below and only resets the play button.
          for (Card c : (LinkedList<Card>) cardPile.getCards()) {
            if (c.isSelected()) {

              pickList.add(c);

            }

          }
          // selectedCount is what onDraw passes to drawHandCards when the type chooser is shown.
          table.selectedCount = pickList.size();
          // cards holds the raw codes sent to the analyzer; values is filled later from the
          // analyzer's chosen pattern.
          int[] cards = new int[pickList.size()];
          int[] values = new int[pickList.size()];
          // lanxing counts cards whose third byte has a low nibble of 1. For example code
          // 0x00011203 gives 0x00011203 / 65536 = 1, and 1 % 16 = 1, so it is counted. The count
          // goes to buildPacket.
          int lanxing = 0;
          for (int i = 0; i < pickList.size(); i++) {

            cards[i] = pickList.get(i).getCode();

            // (code / 256) / 256 drops the two low bytes, and % 16 keeps the low nibble of what is
            // left.
            if ((((cards[i] / 256) / 256) % 16) == 1) {
              lanxing++;

            }
          }

          // res stays -1 only if neither branch runs, which cannot happen here. The branches read
          // table.patternCount and table.patterns right after the call.
          int res = -1;
          // WULAI also passes the whole hand, so the analyzer can take the unselected cards into
          // account.
          if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
            res = logic.countPlays(table.lastPlayType,
                    pickList.size(), cards);
          } else {
            res = logic.countPlaysWithHand(table.lastPlayType,
                    pickList.size(), cards, cardPile);
          }

          // checkPlay labels the validation block. break checkPlay leaves it and falls through to
          // resetting the play button.
          checkPlay:
          if (pickList.size() > 0) {

            // A zero result means the selection forms no valid play, and caption "2" is shown with
            // the tip view.
            if (res == 0) { // 牌型无
              resultView.visible = true;
              table.caption = "2";
            } else {
              /**
               * 无赖斗地主: 剩下未选的牌中有赖子时,还须有其他小于16的普通牌才能出
               */
              if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
                // flag stays true unless the WULAI leftover rule below fails.
                boolean flag = true;

                // The rule applies only when some cards stay in hand; playing the whole hand skips
                // it.
                if (pickList.size() < cardPile.getCount()) {

                  // dadawang counts the unselected cards whose third-byte low nibble is 1, which
                  // is the same test as lanxing.
                  int dadawang = 0;
                  for (int j = 0; j < cardPile.getCount(); j++) {

                    if (((Card) cardPile.getCards().get(j)).isSelected() == false) {

                      if (((((Card) cardPile.getCards().get(j)).getCode() / 256) / 256)
                              % 16 == 1) {

                        dadawang++;

                      }
                    }

                  }
                  // Holding back one to three such cards needs at least one other unselected card
                  // whose second byte is below 16. For example, two held-back nibble-1 cards and
                  // every other remaining card with a second byte of 16 or more leaves flag false.
                  // Holding back exactly four is allowed.
                  if (dadawang > 0 && dadawang != 4) {
                    flag = false;
                    // This second pass skips the nibble-1 cards and stops at the first normal card
                    // that satisfies the rule.
                    for (int j = 0; j < cardPile.getCount(); j++) {

                      if (((Card) cardPile.getCards().get(j)).isSelected() == false) {
                        if (((((Card) cardPile.getCards().get(j)).getCode() / 256) / 256) % 16 == 1) {
                          continue;
                        }
                        // (code / 256) % 256 is the card's second byte; 15 or lower counts as a
                        // normal card here.
                        if ((((Card) cardPile.getCards().get(j)).getCode() / 256) % 256 < 16) {

                          flag = true;
                          break;
                        }

                      }

                    }

                  }

                }

                // A failed rule shows caption "2" and sends nothing.
                if (!flag) {

                  resultView.visible = true;
                  table.caption = "2";
                  // This unlabeled break leaves the whole switch, so the play-button reset below
                  // is skipped. The pressed-state loop at the end of onClick still returns that
                  // button to state 0.
                  break;

                }
              }

              // Exactly one matching pattern can be sent at once. More than one opens the type
              // chooser, and none shows caption "2".
              if (table.patternCount == 1) {
                // patterns[0] keeps the pattern's type at index 0 and the chosen card values from
                // index 5 onward, one per selected card.
                for (int i = 0; i < pickList.size(); i++) {

                  // Example: with three selected cards, values gets patterns[0][5], [6] and [7].
                  values[i] = table.patterns[0][i + 5];
                }
                /*
                 * 比较两手牌大小
                 */
                if (table.lastPlayType != 0) {

                  // A nonzero lastPlayType means there is a play to follow. The selection must
                  // beat the cards in cardBuffer2 with lastPlayCount and lastPlayType, or caption
                  // "2" is shown and nothing is sent.
                  if (HandAnalyzer.beats(values, pickList
                          .size(), table.patterns[0][0],
                          table.cardBuffer2, table.lastPlayCount,
                          table.lastPlayType) == false) { // 出牌不够大
                    resultView.visible = true;

                    table.caption = "2";
                    break checkPlay;

                  }
                }
                // A zero lastPlayType means the local player leads, and any valid pattern is sent
                // without comparison.
                if (table.lastPlayType != 0) {
                  if (HandAnalyzer.beats(values, pickList
                          .size(), table.patterns[0][0],
                          table.cardBuffer2, table.lastPlayCount,
                          table.lastPlayType)) {
                    // 牌型合法
                    Packet packet = logic.buildPacket(cards, pickList
                            .size(), lanxing, 0);
                    // The packet built from the raw codes and the lanxing count is encoded by
                    // BitmapLoader before sending. After that the play buttons are hidden, the
                    // countdown stops and the turn ends.
                    sender.sendPacket(BitmapLoader.encodePacket(packet));
                    table.playButtonsShown = false;
                    if (table.playing) {
                      countdown.stop();
                      table.playing = false;
                    }
                    table.myTurn = false;
                  }
                } else {
                  // 牌型合法
                  Packet packet = logic.buildPacket(cards, pickList
                          .size(), lanxing, 0);
                  sender.sendPacket(BitmapLoader.encodePacket(packet));
                  table.playButtonsShown = false;
                  if (table.playing) {
                    countdown.stop();
                    table.playing = false;
                  }
                  table.myTurn = false;
                }

              } else if (table.patternCount == 0) {
                // The analyzer accepted the selection but matched no pattern, so caption "2" is
                // shown.
                resultView.visible = true;
                table.caption = "2";

              } else if (table.patternCount > 1) {
                // 匹配到多种牌型,显示牌型选择
                table.typeChooserShown = true;
              }
            }
          }

        }
        // The play button is reset after every outcome that leaves the switch normally.
        table.btnOutCard.setState((byte) 0);

        break;
      case 9:
        /*
         * 开始游戏
         */
        table.hasRun = false;
        // Begin stops any running countdown, sends a ready packet and hides the begin and back
        // buttons. It does not check readySent.
        countdown.stop();
        table.playing = false;
        // The ready packet carries the local server seat.
        sender.sendPacket(messageBuilder
                .buildReady(table.playerStates[0].serverSeat));
        table.startButtonsShown = false;
        table.btnBegin.setVisible(false);
        table.btnBack.setVisible(false);

        // waitingEnter makes onDraw animate the wait text. waitFrame 0 restarts its dot cycle from
        // no dots.
        table.waitingEnter = true;
        // The local ready sprite is shown at once, without waiting for the server.
        waitFrame = 0;
        table.readySprites[0].visible = true;

        break;
      case 10:
        /*
         * 继续游戏
         */
        table.hasRun = false;
        // The continue countdown is stopped before anything else, so onTimer cannot also fire its
        // event 10.
        countdown.stop();
        table.playing = false;

        // readySent is cleared by settlement and set by resetRound. If the next round's reset has
        // already run, the table is not reset again and no second ready is sent.
        if (table.readySent == false) {
          // The short sleep after the reset runs on the calling thread before the ready packet
          // goes out.
          table.reset();
          try {
            Thread.sleep(30);
          } catch (InterruptedException e) {

            e.printStackTrace();
          }

          sender.sendPacket(messageBuilder
                  .buildReady(table.playerStates[0].serverSeat));

        }
        table.btnBegin.setVisible(false);
        table.btnContinue.setVisible(false);
        table.btnBack.setVisible(false);
        table.continueButtonsShown = false;

        // waitingRestart gives the second wait text in onDraw, which shares waitFrame with the
        // enter text.
        table.waitingRestart = true;

        waitFrame = 0;

        countdown.event = 0;
        table.readySprites[0].visible = true;

        break;
      case 15:
        /**
         * 退回大厅
         */
        table.hasRun = false;
        // Back resets its own button and asks the sender to return to the hall; the desk state is
        // left as it is.
        table.btnBack.setState((byte) 0);
        // Nothing else is sent to the server from this case.
        sender.backToHall();
        break;
      case 17:

        // Declining the double hides the double buttons, adds 32 to soundBase for setScore and
        // sends value 0.
        table.doubleButtonsShown = false;
        sender.setScore((short) (fen + 32));
        table.btnChanPass.setState((byte) 0);
        // The action code depends on the game type: 3 for DDZ and LAIZI, 5 for WULAI. Any other
        // type sends nothing.
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 0));

        } else if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          // The WULAI form sends action 5 with the same value 0.
          sender
                  .sendPacket(messageBuilder
                          .buildAction((short) 5,
                                  table.playerStates[0].serverSeat,
                                  0));

        }

        break;
      case 18:
      case 19:
        /*
         * 点击
         */
        table.doubleButtonsShown = false;
        // Ids 18 and 19 both accept the double with value 1, under the same per-type action codes
        // as id 17, and reset btnFanChan.
        table.btnFanChan.setState((byte) 0);
        // No setScore call is made for accepting.
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 1));

        } else if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          sender
                  .sendPacket(messageBuilder
                          .buildAction((short) 5,
                                  table.playerStates[0].serverSeat,
                                  1));

        }

        break;
      case 21:

        /**
         * 无赖斗地主-取消
         */
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          // Cancel works only under WULAI; under other types this press does nothing.
          table.callButtonsShown = false;

          table.btnQuxiao.setState((byte) 0);

          // The WULAI call stage uses action code 8. Cancel sends 1, and the call button in case
          // 20 sends 0 (DeskInfo ids: 20 dianji call, 21 quxiao cancel).
          sender.sendPacket(messageBuilder.buildAction((short) 8,
                  table.playerStates[0].serverSeat, 1));

          // Cancel adds 34 to soundBase, while the call button in case 20 adds 32.
          sender.setScore((short) (fen + 34));

        }
        break;
      case 20:
        /**
         * 无赖斗地主-叫分 皇帝登基
         */
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          // The call button sends value 0 with action 8, the same packet onTimer sends when the
          // event 60 call countdown expires.
          table.callButtonsShown = false;

          table.btnDianji.setState((byte) 0);

          // The local server seat is the packet's seat argument.
          sender.sendPacket(messageBuilder.buildAction((short) 8,
                  table.playerStates[0].serverSeat, 0));

          // This offset matches the one used by the event 60 timeout.
          sender.setScore((short) (fen + 32));

        }

        break;
      case 22:
        /**
         * 无赖斗地主皇帝上殿
         */
        table.bidButtonsShown = false;
        // This bid sends action 3 with value 1 under every game type and adds 51 to soundBase.
        sender.sendPacket(messageBuilder.buildAction((short) 3,
                table.playerStates[0].serverSeat, 1));

        // The bid button goes back to its normal state after sending.
        table.btnJiaofen.setState((byte) 0);

        // Offset 51 is used only by this button.
        sender.setScore((short) (fen + 51));

        break;
      case 23:
        /*
         * 无赖斗地主不叫
         */
        byte dawang = 0;
        // dawang counts cards whose second byte is above 15 and is not 18. For example a hand with
        // second bytes 16, 17 and 18 counts 2.
        for (byte i = 0; i < cardPile.getCount(); i++) {

          // (code / 256) % 256 extracts the second byte.
          if ((((Card) cardPile.getCards().get(i)).getCode() / 256) % 256 > 15
                  && (((Card) cardPile.getCards().get(i)).getCode() / 256) % 256 != 18) {
            dawang++;
          }

        }
        // With exactly two such cards no bid is sent: caption "3" is shown and the bid buttons
        // stay up. onTimer event 20 uses the same count and bids 1 in that case.
        if (dawang == 2) {
          resultView.visible = true;
          table.caption = "3"; // bujiao

        } else {

          // Any other count sends action 3 with value 0 and hides the bid buttons.
          table.bidButtonsShown = false;
          sender.sendPacket(messageBuilder.buildAction((short) 3,
                  table.playerStates[0].serverSeat, 0));
          table.btnBujiao2.setState((byte) 0);
          sender.setScore((short) (fen));
        }
        break;
      default:
        break;
      }

    }
    // 菜单按钮处理

    if (table.tuoguanClicked == true) {
      // The menu flags are set during ACTION_DOWN in onTouchEvent and consumed here on release.
      // Each one closes the menu and clears itself.
      table.menuOpen = false;
      table.tuoguanClicked = false;
      table.btnTuoguan.setState((byte) 0);
      // onTouchEvent clears trusteeship at the start of every event, so a release that reaches
      // here always flips it to true.
      table.trusteeship = !table.trusteeship;
      // Turning trustee on sets the counters to 2, which makes onDraw show the cancel-trustee
      // sprite.
      if (table.trusteeship) {
        // timerSeconds 2 is the short limit the stage handlers check when they arm the countdown.
        table.trusteeCount = 2;
        table.timeoutCount = 2;
        table.timerSeconds = 2;
      } else {
        // Turning it off goes back to the normal 15 second limit and a zero trustee count.
        table.trusteeCount = 0;
        table.timerSeconds = 15;
      }
    }
    // Settings just closes the menu and asks the sender to open its settings view.
    if (table.settingClicked == true) {
      table.menuOpen = false;
      table.settingClicked = false;
      table.btnSetting.setState((byte) 0);
      sender.openSettings();
    }
    // The pack press resets btnSetting's state, not btnPack's; the pressed-state loop below resets
    // btnPack.
    if (table.packClicked == true) {
      table.menuOpen = false;
      table.packClicked = false;
      // The chat popup is toggled only when the room is online and a popup anchor exists;
      // otherwise the press only closes the menu.
      table.btnSetting.setState((byte) 0);

      // A showing popup is dismissed, and a hidden one is shown centred on its anchor.
      if (RoomUiManager.getInstance(null, null, null, null).online
              && ChatDialogHolder.getInstance(null).getAnchor() != null) {
        if (!ChatDialogHolder.getInstance(null).getPopup().isShowing()) {
          ChatDialogHolder.getInstance(null).getPopup().showAtLocation(
                  ChatDialogHolder.getInstance(null).getAnchor(),
                  Gravity.CENTER, 0, 0);
        } else {
          ChatDialogHolder.getInstance(null).getPopup().dismiss();
        }
      }
    }
    // Record calls updateNames with mode 1, the text buffers and the saved scores. Before the
    // first settlement times is null.
    if (table.recordClicked == true) {
      table.menuOpen = false;
      table.recordClicked = false;
      // The record button is forced visible and back to its normal state.
      sender.updateNames(table.textBuffers, 1, times); // 显示精彩战绩
      table.btnRecord.setVisible(true);
      table.btnRecord.setState((byte) 0);
    }
    // Rule only closes the menu here; the rule image was already shown on ACTION_DOWN.
    if (table.ruleClicked) {
      table.menuOpen = false;
      table.ruleClicked = false;
      table.btnRule.setState((byte) 0);

    }
    // Chat passes the local server seat to sender.setLevel.
    if (table.chatClicked == true) {
      table.menuOpen = false;
      table.chatClicked = false;
      table.btnChat.setState((byte) 0);
      // The chat button is reset before that call.
      sender.setLevel(table.playerStates[0].serverSeat);
    }

    // Once the menu is closed, any touch still held by the room UI is released, which covers every
    // menu action above.
    if (!table.menuOpen
            && -1 != RoomUiManager.getInstance(null, null, null, null).touchedId) {
      RoomUiManager.getInstance(null, null, null, null).releaseTouch();
    }
    /*
     * 每次响应一次点击后,将处于按下状态的按钮恢复为普通状态
     */
    for (byte i = 0; i < table.buttonList.size(); i++) {
      GameButton btn = (GameButton) table.buttonList.get(i);
      // Only state 1 is reset, so disabled buttons keep their look.
      if (btn.getState() == 1) {
        btn.setState((byte) 0);
      }
    }

  }

  /**
   * countTrustee(true) is called from onTimer event 0 and countTrustee(false) from ACTION_DOWN.
   * onDraw shows the cancel-trustee sprite while the count is above 1.
   */
  private void countTrustee(boolean agree) {
    // At 0x7F, which is 127 and the largest byte value, the count is set back to 1, so the
    // increment below gives 2 instead of going past it.
    if (0x7F == table.trusteeCount) {
      table.trusteeCount = 1;
    }

    // Agreeing adds one, and disagreeing resets the count to zero. For example, 127 then agree
    // gives 1 then 2.
    if (agree) {
      table.trusteeCount++;
    } else {
      table.trusteeCount = 0;
    }
  }

  /**
   * 选中bottom的某个按钮
   * @param x
   * @param y
   */
  private void selectCardAt(float x, float y) {
    // The play-row buttons sit at buttonList indices 4 to 7, so i starts at 4. The bid buttons are
    // 0 to 3 and the double buttons 16 to 18.
    short i = 4;

    // lastCard is set only while one of the four button groups is shown. Otherwise it is cleared,
    // which also drops a menu id stored earlier in the same ACTION_DOWN.
    if (table.bidButtonsShown || table.playButtonsShown || table.doubleButtonsShown || table.callButtonsShown) {
      // Under DDZ and LAIZI the four bid buttons are searched by index. Under WULAI only
      // btnJiaofen and btnBujiao2 are tested.
      if (table.bidButtonsShown) {
        // 选中叫地主,叫分等按钮
        if ((GameConfig.gameType == GameType.GAMEDDZ)
                || (GameConfig.gameType == GameType.GAMELAIZIDDZ)) {
          // The first visible button under the touch decides: state 2 stops the search, and state
          // 0 becomes pressed.
          for (short k = 0; k < 4; k++) {
            GameButton btn = (GameButton) table.buttonList.get(k);
            if ((btn.isVisible())
                    && BitmapLoader
                    .inRect(btn.getX(), btn
                            .getY(), btn.getWidth(), btn
                            .getHeight(), x, y)) {
              // A button in state 2 takes no press and ends the search.
              if (2 == btn.getState()) {
                break;
              }

              // The pressed button's id is stored for onClick, and state 1 draws it as pressed.
              if (btn.getState() == 0
                      && btn.isVisible()) {
                table.lastCard = btn.getId();
                btn.setState((byte) 1);
                break;
              }
            }
          }
        } else if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          // The two WULAI bid buttons are tested without a visibility check, and a touch on either
          // in state 0 marks it pressed.
          if (BitmapLoader.inRect(table.btnJiaofen.getX(), table.btnJiaofen
                  .getY(), table.btnJiaofen.getWidth(), table.btnJiaofen
                  .getHeight(), x, y)) {
            if (table.btnJiaofen.getState() == 0) {
              table.lastCard = table.btnJiaofen.getId();
              table.btnJiaofen.setState((byte) 1);

            }

          }
          if (BitmapLoader.inRect(table.btnBujiao2.getX(), table.btnBujiao2
                  .getY(), table.btnBujiao2.getWidth(), table.btnBujiao2
                  .getHeight(), x, y)) {
            if (table.btnBujiao2.getState() == 0) {
              table.lastCard = table.btnBujiao2.getId();
              table.btnBujiao2.setState((byte) 1);

            }

          }

        }
      }
      // Play buttons take no press while the type chooser is shown.
      if (table.playButtonsShown && table.typeChooserShown == false) {

        // i keeps its starting value of 4, so the loop covers indices 4 to 7.
        for (; i < 8; i++) {

          // When btnPass is hidden the row is drawn shifted left by layout.playButtonOffset, so
          // the hit box moves too. For example, a button at x 400 with offset 60 is tested from x
          // 340.
          GameButton btn = (GameButton) table.buttonList.get(i);
          // 不出按钮隐藏时,出牌按钮整体左移
          if (btn.isVisible()
                  && (table.btnPass.isVisible()
                  ? BitmapLoader.inRect(btn.getX(), btn.getY(),
                  btn.getWidth(), btn.getHeight(), x, y)
                  : BitmapLoader.inRect(btn.getX() - layout.playButtonOffset,
                  btn.getY(), btn.getWidth(), btn.getHeight(), x, y))) {
            // As with bidding, state 2 stops the search without a press.
            if (2 == btn
                    .getState()) {
              break;
            }

            if (btn
                    .getState() == 0
                    && btn.isVisible()) {
              table.lastCard = btn.getId();
              btn.setState((byte) 1);
              break;
            }
          }
        }
      }
      // The double buttons at indices 16 to 18 are tested without a visibility check.
      if (table.doubleButtonsShown) {
        // The first match in state 0 becomes the pressed button.
        for (int k = 16; k < 19; k++) {
          GameButton btn = (GameButton) table.buttonList.get(k);
          if (BitmapLoader.inRect(btn.getX(), btn.getY(),
                  btn.getWidth(), btn.getHeight(), x, y)) {
            if (2 == btn.getState()) {
              break;
            }

            if (btn.getState() == 0) {
              table.lastCard = btn.getId();
              btn.setState((byte) 1);
              break;
            }
          }
        }
      }
      // The call-stage buttons are only tested under WULAI.
      if (table.callButtonsShown) {
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          if (BitmapLoader.inRect(table.btnQuxiao.getX(), table.btnQuxiao
                  .getY(), table.btnQuxiao.getWidth(), table.btnQuxiao
                  .getHeight(), x, y)) {
            if (table.btnQuxiao.getState() == 0) {
              table.lastCard = table.btnQuxiao.getId();
              table.btnQuxiao.setState((byte) 1);

            }

          }
          if (BitmapLoader.inRect(table.btnDianji.getX(), table.btnDianji
                  .getY(), table.btnDianji.getWidth(), table.btnDianji
                  .getHeight(), x, y)) {
            if (table.btnDianji.getState() == 0) {
              table.lastCard = table.btnDianji.getId();
              table.btnDianji.setState((byte) 1);

            }

          }

        }
      }

    } else {
      // With no stage group shown, nothing stays pressed from this method; the begin, continue and
      // back checks after it in onTouchEvent can still set lastCard.
      table.lastCard = -1;
    }
  }

  /**
   * When the app is in the background and the start countdown animation is pending or running, it
   * is skipped. Any exception is swallowed.
   */
  public final void tickPopup() {

    try {
      // onDraw starts and paints that animation only in the foreground, so this skip keeps it from
      // piling up.
      if (table.inBackground && (countdownAnimation.pending || countdownAnimation.running)) {
        countdownAnimation.skip();
      }
    } catch (Exception err) {
    }
  }

  /**
   * 计时器超时回调
   * 处理游戏中等待时间超时使自动进行下一步的操作(倒计时结束自动出牌等)
   */
  @Override
  public final void onTimer(byte event) {
    // Runs when a countdown expires, and acts only while table.playing is set. Every handled
    // event ends with the countdown stopped and its owner and event cleared. Events: 0 is a
    // trustee step, 10 continue, 20 bid, 30 play, 60 WULAI call, 80 double; any other event only
    // stops the countdown.
    Packet p = new Packet();
    // fen is the local soundBase, used for the setScore offsets in events 60 and 80.
    int fen = table.playerStates[0].soundBase;
    try {
      // Every expiry is logged before the playing check.
      AppLog.log("计时器超时! type = " + event);

      // An expiry while table.playing is false does nothing; handlers that stop the countdown also
      // clear this flag.
      if (table.playing) {
        switch (event) {
        // Event 0 is the trustee step, which only raises the trustee count.
        case 0:
          // 托管
          countTrustee(true);
          break;

        // Event 10 is the continue countdown armed by onUserState. On expiry it always resets the
        // table and sends ready, whatever readySent holds.
        case 10:
          /*
           * 继续游戏
           */

          table.reset();
          // A short pause on the calling thread comes between the reset and the ready packet.
          try {
            Thread.sleep(30);
          } catch (InterruptedException e) {

            e.printStackTrace();
          }
          // After the ready packet is sent, the continue and back buttons are hidden and the
          // restart wait text starts.
          sender.sendPacket(messageBuilder
                  .buildReady(table.playerStates[0].serverSeat));

          table.btnBegin.setVisible(false);
          table.btnContinue.setVisible(false);
          table.btnBack.setVisible(false);
          table.continueButtonsShown = false;
          table.waitingRestart = true;
          waitFrame = 0;
          break;
        // Event 20 is the bid countdown. On expiry the local player bids automatically.
        case 20:
          // 叫地主超时

          if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
            // Under WULAI the same count as button 23 is used: two cards with a second byte above
            // 15 and not 18 make the automatic bid 1; otherwise it is 0.
            byte pp = 0;
            // The count covers every card in hand.
            for (byte i = 0; i < cardPile.getCount(); i++) {

              if ((((Card) cardPile.getCards().get(i)).getCode() / 256) % 256 > 15
                      && (((Card) cardPile.getCards().get(i)).getCode() / 256) % 256 != 18) {
                pp++;
              }

            }
            // Exactly two makes the automatic bid 1, where button 23 would refuse a zero bid.
            if (pp == 2) {
              sender.sendPacket(messageBuilder.buildAction((short) 3,
                      table.playerStates[0].serverSeat, 1));

            } else {
              sender.sendPacket(messageBuilder.buildAction((short) 3,
                      table.playerStates[0].serverSeat, 0));

            }
          } else {

            // Other game types always send no bid on timeout.
            sender.sendPacket(messageBuilder.buildAction((short) 3,
                    table.playerStates[0].serverSeat, 0));
          }

          // Both button rows are hidden after the automatic action.
          table.bidButtonsShown = false;
          table.playButtonsShown = false;
          // Consecutive timeouts escalate: the first gives a 10 second limit, and the second gives
          // 2 seconds and switches trustee on. Any touch resets timeoutCount to 0 in onTouchEvent.
          table.timeoutCount++;
          // For example, two timeouts in a row with no touch between them lead to the 2 second
          // limit.
          if (table.timeoutCount == 1) {

            table.timerSeconds = 10;

          } else if (table.timeoutCount == 2) {
            table.timerSeconds = 2;

            table.trusteeship = true;
          }

          break;
        // Event 30 is the play countdown. After a one second pause on the calling thread, it acts
        // only if the local player still may play and it is still their turn.
        case 30:
          // 出牌倒计时过后处理
          try {
            // The pause comes before the canPlay and myTurn check.
            Thread.sleep(1000);
          } catch (InterruptedException e) {

            e.printStackTrace();
          }

          if (table.canPlay && table.myTurn) {
            // hintCursor goes back to 0 so later hints start over.
            table.hintCursor = 0;
            // A zero lastPlayType means the local player leads and must play something; otherwise
            // the timeout passes.
            if (table.lastPlayType == 0) {

              // Outside WULAI the automatic lead is the last card in the hand list.
              if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
                // layi becomes 1 when that card's third-byte low nibble is 1.
                int layi = 0;

                // The hand list is read before the card is removed, so lastCard is still its final
                // element here.
                Card lastCard = (Card) cardPile.getCards()
                        .get(cardPile.getCards().size() - 1);

                // hasCyberix is set when any card in hand, including the one about to be played,
                // has third-byte nibble 1.
                for (int i = 0; i < cardPile.getCount(); i++) {

                  // This loop only sets hasCyberix; it does not clear it.
                  if (((((Card) cardPile.getCards().get(i)).getCode() / 256) / 256) % 16 == 1) {

                    table.hasCyberix = true;

                  }
                }

                // Only the played card decides layi.
                if ((((lastCard.getCode() / 256) / 256) % 16) == 1) {
                  layi = 1;
                }

                // 自动出最后一张牌
                ArrayList<Card> autoList = new ArrayList<Card>();
                // The single card becomes the new own out area, replacing any earlier play.
                autoList.add(lastCard);
                // 从手牌中删除该打出的牌
                cardPile.getCards().remove(cardPile.getCards().size() - 1);
                // The hand is laid out again after the card is removed, so the gap closes before
                // drawing.
                cardPile.layoutCards();
                if (table.ownOutCards.size() > 0) {
                  table.ownOutCards.clear();

                }
                // The out area is refilled and laid out for the bottom seat.
                table.ownOutCards.addAll(autoList);
                handView.setBottomCards(table.ownOutCards);
                handView.layoutCards((byte) 0);

                // The packet is filled field by field here instead of coming from buildPacket.
                // data[0] is layi, data[4] is the card's top byte (code >> 24), and bytes 24 to 27
                // are filled only in the nibble-1 case.
                p.cmd = 7;
                p.index = (-1);
                p.target = table.playerStates[0].serverSeat;
                p.valueB = 2;
                p.data[0] = (byte) layi;
                p.data[1] = (byte) 1;
                p.data[2] = (byte) 1;
                p.data[3] = (byte) 0;
                // code >> 24 is the highest byte of the card code.
                p.data[4] = (byte) (lastCard.getCode() >> 24);

                // Both layi and hasCyberix must be set for bytes 24 to 27 to be written;
                // cyberixCard is read only then.
                if (layi > 0) {
                  if (table.hasCyberix) {
                    // For a lanxing card, data[24] packs the cyberix card's second byte into the
                    // high nibble and adds the played card's low byte. Second byte 5 and low byte
                    // 3 give 5 * 16 + 3 = 83. data[25] to data[27] carry the card's second, third
                    // and top bytes.
                    p.data[24] = (byte) (table.cyberixCard.getCode() / 256 % 256 * 16
                            + lastCard.getCode() % 256);
                    p.data[25] = (byte) (lastCard.getCode() / 256 % 256);
                    p.data[26] = (byte) (lastCard.getCode() / 65536 % 256);
                    p.data[27] = (byte) (lastCard.getCode() / 256 / 256 / 256);
                  }
                }
                sender.sendPacket(BitmapLoader.encodePacket(p));

                table.myTurn = false;
              } else {
                // Under WULAI the analyzer's hint cards are played instead. An empty or null hint
                // sends nothing, and the turn flag stays set.
                table.typeChooserShown = false;
                // 无赖斗地主-自动出提示的牌
                ArrayList<Card> pickList = logic.findHintCards(this.cardPile);
                // Each hint card's code goes into cards, and nibble-1 cards are counted for
                // buildPacket as in onClick.
                if (pickList != null && pickList.size() > 0) {
                  // cards and values are sized to the hint.
                  int cards[] = new int[pickList.size()];
                  int values[] = new int[pickList.size()];
                  // lanxing is counted the same way as in the play button case.
                  int lanxing = 0;
                  for (int i = 0; i < pickList.size(); i++) {
                    cards[i] = pickList.get(i).getCode();
                    if ((((cards[i] / 256) / 256) % 16) == 1) {
                      lanxing++;

                    }
                  }

                  // Called to refill table.patterns; its return value is not used.
                  logic.countPlaysWithHand(
                          table.lastPlayType, pickList.size(), cards, cardPile);

                  // values takes patterns[0] from index 5 onward, as in the play button case.
                  for (int i = 0; i < pickList.size(); i++) {

                    values[i] = table.patterns[0][i + 5];
                  }
                  // The packet is built from the raw codes and the lanxing count, encoded and
                  // sent, and the turn ends.
                  Packet packet = logic.buildPacket(cards, pickList
                          .size(), lanxing, 0);

                  sender.sendPacket(BitmapLoader.encodePacket(packet));
                  table.myTurn = false;
                }

              }

              // canPlay is cleared after an automatic lead. Fewer than three cards left marks the
              // local seat as done.
              table.canPlay = false;
              // For example, a hand with two cards left after the automatic play sets seatDone[0].
              if (cardPile.getCount() < 3) {
                table.seatDone[0] = true;
              }
            } else {

              // Following a play after a timeout sends a pass, but only while the play buttons are
              // shown.
              AppLog.log("zp.....1miaodianji.3..");
              // The play buttons and the type chooser are both hidden after the pass.
              if (table.playButtonsShown) {
                sender
                        .sendPacket(messageBuilder
                                .buildPass(table.playerStates[0].serverSeat));

                table.playButtonsShown = false;
                table.typeChooserShown = false;
              }

            }

            // Leading or passing, every selected card is lowered and deselected.
            for (Card card : (LinkedList<Card>) cardPile.getCards()) {
              if (card.isSelected()) {
                card.setRaised(false);
                card.setSelected(false);
              }
            }
            // The play timeout escalates the same way as the bid timeout: 10 seconds after the
            // first, then 2 seconds and trustee after the second.
            table.timeoutCount++;
            if (table.timeoutCount == 1) {

              table.timerSeconds = 10;

            } else if (table.timeoutCount == 2) {
              table.timerSeconds = 2;

              table.trusteeship = true;
            }

          }

          break;
        // Event 60, the WULAI call stage, sends action 8 with value 0 and adds 32 to soundBase,
        // the same as the call button in onClick.
        case 60:
          /**
           * 无赖斗地主叫分倒计时 超时自动放弃
           */
          table.callButtonsShown = false;
          // The call buttons were hidden first, so no press can follow the timeout.
          sender
                  .sendPacket(messageBuilder
                          .buildAction((short) 8, table.playerStates[0].serverSeat,
                                  0));
          // The offset matches the call button's.
          sender.setScore((short) (fen + 32));
          break;
        // Event 80 declines the double with value 0: action 5 under WULAI and action 3 otherwise,
        // adding 32 to soundBase in both cases.
        case 80:

          /**
           * 加倍倒计时
           */
          table.doubleButtonsShown = false;
          // This matches button 17 in onClick.
          if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
            sender.sendPacket(messageBuilder.buildAction((short) 5,
                    table.playerStates[0].serverSeat, 0));
            sender.setScore((short) (fen + 32));

          } else {
            sender
                    .sendPacket(messageBuilder
                            .buildAction((short) 3,
                                    table.playerStates[0].serverSeat,
                                    0));
            sender.setScore((short) (fen + 32));

          }
          break;

        default:
          break;
        }
        // Every expiry handled while playing ends with no owner seat, event 0 and a stopped
        // countdown, even after events 0 and 10.
        countdown.seat = 0;
        countdown.event = 0;
        table.playing = false;
        countdown.stop();
      }

    } catch (Exception err) {
      // Errors in any handler are logged, and the clean-up just above is skipped when one is
      // thrown.
      AppLog.log("Exception in desk doEvent_step err:" + err.toString());
    }

  }

  /**
   * 用户状态发生变化时的处理
   */
  @Override
  public final void onUserState(byte type, byte seat) {
    // Type 1 means another player left. The seat argument comes in inverted: 15 - seat gives the
    // bit mask of the players who left.
    if (1 == type) {
      AppLog.log("询问游戏是否开始");
      // 其他玩家退出时,显示退出玩家的名字
      String QuitUserName = "";
      // The mask is first mapped as a whole; a result of 0 means the local seat, and then no names
      // are collected.
      byte seatIndex = BitmapLoader.toSeatIndex(
              (byte) (15 - seat), table.playerStates[0].serverSeat);

      AppLog.log("userQuit seatindex = " + seatIndex + " seat = " + seat);
      // For other seats the mask is kept to four bits, and bits 1, 2 and 4 are tested in turn. For
      // example seat 11 gives 15 - 11 = 4, so only the third bit matches.
      if (seatIndex != 0) {
        seat = (byte) ((15 - seat) & 0xf);
        byte tempSeat = 1;
        // Three passes cover the three one-bit server seats.
        for (byte i = 0; i < 3; i++, i = (byte) i) {
          // Each matching bit is mapped to a local seat, and that player's nickname is added with
          // a trailing comma.
          if ((seat & tempSeat) > 0) {
            // 根据服务器座位号获取本地座位号
            seatIndex = BitmapLoader
                    .toSeatIndex(tempSeat, table.playerStates[0].serverSeat);

            // seatIndex keeps the last matched seat, which picks the ready sprite hidden below.
            QuitUserName += table.playerStates[seatIndex].nickname + ",";
          }
          // tempSeat doubles each pass: 1, 2, then 4.
          tempSeat *= 2;
        }
      }
      // The caption is shown by the tip view, which is made visible at the end of this branch.
      table.caption = "用户" + QuitUserName + "退出了游戏";
      // Both other local seats are marked unseated, whichever player left.
      for (byte i = 1; i < 3; i++, i = (byte) i) {
        table.playerStates[i].seated = false;
      }
      // Only the ready sprite of the last mapped seat is hidden.
      table.readySprites[seatIndex].visible = false;

      // The tip view is shown for the caption.
      resultView.visible = true;
    } else if (2 == type) {
      // Type 2 means one or more players did not have enough coins; seat is a bit mask of them.
      String names = " ";
      // The mask is kept to its low four bits.
      byte noMoneySeat = (byte) (seat & 0xf);
      AppLog.log("noMoneySeat = " + noMoneySeat);
      AppLog.log("deskInfo.playerStates[0].serverseat = "
              + table.playerStates[0].serverSeat);
      // The test passes when the local seat's bits are all in the mask. The local player then only
      // gets a caption and a sender reset.
      if ((table.playerStates[0].serverSeat & noMoneySeat) == table.playerStates[0].serverSeat) {
        names += "  " + table.playerStates[0].nickname;
        table.caption = "您的金币不够房间下限,退出了房间!";
        resultView.visible = true;

        // The sender is reset right after the caption is set.
        sender.reset();
      } else {
        AppLog.log("userQuit4 type = 2");

        // Otherwise the desk moves to the continue stage, with a 15 second continue countdown
        // whose expiry runs onTimer event 10.
        table.continueButtonsShown = true;
        if (table.playing) {
          countdown.stop();
          table.playing = false;
          countdown.event = 0;
        }
        // continueTime starts the two second delay before onDraw paints the continue buttons.
        table.continueTime = System.currentTimeMillis();

        table.btnContinue.setState((byte) 0);
        table.btnContinue.setVisible(true);

        table.btnBack.setState((byte) 0);
        table.btnBack.setVisible(true);

        // showTimeSprite is set to 20 and selected for the continue timer.
        table.showTimeSprite.zIndex = 20;
        table.showTimeSprite.selected = true;

        // countdown.seat 1 is the local seat. Other stages use 2 and 3 for the left and right
        // seats.
        countdown.seat = 1;
        countdown.warnLimit = 15;
        countdown.event = 10;
        countdown.start();
        table.playing = true;
        // Each of bits 1, 2 and 4 other than the local server seat is checked against the mask,
        // and matching seats are named.
        if (noMoneySeat > 0) {
          for (byte i = 0; i < 3; i++, i = (byte) i) {
            // 1 << i gives 1, 2 and 4 for i of 0, 1 and 2, so the zero fallback never applies.
            byte tempSeat = (byte) (1 << i);

            if (tempSeat == 0) {
              tempSeat = (byte) 1;
            }
            if (tempSeat != table.playerStates[0].serverSeat) {

              if ((noMoneySeat & tempSeat) == tempSeat) {

                // The local index is seatOf(own seat) + 4 - i, taken modulo 4.
                byte st = (byte) ((BitmapLoader.seatOf(table.playerStates[0].serverSeat) + 4 - i) % 4);
                names += table.playerStates[st].nickname + "  ";
              }
            }
          }
        }
        // The named players' caption is shown through the tip view.
        table.caption = "用户" + names + "的金币不够房间下限,退出了房间";
        resultView.visible = true;

      }
    } else if (3 == type) {
      // Type 3 is the game start. It hides the start buttons and both wait texts and shows a
      // caption.
      table.caption = "游戏开始了";
      table.startButtonsShown = false;
      table.btnBegin.setVisible(false);
      table.btnBack.setVisible(false);
      table.waitingEnter = false;
      table.waitingRestart = false;
      resultView.visible = true;
    } else if (type == 0) {
      // Type 0 opens the continue stage with a 25 second countdown, event 10, whose expiry readies
      // automatically.
      table.continueTime = System.currentTimeMillis();
      table.continueButtonsShown = true;
      table.btnContinue.setState((byte) 0);
      table.btnContinue.setVisible(true);

      table.btnBack.setState((byte) 0);
      table.btnBack.setVisible(true);

      table.showTimeSprite.zIndex = 20;
      table.showTimeSprite.selected = true;

      // The countdown belongs to the local seat.
      countdown.seat = 1;
      countdown.warnLimit = 25;
      countdown.event = 10;
      countdown.start();
      table.playing = true;
    }
  }

  /**
   * 桌面画图
   */
  public final void onDraw(Canvas canvas) {
    // Any exception while drawing is caught and logged, so one bad element ends that frame instead
    // of leaving this method with an exception.
    try {
      // While drawSuspended is set nothing is painted. onMessage clears it when a packet fails.
      if (!table.drawSuspended) {
        // 消除锯齿
        canvas.setDrawFilter(drawFilter);
        // 画背景
        Sprite background = table.backgroundSprite;
        // The background is drawn first, so every later element goes on top of it.
        if (background != null) {
          try {
            background.draw(canvas);
          } catch (Exception err) {
            AppLog.log("Exception in DrawBackGround err:" + err.toString());
          }
        }

        // 玩家拥有vip并且点击了放大表情图标后发送查看动画消息给服务器
        if (RoomUiManager.getInstance(null, null, null, null).expressionRequested) {
          // The expression request is sent from the draw pass and its flag is cleared at once, so
          // each request goes out once.
          sender.sendPacket(PacketBuilder.getInstance().buildExpressionRequest());
          RoomUiManager.getInstance(null, null, null, null).expressionRequested = false;
        }
        // These five drawer calls paint the title, task, tags, base info and warning areas from
        // table on every frame.
        drawer.drawTitle(canvas, table);
        drawer.drawTaskInfo(canvas, table);
        drawer.drawPlayerTags(canvas, table);
        drawer.drawBaseInfo(canvas, table);
        drawer.drawBaojing(canvas, table);

        // drawSeatIcons runs only while the play row is up.
        if (table.playButtonsShown) // 出牌框
        {

          drawer.drawSeatIcons(canvas, table);

        }

        // Bid buttons follow the game type: DDZ and LAIZI paint each visible button of the four.
        // WULAI paints btnBujiao2 and btnJiaofen with no visibility check.
        if (table.bidButtonsShown) // 叫地主按钮
        {
          // Other game types paint no bid buttons.
          if (GameConfig.gameType != GameType.GAMEDDZ
                  && GameConfig.gameType != GameType.GAMELAIZIDDZ) {
            // The two WULAI bid buttons are painted side by side at their own positions.
            if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
              canvas.drawBitmap(table.btnBujiao2.getBitmap(), table.btnBujiao2.getX(),
                      table.btnBujiao2.getY(), null);
              canvas.drawBitmap(table.btnJiaofen.getBitmap(), table.btnJiaofen.getX(),
                      table.btnJiaofen.getY(), null);
            }
          } else {
            // Each of the four DDZ bid buttons is painted only while it is visible.
            if (table.btnBujiao.isVisible()) {
              canvas.drawBitmap(table.btnBujiao.getBitmap(), table.btnBujiao.getX(),
                      table.btnBujiao.getY(), null);
            }
            if (table.btnOne.isVisible()) {
              canvas.drawBitmap(table.btnOne.getBitmap(), table.btnOne.getX(),
                      table.btnOne.getY(), null);
            }
            if (table.btnTwo.isVisible()) {
              canvas.drawBitmap(table.btnTwo.getBitmap(), table.btnTwo.getX(),
                      table.btnTwo.getY(), null);
            }
            if (table.btnThree.isVisible()) {
              canvas.drawBitmap(table.btnThree.getBitmap(), table.btnThree.getX(),
                      table.btnThree.getY(), null);
            }
          }

        }

        // The decline button is always painted with the double row. Role 1 shows btnFanChan and
        // any other role shows btnChan.
        if (table.doubleButtonsShown) // 加倍按钮
        {
          canvas.drawBitmap(table.btnChanPass.getBitmap(), table.btnChanPass.getX(),
                  table.btnChanPass.getY(), null);
          // Both share ids 18 and 19 in onClick.
          if (table.playerStates[0].role == 1) {
            canvas.drawBitmap(table.btnFanChan.getBitmap(), table.btnFanChan.getX(),
                    table.btnFanChan.getY(), null);
          } else {
            canvas.drawBitmap(table.btnChan.getBitmap(), table.btnChan.getX(),
                    table.btnChan.getY(), null);
          }
        }

        // The WULAI call buttons are painted by drawBottomIcons.
        if (table.callButtonsShown) // 无赖斗地主叫地主
        {
          drawer.drawBottomIcons(canvas, table);

        }

        // The double tip set by onMessage case 8 is painted by drawRoll.
        if (table.doubleTipShown) {
          drawer.drawRoll(canvas, table);
        }

        // Ready sprites are painted for each of the three local seats that has one visible.
        for (byte i = 0; i < 3; i++, i = (byte) i) {
          if (table.readySprites[i].visible) {
            table.readySprites[i].draw(canvas);
          }
        }

        // 画出左右侧用户的拥有的牌张数和头像
        drawer.drawLeftPlayerState(canvas, table, leftPlayerView);
        // The side badges get their card counts from onMessage and are painted here with the
        // players' state.
        drawer.drawRightPlayerState(canvas, table, rightPlayerView);
        // 画出牌区域
        handView.drawOutcards(canvas);

        // Each seat's rolled value grows per frame by a step set by its target size: below 26 by
        // 1, 26 to 50 by 2 when a reference seat is below 26, and otherwise by target / 25.
        if (table.scoreAnimating) // 结算分数滚动
        {

          // For example, a final score of -300 rolls by 12 per frame and reaches 300 after 25
          // frames. A score of 40 with the other seat at 10 rolls by 2 per frame.
          long number = Math.abs(table.finalScores[0]);
          // A target of 0 is clamped straight back to 0.
          if (number < 26) {
            progressOne++;
          } else if (number > 25 && number < 51
                  && Math.abs(table.finalScores[1]) < 26) {
            progressOne += 2;
          } else {
            // target / 25 for targets above 50 means a roll of about 25 frames whatever the size.
            progressOne += number / 25;
          }
          // The clamp keeps the last step from overshooting, and the sign comes from the final
          // score passed to drawNumber.
          if (progressOne > number) {
            progressOne = number;
          }
          // Seat 0 is drawn at the self score position, and seats 1 and 2 at the other-score row.
          this.scoreRenderer.drawNumber(canvas, progressOne,
                  layout.scoreX, layout.selfScoreY,
                  table.finalScores[0]);
          // Seat 1 uses seat 0 as its reference for the double step.
          number = Math.abs(table.finalScores[1]);
          if (number < 26) {
            progressTwo++;
          } else if (number > 25 && number < 51
                  && Math.abs(table.finalScores[0]) < 26) {
            progressTwo += 2;
          } else {
            progressTwo += number / 25;
          }
          if (progressTwo > number) {
            progressTwo = number;
          }
          this.scoreRenderer.drawNumber(canvas, progressTwo,
                  layout.scoreX, layout.otherScoreY,
                  table.finalScores[1]);
          // Seat 2 switches to single steps below 25 instead of 26, and also uses seat 0 as its
          // reference.
          number = Math.abs(table.finalScores[2]);
          // For 25 itself the last branch gives 25 / 25 = 1.
          if (number < 25) {
            progressThree++;
          } else if (number > 25 && number < 51
                  && Math.abs(table.finalScores[0]) < 26) {
            progressThree += 2;
          } else {
            progressThree += number / 25;
          }
          if (progressThree > number) {
            progressThree = number;
          }
          this.scoreRenderer.drawNumber(canvas, progressThree,
                  layout.rightScoreX, layout.otherScoreY,
                  table.finalScores[2]);

        }
        // 计时器
        if (table.playing) {
          // The timer is drawn only while a countdown is running.
          drawer.drawTimer(canvas, table.showTimeSprite, countdown);
        }

        // 左右侧用户抬起后放大显示
        drawer.drawLeftPanel(canvas, table, table.leftPlayerPressed);
        // The enlarged player panels follow the press flags that onClick sets from the avatar hit
        // tests.
        drawer.drawRightPanel(canvas, table, table.rightPlayerPressed);

        // autoPlay and cancelable select the two effect animations, each painted only while its
        // flag is set.
        if (table.autoPlay) {
          drawer.drawBombEffect(canvas, table);
        }
        if (table.cancelable) {
          drawer.drawRocketEffect(canvas, table);
        }
        // The own info panel is painted every frame.
        drawer.drawOwnInfo(canvas, table);
        // Begin and back are painted during the pre-game stage.
        if (table.startButtonsShown) {
          // 开始阶段开始按钮和返回按钮绘制
          canvas.drawBitmap(table.btnBegin.getBitmap(),
                  (int) table.btnBegin.getX(), (int) table.btnBegin
                          .getY(), null);
          canvas.drawBitmap(table.btnBack.getBitmap(),
                  (int) table.btnBack.getX(), (int) table.btnBack.getY(), null);
        }

        // Continue and back wait until two seconds after continueTime, until no fail tip is
        // showing and until the record has been shown by the block near the end of this method.
        if ((System.currentTimeMillis() - table.continueTime) > 2000
                && table.continueButtonsShown && !FailTipManager.getInstance().isShowing()
                && table.recordShown) {
          // 打完一局后,继续游戏和返回按钮绘制
          if (table.btnContinue != null) {
            canvas.drawBitmap(table.btnContinue.getBitmap(),
                    table.btnContinue.getX(), table.btnContinue
                            .getY(), null);
          }

          if (table.btnBack != null) {
            canvas.drawBitmap(table.btnBack.getBitmap(),
                    table.btnBack.getX(), table.btnBack.getY(), null);
          }

        }

        // 每帧渲染都应该去检测是否要显示等待提示语句
        if (table.waitingEnter) {
          // waitFrame runs from 0 to 79. waitFrame / 20 picks zero to three dots, each kept for 20
          // frames, so one full cycle takes 80 frames.
          if (waitFrame / 20 == 0) {
            drawer.drawWaitTip(canvas, "等待其他用户进入游戏");
          } else if ((1 == (waitFrame / 20))) {
            drawer.drawWaitTip(canvas, "等待其他用户进入游戏.");
          } else if ((2 == (waitFrame / 20))) {
            drawer.drawWaitTip(canvas, "等待其他用户进入游戏..");
          } else if ((3 == (waitFrame / 20))) {
            drawer.drawWaitTip(canvas, "等待其他用户进入游戏...");
          }
          // For example, frame 45 gives 45 / 20 = 2 dots, and frame 79 wraps back to 0.
          if (79 == waitFrame) {
            waitFrame = 0;
          } else {
            waitFrame++;
          }
        }
        // The restart text uses the same counter; if both wait flags are set, it advances twice
        // per frame.
        if (table.waitingRestart) {
          if (waitFrame / 20 == 0) {
            drawer.drawWaitTip(canvas, "等待其他用户重新开局");
          } else if ((1 == (waitFrame / 20))) {
            drawer.drawWaitTip(canvas, "等待其他用户重新开局.");
          } else if ((2 == (waitFrame / 20))) {
            drawer.drawWaitTip(canvas, "等待其他用户重新开局..");
          } else if ((3 == (waitFrame / 20))) {
            drawer.drawWaitTip(canvas, "等待其他用户重新开局...");
          }
          if (79 == waitFrame) {
            waitFrame = 0;
          } else {
            waitFrame++;
          }
        }

        // 菜单打开状态下的绘画(玩家看到所有按钮)
        if (table.menuOpen) {
          // With the menu open, the open sprite and all six menu buttons are painted; any drawing
          // error is logged and the rest of the menu is skipped.
          Sprite menuSprite = table.windowOpenSprite;
          GameButton chatBtn = table.btnChat;
          GameButton tuoguanBtn = table.btnTuoguan;
          GameButton settingBtn = table.btnSetting;
          GameButton recordBtn = table.btnRecord;
          GameButton ruleBtn = table.btnRule;
          GameButton packBtn = table.btnPack;
          // Each button is painted only if it exists.
          try {
            if (menuSprite != null) {
              menuSprite.draw(canvas);
            }
            if (chatBtn != null) {
              canvas.drawBitmap(chatBtn.getBitmap(), (int) chatBtn.getX(), (int) chatBtn.getY(), null);
            }
            if (tuoguanBtn != null) {
              canvas.drawBitmap(tuoguanBtn.getBitmap(), (int) tuoguanBtn.getX(), (int) tuoguanBtn.getY(), null);
            }
            if (settingBtn != null) {
              canvas.drawBitmap(settingBtn.getBitmap(), (int) settingBtn.getX(), (int) settingBtn.getY(), null);
            }
            if (recordBtn != null) {
              canvas.drawBitmap(recordBtn.getBitmap(), (int) recordBtn.getX(), (int) recordBtn.getY(), null);
            }
            if (ruleBtn != null) {
              canvas.drawBitmap(ruleBtn.getBitmap(), (int) ruleBtn.getX(), (int) ruleBtn.getY(), null);
            }
            if (packBtn != null) {
              canvas.drawBitmap(packBtn.getBitmap(), (int) packBtn.getX(), (int) ruleBtn.getY(), null);
            }
          } catch (Exception err) {
            AppLog.log("Exception in DrawWindowOpen err:" + err.toString());
          }
          // The menu closes by itself five seconds after it was opened.
          if ((System.currentTimeMillis() - table.menuOpenTime) > 5000) {
            table.menuOpen = false;
          }
        } else {
          // With the menu closed, only the closed sprite is painted.
          Sprite closedSprite = table.windowCloseSprite;
          if (closedSprite != null) {
            try {
              closedSprite.draw(canvas);
            } catch (Exception err) {
              AppLog.log("Exception in DrawWindowClose err:" + err.toString());
            }
          }
        }

        // The type chooser is painted with the number of selected cards stored by the play button.
        if (table.typeChooserShown) {
          drawer.drawHandCards(canvas, table.selectedCount,
                  table);
        }

        // The tip view paints whatever caption was set last.
        if (resultView.visible) {
          drawer.drawTips(canvas, resultView, table.caption,
                  table);
        }

        // 弹出框,提示等覆盖层
        canvas.save();
        // Overlays from here until the matrix is reset are drawn with table.overlayMatrix. The
        // hand and later elements are drawn after restore.
        canvas.setMatrix(table.overlayMatrix);
        // The fail tip is painted first in the overlay layer.
        FailTipManager.getInstance().draw(canvas);

        // The session layer is drawn only while the room UI is online.
        if (RoomUiManager.getInstance(null, null, null, null).online) {
          SessionManager.getInstance().draw(canvas);
        }

        TipManager.getInstance().draw(canvas);

        AnimationLayer.getInstance().draw(canvas);

        MessageLayer.getInstance().draw(canvas);

        // The room UI is updated on every frame, before its entry tip, chat and player list are
        // drawn.
        RoomUiManager.getInstance(null, null, null, null).update();

        // 画入场提示
        if (RoomUiManager.getInstance(null, null, null, null).enterTipShown) {
          // The entry tip hides itself three seconds after enterTipTime, but it is still drawn on
          // the frame where that happens.
          if (System.currentTimeMillis()
                  - RoomUiManager.getInstance(null, null, null, null).enterTipTime > 3000) {
            RoomUiManager.getInstance(null, null, null, null).enterTipShown = false;
          }
          RoomUiManager.getInstance(null, null, null, null).drawEnterTip(canvas,
                  RoomUiManager.getInstance(null, null, null, null).enterTip);
        }

        // 画出聊天气泡和头像。
        RoomUiManager.getInstance(null, null, null, null).drawChat(canvas,
                (short) (int) SpeakerMonitor.getInstance().getLevel());

        // 画房间内其他玩家列表
        RoomUiManager.getInstance(null, null, null, null).drawPlayerList(canvas);

        // A pending animation set by onMessage case 13 starts only while the app is in the
        // foreground.
        if (countdownAnimation.pending && !table.inBackground) {

          countdownAnimation.start();

        }
        // A running animation is drawn for 1.5 seconds after its start time, and only in the
        // foreground.
        if (countdownAnimation.running && !table.inBackground) {

          // The running flag drops once 1500 milliseconds have passed.
          if (System.currentTimeMillis() - countdownAnimation.startTime > 1500) {
            countdownAnimation.running = false;
          }

          countdownAnimation.draw(canvas);
        }

        // VIP badges are drawn for all seats on every frame.
        drawer.drawVipBadges(table, this.vipView, canvas);

        // 会员点击后显示会员信息
        DeskInfo deskInfo = table;
        VipBitmaps vip = this.vipView;
        // An enlarged VIP panel is shown only for a seated player with a level from 1 to 6 whose
        // badge was tapped. It hides itself three seconds after the tap.
        if (deskInfo.playerStates[0].seated && deskInfo.playerStates[0].vip > 0
                && deskInfo.playerStates[0].vip < 7 && vip.selfVipShown) {
          // The panel is still drawn on the frame where it hides itself.
          if (System.currentTimeMillis() - vip.selfVipTime > 3000) {
            vip.selfVipShown = false;
          }
          VipBitmaps.drawSelfVip(canvas, deskInfo.playerStates[0].vip);
        }
        if (deskInfo.playerStates[1].seated && deskInfo.playerStates[1].vip > 0
                && deskInfo.playerStates[1].vip < 7 && vip.leftVipShown) {
          if (System.currentTimeMillis() - vip.leftVipTime > 3000) {
            vip.leftVipShown = false;
          }
          VipBitmaps.drawLeftVip(canvas, deskInfo.playerStates[1].vip);
        }
        if (deskInfo.playerStates[2].seated && deskInfo.playerStates[2].vip > 0
                && deskInfo.playerStates[2].vip < 7 && vip.rightVipShown) {
          if (System.currentTimeMillis() - vip.rightVipTime > 3000) {
            vip.rightVipShown = false;
          }
          VipBitmaps.drawRightVip(canvas, deskInfo.playerStates[2].vip);
        }

        // The default matrix is set and the canvas restored, ending the overlay layer.
        canvas.setMatrix(table.defaultMatrix);
        canvas.restore();

        // The hand is drawn outside the overlay matrix, above everything painted so far.
        if (table.handVisible) {
          cardPile.draw(canvas, handView);
        }

        // The cancel-trustee sprite shows while trustee is on, or while the trustee count is 2 or
        // more.
        if (table.trusteeship || table.trusteeCount > 1) {
          // 画取消托管提示语。
          Sprite trusteeSprite = table.cancelTrustSprite;
          // A missing sprite is skipped, and a drawing error is logged.
          if (trusteeSprite != null) {
            try {
              trusteeSprite.draw(canvas);
            } catch (Exception err) {
              AppLog.log("Exception in drawCancelTuoGuan err:" + err.toString());
            }
          }
        }

        // A chat bubble stays for three seconds after its chatTime, set in onMessage case 19.
        if (table.chatShown) {
          if (System.currentTimeMillis() - table.chatTime > 3000) {
            table.chatShown = false;
          }

          // 画出聊天气泡。
          drawer.drawChatToast(canvas, table.chatBubbleSprite,
                  table.chatText);
        }

        // 画战绩
        if ((System.currentTimeMillis() - table.gameEndTime) > 2000
                && table.recordPending && !FailTipManager.getInstance().isShowing()) {
          // Two seconds after a settlement, once no fail tip is showing, the record is shown once.
          // recordShown then lets the continue buttons be drawn.
          sender.updateNames(table.textBuffers, 1, times); // 显示精彩战绩
          // recordPending is cleared, so this block runs once per settlement.
          table.recordShown = true;
          table.recordPending = false;
        }

        // The rule image stays while ruleShown is set; ACTION_DOWN opens and closes it.
        if (table.ruleShown) {
          Sprite ruleSprite = table.ruleImageSprite;
          if (ruleSprite != null) {
            try {
              ruleSprite.draw(canvas);
            } catch (Exception err) {
              AppLog.log("drawRule err: " + err.toString());
            }
          }
        }

      }
    } catch (Exception err) {
      // Errors in the outer draw steps are logged, and the rest of that frame is dropped.
      AppLog.log("in draw err:" + err.toString());
    }
  }

  /**
   * 触屏事件处理
   */
  public final void onTouchEvent(MotionEvent evt) {
    // x and y are raw view coordinates. Calls into the session manager, the VIP checks and the
    // room UI divide them by GameConfig's scale to get design units.
    float x;
    float y;
    // Any exception while handling the touch is caught and logged.
    try {
      x = evt.getX();
      y = evt.getY();
      // Every touch event, even a move, clears the timeout escalation and trustee mode, so the
      // next countdown uses the normal 15 second limit.
      table.timeoutCount = 0;
      table.timerSeconds = 15;
      table.trusteeship = false;
      table.trusteeCount = 0;

      // ACTION_DOWN marks presses, ACTION_UP acts on them through onClick, and ACTION_MOVE cancels
      // a press once the finger leaves the button.
      switch (evt.getAction()) {

      // The menu closes on any down outside its rectangle.
      case MotionEvent.ACTION_DOWN:
        // The menu checks run before the hand and button checks below.
        if (table.menuOpen) {
          // 点在菜单区域外时收起菜单
          if (!BitmapLoader.inRect(layout.menuX,
                  layout.menuY, layout.menuWidth,
                  layout.menuHeight, x, y)) {
            table.menuOpen = false;

          }
        }
        /*
         * 充值点击判断
         */
        SessionManager.getInstance().onTouch(x / GameConfig.scaleX, y / GameConfig.scaleY);

        // 会员图标点击判断
        for (byte i = 2; i >= 0; i--) {
          // The VIP seats are checked from 2 down to 0 using design units. An exception ends the
          // loop through the break in its handler.
          try {
            // Only seated players with a VIP level from 1 to 6 respond.
            if (table.playerStates[i].seated
                    && table.playerStates[i].vip > 0
                    && table.playerStates[i].vip < 7) {

              // Each seat has its own badge box; the local player's box is shifted up by 20 design
              // units.
              VipBitmaps vip = this.vipView;
              float touchX = x / GameConfig.scaleX;
              float touchY = y / GameConfig.scaleY;
              // A hit sets the seat's shown flag and its time, and onDraw hides the panel three
              // seconds later.
              switch (i) {
              case 0:
                // Both edges of the box are exclusive.
                if (touchX > layout.vipSelfX && touchX < layout.vipSelfX + layout.vipWidth
                        && touchY > layout.vipSelfY - 20
                        && touchY < layout.vipHeight + layout.vipSelfY - 20) {
                  vip.selfVipShown = true;
                  vip.selfVipTime = System.currentTimeMillis();
                  AppLog.log("玩家自己会员点击事件");
                }
                break;
              case 1:
                if (touchX > layout.vipLeftX && touchX < layout.vipLeftX + layout.vipWidth
                        && touchY > layout.vipLeftY
                        && touchY < layout.vipHeight + layout.vipLeftY) {
                  vip.leftVipShown = true;
                  vip.leftVipTime = System.currentTimeMillis();
                  AppLog.log("玩家1自己会员点击事件");
                }
                break;
              case 2:
                if (touchX > layout.vipRightX && touchX < layout.vipRightX + layout.vipWidth
                        && touchY > layout.vipRightY
                        && touchY < layout.vipHeight + layout.vipRightY) {
                  vip.rightVipShown = true;
                  vip.rightVipTime = System.currentTimeMillis();
                  AppLog.log("玩家2自己会员点击事件");
                }
                break;
              default:
                break;
              }
            }

          } catch (Exception err) {
            // The failure is logged before leaving the loop.
            AppLog.log("Exception err in ontouchdown in player.vip " + err.toString());
            // This break leaves only the seat loop, and the rest of ACTION_DOWN still runs.
            break;
          }
        }
        /*
         * 点击手牌区域
         */
        if (y > layout.handTop
                - GameConfig.scaleY * GameConfig.handAreaHeight) {
          // A touch in the band above handTop goes only to the hand. For example handTop 600,
          // scaleY 1.5 and handAreaHeight 100 give a band starting at y 450.
          cardPile.updateSelection((int) x, (int) y);
          // This break skips every menu and button check, so lastCard is left unchanged.
          break;
        }

        /* 聊天按钮 */
        if (table.menuOpen
                && BitmapLoader.inRect(layout.menuButtonX, layout.menuButtonY,
                layout.menuButtonWidth, layout.menuButtonHeight, x, y)) {

          // The six menu buttons sit in one row at menuButtonX plus a multiple of the spacing:
          // chat 0, trustee 1, setting 2, record 3, rule 4, pack 5.
          table.chatClicked = true;
          table.btnChat.setState((byte) 1);
          table.lastCard = table.btnChat.getId();

        }

        /* 设置按钮 */

        if (table.menuOpen
                && BitmapLoader.inRect(layout.menuButtonX + layout.menuButtonSpacing
                * 2, layout.menuButtonY, layout.menuButtonWidth, layout.menuButtonHeight, x, y)) {
          // The setting flag is consumed by onClick on release.
          table.settingClicked = true;
          table.btnSetting.setState((byte) 1);
          table.lastCard = table.btnSetting.getId();

        }

        /* 背包按钮 */

        if (table.menuOpen
                && BitmapLoader.inRect(layout.menuButtonX + layout.menuButtonSpacing
                * 5, layout.menuButtonY, layout.menuButtonWidth, layout.menuButtonHeight, x, y)) {
          // The pack flag is consumed by onClick on release.
          table.packClicked = true;
          table.btnPack.setState((byte) 1);
          table.lastCard = table.btnPack.getId();

        }

        /* 战绩按钮 */
        if ((table.btnRecord.getState() == (byte) 0)
                && table.menuOpen
                && BitmapLoader.inRect(layout.menuButtonX + layout.menuButtonSpacing
                * 3, layout.menuButtonY, layout.menuButtonWidth, layout.menuButtonHeight, x, y)) {
          // Record responds only while its button is in state 0.
          table.recordClicked = true;
          table.btnRecord.setState((byte) 1);
          table.lastCard = table.btnRecord.getId();

        }

        /* 托管按钮 */

        if (table.menuOpen
                && BitmapLoader.inRect(layout.menuButtonX + layout.menuButtonSpacing,
                layout.menuButtonY, layout.menuButtonWidth,
                layout.menuButtonHeight, x, y)) {
          // Trustee stores no id in lastCard; its effect comes from the flag in onClick.
          table.tuoguanClicked = true;

          table.btnTuoguan.setState((byte) 1);

        } else {
          // Every down outside the trustee slot, including every down with the menu closed, clears
          // trustee and resets the trustee count.
          table.trusteeship = false;

          // countTrustee(false) drops the count to zero.
          countTrustee(false);
          table.timerSeconds = 15;

        }
        /* 规则按钮 */

        if (table.menuOpen
                && BitmapLoader.inRect(layout.menuButtonX + layout.menuButtonSpacing
                * 4, layout.menuButtonY, layout.menuButtonWidth, layout.menuButtonHeight, x, y)) {
          // The rule image opens as soon as the finger goes down.
          table.ruleShown = true;
          table.btnRule.setState((byte) 1);
          table.lastCard = table.btnRule.getId();

        }

        // Any later down outside btnRule's own rectangle closes the rule image.
        if (table.ruleShown
                && !BitmapLoader.inRect(table.btnRule.getX(), table.btnRule.getY(),
                table.btnRule.getWidth(), table.btnRule.getHeight(), x, y)) {
          // The image is hidden from the next frame.
          table.ruleShown = false;
        }

        // 打开菜单
        if (BitmapLoader.inRect(layout.menuToggleX, layout.menuToggleY,
                layout.menuToggleWidth, layout.menuToggleHeight,
                x, y)) {
          // The open time starts the five second auto-close in onDraw.
          table.menuOpen = true;
          table.menuOpenTime = System.currentTimeMillis();
        }

        // The room UI gets the down in design units.
        RoomUiManager.getInstance(null, null, null, null).onTouchDown(
                x / GameConfig.scaleX,
                y / GameConfig.scaleY);

        // Stage buttons are tested after the menu, so a stage press replaces a menu id stored in
        // lastCard.
        selectCardAt(x, y);

        // Begin, continue and back are tested after selectCardAt, so they register even when it
        // cleared lastCard. Each needs to be visible and in state 0.
        if (table.btnBegin.isVisible()
                && BitmapLoader.inRect(table.btnBegin.getX(),
                table.btnBegin.getY(), table.btnBegin
                        .getWidth(), table.btnBegin.getHeight(), x, y)
                && table.btnBegin.getState() == (byte) 0) {
          table.lastCard = table.btnBegin.getId();
          table.btnBegin.setState((byte) 1);

        }

        // Continue uses the same hit rule as begin.
        if (table.btnContinue.isVisible()
                && BitmapLoader.inRect(table.btnContinue
                        .getX(), table.btnContinue.getY(), table.btnContinue
                        .getWidth(), table.btnContinue.getHeight(), x, y)
                && table.btnContinue.getState() == (byte) 0) {
          table.lastCard = table.btnContinue.getId();
          table.btnContinue.setState((byte) 1);

        }
        // Back uses the same hit rule as begin.
        if (table.btnBack.isVisible()
                && BitmapLoader.inRect(table.btnBack.getX(), table.btnBack.getY(),
                table.btnBack.getWidth(), table.btnBack.getHeight(), x, y)
                && table.btnBack.getState() == (byte) 0) {
          table.lastCard = table.btnBack.getId();
          table.btnBack.setState((byte) 1);

        }

        // The down handling ends here.
        break;
      // A release always goes to onClick, even when the down never marked a button.
      case MotionEvent.ACTION_UP:
        // onClick clears lastCard before acting, so each press acts once.
        onClick(x, y);
        break;
      // Moves drag the hand first, then check whether the finger has left the pressed button.
      case MotionEvent.ACTION_MOVE:

        // The drag uses the out-card painter for placement.
        cardPile.dragMove((int) x, (int) y, handView);

        // The pressed button is looked up at buttonList index lastCard - 1, the same id-to-index
        // offset the stage buttons use.
        if (-1 != table.lastCard && -1 != table.lastCard) {
          // A null entry is skipped.
          GameButton btn = (GameButton) table.buttonList
                  .get((table.lastCard) - 1);
          if (btn != null) {

            // With the pass button hidden, the play row's shifted hit box applies, as in
            // selectCardAt.
            if (table.playButtonsShown && table.btnPass.isVisible() == false) {

              // Leaving the shifted box cancels the press.
              if (!BitmapLoader.inRect(btn.getX()
                      - layout.playButtonOffset, btn.getY(), btn.getWidth(),
                      btn.getHeight(), x, y)) {
                table.lastCard = -1;
                btn.setState((byte) 0);

              }
            } else {

              // Leaving the box cancels the press: lastCard goes back to -1, the button to state
              // 0, and the release does nothing.
              if (!BitmapLoader.inRect(btn.getX(), btn.getY(),
                      btn.getWidth(), btn.getHeight(), x, y)) {
                table.lastCard = -1;
                btn.setState((byte) 0);
              }
            }

          }
        }

        break;
      default:
        break;
      }
    } catch (Exception e1) {
      AppLog.log("err in onTouch:" + e1.toString());
    }

  }

  /**
   * 解析游戏服务端通过数据包传递过来的游戏逻辑操作
   * 通常触发View进行更新显示
   * @param packet
   */
  public final void onMessage(Packet packet) {

    // Any exception in a handler is caught below, which also clears drawSuspended.
    try {
      // cmd picks the handler in the switch below.
      short cmd = packet.cmd;
      AppLog.log("zp...cmd = " + packet.cmd + "......0x" + Integer.toHexString(packet.cmd));
      // For every cmd except 29, the packet index is split into GameConfig.statusBytes, high byte
      // first. For example, index 0x0203 gives 2 and 3.
      if (29 != cmd) {
        // >> 8 & 0xff takes the high byte.
        GameConfig.statusBytes[0] = (byte) (packet.index >> 8 & 0xff);
        GameConfig.statusBytes[1] = (byte) (packet.index & 0xff);
      }
      // Commands 72 to 98 without a case of their own go to the hall handler in the default
      // branch.
      switch (cmd) {
      // Cmd 1 starts a round: it clears the record, the hand and the wait texts, then deals the
      // hand from historyList.
      case 1:
        /**
         * 开始游戏
         */
        try {
          // Clearing the record is guarded on its own, so a failure there does not stop the deal.
          sender.updateNames(null, 2, null); // 清除战绩

          table.recordPending = false;
        } catch (Exception err) {
          AppLog.log("Dealmsg....showzhanji");
        }

        // The sender ends the previous round before the item counts are cleared and hidden.
        sender.endRound();
        ItemManager.getInstance((Context) null).clearOnlineCount(); // 清除在线人数
        ItemManager.getInstance((Context) null).hide();
        table.waitingEnter = false;
        table.waitingRestart = false;
        // historyList is cleared here, so only entries added by onRoundStart below are dealt.
        table.historyList.clear();
        // The hand is emptied before dealing.
        cardPile.clear();

        // The table is reset only when some out area still holds cards from an earlier round.
        if (table.leftOutCards.size() > 0
                || table.rightOutCards.size() > 0
                || table.ownOutCards.size() > 0) {
          table.reset();

        }

        // The deal is parsed only when the packet targets the local server seat, using its low
        // four bits.
        if ((packet.target & 0xf) == table.playerStates[0].serverSeat) {
          messageHandler.onRoundStart(packet, table);
        }
        // Both side badges take their counts from table.
        leftPlayerView.setCount(table.playerStates[1].cardCount);
        rightPlayerView
                .setCount(table.playerStates[2].cardCount);

        // 将服务器分发的牌加入手牌

        for (int i = 0; i < table.historyList.size(); i++) {
          // Each dealt code becomes a Card. The colour is code & 0xf and the value is the second
          // byte minus 3; for example 0x0503 gives colour 3 and value 2.
          Card c = new Card();
          // The full code is kept for later bit tests such as the nibble-1 checks.
          c.setCode(((Integer) table.historyList.get(i)).intValue());
          // The value is (code >> 8) & 0xff minus 3.
          c
                  .setColorAndValue(((Integer) table.historyList.get(i)).intValue() & 0xf,
                          ((((Integer) table.historyList.get(i)).intValue() >> 8) & 0xff) - 3);
          cardPile.addCard(c);
        }
        // Spacing is recomputed once after all cards are added.
        cardPile.resetSpacing();

        // handVisible starts painting the hand, and the animation flags start the deal animation.
        table.handVisible = true;
        cardPile.animating = true;
        cardPile.animDone = false;
        table.hasRun = true;
        // The fixed value 37 is passed to setScore when the round starts.
        sender.setScore((short) 37);
        // When the app is in the background, a text message reports the start.
        if (table.inBackground)
          sender.showMessage("游戏开始了...");

        break;
      // Cmd 2 is handled only under WULAI: the bottom cards are added to the hand.
      case 2:
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          // The handler gets the hand, so the bottom cards can be merged into it.
          messageHandler.handleBottomCards(packet, table, cardPile);

          // 红桃3
          for (byte i = 0; i < cardPile.getCards().size(); i++) {
            // The first card whose second byte is 18 gives markedCardId, taken as its top byte.
            if ((((Card) cardPile.getCards().get(i)).getCode() / 256) % 256 == 18) {

              // code / 256 / 256 / 256 keeps the top byte.
              table.markedCardId = (((Card) cardPile.getCards().get(i)).getCode() / 256 / 256 / 256);
              break;

            }

          }
          // Only a side player with role 1 gets a new card count.
          if (table.playerStates[1].role == 1) {
            leftPlayerView.setCount(table.playerStates[1].cardCount);
          }
          if (table.playerStates[2].role == 1) {
            rightPlayerView.setCount(table.playerStates[2].cardCount);
          }
        }
        break;

      // Cmd 4 clears all bid marks, the start and continue stage and the ready sprites before the
      // bid stage begins.
      case 4:
        // Each show flag here is cleared before onRoundStart runs.
        table.selfBidShown = false;
        table.leftBidOneMarkShown = false;
        table.rightBidOneMarkShown = false;
        table.selfPassShown = false;
        table.leftNoBidMarkShown = false;
        table.rightNoBidMarkShown = false;
        table.leftBidTwoMarkShown = false;
        table.rightBidTwoMarkShown = false;
        table.startButtonsShown = false;
        table.continueButtonsShown = false;
        table.btnBegin.setVisible(false);
        table.btnBack.setVisible(false);
        table.btnContinue.setVisible(false);
        // All three ready sprites are hidden.
        for (byte j = 0; j < 3; j++, j = (byte) j) {
          table.readySprites[j].visible = false;
        }

        // This onRoundStart overload also gets the hand, the countdown and the sender, so it can
        // arm the bid timer.
        messageHandler.onRoundStart(packet, table,
                cardPile, countdown, sender);
        // A local player with role 1 has the bid buttons hidden.
        if (table.playerStates[0].role == 1) {
          table.bidButtonsShown = false;
        }

        if (table.playerStates[1].role == 1) {
          leftPlayerView.setCount(table.playerStates[1].cardCount);
        }
        if (table.playerStates[2].role == 1) {
          rightPlayerView.setCount(table.playerStates[2].cardCount);
        }
        break;
      case 5: {
        /**
         * 加倍
         */
        table.doublingSeen = true;
        // Cmd 5 is doubling. WULAI is handled in the first branch; other game types besides DDZ
        // and LAIZI do nothing.
        if (GameConfig.gameType != GameType.GAMEDDZ
                && GameConfig.gameType != GameType.GAMELAIZIDDZ) {
          // The WULAI path needs valueA's low byte to be exactly 1; the DDZ path accepts any
          // nonzero value.
          if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
            // target & 7 is the doubling seat. Its voice offset is 34, and table.multiplier
            // doubles.
            if ((packet.target & 7) != 0 && (packet.valueA & 0xff) == 1) {
              // The seat is mapped to a local index to set the left or right mark.
              byte seatIndex = BitmapLoader.toSeatIndex((byte) (packet.target & 7),
                      table.playerStates[0].serverSeat);
              byte voice = table.playerStates[seatIndex].soundBase;
              // Each double multiplies the multiplier by 2; for example two doubles turn 1 into 4.
              table.multiplier *= 2;
              switch (seatIndex) {
              case 1:
                table.leftDoubled = true;
                break;
              case 2:
                table.rightDoubled = true;
                break;
              default:
                break;
              }
              // The doubling seat's own soundBase plus 34 is passed to setScore.
              sender.setScore((short) (voice + 34));
            }
            // A nonzero valueB names the next seat. The local seat arms event 80 and shows the
            // double buttons, and the others arm event 40.
            if ((packet.valueB & 0xff) != 0) {
              switch (BitmapLoader.toSeatIndex((byte) (packet.valueB & 0xff),
                      table.playerStates[0].serverSeat)) {
              // The local limit is 2 seconds in trustee and 8 otherwise.
              case 0:
                table.showTimeSprite.selected = true;
                // countdown.seat uses 1, 2 and 3 for the local, left and right seats.
                countdown.seat = 1;
                // timerSeconds 2 means trustee or a second timeout.
                if (table.timerSeconds == 2) {
                  countdown.warnLimit = 2;
                } else {
                  countdown.warnLimit = 8;
                }
                // Event 80 makes onTimer decline automatically.
                countdown.event = 80;
                countdown.start();
                table.playing = true;
                table.doubleButtonsShown = true;
                break;
              // Side seats get a 10 second timer with event 40, which onTimer only stops.
              case 1:
                table.showTimeSprite.selected = true;
                countdown.seat = 2;
                countdown.warnLimit = 10;
                // Event 40 has no case in onTimer.
                countdown.event = 40;
                countdown.start();
                table.playing = true;
                break;
              case 2:
                table.showTimeSprite.selected = true;
                countdown.seat = 3;
                countdown.warnLimit = 10;
                countdown.event = 40;
                countdown.start();
                table.playing = true;
                break;
              default:
                break;
              }
            }
          }
          // This break leaves the switch, so the DDZ code below runs only for DDZ and LAIZI.
          break;
        }
        // In DDZ and LAIZI the doubling seat comes from target & 7.
        byte doubleSeat = (byte) (packet.target & 7);
        // Any nonzero low byte of valueA counts as a double.
        if ((packet.valueA & 0xff) > 0) {
          byte seatIndex = BitmapLoader.toSeatIndex(doubleSeat,
                  table.playerStates[0].serverSeat);
          byte voice = table.playerStates[seatIndex].soundBase;
          // handMultiple is doubled here, not table.multiplier.
          table.handMultiple *= 2;
          switch (seatIndex) {
          case 1:
            table.leftDoubled = true;
            break;
          case 2:
            table.rightDoubled = true;
            break;
          default:
            break;
          }
          sender.setScore((short) (voice + 34));
        }
        // The next seat is valueB & 0xf. Side seats get event 20 with the current timerSeconds
        // limit instead of event 40.
        if ((packet.valueB & 0xff) > 0) {
          // For side seats the 20 event expiry in onTimer would send the bid packet only if the
          // local countdown event 20 were set; those seats use the same code here.
          switch (BitmapLoader.toSeatIndex((byte) (packet.valueB & 0xf),
                  table.playerStates[0].serverSeat)) {
          case 0:
            table.showTimeSprite.selected = true;
            countdown.seat = 1;
            if (table.timerSeconds == 2) {
              countdown.warnLimit = 2;
            } else {
              countdown.warnLimit = 8;
            }
            countdown.event = 80;
            countdown.start();
            table.playing = true;
            table.doubleButtonsShown = true;
            break;
          // The side seat's timer follows the current limit, so trustee shortens it too.
          case 1:
            table.showTimeSprite.selected = true;
            countdown.seat = 2;
            // warnLimit takes timerSeconds directly.
            countdown.warnLimit = table.timerSeconds;
            countdown.event = 20;
            countdown.start();
            table.playing = true;
            break;
          case 2:
            table.showTimeSprite.selected = true;
            countdown.seat = 3;
            countdown.warnLimit = table.timerSeconds;
            countdown.event = 20;
            countdown.start();
            table.playing = true;
            break;
          default:
            break;
          }
        }
        break;
      }
      // Cmds 3, 7, 15 and 17 are received and ignored.
      case 3:
      case 7:
      case 15:
      case 17:
        break;

      // Cmd 6 is a play turn. All play, pass and bomb marks are cleared before the handler applies
      // the new play.
      case 6:
        /**
         * 出牌
         */
        table.doubleButtonsShown = false;
        // turnCount grows by one per play turn and stays at 2 once there.
        table.turnCount++;
        if (table.turnCount > 2)
          table.turnCount = 2;
        table.selfNoPlayShown = false;
        table.leftPassMarkShown = false;
        table.rightPassMarkShown = false;
        table.selfPlayShown = false;
        table.leftPlayShown = false;
        table.rightPlayShown = false;
        // Doubled marks are kept during WULAI play.
        if (GameConfig.gameType != GameType.GAMEWULAIDDZ) {
          table.leftDoubled = false;
          table.rightDoubled = false;
        }
        table.selfBombShown = false;
        table.leftBombMarkShown = false;
        table.rightBombMarkShown = false;
        table.leftRocketMarkShown = false;
        table.rightRocketMarkShown = false;
        // The handler fills the out areas and arms the countdown for the seat now to play.
        messageHandler.handlePlayTurn(packet, table,
                countdown, sender, cardPile);
        // Each out area that received cards is laid out again; the side areas also refresh their
        // badge counts.
        if (table.ownOutCards.size() > 0) {

          handView.setBottomCards(table.ownOutCards);
          handView.layoutCards((byte) 0);
        }
        if (table.leftOutCards.size() > 0) {
          leftPlayerView.setCount(table.playerStates[1].cardCount);
          handView.setLeftCards(table.leftOutCards);
          handView.layoutCards((byte) 1);
        }

        if (table.rightOutCards.size() > 0) {
          rightPlayerView.setCount(table.playerStates[2].cardCount);
          handView.setRightCards(table.rightOutCards);
          handView.layoutCards((byte) 2);
        }
        break;

      // Cmd 8 clears the double and abandon marks. Only WULAI acts further, and it first stops any
      // running countdown.
      case 8:
        /**
         * 地主放弃
         */
        table.leftDoubled = false;
        table.rightDoubled = false;
        table.leftAbandoned = false;
        table.rightAbandoned = false;
        // The later branches run only under WULAI.
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
          if (table.playing) {
            countdown.stop();
            table.playing = false;
            countdown.event = 0;
          }
          // data[0] == 1 starts the call stage for the seat in target & 0xf. The local seat shows
          // the call buttons with event 60, and the others get event 40.
          if (packet.data[0] == 1) {
            switch (BitmapLoader.toSeatIndex((byte) (packet.target & 0xf),
                    table.playerStates[0].serverSeat)) {
            // The local limit is 2 seconds in trustee and 8 otherwise.
            case 0:
              table.callButtonsShown = true;
              table.showTimeSprite.selected = true;
              countdown.seat = 1;
              if (table.timerSeconds == 2) {
                countdown.warnLimit = 2;
              } else {
                countdown.warnLimit = 8;
              }
              // Event 60 makes onTimer call automatically.
              countdown.event = 60;
              countdown.start();
              table.playing = true;
              break;
            // Side seats are timed with event 40, which onTimer only stops.
            case 1:
              table.showTimeSprite.selected = true;
              countdown.seat = 2;
              countdown.warnLimit = 10;
              // The side limit is a fixed 10 seconds.
              countdown.event = 40;
              countdown.start();
              table.playing = true;
              break;
            case 2:
              table.showTimeSprite.selected = true;
              countdown.seat = 3;
              countdown.warnLimit = 10;
              countdown.event = 40;
              countdown.start();
              table.playing = true;
              break;
            default:
              break;
            }
          } else if ((packet.valueA & 0xff) == 1 && (packet.valueB & 0xff) > 0
                  && (packet.valueB & 0xff) <= 6) {
            // valueA 1 with valueB from 1 to 6 selects the double tip that drawRoll paints.
            table.doubleTipIndex = packet.valueB & 0xff;
            table.doubleTipShown = true;
          }
        }
        break;
      // Cmd 16 is handed to the handler as a landlord call.
      case 16:
        messageHandler.handleCallLandlord(packet, table);
        break;

      case 20: {
        // 获取玩家信息
        byte userSeat = (byte) (packet.target & 0xf);
        AppLog.log(" DealMsg20  deskInfo.playerStates[0].serverseat: " + userSeat);
        // The local server seat is taken from the first player-info packet, while it is still 0;
        // later packets leave it unchanged.
        if (table.playerStates[0].serverSeat == 0) {
          table.playerStates[0].serverSeat = userSeat;
        }
        // The player slot comes from data[210] & 0xf, mapped against the local server seat.
        byte seatIndex = BitmapLoader.toSeatIndex((byte) (packet.data[210] & 0xf),
                table.playerStates[0].serverSeat);
        AppLog.log(" DealMsg20   seatIndex: " + seatIndex);
        // userSeat was masked to four bits, so it is at most 15 and this block runs for every
        // packet.
        if (userSeat <= 16) {
          // The money at offset 218 is read as an int. A nonzero value is stored for the seat and
          // the table minimum is recomputed.
          table.ownMoney = BitmapLoader.readInt(packet.data, 218);
          // A zero value leaves the score array and the table minimum unchanged.
          if (table.ownMoney != 0L) {
            table.scoreArray[seatIndex] = table.ownMoney;
            table.tableMoney = DeskMessageHandler.getMinPositiveValue(table);
          }
          // startMoney[0] is updated from every info packet, whichever seat it describes.
          table.startMoney[0] = BitmapLoader.readInt(packet.data, 218);
        }
        // The player record is filled from fixed offsets: nickname at 0 (32 bytes), soundBase 48,
        // coins 80, level name 96 (16), wins 140, losses 144, draws 148, id 152 (16), signature
        // 168 (32) and VIP 193.
        Player player = table.playerStates[seatIndex];
        AppLog.log("getUserInfo");
        // Each string is read up to the length stringLength finds within its field.
        player.nickname = BitmapLoader.readString(packet.data, 0,
                BitmapLoader.stringLength(packet.data, 0, 32));
        player.userId = BitmapLoader.readString(packet.data, 152,
                BitmapLoader.stringLength(packet.data, 152, 16));
        player.coins = BitmapLoader.readLong(packet.data, (short) 80);
        // soundBase is the base that the setScore offsets elsewhere build on.
        player.soundBase = packet.data[48];
        player.levelName = BitmapLoader.readString(packet.data, 96,
                BitmapLoader.stringLength(packet.data, 96, 16));
        player.experience = BitmapLoader.readInt(packet.data, 136);
        player.winCount = BitmapLoader.readInt(packet.data, 140);
        player.loseCount = BitmapLoader.readInt(packet.data, 144);
        player.drawCount = BitmapLoader.readInt(packet.data, 148);
        player.signature = BitmapLoader.readString(packet.data, 168,
                BitmapLoader.stringLength(packet.data, 168, 32));
        player.state = 0;
        // player.vip is the level the VIP drawing checks for 1 to 6.
        player.vip = packet.data[193];
        AppLog.log("getUserInfo  player.vip=" + player.vip);
        // The room level is bits 16 to 23 of the long at offset 128; for example 0x00030000 gives
        // 3.
        int roomInfo = (int) BitmapLoader.readLong(packet.data, (short) 128);
        // roomInfo >> 16 & 0xff extracts those bits.
        ItemManager.getInstance((Context) null).setRoomLevel(roomInfo >> 16 & 0xff);
        break;
      }
      // 0x13 广播聊天消息
      case 19: {
        // 收到聊天消息
        String tempmsg; // 聊天内容
        // len is the text length found within the first 200 bytes.
        int len;
        boolean titleShown;
        // A nonzero seat nibble is a player chat. valueA >> 16 of 1 or 2 selects a preset phrase,
        // and anything else is free text.
        if ((packet.target & 0xf) != 0) {
          // Free text that is not blank is shown as a title here, and titleShown stops it being
          // shown again below.
          if ((packet.valueA >> 16) != 1
                  && (packet.valueA >> 16) != 2) {
            // Free text is read from offset 0 for at most 200 bytes.
            len = BitmapLoader.stringLength(packet.data, 0, 200);
            tempmsg = BitmapLoader.readString(packet.data, 0, len);
            if (tempmsg.trim().compareTo("") != 0) {
              sender.showTitle(tempmsg);
            }
            // titleShown is set even when blank text was skipped.
            titleShown = true;
          } else {
            // Presets are numbered from 1: valueB 3 picks chatPhrases[2].
            int index = packet.valueB & 0xff;
            // Preset phrases come from GameConfig.chatPhrases.
            tempmsg = GameConfig.chatPhrases[index - 1];
            titleShown = false;
          }
        }

        else {
          // A zero seat nibble is a system text, shown as a title without a bubble.
          len = BitmapLoader.stringLength(packet.data, 0, 200);
          tempmsg = BitmapLoader.readString(packet.data, 0, len);
          sender.showTitle(tempmsg);
          titleShown = false;
        }
        // Only the one-bit seats 1, 2 and 4 get a bubble; other values only produce titles.
        byte st = (byte) (packet.target & 0xf);
        byte seatIndex = BitmapLoader.toSeatIndex(st,
                table.playerStates[0].serverSeat);
        AppLog.log("收到聊天消息:座位号为 st = " + st + "  chatseat="
                + seatIndex);
        // The bubble text, time and flag are set, and onDraw hides it three seconds later.
        if (st == 2 || st == 1 || st == 4) {
          table.chatText = tempmsg.trim();
          table.chatTime = System.currentTimeMillis();
          table.chatShown = true;

          // The bubble moves to the position for the speaker's local seat.
          switch (seatIndex) {
          case 0:
            table.chatBubbleSprite.x = layout.bubbleSelfX;
            table.chatBubbleSprite.y = layout.bubbleSelfY;

            break;
          case 1:
            table.chatBubbleSprite.x = layout.bubbleLeftX;
            table.chatBubbleSprite.y = layout.bubbleLeftY;
            break;
          case 2:
            table.chatBubbleSprite.x = layout.bubbleRightX;
            table.chatBubbleSprite.y = layout.bubbleRightY;
            break;
          case 3:

            table.chatBubbleSprite.x = layout.bubbleTopX;
            table.chatBubbleSprite.y = layout.bubbleTopY;

            break;
          default:
            break;
          }

          // The local player's own message is echoed with a "you said" prefix. Other players'
          // messages are titled with their nickname unless already shown above.
          if (seatIndex == 0) {
            sender.showTitle("你说道：" + tempmsg);
          }

          else {
            // Presets and blank texts still get a title here.
            if (!titleShown)
              sender.showTitle(table.playerStates[seatIndex].nickname
                      + "说道：" + tempmsg);

          }
        }

        break;
      }

      // Cmd 838 only logs whether the table change succeeded.
      case 838:
        /**
         * 换桌返回信息
         */
        AppLog.log("0x346 换桌返回信息!! " + packet.valueA);
        // valueA 1 means success.
        if (1 == packet.valueA) {

          AppLog.log("成功换桌且入座成功！");

        }else{
          AppLog.log("换桌失败！");
        }
        break;
      // Cmd 9 is settlement. readySent is cleared so the next continue press sends a ready packet.
      case 9: {
        // 游戏结束——结算
        table.readySent = false;
        // The handler fills the final scores and the out areas before the item updates.
        messageHandler.handleSettlement(packet, table,
                handView);

        // Items are settled, reported and updated through the sender after the settlement is
        // parsed.
        ItemManager.getInstance((Context) null).settle();

        ItemManager.getInstance((Context) null).sendResult(sender, table);
        ItemManager.getInstance((Context) null).updateItems(table, sender);
        table.btnRecord.setState((byte) 0);

        // All seats lose their done marks.
        for (byte j = 0; j < 3; j++, j = (byte) j) {
          table.seatDone[j] = false;
        }
        // A running countdown is stopped with its event cleared.
        if (table.playing) {
          countdown.stop();
          table.playing = false;
          countdown.event = 0;
        }
        // The score roll starts from zero for all three seats.
        progressOne = 0;
        progressTwo = 0;
        progressThree = 0;
        // scoreAnimating turns on the roll in onDraw.
        table.scoreAnimating = true;

        // setScore gets 50 only when all three final scores are nonzero.
        if (table.finalScores[0] != 0
                && table.finalScores[1] != 0
                && table.finalScores[2] != 0) {

          sender.setScore((short) 50);

        }

        // The calling thread sleeps three seconds before the record data is captured.
        try {
          Thread.sleep(3000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // times takes the three seat scores for the record view.
        times = new long[3];
        times[0] = table.playerStates[0].score;
        times[1] = table.playerStates[1].score;
        times[2] = table.playerStates[2].score;

        /*
         * 获取当前战绩
         */
        table.recordPending = true;
        // recordPending and gameEndTime make onDraw show the record two seconds later. roundPlayed
        // makes cmd 18 offer continue instead of begin.
        table.roundPlayed = true;
        // gameEndTime starts the two second record delay.
        table.gameEndTime = System.currentTimeMillis();

        // Both side badges return to zero cards.
        leftPlayerView.setCount(0);
        rightPlayerView.setCount(0);
        if (table.inBackground)
          sender.showMessage("游戏结束了...");

      }
      break;

      /**
       * 0x15 用户退出
       */
      case 21: {
        // Cmd 21 lets the handler process a quit, then shows the tip view for the caption it left.
        messageHandler.handlePlayerQuit(packet, table,
                countdownAnimation);
        resultView.visible = true;
        AppLog.log("清除玩家21号指令");
      }
      break;
      /**
       * 房间等待界面点击取消退出房间指令22
       */
      case 22: {
        AppLog.log("发送玩家退出22号指令");
      }
      break;
      /**
       * 点击开始游戏还是继续游戏指令23
       */
      case 23: {
        // Cmd 23 marks the player named in the packet as offline.
        messageHandler.markPlayerOffline(packet, table);

        AppLog.log("广播玩家点击OK按钮23号指令");
      }
      break;
      // Cmds 555 and 556 carry jade task and prize data into table.
      case 555:
        messageHandler.handleJadeTasks(table, packet);

        break;
      case 556:
        messageHandler.handleJadePrize(table, packet);
        break;
      // Cmd 13 acts only when bits 16 to 23 of valueA equal 2. It hides the wait and ready state
      // and queues the start countdown animation.
      case 13:
        AppLog.log("播放倒计时动画1！case 13 " + packet.valueA);
        // valueA >> 16 & 0xff picks those bits.
        if (2 == (packet.valueA >> 16
                & 0XFF)) { // 游戏在进行的时候有人退出房间,结束本局的倒计时,播放开局倒计时动画
          AppLog.log("播放倒计时动画2！case 13 " + (packet.valueA >> 16 & 0XFF));
          table.waitingEnter = false;
          table.startButtonsShown = false;
          for (byte j = 0; j < 3; j++, j = (byte) j) {
            table.readySprites[j].visible = false;
          }

          // A continue stage in progress has its countdown stopped and its flags cleared.
          if (table.continueButtonsShown) {
            countdown.stop();
            table.playing = false;
            table.continueButtonsShown = false;
            table.waitingRestart = false;
          }
          if (table.btnContinue != null) {
            table.btnContinue.setVisible(false);
          }
          if (table.btnBegin != null) {
            table.btnBegin.setVisible(false);
          }
          if (table.btnBack != null) {
            table.btnBack.setVisible(false);
          }
          // The animation waits in pending until onDraw starts it in the foreground.
          countdownAnimation.pending = true;
          table.waitingRestart = false;
          table.waitingEnter = false;

        }

        break;
      case 851: {
        messageHandler.handleCheckBox(packet, table);

        break;
      }

      // Cmd 18 opens the pre-round buttons: continue and back after a played round, and begin and
      // back before the first.
      case 18: {

        // With autoStart, the time and pending flag are recorded for an automatic start.
        if (table.autoStart) {
          table.autoStartTime = System.currentTimeMillis();
          table.autoStartPending = true;
        }
        // roundPlayed is set by settlement.
        if (table.roundPlayed) {
          table.continueButtonsShown = true;
          table.btnContinue.setVisible(true);
          table.btnBack.setVisible(true);
          table.btnContinue.setState((byte) 0);
          table.btnBack.setState((byte) 0);
        } else {
          table.startButtonsShown = true;
          table.btnBegin.setVisible(true);
          table.btnBack.setVisible(true);
          table.btnBegin.setState((byte) 0);
          table.btnBack.setState((byte) 0);
        }

      }
      break;

      default:
        // Only the range 72 to 98 goes to the hall handler.
        if ((cmd > 71)
                && (cmd < 99)) {
          // A system text that the hall handler left in TipManager is shown as a title and then
          // cleared, so it is shown once.
          HallCommandHandler.getInstance().handle(cmd, packet);
          // An empty text is not shown.
          if(TipManager.getInstance().getText().length()>0) {
            sender.showTitle("系统消息："
                    + TipManager.getInstance().getText());
            AppLog.log("系统聊天内容：" +
               TipManager.getInstance().getText());
            TipManager.getInstance().clearText();
          }
            break;
        }
        AppLog.log("收到未定义的指令，指令号为cmd = " + cmd);
        break;
      }
    } catch (Exception err) {
      // A failure clears drawSuspended, so drawing resumes, and the cmd is logged.
      table.drawSuspended = false;
      AppLog.log("Exception in desk dealmsg err:" + err.toString()
              + "  cmd: " + packet.cmd);
    }

  }

  /**
   * 设置发送事件接收器
   * @param sender
   */
  public final void setSender(GameEventSink sender) {
    // The sender is not set by the constructor, so this must run before any touch, timer or packet
    // path tries to send.
    this.sender = sender;
    // The hall handler gets the same sender for its own packets.
    HallCommandHandler.getInstance().setSender(this.sender);
  }

  /**
   * 处理用户点击某个按钮
   * @param id
   */
  @Override
  public final void onButtonTouch(short id) {
    // Every touched id is logged.
    AppLog.log("Touch id :" + id);
    // Id -1 means the button could not be pressed, and nothing happens.
    if (-1 == id) {
      AppLog.log("点击的按钮处于不可点击状态");
    } else {
      // Any real id ends the room UI's held touch first.
      RoomUiManager.getInstance(null, null, null, null).touchedId = (-1);

      switch (id) {
      // Id 24 is the close button. It resets its state and clears the sender only while online.
      case 24:
        RoomUiManager.getInstance(null, null, null, null).btnClose
                .setState((byte) 0);
        // Offline, only the button state changes.
        if (RoomUiManager.getInstance(null, null, null, null).online) {
          sender.clear();
        }
        break;

      // Id 32 is the quick item, handled only while online. A free use sends buildItemUse(0) and
      // uses it up.
      case 32:
        /**
         * 玩家点击道具按钮
         */
        if (RoomUiManager.getInstance(null, null, null, null).online) {
          RoomUiManager.getInstance(null, null, null, null).btnQuickItem
                  .setState((byte) 0);
          // If no free use is left, a packet with the first item's count is sent when the item is
          // ready or its count is 0.
          if (QuickItemManager.getInstance().hasFreeUse()) {
            PacketBuilder packetBuilder = PacketBuilder
                    .getInstance();
            sender.sendPacket(packetBuilder
                    .buildItemUse(0));
            QuickItemManager.getInstance().useFree();
          } else if (QuickItemManager.getInstance().isReady()
                  || 0L == QuickItemManager.getInstance().getItem(0).getCount()) {
            // The item packet carries the count of item 0.
            PacketBuilder packetBuilder = PacketBuilder
                    .getInstance();
            sender.sendPacket(packetBuilder
                    .buildItemUse((int) QuickItemManager.getInstance()
                            .getItem(0).getCount()));
          }

          // The ready flag is cleared whichever branch ran.
          QuickItemManager.getInstance().setReady(false);

          /**
           * 显示或隐藏弹框
           */
          if (ExitDialogHolder.getInstance(null).getAnchor() != null) {

            // The exit popup is toggled when an anchor exists.
            if (!ExitDialogHolder.getInstance(null).getPopup().isShowing()) {
              ExitDialogHolder.getInstance(null).getPopup()
                      .showAtLocation(ExitDialogHolder.getInstance(null).getAnchor(),
                              Gravity.CENTER, 0, -20);

            } else {
              ExitDialogHolder.getInstance(null).getPopup().dismiss();

            }
          }

        }
        break;
      default:
        break;
      }
    }
  }

  @Override
  public final void onIdle() {
  }

  /**
   * 减时间回调
   */
  @Override
  public final void onReduceTimer(byte reduceSecond) {
    // Errors here are caught and logged.
    try {
      // Ticks are ignored when the table is gone or no countdown is running.
      if (table != null && table.playing) {

        // In the continue stage (event 10), the sprite value is the seconds minus 2, kept at 0 or
        // more. For example 6 gives 4, and setScore(36) runs because 6 is below 7.
        if (10 == countdown.event) {
          // 继续游戏倒计时中

          table.showTimeSprite.zIndex = (byte) (reduceSecond - 2);

          // Values of 0 or less are clamped to 0 with no setScore.
          if (table.showTimeSprite.zIndex > 0) {
            // setScore(36) runs while the value is positive and the seconds are below 7.
            if (reduceSecond < 7) {
              sender.setScore((short) 36);
            }
          } else {
            table.showTimeSprite.zIndex = 0;
          }
        } else {
          // Other stages show the seconds directly, with setScore(36) below 5.
          table.showTimeSprite.zIndex = reduceSecond;
          // For example 4 seconds left runs setScore(36).
          if (reduceSecond < 5) {
            sender.setScore((short) 36);
          }
        }
      }
    } catch (Exception err) {
      AppLog.log("Exception in desk doReduceTimer  err:" + err.toString());
    }
  }

  /**
   * 开始下一局时重置信息
   */
  @Override
  public final void resetRound() {
    // resetRound clears the record, sets readySent so that a continue press sends no second ready,
    // and cancels a pending continue stage.
    sender.updateNames(null, 2, null); // 清除战绩

    // Clearing both record flags stops onDraw from showing the old record and from drawing
    // continue.
    table.recordPending = false;
    table.recordShown = false;
    // readySent is cleared again by settlement in onMessage case 9.
    table.readySent = true;
    table.waitingEnter = false;
    countdown.event = 0;
    table.settleTime = 0;
    for (byte i = 0; i < 3; i++, i = (byte) i) {
      table.readySprites[i].visible = false;
    }
    // A continue stage still on screen is hidden and its countdown stopped.
    if (table.continueButtonsShown) {
      table.continueButtonsShown = false;
      table.btnContinue.setVisible(false);
      table.btnBegin.setVisible(false);
      table.btnBack.setVisible(false);
      table.waitingRestart = false;
      countdown.stop();
      table.playing = false;
    }
    // setScore gets 5 + 32.
    sender.setScore((short) (5 + 32));
  }

  /**
   * 释放资源
   */
  public final void destroy() {
    // destroy runs in one try block; an exception partway logs and skips the remaining releases.
    try {
      // The countdown is stopped first, so no expiry reaches a half-released desk.
      if (countdown != null) {
        // Event -1 matches no case in onTimer.
        countdown.event = -1; // 结束循环
        countdown.stop();
        countdown = null;
      }
      if (resultView != null) {
        resultView = null;
      }
      // layout is released before its field is cleared.
      if (layout != null) {
        layout.release();
        layout = null;
      }
      if (drawer != null) {
        drawer = null;
      }
      if (messageBuilder != null) {
        messageBuilder = null;
      }
      // The message handler is released before its field is cleared.
      if (messageHandler != null) {
        messageHandler.release();
        messageHandler = null;
      }
      if (sender != null) {
        sender = null;
      }
      // The singletons are released first, then the desk bitmaps are recycled and every sprite,
      // button and player in table is cleared.
      if (table != null) {
        DeskInfo deskInfo = table;
        // These managers are released while table is still set.
        FailTipManager.getInstance().release();
        SessionManager.getInstance().release();

        TipManager.getInstance().release();

        MessageLayer.getInstance().release();

        QuickItemManager.getInstance().release();
        // 释放图片资源
        if (deskInfo.seziBitmaps != null) {
          // Each non-recycled dice bitmap is recycled and its slot cleared, then the array itself
          // is dropped.
          byte length = (byte) deskInfo.seziBitmaps.length;
          for (byte index = 0; index < length; index++, index = (byte) index) {
            if (deskInfo.seziBitmaps[index] != null
                    && !deskInfo.seziBitmaps[index].isRecycled()) {
              deskInfo.seziBitmaps[index].recycle();
              deskInfo.seziBitmaps[index] = null;
            }
          }
          deskInfo.seziBitmaps = null;
        }
        // The six dice sprites are reset to frame 0 and dropped.
        for (byte i = 0; i < 6; i++) {
          if (deskInfo.diceSprites[i] != null) {
            deskInfo.diceSprites[i].frame = 0;
            deskInfo.diceSprites[i] = null;
          }
        }
        // Player names and ids are cleared, the avatar type is zeroed and each slot dropped.
        if (deskInfo.playerStates != null) {
          byte length = (byte) deskInfo.playerStates.length;
          for (byte index = 0; index < length; index++, index = (byte) index) {
            if (deskInfo.playerStates[index] != null) {
              Player player = deskInfo.playerStates[index];
              if (player.nickname != null) {
                player.nickname = null;
              }
              if (player.userId != null) {
                player.userId = null;
              }

              player.avatarType = 0;
              deskInfo.playerStates[index] = null;
            }
          }
          deskInfo.playerStates = null;
        }
        if (deskInfo.windowOpenSprite != null) {
          deskInfo.windowOpenSprite.frame = 0;
          deskInfo.windowOpenSprite = null;
        }
        if (deskInfo.windowCloseSprite != null) {
          deskInfo.windowCloseSprite.frame = 0;
          deskInfo.windowCloseSprite = null;
        }
        if (deskInfo.cancelTrustSprite != null) {

          deskInfo.cancelTrustSprite.frame = 0;
          deskInfo.cancelTrustSprite = null;
        }
        if (deskInfo.ruleImageSprite != null) {
          deskInfo.ruleImageSprite.frame = 0;
          deskInfo.ruleImageSprite = null;
        }
        for (byte i = 0; i < 3; i++) {
          if (deskInfo.bidButtons[i] != null) {

            deskInfo.bidButtons[i].frame = 0;
            deskInfo.bidButtons[i] = null;
          }

        }
        if (deskInfo.spriteG != null) {
          deskInfo.spriteG.frame = 0;
          deskInfo.spriteG = null;
        }
        if (deskInfo.backgroundSprite != null) {

          deskInfo.backgroundSprite.frame = 0;
          deskInfo.backgroundSprite = null;
        }
        if (deskInfo.cardTable != null) {

          deskInfo.cardTable = null;
        }

        // Each button is released before the list is cleared and dropped.
        if (deskInfo.buttonList != null) {
          byte length = (byte) deskInfo.buttonList.size();
          for (byte index = 0; index < length; index++) {
            if (deskInfo.buttonList.get(index) != null) {
              ((GameButton) deskInfo.buttonList.get(index)).release();
            }
          }
          deskInfo.buttonList.clear();
          deskInfo.buttonList = null;
        }
        if (deskInfo.readySprites != null) {
          byte length = (byte) deskInfo.readySprites.length;
          for (byte index = 0; index < length; index++, index = (byte) index) {
            if (deskInfo.readySprites[index] != null) {
              deskInfo.readySprites[index].frame = 0;
              deskInfo.readySprites[index] = null;
            }
          }
          deskInfo.readySprites = null;
        }
        if (deskInfo.caption != null) {
          deskInfo.caption = null;
        }
        // The timer sprite's bitmap is recycled here; the other sprites are only reset to frame 0
        // and dropped.
        if (deskInfo.showTimeSprite != null) {
          CardSprite sprite = deskInfo.showTimeSprite;
          if (sprite.bitmap != null
                  && !sprite.bitmap.isRecycled()) {
            sprite.bitmap.recycle();
            sprite.bitmap = null;
          }
          deskInfo.showTimeSprite = null;
        }

        if (deskInfo.btnBujiao != null) {
          deskInfo.btnBujiao = null;
        }
        if (deskInfo.btnOne != null) {

          deskInfo.btnOne = null;
        }
        if (deskInfo.btnTwo != null) {

          deskInfo.btnTwo = null;
        }
        if (deskInfo.btnThree != null) {
          deskInfo.btnThree = null;
        }
        if (deskInfo.btnPass != null) {

          deskInfo.btnPass = null;
        }
        if (deskInfo.btnBegin != null) {
          deskInfo.btnBegin = null;
        }

        if (deskInfo.btnContinue != null) {

          deskInfo.btnContinue = null;
        }
        if (deskInfo.btnChat != null) {

          deskInfo.btnChat = null;
        }

        if (deskInfo.btnTuoguan != null) {
          deskInfo.btnTuoguan = null;
        }
        if (deskInfo.btnSetting != null) {
          deskInfo.btnSetting = null;
        }
        if (deskInfo.btnBack != null) {
          deskInfo.btnBack = null;
        }
        if (deskInfo.btnRecord != null) {
          deskInfo.btnRecord = null;
        }
        if (deskInfo.btnRule != null) {
          deskInfo.btnRule = null;
        }
        if (deskInfo.btnPack != null) {
          deskInfo.btnPack = null;
        }

        if (deskInfo.fcBkSprite != null) {

          deskInfo.fcBkSprite.frame = 0;
          deskInfo.fcBkSprite = null;
        }
        if (deskInfo.fcBkSprite2 != null) {

          deskInfo.fcBkSprite2.frame = 0;
          deskInfo.fcBkSprite2 = null;
        }

        if (deskInfo.infoBgSprite != null) {

          deskInfo.infoBgSprite.frame = 0;
          deskInfo.infoBgSprite = null;
        }

        if (deskInfo.backSprite != null) {

          deskInfo.backSprite.frame = 0;
          deskInfo.backSprite = null;
        }

        if (deskInfo.frontSprite != null) {

          deskInfo.frontSprite.frame = 0;
          deskInfo.frontSprite = null;
        }

        if (deskInfo.chatBubbleSprite != null) {

          deskInfo.chatBubbleSprite.frame = 0;
          deskInfo.chatBubbleSprite = null;
        }

        if (deskInfo.selectBgSprite != null) {
          deskInfo.selectBgSprite.frame = 0;
          deskInfo.selectBgSprite = null;
        }

        if (deskInfo.dfSprite != null) {
          deskInfo.dfSprite.frame = 0;
          deskInfo.dfSprite = null;
        }

        if (deskInfo.cfBlSprite != null) {
          deskInfo.cfBlSprite.frame = 0;
          deskInfo.cfBlSprite = null;
        }

        if (deskInfo.headBkSprite != null) {
          deskInfo.headBkSprite.frame = 0;
          deskInfo.headBkSprite = null;
        }

        if (deskInfo.betSprite != null) {
          deskInfo.betSprite.frame = 0;
          deskInfo.betSprite = null;
        }

        if (deskInfo.deskNickSprite != null) {
          deskInfo.deskNickSprite.frame = 0;
          deskInfo.deskNickSprite = null;
        }

        if (deskInfo.coinSprite != null) {
          deskInfo.coinSprite.frame = 0;
          deskInfo.coinSprite = null;
        }

        if (deskInfo.womenSprite != null) {
          deskInfo.womenSprite.frame = 0;
          deskInfo.womenSprite = null;
        }

        if (deskInfo.menSprite != null) {
          deskInfo.menSprite.frame = 0;
          deskInfo.menSprite = null;
        }

        if (deskInfo.dizhuSprite != null) {
          deskInfo.dizhuSprite.frame = 0;
          deskInfo.dizhuSprite = null;
        }

        if (deskInfo.farmerSprite != null) {
          deskInfo.farmerSprite.frame = 0;
          deskInfo.farmerSprite = null;
        }

        if (deskInfo.infoBgSprite2 != null) {
          deskInfo.infoBgSprite2.frame = 0;
          deskInfo.infoBgSprite2 = null;
        }

        if (deskInfo.infoNicknameSprite != null) {
          deskInfo.infoNicknameSprite.frame = 0;
          deskInfo.infoNicknameSprite = null;
        }

        if (deskInfo.infoLevelSprite != null) {
          deskInfo.infoLevelSprite.frame = 0;
          deskInfo.infoLevelSprite = null;
        }

        if (deskInfo.infoJinbiSprite != null) {
          deskInfo.infoJinbiSprite.frame = 0;
          deskInfo.infoJinbiSprite = null;
        }

        if (deskInfo.feifaSprite != null) {
          deskInfo.feifaSprite.frame = 0;
          deskInfo.feifaSprite = null;
        }

        if (deskInfo.meipaiSprite != null) {
          deskInfo.meipaiSprite.frame = 0;
          deskInfo.meipaiSprite = null;
        }

        if (deskInfo.disconnectedSprite != null) {
          deskInfo.disconnectedSprite.frame = 0;
          deskInfo.disconnectedSprite = null;
        }

        if (deskInfo.mustSprite != null) {
          deskInfo.mustSprite.frame = 0;
          deskInfo.mustSprite = null;
        }
        for (byte i = 0; i < 3; i++) {
          if (deskInfo.warningSprites[i] != null) {
            deskInfo.warningSprites[i].frame = 0;
            deskInfo.warningSprites[i] = null;
          }
        }
        // The shared bitmap cache is released after every desk sprite has been dropped.
        BitmapCache.getInstance().release();

        // table is null from here on, so the handlers above must not run after destroy.
        table = null;
      }

      if (context != null) {
        context = null;
      }
      if (countdownAnimation != null) {
        countdownAnimation.release();

        countdownAnimation = null;

      }

      if (vipView != null) {

        vipView.release();
        vipView = null;
      }

      // The room UI is reset and the hall handler, speaker monitor and share manager are released,
      // leaving these singletons cleared for the next desk.
      RoomUiManager.getInstance(null, null, null, null).reset();

      HallCommandHandler.getInstance().release();
      SpeakerMonitor.getInstance().release();

      ShareManager.getInstance().reset(); // share

    } catch (Exception e) {
      AppLog.log("Exception in destroyDesk err:" + e.toString());
    }
  }

}
