/*
 * Runs the client side of a scheduled and fill-up match lobby. It keeps matchList (MatchData
 * entries) in step with binary server packets, and builds five popups for match details, match
 * rules, the match list, chat phrases and the props pack. dealMessage decodes each received frame
 * by cmd and value and updates matchList, the login state and the texts; game-level frames go on
 * to gameClient. Most outcomes are posted to handler as Message codes for the activity to act on.
 * clientState 20 makes packet threads poll until startGame creates gameClient, and the usual order
 * is constructor, setUserInfo, startClient, incoming packets, then closeMatch.
 */
package com.drateria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drateria.adapter.ApplyAdapter;
import com.drateria.adapter.HallMainAdapter;
import com.drateria.adapter.MatchHost;
import com.game.info.PacketHeader;
import com.game.info.SessionInfo;
import com.drateria.match.GameInfo;
import com.game.model.ExtraMessage;
import com.game.model.MatchData;
import com.drateria.net.ConnectionListener;
import com.drateria.net.Packet;
import com.drateria.net.SocketClient;
import com.drateria.pack.PackGridAdapter;
import com.drateria.pack.PackItem;
import com.drateria.protocol.PacketBuilder;
import com.drateria.util.AppUtils;
import com.drateria.util.CountdownListener;
import com.drateria.util.CountdownTimer;
import com.drateria.util.ElapsedListener;
import com.drateria.util.ElapsedTimer;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import com.drateria.util.HeartbeatListener;
import com.drateria.util.HeartbeatTimer;
import com.drateria.util.IdleListener;
import com.drateria.util.DeskState;
import com.game.data.GameListener;
import com.game.data.GameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyberix.pk.adapter.ChatAdapter;
import net.cyberix.pk.adapter.ChatListener;
import net.cyberix.pk.doudizhu.PhoneMajiongActivity;
import net.cyberix.pk.doudizhu.R;

/**
 * One object serves as click listener, adapter host, timer listener, connection listener, game
 * listener and chat listener. Most callbacks either build an outgoing packet and pass it to
 * sendBytes, or wrap their argument in a Message for handler, so the UI is touched from the
 * handler's thread.
 */
public final class DayMatchMain implements View.OnClickListener, MatchHost, IdleListener, CountdownListener, HeartbeatListener, ElapsedListener, ConnectionListener, GameListener, ChatListener {
	// 是否开始游戏后
	public boolean isGameStarted = false;

	/**
	 * Id of the current match. startGame copies it from lastGameId, and server packets 10-7 and
	 * 10-11 set it directly. Together with matchId it selects the GameInfo entry whose rule texts
	 * and name are shown.
	 */
	public int gameId = -1;

	public int matchId = -1;

	public int matchIndex = -1;

	/**
	 * The last* trio records the match named by the most recent 10-6 start notice. startGame
	 * promotes them to the current ids, and onTick and resendStartState send them back when the
	 * start is abandoned.
	 */
	public int lastGameId = -1;

	public int lastMatchId = -1;

	public int lastMatchIndex = -1;

	/**
	 * Handler code used for most prompts. arg1 tells them apart by where they are sent: 4 after a
	 * refused game login, 5 after a hall login reply, 1 with arg2 3 for apply or quit results, 2
	 * and 3 for start notices, and 7 with arg2 1 when an award row arrives.
	 */
	int loginErrorWhat = 410;

	/**
	 * Cleared after the first successful 10-1 hall login; no other code in this class reads or
	 * sets it.
	 */
	public boolean hallReady = true;

	/**
	 * showHallMain opens the match list only while this is true, and clears it once it has done
	 * so.
	 */
	public boolean isRuleShown = false;

	public boolean isRoomEntered = false;

	/**
	 * Guards packet 10-11 so that only the first one switches straight into a match; later 10-11
	 * packets are ignored.
	 */
	public boolean isLoginDone = false;

	private Context appContext;

	private Activity activity;

	private ProgressDialog progressDialog;// 进度条

	String imei = "";

	// 服务client
	public SocketClient matchFileTransfer;

	// 服务连接线程
	private Thread clientThread;

	// 游戏客户端
	public GameView gameClient;

	private View hallView = null;// 点击比赛后的弹出窗view

	// 报名费用
	byte applyCost = 1;

	boolean initialized = true;

	// 玩家的登录信息
	public ExtraMessage loginInfo;

	/**
	 * Set when a 10-29 reply reports failure and an account login is sent instead. The next
	 * successful 10-1 reply clears it and sends the game login once more.
	 */
	private boolean needLoginRetry = false;

	public HeartbeatTimer matchTask;

	/**
	 * Created and started on the first successful 10-1 reply, with this object as listener.
	 * closeMatch marks it not alive and drops it.
	 */
	private HeartbeatTimer loginTask;

	private String serverTime = "";

	public boolean needRefresh = false;

	public boolean unusedFlag = false;

	// 开始比赛的倒计时
	public int startCountdown = 0;

	public int retryCount = 0;

	public int unusedCounterV = 0;

	public int unusedCounterW = 0;

	private String prizeRankText = "";

	private String prizeAwardText = "";

	private String ruleExplainText = "";

	private String ruleFlowText = "";

	/**
	 * 10 is the lobby state and 20 means a match is running or about to start. In state 20, game
	 * packets go to gameClient and packet threads wait in 50 ms steps until gameClient exists.
	 * onTick and resendStartState put it back to 10, which also ends those waits.
	 */
	public byte clientState = 10;

	/**
	 * Counts match seconds once a game has started. onElapsed copies each reported value into
	 * leftTime; 10-7 restarts it from 0 and onScoreChanged reseeds it from the server's figure.
	 */
	public ElapsedTimer leftTimer;

	private View rulePopupView = null;

	private View hallMainView = null;// 比赛场列表view

	// 点击选中项
	public int selectedPos = -1;

	private View chatView = null;

	private View packView = null;

	/**
	 * Seconds shown as the match clock. updateLeftTimeText formats it with AppUtils.formatTime.
	 */
	public int leftTime = 0;

	/**
	 * Local count of matches applied for, kept in a byte. Accepted applies raise it and quits,
	 * round changes and game starts lower it. Most decrements clamp it at 0, and every change is
	 * posted with code 1003 through sendApplyCount.
	 */
	public byte applyCount = 0;

	/**
	 * Receives every UI Message. closeMatch sets it to null, so the object is not meant to post
	 * anything after closing.
	 */
	Handler handler;

	/**
	 * MatchData entries kept sorted by matchId by insertMatch. state 0 means a request is pending,
	 * 1 not applied and 2 applied. mode records the direction, with 1 for apply and 2 for quit.
	 * Loops over it cast size() to byte.
	 */
	public List matchList;

	/**
	 * Start countdown. Its remainingSeconds is seeded from 10-6 and its ticks arrive in onTick.
	 */
	public CountdownTimer startTimer;

	/**
	 * Replaced with a fresh instance on every 10-7 game start. closeMatch cancels it.
	 */
	public DeskState reduceTimer;

	private PopupWindow hallPopup;

	private ImageButton hallCloseBtn;

	private TextView hallTitleText;

	private ScrollView hallBaseScroll;

	private TextView playerNumText;

	private TextView timeText;

	private TextView timeTitleText;

	private TextView maxPlayerText;

	private TextView conditionText;

	private TextView hallNoteText2;

	private TextView hallNoteText3;

	ListView applyList;

	ApplyAdapter applyAdapter;

	private ImageView applyBtn;

	private ScrollView hallScroll;

	private TextView awardTitleText;

	private TextView awardNumText;

	private TextView awardBodyText;

	private TextView explainTitleText;

	private TextView explainBodyText;

	private TextView flowTitleText;

	private TextView flowBodyText;

	PopupWindow rulePopup;

	private ImageView ruleCloseBtn;

	private RelativeLayout ruleSortLayout;

	private TextView ruleTitleText;

	private ImageView ruleContentBg;

	private RelativeLayout ruleContentLayout;

	private TextView ruleTimeText;

	private TextView rulePlayerNumText;

	private TextView ruleBaseText;

	private ImageView ruleSortBg;

	ScrollView sortScroll;

	private TextView sortNumText;

	private TextView sortNameText;

	private TextView sortScoreText;

	private ImageView ruleBg;

	private ScrollView ruleScroll;

	private TextView ruleExplainTitle;

	private TextView ruleExplainBody;

	private TextView ruleFlowTitle;

	private TextView ruleFlowBody;

	private TextView ruleAwardTitle;

	private TextView ruleAwardNum;

	private TextView ruleAwardBody;

	private PopupWindow hallMainPopup;

	private ImageView hallMainCloseBtn;

	private ListView hallMainList;

	private List hallMainItems;

	private HallMainAdapter hallMainAdapter;

	private PopupWindow chatPopup;

	ListView chatList;

	private ChatAdapter chatAdapter;

	private ImageButton chatWordBtn;

	private ImageButton chatRecordBtn;

	TextView chatContentText;

	PopupWindow packPopup;

	private ImageView packTitleImg;

	private ImageButton packCloseBtn;

	private GridView packGrid;

	private PackGridAdapter propsAdapter;

	private List propsItems;

	private List applyItems;

	/**
	 * The single Packet that dealMessage refills for each frame. The catch at the end of
	 * dealMessage reads its cmd and value.
	 */
	Packet lastPacket;

	/**
	 * Wall-clock time of the last decoded frame, in milliseconds since the epoch.
	 */
	long lastPacketTime;

	// 比赛场的用户名密码
	String userId;

	/**
	 * userId, userName and userPassword are sent in an account login only when a 10-29 reply
	 * reports failure.
	 */
	String userName;

	String userPassword;

	/**
	 * 判断是否报名了比赛
	 * 
	 * @return 已报名的数量
	 */
	private int countApplied() {
		// Counts entries whose state is 2. onClick applies directly only when the count is 0;
		// otherwise it hands the count to the handler with code 425.
		byte count = (byte) matchList.size();
		int applied = 0;
		for (byte i = 0; i < count; i++)
			applied = ((MatchData) matchList.get(i)).state == 2 ? applied + 1
					: applied;
		return applied;
	}

	/**
	 * 获取比赛列表的Title和Text
	 * 
	 * @return 列表项List
	 */
	private List buildListItems() {
		// Builds one map per matchList entry that also has a GameInfo entry, and skips the rest.
		// The result is null for an empty matchList or on any exception, so callers must handle
		// null.
		List list;
		try {
			if (matchList.size() != 0) {
				list = new ArrayList();
			} else {
				return null;
			}
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err int getListItems "
					+ ex.toString());
			return null;
		}

		try {
			byte len = (byte) matchList.size();
			for (byte i = 0; i < len; i++) {
				byte indexMatchList = findMatchInfoIndex(
						((MatchData) matchList.get(i)).gameId,
						((MatchData) matchList.get(i)).matchId);

				if (indexMatchList != -1) {
					Map map = new HashMap();
					// The title depends on applyCost. With 1 it shows the sign-up count and the
					// formatted startTime; with 2 it shows the sign-up count and "full at
					// matchIndex players". Any other value gives an empty title.
					map.put(
							"title",
							((MatchData) matchList.get(i)).applyCost == 1 ? ((GameInfo) GameConfig.waitingPlayers
									.get(indexMatchList)).serialNumber
									+ "  报名人数:"
									+ ((MatchData) matchList.get(i)).token
									+ "  比赛时间:"
									+ AppUtils
											.formatMessageTime(((MatchData) matchList
													.get(i)).startTime)
									: ((MatchData) matchList.get(i)).applyCost == 2 ? ((GameInfo) GameConfig.waitingPlayers
											.get(indexMatchList)).serialNumber
											+ "  报名人数:"
											+ ((MatchData) matchList.get(i)).token
											+ "  满"
											+ ((MatchData) matchList.get(i)).matchIndex
											+ "人开赛"
											: "");
					map.put("text",
							((GameInfo) GameConfig.waitingPlayers
									.get(indexMatchList)).matchName);
					FileLogger
							.writeLog("getListItems title="
									+ ((GameInfo) GameConfig.waitingPlayers
											.get(indexMatchList)).matchName);
					map.put("state", ((MatchData) matchList.get(i)).state);
					list.add(map);
				}

			}
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err int getListItems "
					+ ex.toString());

