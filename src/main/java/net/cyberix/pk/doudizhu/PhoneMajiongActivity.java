/*
 * Runs the lobby and table shell of a card-game client: it parses binary server frames, keeps the
 * logged-in Player, the room list and the timers in fields, and hands every screen change to the
 * static mainHandler as numbered messages. Incoming frames go through dealMessage, which decodes a
 * fixed header into the reused currentPacket and switches on its command; table traffic it does
 * not handle itself goes to gameView, but only while clientState is 60 (50 is the hall). Outgoing
 * requests are encoded Packets written through sendData over socketClient. The shared countdown
 * holds one armed step at a time (10, 20, 30 or 40); the matching reply handler disarms it, or
 * onTimer reports it as a timeout. onCreate sets the screen scale factors, popups, holders and the
 * handler before starting the worker threads, and closeActivity saves the sound settings and
 * releases everything in a fixed order.
 */
package net.cyberix.pk.doudizhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.stats.agent.AnalyticsAgent;
import com.drateria.DayMatchMain;
import com.drateria.match.ConfigDownloader;
import com.drateria.match.MatchListLoader;
import com.drateria.util.FileLogger;
import com.game.handler.SafeBoxDialog;

import net.cyberix.pk.adapter.RoomListAdapter;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.bean.RoomInfo;
import net.cyberix.pk.render.TableFlags;
import net.cyberix.pk.chat.ChatView;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Codec;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import net.cyberix.pk.util.SafeBoxListener;
import net.cyberix.pk.util.SoundPlayer;
import net.cyberix.pk.prefs.PrefsStore;
import net.cyberix.pk.dialog.ChatDialogHolder;
import net.cyberix.pk.dialog.ExitDialogHolder;
import net.cyberix.pk.dialog.GameExitHandler;
import net.cyberix.pk.dialog.InfoPanel;
import net.cyberix.pk.manager.ItemManager;
import net.cyberix.pk.dialog.NoticeDialogHolder;
import net.cyberix.pk.model.Player;
import net.cyberix.pk.model.RoomList;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.socket.SocketClient;
import net.cyberix.pk.socket.SocketListener;
import net.cyberix.pk.tracking.SessionTracker;

import java.util.HashMap;
import java.util.Random;

/**
 * 手机游戏对局大厅
 */
public class PhoneMajiongActivity extends Activity implements SocketListener, SafeBoxListener, GameListener {

    /**
     * The one Handler every path in this file posts to. onCreate installs a PhoneMajiongHandler
     * and also gives it to the application object, and closeActivity sets it back to null. Being
     * static, it outlives a single instance until that reset.
     */
    static Handler mainHandler;

    TextView coinsText;  //金币文本
    Button musicButton;
    private Button extendButton;
    private Button feedbackButton;
    private ImageButton safeboxButton;
    private ImageButton switchAccountButton;    //切换账号按钮
    private ImageButton shopButton;     //商城按钮
    //房间适配器
    RoomListAdapter roomListAdapter;
    ImageView roomImage;    //房间
    PopupWindow settingPopup;    //设置窗口
    private SeekBar volumeSeekBar;
    private TextView volumeText;
    private CheckBox bgMusicCheckBox;
    private CheckBox bgEffectCheckBox;
    ProgressDialog progressDialog;
    /**
     * Set to System.currentTimeMillis() for every frame dealMessage manages to parse, before the
     * command is dispatched, so it tracks when a frame arrived rather than whether it was handled.
     */
    long lastMessageTime;    //最近一次收到消息的时间
    PopupWindow tuiguangPopup;    //推广窗口
    MyApp app;
    TextView thirdFinalText;    //第三名总分
    private ScrollView zhanjiScroll;    //战绩滚动条
    //关闭按钮
    private ImageButton closeZhanjiButton;
    //战绩长度，名字，底分，总分
    StringBuffer[] scoreTexts;
    /**
     * Three per-place values paired with scoreTexts, both supplied by onRecordResult when its type
     * is 1. showZhanji colours a place's three rows gold only when its value is above zero, so
     * zero and negative results keep the layout colour.
     */
    long[] scoreValues;
    LinearLayout gameListLayout;    //游戏列表布局
    private HorizontalScrollView gameScrollView;    //游戏滚动条
    private ImageButton exchangeButton;    //兑换按钮
    /**
     * Created and started in onActivityResult after a payment result of 0, with payStartTime
     * stamped just before it; a second successful payment replaces this reference with a new
     * thread.
     */
    private Thread payCheckThread;
    long payStartTime;
    /**
     * Filled from the long at offset 0 of a command 854 reply whose valueA is 1, just before
     * message 220 is posted. requestAllowed stays cleared until allowRoomRequest sets it again.
     */
    long pendingCoins;
    private ImageButton hallButton;    //大厅按钮
    /**
     * Made in onCreate with this activity and mainHandler. The login reply gives it the account
     * data and starts its client, openArena and the Back key read its state, and closeActivity
     * closes the match and drops it.
     */
    DayMatchMain competitionManager;    //竞技场
    //预加载动画，2个圆圈动画
    private ImageView loginAnim1;
    AnimationDrawable loginAnim1Drawable;
    private ImageView loginAnim2;
    private ImageView tuiguangTwoCode;
    private ImageButton tuiguangInfoButton;
    private ImageButton tuiguangCloseButton;
    private ImageView topImage;
    GridView roomGridView;  //房间网格视图
    RelativeLayout hallLayout;  //大厅布局
    ChatView chatView;    //聊天面板
    EditText accountEdit;
    EditText passwordEdit;
    /**
     * Holds the last byte passed to toggleChatView; it is stored even when no chat popup can be
     * shown.
     */
    byte emojiState;
    PopupWindow zhanjiPopup;    //战绩窗口
    private ImageView firstBg;  //第一名背景图
    private ImageView secondBg; //第二名背景图
    private ImageView thirdBg;  //第三名背景图
    TextView firstContent;  //第一名底分
    TextView secondContent; //第二名底分
    TextView thirdContent;  //第三名底分
    TextView firstHead;    //第一名左边
    TextView secondHead;    //第二名左边
    TextView thirdHead;    //第三名左边
    TextView firstFinal;    //第一名总分
    TextView secondFinal;   //第二名总分
    /**
     * Created lazily by dealMessage when a frame arrives and none exists, so the per-frame index
     * always has somewhere to go. The login and reconnect replies fill uid, token, nickname and
     * coins, and closeActivity sets it to null.
     */
    public Player player;
    AnimationDrawable loginAnim2Drawable;
    private TextView waitText;
    TextView timeText;  //系统时间文本
    //时间字符串线程,用来显示系统时间
    Thread timeThread;
    /**
     * Told about safe-box changes through onSafeStateChanged whenever a command 849 frame with
     * valueA 5 arrives.
     */
    SafeBoxDialog safeBoxManager;
    AlertDialog alertDialog;
    GameSurfaceView gameView;
    /**
     * The connection behind sendData, onIdle and onReconnect. sendData skips sending when this is
     * null, while onIdle reads its reconnecting flag directly. closeActivity sets its closed flag
     * early and only later closes and clears it.
     */
    SocketClient socketClient;
    SoundPlayer soundPlayer;
    Thread initThread;
    /**
     * One timer shared by the seating, room-list and arena timeouts: event holds the armed step
     * and warnLimit its length in seconds (15 in selectGame, 10 in openArena). Reply handlers
     * disarm it with stop() plus event = 0, and onTimer does the same before reporting a timeout.
     */
    Countdown countdown;//倒计时
    /**
     * Created only on the first successful login, with this activity as listener and its thread
     * started at once; later login replies find it non-null and leave it alone. closeActivity
     * clears running before dropping it.
     */
    Countdown loginCountdown; //登陆倒计时
    /**
     * dealMessage decodes every frame into this single instance instead of a new Packet each time,
     * so the handlers read the current frame through it. The command 855 branch posts this same
     * object as a message payload, and later frames keep writing into it.
     */
    Packet currentPacket;
    /**
     * Accumulates RoomInfo entries for the selected game; a roomCount of 0 is what makes
     * selectGame ask the server. releaseHallControls sets it to null, and showHall builds a fresh
     * one before initHallControls reads roomList.rooms.
     */
    RoomList roomList;
    /**
     * Read from the "rember" intent extra. When false for a regular account, the login reply
     * overwrites userPwd with a single space before the password is stored.
     */
    boolean rememberPwd;      //记住密码
    ImageView gameLogo;     //游戏图标
    private ImageView gameLogo2;    //游戏图标
    ImageView ddzLogo;    //斗地主图标
    ImageView lzddzLogo;  //赖子斗地主图标
    ImageView jpwlddzLogo;  //极品五赖图标
    private ImageView usernameImage;  //用户名图标
    TextView usernameText;   //用户名文本
    private ImageView coinsImage;   //金币图标

    boolean isActive = true;   //进程活动标识

    String username = "";     //用户名
    String userPwd = "";   //用户密码
    /**
     * Double MD5 of the telephony device id, set in onCreate and left as an empty string when
     * hashing yields null; the login reply passes it to competitionManager with the other user
     * info.
     */
    String deviceId = "";    //设备号

    private int[] dayIcons = {R.drawable.oneday, R.drawable.twoday, R.drawable.threeday, R.drawable.fourday,
            R.drawable.fiveday};
    private int[] noDayIcons = {R.drawable.nooneday, R.drawable.notwoday, R.drawable.nothreeday,
            R.drawable.nofourday, R.drawable.nofiveday};
    /**
     * Inflated once in onCreate; the Menu key shows settingPopup anchored to it, and the volume
     * bar and check boxes are looked up inside it.
     */
    View settingView = null;
    //客户端状态：50 大厅，60 游戏中
    byte clientState = 50;
    /**
     * Taken from the "try" intent extra in onCreate; the try-account checks in this file use
     * tryAccountFlag instead.
     */
    private boolean tryMode = false;
    //试玩帐号标识
    char tryAccountFlag = 0;
    /**
     * Set by markExitProcess; when true, closeActivity ends the whole process with System.exit(0)
     * and never reaches finish().
     */
    boolean exitProcess = false;
    /**
     * Guards the one-time work in showHall, which runs initHallControls and clears the flag;
     * releaseHallControls sets it again so the next showHall binds the freshly inflated views.
     */
    boolean hallNeedsInit = true;
    /**
     * Lets the Back key leave the room list once per trip: that path clears it before tearing the
     * hall down, and closeActivity sets it true again.
     */
    boolean canBackToList = true;
    View tuiguangView = null;
    /**
     * Set only after a room-list frame for the currently selected game id has been merged.
     */
    private boolean roomInfoLoaded = false;
    boolean hallFirstShow = true;
    View zhanjiView = null;
    private int selectedRoom = 0;
    private boolean arenaShown = false;
    private boolean noticeShown = false;
    boolean firstLogin = true;
    //是否处于游戏房间列表层
    boolean inSubLayer = false;
    private boolean waitingRoom = false;
    private byte requestCount = 0;
    //标识是否允许请求房间里的人数信息
    boolean requestAllowed = true;
    int timeoutMs = 60000;
    /**
     * One hall icon per entry, built in this order by initHallControls. The fourth (index 3) is
     * the arena icon, whose wrapper updateArenaIcon finds as child 3 of gameListLayout, so
     * reordering this array changes what that method repaints.
     */
    private int[] gameIcons = {R.drawable.ddz, R.drawable.lzddz, R.drawable.jpwl, R.drawable.jjc};
    //标识是否已经启动一个计时线程
    boolean timeThreadStarted = false;
    /**
     * Mirrors the safe-box flag from the last command 849 frame with valueA 5: true when its data
     * byte 8 is 1, false otherwise.
     */
    public boolean hasSafeBox = false;

