package net.cyberix.pk.doudizhu;

import static net.cyberix.pk.doudizhu.FromStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.exchange.ExchangeActivity;
import net.cyberix.pk.model.DebugLog;
import net.cyberix.pk.render.TableFlags;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.widget.GameButton;
import standin.Accounts;

/** The lobby jobs, each from the start (LoginActivity, stand-in servers). */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {
    private PhoneMajiongActivity hall;

    @After
    public void tearDown() {
        if (hall != null && hall.isActive) {
            PhoneMajiongActivity.closeActivity(hall);
        }
    }

    /** Logs in (a fresh account of the stand-in when coins >= 0) and waits for the hall. */
    private void login(String user, long coins) throws Exception {
        if (coins >= 0) {
            Accounts.add(user, "123456", user, coins);
        }
        hall = FromStart.login(user, "123456");
        assertTrue(waitFor(() -> hall.usernameText != null && hall.gameListLayout.getChildCount() == 4));
    }

    private static boolean toast(String text) throws Exception {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean alert(String text) throws Exception {
        return waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    private static void type(Dialog box, int id, String text) {
        ((EditText) box.findViewById(id)).setText(text);
    }

    /** Types text key by key, as a user does: the field's input type decides what it takes. */
    private static void keys(Dialog box, int id, String text) {
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            box.findViewById(id).dispatchKeyEvent(e);
        }
    }

    /** Lets MediaPlayer.create succeed under Robolectric; returns the players made from now on. */
    private static List<MediaPlayer> players() {
        List<MediaPlayer> made = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        return made;
    }

    /** Clicks a safe box confirm button (past its 1.5 s repeat guard) and waits for the answer's toast. */
    private static void confirm(Dialog box, int id, String answer) throws Exception {
        Thread.sleep(1500);
        box.findViewById(id).performClick();
        assertTrue(answer, toast(answer));
    }

    @Test
    public void safeBoxOpensDepositsWithdrawsAndChangesPassword() throws Exception {
        login("safe1", 30000);
        hall.findViewById(R.id.safeboxButton).performClick();
        Dialog box = hall.safeBoxManager;
        assertTrue(box.isShowing());
        box.findViewById(R.id.safebox_open).performClick();
        type(box, R.id.safebox_openbox_edt1, "135790");
        type(box, R.id.safebox_openbox_edt2, "135790");
        confirm(box, R.id.safebox_openbox_confirm, "密码设置成功,保险柜已开通!");
        box.findViewById(R.id.safebox_safemoney2).performClick();
        keys(box, R.id.safebox_safemoney_edt1, "99999999999999999999");
        confirm(box, R.id.safebox_safemoney_confirm, "请输入正确的存款金额!");
        keys(box, R.id.safebox_safemoney_edt1, "5,000");
        confirm(box, R.id.safebox_safemoney_confirm, "存款成功!");
        assertTrue(waitFor(() -> hall.player.safeBoxCoins == 5000));
        assertTrue(waitFor(() -> "25000".contentEquals(hall.coinsText.getText())));
        box.findViewById(R.id.safebox_getmoney2).performClick();
        type(box, R.id.safebox_getmoney_edt1, "2000");
        type(box, R.id.safebox_getmoney_edt2, "000000");
        confirm(box, R.id.safebox_getmoney_confirm, "密码错误");
        box.findViewById(R.id.safebox_getmoney2).performClick();
        keys(box, R.id.safebox_getmoney_edt1, "2,000");
        type(box, R.id.safebox_getmoney_edt2, "135790");
        confirm(box, R.id.safebox_getmoney_confirm, "取款成功!");
        assertTrue(waitFor(() -> "27000".contentEquals(hall.coinsText.getText())));
        box.findViewById(R.id.safebox_set).performClick();
        type(box, R.id.safebox_setpwd_edt1, "135790");
        type(box, R.id.safebox_setpwd_edt2, "246801");
        type(box, R.id.safebox_setpwd_edt3, "246801");
        confirm(box, R.id.safebox_setpwd_confirm, "密码修改成功!");
        Accounts.Account account = Accounts.get("safe1");
        assertEquals(27000, account.coins);
        assertEquals(3000, account.safeCoins);
        assertTrue(Accounts.same(account.safeHash, Accounts.hash("246801")));
        assertTrue(waitFor(() -> "3000".contentEquals(((TextView) box.findViewById(R.id.safebox_title_money)).getText())));
    }

    @Test
    public void settingsAreSavedAndReadBackAtTheNextLogin() throws Exception {
        List<MediaPlayer> music = players();
        login("test", -1);
        hall.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(hall.settingPopup.isShowing());
        ((SeekBar) hall.settingView.findViewById(R.id.syssetting_seekbar_volume)).setProgress(60);
        assertEquals(60, hall.soundPlayer.getVolume());
        CheckBox bgmusic = hall.settingView.findViewById(R.id.syssetting_cb_bgmusic);
        bgmusic.setChecked(false);
        bgmusic.setChecked(true);
        assertTrue(music.get(music.size() - 1).isPlaying());
        bgmusic.setChecked(false);
        ((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgeffect)).setChecked(false);
        PhoneMajiongActivity.closeActivity(hall);
        TableFlags.musicOn = TableFlags.soundOn = true;
        login("test", -1);
        assertFalse(TableFlags.musicOn || TableFlags.soundOn);
        assertFalse(((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgmusic)).isChecked());
        assertFalse(((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgeffect)).isChecked());
    }

    private void tap(GameButton b) {
        float x = b.getX() + b.getWidth() / 2f, y = b.getY() + b.getHeight() / 2f;
        hall.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        hall.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void recordPopupShowsAfterAHand() throws Exception {
        Start.standIns();
        Start.hall.botDelayMs = 100; // at 0 a robot's move can come before the desk has ended its own turn
        login("record1", 50000);
        List<MediaPlayer> sounds = players();
        ((ViewGroup) hall.gameListLayout.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> hall.roomGridView.getAdapter() != null && hall.roomGridView.getAdapter().getCount() == 3));
        hall.roomGridView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> hall.gameView != null && hall.gameView.board.table.btnBegin.isVisible()));
        GameDesk desk = hall.gameView.board;
        tap(desk.table.btnBegin);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 1500 && !hall.zhanjiPopup.isShowing(); i++) { // the player never bids and always passes
            if (desk.table.bidButtonsShown) {
                desk.onTimer((byte) 20);
            } else if (desk.table.myTurn && desk.table.playButtonsShown && desk.table.btnPass.isVisible()) {
                tap(desk.table.btnPass);
            }
            desk.onDraw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hall.zhanjiPopup.isShowing());
        String heads = hall.firstHead.getText() + "|" + hall.secondHead.getText() + "|" + hall.thirdHead.getText();
        assertTrue(heads, heads.contains("record1"));
        assertTrue(hall.firstContent.getText().toString().startsWith("初始："));
        assertTrue(sounds.stream().anyMatch(p -> !p.isLooping())); // desk sounds; the music loops
    }

    @Test
    public void promotionPopupSharesBySms() throws Exception {
        login("test", -1);
        hall.findViewById(R.id.extendButton).performClick();
        assertTrue(hall.tuiguangPopup.isShowing());
        hall.tuiguangView.findViewById(R.id.tuiguang_info).performClick();
        Intent sms = shadowOf(hall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").endsWith("http://download.example/down/cyberix_lzddz.apk"));
        hall.tuiguangView.findViewById(R.id.tuiguang_close).performClick();
        assertFalse(hall.tuiguangPopup.isShowing());
    }

    @Test
    public void switchAccountLogsOutAndReturnsToLogin() throws Exception {
        login("switch1", 5000);
        assertTrue(Start.hall.loggedIn("switch1"));
        int before = ShadowDialog.getShownDialogs().size();
        hall.findViewById(R.id.qiehuanzhanghao).performClick();
        assertTrue(hall.isFinishing());
        assertTrue(waitFor(() -> !Start.hall.loggedIn("switch1")));
        assertTrue(hall.getSharedPreferences("record", 0).contains("music"));
        assertFalse(LoginActivity.instance.isFinishing());
        Thread.sleep(3000); // past the closing hall's reconnect try
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(last != null && String.valueOf(shadowOf(last).getMessage()).startsWith("重连失败"));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog box : shown.subList(before, shown.size())) { // no "与服务器断开连接,正在重连..." box
            assertFalse(box instanceof ProgressDialog);
        }
    }

    @Test
    public void backKeyExitsTheApp() throws Exception {
        login("exit1", 5000);
        hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getMessage().toString());
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // keeps System.exit(0) from ending the test run
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(waitFor(() -> exit[0] == 0));
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(LoginActivity.instance.isFinishing());
        assertTrue(waitFor(() -> !Start.hall.loggedIn("exit1")));
        assertTrue(hall.getSharedPreferences("record", 0).contains("music"));
    }

    @Test
    public void droppedSocketReconnectsAndARefusalIsShown() throws Exception {
        login("recon1", 5000);
        Start.hall.dropClients();
        assertTrue(toast("重连成功!"));
        Accounts.get("recon1").token++;
        Start.hall.dropClients();
        assertTrue(alert("重连失败!失败原因:登录已失效,请重新登录"));
    }

    @Test
    public void feedbackButtonOpensTheFormThatPostsToTheBackEnd() throws Exception {
        login("test", -1);
        hall.findViewById(R.id.feedbackButton).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        form.findViewById(R.id.feedback_submit).performClick();
        assertTrue(toast("反馈内容不能为空,请输入反馈信息"));
        form.contentEdit.setText("希望多开几个房间");
        form.findViewById(R.id.feedback_submit).performClick();
        assertTrue(toast("提交成功"));
        assertTrue(Start.web.feedback.contains("希望多开几个房间"));
    }

    /** A trial guest from the start: BACK → 确定 opens ModifyActivity; returns it after typing the nickname. */
    private ModifyActivity trialGuestModifies(String nickname) throws Exception {
        Start.standIns();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_try).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        hall = FromStart.hall(shadowOf(login).getNextStartedActivity());
        assertTrue(waitFor(() -> hall.player != null && hall.player.loginState == 1 && hall.usernameText != null));
        hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(alert("是否修改个性昵称和密码?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null));
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(hall.username, next.getStringExtra("name"));
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, next).setup().get();
        modify.nicknameText.setText(nickname);
        return modify;
    }

    @Test
    public void trialGuestRenamesItselfAndTheHallShowsTheNewNick() throws Exception {
        ModifyActivity modify = trialGuestModifies("牌桌新星");
        modify.passwordEdit.setText("pw7788");
        modify.findViewById(R.id.modify_check).performClick();
        assertTrue(waitFor(() -> modify.validImage.getVisibility() == View.VISIBLE));
        modify.findViewById(R.id.modify_submit).performClick();
        assertTrue(toast("修改成功"));
        assertTrue(waitFor(() -> "牌桌新星".contentEquals(hall.usernameText.getText())));
        assertEquals("牌桌新星", Accounts.get(hall.username).nick);
        PhoneMajiongActivity.closeActivity(hall);
        hall = FromStart.login(modify.name, "pw7788");
        assertTrue(waitFor(() -> hall.usernameText != null && "牌桌新星".contentEquals(hall.usernameText.getText())));
    }

    @Test
    public void nicknameOnlyChangeKeepsTheGuestsPassword() throws Exception {
        ModifyActivity modify = trialGuestModifies("只改昵称");
        modify.findViewById(R.id.modify_submit).performClick();
        assertTrue(toast("修改成功"));
        PhoneMajiongActivity.closeActivity(hall);
        hall = FromStart.login(modify.name, ""); // the login screen sends the guest's saved password
        assertTrue(waitFor(() -> hall.usernameText != null && "只改昵称".contentEquals(hall.usernameText.getText())));
    }

    @Test
    public void loginScreenModifiesTheMobile() throws Exception {
        Start.standIns();
        Accounts.add("2", "2", "手机用户", 0L); // ModifyMobileThread sends "2" in every field
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_modify_mobile).performClick();
        assertTrue(toast("修改成功,新手机号2"));
    }

    @Test
    public void exchangeButtonOpensExchangeWhenTheLoginAllowsIt() throws Exception {
        GameConfig.exchangeEnabled = false;
        login("test", -1);
        assertTrue(GameConfig.exchangeEnabled);
        hall.findViewById(R.id.duihuan).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, next).setup().get();
        assertEquals("test", ((TextView) exchange.findViewById(R.id.exchange_user)).getText().toString());
    }

    @Test
    public void jadeTasksAreLoadedAndShownAtTheDesk() throws Exception {
        GameConfig.jadeTaskLists = null;
        login("test", -1);
        assertTrue(waitFor(() -> GameConfig.jadeTaskLists != null && GameConfig.jadeTaskLists.size() == 3));
        ((ViewGroup) hall.gameListLayout.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> hall.roomGridView.getAdapter() != null && hall.roomGridView.getAdapter().getCount() == 3));
        hall.roomGridView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> hall.gameView != null && hall.gameView.board.table.btnBegin.isVisible()));
        tap(hall.gameView.board.table.btnBegin); // the server sends the hand's task with the deal
        assertTrue(waitFor(() -> hall.gameView.board.table.jadeTaskText != null));
        DeskInfo table = hall.gameView.board.table; // the task and level the server chose for this hand
        assertEquals("     " + "一二三".charAt(table.jadeLevel - 1) + "阶翡翠任务", table.jadeTaskTitle);
        String shown = null;
        for (Object o : GameConfig.jadeTaskLists) {
            DebugLog task = (DebugLog) o;
            shown = task.taskId == table.effectStates[1].taskId ? task.desc1 + task.prizeNum + "个翡翠" + task.desc2 : shown;
        }
        assertEquals(shown, table.jadeTaskText);
        // a task of 11 characters or fewer is drawn in one line
        table.jadeTaskText = "打出炸弹得2个翡翠";
        List<String> drawn = new ArrayList<String>();
        hall.gameView.board.onDraw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.contains(table.jadeTaskText));
    }
}