			return null;
		}

		return list;
	}

	/**
	 * 更新赛制的规则和玩法
	 * 
	 */

	private void updateRuleText() {
		// Copies summaryText and legendText of the current match into the rule popup. With no
		// GameInfo entry for gameId and matchId the rule texts stay as they were.
		byte matcPos = findMatchInfoIndex(gameId, matchId);
		if (matcPos != -1) {
			try {
				ruleExplainBody
						.setText(((GameInfo) GameConfig.waitingPlayers
								.get(matcPos)).summaryText);
				ruleFlowBody.setText(((GameInfo) GameConfig.waitingPlayers
						.get(matcPos)).legendText);
			} catch (Exception ex) {
				FileLogger.writeLog("Exception err in setRule index="
						+ matcPos + "   " + ex.toString());
			}
		}
	}

	/**
	 * 获取当前比赛第一名的奖励描述
	 * 
	 * @return 奖励描述
	 */
	private String getMatchPrize() {

		// Returns host of the first award row whose flags is 1, i.e. whose start rank is 1 as
		// 10-13 fills it. An unknown match makes findMatchIndex give -1; get(-1) then throws and
		// the catch returns null, as it does with no such row.
		try {
			byte i1 = findMatchIndex(gameId, matchId);

			byte i2 = (byte) ((MatchData) matchList.get(i1)).players.size();
			for (byte i = 0; i < i2; i++) {
				if (((PacketHeader) ((MatchData) matchList.get(i1)).players
						.get(i)).flags == 1)
					return ((PacketHeader) ((MatchData) matchList.get(i1)).players
							.get(i)).host;
			}
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in getMaatchPrize "
					+ ex.toString());
			return null;
		}

		return null;
	}

	/**
	 * Builds all popups up front, so the getters later return ready windows. Each size is a design
	 * value times a scale factor; for example, a width of 993 at scale 1.5 becomes (int) 1489.5 =
	 * 1489.
	 */
	public DayMatchMain(Activity activity, Handler handler) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.handler = handler;

		// These four GameConfig fields must be copied before any view is sized, because every
		// width, height and margin below multiplies by touchStartX or touchStartY.
		GameConfig.touchStartX = net.cyberix.pk.util.GameConfig.scaleX;// 屏幕控制
		GameConfig.touchStartY = net.cyberix.pk.util.GameConfig.scaleY;// 屏幕控制
		GameConfig.selectedIndex = net.cyberix.pk.util.GameConfig.screenWidth;
		GameConfig.maxCount = net.cyberix.pk.util.GameConfig.screenHeight;

		// matchList starts empty; entries are added only by handleMatchList through insertMatch.
		matchList = new ArrayList();

		// Both timers report to this object, through onTick and the DeskState listener.
		startTimer = new CountdownTimer();
		startTimer.setListener(this);

		reduceTimer = new DeskState();
		reduceTimer.setListener(this);

		hallView = activity.getLayoutInflater().inflate(
				R.layout.daymatch_hall, null);
		FileLogger.writeLog("initDayMatch111");

		// 新建PopWindow对象，子layout对象不能置为空,即传入该方法的参数不能为空
		hallPopup = new PopupWindow(hallView, (int) (993 * GameConfig.touchStartX),
				(int) (623 * GameConfig.touchStartY));// 窗体的宽高

		// 设置可触摸
		hallPopup.setFocusable(true);

		// 设置使用弹出窗口外的事件，来决定弹出窗口的关闭与否
		hallPopup.setOutsideTouchable(false);

		hallPopup.setBackgroundDrawable(new BitmapDrawable(appContext
				.getResources()));// 设置背景，否则无法相应外部点击事件

		hallCloseBtn = (ImageButton) hallView
				.findViewById(R.id.daymatch_close);

		RelativeLayout.LayoutParams hallCloseLp = (RelativeLayout.LayoutParams) hallCloseBtn
				.getLayoutParams();

		hallCloseLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.daymatch_close_width));
		hallCloseLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.daymatch_close_height));
		// The left margin subtracts 21 from the dimension before scaling. A 100-pixel dimen at
		// scale 2 gives (100 - 21) * 2 = 158.
		hallCloseLp
				.setMargins(
						(int) (GameConfig.touchStartX * (appContext
								.getResources().getDimension(
										R.dimen.daymatch_close_left) - 21)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.daymatch_close_top)), 0, 0);
		hallCloseBtn.setOnClickListener(this);

		hallTitleText = (TextView) hallView
				.findViewById(R.id.daymatch_title);

		hallBaseScroll = (ScrollView) hallView
				.findViewById(R.id.daymatch_scroll_base);

		RelativeLayout.LayoutParams hallBaseScrolllp = (RelativeLayout.LayoutParams) hallBaseScroll
				.getLayoutParams();
		hallBaseScrolllp
				.setMargins(
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.daymatch_scroll_base_left)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.daymatch_scroll_base_top)),
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.daymatch_scroll_base_right)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.daymatch_scroll_base_bottom)));

		playerNumText = (TextView) hallView
				.findViewById(R.id.daymatch_pnum_text);

		timeText = (TextView) hallView
				.findViewById(R.id.daymatch_time_text);

		timeTitleText = (TextView) hallView
				.findViewById(R.id.daymatch_time_title);

		maxPlayerText = (TextView) hallView
				.findViewById(R.id.daymatch_maxpnum_text);

		conditionText = (TextView) hallView
				.findViewById(R.id.daymatch_tiaojian_text);

		// Placeholder texts shown until onItemClicked fills them for a chosen match.
		playerNumText.setText("0人");
		timeText.setText("");
		maxPlayerText.setText("10000");
		conditionText.setText("无");

		FileLogger.writeLog("initDayMatch333");

		hallNoteText2 = (TextView) hallView
				.findViewById(R.id.daymatch_txt2);

		RelativeLayout.LayoutParams note2Lp = (RelativeLayout.LayoutParams) hallNoteText2
				.getLayoutParams();
		note2Lp.setMargins(
				(int) (GameConfig.touchStartX * appContext
						.getResources()
						.getDimension(R.dimen.daymatch_txt2_left)),
				(int) (GameConfig.touchStartY * appContext
						.getResources()
						.getDimension(R.dimen.daymatch_txt2_top)), 0, 0);

		hallNoteText3 = (TextView) hallView
				.findViewById(R.id.daymatch_txt3);

		RelativeLayout.LayoutParams note3Lp = (RelativeLayout.LayoutParams) hallNoteText3
				.getLayoutParams();
		// The third note reuses the txt2 dimensions, so both notes get the same offsets.
		note3Lp.setMargins(
				(int) (GameConfig.touchStartX * appContext
						.getResources()
						.getDimension(R.dimen.daymatch_txt2_left)),
				(int) (GameConfig.touchStartY * appContext
						.getResources()
						.getDimension(R.dimen.daymatch_txt2_top)), 0, 0);

		applyList = (ListView) hallView
				.findViewById(R.id.daymatch_check_list);

		RelativeLayout.LayoutParams applyListLp = (RelativeLayout.LayoutParams) applyList
				.getLayoutParams();

		applyListLp.setMargins(
				(int) (GameConfig.touchStartX * appContext
						.getResources().getDimension(
								R.dimen.dmhallcheck_list_left)),
				(int) (GameConfig.touchStartY * appContext
						.getResources().getDimension(
								R.dimen.dmhallcheck_list_top)),
				(int) (GameConfig.touchStartX * appContext
						.getResources().getDimension(
								R.dimen.dmhallcheck_list_right)),
				(int) (GameConfig.touchStartY * appContext
						.getResources().getDimension(
								R.dimen.dmhallcheck_list_bottom)));

		// applyItems is still null here. onItemClicked replaces this adapter with one built from
		// the chosen match's fcNames.
		applyAdapter = new ApplyAdapter(appContext,
				applyItems);

		applyList.setAdapter(applyAdapter);

		applyList.setOnItemClickListener(new ApplyItemClickListener(this));

		applyBtn = (ImageView) hallView
				.findViewById(R.id.daymatch_apply);

		RelativeLayout.LayoutParams applyLp = (RelativeLayout.LayoutParams) applyBtn
				.getLayoutParams();

		applyLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.daymatch_apply_width));
		applyLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.daymatch_apply_height));
		applyLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.daymatch_apply_left)),
				(int) (GameConfig.touchStartY * appContext.getResources()
						.getDimension(R.dimen.daymatch_apply_top)), 0, 0);
		applyBtn.setOnClickListener(this);

		FileLogger.writeLog("initDayMatch666");

		hallScroll = (ScrollView) hallView
				.findViewById(R.id.daymatch_scroll);

		RelativeLayout.LayoutParams hallScrollLp = (RelativeLayout.LayoutParams) hallScroll
				.getLayoutParams();

		hallScrollLp.setMargins(
				(int) (GameConfig.touchStartX * appContext
						.getResources().getDimension(
								R.dimen.daymatch_scroll_left)),
				(int) (GameConfig.touchStartY * appContext
						.getResources().getDimension(
								R.dimen.daymatch_scroll_top)),
				(int) (GameConfig.touchStartX * appContext
						.getResources().getDimension(
								R.dimen.daymatch_scroll_right)),
				(int) (GameConfig.touchStartY * appContext
						.getResources().getDimension(
								R.dimen.daymatch_scroll_bottom)));

		awardTitleText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_awardtitle);

		awardNumText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_awardnum);

		RelativeLayout.LayoutParams awardNumLp = (RelativeLayout.LayoutParams) awardNumText
				.getLayoutParams();

		awardNumLp.setMargins(
				(int) (GameConfig.touchStartX * appContext
						.getResources().getDimension(
								R.dimen.daymatch_info_placing_left)), 0, 0,
				0);

		awardBodyText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_awardtext);

		RelativeLayout.LayoutParams awardBodyLp = (RelativeLayout.LayoutParams) awardBodyText
				.getLayoutParams();

		awardBodyLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.daymatch_info_award_left)),
				0, 0, 0);

		explainTitleText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_explaintitle);

		explainBodyText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_explaintext);

		flowTitleText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_flowtitle);

		flowBodyText = (TextView) hallView
				.findViewById(R.id.daymatch_hall_flowtext);

		// The four texts are still empty strings at this point; updatePrizeList, onItemClicked and
		// updatePrizeForPos fill them later.
		awardNumText.setText(prizeRankText);
		awardBodyText.setText(prizeAwardText);
		explainBodyText.setText(ruleExplainText);
		flowBodyText.setText(ruleFlowText);

		// 赛制详细信息弹出窗口
		rulePopupView = activity.getLayoutInflater().inflate(
				R.layout.daymatch_rule2, null);
		FileLogger.writeLog("initDayMatchRule1-1111");

		// Rule popup of 1070 x 667 design pixels. onGameStart toggles it and dismissAllPopups
		// closes it.
		rulePopup = new PopupWindow(rulePopupView, (int) (1070 * GameConfig.touchStartX),
				(int) (667 * GameConfig.touchStartY));
		rulePopup.setFocusable(true);
		rulePopup.setOutsideTouchable(false);
		rulePopup.setBackgroundDrawable(new BitmapDrawable(appContext
				.getResources()));

		ruleCloseBtn = (ImageView) rulePopupView
				.findViewById(R.id.dmtwo_close);
		RelativeLayout.LayoutParams ruleCloseLp = (RelativeLayout.LayoutParams) ruleCloseBtn
				.getLayoutParams();
		ruleCloseLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dm_close_width));
		ruleCloseLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dm_close_height));
		ruleCloseLp
				.setMargins(
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.dm_close_left)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.dm_close_top)), 0, 0);
		ruleCloseBtn.setOnClickListener(new RuleCloseListener(this));

		ruleSortLayout = (RelativeLayout) rulePopupView
				.findViewById(R.id.dmsort1);
		RelativeLayout.LayoutParams ruleSortLl = (RelativeLayout.LayoutParams) ruleSortLayout
				.getLayoutParams();
		ruleSortLl.width = (int) (GameConfig.touchStartX * appContext
				.getResources()
				.getDimension(R.dimen.dm_sort1_width));
		ruleSortLl.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dm_sort1_height));
		ruleSortLl
				.setMargins(
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.dm_sort1_left)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.dm_sort1_top)), 0, 0);
		ruleSortLayout.setOnClickListener(new SortClickListener(this));

		ruleTitleText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_title_rule);
		RelativeLayout.LayoutParams ruleTitleTextLp = (RelativeLayout.LayoutParams) ruleTitleText
				.getLayoutParams();
		ruleTitleTextLp.setMargins(
				(int) (GameConfig.touchStartX * appContext
						.getResources()
						.getDimension(R.dimen.dm_title_left2)),
				(int) (GameConfig.touchStartY * appContext
						.getResources().getDimension(R.dimen.dm_title_top)),
				0, 0);

		FileLogger.writeLog("initDayMatchRule1--初始化基本信息");
		ruleContentBg = (ImageView) rulePopupView
				.findViewById(R.id.dmtwo_contentbg);
		RelativeLayout.LayoutParams ruleContentBgLp = (RelativeLayout.LayoutParams) ruleContentBg
				.getLayoutParams();
		ruleContentBgLp
				.setMargins(
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.dm_contentbg_left)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.dm_contentbg_top)), 0, 0);
		ruleContentBgLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dm_contentbg_width));
		ruleContentBgLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dm_contentbg_height));

		ruleContentLayout = (RelativeLayout) rulePopupView
				.findViewById(R.id.dmtwo_content1);
		RelativeLayout.LayoutParams ruleContentLp = (RelativeLayout.LayoutParams) ruleContentLayout
				.getLayoutParams();
		ruleContentLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dm_content_left)),
				(int) (GameConfig.touchStartY * appContext.getResources()
						.getDimension(R.dimen.dm_content_top)), 0, 0);

		ruleTimeText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_time);
		ruleTimeText.setText("比赛计时: 00:00:00");
		rulePlayerNumText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_pnum);
		ruleBaseText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_difen);

		FileLogger.writeLog("initDayMatchRule1--初始化排行榜");
		ruleSortBg = (ImageView) rulePopupView
				.findViewById(R.id.dmtwo_sortbg);
		RelativeLayout.LayoutParams ruleSortBgLp = (RelativeLayout.LayoutParams) ruleSortBg
				.getLayoutParams();
		ruleSortBgLp
				.setMargins(
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.dm_sortbg_left)),
						(int) (GameConfig.touchStartY * appContext
								.getResources().getDimension(
										R.dimen.dm_sortbg_top)), 0, 0);
		ruleSortBgLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dm_sortbg_width));
		ruleSortBgLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dm_sortbg_height));

		sortScroll = (ScrollView) rulePopupView
				.findViewById(R.id.dmtwo_sortscroll);
		RelativeLayout.LayoutParams sortScrollLp = (RelativeLayout.LayoutParams) sortScroll
				.getLayoutParams();
		// Margins computed once are kept in locals because the same value is set on several views.
		final int scrollLeft = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmsort1_scroll_left));
		final int scrollTop = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dmsort1_scroll_top));
		sortScrollLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmsort1_scroll_width));
		sortScrollLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dmsort1_scroll_height));
		sortScrollLp.setMargins(scrollLeft, scrollTop, 0, 0);

		// Rank, name and score headers share one top margin so the three columns line up row by
		// row.
		final int textTopMargin = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dmsort1_num_top));

		sortNumText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_num);
		RelativeLayout.LayoutParams snLp = (RelativeLayout.LayoutParams) sortNumText
				.getLayoutParams();
		snLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmsort1_num_left)),
				textTopMargin, 0, 0);

		sortNameText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_name);
		RelativeLayout.LayoutParams nnLp = (RelativeLayout.LayoutParams) sortNameText
				.getLayoutParams();
		nnLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmsort1_name_left)),
				textTopMargin, 0, 0);

		sortScoreText = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_jifen);
		RelativeLayout.LayoutParams spLp = (RelativeLayout.LayoutParams) sortScoreText
				.getLayoutParams();
		spLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmsort1_jifen_left)),
				textTopMargin, 0, 0);

		// The three columns start with only their headers; updateSortList appends one line per
		// ranked player.
		FileLogger.writeLog("dm-->num=" + "名次");
		FileLogger.writeLog("dm-->name=" + "昵称");
		FileLogger.writeLog("dm-->jifen=" + "积分");
		sortNumText.setText("名次");
		sortNameText.setText("昵称");
		sortScoreText.setText("积分");

		ruleBg = (ImageView) rulePopupView
				.findViewById(R.id.dmtwo_rulebg);
		RelativeLayout.LayoutParams sortBgLp = (RelativeLayout.LayoutParams) ruleBg
				.getLayoutParams();
		final int sortBgLeft = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dm_rulebg_left));
		final int sortBgTop = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dm_rulebg_top));
		sortBgLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dm_rulebg_width));
		sortBgLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dm_rulebg_height));
		sortBgLp.setMargins(sortBgLeft, sortBgTop, 0, 0);

		FileLogger.writeLog("initDayMatchRule1--初始化赛制详情");
		ruleScroll = (ScrollView) rulePopupView
				.findViewById(R.id.dmtwo_rulescroll);
		RelativeLayout.LayoutParams ruleScrollLp = (RelativeLayout.LayoutParams) ruleScroll
				.getLayoutParams();
		final int ruleScrollLeft = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmrule1_scroll_left));
		final int ruleScrollTop = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dmrule1_scroll_top));
		ruleScrollLp.width = (int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmrule1_scroll_width));
		ruleScrollLp.height = (int) (GameConfig.touchStartY * appContext
				.getResources().getDimension(R.dimen.dmrule1_scroll_height));
		ruleScrollLp.setMargins(ruleScrollLeft, ruleScrollTop, 0, 0);

		ruleExplainTitle = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_explaintitle);
		ruleExplainBody = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_explaintext);

		ruleFlowTitle = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_flowtitle);
		ruleFlowBody = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_flowtext);

		ruleAwardTitle = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_awardtitle);
		ruleAwardNum = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_awardnum);
		RelativeLayout.LayoutParams ruleAwardNumLp = (RelativeLayout.LayoutParams) ruleAwardNum
				.getLayoutParams();
		ruleAwardNumLp.setMargins((int) (GameConfig.touchStartX * appContext
				.getResources().getDimension(R.dimen.dmrule1_award_left)), 0,
				0, 0);

		ruleAwardBody = (TextView) rulePopupView
				.findViewById(R.id.dmtwo_awardtext);
		RelativeLayout.LayoutParams ruleAwardBodyLp = (RelativeLayout.LayoutParams) ruleAwardBody
				.getLayoutParams();
		ruleAwardBodyLp
				.setMargins(
						(int) (GameConfig.touchStartX * appContext
								.getResources().getDimension(
										R.dimen.dmrule1_award_left2)), 0, 0, 0);

		ruleExplainBody.setText(ruleExplainText);
		ruleFlowBody.setText(ruleFlowText);
		ruleAwardNum.setText(prizeRankText);
		ruleAwardBody.setText(prizeAwardText);

		// 赛场列表的布局初始化
		hallMainView = activity.getLayoutInflater().inflate(
				R.layout.daymatch_hall_main, null);

		// On any failure the error is only logged and construction goes on, so hallMainPopup or
		// hallMainAdapter can be left null.
		try {
			hallMainPopup = new PopupWindow(hallMainView, (int) (993 * GameConfig.touchStartX),
					(int) (623 * GameConfig.touchStartY));
			hallMainPopup.setFocusable(true);
			hallMainPopup.setOutsideTouchable(false);
			hallMainPopup.setBackgroundDrawable(new BitmapDrawable(appContext
					.getResources()));

			hallMainCloseBtn = (ImageButton) hallMainView
					.findViewById(R.id.daymatch_hallmain_close);

			RelativeLayout.LayoutParams hallMainCloseLp = (RelativeLayout.LayoutParams) hallMainCloseBtn
					.getLayoutParams();

			hallMainCloseLp
					.setMargins(
							(int) (GameConfig.touchStartX * appContext
									.getResources().getDimension(
											R.dimen.daymatch_close_left)),
							(int) (GameConfig.touchStartY * appContext
									.getResources().getDimension(
											R.dimen.daymatch_close_top)), 0, 0);
			hallMainCloseLp.width = (int) (GameConfig.touchStartX * appContext
					.getResources().getDimension(R.dimen.daymatch_close_width));
			hallMainCloseLp.height = (int) (GameConfig.touchStartY * appContext
					.getResources()
					.getDimension(R.dimen.daymatch_close_height));
			hallMainCloseBtn.setOnClickListener(this);

			hallMainList = (ListView) hallMainView
					.findViewById(R.id.daymatch_hallmain_list);

			RelativeLayout.LayoutParams hallMainListLp = (RelativeLayout.LayoutParams) hallMainList
					.getLayoutParams();
			hallMainListLp.setMargins(
					(int) (GameConfig.touchStartX * appContext
							.getResources().getDimension(
									R.dimen.dmhallmain_list_left)),
					(int) (GameConfig.touchStartY * appContext
							.getResources().getDimension(
									R.dimen.dmhallmain_list_top)),
					(int) (GameConfig.touchStartX * appContext
							.getResources().getDimension(
									R.dimen.dmhallmain_list_right)),
					(int) (GameConfig.touchStartY * appContext
							.getResources().getDimension(
									R.dimen.dmhallmain_list_bottom)));

			// refreshMatchList clears and refills this same list object, then calls
			// notifyDataSetChanged on the adapter built from it.
			hallMainItems = new ArrayList();

			hallMainAdapter = new HallMainAdapter(appContext,
					hallMainItems);
			hallMainAdapter.setListener(this);

			hallMainList.setAdapter(hallMainAdapter);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in initHallMain "
					+ ex.toString());
		}

		// 聊天窗口
		chatView = activity.getLayoutInflater().inflate(R.layout.chat,
				null);
		chatPopup = new PopupWindow(chatView, (int) (850 * GameConfig.touchStartX),
				(int) (550 * GameConfig.touchStartY));
		chatPopup.setFocusable(true);
		chatPopup.setOutsideTouchable(false);
		chatPopup.setBackgroundDrawable(new BitmapDrawable(appContext
				.getResources()));

		Resources resChat = appContext.getResources();

		chatList = (ListView) chatView.findViewById(R.id.listmsg);
		// Chat rows come from GameConfig.replyPhrases. A row's position becomes the phrase number
		// sent in onMessageSelected.
		chatAdapter = new ChatAdapter(appContext, GameConfig.replyPhrases);
		chatAdapter.setChatListener(this);
		chatList.setAdapter(chatAdapter);

		chatWordBtn = (ImageButton) chatView.findViewById(R.id.chat_word);
		chatRecordBtn = (ImageButton) chatView.findViewById(R.id.chat_record);

		chatContentText = (TextView) chatView.findViewById(R.id.chat_content);

		RelativeLayout.LayoutParams chatWordBtnLp = (RelativeLayout.LayoutParams) chatWordBtn
				.getLayoutParams();
		chatWordBtnLp.width = (int) (GameConfig.touchStartX * resChat
				.getDimension(R.dimen.chat_word_width));
		chatWordBtnLp.height = (int) (GameConfig.touchStartY * resChat
				.getDimension(R.dimen.chat_word_height));
		chatWordBtnLp.setMargins(
				(int) (GameConfig.touchStartX * resChat
						.getDimension(R.dimen.chat_word_left)),
				(int) (GameConfig.touchStartY * resChat
						.getDimension(R.dimen.chat_word_top)), 0, 0);

		RelativeLayout.LayoutParams chatRecordBtnLp = (RelativeLayout.LayoutParams) chatRecordBtn
				.getLayoutParams();
		chatRecordBtnLp.width = (int) (GameConfig.touchStartX * resChat
				.getDimension(R.dimen.chat_record_width));
		chatRecordBtnLp.height = (int) (GameConfig.touchStartY * resChat
				.getDimension(R.dimen.chat_record_height));
		chatRecordBtnLp.setMargins(
				(int) (GameConfig.touchStartX * resChat
						.getDimension(R.dimen.chat_record_left)),
				(int) (GameConfig.touchStartY * resChat
						.getDimension(R.dimen.chat_record_top)), 0, 0);

		RelativeLayout.LayoutParams chatContentTextLp = (RelativeLayout.LayoutParams) chatContentText
				.getLayoutParams();
		chatContentTextLp.setMargins((int) (GameConfig.touchStartX
				* resChat.getDimension(R.dimen.chat_content_left)),
				(int) (GameConfig.touchStartY
						* resChat.getDimension(R.dimen.chat_content_top)), 0, 0);

		RelativeLayout.LayoutParams chatListLp = (RelativeLayout.LayoutParams) chatList
				.getLayoutParams();
		chatListLp.topMargin = (int) (GameConfig.touchStartY * resChat
				.getDimension(R.dimen.list_top));
		chatListLp.leftMargin = (int) (GameConfig.touchStartX * resChat
				.getDimension(R.dimen.list_left));
		chatListLp.bottomMargin = (int) (GameConfig.touchStartY * resChat
				.getDimension(R.dimen.list_bottom));
		chatListLp.rightMargin = (int) (GameConfig.touchStartX * resChat
				.getDimension(R.dimen.list_right));

		// Chat rows go through onMessageSelected; the two buttons have their own listeners.
		chatWordBtn.setOnClickListener(new ChatWordListener(this));
		chatRecordBtn.setOnClickListener(new ChatRecordListener(this));

		// 道具
		packView = activity.getLayoutInflater().inflate(R.layout.pack,
				null);
		// Pack popup of 780 x 450 design pixels. onRoundReset toggles it, and refreshPackList
		// gives the grid a new adapter each time props change.
		packPopup = new PopupWindow(packView, (int) (780 * GameConfig.touchStartX),
				(int) (450 * GameConfig.touchStartY));
		packPopup.setFocusable(true);
		packPopup.setOutsideTouchable(false);
		packPopup.setBackgroundDrawable(new BitmapDrawable(appContext
				.getResources()));

		Resources resPack = appContext.getResources();

		packTitleImg = (ImageView) packView.findViewById(R.id.pack_title);
		RelativeLayout.LayoutParams packTitleLp = (RelativeLayout.LayoutParams) packTitleImg
				.getLayoutParams();

		final int packTitleLeft = (int) (GameConfig.touchStartX * resPack
				.getDimension(R.dimen.packtitle_left));
		final int packTitleTop = (int) (GameConfig.touchStartY * resPack
				.getDimension(R.dimen.packtitle_top));
		packTitleLp.width = (int) (GameConfig.touchStartX * resPack
				.getDimension(R.dimen.packtitle_width));
		packTitleLp.height = (int) (GameConfig.touchStartY * resPack
				.getDimension(R.dimen.packtitle_height));
		packTitleLp.setMargins(packTitleLeft, packTitleTop, 0, 0);

		packCloseBtn = (ImageButton) packView.findViewById(R.id.packclose);
		packCloseBtn.setOnClickListener(new PackCloseListener(this));
		RelativeLayout.LayoutParams packCloseBtnLp = (RelativeLayout.LayoutParams) packCloseBtn
				.getLayoutParams();

		final int packCloseLeft = (int) (GameConfig.touchStartX * resPack
				.getDimension(R.dimen.closePack_left));
		final int packCloseTop = (int) (GameConfig.touchStartY * resPack
				.getDimension(R.dimen.closePack_top));

		packCloseBtnLp.width = (int) (GameConfig.touchStartX * resPack
				.getDimension(R.dimen.closePack_width));
		packCloseBtnLp.height = (int) (GameConfig.touchStartY * resPack
				.getDimension(R.dimen.closePack_height));

		packCloseBtnLp.setMargins(packCloseLeft, packCloseTop, 0, 0);

		// The grid gets no adapter here; refreshPackList sets one.
		packGrid = (GridView) packView.findViewById(R.id.packList);

		RelativeLayout.LayoutParams packGridLp = (RelativeLayout.LayoutParams) packGrid
				.getLayoutParams();
		packGridLp.topMargin = (int) (GameConfig.touchStartY * resPack
				.getDimension(R.dimen.packgridView_top));
		packGridLp.leftMargin = (int) (GameConfig.touchStartX * resPack
				.getDimension(R.dimen.packgridView_left));
		packGridLp.bottomMargin = (int) (GameConfig.touchStartY * resPack
				.getDimension(R.dimen.packgridView_bottom));
		packGridLp.rightMargin = (int) (GameConfig.touchStartX * resPack
				.getDimension(R.dimen.packgridView_right));
	}

	/**
	 * 启动报名线程和客户端线程
	 */
	public final void startClient() {
		// Starts the apply thread before the client thread. The client thread is kept only so
		// closeMatch can drop the reference.
		startApplyThread();
		FileLogger.writeLog("initCheckMsg_NO272()");
		clientThread = new ClientThread(this);
		clientThread.start();
	}

	/**
	 * Posts the score boxed in a Message with code 414.
	 */
	@Override
	public final void onBid(int score) {
		Message m = new Message();
		m.what = 414;
		m.obj = score;
		handler.sendMessage(m);
	}

	/**
	 * Clears isGameStarted before posting code 417 with the server code in arg1 and the text in
	 * obj. Any exception is swallowed.
	 */
	@Override
	public final void onMessage(int what, String message) {
		try {
			isGameStarted = false;

			Message msg = new Message();
			msg.what = 417;
			msg.arg1 = what;
			msg.obj = message;

			handler.sendMessage(msg);
		} catch (Exception ex) {

		}
	}

	/**
	 * Promotes the match from the last 10-6 notice to the current one and prepares the game view.
	 * That match must be in matchList and in GameConfig.waitingPlayers, or get(-1) throws.
	 * GameView is created once and reused later.
	 */
	public final void startGame(Context context) {
		this.gameId = lastGameId;
		this.matchId = lastMatchId;
		this.matchIndex = lastMatchIndex;

		// Name, sign-up count (token) and first-place prize go into GameConfig fields before
		// gameClient exists.
		GameConfig.lastError = getMatchName();

		byte index = findMatchIndex(gameId, matchId);

		GameConfig.retryCount = ((MatchData) this.matchList.get(index)).token;

		GameConfig.playerName = getMatchPrize();

		if (gameClient == null) {
			FileLogger.writeLog("start game2013.10.12");
			// Creating gameClient releases any thread polling in state 20 in dealMessage or
			// handleGameStart.
			this.gameClient = new GameView(context, startCountdown, false);
			this.gameClient.game.setSender(this);
		}

		dismissPopups();
		updateRuleText();
		refreshPackList();

		// Popups, rule texts and pack grid are refreshed before needRefresh is cleared.
		needRefresh = false;
	}

	public final void setUserInfo(String uID, String uName, String uPwd,
			String uImei) {
		// The password is masked in the log and the other values are logged as given.
		FileLogger.writeLog("10-  setUserInfo-->uID=" + uID + " uName="
				+ uName + " uPwd=******" + " uImei=" + uImei);

		this.userId = uID;
		this.userName = uName;
		this.userPassword = uPwd;
		this.imei = uImei;

		// A null imei becomes an empty string, so the login builders that embed it always get a
		// string.
		if (this.imei == null) {
			this.imei = "";
		}
	}

	/**
	 * Sorts the award rows with AppUtils.sortByKey and builds two parallel columns. Rows (flags 1,
	 * level 1, "A") and (2, 5, "B") give ranks "名次\n1\n2-5" and awards "奖励\nA\nB". On failure only
	 * the rule popup texts are restored.
	 */
	public final void updatePrizeList(List list) {
		CharSequence oldAwardNum = this.ruleAwardNum.getText();
		CharSequence oldAwardText = this.ruleAwardBody.getText();

		try {
			AppUtils.sortByKey(list);

			this.prizeRankText = "名次";
			this.prizeAwardText = "奖励";

			byte len = (byte) list.size();

			for (byte i = 0; i < len; i++) {
				this.prizeRankText = this.prizeRankText + "\n"
						+ ((PacketHeader) list.get(i)).flags;

				if (((PacketHeader) list.get(i)).level > ((PacketHeader) list
						.get(i)).flags)
					this.prizeRankText = this.prizeRankText + "-"
							+ ((PacketHeader) list.get(i)).level;

				this.prizeAwardText = this.prizeAwardText + "\n"
						+ ((PacketHeader) list.get(i)).host;
			}

			FileLogger.writeLog("updatePrizeList--awardNum=" + this.prizeRankText
					+ "\n awardText=" + this.prizeAwardText);

			this.awardNumText.setText(this.prizeRankText);
			this.awardBodyText.setText(this.prizeAwardText);

			this.ruleAwardNum.setText(this.prizeRankText);
			this.ruleAwardBody.setText(this.prizeAwardText);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updatePrize" + ex.toString());

			this.ruleAwardNum.setText(oldAwardNum);
			this.ruleAwardBody.setText(oldAwardText);
		}
	}

	/**
	 * The host activity must be a PhoneMajiongActivity, because the cast below is unchecked.
	 */
	@Override
	public final void onCardPlayed(short message) {
		((PhoneMajiongActivity) activity).playCardSound(message);
	}

	/**
	 * After a successful reconnect, sends cmd 10 value 29 with rank at offset 0, score at 4 and
	 * the short 1 at 8. 10-1 logs rank as the user number and score as the token. Either way the
	 * transfer's reconnecting flag is cleared, which lets onHeartbeat send again.
	 */
	@Override
	public final void onConnectionChanged(boolean isLogin) {
		if (isLogin == true) {
			int uID = this.loginInfo.score;
			int applyNum = this.loginInfo.rank;

			// Outgoing packets start with size 12 (header only) and add the body size. Here 4 +
			// 4 + 2 body bytes give 22.
			Packet pack = new Packet();
			pack.marker = -1;
			pack.size = 12;
			pack.cmd = 10;
			pack.value = 29;

			pack.data = AppUtils.writeIntLe(pack.data, 0, applyNum);
			pack.data = AppUtils.writeIntLe(pack.data, 4, uID);
			pack.data = AppUtils.writeShortLe(pack.data, 8, (short) 1);

			pack.size += 10;

			FileLogger.writeLog("SendMsgMatch--cmd=" + pack.cmd + " value="
					+ pack.value);

			byte[] sendData = AppUtils.buildPacket(pack);

			// A failed send waits one second and tries again. sendTimes is checked before it is
			// increased, so the loop makes up to 12 attempts and blocks the calling thread for up
			// to 12 seconds.
			byte sendTimes = 0;
			while (this.matchFileTransfer != null
					&& !this.matchFileTransfer.sendReconnectMessage(sendData))
				try {
					Thread.sleep(1000L);

					if (sendTimes > 10)
						break;

					sendTimes = (byte) (sendTimes + 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			if (this.matchFileTransfer != null)
				this.matchFileTransfer.reconnecting = false;

			FileLogger.writeLog("dm发送重连指令!");
		} else {
			FileLogger.writeLog("dm重新连接失败!");

			if (this.matchFileTransfer != null)
				this.matchFileTransfer.reconnecting = false;
		}
	}

	/**
	 * Returns at once when matchFileTransfer is null. After a refused queue it blocks the caller
	 * for one second, and the result of the second attempt is not checked.
	 */
	public final void sendBytes(byte[] sendData) {
		// 第一次加入发送队列失败时，等待一秒后再试一次
		if (matchFileTransfer != null
				&& !this.matchFileTransfer.addSendMsg(sendData)) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.matchFileTransfer.addSendMsg(sendData);
		}
	}

	/**
	 * Numbers the rows 1..n in array order and appends each label and count. Two sessions ("a",
	 * 30) and ("b", 20) give "名次\n1\n2", "昵称\na\nb" and "积分\n30\n20". On an exception, such as a
	 * null array, the previous three texts are put back.
	 */
	public final void updateSortList(SessionInfo[] sort) {
		CharSequence oldSortNum = this.sortNumText.getText();
		CharSequence oldSortName = this.sortNameText.getText();
		CharSequence oldSortScore = this.sortScoreText.getText();
		try {
			String num = "名次";
			String name = "昵称";
			String jifen = "积分";
			byte len = (byte) sort.length;

			for (byte i = 0; i < len; i++) {
				num = num + "\n" + (i + 1);
				name = name + "\n" +  sort[i].label;
				jifen = jifen + "\n" +  sort[i].count;
			}

			FileLogger.writeLog("updatSort--num=" + num + "\nname=" + name
					+ "\njifen=" + jifen);

			this.sortNumText.setText(num);
			this.sortNameText.setText(name);
			this.sortScoreText.setText(jifen);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateSort-daymatch "
					+ ex.toString());

			this.sortNumText.setText(oldSortNum);
			this.sortNameText.setText(oldSortName);
			this.sortScoreText.setText(oldSortScore);
		}
	}

	/**
	 * An exception while creating or starting the thread is logged and not passed on.
	 */
	public final void startApplyThread() {
		try {
			ApplyThread acthread = new ApplyThread(this);
			acthread.start();
		} catch (Exception ex) {
			FileLogger.writeLog("Err in initApplyThread " + ex.toString());
		}
	}

	/**
	 * 更新基础分
	 * 
	 * @param baseNum
	 *            基础分
	 */
	public final void updateBaseNum(int baseNum) {
		// A failure to set the base score text is only logged.
		try {
			FileLogger.writeLog("updateBaseNum2 baseNum = " + baseNum);
			this.ruleBaseText.setText("当前底分:" + baseNum);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateBaseNum"
					+ ex.toString());
		}
	}

	/**
	 * Posts the dealt cards as obj with code 413 and swallows any exception.
	 */
	@Override
	public final void onCardsDealt(List cards) {
		try {
			Message msg = new Message();

			msg.what = 413;
			msg.obj = cards;

			handler.sendMessage(msg);
		} catch (Exception ex) {

		}
	}

	/**
	 * 解析并处理服务器发来的消息
	 */
	public final void dealMessage(byte[] msgBytes) {
		// Frames under 12 bytes, or claiming a total size under 12, are dropped; such a size would
		// give a negative body length.
		try {
			if (msgBytes == null || msgBytes.length < 12)
				return;
			if (AppUtils.readShortLe(msgBytes, 2) < 12)
				return;

			// One Packet is reused for every frame, but data gets a fresh array each time, so a
			// body already passed to gameClient is not overwritten.
			Packet msgRec = this.lastPacket;
			if (msgRec == null)
				msgRec = new Packet();

			msgRec.marker = AppUtils.readShortLe(msgBytes, 0);
			msgRec.size = AppUtils.readShortLe(msgBytes, 2);
			// size is the total length including the 12-byte header, so the body holds size -
			// 12 bytes. For size 28 the body is 16 bytes.
			msgRec.data = new byte[(short) (msgRec.size - 12)];
			// The header is little-endian: shorts marker, size, reserved and cmd, then three extra
			// bytes and the value byte at offset 11.
			msgRec.reserved = AppUtils.readShortLe(msgBytes, 4);
			msgRec.cmd = AppUtils.readShortLe(msgBytes, 6);
			msgRec.extraA = msgBytes[8];
			msgRec.extraB = msgBytes[9];
			msgRec.extraC = msgBytes[10];
			msgRec.value = msgBytes[11];

			// The value byte is read signed and turned unsigned here, so byte -6 becomes 250, the
			// value onMessageSelected sends for chat phrases.
			if (msgRec.value < 0) {
				msgRec.value += 256;
			}

			// Copies only what actually arrived. If the buffer is shorter than size says, the
			// tail of data stays zero instead of throwing.
			AppUtils.copyBytes(msgBytes, 12, msgRec.data, 0,
					Math.min(msgBytes.length - 12, msgRec.data.length));

			this.lastPacket = msgRec;

			short cmd = this.lastPacket.cmd;
			short value = this.lastPacket.value;

			this.lastPacketTime = System.currentTimeMillis();

			// loginInfo is created on the first frame if it is missing, so later branches can set
			// grade, rank and score without null checks.
			if (this.loginInfo != null) {
				this.loginInfo.tier = this.lastPacket.reserved;
			} else {
				this.loginInfo = new ExtraMessage();
				this.loginInfo.tier = this.lastPacket.reserved;
			}

			FileLogger.writeLog("DM处理消息cmd=" + cmd + " msgRec.value=" + value);

			switch (this.lastPacket.cmd) {
			case 1:
				switch (this.lastPacket.value) {
				case 1:
					// A body byte of 1 means success. grade 1 is what onHeartbeat and closeMatch
					// check, and state 20 starts forwarding game packets.
					if (1 == this.lastPacket.data[0]) {
						FileLogger.writeLog("登陆成功");

						this.loginInfo.grade = 1;

						if (this.clientState != 20) {
							this.clientState = 20;
						}
					} else {
						// The logged reason runs to the end of the body. The posted one is cut to
						// the length AppUtils.countStringLength reports from offset 1, with limit
						// 64.
						String errInfo = AppUtils.readGbkString(
								this.lastPacket.data, 1,
								this.lastPacket.data.length - 1);
						FileLogger.writeLog("登陆失败,失败原因:" + errInfo);

						Message m = new Message();
						m.what = this.loginErrorWhat;
						m.arg1 = 4;
						m.arg2 = 1;
						m.obj = AppUtils.readGbkString(this.lastPacket.data, 1,
								AppUtils.countStringLength(
										this.lastPacket.data, 1, 64));
						this.handler.sendMessage(m);
					}
					break;
				default:
					// Polls every 50 ms while in state 20 without a game client. It exits when
					// startGame creates gameClient or onTick or resendStartState drops the state
					// to 10, and no later frame is decoded meanwhile.
					while (20 == this.clientState && this.gameClient == null) {
						try {
							Thread.sleep(50L);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
					if (20 == this.clientState)
						this.gameClient.dispatchPacket(this.lastPacket.cmd,
								this.lastPacket.value, this.lastPacket.data);
					break;
				}
				break;
			case 3:
				switch (this.lastPacket.value) {
				case 1:
					// The props body has a short total at 0, a short 1-based start index at 2 and
					// a byte count at 4, then count records of short pid and int amount, 6 bytes
					// each, from offset 5.
					if (this.propsItems == null) {
						this.propsItems = new ArrayList();
					}

					short size = AppUtils.readShortLe(this.lastPacket.data, 0);

					// When the total changes, old bitmaps are recycled and the list is rebuilt
					// with empty PackItems. Pages that arrive later then fill their slots without
					// resizing.
					if (this.propsItems.size() != size) {
						short size2 = (short) this.propsItems.size();
						for (short i = 0; i < size2; i = (short) (i + 1)) {
							PackItem good = (PackItem) this.propsItems.get(i);

							if ((good.note != null)
									&& (!good.note.isRecycled())) {
								good.note.recycle();
								good.note = null;
							}
						}

						this.propsItems.clear();
						for (short i = 0; i < size; i = (short) (i + 1))
							this.propsItems.add(new PackItem());
					}

					FileLogger.writeLog("3-1 propsTNum=" + size
							+ " propsItems.size()=" + this.propsItems.size());

					short tindex = AppUtils.readShortLe(this.lastPacket.data, 2);

					byte num = this.lastPacket.data[4];

					int pos = 5;
					// With tindex 4 and num 3, slots 3, 4 and 5 are filled from offsets 5, 11 and
					// 17. The loop stops early on a slot out of range or a record past the body's
					// end.
					for (byte i = 0; i < num; i = (byte) (i + 1)) {
						int itemIndex = i + tindex - 1;
						if (itemIndex < 0 || itemIndex >= this.propsItems.size()
								|| pos + 6 > this.lastPacket.data.length)
							break;

						short pid = AppUtils.readShortLe(this.lastPacket.data,
								pos);
						pos += 2;
						int pnum = AppUtils.readIntLe(this.lastPacket.data, pos);
						pos += 4;

						FileLogger.writeLog("竞技场：pid = " + pid + "pnum = " + pnum);
						PackItem item = (PackItem) this.propsItems.get(itemIndex);

						Context ctx = this.appContext;

						item.mainTitle = pid;
						item.title = pnum;

						// Maps known pid values to display names. A pid not listed leaves genre as
						// it was.
						switch (item.mainTitle) {
						case 1:
							item.genre = "翡翠";
							break;
						case 2:
							item.genre = "10元充值卡";
							break;
						case 3:
							item.genre = "香烟";
							break;
						case 4:
							item.genre = "参赛证";
							break;
						case 5:
							item.genre = "50元充值卡";
							break;
						case 6:
							item.genre = "超级手机";
							break;
						case 7:
							item.genre = "日赛门票";
							break;
						case 8:
							item.genre = "嘉宾证";
							break;
						case 10:
							item.genre = "日赛";
							break;
						case 11:
							item.genre = "周赛";
							break;
						case 12:
							item.genre = "月赛";
							break;
						case 13:
							item.genre = "总决赛";
							break;
						case 21:
							item.genre = "嘉宾证";
							break;
						case 22:
							item.genre = "88元小胡鸭";
							break;
						case 23:
							item.genre = "238元小胡鸭";
							break;
						case 27:
							item.genre = "2500京东卡";
							break;
						case 29:
							item.genre = "联想手机";
							break;
						case 30:
							item.genre = "联想电视";
							break;
						}

						FileLogger.writeLog("PId = " + item.mainTitle + " PNum= "
								+ item.title + " PName=" + item.genre);

						// The bitmap is looked up by the resource name "package" plus pid, and
						// "package0" is used when that load returns null. loadBitmapById is called
						// for the log, the null check and the assignment.
						try {
							String picName = "package" + pid;
							int rId = AppUtils.getDrawableId(ctx, picName);

							FileLogger.writeLog("addMyGood name = " + picName
									+ "rid = " + rId);

							FileLogger
									.writeLog("makeGoods this.img = "
											+ AppUtils.loadBitmapById(
													ctx.getResources(), rId));

							if (AppUtils
									.loadBitmapById(ctx.getResources(), rId) == null) {
								rId = AppUtils.getDrawableId(ctx, "package0");
							}

							item.note = AppUtils.loadBitmapById(
									ctx.getResources(), rId);
						} catch (Exception err) {
							FileLogger
									.writeLog("Exception err in makeGoods "
											+ err.toString());
							item.note = null;
						}
					}

					// Code 422 is posted once per props frame, after every record has been
					// applied.
					this.handler.sendEmptyMessage(422);
					break;

				default:
					break;
				}
				break;
			// cmd 8 frames always go to the game client once it exists; there is no lobby handling
			// for them.
			case 8:
				while (20 == this.clientState && this.gameClient == null) {
					try {
						Thread.sleep(50L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				if (20 == this.clientState)
					this.gameClient.dispatchPacket(this.lastPacket.cmd,
							this.lastPacket.value, this.lastPacket.data);
				break;
			case 10:
				String message;
				byte applyNum;
				switch (this.lastPacket.value) {
				// The hall login reply puts rank at body offset 1 and score at 5. Score is also
				// copied to GameConfig.turnCounter, and both feed every later outgoing packet.
				case 1:
					message = null;
					if (this.lastPacket.data[0] == 1) {
						FileLogger.writeLog("10-1登陆竞技场大厅成功");

						this.loginInfo.grade = 1;
						this.loginInfo.rank = AppUtils.readIntLe(
								this.lastPacket.data, 1);
						this.loginInfo.score = AppUtils.readIntLe(
								this.lastPacket.data, 5);

						GameConfig.turnCounter = this.loginInfo.score;

						FileLogger.writeLog("10-1用户编号：" + this.loginInfo.rank
								+ " 用户令牌：" + this.loginInfo.score);

						// The heartbeat timer is created only once, on the first successful hall
						// login.
						this.hallReady = false;
						if (this.loginTask == null) {
							this.loginTask = new HeartbeatTimer();
							this.loginTask.setListener(this);
							this.loginTask.alive = true;
							this.loginTask.startTimer();
						}

						// The game login is sent again after a 10-29 failure, or when a match was
						// already under way, for example a hall re-login during a game.
						if ((this.needLoginRetry)
								|| (this.clientState == 20)) {
							this.needLoginRetry = false;
							sendBytes(PacketBuilder.buildLoginMsg(
									this.loginInfo.rank, this.loginInfo.score,
									this.imei, this.matchId, this.matchIndex));
						}
					} else {
						// On failure the reason starts at body offset 9; text that is blank after
						// trimming becomes null.
						this.loginInfo.grade = 0;
						try {
							// The reason text starts at body offset 9 and runs to the end: size
							// - 12 - 9 = size - 21 bytes.
							message = AppUtils.readGbkString(
									this.lastPacket.data, 9,
									this.lastPacket.size - 21);

							FileLogger.writeLog("10-1登陆竞技场大厅失败， 失败原因：" + message);

							if (message.toString().trim().equals("")) {
								message = null;
							}
							else
								message = "登陆竞技场大厅失败， 失败原因：" + message;
						} catch (Exception ex) {
							FileLogger.writeLog("Exception err in 10-1 登陆失败");
						}
					}
					// Posted with arg1 5 whether the login succeeded or not; obj is null after
					// success.
					Message msg = new Message();
					msg.what = this.loginErrorWhat;
					msg.arg1 = 5;
					msg.obj = message;
					this.handler.sendMessage(msg);
					break;
				// Stores the server's int time formatted by AppUtils.formatTime; it is also logged
				// raw.
				case 2:
					this.serverTime = AppUtils.formatTime(
							AppUtils.readIntLe(this.lastPacket.data, 0), true);
					FileLogger
							.writeLog("10-2 服务器时间 "
									+ AppUtils.readIntLe(
											this.lastPacket.data, 0)
									+ " servertime=" + this.serverTime);
					break;
				case 3:
					handleMatchList(this.lastPacket);
					break;
				case 4:
					message = null;
					// Body: game id, match id, a third int stored in startTime, player count,
					// status byte at 16 (0 = accepted), and reason text from 17 to the end (size
					// - 29 bytes).
					int tgameid = AppUtils.readIntLe(lastPacket.data, 0);
					int tmatchid = AppUtils.readIntLe(lastPacket.data, 4);
					int tmatchindex = AppUtils.readIntLe(lastPacket.data, 8);
					int tmatchpeoplenum = AppUtils
							.readIntLe(lastPacket.data, 12);
					FileLogger.writeLog("tgameid=" + tgameid + " tmatchid="
							+ tmatchid + " tmatchindex=" + tmatchindex
							+ " tmatchpeoplenum=" + tmatchpeoplenum);
					// Only gameId and matchId are matched; the third int overwrites startTime and
					// the fourth the sign-up count.
					applyNum = findMatchIndex(tgameid, tmatchid);

					if (applyNum != -1) {
						((MatchData) this.matchList.get(applyNum)).startTime = tmatchindex;
						((MatchData) this.matchList.get(applyNum)).token = tmatchpeoplenum;

						// Status byte 0 means accepted. Then applyCount rises, state and mode
						// become 2 so the button shows quit, and a cmd 3 request follows.
						if (this.lastPacket.data[16] == 0) {
							FileLogger.writeLog("10-4 报名成功");
							this.applyCount = (byte) (this.applyCount + 1);
							sendApplyCount(this.applyCount);

							((MatchData) this.matchList.get(applyNum)).state = 2;
							((MatchData) this.matchList.get(applyNum)).mode = 2;

							message = AppUtils
									.readGbkString(this.lastPacket.data, 17,
											this.lastPacket.size - 29);
							int tuid = this.loginInfo.score;
							short tcmd = 3;
							short tvalue = 1;

							// After an accepted apply, sends command 3, value 1 carrying the
							// score. Its 4-byte body makes size 16.
							Packet sendMsgTemp = new Packet();
							sendMsgTemp.marker = -1;
							sendMsgTemp.size = 12;
							sendMsgTemp.cmd = tcmd;
							sendMsgTemp.value = tvalue;

							sendMsgTemp.data = AppUtils.writeIntLe(
									sendMsgTemp.data, 0, tuid);
							sendMsgTemp.size += 4;

							FileLogger.writeLog("SendMsgMatch--cmd="
									+ sendMsgTemp.cmd + " value="
									+ sendMsgTemp.value);

							byte[] sendDataTemp = AppUtils
									.buildPacket(sendMsgTemp);

							sendBytes(sendDataTemp);
						} else {
							FileLogger.writeLog("10-4 报名失败,失败原因:"
									+ AppUtils.readGbkString(
											this.lastPacket.data, 17,
											this.lastPacket.size - 29));

							((MatchData) this.matchList.get(applyNum)).state = 1;
							((MatchData) this.matchList.get(applyNum)).mode = 1;

							message = AppUtils
									.readGbkString(this.lastPacket.data, 17,
											this.lastPacket.size - 29);
						}
					}

					// The result prompt is posted even when the match is unknown, with a null
					// message. Closing the progress dialog waits one second on this thread.
					Message toast = new Message();
					toast.what = this.loginErrorWhat;
					toast.arg1 = 1;
					toast.arg2 = 3;
					toast.obj = message;
					this.handler.sendMessage(toast);
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (this.progressDialog != null) {
						this.progressDialog.cancel();
						this.progressDialog.dismiss();
						this.progressDialog = null;
					}
					break;
				// Quit reply with the same body layout as 10-4. Status 1 means the quit succeeded,
				// status 0 that it was refused, and any other value posts an empty message.
				case 5:
					try {
						message = null;
						int gameid = AppUtils.readIntLe(this.lastPacket.data, 0);
						int matchid = AppUtils.readIntLe(this.lastPacket.data, 4);
						int matchindex = AppUtils.readIntLe(this.lastPacket.data,
								8);
						int matchpeoplenum = AppUtils.readIntLe(
								this.lastPacket.data, 12);

						FileLogger.writeLog("10-5 tgameid=" + gameid
								+ " tmatchid=" + matchid + " tmatchindex="
								+ matchindex);
						applyNum = findMatchIndex(gameid, matchid);
						if (applyNum != -1) {
							((MatchData) this.matchList.get(applyNum)).startTime = matchindex;
							((MatchData) this.matchList.get(applyNum)).token = matchpeoplenum;
						}
						if (1 == this.lastPacket.data[16]) {
							((MatchData) this.matchList.get(applyNum)).state = 1;
							((MatchData) this.matchList.get(applyNum)).mode = 1;

							FileLogger.writeLog("10-5  退赛成功  applyState="
									+ ((MatchData) this.matchList.get(applyNum)).state);
							message = AppUtils
									.readGbkString(this.lastPacket.data, 17,
											this.lastPacket.size - 29);

							this.applyCount = (byte) (this.applyCount - 1);
							sendApplyCount(this.applyCount);
						} else if (this.lastPacket.data[16] == 0) {
							// A refused request restores state from mode. After onClick's quit,
							// mode 2 gives back state 2; after sendApplyList's apply, mode 1 gives
							// state 1.
							if (((MatchData) this.matchList.get(applyNum)).mode == 1) {
								((MatchData) this.matchList.get(applyNum)).state = 1;
								((MatchData) this.matchList.get(applyNum)).mode = 1;
							} else {
								((MatchData) this.matchList.get(applyNum)).state = 2;
								((MatchData) this.matchList.get(applyNum)).mode = 2;
							}
							FileLogger.writeLog("10-5 退赛失败,失败原因:"
									+ AppUtils.readGbkString(
											this.lastPacket.data, 17,
											this.lastPacket.size - 29)
									+ " applyState="
									+ ((MatchData) this.matchList.get(applyNum)).state);
							message = AppUtils
									.readGbkString(this.lastPacket.data, 17,
											this.lastPacket.size - 29);
						} else {
							message = "";
						}
						Message toast1 = new Message();
						toast1.what = this.loginErrorWhat;
						toast1.arg1 = 1;
						toast1.arg2 = 3;
						toast1.obj = message;
						this.handler.sendMessage(toast1);
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (this.progressDialog != null) {
							this.progressDialog.cancel();
							this.progressDialog.dismiss();
							this.progressDialog = null;
						}
					} catch (Exception ex) {
						FileLogger.writeLog("Exception err in case 5 "
								+ ex.toString());
					}
					break;
				// Start notice. Body ints: game id, match id, match index, sign-up count and
				// seconds left at 16. An unknown match makes the name lookup throw, and the catch
				// returns from dealMessage without a prompt.
				case 6:
					try {

						int gameid = AppUtils.readIntLe(this.lastPacket.data, 0);
						int matchid = AppUtils.readIntLe(this.lastPacket.data, 4);
						int matchindex = AppUtils.readIntLe(this.lastPacket.data,
								8);
						int matchpeoplenum = AppUtils.readIntLe(
								this.lastPacket.data, 12);
						int leftSeconds = AppUtils.readIntLe(
								this.lastPacket.data, 16);

						byte gamePos = findMatchInfoIndex(gameid, matchid);

						FileLogger.writeLog("10-6  您报名的"
								+ ((GameInfo) GameConfig.waitingPlayers
										.get(gamePos)).matchName + ",距离比赛开始时间："
								+ leftSeconds + " timestr="
								+ AppUtils.formatTime(leftSeconds, true));
						FileLogger.writeLog("10-6 gameid=" + gameid
								+ " matchid=" + matchid + " matchindex="
								+ matchindex + " pnum=" + matchpeoplenum
								+ " dmclientState=" + this.clientState);
						// The last* fields record this match so startGame, onTick and
						// resendStartState can act on it later.
						this.lastGameId = gameid;
						this.lastMatchId = matchid;
						this.lastMatchIndex = matchindex;

						// Inside a running match only the info panel and countdown restart.
						// Otherwise the state goes to 20 and the user is asked, with arg1 2 when
						// more than 10 seconds remain and arg1 3 with no text and no countdown for
						// 10 or fewer, such as 8.
						if ((this.clientState == 20) && (this.gameClient != null)) {
							this.gameClient.game.updateInfoPanel(leftSeconds,
									false);
							this.startCountdown = leftSeconds;
							this.startTimer.remainingSeconds = this.startCountdown;
							this.startTimer.startCountdown();
						} else {
							if (this.clientState != 20) {
								this.clientState = 20;
							}

							if (leftSeconds > 10) {
								Message tip = new Message();
								tip.what = this.loginErrorWhat;
								tip.arg1 = 2;
								tip.obj = "您报名的"
										+ ((GameInfo) GameConfig.waitingPlayers
												.get(gamePos)).matchName
										+ ",距离比赛开始时间："
										+ AppUtils
												.formatTime(leftSeconds, true)
										+ ",是否开始比赛?点取消为放弃比赛!";
								this.handler.sendMessage(tip);

								this.startCountdown = leftSeconds;

								this.startTimer.remainingSeconds = this.startCountdown;
								this.startTimer.startCountdown();
							} else {
								Message tip = new Message();
								tip.what = this.loginErrorWhat;
								tip.arg1 = 3;
								this.handler.sendMessage(tip);
							}
						}
					} catch (Exception ex) {
						return;
					}
					break;
				// Game start: handleGameStart sends the game login. Then the start countdown
				// stops, the DeskState is replaced and the match clock restarts from 0.
				case 7:
					handleGameStart(this.lastPacket);
					this.isGameStarted = true;

					this.startTimer.cancelTimer();

					this.reduceTimer = new DeskState();
					this.reduceTimer.setListener(this);

					if (this.leftTimer == null) {
						this.leftTimer = new ElapsedTimer();
						this.leftTimer.setListener(this);
					}

					this.leftTimer.elapsedSeconds = 0;
					this.leftTimer.startTimer();

					((PhoneMajiongActivity) this.activity).resetStart();
					break;
				case 8:
					updateMatchStatus(this.lastPacket);
					break;
				// Cancellation notice. The reason is read from body offset 12 to the end of the
				// body and posted with code 416.
				case 10:
					message = AppUtils.readGbkString(this.lastPacket.data, 12,
							this.lastPacket.data.length - 12);
					FileLogger.writeLog("10-10 比赛取消  取消原因:" + message);

					msg = new Message();
					msg.what = 416;
					msg.obj = message;
					this.handler.sendMessage(msg);
					break;
				// Enters a match directly from the ids in the body. It marks the room entered
				// (code 421), refreshes the pack grid, waits for gameClient, then sends the game
				// login. The match clock is zeroed and cancelled, not started.
				case 11:

					if (!this.isLoginDone) {
						this.isLoginDone = true;
						this.isGameStarted = true;
						this.clientState = 20;

						this.gameId = AppUtils.readIntLe(this.lastPacket.data, 0);
						this.matchId = AppUtils.readIntLe(this.lastPacket.data, 4);
						this.matchIndex = AppUtils.readIntLe(this.lastPacket.data,
								8);

						updateRuleText();

						this.isRoomEntered = true;
						this.handler.sendEmptyMessage(421);

						refreshPackList();

						FileLogger
								.writeLog("10-11  dmclientState=" + this.clientState);
						while (this.clientState == 20 && this.gameClient == null) {
							try {
								Thread.sleep(50L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (this.clientState == 20) {
							this.gameClient.game.gameState.isInitialized = true;
						}

						if (this.leftTimer == null) {
							this.leftTimer = new ElapsedTimer();
							this.leftTimer.setListener(this);
						}

						this.leftTimer.elapsedSeconds = 0;
						this.leftTimer.cancelTimer();

						sendBytes(PacketBuilder.buildLoginMsg(this.loginInfo.rank,
								this.loginInfo.score, this.imei, this.matchId,
								this.matchIndex));
					}
					break;
				case 13:
					try {

						// Body: game id, match id, match index, then shorts at 12, 14 and 16
						// (logged as level, start rank and end rank), and award text from 18 to
						// the end (size - 30 bytes).
						int gid = AppUtils.readIntLe(this.lastPacket.data, 0);
						int mid = AppUtils.readIntLe(this.lastPacket.data, 4);
						int mindex = AppUtils.readIntLe(this.lastPacket.data, 8);

						FileLogger.writeLog("10-13  gameid=" + gid + " matchid="
								+ mid + " matchindex=" + mindex + " postion="
								+ this.selectedPos);
						// Award row reply. The row is checked against the entry at selectedPos,
						// not at the index found. The timestamp is stamped before the id checks,
						// so a reply for another match still refreshes onItemClicked's 20-second
						// cache.
						byte mindex2 = findMatchIndex(gid, mid);
						FileLogger.writeLog("10-13 index=" + mindex2);
						((MatchData) this.matchList.get(this.selectedPos)).timestamp = System
								.currentTimeMillis();
						if (gid != ((MatchData) this.matchList.get(this.selectedPos)).gameId) {
							FileLogger
									.writeLog("10-13 DealAwardMsg gameID = "
											+ ((MatchData) this.matchList
													.get(this.selectedPos)).gameId);

							return;
						}

						if (mid != ((MatchData) this.matchList
								.get(this.selectedPos)).matchId) {
							FileLogger
									.writeLog("10-13 DealAwardMsg matchID = "
											+ ((MatchData) this.matchList
													.get(this.selectedPos)).matchId);

							return;
						}
						// A row is appended only when the ids match and the match is known. Then
						// arg1 7, arg2 1 is posted so the prize texts can be rebuilt.
						if (mindex2 != -1) {
							if (((MatchData) this.matchList.get(this.selectedPos)).players == null) {
								((MatchData) this.matchList.get(this.selectedPos)).players = new ArrayList();
							}
							PacketHeader award = new PacketHeader();
							award.kind = AppUtils.readShortLe(this.lastPacket.data, 12);
							award.flags = AppUtils.readShortLe(this.lastPacket.data,
									14);
							award.level = AppUtils.readShortLe(this.lastPacket.data,
									16);
							award.host = AppUtils.readGbkString(
									this.lastPacket.data, 18,
									this.lastPacket.size - 30);
							FileLogger.writeLog("10-13  level=" + award.kind
									+ " startnum=" + award.flags + " endnum="
									+ award.level + " detail=" + award.host);

							((MatchData) this.matchList.get(this.selectedPos)).players
									.add(award);

							Message msg5 = new Message();
							msg5.what = this.loginErrorWhat;
							msg5.arg1 = 7;
							msg5.arg2 = 1;
							this.handler.sendMessage(msg5);
						}
					} catch (Exception ex) {
						FileLogger.writeLog("Exception err in dealawadmsg "
								+ ex.toString());
					}
					break;
				case 14:
					break;
				// Reconnect reply. Byte 1 restores grade 1 and, inside a started match, resends
				// the game login. Any other value sends an account login with the stored
				// credentials and sets needLoginRetry.
				case 29:
					FileLogger.writeLog("10-29 msgNoRec.data[0]="
							+ this.lastPacket.data[0]);
					if (this.lastPacket.data[0] == 1) {
						this.loginInfo.grade = 1;

						if ((this.clientState == 20) && (this.isGameStarted)) {
							sendBytes(PacketBuilder.buildLoginMsg(
									this.loginInfo.rank, this.loginInfo.score,
									this.imei, this.matchId, this.matchIndex));
						}

					} else {
						sendBytes(PacketBuilder.buildAccountLoginMsg(
								this.userId, this.userName, this.userPassword,
								this.imei, ServerConfig.version));

						this.needLoginRetry = true;
					}
					break;
				default:
					break;
				}
				break;
			// cmd 18 frames are decoded but no value is acted on.
			case 18:
				switch (this.lastPacket.value) {
				default:
					break;
				}
				break;
			// Every other cmd goes to the game client, under the same wait as cmd 8.
			default:
				while (20 == this.clientState && this.gameClient == null) {
					try {
						Thread.sleep(50L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				if (20 == this.clientState)
					this.gameClient.dispatchPacket(this.lastPacket.cmd,
							this.lastPacket.value, this.lastPacket.data);
				break;
			}
		} catch (Exception ex) {
			// Any failure while decoding or handling a frame ends here with the header fields
			// logged, so one bad frame does not stop the caller.
			FileLogger.writeLog("Exception in daymatchmain-dealmsg err "
					+ ex.toString() + " cmd=" + this.lastPacket.cmd
					+ " value=" + this.lastPacket.value);
		}
	}

	/**
	 * Posts the session array with code 412 for the handler to display.
	 */
	@Override
	public final void onCardsShown(SessionInfo[] sessions) {
		Message msg = new Message();
		msg.what = 412;
		msg.obj = sessions;
		handler.sendMessage(msg);
	}

	public final PopupWindow getRulePopup() {
		return this.rulePopup;
	}

	/**
	 * 更新总的参赛人数
	 * 
	 * @param totalNum
	 *            总的参赛人数
	 */
	public final void updateTotalNum(int totalNum) {
		try {
			this.rulePlayerNumText.setText("参赛人数:" + totalNum);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateTotalNum"
					+ ex.toString());
		}
	}

	/**
	 * Bytes built by the game are sent through the same queue as lobby packets.
	 */
	@Override
	public final void onRawData(byte[] sendMessage) {
		FileLogger.writeLog("in DayMatchMain: sendMsg");
		sendBytes(sendMessage);
	}

	public final PopupWindow getHallPopup() {
		if (this.hallMainPopup == null) {
			FileLogger.writeLog("getHallListPopWindow HallMain =" + null);
		}

		return this.hallMainPopup;
	}

	/**
	 * selectedPos becomes pos, and later apply, quit and award handling all use it. Award rows
	 * older than 20 seconds are dropped and requested again; newer ones rebuild the prize texts.
	 * Then the list closes, the detail popup opens and its texts are filled.
	 */
	@Override
	public final void onItemClicked(int pos) {
		try {
			this.selectedPos = pos;
			FileLogger.writeLog("doevent gameid="
					+ ((MatchData) this.matchList.get(pos)).gameId + " matchid="
					+ ((MatchData) this.matchList.get(pos)).matchId
					+ " matchindex="
					+ ((MatchData) this.matchList.get(pos)).startTime
					+ " applyState="
					+ ((MatchData) this.matchList.get(pos)).state
					+ " laststate="
					+ ((MatchData) this.matchList.get(pos)).mode);

			FileLogger.writeLog("doevent pos=" + pos);

			// For example, rows stamped 5 seconds ago are reused, while after 25 seconds they are
			// cleared and cmd 10 value 13 is sent, whose 10-13 replies add them back one row each.
			if (System.currentTimeMillis()
					- ((MatchData) this.matchList.get(pos)).timestamp > 20000L) {
				if ((((MatchData) this.matchList.get(pos)).players != null)
						&& (!((MatchData) this.matchList.get(pos)).players
								.isEmpty())) {
					((MatchData) this.matchList.get(pos)).players.clear();
				}

				// 发向服务端的消息
				int tuid = this.loginInfo.score;
				int tgid = ((MatchData) this.matchList.get(pos)).gameId;
				int tmid = ((MatchData) this.matchList.get(pos)).matchId;
				int tmindex = ((MatchData) this.matchList.get(pos)).startTime;

				// Request body: score, game id, match id, startTime, which is 16 bytes and gives
				// size 28.
				Packet sendMsg = new Packet();
				sendMsg.marker = -1;
				sendMsg.size = 12;
				sendMsg.cmd = 10;
				sendMsg.value = 13;

				sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 0, tuid);
				sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 4, tgid);
				sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 8, tmid);
				sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 12, tmindex);
				sendMsg.size += 16;

				FileLogger.writeLog("sendGetAwardMsg--token=" + tuid + " gameid="
						+ tgid + " matchid=" + tmid + " matchindex=" + tmindex);

				byte[] sendData = AppUtils.buildPacket(sendMsg);

				sendBytes(sendData);
			} else {
				// The cached-rows branch rebuilds the texts the way updatePrizeForPos does, but
				// without sorting.
				this.prizeRankText = "名次";
				this.prizeAwardText = "奖励";

				if ((((MatchData) this.matchList.get(this.selectedPos)).players != null)
						&& (!((MatchData) this.matchList.get(this.selectedPos)).players
								.isEmpty())) {
					byte len = (byte) ((MatchData) this.matchList
							.get(this.selectedPos)).players.size();

					for (byte i = 0; i < len; i = (byte) (i + 1)) {
						this.prizeRankText = this.prizeRankText
								+ "\n"
								+ ((PacketHeader) ((MatchData) this.matchList
										.get(this.selectedPos)).players.get(i)).flags;

						if (((PacketHeader) ((MatchData) this.matchList
								.get(this.selectedPos)).players.get(i)).level > ((PacketHeader) ((MatchData) this.matchList
								.get(this.selectedPos)).players.get(i)).flags) {
							this.prizeRankText = this.prizeRankText
									+ "-"
									+ ((PacketHeader) ((MatchData) this.matchList
											.get(this.selectedPos)).players
											.get(i)).level;
						}
						this.prizeAwardText = this.prizeAwardText
								+ "\n"
								+ ((PacketHeader) ((MatchData) this.matchList
										.get(this.selectedPos)).players.get(i)).host;
					}
				}

				FileLogger.writeLog("updatePrizeList--awardNum="
						+ this.prizeRankText + "\n awardText="
						+ this.prizeAwardText);

				this.awardNumText.setText(this.prizeRankText);
				this.awardBodyText.setText(this.prizeAwardText);

				this.ruleAwardNum.setText(this.prizeRankText);
				this.ruleAwardBody.setText(this.prizeAwardText);
			}

			if (this.hallMainView != null) {
				getHallPopup().dismiss();
			}

			if ((this.hallView != null) && (!this.hallPopup.isShowing())) {
				this.hallPopup.showAtLocation(this.hallView, Gravity.CENTER, 0,
						0);
			}

			// mode 2, set by an accepted apply, shows the quit image; any other mode shows the
			// apply image.
			if (((MatchData) this.matchList.get(pos)).mode == 2)
				this.applyBtn.setBackgroundResource(R.drawable.daymatch_outmatch);
			else {
				this.applyBtn.setBackgroundResource(R.drawable.daymatch_apply);
			}

			byte index = findMatchInfoIndex(
					((MatchData) this.matchList.get(pos)).gameId,
					((MatchData) this.matchList.get(pos)).matchId);

			FileLogger.writeLog("doevent index=" + index);
			if (index != -1) {
				this.playerNumText.setText(((MatchData) this.matchList
						.get(pos)).token + "人");

				// applyCost 1 matches show a start time. Type 2 matches start when full:
				// matchIndex holds the player count needed, so the time field is hidden.
				if (((MatchData) this.matchList.get(pos)).applyCost == 1) {
					this.hallTitleText
							.setText(((GameInfo) GameConfig.waitingPlayers
									.get(index)).matchName
									+ "["
									+ AppUtils
											.formatTime(
													((MatchData) this.matchList
															.get(pos)).startTime,
													false) + "]");
					this.timeTitleText.setText("开赛时间:");

					FileLogger
							.writeLog("qpr matchlist.pos = "
									+ pos
									+ "matchList.get(pos).matchIndex = "
									+ ((MatchData) this.matchList.get(pos)).startTime);

					this.timeText
							.setText(AppUtils
									.formatTime(
											((MatchData) this.matchList
													.get(pos)).startTime, false));
					this.timeText.setVisibility(View.VISIBLE);
				} else if (((MatchData) this.matchList.get(pos)).applyCost == 2) {
					this.hallTitleText
							.setText(((GameInfo) GameConfig.waitingPlayers
									.get(index)).matchName
									+ "[满"
									+ ((MatchData) this.matchList.get(pos)).matchIndex
									+ "人开赛]");
					this.timeTitleText.setText("满"
							+ ((MatchData) this.matchList.get(pos)).matchIndex
							+ "人开赛");
					this.timeText.setVisibility(View.INVISIBLE);
				}

				this.maxPlayerText
						.setText(((GameInfo) GameConfig.waitingPlayers.get(index)).noticeLine);

				// Entry conditions are the GameInfo teamNames joined with newlines; an empty list
				// shows "无限制".
				if (((GameInfo) GameConfig.waitingPlayers.get(index)).teamNames.size() > 0) {
					String conditionStr = (String) ((GameInfo) GameConfig.waitingPlayers
							.get(index)).teamNames.get(0);
					byte len = (byte) ((GameInfo) GameConfig.waitingPlayers
							.get(index)).teamNames.size();

					for (byte j = 1; j < len; j = (byte) (j + 1)) {
						conditionStr = conditionStr
								+ "\n"
								+ (String) ((GameInfo) GameConfig.waitingPlayers
										.get(index)).teamNames.get(j);
					}
					this.conditionText.setText(conditionStr);
				} else {
					this.conditionText.setText("无限制");
				}

				// Reset to 1 each time a match is opened; this value goes out in every apply
				// request.
				this.applyCost = 1;

				this.applyItems = ((GameInfo) GameConfig.waitingPlayers.get(
						index)).fcNames;

				// fcNames needs at least one entry. This log reads entry 0, and an empty list
				// throws into the catch before the adapter, explain and flow texts are updated.
				FileLogger
						.writeLog("applylistItems ="
								+ (String) ((GameInfo) GameConfig.waitingPlayers
										.get(index)).fcNames.get(0));

				this.applyAdapter = new ApplyAdapter(this.appContext,
						this.applyItems);

				this.applyAdapter.setSelectedIndex(0);

				this.applyList.setAdapter(this.applyAdapter);

				this.explainBodyText.setText(((GameInfo) GameConfig.waitingPlayers
						.get(index)).summaryText);

				this.flowBodyText.setText(((GameInfo) GameConfig.waitingPlayers
						.get(index)).legendText);
			}

		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in doEvent cm " + ex.toString());
		}
	}

	public final View getHallMainView() {
		return this.hallMainView;
	}

	@Override
	public final void onMessageSelected(int position) {
		// 发送聊天短语
		int playerId = this.loginInfo.score;
		// Sends the 1-based phrase number with cmd 1 value 250, so row 0 sends 1, then closes the
		// chat popup if it is showing.
		short cmd = 1;
		short cmd2 = 250;
		int phraseIndex = (byte) (position + 1);

		Packet sendMsg = new Packet();
		sendMsg.marker = -1;
		sendMsg.size = 12;
		sendMsg.cmd = cmd;
		sendMsg.value = cmd2;

		sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 0, playerId);
		sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 4, phraseIndex);
		sendMsg.size += 5;

		FileLogger.writeLog("SendMsgMatch--cmd=" + sendMsg.cmd + " value="
				+ sendMsg.value);

		byte[] sendData = AppUtils.buildPacket(sendMsg);

		sendBytes(sendData);

		if (this.chatPopup.isShowing())
			this.chatPopup.dismiss();
	}

	public final PopupWindow getChatPopup() {
		return this.chatPopup;
	}

	/**
	 * Countdown tick. In state 20, with no game client and fewer than 3 seconds left, for example
	 * counter 2, the start is abandoned. The state drops to 10, code 423 is posted, the quit
	 * message onClick uses is sent for the last match, and the countdown stops.
	 */
	@Override
	public final void onTick(int counter) {
		try {
			FileLogger.writeLog("开始倒计时 count=" + counter + " dmclientState="
					+ this.clientState);
			this.startCountdown = counter;

			if ((this.clientState == 20) && (this.gameClient == null)
					&& (counter < 3)) {
				this.clientState = 10;

				this.handler.sendEmptyMessage(423);

				sendBytes(PacketBuilder.buildMatchStartMsg(this.loginInfo.score,
						this.lastGameId, this.lastMatchId, this.lastMatchIndex));

				this.startCountdown = 0;
				this.startTimer.cancelTimer();
			}
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err doReduceLeftTimerStart "
					+ ex.toString());
		}
	}

	public final PopupWindow getPackPopup() {
		return this.packPopup;
	}

	/**
	 * 更新参赛人数
	 * 
	 * @param totalNum
	 *            参赛人数
	 */
	@Override
	public final void onTurnChanged(int totalNum) {
		// Posts the total boxed in a Message with code 415.
		FileLogger.writeLog("updateTotalNum totalNum = " + totalNum);
		Message t = new Message();
		t.what = 415;
		t.obj = totalNum;
		this.handler.sendMessage(t);
	}

	/**
	 * Safe to call at any time: it does nothing when no dialog is open.
	 */
	public final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Takes the server's match seconds as a new starting point, with negatives clamped so -5
	 * becomes 0. It reseeds and starts the match clock and posts 411 for a redraw.
	 */
	@Override
	public final void onScoreChanged(int score) {
		try {
			FileLogger.writeLog("updateLeftTime--leftTime=" + score + " leftTimerEnd="
					+ this.reduceTimer);

			if (score < 0) {
				score = 0;
			}

			if (this.leftTimer == null) {
				this.leftTimer = new ElapsedTimer();
				this.leftTimer.setListener(this);
			}

			this.leftTime = score;

			this.leftTimer.elapsedSeconds = score;

			this.leftTimer.startTimer();

			this.handler.sendEmptyMessage(411);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateLeftTime" + ex.toString());
		}
	}

	/**
	 * 退出所有已报名的比赛，再报名选中的比赛
	 */
	public final void sendApplyList() {
		// Sends a quit for every entry with state 2, then applies to selectedPos and marks it a
		// pending apply (mode 1, state 0) until 10-4 or 10-5 answers. selectedPos must be a valid
		// index.
		byte len = (byte) this.matchList.size();
		for (byte i = 0; i < len; i = (byte) (i + 1)) {
			if (((MatchData) this.matchList.get(i)).state != 2)
				continue;
			sendBytes(PacketBuilder.buildMatchStartMsg(this.loginInfo.score,
					((MatchData) this.matchList.get(i)).gameId,
					((MatchData) this.matchList.get(i)).matchId,
					((MatchData) this.matchList.get(i)).startTime));
		}

		((MatchData) this.matchList.get(this.selectedPos)).mode = 1;
		((MatchData) this.matchList.get(this.selectedPos)).state = 0;

		sendBytes(PacketBuilder.buildMatchApplyMsg(this.loginInfo.score,
				((MatchData) this.matchList.get(this.selectedPos)).gameId,
				((MatchData) this.matchList.get(this.selectedPos)).matchId,
				((MatchData) this.matchList.get(this.selectedPos)).startTime,
				this.applyCost));
	}

	/**
	 * Each elapsed second updates leftTime and posts 411; any exception is swallowed.
	 */
	@Override
	public final void onElapsed(int seconds) {
		try {
			this.leftTime = seconds;
			this.handler.sendEmptyMessage(411);
		} catch (Exception e) {

		}
	}

	/**
	 * 发送心跳，告诉服务器没有掉线
	 */
	@Override
	public final void onHeartbeat() {
		// Sends nothing while reconnecting or before a login with grade 1. matchFileTransfer must
		// not be null, since its flag is read first.
		if ((!this.matchFileTransfer.reconnecting)
				&& (this.loginInfo != null) && (this.loginInfo.grade == 1)) {
			FileLogger.writeLog("竞技场心跳指令。。。");

			int uid = this.loginInfo.score;

			// Command 18, value 30, with the 4-byte score as body, which makes size 16.
			Packet sendMsg = new Packet();
			sendMsg.marker = -1;
			sendMsg.size = 12;
			sendMsg.cmd = 18;
			sendMsg.value = 30;

			sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 0, uid);
			sendMsg.size += 4;

			byte[] sendData = AppUtils.buildPacket(sendMsg);

			sendBytes(sendData);
		}
	}

	/**
	 * 更新按钮状态，报名或者退赛
	 */
	public final void updateApplyState() {
		// State 1 shows the apply image and state 2 the quit image; a pending state 0 leaves it as
		// it is. Code 424 is posted in every case.
		try {
			FileLogger.writeLog("updateApplyState   applyState="
					+ ((MatchData) this.matchList.get(this.selectedPos)).state);
			if (((MatchData) this.matchList.get(this.selectedPos)).state == 1)
				this.applyBtn.setBackgroundResource(R.drawable.daymatch_apply);
			else if (((MatchData) this.matchList.get(this.selectedPos)).state == 2) {
				this.applyBtn
						.setBackgroundResource(R.drawable.daymatch_outmatch);
			}

			this.handler.sendEmptyMessage(424);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateApplyState "
					+ ex.toString());
		}
	}

	/**
	 * 更新选中赛事的参赛人数
	 */
	public final void updateTextForPos() {
		// Only the selected entry's count reaches the text; with selectedPos -1 nothing changes.
		try {
			byte len = (byte) this.matchList.size();
			for (byte i = 0; i < len; i = (byte) (i + 1)) {
				String text = ((MatchData) this.matchList.get(i)).token + "人";

				if (this.selectedPos == -1)
					continue;
				if (i == this.selectedPos)
					this.playerNumText.setText(text);
			}
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateText " + ex.toString());
		}
	}

	/**
	 * 更新选中比赛的奖励列表
	 */
	public final void updatePrizeForPos() {
		// 奖励更新
		AppUtils.sortByKey(((MatchData) this.matchList.get(this.selectedPos)).players);

		// Sorts the cached rows and then shows them in both popups. players must not be null and
		// selectedPos must be valid, since nothing here catches the exception.
		this.prizeRankText = "名次";
		this.prizeAwardText = "奖励";

		byte len = (byte) ((MatchData) this.matchList.get(this.selectedPos)).players
				.size();
		for (byte i = 0; i < len; i = (byte) (i + 1)) {
			this.prizeRankText = this.prizeRankText
					+ "\n"
					+ ((PacketHeader) ((MatchData) this.matchList
							.get(this.selectedPos)).players
							.get(i)).flags;

			if (((PacketHeader) ((MatchData) this.matchList
					.get(this.selectedPos)).players.get(i)).level > ((PacketHeader) ((MatchData) this.matchList
					.get(this.selectedPos)).players.get(i)).flags) {
				this.prizeRankText = this.prizeRankText
						+ "-"
						+ ((PacketHeader) ((MatchData) this.matchList
								.get(this.selectedPos)).players.get(i)).level;
			}
			this.prizeAwardText = this.prizeAwardText
					+ "\n"
					+ ((PacketHeader) ((MatchData) this.matchList
							.get(this.selectedPos)).players.get(i)).host;
		}

		FileLogger.writeLog("updatePrizeList--awardNum=" + this.prizeRankText
				+ "\n awardText=" + this.prizeAwardText);

		// 设置给大厅
		this.awardNumText.setText(this.prizeRankText);
		this.awardBodyText.setText(this.prizeAwardText);

		// 设置给赛制
		this.ruleAwardNum.setText(this.prizeRankText);
		this.ruleAwardBody.setText(this.prizeAwardText);
	}

	// 更新赛制时间进度
	public final void updateLeftTimeText() {
		// Shows leftTime formatted by AppUtils.formatTime; a failure is only logged.
		try {
			this.ruleTimeText
					.setText("比赛计时:" + AppUtils.formatTime(this.leftTime, true));
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in updateLeftTime"
					+ ex.toString());
		}
	}

	/**
	 * Teardown. When logged in it sends cmd 10 value 9 with the score, pauses one second, then
	 * releases the game view, transfer, packet, login data, timers and handler. After this the
	 * object must not be reused.
	 */
	public final void closeMatch() {
		FileLogger.writeLog("closeMatch111");

		if ((this.loginInfo != null) && (this.loginInfo.grade == 1)) {
			// 发向服务端的消息
			int tuid = this.loginInfo.score;
			short tcmd = 10;
			short tvalue = 9;

			Packet sendMsg = new Packet();
			sendMsg.marker = -1;
			sendMsg.size = 12;
			sendMsg.cmd = tcmd;
			sendMsg.value = tvalue;

			sendMsg.data = AppUtils.writeIntLe(sendMsg.data, 0, tuid);
			sendMsg.size += 4;

			FileLogger.writeLog("sendLoginHallOut--cmd=" + sendMsg.cmd
					+ " value=" + sendMsg.value);

			byte[] sendData = AppUtils.buildPacket(sendMsg);

			// the server closes the connection on this message: no reconnect follows
			if (this.matchFileTransfer != null) this.matchFileTransfer.closed = true;
			sendBytes(sendData);
		}

		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (this.gameClient != null) {
			this.gameClient.release();
			this.gameClient = null;
		}

		if (this.matchFileTransfer != null) {
			this.matchFileTransfer.close();
			this.matchFileTransfer = null;
		}

		if (this.lastPacket != null) {
			this.lastPacket = null;
		}

		if (this.loginInfo != null) {
			this.loginInfo = null;
		}

		if (this.clientThread != null) {
			this.clientThread = null;
		}

		if (this.matchTask != null) {
			this.matchTask.alive = false;
			this.matchTask = null;

		}

		FileLogger.writeLog("closeMatch666");

		if (this.startTimer != null) {
			this.startTimer.cancelTimer();
			this.startTimer = null;
		}

		if (this.reduceTimer != null) {
			this.reduceTimer.cancelTimer();
			this.reduceTimer = null;
		}

		if (this.leftTimer != null) {
			this.leftTimer.cancelTimer();
			this.leftTimer = null;
		}

		if (this.loginTask != null) {
			this.loginTask.alive = false;
			this.loginTask = null;
		}

		FileLogger.writeLog("closeMatch777");

		if (this.handler != null) {
			this.handler = null;
		}

		FileLogger.writeLog("closeMatch888");
	}

	/**
	 * 刷新比赛场列表
	 */
	public final void refreshMatchList() {
		// An empty matchList makes buildListItems return null. addAll then throws, the catch logs
		// it, and the list stays cleared without a notify.
		try {
			if (this.hallMainItems != null)
				this.hallMainItems.clear();
			this.hallMainItems.addAll(buildListItems());

			if ((this.hallMainItems != null) && (this.hallMainItems.size() != 0))
				this.hallMainAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in refreshList " + ex.toString());
		}
	}

	/**
	 * A new adapter is built on every call, even when propsItems is still null before any props
	 * frame.
	 */
	public final void refreshPackList() {
		try {
			if (this.propsItems != null)
				FileLogger.writeLog("refreshPack propsItems.size()="
						+ this.propsItems.size());
			else {
				FileLogger.writeLog("refreshPack propsItems==null");
			}

			this.propsAdapter = new PackGridAdapter(this.appContext,
					this.propsItems);

			this.packGrid.setAdapter(this.propsAdapter);
		} catch (Exception ex) {
			FileLogger.writeLog("Exception err in refreshPack " + ex.toString());
		}
	}

	/**
	 * 获取当前比赛的名称
	 * 
	 * @return 赛制标题
	 */
	public final String getMatchName() {
		// The current match must have a GameInfo entry, or get(-1) throws to the caller.
		byte matcPos = findMatchInfoIndex(this.gameId, this.matchId);
		return ((GameInfo) GameConfig.waitingPlayers.get(matcPos)).matchName;
	}

	/**
	 * Shows the rule popup if it is hidden and closes it if it is showing.
	 */
	@Override
	public final void onGameStart() {
		if (this.rulePopupView != null) {
			if (!this.rulePopup.isShowing())
				this.rulePopup.showAtLocation(this.rulePopupView,
						Gravity.CENTER, 0, 0);
			else
				this.rulePopup.dismiss();
		}
	}

	/**
	 * Shows the chat popup if it is hidden and closes it if it is showing.
	 */
	@Override
	public final void onGameEnd() {
		if (this.chatView != null) {
			if (!this.chatPopup.isShowing())
				this.chatPopup.showAtLocation(this.chatView, Gravity.CENTER, 0,
						0);
			else
				this.chatPopup.dismiss();
		}
	}

	/**
	 * Shows the pack popup if it is hidden and closes it if it is showing.
	 */
	@Override
	public final void onRoundReset() {
		if (this.packView != null) {
			if (!this.packPopup.isShowing())
				this.packPopup.showAtLocation(this.packView, Gravity.CENTER, 0,
						0);
			else
				this.packPopup.dismiss();
		}
	}

	/**
	 * Posts code 426 through obtainMessage.
	 */
	@Override
	public final void onConnectionLost() {
		// 抛出游戏中掉线
		Message msg = this.handler.obtainMessage();
		msg.what = 426;
		this.handler.sendMessage(msg);
	}

	/**
	 * Closes the match detail and match list popups; the rule, chat and pack popups are left to
	 * dismissAllPopups.
	 */
	public final void dismissPopups() {
		if ((this.hallView != null) && (this.hallPopup.isShowing()))
			this.hallPopup.dismiss();

		if ((this.hallMainView != null) && (getHallPopup().isShowing()))
			getHallPopup().dismiss();
	}

	/**
	 * The same abandonment as onTick, without the 423 message: back to state 10, countdown
	 * stopped, and the quit message sent for the last notified match.
	 */
	public final void resendStartState() {
		this.clientState = 10;
		this.startTimer.cancelTimer();

		sendBytes(PacketBuilder.buildMatchStartMsg(this.loginInfo.score,
				this.lastGameId, this.lastMatchId, this.lastMatchIndex));
	}

	public final void dismissAllPopups() {
		if ((this.rulePopup != null) && (this.rulePopup.isShowing()))
			this.rulePopup.dismiss();
		if ((this.packPopup != null) && (this.packPopup.isShowing()))
			this.packPopup.dismiss();
		if ((this.chatPopup != null) && (this.chatPopup.isShowing()))
			this.chatPopup.dismiss();
	}

	/**
	 * 显示比赛场
	 */
	public final void showHallMain() {
		// Opens the match list only when isRuleShown is set, then clears the flag, so each request
		// opens it once.
		if (this.isRuleShown) {
			if (!getHallPopup().isShowing())
				getHallPopup().showAtLocation(this.hallMainView,
						Gravity.CENTER, 0, 0);
			this.isRuleShown = false;
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public final void onClick(View v) {
		// The apply button acts on state. With 0 a pending toast shows, chosen by mode. With 1 the
		// apply is sent at once if nothing else is applied, otherwise code 425 carries the count.
		// With 2 the entry is marked as a pending quit and the quit is sent.
		switch (v.getId()) {
		case R.id.daymatch_close:// 关闭弹出窗口
			if (this.hallPopup != null)
				this.hallPopup.dismiss();
			break;
		case R.id.daymatch_apply:// 报名或退赛
			FileLogger.writeLog("10-5 applyState="
					+ ((MatchData) this.matchList.get(this.selectedPos)).state);

			if (((MatchData) this.matchList.get(this.selectedPos)).state == 0) {
				if (1 == ((MatchData) this.matchList.get(this.selectedPos)).mode) {
					AppUtils.showToast(this.appContext, "正在报名中,请稍候...");
					FileLogger.writeLog("10-5 正在报名中,请稍候...");
				} else if (2 == ((MatchData) this.matchList
						.get(this.selectedPos)).mode) {
					AppUtils.showToast(this.appContext, "正在退赛,请稍候...");
					FileLogger.writeLog("10-5 正在退赛,请稍候...");
				}
			} else if (1 == ((MatchData) this.matchList.get(this.selectedPos)).state) {
				showProgressDialog("正在报名中,请稍后...");

				int count = countApplied();
				FileLogger.writeLog("10-4  applycount=" + count);

				if (count == 0) {
					sendBytes(PacketBuilder.buildMatchApplyMsg(this.loginInfo.score,
							((MatchData) this.matchList.get(this.selectedPos)).gameId,
							((MatchData) this.matchList.get(this.selectedPos)).matchId,
							((MatchData) this.matchList.get(this.selectedPos)).startTime,
							this.applyCost));
				} else {
					Message m = new Message();
					m.what = 425;
					m.arg1 = count;
					this.handler.sendMessage(m);
				}

			} else if (2 == ((MatchData) this.matchList.get(this.selectedPos)).state) {
				showProgressDialog("正在退赛中,请稍后...");

				((MatchData) this.matchList.get(this.selectedPos)).mode = 2;
				((MatchData) this.matchList.get(this.selectedPos)).state = 0;

				sendBytes(PacketBuilder.buildMatchStartMsg(this.loginInfo.score,
						((MatchData) this.matchList.get(this.selectedPos)).gameId,
						((MatchData) this.matchList.get(this.selectedPos)).matchId,
						((MatchData) this.matchList.get(this.selectedPos)).startTime));
			}

			FileLogger.writeLog("dmApply--applyCost=" + this.applyCost);
			break;
		case R.id.daymatch_hallmain_close:// 关闭弹出窗口
			if (this.hallMainPopup != null)
				this.hallMainPopup.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示等待对话框
	 * 
	 * @param msgStr
	 *            要显示的消息
	 */
	private void showProgressDialog(String msgStr) {
		// An open dialog is closed before a new one is shown, so only one is open at a time.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(msgStr);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 根据服务器的包，更新各比赛的报名人数
	 * 
	 * @param dmpack
	 *            服务器发来的包
	 */
	private void updateMatchStatus(Packet dmpack) {

		// Body: int game id, byte count at 4, then count records of three ints (match id, match
		// index, sign-up count) from offset 5, so two records start at 5 and 17. Entries must
		// match game id, match id and startTime.
		int gid = AppUtils.readIntLe(dmpack.data, 0);
		byte n = dmpack.data[4];
		int pos = 5;
		for (byte i = 0; i < n; i = (byte) (i + 1)) {
			int mid = AppUtils.readIntLe(dmpack.data, pos);
			pos += 4;
			int mindex = AppUtils.readIntLe(dmpack.data, pos);
			pos += 4;
			int index = AppUtils.readIntLe(dmpack.data, pos);
			pos += 4;
			byte s2 = (byte) this.matchList.size();
			int i2 = -1;
			byte s1 = 0;
			while (s1 < s2) {
				if ((gid == ((MatchData) this.matchList.get(s1)).gameId)
						&& (mid == ((MatchData) this.matchList.get(s1)).matchId)
						&& (mindex == ((MatchData) this.matchList.get(s1)).startTime)) {
					i2 = s1;
					break;
				}
				s1 = (byte) (s1 + 1);
			}
			if (i2 != -1)
				((MatchData) this.matchList.get(i2)).token = index;
			// In state 20 the method returns after the first record, so later records are not
			// applied and 424 is not posted.
			if (this.clientState == 20)
				return;
			this.handler.sendEmptyMessage(424);
		}
	}

	private void sendApplyCount(byte count) {
		// Posts the count in arg1 with code 1003.
		Message m = new Message();
		m.what = 1003;
		m.arg1 = count;
		this.handler.sendMessage(m);
	}

	/**
	 * 把新的比赛比赛数据，按matchId顺序放到数据列表
	 * 
	 * @param newMatch
	 *            要插入的比赛
	 */
	private void insertMatch(MatchData newMatch) {
		// Inserts after every entry whose matchId is not greater. For ids [2,5,5,9] a new 5 goes
		// in at position 3, after the existing 5s.
		if (this.matchList == null)
			return;
		if (this.matchList.size() == 0) {
			this.matchList.add(newMatch);
		} else {
			int position = 0;

			int length = this.matchList.size();

			for (int index = 0; index < length; index++) {
				if (newMatch.matchId < ((MatchData) this.matchList
						.get(index)).matchId)
					break;
				position++;
			}
			this.matchList.add(position, newMatch);
		}
	}

	/**
	 * 根据服务器返回的包，更新比赛场的数据信息
	 * 
	 * @param dmpack
	 *            服务器发来的包
	 */
	private void handleMatchList(Packet dmpack) {
		// Ignores game ids missing from GameConfig.errorCodes. After the game id and a byte match
		// count at 4, each match has int id, byte type, byte child count, then 8-byte children of
		// int index and int count. One match with two children puts them at 11 and 19.
		int gameidtmp = AppUtils.readIntLe(dmpack.data, 0);

		FileLogger.writeLog("10-3 gameidtmp=" + gameidtmp);
		MatchData matchInfo = null;
		if (isKnownGame(gameidtmp) == false)
			return;

		byte gameNum = dmpack.data[4];
		FileLogger.writeLog("qpr --- 10-3 gameNum = " + gameNum);
		int pos = 5;
		for (byte i = 0; i < gameNum; i = (byte) (i + 1)) {
			int matchidtmp = AppUtils.readIntLe(dmpack.data, pos);
			FileLogger.writeLog("10-3 matchid=" + matchidtmp);
			pos += 4;
			byte applyTypetmp = dmpack.data[pos];
			FileLogger.writeLog("10-3 matchType=" + applyTypetmp);
			pos += 1;
			byte matchNum = dmpack.data[pos];
			FileLogger.writeLog("qpr --- 10-3 childNum = " + matchNum);
			pos += 1;
			for (byte j = 0; j < matchNum; j = (byte) (j + 1)) {
				int matchindextmp = AppUtils.readIntLe(dmpack.data, pos);
				FileLogger.writeLog("qpr --- 10-3 matchindex = " + matchindextmp
						+ "j = " + j);
				pos += 4;
				FileLogger.writeLog("10-3 matchindex=" + matchindextmp);
				int matchPNum = AppUtils.readIntLe(dmpack.data, pos);
				FileLogger.writeLog("qpr --- 10-3 matchPNum = " + matchPNum);
				pos += 4;

				byte index = findMatchIndex(gameidtmp, matchidtmp);

				FileLogger.writeLog("10-3 i2=" + index);
				if (index != -1) {
					// For type 1 a changed startTime means a new round, so the entry goes back to
					// not applied. applyCount is lowered for every type 1 child of a known match,
					// and for type 2 only when matchIndex changes.
					if (applyTypetmp == 1) {
						if (matchindextmp == ((MatchData) this.matchList.get(index)).startTime) {
							((MatchData) this.matchList.get(index)).token = matchPNum;
						} else {
							((MatchData) this.matchList.get(index)).startTime = matchindextmp;
							((MatchData) this.matchList.get(index)).token = matchPNum;
							((MatchData) this.matchList.get(index)).state = 1;
							((MatchData) this.matchList.get(index)).mode = 1;
						}

						this.applyCount = (byte) (this.applyCount - 1);

						if (this.applyCount < 0) {
							this.applyCount = 0;
						}
						sendApplyCount(this.applyCount);
					} else if (applyTypetmp == 2) {
						if (matchindextmp == ((MatchData) this.matchList.get(index)).matchIndex) {
							((MatchData) this.matchList.get(index)).token = matchPNum;
						} else {
							((MatchData) this.matchList.get(index)).startTime = matchindextmp;
							((MatchData) this.matchList.get(index)).matchIndex = matchindextmp;
							((MatchData) this.matchList.get(index)).token = matchPNum;

							((MatchData) this.matchList.get(index)).state = 1;
							((MatchData) this.matchList.get(index)).mode = 1;

							this.applyCount = (byte) (this.applyCount - 1);

							if (this.applyCount < 0) {
								this.applyCount = 0;
							}
							sendApplyCount(this.applyCount);
						}
					}

				} else {
					// A new entry is made for each GameInfo entry with the same game and match id.
					// A later child of the same match in this frame then finds it and takes the
					// update path.
					byte mListLen = (byte) GameConfig.waitingPlayers.size();
					for (byte k = 0; k < mListLen; k = (byte) (k + 1)) {
						if ((gameidtmp != ((GameInfo) GameConfig.waitingPlayers
								.get(k)).gameId)
								|| (matchidtmp != ((GameInfo) GameConfig.waitingPlayers
										.get(k)).matchId)) {
							continue;
						}
						matchInfo = new MatchData();
						matchInfo.gameId = gameidtmp;
						matchInfo.matchId = matchidtmp;
						matchInfo.applyCost = applyTypetmp;

						if (applyTypetmp == 1) {
							matchInfo.startTime = matchindextmp;
						} else if (applyTypetmp == 2) {
							matchInfo.matchIndex = matchindextmp;
						}

						matchInfo.token = matchPNum;
						matchInfo.state = 1;
						matchInfo.mode = 1;

						insertMatch(matchInfo);
					}

				}

				// Code 424 is posted once per child, after its entry is updated or added.
				this.handler.sendEmptyMessage(424);
			}

		}
	}

	/**
	 * Makes the started match current and marks it not applied, lowering applyCount with a clamp
	 * at 0. The port and server text are only logged. It waits for gameClient, marks its game
	 * state initialized and sends the game login.
	 */
	private void handleGameStart(Packet dmpack) {
		// Body: game id, match id, match index, port (short at 12), and server text from 14 to the
		// end (size - 26 bytes).
		int gameid = AppUtils.readIntLe(dmpack.data, 0);
		int matchid = AppUtils.readIntLe(dmpack.data, 4);
		int matchindex = AppUtils.readIntLe(dmpack.data, 8);

		this.gameId = gameid;
		this.matchId = matchid;
		this.matchIndex = matchindex;

		byte index = findMatchIndex(gameid, matchid);
		FileLogger.writeLog("10-3 i2=" + index);
		if (index != -1) {
			((MatchData) this.matchList.get(index)).state = 1;
			((MatchData) this.matchList.get(index)).mode = 1;
			this.applyCount = (byte) (applyCount - 1);

			if (this.applyCount < 0) {
				this.applyCount = 0;
			}
			
			this.handler.sendEmptyMessage(424);
			sendApplyCount(this.applyCount);
		} 

		updateRuleText();

		short serverport = AppUtils.readShortLe(dmpack.data, 12);
		String serverstr = AppUtils.readGbkString(dmpack.data, 14,
				dmpack.size - 26);

		FileLogger.writeLog("10-7 gameid=" + gameid + " matchid=" + matchid
				+ " matchindex=" + matchindex + " serverport=" + serverport
				+ " str=" + serverstr);

		while ((this.clientState == 20) && (this.gameClient == null)) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (this.clientState == 20) {
			this.gameClient.game.gameState.isInitialized = true;
		}

		sendBytes(PacketBuilder.buildLoginMsg(this.loginInfo.rank,
				this.loginInfo.score, this.imei, matchid, matchindex));
	}

	/**
	 * Linear search of GameConfig.waitingPlayers by game and match id, giving the first hit as a
	 * byte index or -1, including on any exception.
	 */
	private static byte findMatchInfoIndex(int gameid, int matchid) {
		try {
			FileLogger.writeLog("getMatchIndex2   gameid=" + gameid + "matchid="
					+ matchid);
			byte i2 = (byte) GameConfig.waitingPlayers.size();
			for (byte i1 = 0; i1 < i2; i1 = (byte) (i1 + 1)) {
				if ((gameid == ((GameInfo) GameConfig.waitingPlayers.get(i1)).gameId)
						&& (matchid == ((GameInfo) GameConfig.waitingPlayers
								.get(i1)).matchId)) {
					return i1;
				}
			}

		} catch (Exception ex) {
			FileLogger
					.writeLog("Exception err in getMatchIndex2 "
							+ ex.toString());
			return -1;
		}
		return -1;
	}

	/**
	 * 判断游戏id是否在支持的列表中
	 * 
	 * @param gameid
	 *            游戏id
	 * @return 是否支持
	 */
	private static boolean isKnownGame(int gameid) {
		// Accepts a game id only if it appears in GameConfig.errorCodes; an empty array accepts
		// none.
		boolean result = false;
		byte len = (byte) GameConfig.errorCodes.length;
		for (byte i = 0; i < len; i = (byte) (i + 1)) {
			if (gameid == GameConfig.errorCodes[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 根据gameID和matchID查找index
	 * 
	 * @param gameid
	 *            游戏id
	 * @param matchid
	 *            专场id
	 * @return 在比赛列表中的位置，找不到为-1
	 */
	private byte findMatchIndex(int gameid, int matchid) {
		// Matches game and match id only, not index or start time, so the first entry wins and -1
		// means not found.
		byte len = (byte) this.matchList.size();
		for (byte i = 0; i < len; i = (byte) (i + 1)) {
			if ((gameid == ((MatchData) this.matchList.get(i)).gameId)
					&& (matchid == ((MatchData) this.matchList.get(i)).matchId))
				return i;
		}
		return -1;
	}
}