    /**
     * 显示大厅并刷新用户信息
     */
    static void showHall(PhoneMajiongActivity activity) {
        AppLog.log("control_-->showhall");
        // The hall layout is inflated once and reused; releaseHallControls nulls it, so the next
        // call inflates a new one.
        if (activity.hallLayout == null) {
            activity.hallLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hall, null);
        }
        AppLog.log("control_-->showhall ------ 1");
        // setContentView has to come before initHallControls, which looks every control up with
        // findViewById on the current content view.
        activity.setContentView(activity.hallLayout);
        AppLog.log("control_-->showhall ------ 2");
        if (activity.hallNeedsInit) {
            AppLog.log("control_-->showhall ------ 3");
            activity.hallNeedsInit = false;
            // releaseHallControls leaves roomList null, so a fresh empty RoomList is made before
            // initHallControls builds the adapter over roomList.rooms.
            if (activity.roomList != null) {
                activity.initHallControls();
            } else {
                activity.roomList = new RoomList();
                activity.initHallControls();
            }
        }
        AppLog.log("control_-->showhall ------ 4");
        AppLog.log("control_-->showUserInfo ------ 1");
        // Before a login reply the nickname can still be null, in which case the label keeps its
        // previous text; the coin count is written on every call.
        if (activity.player.nickname != null) {
            activity.usernameText.setText(activity.player.nickname);
            AppLog.log("control_-->showUserInfo ------ 2");
        }
        activity.coinsText.setText(Long.toString(activity.player.coins));
        AppLog.log("control_-->showUserInfo ------ 3");
        // The clock thread starts only once; closeActivity clears timeThreadStarted, so a later
        // showHall on the same instance would start another one.
        if (!activity.timeThreadStarted) {
            activity.timeThreadStarted = true;
            try {
                activity.timeThread = new ClockThread(activity);
                activity.timeThread.start();
            } catch (Exception e) {
                AppLog.log("Exception err in initTimeThread " + e.toString());
            }
        }
    }

    static void resetClientState(PhoneMajiongActivity activity) {
        // Puts the client back in the hall state (50); dealMessage then drops table frames, and a
        // sit-down success takes the first-seating branch again.
        activity.clientState = 50;
    }

    static void showLowCoinDialog(PhoneMajiongActivity activity) {
        // Shown when coins fall below the room minimum. Both buttons get a listener bound to the
        // activity, and this method itself leaves clientState unchanged.
        new AlertDialog.Builder(activity).setTitle("系统提示")
                .setMessage("您的金币不够房间下限,退出了游戏,请返回大厅!")
                .setNegativeButton("返回", new ExitGameDismissListener(activity))
                .setPositiveButton("确认", new ExitGameDismissAltListener(activity))
                .show();
    }

    static void clearTryAccountFlag(PhoneMajiongActivity activity) {
        // Uses the character '0', not the numeric 0 the field starts with; every check in this
        // file compares against '1', so both values mean a regular account.
        activity.tryAccountFlag = '0';
    }

    static void markExitProcess(PhoneMajiongActivity activity) {
        activity.exitProcess = true;
    }

    /**
     * Activity退出前所有清扫工作
     * 保存设置，释放所有资源，对所有的线程,View 的引用放空
     */
    static void closeActivity(PhoneMajiongActivity activity) {
        try {
            AppLog.log("phoneactivity ondestroy");
            AppLog.log("music = " + TableFlags.musicOn + " gamesound = " + TableFlags.soundOn);
            // The music and sound flags are saved under "record" first, so they persist even if a
            // later release step throws and skips the rest of the body.
            PrefsStore store = new PrefsStore(activity);
            store.saveBoolean("music", Boolean.valueOf(TableFlags.musicOn), "record");
            store.saveBoolean("sound", Boolean.valueOf(TableFlags.soundOn), "record");
            SessionTracker.getInstance().trackEvent("quit");
            if (activity.socketClient != null) {
                activity.socketClient.closed = true; // the server's close after a logout is no drop to reconnect
            }
            // The match client is closed and dropped while socketClient is still open; the
            // activity's own socket is closed further down.
            if (activity.competitionManager != null) {
                activity.competitionManager.closeMatch();
                activity.competitionManager = null;
            }
            // isActive is cleared here, before gameView, the socket and the sound player are
            // released below.
            activity.isActive = false;
            // The singleton helpers set up in onCreate are cleared as a group: ChatPanelHelper and
            // ItemManager through release(), and each dialog holder by a getInstance call with
            // null arguments followed by its static reset().
            ChatPanelHelper.getInstance(null).release();
            ItemManager.getInstance((Context) null).release();
            InfoPanel.getInstance(null, null);
            InfoPanel.reset();
            GameExitHandler.getInstance(null, null);
            GameExitHandler.reset();
            ChatDialogHolder.getInstance(null);
            ChatDialogHolder.reset();
            ExitDialogHolder.getInstance(null);
            ExitDialogHolder.reset();
            NoticeDialogHolder.getInstance(null);
            NoticeDialogHolder.reset();
            if (activity.app != null) {
                activity.app = null;
            }
            // The game view is released before the socket is closed.
            if (activity.gameView != null) {
                activity.gameView.release();
                activity.gameView = null;
            }
            if (activity.socketClient != null) {
                activity.socketClient.close();
                activity.socketClient = null;
            }
            if (activity.soundPlayer != null) {
                activity.soundPlayer.release();
                activity.soundPlayer = null;
            }
            if (activity.currentPacket != null) {
                activity.currentPacket = null;
            }
            if (activity.player != null) {
                activity.player = null;
            }
            activity.timeThreadStarted = false;
            if (activity.timeThread != null) {
                activity.timeThread = null;
            }
            if (activity.initThread != null) {
                activity.initThread = null;
            }
            // Each countdown has running cleared before its reference is dropped.
            if (activity.countdown != null) {
                activity.countdown.running = false;
                activity.countdown = null;
            }
            if (activity.loginCountdown != null) {
                activity.loginCountdown.running = false;
                activity.loginCountdown = null;
            }
            if (mainHandler != null) {
                mainHandler = null;
            }
            // releaseHallControls nulls the hall view fields and roomList and raises
            // hallNeedsInit; the lines after it clear the popups and views it leaves alone, plus
            // the stored credentials.
            activity.releaseHallControls();
            activity.hallLayout = null;
            activity.settingView = null;
            activity.tuiguangPopup = null;
            activity.tuiguangView = null;
            activity.roomGridView = null;
            activity.chatView = null;
            activity.zhanjiView = null;
            activity.username = null;
            activity.userPwd = null;
            activity.deviceId = null;
            System.gc();
            activity.canBackToList = true;
            // With exitProcess set, System.exit(0) ends the process here and finish() is never
            // called; otherwise the activity just finishes.
            if (activity.exitProcess) {
                System.exit(0);
            }
            activity.finish();
        } catch (Exception e) {
            // Any exception skips all later steps, including finish(), and is only logged.
            AppLog.log("Exception in phonemajiongActivity err:" + e.toString());
        }
    }

    /**
     * 显示战绩窗口
     */
    static void showZhanji(PhoneMajiongActivity activity) {
        // initZhanjiPopup inflates a new view and popup on every call, so the colours start from
        // the layout defaults each time. scoreTexts and scoreValues must already hold nine and
        // three entries from onRecordResult.
        activity.initZhanjiPopup();
        // Gold rgb(248,177,53) marks places with a positive score; for example, scoreValues {120,
        // 0, -120} colours only the first column.
        if (activity.scoreValues[0] > 0L) {
            activity.firstHead.setTextColor(Color.rgb(248, 177, 53));
            activity.firstContent.setTextColor(Color.rgb(248, 177, 53));
            activity.firstFinal.setTextColor(Color.rgb(248, 177, 53));
        }
        if (activity.scoreValues[1] > 0L) {
            activity.secondHead.setTextColor(Color.rgb(248, 177, 53));
            activity.secondContent.setTextColor(Color.rgb(248, 177, 53));
            activity.secondFinal.setTextColor(Color.rgb(248, 177, 53));
        }
        if (activity.scoreValues[2] > 0L) {
            activity.thirdHead.setTextColor(Color.rgb(248, 177, 53));
            activity.thirdContent.setTextColor(Color.rgb(248, 177, 53));
            activity.thirdFinalText.setTextColor(Color.rgb(248, 177, 53));
        }
        // Entries 0 to 2 fill the head rows, 3 to 5 the content rows and 6 to 8 the final rows,
        // each group in first, second, third order.
        activity.firstHead.setText(activity.scoreTexts[0].toString());
        activity.secondHead.setText(activity.scoreTexts[1].toString());
        activity.thirdHead.setText(activity.scoreTexts[2].toString());
        activity.firstContent.setText(activity.scoreTexts[3].toString());
        activity.secondContent.setText(activity.scoreTexts[4].toString());
        activity.thirdContent.setText(activity.scoreTexts[5].toString());
        activity.firstFinal.setText(activity.scoreTexts[6].toString());
        activity.secondFinal.setText(activity.scoreTexts[7].toString());
        activity.thirdFinalText.setText(activity.scoreTexts[8].toString());
        activity.zhanjiPopup.showAtLocation(activity.zhanjiView, Gravity.CENTER, 0, 0);
    }

    /**
     * 打开修改昵称和密码界面
     */
    static void openModifyActivity(PhoneMajiongActivity activity) {
        // The password goes over without its first character, so userPwd must hold at least one;
        // after a login that did not keep the password it is a single space, and " ".substring(1)
        // sends an empty string. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
        // ModifyActivity in the task.
        Intent intent = new Intent();
        intent.putExtra("name", activity.username);
        intent.putExtra("nickname", activity.player.nickname);
        intent.putExtra("pwd", activity.userPwd.substring(1));
        intent.setClass(activity.getApplicationContext(), ModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 处理房间列表消息
     */
    private void dealRoomInfoMsg(Packet packet) {
        // The room-list countdown (step 20) is disarmed first, so even a frame for another game
        // cancels the timeout.
        AppLog.log("in DealRoomInfoMsg!");
        if (countdown != null) {
            countdown.stop();
            countdown.event = 0;
        }
        // valueA is the number of rooms in this frame, valueB the game id and num is only compared
        // with 0 below; each is narrowed to short.
        short roomNum = (short) packet.valueA;
        short gameId = (short) packet.valueB;
        short num = (short) packet.num;
        AppLog.log("roomNum = " + roomNum + "gameId = " + gameId + "valueB = " + packet.valueB + "num = " + num);
        // Frames for any game other than GameConfig.gameId are dropped after a log line, and
        // roomInfoLoaded is left as it was.
        if (GameConfig.gameId == gameId) {
            if (roomList.rooms != null) {
                for (byte i = 0; i < roomList.rooms.size(); i++) {
                    AppLog.log("i = " + i + " roomInfo = " + ((RoomInfo) roomList.rooms.get(i)).name);
                }
            }
            // Each room is a 28-byte record in packet.data: a 16-byte name at 0, then
            // little-endian ints for base score at 16, minimum coins at 20 and player count at 24.
            // Room index 2 starts at byte 56, so its minimum coins are read at 76.
            for (short index = 0; index < roomNum; index++) {
                RoomInfo room = new RoomInfo();
                room.name = BitmapLoader.readString(packet.data, index * 28 + 0, 16);
                AppLog.log("roomName = " + room.name);
                room.baseScore = BitmapLoader.readIntLE(packet.data, index * 28 + 16);
                room.minCoins = BitmapLoader.readIntLE(packet.data, index * 28 + 20);
                room.playerCount = BitmapLoader.readIntLE(packet.data, index * 28 + 24);
                // A room whose name is already listed is skipped, so its stored base score and
                // player count stay as first received; a new name is appended and roomCount grows
                // with it.
                if (roomList.rooms.size() > 0) {
                    //同名房间不重复添加
                    byte i;
                    // The scan stops at the first name with compareTo 0; ending with i equal to
                    // the list size means no match was found.
                    for (i = 0; i < roomList.rooms.size()
                            && ((RoomInfo) roomList.rooms.get(i)).name.compareTo(room.name) != 0; i++) {
                    }
                    if (i == roomList.rooms.size()) {
                        roomList.rooms.add(room);
                        roomList.roomCount++;
                    }
                } else {
                    roomList.rooms.add(room);
                    roomList.roomCount++;
                }
            }
            // Message 130 goes out only when num is 0 and an adapter exists; frames with any other
            // num add rooms without posting it.
            if (roomListAdapter != null && num == 0) {
                mainHandler.sendEmptyMessage(130);
            }
            roomInfoLoaded = true;
            return;
        }
        AppLog.log("err gameid");
    }

    /**
     * 根据竞技场状态切换竞技场图标
     */
    static void updateArenaIcon(PhoneMajiongActivity activity, int count) {
        // Child 3 of gameListLayout is the wrapper built for gameIcons[3]. Its single ImageView is
        // repainted with jjc_a when count is above 0 and with jjc otherwise; a wrapper with any
        // other child count is left alone.
        if (count > 0) {
            if (((RelativeLayout) activity.gameListLayout.getChildAt(3)).getChildCount() == 1) {
                ((RelativeLayout) activity.gameListLayout.getChildAt(3)).getChildAt(0)
                        .setBackgroundResource(R.drawable.jjc_a);
            }
        } else if (((RelativeLayout) activity.gameListLayout.getChildAt(3)).getChildCount() == 1) {
            ((RelativeLayout) activity.gameListLayout.getChildAt(3)).getChildAt(0)
                    .setBackgroundResource(R.drawable.jjc);
        }
    }

    static void showProgress(PhoneMajiongActivity activity, String message) {
        activity.showProgressDialog(message);
    }

    /**
     * 处理socket接收到服务器发送的数据
     */
    static void dealMessage(PhoneMajiongActivity activity, byte[] data) {
        try {
            int i = 0;
            // The previous Packet is reused and overwritten field by field; a new one is made only
            // when none exists yet.
            Packet packet = activity.currentPacket;
            if (packet == null) {
                packet = new Packet();
            }
            AppLog.log("data_length = " + data.length);
            // Header layout: big-endian target and cmd shorts at 0 and 2, four single bytes at 4
            // to 7, big-endian valueA and valueB ints at 8 and 12, then the body is copied from 16
            // for exactly packet.data.length bytes.
            packet.target = BitmapLoader.readShortBE(data, 0);
            packet.cmd = BitmapLoader.readShortBE(data, 2);
            packet.version = data[4];
            packet.encrypt = data[5];
            packet.compress = data[6];
            packet.reserved = data[7];
            packet.valueA = BitmapLoader.readIntBE(data, 8);
            packet.valueB = BitmapLoader.readIntBE(data, 12);
            BitmapLoader.copyBytes(data, 16, packet.data, 0, packet.data.length);
            // The trailer follows the body: num (int, big-endian), index (short, little-endian),
            // subCmd (short, big-endian), sessionId and timestamp (ints, big-endian). With a
            // 256-byte body they would start at 272, 276, 278, 280 and 284; a frame too short for
            // these offsets throws and is dropped by the catch at the end.
            short numOffset = (short) (packet.data.length + 16);
            packet.num = BitmapLoader.readIntBE(data, numOffset);
            short indexOffset = (short) (numOffset + 4);
            packet.index = BitmapLoader.readShortLE(data, indexOffset);
            AppLog.log("msg.index = " + packet.index + "msg.index2 = " + BitmapLoader.readShortLE(data, indexOffset));
            short subCmdOffset = (short) (indexOffset + 2);
            packet.subCmd = BitmapLoader.readShortBE(data, subCmdOffset);
            short sessionOffset = (short) (subCmdOffset + 2);
            packet.sessionId = BitmapLoader.readIntBE(data, sessionOffset);
            packet.timestamp = BitmapLoader.readIntBE(data, (short) (sessionOffset + 4));
            activity.currentPacket = packet;
            if (activity.currentPacket.cmd == 6) {
                AppLog.log("print msg.cmd = 6");
                String dump = "";
                for (; i < data.length; i++) {
                    dump = dump + data[i] + " ";
                }
            }
            short cmd = activity.currentPacket.cmd;
            short target = activity.currentPacket.target;
            // Stamped before dispatch, so even a frame the switch ignores counts as traffic.
            activity.lastMessageTime = System.currentTimeMillis();
            // The frame index is recorded on the player for every command, logged in or not;
            // onReconnect later sends it back in the reconnect request.
            if (activity.player != null) {
                activity.player.msgIndex = activity.currentPacket.index;
            } else {
                activity.player = new Player();
                activity.player.msgIndex = activity.currentPacket.index;
            }
            AppLog.log("处理消息cmd = " + cmd + "player.index = " + activity.player.msgIndex);
            // Lobby commands are handled here; anything not listed falls to the default branch,
            // which hands it to the table view only in the table state.
            switch (cmd) {
                case 771: {
                    //注册结果
                    Packet msg = activity.currentPacket;
                    // Registration replies are only logged: valueA 1 means success, 2 failure,
                    // anything else an unknown flag.
                    if (1 == msg.valueA) {
                        AppLog.log("注册成功!");
                        break;
                    }
                    if (2 == msg.valueA) {
                        AppLog.log("注册失败!");
                        break;
                    }
                    AppLog.log("错误的注册结果标志!");
                    break;
                }
                case 833: {
                    //登陆结果
                    Packet msg = activity.currentPacket;
                    // The login timeout is stopped before the result is read, whether the login
                    // succeeded or not.
                    if (activity.countdown != null) {
                        activity.countdown.stop();
                        activity.countdown.event = 0;
                    }
                    // On success uid comes from valueB; the body holds the token as a
                    // little-endian int at 0, the nickname in 32 bytes at 32, the coins as a long
                    // at 64, the user type at byte 85 and feature switches at bytes 100 and 101.
                    if (1 == msg.valueA) {
                        AppLog.log("登陆成功");
                        if (activity.player == null) {
                            activity.player = new Player();
                        }
                        activity.player.loginState = 1;
                        activity.player.uid = msg.valueB;
                        AppLog.log("player.uid = " + activity.player.uid);
                        activity.player.token = BitmapLoader.readIntLE(msg.data, 0);
                        activity.player.nickname = BitmapLoader.readString(msg.data, 32, 32);
                        activity.player.coins = BitmapLoader.readLong(msg.data, (short) 64);
                        activity.player.userType = msg.data[85];
                        // These bytes only switch exchange and arena on; a zero leaves whatever an
                        // earlier login set.
                        if (msg.data[100] != 0) {
                            GameConfig.exchangeEnabled = true;
                        }
                        if (msg.data[101] != 0) {
                            GameConfig.arenaEnabled = true;
                        }
                        AnalyticsAgent.onEvent(activity, "login");
                        SessionTracker.getInstance().setCoins(activity.player.coins);
                        SessionTracker.getInstance().trackEvent("login");
                        // The match client receives the password without its first character, read
                        // before the remember-password rule below may replace it.
                        activity.competitionManager.setUserInfo(activity.username, activity.player.nickname,
                                activity.userPwd.substring(1), activity.deviceId);
                        if (activity.loginCountdown == null) {
                            activity.loginCountdown = new Countdown();
                            activity.loginCountdown.setListener(activity);
                            activity.loginCountdown.running = true;
                            activity.loginCountdown.startThread();
                        }
                        PrefsStore store = new PrefsStore(activity);
                        // For a regular account without remember-password, the in-memory password
                        // becomes a single space, and that is what gets stored under the username
                        // in "uInfo"; the last user name is stored as well.
                        if (activity.tryAccountFlag != '1' && !activity.rememberPwd) {
                            activity.userPwd = " ";
                        }
                        store.saveString(activity.username, activity.userPwd, "uInfo");
                        store.saveString("lastname", activity.username, "uInfo");
                        // Message 2 is posted only after the credentials have been saved.
                        mainHandler.sendEmptyMessage(2);
                        int token = activity.player.token;
                        byte[] arenaLogin;
                        // If the arena config file is found, its MD5 goes into a mode-2 request;
                        // otherwise a mode-1 request is built with "000" as the hash string.
                        if (ConfigDownloader.findConfigFile("datax_lzddz.xml") != null) {
                            String fileMd5 = Codec.fileMd5(ConfigDownloader.filePath);
                            FileLogger.writeLog("getJJCFile fileMD5=" + fileMd5);
                            arenaLogin = MatchListLoader.buildConfigPacket(token, 2, fileMd5);
                        } else {
                            arenaLogin = MatchListLoader.buildConfigPacket(token, 1, "000");
                        }
                        // The arena login request goes out over this activity's socket before
                        // competitionManager.startClient() is called.
                        activity.sendData(arenaLogin);
                        AppLog.log("连接竞技场大厅,initsocket_no272");
                        activity.competitionManager.startClient();
                        break;
                    }
                    // On failure the reason (at most 64 bytes from offset 0) is logged and posted
                    // as message 122 with arg2 1; loginState is not touched in this branch.
                    AppLog.log("登陆失败,失败原因:"
                            + BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 64)));
                    Message message = new Message();
                    message.what = 122;
                    message.arg2 = 1;
                    message.obj = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 64));
                    mainHandler.sendMessage(message);
                    break;
                }
                case 836:
                    activity.dealRoomInfoMsg(activity.currentPacket);
                    break;
                case 837: {
                    //重连结果
                    Packet msg = activity.currentPacket;
                    // A reconnect success restores uid, token and loginState 1, which lets onIdle
                    // send keepalives again; the last index echoed at body offset 4 is only
                    // logged.
                    Message message = new Message();
                    if (1 == msg.valueA) {
                        AppLog.log("DealReconnectMsg  1 收到重连成功返回指令！");
                        activity.player.uid = msg.valueB;
                        activity.player.token = BitmapLoader.readIntLE(msg.data, 0);
                        activity.player.loginState = 1;
                        short lastIndex = BitmapLoader.readShortLE(msg.data, 4);
                        message.what = 122;
                        message.arg2 = 0;
                        message.obj = "重连成功!";
                        mainHandler.sendMessage(message);
                        AppLog.log("last_index = " + lastIndex + "ConstVar.msg_index = " + GameConfig.msgIndex);
                        break;
                    }
                    // A failed reconnect posts message 122 with arg2 1 and the server's reason
                    // appended; loginState stays as onDisconnected left it.
                    if (2 == msg.valueA) {
                        AppLog.log("DealReconnectMsg2  重连失败");
                        message.what = 122;
                        message.arg2 = 1;
                        message.obj = "重连失败!失败原因:"
                                + BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 64));
                        mainHandler.sendMessage(message);
                        break;
                    }
                    AppLog.log(" DealReconnectMsg3      错误的重连结果标志");
                    break;
                }
                case 838: {
                    //入座结果
                    Packet msg = activity.currentPacket;
                    // The seating timeout is disarmed whatever the result.
                    if (activity.countdown != null) {
                        activity.countdown.stop();
                        activity.countdown.event = 0;
                    }
                    AppLog.log("phoneMaJiong....DealSitDownMsg...A." + msg.valueA + "..B.." + msg.valueB);
                    if (1 == msg.valueA) {
                        // A success while already at the table (60) changes nothing. On the first
                        // seating, gameId 13, 29 or 43 picks the game type and is reported; any
                        // other id leaves gameType as it was.
                        if (activity.clientState != 60) {
                            if (13 == GameConfig.gameId) {
                                GameConfig.gameType = GameType.GAMEDDZ;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("game", "斗地主");
                                AnalyticsAgent.onEvent(activity, "game", map);
                            } else if (29 == GameConfig.gameId) {
                                GameConfig.gameType = GameType.GAMELAIZIDDZ;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("game", "赖子斗地主");
                                AnalyticsAgent.onEvent(activity, "game", map);
                            } else if (43 == GameConfig.gameId) {
                                GameConfig.gameType = GameType.GAMEWULAIDDZ;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("game", "极品五赖");
                                AnalyticsAgent.onEvent(activity, "game", map);
                            }
                            activity.clientState = 60;
                            AppLog.log("msg.ValueB = " + msg.valueB);
                            mainHandler.sendEmptyMessage(1);
                            activity.soundPlayer.playMusic(R.raw.game_g, true);
                        }
                        break;
                    }
                    // A failed seat request from the hall only shows the server's reason, as
                    // message 122 with arg2 0.
                    if (50 == activity.clientState) {
                        Message message = new Message();
                        message.what = 122;
                        message.arg2 = 0;
                        message.obj = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 64));
                        mainHandler.sendMessage(message);
                        AppLog.log("入座返回错误:"
                                + BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 64)));
                        break;
                    }
                    // A failure while already at a table is handled as a failed table change: the
                    // game view is released, message 2 is posted, the hall music resumes and a
                    // notice asks the user to sit down again from the hall.
                    if (60 == activity.clientState) {
                        if (activity.gameView != null) {
                            activity.gameView.release();
                            activity.gameView = null;
                        }
                        mainHandler.sendEmptyMessage(2);
                        activity.soundPlayer.playMusic(R.raw.game, true);
                        Message message = new Message();
                        message.what = 122;
                        message.arg2 = 0;
                        message.obj = "换桌失败,请在大厅重新入座!";
                        mainHandler.sendMessage(message);
                    }
                    break;
                }
                // 839 is the command that onIdle sends; frames with 839 or 848 are accepted
                // and ignored.
                case 839:
                case 848:
                    break;
                case 840: {
                    //系统提示
                    Packet msg = activity.currentPacket;
                    // The notice text is measured up to 100 bytes and posted as message 140.
                    String notice = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 100));
                    AppLog.log("系统提示:" + notice);
                    Message message = new Message();
                    message.what = 140;
                    message.obj = notice;
                    mainHandler.sendMessage(message);
                    break;
                }
                case 849: {
                    //金币变化
                    Packet msg = activity.currentPacket;
                    // valueA selects what changed: 1 and 3 set coins from the long at offset 0 (1
                    // only when a player exists), 2 changes nothing, 4 takes the token from
                    // valueB, and 5 updates the safe box from body byte 8.
                    AppLog.log("ShowGetCoin valueA = " + msg.valueA + "valueB = " + msg.valueB + " coin = "
                            + BitmapLoader.readLong(msg.data, (short) 0));
                    if (1 == msg.valueA) {
                        if (activity.player != null) {
                            activity.player.coins = BitmapLoader.readLong(msg.data, (short) 0);
                        }
                    } else if (2 != msg.valueA) {
                        if (3 == msg.valueA) {
                            activity.player.coins = BitmapLoader.readLong(msg.data, (short) 0);
                        } else if (4 == msg.valueA) {
                            activity.player.token = msg.valueB;
                        } else if (5 == msg.valueA) {
                            AppLog.log("ShowGetCoin=" + (int) msg.data[8]);
                            if (msg.data[8] == 1) {
                                activity.player.safeBoxCoins = BitmapLoader.readLong(msg.data, (short) 0);
                                activity.hasSafeBox = true;
                                if (activity.safeBoxManager != null) {
                                    activity.safeBoxManager.onSafeStateChanged((byte) 1, activity.player.safeBoxCoins);
                                }
                            } else {
                                activity.hasSafeBox = false;
                                if (activity.safeBoxManager != null) {
                                    activity.safeBoxManager.onSafeStateChanged((byte) 0, 0L);
                                }
                            }
                        }
                    }
                    // This runs after every sub-case, including 4 where valueB is the new token:
                    // any nonzero valueB is posted as message 150 with valueB in arg1.
                    if (msg.valueB != 0) {
                        Message message = new Message();
                        message.what = 150;
                        message.arg1 = msg.valueB;
                        mainHandler.sendMessage(message);
                    }
                    break;
                }
                case 850: {
                    Packet msg = activity.currentPacket;
                    // Both values go to the handler as message 1002, arg1 valueB and arg2 valueA;
                    // the body text (up to 99 bytes) is attached only when valueB is 2.
                    Message message = new Message();
                    message.what = 1002;
                    message.arg1 = msg.valueB;
                    message.arg2 = msg.valueA;
                    if (msg.valueB == 2) {
                        message.obj = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 99));
                    }
                    mainHandler.sendMessage(message);
                    break;
                }
                case 854: {
                    Packet msg = activity.currentPacket;
                    // Only valueA 1 is acted on; any other value leaves requestAllowed and
                    // pendingCoins unchanged.
                    if (1 == msg.valueA) {
                        activity.requestAllowed = false;
                        activity.pendingCoins = BitmapLoader.readLong(msg.data, (short) 0);
                        mainHandler.sendEmptyMessage(220);
                    }
                    break;
                }
                case 855: {
                    // The reused currentPacket itself becomes the payload of message 309.
                    AppLog.log("msg.valueA = " + activity.currentPacket.valueA);
                    Message message = new Message();
                    message.what = 309;
                    message.obj = activity.currentPacket;
                    mainHandler.sendMessage(message);
                    break;
                }
                case 869:
                    // Match-list frames go to MatchListLoader together with the activity.
                    MatchListLoader.handlePacket(activity.currentPacket, activity);
                    break;
                default:
                    // An index of zero or less is logged as a severe error, but the frame is still
                    // processed.
                    if (activity.currentPacket.index <= 0) {
                        AppLog.log("严重错误  消息index = " + activity.currentPacket.index);
                    }
                    AppLog.log("clientState = " + activity.clientState + "GameView = " + activity.gameView);
                    //等待游戏界面创建完成
                    while (60 == activity.clientState && activity.gameView == null) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Outside the table state the frame is dropped. Inside it, the loop above has
                    // slept in 50 ms steps until gameView was set; if clientState leaves 60 while
                    // waiting, the loop ends and this check drops the frame.
                    if (60 == activity.clientState) {
                        activity.gameView.sendPacket(activity.currentPacket);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a frame shorter than the header and trailer offsets, ends
            // handling of this frame with only a log line.
            AppLog.log("Exception in phoneMajiongActivity dealmsg err:" + e.toString());
        }
    }

    static void clearRoomListAdapter(PhoneMajiongActivity activity) {
        activity.roomListAdapter = null;
    }

    static void allowRoomRequest(PhoneMajiongActivity activity) {
        activity.requestAllowed = true;
    }

    /**
     * 显示等待对话框
     */
    private void showProgressDialog(String message) {
        // At most one progress dialog is kept: an open one is cancelled and dismissed before the
        // new one replaces it. Outside touches do not close it; onResume or the next call removes
        // it.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    static void showSystemAlert(PhoneMajiongActivity activity, String message) {
        new AlertDialog.Builder(activity).setTitle("系统提示").setMessage(message)
                .setNegativeButton("返回", new DismissOnlyListener(activity))
                .setPositiveButton("确认", new DismissOnlyAltListener(activity))
                .show();
    }

    static void showNotice(PhoneMajiongActivity activity, Packet packet) {
        // Shown only away from the hall state; the message is a fixed 99-byte read of the body
        // rather than a length measured with stringLength.
        if (50 != activity.clientState) {
            String message = BitmapLoader.readString(packet.data, 0, 99);
            new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                    .setPositiveButton("确认", new CloseGameClickListener(activity, packet)).show();
        }
    }

    static void clearProgressDialog(PhoneMajiongActivity activity) {
        // Drops the reference without dismissing anything, so the next showProgressDialog has
        // nothing to cancel.
        activity.progressDialog = null;
    }

    /**
     * 释放大厅控件
     */
    final void releaseHallControls() {
        // Only references are cleared; no view is detached. roomList goes too and hallNeedsInit is
        // raised, so the next showHall rebuilds the list and rebinds every control.
        // roomListAdapter, roomGridView, topImage, hallButton and gameScrollView keep their
        // references here.
        try {
            timeText = null;
            usernameText = null;
            coinsText = null;
            usernameImage = null;
            coinsImage = null;
            gameLogo = null;
            gameLogo2 = null;
            ddzLogo = null;
            lzddzLogo = null;
            jpwlddzLogo = null;
            musicButton = null;
            extendButton = null;
            feedbackButton = null;
            switchAccountButton = null;
            shopButton = null;
            safeboxButton = null;
            roomImage = null;
            gameListLayout = null;
            hallLayout = null;
            roomList = null;
            hallNeedsInit = true;
            exchangeButton = null;
        } catch (Exception ex) {
            AppLog.log("releaseHallControls err :" + ex.toString());
        }
    }

    /**
     * 实例化大厅控件，获取布局定义的控件对象
     * 设置按钮Clicklistener
     */
    final void initHallControls() {
        // Every lookup uses the activity's content view, so the hall layout must already be set,
        // as showHall does just before calling this.
        AppLog.log("control_-->initHallControls ------ 1");
        usernameImage = (ImageView) findViewById(R.id.img_username);
        usernameText = (TextView) findViewById(R.id.txt_username);
        coinsImage = (ImageView) findViewById(R.id.img_usercoins);
        coinsText = (TextView) findViewById(R.id.txt_usercoins);
        gameLogo = (ImageView) findViewById(R.id.gameLogo); // 游戏图标
        gameLogo2 = (ImageView) findViewById(R.id.gameLogo2); // 游戏图标
        ddzLogo = (ImageView) findViewById(R.id.ddzLogo); // 斗地主图标
        // The three per-game logos start hidden; selectGame shows the one matching the chosen
        // game.
        ddzLogo.setVisibility(View.INVISIBLE);
        lzddzLogo = (ImageView) findViewById(R.id.lzddzLogo); // 赖子斗地主图标
        lzddzLogo.setVisibility(View.INVISIBLE);
        jpwlddzLogo = (ImageView) findViewById(R.id.jpwlddzLogo); // 极品五赖图标
        jpwlddzLogo.setVisibility(View.INVISIBLE);
        switchAccountButton = (ImageButton) findViewById(R.id.qiehuanzhanghao);
        exchangeButton = (ImageButton) findViewById(R.id.duihuan);
        shopButton = (ImageButton) findViewById(R.id.shangcheng);
        topImage = (ImageView) findViewById(R.id.imgTop);
        AppLog.log("control_-->initHallControls ------ 2");
        hallButton = (ImageButton) findViewById(R.id.hall_button);
        hallButton.setVisibility(View.INVISIBLE);
        AppLog.log("control_-->initHallControls ------ 3");
        switchAccountButton.setOnClickListener(new BackButtonClickListener(this));
        AppLog.log("control_-->initHallControls ------ 4");
        shopButton.setOnClickListener(new OpenPayHallClickListener(this));
        AppLog.log("control_-->initHallControls ------ 5");
        // exchangeEnabled comes from the login reply; without it the exchange button gets no
        // listener and is hidden.
        if (GameConfig.exchangeEnabled) {
            exchangeButton.setOnClickListener(new OpenExchangeClickListener(this));
        } else {
            exchangeButton.setVisibility(View.INVISIBLE);
        }
        AppLog.log("control_-->initHallControls ------ 6");
        safeboxButton = (ImageButton) findViewById(R.id.safeboxButton);
        safeboxButton.setOnClickListener(new ToggleDialogClickListener(this));
        AppLog.log("control_-->initHallControls ------ 7");
        extendButton = (Button) findViewById(R.id.extendButton);
        extendButton.setOnClickListener(new PromotionPopupClickListener(this));
        AppLog.log("control_-->initHallControls ------ 8");
        feedbackButton = (Button) findViewById(R.id.feedbackButton);
        feedbackButton.setOnClickListener(new ChatHelperClickListener(this));
        AppLog.log("control_-->initHallControls ------ 9");
        musicButton = (Button) findViewById(R.id.musicButton);
        // The music button shows the action it would take: the "close" picture while music is on,
        // the "open" picture while it is off.
        if (TableFlags.musicOn) {
            musicButton.setBackgroundResource(R.drawable.closemusic);
        } else {
            musicButton.setBackgroundResource(R.drawable.openmusic);
        }
        musicButton.setOnClickListener(new ToggleMusicClickListener(this));

        roomImage = (ImageView) findViewById(R.id.imgRoom2);
        roomImage.setVisibility(View.INVISIBLE);
        AppLog.log("control_-->initHallControls ------ 10");
        gameScrollView = (HorizontalScrollView) findViewById(R.id.gamescroll);
        AppLog.log("control_-->initHallControls ------ 11");
        gameListLayout = (LinearLayout) findViewById(R.id.gameList2);
        AppLog.log("control_-->initHallControls ------ 12");
        // Icon size is the dimension resource scaled by the screen factors computed in onCreate.
        int icon_widthPixels = (int) (GameConfig.scaleX * (getResources().getDimension(R.dimen.moregame_gridview_item_width)));
        int icon_heightPixels = (int) (GameConfig.scaleY * (getResources().getDimension(R.dimen.moregame_gridview_item_height)));
        for (int x = 0; x < gameIcons.length; x++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(icon_widthPixels, icon_heightPixels));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundDrawable(getResources().getDrawable(gameIcons[x]));

            // Each icon sits in its own RelativeLayout, one wrapper per game; updateArenaIcon
            // relies on this one-child shape.
            RelativeLayout vv = new RelativeLayout(this);
            vv.addView(iv);

            // The cast works only because addView above has already swapped the icon's plain
            // ViewGroup.LayoutParams for RelativeLayout ones. Every icon after the first gets a
            // left gap of 40 * scaleX, for example 60 px when scaleX is 1.5.
            if (x != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                params.setMargins((int) (40 * GameConfig.scaleX), 0, 0, 0);
            }
            gameListLayout.addView(vv);
            iv.setClickable(true);
            // The listener receives x, the icon's position in gameIcons.
            iv.setOnClickListener(new GameListItemClickListener(this, x));
        }
        AppLog.log("control_-->initHallControls ------ 13");
        roomGridView = (GridView) findViewById(R.id.gridview);
        // An existing adapter is kept, along with the list object it was built over; the Back-key
        // path nulls roomListAdapter next to releaseHallControls, so the new RoomList gets its own
        // adapter.
        if (null == roomListAdapter) {
            roomListAdapter = new RoomListAdapter(getApplicationContext(), roomList.rooms);
        }
        AppLog.log("control_-->initHallControls ------ 14");
        // The clock text of the old view is carried into the newly looked-up one, so the label is
        // not blank right after a rebuild.
        String ftime = "";
        if (timeText != null) {
            ftime = (String) timeText.getText();
            AppLog.log("txtTime.getTest()=" + ftime);
        }
        timeText = (TextView) findViewById(R.id.txttime); //系统时间
        timeText.setText(ftime);
        AppLog.log("control_-->initHallControls ------ 15");
        AppLog.log("control_-->setAdapterForControls ------ 1");
        RelativeLayout.LayoutParams usernameImageParams = null;  //用户名图标
        RelativeLayout.LayoutParams usernameTextParams = null;  //用户名文本
        RelativeLayout.LayoutParams coinsImageParams = null;   //用户金币图标
        RelativeLayout.LayoutParams coinsTextParams = null;  //用户金币文本
        RelativeLayout.LayoutParams scrollParams;    //游戏滚动条
        RelativeLayout.LayoutParams gameParams;     //游戏图标
        RelativeLayout.LayoutParams ddzParams;    //斗地主图标
        RelativeLayout.LayoutParams lzddzParams;  //赖子斗地主图标
        RelativeLayout.LayoutParams jpwlddzParams;
        RelativeLayout.LayoutParams roomImageParams;    //房间图标
        RelativeLayout.LayoutParams topParams;    //顶部图片
        RelativeLayout.LayoutParams musicParams;
        RelativeLayout.LayoutParams switchParams;    //切换账号
        RelativeLayout.LayoutParams shopParams;     //商城
        RelativeLayout.LayoutParams safeboxParams;
        RelativeLayout.LayoutParams extendParams;  //推广
        RelativeLayout.LayoutParams hall_fankui;
        RelativeLayout.LayoutParams exchangeParams;
        RelativeLayout.LayoutParams hallButtonParams; //大厅按钮
        RelativeLayout.LayoutParams txttimeParams; //系统时间
        RelativeLayout.LayoutParams gridviewParams;

        // Each hall control is placed absolutely from a dimension resource scaled by the screen
        // factors, horizontal values with scaleX and vertical ones with scaleY. A 40-pixel top
        // margin on a 1920x1080 screen (scaleY 1.5) becomes 60 px.
        Resources res = getResources();

        usernameImageParams = (RelativeLayout.LayoutParams) usernameImage.getLayoutParams();
        int hall_imgusername_top = (int) (res.getDimension(R.dimen.hall_imgusername_top) * GameConfig.scaleY);
        int hall_imgusername_left = (int) (res.getDimension(R.dimen.hall_imgusername_left) * GameConfig.scaleX);
        usernameImageParams.width = (int) (res.getDimension(R.dimen.hall_imgusername_width) * GameConfig.scaleX);
        usernameImageParams.height = (int) (res.getDimension(R.dimen.hall_imgusername_height) * GameConfig.scaleY);
        usernameImageParams.setMargins(hall_imgusername_left, hall_imgusername_top, 0, 0);

        usernameTextParams = (RelativeLayout.LayoutParams) usernameText.getLayoutParams();
        int hall_txtusername_top = (int) (res.getDimension(R.dimen.hall_txtusername_top) * GameConfig.scaleY);
        int hall_txtusername_left = (int) (res.getDimension(R.dimen.hall_txtusername_left) * GameConfig.scaleX);
        usernameTextParams.setMargins(hall_txtusername_left, hall_txtusername_top, 0, 0);

        coinsImageParams = (RelativeLayout.LayoutParams) coinsImage.getLayoutParams();
        int hall_imgusercoin_top = (int) (res.getDimension(R.dimen.hall_imgusercoin_top) * GameConfig.scaleY);
        int hall_imgusercoin_left = (int) (res.getDimension(R.dimen.hall_imgusercoin_left) * GameConfig.scaleX);
        coinsImageParams.width = (int) (res.getDimension(R.dimen.hall_imgusercoin_width) * GameConfig.scaleX);
        coinsImageParams.height = (int) (res.getDimension(R.dimen.hall_imgusercoin_height) * GameConfig.scaleY);
        coinsImageParams.setMargins(hall_imgusercoin_left, hall_imgusercoin_top, 0, 0);

        coinsTextParams = (RelativeLayout.LayoutParams) coinsText.getLayoutParams();
        int hall_txtusercoin_top = (int) (res.getDimension(R.dimen.hall_txtusercoin_top) * GameConfig.scaleY);
        int hall_txtusercoin_left = (int) (res.getDimension(R.dimen.hall_txtusercoin_left) * GameConfig.scaleX);
        coinsTextParams.setMargins(hall_txtusercoin_left, hall_txtusercoin_top, 0, 0);
        AppLog.log("control_-->setAdapterForControls ------ 2");
        //游戏图标，斗地主图标，赖子斗地主图标
        gameParams = (RelativeLayout.LayoutParams) gameLogo.getLayoutParams();
        int gamelogo_topMargin = (int) (res.getDimension(R.dimen.gamelogo_margintop) * GameConfig.scaleY);
        int gamelogo_leftMargin = (int) (res.getDimension(R.dimen.gamelogo_marginleft) * GameConfig.scaleX);
        gameParams.width = (int) (res.getDimension(R.dimen.gamelogo_width) * GameConfig.scaleX);
        gameParams.height = (int) (res.getDimension(R.dimen.gamelogo_height) * GameConfig.scaleY);
        gameParams.setMargins(gamelogo_leftMargin, gamelogo_topMargin, 0, 0);

        gameParams = (RelativeLayout.LayoutParams) gameLogo2.getLayoutParams();
        int gamelogo2_topMargin = (int) (res.getDimension(R.dimen.gamelogo2_margintop) * GameConfig.scaleY);
        int gamelogo2_leftMargin = (int) (res.getDimension(R.dimen.gamelogo2_marginleft) * GameConfig.scaleX);
        gameParams.width = (int) (res.getDimension(R.dimen.gamelogo2_width) * GameConfig.scaleX);
        gameParams.height = (int) (res.getDimension(R.dimen.gamelogo2_height) * GameConfig.scaleY);
        gameParams.setMargins(gamelogo2_leftMargin, gamelogo2_topMargin, 0, 0);

        ddzParams = (RelativeLayout.LayoutParams) ddzLogo.getLayoutParams();
        int ddzlogo_topMargin = (int) (res.getDimension(R.dimen.gamelogo_margintop) * GameConfig.scaleY);
        int ddzlogo_leftMargin = (int) (res.getDimension(R.dimen.gamelogo_marginleft) * GameConfig.scaleX);
        ddzParams.width = (int) (res.getDimension(R.dimen.gamelogo_width) * GameConfig.scaleX);
        ddzParams.height = (int) (res.getDimension(R.dimen.gamelogo_height) * GameConfig.scaleY);
        ddzParams.setMargins(ddzlogo_leftMargin, ddzlogo_topMargin, 0, 0);

        lzddzParams = (RelativeLayout.LayoutParams) lzddzLogo.getLayoutParams();
        int lzddzlogo_topMargin = (int) (res.getDimension(R.dimen.gamelogo_margintop) * GameConfig.scaleY);
        int lzddzlogo_leftMargin = (int) (res.getDimension(R.dimen.gamelogo_marginleft) * GameConfig.scaleX);
        lzddzParams.width = (int) (res.getDimension(R.dimen.gamelogo_width) * GameConfig.scaleX);
        lzddzParams.height = (int) (res.getDimension(R.dimen.gamelogo_height) * GameConfig.scaleY);
        lzddzParams.setMargins(lzddzlogo_leftMargin, lzddzlogo_topMargin, 0, 0);

        jpwlddzParams = (RelativeLayout.LayoutParams) jpwlddzLogo.getLayoutParams();
        int jpwlddzlogo_topMargin = (int) (res.getDimension(R.dimen.gamelogo_margintop) * GameConfig.scaleY);
        int jpwlddzlogo_leftMargin = (int) (res.getDimension(R.dimen.gamelogo_marginleft) * GameConfig.scaleX);
        jpwlddzParams.width = (int) (res.getDimension(R.dimen.gamelogo_width) * GameConfig.scaleX);
        jpwlddzParams.height = (int) (res.getDimension(R.dimen.gamelogo_height) * GameConfig.scaleY);
        jpwlddzParams.setMargins(jpwlddzlogo_leftMargin, jpwlddzlogo_topMargin, 0, 0);

        AppLog.log("control_-->setAdapterForControls ------ 3");
        roomImageParams = (RelativeLayout.LayoutParams) roomImage.getLayoutParams();
        int room_topMargin = (int) (res.getDimension(R.dimen.room_top) * GameConfig.scaleY);
        int room_leftMargin = (int) (res.getDimension(R.dimen.room_left) * GameConfig.scaleX);
        roomImageParams.width = (int) (res.getDimension(R.dimen.room_width) * GameConfig.scaleX);
        roomImageParams.height = (int) (res.getDimension(R.dimen.room_height) * GameConfig.scaleY);
        roomImageParams.setMargins(room_leftMargin, room_topMargin, 0, 0);

        AppLog.log("control_-->setAdapterForControls ------ 4");
        // The button row has two sets of left margins: the plain ones when exchange is enabled,
        // the "_1" variants when the exchange button is hidden; sizes and top margins are the same
        // in both sets.
        if (GameConfig.exchangeEnabled) {
            musicParams = (RelativeLayout.LayoutParams) musicButton.getLayoutParams();
            int music_topMargin = (int) (res.getDimension(R.dimen.music_margintop) * GameConfig.scaleY);
            int music_leftMargin = (int) (res.getDimension(R.dimen.music_marginleft) * GameConfig.scaleX);
            musicParams.width = (int) (res.getDimension(R.dimen.music_width) * GameConfig.scaleX);
            musicParams.height = (int) (res.getDimension(R.dimen.music_height) * GameConfig.scaleY);
            musicParams.setMargins(music_leftMargin, music_topMargin, 0, 0);

            switchParams = (RelativeLayout.LayoutParams) switchAccountButton.getLayoutParams();
            int qiehuanzhanghao_topMargin = (int) (res.getDimension(R.dimen.qiehuanzhanghao_margintop) * GameConfig.scaleY);
            int qiehuanzhanghao_leftMargin = (int) (res.getDimension(R.dimen.qiehuanzhanghao_marginleft) * GameConfig.scaleX);
            switchParams.width = (int) (res.getDimension(R.dimen.qiehuanzhanghao_width) * GameConfig.scaleX);
            switchParams.height = (int) (res.getDimension(R.dimen.qiehuanzhanghao_height) * GameConfig.scaleY);
            switchParams.setMargins(qiehuanzhanghao_leftMargin, qiehuanzhanghao_topMargin, 0, 0);

            shopParams = (RelativeLayout.LayoutParams) shopButton.getLayoutParams();
            int shangcheng_topMargin = (int) (res.getDimension(R.dimen.shangcheng_margintop) * GameConfig.scaleY);
            int shangcheng_leftMargin = (int) (res.getDimension(R.dimen.shangcheng_marginleft) * GameConfig.scaleX);
            shopParams.width = (int) (res.getDimension(R.dimen.shangcheng_width) * GameConfig.scaleX);
            shopParams.height = (int) (res.getDimension(R.dimen.shangcheng_height) * GameConfig.scaleY);
            shopParams.setMargins(shangcheng_leftMargin, shangcheng_topMargin, 0, 0);

            safeboxParams = (RelativeLayout.LayoutParams) safeboxButton.getLayoutParams();
            int safebox_topMargin = (int) (res.getDimension(R.dimen.safebox_margintop) * GameConfig.scaleY);
            int safebox_leftMargin = (int) (res.getDimension(R.dimen.safebox_marginleft) * GameConfig.scaleX);
            safeboxParams.width = (int) (res.getDimension(R.dimen.safebox_width) * GameConfig.scaleX);
            safeboxParams.height = (int) (res.getDimension(R.dimen.safebox_height) * GameConfig.scaleY);
            safeboxParams.setMargins(safebox_leftMargin, safebox_topMargin, 0, 0);

            exchangeParams = (RelativeLayout.LayoutParams) exchangeButton.getLayoutParams();
            int duihuan_topMargin = (int) (res.getDimension(R.dimen.duihuan_margintop) * GameConfig.scaleY);
            int duihuan_leftMargin = (int) (res.getDimension(R.dimen.duihuan_marginleft) * GameConfig.scaleX);
            exchangeParams.width = (int) (res.getDimension(R.dimen.duihuan_width) * GameConfig.scaleX);
            exchangeParams.height = (int) (res.getDimension(R.dimen.duihuan_height) * GameConfig.scaleY);
            exchangeParams.setMargins(duihuan_leftMargin, duihuan_topMargin, 0, 0);

            extendParams = (RelativeLayout.LayoutParams) extendButton.getLayoutParams();
            int tuiguang_topMargin = (int) (res.getDimension(R.dimen.tuiguang_margintop) * GameConfig.scaleY);
            int tuiguang_leftMargin = (int) (res.getDimension(R.dimen.tuiguang_marginleft) * GameConfig.scaleX);
            extendParams.width = (int) (res.getDimension(R.dimen.tuiguang_width) * GameConfig.scaleX);
            extendParams.height = (int) (res.getDimension(R.dimen.tuiguang_height) * GameConfig.scaleY);
            extendParams.setMargins(tuiguang_leftMargin, tuiguang_topMargin, 0, 0);

            hall_fankui = (RelativeLayout.LayoutParams) feedbackButton.getLayoutParams();
            int fankui_topMargin = (int) (res.getDimension(R.dimen.hall_fankui_margintop) * GameConfig.scaleY);
            int fankui_leftMargin = (int) (res.getDimension(R.dimen.hall_fankui_marginleft) * GameConfig.scaleX);
            hall_fankui.width = (int) (res.getDimension(R.dimen.hall_fankui_width) * GameConfig.scaleX);
            hall_fankui.height = (int) (res.getDimension(R.dimen.hall_fankui_height) * GameConfig.scaleY);
            hall_fankui.setMargins(fankui_leftMargin, fankui_topMargin, 0, 0);
        } else {
            musicParams = (RelativeLayout.LayoutParams) musicButton.getLayoutParams();
            int music_topMargin = (int) (res.getDimension(R.dimen.music_margintop) * GameConfig.scaleY);
            int music_leftMargin = (int) (res.getDimension(R.dimen.music_marginleft_1) * GameConfig.scaleX);
            musicParams.width = (int) (res.getDimension(R.dimen.music_width) * GameConfig.scaleX);
            musicParams.height = (int) (res.getDimension(R.dimen.music_height) * GameConfig.scaleY);
            musicParams.setMargins(music_leftMargin, music_topMargin, 0, 0);

            switchParams = (RelativeLayout.LayoutParams) switchAccountButton.getLayoutParams();
            int qiehuanzhanghao_topMargin = (int) (res.getDimension(R.dimen.qiehuanzhanghao_margintop) * GameConfig.scaleY);
            int qiehuanzhanghao_leftMargin = (int) (res.getDimension(R.dimen.qiehuanzhanghao_marginleft_1) * GameConfig.scaleX);
            switchParams.width = (int) (res.getDimension(R.dimen.qiehuanzhanghao_width) * GameConfig.scaleX);
            switchParams.height = (int) (res.getDimension(R.dimen.qiehuanzhanghao_height) * GameConfig.scaleY);
            switchParams.setMargins(qiehuanzhanghao_leftMargin, qiehuanzhanghao_topMargin, 0, 0);

            shopParams = (RelativeLayout.LayoutParams) shopButton.getLayoutParams();
            int shangcheng_topMargin = (int) (res.getDimension(R.dimen.shangcheng_margintop) * GameConfig.scaleY);
            int shangcheng_leftMargin = (int) (res.getDimension(R.dimen.shangcheng_marginleft_1) * GameConfig.scaleX);
            shopParams.width = (int) (res.getDimension(R.dimen.shangcheng_width) * GameConfig.scaleX);
            shopParams.height = (int) (res.getDimension(R.dimen.shangcheng_height) * GameConfig.scaleY);
            shopParams.setMargins(shangcheng_leftMargin, shangcheng_topMargin, 0, 0);

            safeboxParams = (RelativeLayout.LayoutParams) safeboxButton.getLayoutParams();
            int safebox_topMargin = (int) (res.getDimension(R.dimen.safebox_margintop) * GameConfig.scaleY);
            int safebox_leftMargin = (int) (res.getDimension(R.dimen.safebox_marginleft_1) * GameConfig.scaleX);
            safeboxParams.width = (int) (res.getDimension(R.dimen.safebox_width) * GameConfig.scaleX);
            safeboxParams.height = (int) (res.getDimension(R.dimen.safebox_height) * GameConfig.scaleY);
            safeboxParams.setMargins(safebox_leftMargin, safebox_topMargin, 0, 0);

            exchangeParams = (RelativeLayout.LayoutParams) exchangeButton.getLayoutParams();
            int duihuan_topMargin = (int) (res.getDimension(R.dimen.duihuan_margintop) * GameConfig.scaleY);
            int duihuan_leftMargin = (int) (res.getDimension(R.dimen.duihuan_marginleft_1) * GameConfig.scaleX);
            exchangeParams.width = (int) (res.getDimension(R.dimen.duihuan_width) * GameConfig.scaleX);
            exchangeParams.height = (int) (res.getDimension(R.dimen.duihuan_height) * GameConfig.scaleY);
            exchangeParams.setMargins(duihuan_leftMargin, duihuan_topMargin, 0, 0);

            extendParams = (RelativeLayout.LayoutParams) extendButton.getLayoutParams();
            int tuiguang_topMargin = (int) (res.getDimension(R.dimen.tuiguang_margintop) * GameConfig.scaleY);
            int tuiguang_leftMargin = (int) (res.getDimension(R.dimen.tuiguang_marginleft_1) * GameConfig.scaleX);
            extendParams.width = (int) (res.getDimension(R.dimen.tuiguang_width) * GameConfig.scaleX);
            extendParams.height = (int) (res.getDimension(R.dimen.tuiguang_height) * GameConfig.scaleY);
            extendParams.setMargins(tuiguang_leftMargin, tuiguang_topMargin, 0, 0);

            hall_fankui = (RelativeLayout.LayoutParams) feedbackButton.getLayoutParams();
            int fankui_topMargin = (int) (res.getDimension(R.dimen.hall_fankui_margintop) * GameConfig.scaleY);
            int fankui_leftMargin = (int) (res.getDimension(R.dimen.hall_fankui_marginleft_1) * GameConfig.scaleX);
            hall_fankui.width = (int) (res.getDimension(R.dimen.hall_fankui_width) * GameConfig.scaleX);
            hall_fankui.height = (int) (res.getDimension(R.dimen.hall_fankui_height) * GameConfig.scaleY);
            hall_fankui.setMargins(fankui_leftMargin, fankui_topMargin, 0, 0);
        }
        AppLog.log("control_-->setAdapterForControls ------ 5");
        topParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        int top_topMargin = (int) (res.getDimension(R.dimen.imgTop_top) * GameConfig.scaleY);
        int top_leftMargin = (int) (res.getDimension(R.dimen.imgTop_left) * GameConfig.scaleX);
        topParams.width = (int) (res.getDimension(R.dimen.imgTop_width) * GameConfig.scaleX);
        topParams.height = (int) (res.getDimension(R.dimen.imgTop_height) * GameConfig.scaleY);
        topParams.setMargins(top_leftMargin, top_topMargin, 0, 0);

        AppLog.log("control_-->setAdapterForControls ------ 6");
        scrollParams = (RelativeLayout.LayoutParams) gameScrollView.getLayoutParams();
        int moregame_topMargin = (int) (res.getDimension(R.dimen.moregame_margintop) * GameConfig.scaleY);
        int moregame_leftMargin = (int) (res.getDimension(R.dimen.moregame_marginleft) * GameConfig.scaleX);
        scrollParams.width = (int) (res.getDimension(R.dimen.moregame_width) * GameConfig.scaleX);
        scrollParams.height = (int) (res.getDimension(R.dimen.moregame_height) * GameConfig.scaleY);
        // The game strip uses the same margin on its left and right.
        scrollParams.setMargins(moregame_leftMargin, moregame_topMargin, moregame_leftMargin, 0);

        gridviewParams = (RelativeLayout.LayoutParams) roomGridView.getLayoutParams();
        int page_margintop = (int) (res.getDimension(R.dimen.page_margintop) * GameConfig.scaleY);
        int page_marginleft2 = (int) (res.getDimension(R.dimen.page_marginleft2) * GameConfig.scaleX);
        gridviewParams.width = (int) (res.getDimension(R.dimen.page_width) * GameConfig.scaleX);
        gridviewParams.height = (int) (res.getDimension(R.dimen.page_height) * GameConfig.scaleY);
        gridviewParams.setMargins(page_marginleft2, page_margintop, page_marginleft2, 0);
        // Column width and spacing are scaled the same way, and STRETCH_COLUMN_WIDTH spreads any
        // leftover width over the columns.
        int max_columnWidth = (int) (res.getDimension(R.dimen.moregame_gridview_columnwidth) * GameConfig.scaleX);
        roomGridView.setColumnWidth(max_columnWidth);
        int horizontalSpacing = (int) (res.getDimension(R.dimen.moregame_gridview_horizontalspacing2) * GameConfig.scaleX);
        roomGridView.setHorizontalSpacing(horizontalSpacing);
        int verticalSpacing = (int) (res.getDimension(R.dimen.moregame_gridview_verticalspacing) * GameConfig.scaleY);
        roomGridView.setVerticalSpacing(verticalSpacing);
        roomGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        AppLog.log("control_-->setAdapterForControls ------ 7");
        hallButtonParams = (RelativeLayout.LayoutParams) hallButton.getLayoutParams();
        int hall_top = (int) (res.getDimension(R.dimen.hall_top) * GameConfig.scaleY);
        int hall_left = (int) (res.getDimension(R.dimen.hall_left) * GameConfig.scaleX);
        hallButtonParams.width = (int) (res.getDimension(R.dimen.hall_width) * GameConfig.scaleX);
        hallButtonParams.height = (int) (res.getDimension(R.dimen.hall_height) * GameConfig.scaleY);
        hallButtonParams.setMargins(hall_left, hall_top, 0, 0);

        // The time label only gets margins; its size comes from the layout.
        txttimeParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
        int txttime_topMargin = (int) (res.getDimension(R.dimen.txttime_top) * GameConfig.scaleY);
        int txttime_leftMargin = (int) (res.getDimension(R.dimen.txttime_left) * GameConfig.scaleX);
        txttimeParams.setMargins(txttime_leftMargin, txttime_topMargin, 0, 0);
        AppLog.log("control_-->setAdapterForControls ------ 8");
        AppLog.log("control_-->initHallControls ------ 16");
    }

    /**
     * 显示房间列表
     */
    final void showRoomList() {
        // Does nothing until the grid exists; each call re-binds the current adapter and a new
        // click listener, so a replaced adapter appears on the next call.
        if (null != roomGridView) {
            AppLog.log("显示房间信息：");
            roomGridView.setVisibility(View.VISIBLE);
            roomGridView.setAdapter(roomListAdapter);
            roomGridView.setOnItemClickListener(new RoomItemClickListener(this));
        }
    }

    /**
     * 创建战绩窗口管理对象
     * 对战绩预先控件管理
     */
    final void initZhanjiPopup() {
        // Builds a new view and popup on every call, replacing the previous references; onCreate
        // builds one up front and showZhanji builds another before each display.
        Resources res = getResources();
        zhanjiView = getLayoutInflater().inflate(R.layout.zhanjipop, null);
        zhanjiPopup = new PopupWindow(zhanjiView, (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX), (int) (res.getDimension(R.dimen.zhanjikuang_height) * GameConfig.scaleY));
        // Non-focusable and outside-touchable, with a background drawable set; on older platform
        // versions a PopupWindow reacts to outside touches only when it has a background.
        zhanjiPopup.setFocusable(false);
        zhanjiPopup.setOutsideTouchable(true);
        zhanjiPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));

        // The three place backgrounds share one size; the second and third are shifted by their
        // own left margins.
        firstBg = (ImageView) zhanjiView.findViewById(R.id.firstBg);
        RelativeLayout.LayoutParams firstbgParams = (RelativeLayout.LayoutParams) firstBg.getLayoutParams();
        firstbgParams.width = (int) (res.getDimension(R.dimen.firstbg_width) * GameConfig.scaleX);
        firstbgParams.height = (int) (res.getDimension(R.dimen.firstbg_height) * GameConfig.scaleY);

        secondBg = (ImageView) zhanjiView.findViewById(R.id.secondBg);
        RelativeLayout.LayoutParams secondbgParams = (RelativeLayout.LayoutParams) secondBg.getLayoutParams();
        int secondbg_leftMargin = (int) (res.getDimension(R.dimen.secondbg_left) * GameConfig.scaleX);
        secondbgParams.width = (int) (res.getDimension(R.dimen.firstbg_width) * GameConfig.scaleX);
        secondbgParams.height = (int) (res.getDimension(R.dimen.firstbg_height) * GameConfig.scaleY);
        secondbgParams.setMargins(secondbg_leftMargin, 0, 0, 0);

        thirdBg = (ImageView) zhanjiView.findViewById(R.id.thirdBg);
        RelativeLayout.LayoutParams thirdbgParams = (RelativeLayout.LayoutParams) thirdBg.getLayoutParams();
        int thirdbg_leftMargin = (int) (res.getDimension(R.dimen.thirdbg_left) * GameConfig.scaleX);
        thirdbgParams.width = (int) (res.getDimension(R.dimen.firstbg_width) * GameConfig.scaleX);
        thirdbgParams.height = (int) (res.getDimension(R.dimen.firstbg_height) * GameConfig.scaleY);
        thirdbgParams.setMargins(thirdbg_leftMargin, 0, 0, 0);

        zhanjiScroll = (ScrollView) zhanjiView.findViewById(R.id.scroll);
        RelativeLayout.LayoutParams zhanjiScrollParams = (RelativeLayout.LayoutParams) zhanjiScroll.getLayoutParams();
        int scroll_topMargin = (int) (res.getDimension(R.dimen.scroll_top) * GameConfig.scaleY);
        int scroll_leftMargin = (int) (res.getDimension(R.dimen.scroll_left) * GameConfig.scaleX);
        zhanjiScrollParams.width = (int) (res.getDimension(R.dimen.scroll_width) * GameConfig.scaleX);
        zhanjiScrollParams.height = (int) (res.getDimension(R.dimen.scroll_height) * GameConfig.scaleY);
        zhanjiScrollParams.setMargins(scroll_leftMargin, scroll_topMargin, 0, 0);

        closeZhanjiButton = (ImageButton) zhanjiView.findViewById(R.id.closezj);
        RelativeLayout.LayoutParams closeZhanjiButtonParams = (RelativeLayout.LayoutParams) closeZhanjiButton.getLayoutParams();
        int close_leftMargin = (int) (res.getDimension(R.dimen.close_left) * GameConfig.scaleX);
        int close_topMargin = (int) (res.getDimension(R.dimen.close_top) * GameConfig.scaleY);
        closeZhanjiButtonParams.width = (int) (res.getDimension(R.dimen.close_width) * GameConfig.scaleX);
        closeZhanjiButtonParams.height = (int) (res.getDimension(R.dimen.close_height) * GameConfig.scaleX);
        closeZhanjiButtonParams.setMargins(close_leftMargin, close_topMargin, 0, 0);
        closeZhanjiButton.setOnClickListener(new DismissDialogClickListener(this));

        // All head and content rows share one top margin and all final rows another; each column
        // uses its own head left dimension for its head, content and final rows.
        firstHead = (TextView) zhanjiView.findViewById(R.id.firstHead);
        RelativeLayout.LayoutParams firstHeadParams = (RelativeLayout.LayoutParams) firstHead.getLayoutParams();
        int head_topMargin = (int) (res.getDimension(R.dimen.head_top) * GameConfig.scaleY);
        int firstHead_leftMargin = (int) (res.getDimension(R.dimen.firsthead_left) * GameConfig.scaleX);
        firstHeadParams.width = (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        firstHeadParams.setMargins(firstHead_leftMargin, head_topMargin, 0, 0);

        secondHead = (TextView) zhanjiView.findViewById(R.id.secondHead);
        RelativeLayout.LayoutParams secondHeadParams = (RelativeLayout.LayoutParams) secondHead.getLayoutParams();
        int secondHead_leftMargin = (int) (res.getDimension(R.dimen.secondhead_left) * GameConfig.scaleX);
        secondHeadParams.width = (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        secondHeadParams.setMargins(secondHead_leftMargin, head_topMargin, 0, 0);

        thirdHead = (TextView) zhanjiView.findViewById(R.id.thirdHead);
        RelativeLayout.LayoutParams thirdHeadParams = (RelativeLayout.LayoutParams) thirdHead.getLayoutParams();
        int thirdHead_leftMargin = (int) (res.getDimension(R.dimen.thirdhead_left) * GameConfig.scaleX);
        thirdHeadParams.width = (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        thirdHeadParams.setMargins(thirdHead_leftMargin, head_topMargin, 0, 0);

        firstContent = (TextView) zhanjiView.findViewById(R.id.firstContent);
        RelativeLayout.LayoutParams firstContentParams = (RelativeLayout.LayoutParams) firstContent.getLayoutParams();
        int firstContent_leftMargin = (int) (res.getDimension(R.dimen.firsthead_left) * GameConfig.scaleX);
        // Content rows are twice the popup width wide, while head and final rows are one popup
        // width.
        firstContentParams.width = (int) (2 * res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        firstContentParams.setMargins(firstContent_leftMargin, head_topMargin, 0, 0);

        secondContent = (TextView) zhanjiView.findViewById(R.id.secondContent);
        RelativeLayout.LayoutParams secondContentParams = (RelativeLayout.LayoutParams) secondContent.getLayoutParams();
        int secondContent_leftMargin = (int) (res.getDimension(R.dimen.secondhead_left) * GameConfig.scaleX);
        secondContentParams.width = (int) (2 * res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        secondContentParams.setMargins(secondContent_leftMargin, head_topMargin, 0, 0);

        thirdContent = (TextView) zhanjiView.findViewById(R.id.thirdContent);
        RelativeLayout.LayoutParams thirdContentParams = (RelativeLayout.LayoutParams) thirdContent.getLayoutParams();
        int thirdContent_leftMargin = (int) (res.getDimension(R.dimen.thirdhead_left) * GameConfig.scaleX);
        thirdContentParams.width = (int) (2 * res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        thirdContentParams.setMargins(thirdContent_leftMargin, head_topMargin, 0, 0);

        firstFinal = (TextView) zhanjiView.findViewById(R.id.firstFinal);
        RelativeLayout.LayoutParams firstFinalParams = (RelativeLayout.LayoutParams) firstFinal.getLayoutParams();
        int final_topMargin = (int) (res.getDimension(R.dimen.final_top) * GameConfig.scaleY);
        int firstFinal_leftMargin = (int) (res.getDimension(R.dimen.firsthead_left) * GameConfig.scaleX);
        firstFinalParams.width = (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        firstFinalParams.setMargins(firstFinal_leftMargin, final_topMargin, 0, 0);

        secondFinal = (TextView) zhanjiView.findViewById(R.id.secondFinal);
        RelativeLayout.LayoutParams secondFinalParams = (RelativeLayout.LayoutParams) secondFinal.getLayoutParams();
        int secondFinal_leftMargin = (int) (res.getDimension(R.dimen.secondhead_left) * GameConfig.scaleX);
        secondFinalParams.width = (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        secondFinalParams.setMargins(secondFinal_leftMargin, final_topMargin, 0, 0);

        thirdFinalText = (TextView) zhanjiView.findViewById(R.id.thirdFinal);
        RelativeLayout.LayoutParams thirdFinalParams = (RelativeLayout.LayoutParams) thirdFinalText.getLayoutParams();

        int thirdFinal_leftMargin = (int) (res.getDimension(R.dimen.thirdhead_left) * GameConfig.scaleX);
        thirdFinalParams.width = (int) (res.getDimension(R.dimen.zhanjikuang_width) * GameConfig.scaleX);
        thirdFinalParams.setMargins(thirdFinal_leftMargin, final_topMargin, 0, 0);
    }

    /**
     * 推送快速开始消息给Handler
     */
    @Override
    public final void fastStart() {
        // Only posts message 180; the quick start itself is carried out by the handler.
        mainHandler.sendEmptyMessage(180);
    }

    /**
     * 消息处理 倒计时用
     * @param step
     */
    @Override
    public final void onTimer(byte step) {
        try {
            AppLog.log("phonemajiong deoevent_step = " + step);
            // Step 0 means nothing is armed and is ignored. Steps 10, 20 and 30 (entering a game,
            // room list, login) are suppressed while at a table. Step 40 (arena login) always
            // reports and clears competitionManager.hallReady, so openArena will call login
            // again. Any other nonzero step posts 122 with a null message.
            if (0 != step) {
                String msg = null;
                if (10 == step) {
                    if (60 == clientState)//如果用户已在游戏中则不弹超时窗口
                    {
                        return;
                    }

                    msg = "进入游戏超时,请重新入座!";
                } else if (20 == step) {
                    if (60 == clientState)//如果用户已在游戏中则不弹超时窗口
                    {
                        return;
                    }

                    msg = "请求房间信息超时,请稍候请求房间信息!";
                } else if (30 == step) {
                    if (60 == clientState)//如果用户已在游戏中则不弹超时窗口
                    {
                        return;
                    }
                    msg = "登陆游戏超时,请检查网络重新登陆";
                } else if (40 == step) {
                    msg = "登陆竞技场超时,请重新尝试";
                    competitionManager.hallReady = false;
                }

                // The timer is disarmed before reporting, so each armed step yields at most one
                // timeout message.
                if (null != countdown) {
                    countdown.stop();
                    countdown.event = 0;
                }

                // Message 122 carries the step in arg1; arg2 is 1 only for the login timeout (30)
                // and 0 for the others.
                Message m = new Message();
                m.what = 122;
                m.arg1 = step;
                if (30 == step)
                    m.arg2 = 1;
                else
                    m.arg2 = 0;

                m.obj = msg;
                mainHandler.sendMessage(m);
            }
        } catch (Exception e) {
            AppLog.log("Exception in phonemajiongActivity doEvent_step  err:" + e.toString());
        }
    }

    /**
     * 选择游戏，房间列表为空时向服务器请求房间列表
     */
    protected final void selectGame(int rooptype) {
        // A request goes out only while no rooms are known; otherwise the cached list is shown, so
        // a second game's rooms are requested only after roomList has been emptied.
        if (roomList.roomCount == 0) {
            AppLog.log("游戏列表获取！2_2");
            // The chosen game id is written to GameConfig before the request, and dealRoomInfoMsg
            // later accepts only frames carrying that id.
            short gameId = GameConfig.gameId = GameConfig.gameIds[rooptype];
            AppLog.log("发送请求房间列表!");
            Packet packet = new Packet();
            packet.cmd = 856;
            packet.target = -1;
            packet.valueA = gameId;
            // The request index is the running counter modulo 65535, narrowed to short: a counter
            // of 70000 gives 4465, and 40000 gives -25536 after the cast.
            packet.index = (short) (GameConfig.msgIndex++ % 65535);
            sendData(BitmapLoader.encodePacket(packet));
            // The generic logo is hidden; ids other than 13, 29 and 43 leave all three game logos
            // hidden as well.
            gameLogo.setVisibility(View.INVISIBLE);
            if (13 == GameConfig.gameId) {
                ddzLogo.setVisibility(View.VISIBLE);
                lzddzLogo.setVisibility(View.INVISIBLE);
                jpwlddzLogo.setVisibility(View.INVISIBLE);
            } else if (29 == GameConfig.gameId) {
                ddzLogo.setVisibility(View.INVISIBLE);
                lzddzLogo.setVisibility(View.VISIBLE);
                jpwlddzLogo.setVisibility(View.INVISIBLE);
            } else if (43 == GameConfig.gameId) {
                ddzLogo.setVisibility(View.INVISIBLE);
                lzddzLogo.setVisibility(View.INVISIBLE);
                jpwlddzLogo.setVisibility(View.VISIBLE);
            }
            showProgressDialog("正在获取房间列表...");
            // Step 20 runs for 15 seconds. dealRoomInfoMsg stops it; otherwise onTimer
            // reports the room-list timeout. countdown must already exist; onCreate creates it.
            countdown.event = 20;
            countdown.warnLimit = 15;
            countdown.start();
            AppLog.log("游戏列表获取！2_3");
            AppLog.log("zp...phone..." + GameConfig.gameId + "...." + GameConfig.gameIds[rooptype]);
        } else {
            showRoomList();
        }
    }

    @Override
    public final void sendHandlerMessage(int msgWhat, int arg1, Object arg2) {
        // arg2 is always 0, and the third parameter, whatever its name, becomes obj.
        Message m = new Message();
        m.what = msgWhat;
        m.arg1 = arg1;
        m.arg2 = 0;
        m.obj = arg2;
        mainHandler.sendMessage(m);
    }

    @Override
    public final void showChat(String chat) {
        chatView.addMessage(chat);
    }

    //显示提示信息到屏幕上
    public final void showAlert(String message, byte state) {
        // State 0 shows a transient on-screen message; any other state opens a dialog whose
        // confirm listener receives that state.
        if (0 == state) {
            BitmapLoader.showMessage(this, message, 0, false);
        } else {
            new AlertDialog.Builder(this).setTitle("系统提示").setMessage(message).setPositiveButton("确认", new LogoutIfPlayingListener(this, state)).show();
        }
    }

    @Override
    public final void playCardSound(short card) {
        if (null != soundPlayer) {
            soundPlayer.playCard(card);
        }
    }

    @Override
    public final void onItemPrice(short currLv, long balance, long matchId) {
        // The three values are joined with spaces for message 600; for example 3, 500 and 12
        // become "3 500 12", and the handler has to split them back in that order.
        Message m = new Message();
        m.what = 600;
        m.obj = currLv + " " + balance + " " + matchId;
        mainHandler.sendMessage(m);
        AppLog.log("香烟   金币  = " + matchId + "数量 = " + balance + "单价 = " + currLv);
    }

    /**
     * 暂停或恢复背景音乐（仅在音乐开启时）
     */
    @Override
    public final void setMusicPaused(boolean paused) {
        // With music switched off the call does nothing, so a resume never starts music the user
        // turned off.
        if (null != soundPlayer && TableFlags.musicOn) {
            if (paused) {
                soundPlayer.pause();
            } else {
                soundPlayer.resume();
            }
        }
    }

    /**
     * 处理socket接收到的数据
     */
    @Override
    public final void onDataReceived(byte[] data) {
        // The bytes handed in are written back out through sendData, not parsed; incoming frames
        // are decoded by dealMessage.
        sendData(data);
    }

    @Override
    public final void onRecordResult(StringBuffer[] scoreTexts, int type, long[] scoreValues) {
        // Type 1 stores the two score arrays by reference and posts 202; type 2 only posts 208;
        // any other type is ignored.
        if (type == 1) {
            this.scoreTexts = scoreTexts;
            this.scoreValues = scoreValues;
            mainHandler.sendEmptyMessage(202);
        } else if (type == 2) {
            mainHandler.sendEmptyMessage(208);
        }
    }

    /**
     * 登陆状态下发送保活包
     */
    @Override
    public final void onIdle() {
        // The keepalive (command 839, empty body) is sent only while logged in and not
        // mid-reconnect; each send consumes one request index. socketClient must be set, since its
        // flag is read first.
        if (!socketClient.reconnecting && player != null && player.loginState == 1) {
            Packet packet = new Packet();
            packet.cmd = 839;
            packet.target = -1;
            packet.index = (short) (GameConfig.msgIndex++ % 65535);
            sendData(BitmapLoader.encodePacket(packet));
        }
    }

    @Override
    public final void onReduceTimer(byte pos) {
    }

    @Override
    public final void onReconnect(boolean isSendTokenSucc) {
        if (isSendTokenSucc) {
            int token = player.token;
            short msg_index = player.msgIndex;
            int player_id = player.uid;
            AppLog.log("发送重连指令    msg_index = " + msg_index);

            Packet packet = new Packet();
            packet.cmd = 864;
            packet.target = -1;
            packet.valueA = player_id;
            // index is first set from the counter without advancing it, and is overwritten below.
            packet.index = (short) (GameConfig.msgIndex % 65535);
            //key 占0-3 4byte
            packet.data = BitmapLoader.writeInt(packet.data, 0, token);
            //消息ID 占4-5 2byte
            byte[] bytes = packet.data;
            // The frame index goes low byte first: an index of 0x0123 puts 0x23 at byte 4 and 0x01
            // at byte 5.
            bytes[5] = (byte) (msg_index >> 8);
            bytes[4] = (byte) msg_index;
            packet.data = bytes;
            // The header index is built big-endian from the two status bytes, so {0x01, 0x80}
            // gives 0x0180; the mask keeps the second byte from sign-extending into the high byte.
            packet.index = (short) ((GameConfig.statusBytes[0] << 8) | (GameConfig.statusBytes[1] & 0xFF));
            byte[] reqPacket = BitmapLoader.encodePacket(packet);
            byte retryCount = 0;
            // sendNow is retried once a second; the counter check after each sleep allows 57
            // attempts, roughly a minute, and an interrupted sleep does not count toward that
            // limit. A null socket ends the loop at once.
            while (socketClient != null && !socketClient.sendNow(reqPacket)) {
                try {
                    Thread.sleep(1000);
                    if (retryCount > 55) {
                        break;
                    }
                    retryCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // reconnecting is cleared whether or not the send went through, which lets
            // onIdle run again once a reconnect reply sets loginState back to 1.
            if (null != socketClient)
                socketClient.reconnecting = false;//重新连接标志位复位
            AppLog.log("发送重连指令!");
        } else {
            //显示重连失败信息到界面上
            AppLog.log("重新连接失败!");
            // The failure path asks the user to log in again (message 122, arg2 1) and clears the
            // reconnecting flag as well.
            Message m = new Message();
            m.what = 122;
            m.arg2 = 1;
            m.obj = "重连失败,请重新登陆游戏!";
            mainHandler.sendMessage(m);
            if (null != socketClient)
                socketClient.reconnecting = false;//重新连接标志位复位
        }
    }

    /**
     * 发送数据，失败时等待1秒后重发一次
     */
    public final void sendData(byte[] data) {
        // A failed send is retried once after a one-second sleep on the calling thread; the result
        // of the retry is not checked, and nothing is sent when socketClient is null.
        if (socketClient != null && !socketClient.send(data)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            socketClient.send(data);//重发消息
        }
    }

    /**
     * 隐藏登陆等待界面
     */
    @Override
    public final void hideLoginWait() {
        // Only posts message 203; the wait screen is removed by the handler.
        mainHandler.sendEmptyMessage(203);
    }

    @Override
    public final void toggleChatView(byte paramByte) {
        // The byte is stored before the null checks; when the chat view and its anchor exist, the
        // popup flips between shown and dismissed.
        emojiState = paramByte;
        if (chatView != null) {
            if (null != chatView.getView()) {
                if (!chatView.getPopupWindow().isShowing()) {
                    chatView.getPopupWindow().showAtLocation(chatView.getView(), Gravity.CENTER, 0, 0);
                } else {
                    chatView.getPopupWindow().dismiss();
                }
            }
        }
    }

    /**
     * 从Activity中点击退出游戏时
     * 显示对话框询问是否退出房间
     */
    @Override
    public final void confirmExitGame() {
        // The condition comes down to clientState being 60. An open settings popup is closed
        // first, and the dialog wording depends on whether the table has started (hasRun);
        // gameView must exist at this point.
        if (50 != clientState && 60 == clientState) {
            if (settingPopup != null) {
                if (settingPopup.isShowing())
                    settingPopup.dismiss();
            }
            if (gameView.board.table.hasRun) {//用户状态是正在游戏中的才做这个提示
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("您正在游戏中,退出会扣除金币,确定要退出？").setNegativeButton("取消", new NoOpDialogListenerE(this))
                        .setPositiveButton("确认", new ExitGameToLobbyDialogListener(this)).show();
            } else {
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("确认退出游戏到大厅？").setNegativeButton("取消", new NoOpClickListener(this))
                        .setPositiveButton("确认", new ExitGameClickListener(this)).show();
            }
        }
    }

    @Override
    public final void stopSound() {
        soundPlayer.stop();
    }

    @Override
    public final void toggleEmojiPanel() {
        // Toggles the popup held by GameExitHandler around its anchor view, and does nothing while
        // no anchor exists.
        if (null != GameExitHandler.getInstance(null, null).getAnchor()) {
            if (!GameExitHandler.getInstance(null, null).getPopup().isShowing()) {
                GameExitHandler.getInstance(null, null).getPopup().showAtLocation(GameExitHandler.getInstance(null, null).getAnchor(), Gravity.CENTER, 0, 0);
            } else {
                GameExitHandler.getInstance(null, null).getPopup().dismiss();
            }
        }
    }

    @Override
    public final void resetStart() {
        // Only posts message 800 with arg1 9 for the handler to act on.
        Message message = new Message();
        message.what = 800;
        message.arg1 = 9;
        mainHandler.sendMessage(message);
    }

    protected final void cancelMatch() {
        // Builds the same request as sendCancelRequest from the current token, so player must be
        // set.
        byte[] outBuf = PacketCodec.cancelRequest(player.token);
        sendData(outBuf);//上行
    }

    protected final void exitGameToHall() {
        // Acts only at a table. The exit frame is sent and the view released only when gameView
        // exists, yet clientState returns to 50 either way, so later table frames are dropped by
        // dealMessage.
        if (clientState == 60) {
            FileLogger.writeLog("退出游戏到大厅1111!");
            if (null != gameView) {
                byte[] outBuf = PacketCodec.buildExitPacket(player.token);
                sendData(outBuf);//上行
                gameView.release();
                gameView = null;
            }
            clientState = 50;
        }
    }

    /**
     * 打开竞技场大厅，未登陆时先登陆竞技场
     */
    protected final void openArena() {
        if (null != competitionManager) {
            // When logged in, the arena hall popup is toggled. Otherwise a 10-second step-40
            // countdown is armed, isRuleShown is set, and login starts only if no connection
            // attempt is already running.
            if (null != competitionManager.loginInfo && competitionManager.loginInfo.grade == 1) {
                if (competitionManager.getHallMainView() != null) {
                    if (!competitionManager.getHallPopup().isShowing()) {
                        competitionManager.getHallPopup().showAtLocation(competitionManager.getHallMainView(), Gravity.CENTER, 0, 0);
                    } else {
                        competitionManager.getHallPopup().dismiss();
                    }
                }
            } else {
                showProgressDialog("正在登陆竞技场大厅,请稍后...");
                // onTimer handles an expired step 40 by posting the timeout and clearing
                // hallReady.
                countdown.event = 40;
                countdown.warnLimit = 10;
                countdown.start();
                competitionManager.isRuleShown = true;
                if (!competitionManager.hallReady)
                    competitionManager.startApplyThread();
            }
        }
    }

    /**
     * 与服务器端连接断开时调用此方法
     * 向Handler发送信息
     */
    @Override
    public final void onDisconnected() {
        // Message 123 tells the user a reconnect is under way; loginState 0 stops onIdle
        // keepalives until a successful reconnect reply sets it back. player must exist here.
        Message m = new Message();
        m.what = 123;
        m.obj = "与服务器断开连接,正在重连...";
        mainHandler.sendMessage(m);
        player.loginState = 0;
    }

    public final void sendCancelRequest() {
        byte[] outBuf = PacketCodec.cancelRequest(player.token);
        sendData(outBuf);//上行
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with a result Intent is handled; a missing "result" extra counts
        // as failure (default 1). On 0 the time is stamped and a new check thread is started.
        if (requestCode == 1000 && data != null) {
            String msg = "";
            int payResult = data.getIntExtra("result", 1);//0支付成功
            if (payResult == 0) {
                AppLog.log("PhoneMajiongActivity  支付成功!");
                //充值中心
                msg = "正在充值中,请稍后查询";
                BitmapLoader.showMessage(this, msg, 0, true);
                payStartTime = System.currentTimeMillis();
                payCheckThread = new HeartbeatThread(this);
                payCheckThread.start();
            } else {
                msg = "购买失败";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                AppLog.log("PhoneMajiongActivity  支付失败!");
            }
        }
    }

    /**
     * 初始化Activity, 设置屏幕方面，并得到传至此Activity的参数
     * 如用户名和密码，设置消息处理对象的大厅的控件类，启动收发线程
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // permitAll lifts StrictMode's thread checks, so network calls on the main thread,
            // such as the sendData in onResume, are not rejected.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //设置为对象的音量控制流
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            //取得屏幕的分辩率
            if (0 == GameConfig.scaleX && 0 == GameConfig.scaleY) {
                // The scale factors are computed once per process, while both are still 0. The
                // longer screen side is divided by 1280 and the shorter by 720, so 1920x1080 gives
                // 1.5 and 1.5, and 854x480 gives about 0.667 each.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int horizontalRatio = dm.widthPixels;
                int verticalRatio = dm.heightPixels;
                //保证verticalRatio为较长的一边
                if (verticalRatio < horizontalRatio) {
                    int temp = horizontalRatio;
                    horizontalRatio = verticalRatio;
                    verticalRatio = temp;
                }
                //适配屏幕分辨率
                GameConfig.scaleX = (float) (verticalRatio / 1280.0);
                GameConfig.scaleY = (float) (horizontalRatio / 720.0);
                AppLog.log("screenWidth = " + verticalRatio + " screenHeight = " + horizontalRatio);
                //宽高
                GameConfig.screenWidth = verticalRatio;
                GameConfig.screenHeight = horizontalRatio;
            }
            // The loading screen, with two frame animations and a random tip, stays until showHall
            // sets the hall layout.
            setContentView(R.layout.loginwait);//包含加载动画的layout
            /*加载动画*/
            loginAnim1 = (ImageView) findViewById(R.id.loginAnim1);
            loginAnim2 = (ImageView) findViewById(R.id.loginAnim2);

            waitText = (TextView) findViewById(R.id.waitText);

            String[] loadingTexts = {
                    "想要进高倍底\n金房间玩的爽，\n上下左右滑滑试试吧！",
                    "有事要走开可\n以托管游戏！",
                    "登录游戏就有\n奖，看看福袋里\n有什么吧！",
                    "掉线了不要着\n急退出，等等看\n可以重连上！",
                    "想和好友一起\n玩吗，点击推广\n可以邀请朋友一起玩！",
                    "指尖上的扑克\n游戏，滑动就可\n出牌！",
                    "不知道怎么玩\n，点击规则看下吧！",
                    "反馈中心可以\n提出您的宝贵意见，\n那对我们很重要！",
                    "手机和电脑棋\n苑连通，旧有账\n号依然能用！",
                    "手机棋苑不怕\n没金币！领取低\n保不用愁! ",
                    "金币越多，财\n富倍率越高，玩\n得更刺激！",
                    "与星河棋苑用\n户无缝对接随时\n随地用手机玩扑克！"
            };
            Random r = new Random();
            int n = r.nextInt(loadingTexts.length);
            waitText.setText(loadingTexts[n]);

            Resources res = getResources();
            RelativeLayout.LayoutParams waittextParams3 = (RelativeLayout.LayoutParams) waitText.getLayoutParams();
            int waittext_topMargin3 = (int) (res.getDimension(R.dimen.waittext_margintop) * GameConfig.scaleY);
            int waittext_leftMargin3 = (int) (res.getDimension(R.dimen.waittext_marginleft) * GameConfig.scaleX);
            waittextParams3.setMargins(waittext_leftMargin3, waittext_topMargin3, 0, 0);

            RelativeLayout.LayoutParams progressbarParams1 = (RelativeLayout.LayoutParams) loginAnim1.getLayoutParams();
            int progressbar_topMargin1 = (int) (res.getDimension(R.dimen.progressbar_margintop) * GameConfig.scaleY);
            // The two spinners sit 500 and 600 design pixels right of the base margin before
            // scaling.
            int progressbar_leftMargin1 = (int) ((500 + res.getDimension(R.dimen.progressbar_marginleft)) * GameConfig.scaleX);
            progressbarParams1.setMargins(progressbar_leftMargin1, progressbar_topMargin1, 0, 0);

            RelativeLayout.LayoutParams progressbarParams2 = (RelativeLayout.LayoutParams) loginAnim2.getLayoutParams();
            int progressbar_topMargin2 = (int) (res.getDimension(R.dimen.progressbar_margintop) * GameConfig.scaleY);
            int progressbar_leftMargin2 = (int) ((600 + res.getDimension(R.dimen.progressbar_marginleft)) * GameConfig.scaleX);
            progressbarParams2.setMargins(progressbar_leftMargin2, progressbar_topMargin2, 0, 0);

            AppLog.log("loginwait-->jiazai");
            //开始动画，在绘制前启动帧动画
            loginAnim1Drawable = (AnimationDrawable) loginAnim1.getBackground();
            // Both frame animations are started from pre-draw listeners, because an
            // AnimationDrawable started in onCreate may not run before its view is attached.
            loginAnim1.getViewTreeObserver().addOnPreDrawListener(new StartAnimPreDrawListener(this));

            loginAnim2Drawable = (AnimationDrawable) loginAnim2.getBackground();
            loginAnim2.getViewTreeObserver().addOnPreDrawListener(new SecondAnimPreDrawListener(this));

            // The try flags and remember-password are read only when their extras are present;
            // username and userpwd are read unconditionally and may be null.
            Intent intent = this.getIntent();
            //试玩模式
            if (intent.hasExtra("try"))
                tryMode = intent.getBooleanExtra("try", false);
            if (intent.hasExtra("tryaccount"))
                tryAccountFlag = intent.getCharExtra("tryaccount", '0');
            //用户名和密码
            username = intent.getStringExtra("username");
            userPwd = intent.getStringExtra("userpwd");
            if (intent.hasExtra("rember"))
                rememberPwd = intent.getBooleanExtra("rember", false);
            //取得终端
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // The device id is hashed twice; a null from the hashing leaves an empty string.
            deviceId = Codec.md5(Codec.md5(tm.getDeviceId()));
            if (null == deviceId)
                deviceId = "";

            SessionTracker.getInstance().setUserName(username);

            // The handler is created before the match manager, the safe-box dialog, the chat view
            // and the holders that take it, and before the three worker threads are started.
            mainHandler = new PhoneMajiongHandler(this);
            app = (MyApp) getApplication();
            app.setHandler(mainHandler);

            roomList = new RoomList();
            // countdown exists from here on; selectGame and openArena arm it without a null check.
            countdown = new Countdown();
            countdown.setListener(this);
            competitionManager = new DayMatchMain(this, mainHandler);
            safeBoxManager = new SafeBoxDialog(this, mainHandler);
            //添加背景音频文件到soundPlayer
            if (null == soundPlayer) {
                // The sound player is a shared instance; it gets the saved music and sound flags
                // and starts the hall music.
                soundPlayer = SoundPlayer.getInstance(getApplicationContext());
                soundPlayer.setMusicEnabled(TableFlags.musicOn);
                soundPlayer.setSoundEnabled(TableFlags.soundOn);
                soundPlayer.playMusic(R.raw.game, true);
            }

            // The threads start in this order: connection, receiving, then the DispatchThread kept
            // in initThread.
            ConnectThread connectThread = new ConnectThread(this);  //连接服务器线程
            connectThread.start();

            ReceiveThread receiveThread = new ReceiveThread(this);     //开始接收线程
            receiveThread.start();

            initThread = new DispatchThread(this);
            initThread.start();

            //创建战绩窗口信息
            initZhanjiPopup();
            // The list is loaded at most once per process, only while GameConfig.jadeTaskLists is still
            // null.
            if (null == GameConfig.jadeTaskLists) {
                try {
                    new JadeTaskLoader(this).start();
                } catch (Exception e) {
                    AppLog.log("Exception err in getJadeListToHall " + e.toString());
                }
            }

            //创建设置窗口信息
            settingView = getLayoutInflater().inflate(R.layout.setting_main, null);
            // The settings popup is 720x405 design pixels scaled to the screen.
            settingPopup = new PopupWindow(settingView, (int) (720 * GameConfig.scaleX), (int) (405 * GameConfig.scaleY));
            settingPopup.setFocusable(false);
            settingPopup.setOutsideTouchable(true);
            settingPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));

            volumeText = (TextView) settingView.findViewById(R.id.volume);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) volumeText.getLayoutParams();
            layoutParams2.setMargins(layoutParams2.leftMargin, (int) (layoutParams2.topMargin * GameConfig.scaleY), 0, 0);

            volumeSeekBar = (SeekBar) settingView.findViewById(R.id.syssetting_seekbar_volume);

            bgMusicCheckBox = (CheckBox) settingView.findViewById(R.id.syssetting_cb_bgmusic);
            RelativeLayout.LayoutParams bgMusicCheckBoxParams = (RelativeLayout.LayoutParams) bgMusicCheckBox.getLayoutParams();
            bgMusicCheckBoxParams.setMargins((int) (bgMusicCheckBoxParams.leftMargin * GameConfig.scaleX), bgMusicCheckBoxParams.topMargin, 0, 0);
            bgEffectCheckBox = (CheckBox) settingView.findViewById(R.id.syssetting_cb_bgeffect);

            // The controls start from the current volume and flags; their listeners handle later
            // changes.
            volumeSeekBar.setProgress(soundPlayer.getVolume());
            bgMusicCheckBox.setChecked(TableFlags.musicOn);
            bgEffectCheckBox.setChecked(TableFlags.soundOn);

            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
            bgMusicCheckBox.setOnCheckedChangeListener(new MusicCheckedListener(this));
            bgEffectCheckBox.setOnCheckedChangeListener(new SoundCheckedListener(this));
            //聊天面板
            chatView = new ChatView(this, mainHandler);
            chatView.getPopupWindow().setFocusable(true);
            chatView.getPopupWindow().setOutsideTouchable(true);
            chatView.getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
            chatView.getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

            GameExitHandler.getInstance(this, mainHandler);
            GameExitHandler.reset();
            GameExitHandler.getInstance(this, mainHandler);

            InfoPanel.getInstance(this, mainHandler);
            InfoPanel.getInstance(this, mainHandler);
            InfoPanel.getInstance(this, mainHandler);

            ChatDialogHolder.getInstance(this);
            ChatDialogHolder.reset();
            ChatDialogHolder.getInstance(this).getPopup().setFocusable(true);
            ChatDialogHolder.getInstance(this).getPopup().setOutsideTouchable(true);
            ChatDialogHolder.getInstance(this).getPopup().setBackgroundDrawable(new BitmapDrawable(getResources()));

            ExitDialogHolder.getInstance(this);
            ExitDialogHolder.reset();
            ExitDialogHolder.getInstance(this).getPopup().setFocusable(true);
            ExitDialogHolder.getInstance(this).getPopup().setOutsideTouchable(true);
            ExitDialogHolder.getInstance(this).getPopup().setBackgroundDrawable(new BitmapDrawable(getResources()));

            NoticeDialogHolder.getInstance(this);
            NoticeDialogHolder.reset();
            NoticeDialogHolder.getInstance(this).getPopup().setFocusable(true);
            NoticeDialogHolder.getInstance(this).getPopup().setOutsideTouchable(true);
            NoticeDialogHolder.getInstance(this).getPopup().setBackgroundDrawable(new BitmapDrawable(getResources()));

            AppLog.log("MatchPricePool Init");
            ItemManager.getInstance(this);

            //推广窗口信息
            tuiguangView = getLayoutInflater().inflate(R.layout.tuiguang_main, null);
            // The promotion popup is 846x555 design pixels; it is focusable but ignores outside
            // touches, and is closed by its close button or by onTouchEvent.
            tuiguangPopup = new PopupWindow(tuiguangView, (int) (846 * GameConfig.scaleX), (int) (555 * GameConfig.scaleY));
            tuiguangPopup.setFocusable(true);
            tuiguangPopup.setOutsideTouchable(false);
            tuiguangPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
            RelativeLayout.LayoutParams tuiguangTwoCodeparams;  //推广二维码图标
            RelativeLayout.LayoutParams tuiguangInfoParams;   //推广信息图标
            RelativeLayout.LayoutParams tuiguangCloseParams;   //推广窗口关闭按钮

            tuiguangTwoCode = (ImageView) tuiguangView.findViewById(R.id.tuiguang_twoCode);
            tuiguangTwoCodeparams = (RelativeLayout.LayoutParams) tuiguangTwoCode.getLayoutParams();
            tuiguangTwoCodeparams.width = (int) (getResources().getDimension(R.dimen.tuiguang_twocode_width) * GameConfig.scaleX);
            tuiguangTwoCodeparams.height = (int) (getResources().getDimension(R.dimen.tuiguang_twocode_height) * GameConfig.scaleY);
            tuiguangTwoCodeparams.setMargins((int) (getResources().getDimension(R.dimen.tuiguang_twocode_left) * GameConfig.scaleX), (int) (getResources().getDimension(R.dimen.tuiguang_twocode_top) * GameConfig.scaleY), 0, 0);

            tuiguangInfoButton = (ImageButton) tuiguangView.findViewById(R.id.tuiguang_info);
            tuiguangInfoParams = (RelativeLayout.LayoutParams) tuiguangInfoButton.getLayoutParams();
            tuiguangInfoParams.width = (int) (getResources().getDimension(R.dimen.extendinfo_button_width) * GameConfig.scaleX);
            tuiguangInfoParams.height = (int) (getResources().getDimension(R.dimen.extendinfo_button_height) * GameConfig.scaleY);
            tuiguangInfoParams.setMargins((int) (getResources().getDimension(R.dimen.extendinfo_button_left) * GameConfig.scaleX), (int) (getResources().getDimension(R.dimen.extendinfo_button_top) * GameConfig.scaleY), 0, 0);
            tuiguangInfoButton.setOnClickListener(new ShareGameClickListener(this));

            tuiguangCloseButton = (ImageButton) tuiguangView.findViewById(R.id.tuiguang_close);
            tuiguangCloseParams = (RelativeLayout.LayoutParams) tuiguangCloseButton.getLayoutParams();
            tuiguangCloseParams.width = (int) (getResources().getDimension(R.dimen.extendclose_button_width) * GameConfig.scaleX);
            tuiguangCloseParams.height = (int) (getResources().getDimension(R.dimen.extendclose_button_height) * GameConfig.scaleY);
            tuiguangCloseParams.setMargins((int) (getResources().getDimension(R.dimen.extendclose_button_left) * GameConfig.scaleX), (int) (getResources().getDimension(R.dimen.extendclose_button_top) * GameConfig.scaleY), 0, 0);
            tuiguangCloseButton.setOnClickListener(new DismissPopupClickListener(this));

            ChatPanelHelper.getInstance(this);
            ChatPanelHelper.register(this);

            AppLog.log("oncreate finish");
        } catch (Exception ex) {
            // An exception aborts the rest of setup with only a log line, which can leave later
            // fields such as chatView, settingPopup or tuiguangPopup null.
            AppLog.log("Exception in phonemajiong oncreate " + ex.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDownSucc;
        try {
            // The key counts as handled unless it falls through to the default handling.
            isKeyDownSucc = true;
            // Menu toggles the settings popup on and off.
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                if (settingPopup != null) {
                    if (!settingPopup.isShowing()) {
                        AppLog.log("声音设置！");
                        settingPopup.showAtLocation(settingView, Gravity.CENTER, 0, 0);
                    } else {
                        settingPopup.dismiss();
                    }
                }
            }
            //返回键
            else if (KeyEvent.KEYCODE_BACK == keyCode) {
                // While the match client is in its state 20, Back closes the first open popup of
                // rules, chat and pack, in that order; with none open it cancels the match timer
                // and asks to leave, with wording that depends on whether the match game has
                // started.
                if (null != competitionManager && 20 == competitionManager.clientState) {
                    AppLog.log("onkeydown--11111111");
                    //根据当前显示的窗口，判断弹出哪个取消窗口
                    if (null != competitionManager.getRulePopup() && competitionManager.getRulePopup().isShowing()) {
                        competitionManager.getRulePopup().dismiss();
                    } else if (null != competitionManager.getChatPopup() && competitionManager.getChatPopup().isShowing()) {
                        competitionManager.getChatPopup().dismiss();
                    } else if (null != competitionManager.getPackPopup() && competitionManager.getPackPopup().isShowing()) {
                        competitionManager.getPackPopup().dismiss();
                    } else {
                        AppLog.log("doOnKeyDown()");
                        if (null != competitionManager.leftTimer) {
                            competitionManager.leftTimer.cancelTimer();
                            competitionManager.leftTimer = null;
                            competitionManager.leftTime = 0;
                        }

                        if (null != competitionManager.gameClient && competitionManager.gameClient.game.gameState.isInitialized) { //弹出提示
                            new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在比赛中,是否确认退出比赛?退出将视为您弃权,不会退还您报名所花费的门票或金币!")
                                    .setNegativeButton("取消", new NoOpDialogListener(this))
                                    .setPositiveButton("确认", new ExitRoomDialogListener(this))
                                    .show();
                        } else {
                            new AlertDialog.Builder(this).setTitle("提示").setMessage("比赛还未开始,是否确认退出比赛?退出将会退还您报名所花费的门票或金币!")
                                    .setNegativeButton("取消", new NoOpDialogListenerAlt(this))
                                    .setPositiveButton("确认", new ExitRoomDialogAltListener(this))
                                    .show();
                        }
                    }
                } else if (50 == clientState) {
                    // In the hall, Back with a logged-in player either asks to quit at the top
                    // level or, from the room list, returns to the game list once; try accounts
                    // are offered the nickname and password change instead. With no logged-in
                    // player nothing happens, but the key is still reported as handled.
                    if ('1' == tryAccountFlag)//试玩帐号
                    {
                        if (null != player && 1 == player.loginState && !inSubLayer) {
                            new AlertDialog.Builder(this)
                                    .setTitle("退出提示")
                                    .setMessage("是否修改个性昵称和密码?")
                                    .setNegativeButton("退出", new ExitAppDialogListener(this))
                                    .setPositiveButton("修改", new ModifyProfileDismissListener(this))
                                    .show();
                        } else if (inSubLayer && null != player && 1 == player.loginState && canBackToList) {
                            // canBackToList is cleared first, so repeated presses cannot run this
                            // teardown twice; the hall controls and adapter are dropped and
                            // message 2 is posted.
                            canBackToList = false;
                            AppLog.log("返回到游戏列上一层" + inSubLayer);
                            releaseHallControls();

                            if (null != mainHandler)
                                mainHandler.sendEmptyMessage(2);

                            soundPlayer.playMusic(R.raw.game, true);  //播放背景音乐

                            roomListAdapter = null;
                            inSubLayer = false;
                        }
                    } else {
                        if (!inSubLayer && null != player && 1 == player.loginState) {
                            new AlertDialog.Builder(this)
                                    .setTitle("提示")
                                    .setMessage("确认退出游戏？")
                                    .setNegativeButton("取消", new NoOpDialogListenerB(this))
                                    .setPositiveButton("确认", new ExitAppDialogAltListener(this))
                                    .show();
                        } else if (inSubLayer && null != player && 1 == player.loginState && canBackToList) {
                            canBackToList = false;
                            AppLog.log("返回到游戏列上一层" + inSubLayer);
                            releaseHallControls();

                            if (null != mainHandler)
                                mainHandler.sendEmptyMessage(2);

                            soundPlayer.playMusic(R.raw.game, true);  //播放背景音乐
                            roomListAdapter = null;
                            inSubLayer = false;
                        }
                    }
                } else if (60 == clientState) {
                    // At a table, Back closes the settings popup, then the score popup, and only
                    // then asks to leave, with the wording chosen by hasRun.
                    if (settingPopup != null && settingPopup.isShowing()) {
                        settingPopup.dismiss();
                    } else if (zhanjiPopup != null && zhanjiPopup.isShowing()) {
                        zhanjiPopup.dismiss();
                    } else if (gameView.board.table.hasRun) {//用户状态是正在游戏中的才做这个提示
                        new AlertDialog.Builder(this).setTitle("提示")
                                .setMessage("您正在游戏中,退出会扣除金币,确定要退出？").setNegativeButton("取消", new NoOpDialogListenerC(this))
                                .setPositiveButton("确认", new ExitGameToLobbyListener(this)).show();
                    } else {
                        new AlertDialog.Builder(this).setTitle("提示")
                                .setMessage("确认退出游戏到大厅？").setNegativeButton("取消", new NoOpDialogListenerD(this))
                                .setPositiveButton("确认", new ExitGameToLobbyAltListener(this)).show();
                    }
                }
            } else {
                isKeyDownSucc = super.onKeyDown(keyCode, event);
            }
        } catch (Exception ex) {
            // If any branch throws, the default key handling decides the result.
            AppLog.log("PhoneMajiongActivity onKeyDown err:" + ex.toString());
            isKeyDownSucc = super.onKeyDown(keyCode, event);
        }
        return isKeyDownSucc;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music pauses only when it is enabled; onRestart resumes it the same way.
        setMusicPaused(true);
        System.out.println("onPause....................");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setMusicPaused(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a player exists, every resume sends a resume request with the current token, and
        // any progress dialog left open is cleared.
        if (null != player) {
            byte[] outBuf = PacketCodec.resumeRequest(player.token);
            sendData(outBuf);//上行
        }

        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }

        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A touch that reaches the activity closes the promotion popup and, once the score popup
        // has been built, posts 208, the same message onRecordResult sends for type 2.
        if (null != tuiguangPopup)
            tuiguangPopup.dismiss();
        if (null != zhanjiPopup)
            mainHandler.sendEmptyMessage(208);
        return super.onTouchEvent(e);
    }
}
