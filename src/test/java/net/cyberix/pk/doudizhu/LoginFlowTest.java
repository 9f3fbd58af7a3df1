package net.cyberix.pk.doudizhu;

import static net.cyberix.pk.doudizhu.FromStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.prefs.PrefsStore;
import net.cyberix.pk.util.GameConfig;

/** H1-H5: LoginActivity -> PhoneMajiongActivity against the stand-in hall server and web back end. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private PhoneMajiongActivity hall;

    @After
    public void tearDown() {
        if (hall != null && hall.isActive) {
            PhoneMajiongActivity.closeActivity(hall);
        }
    }

    private void login(String user, String pwd) throws Exception {
        hall = FromStart.login(user, pwd);
    }

    @Test
    public void rightPasswordShowsHall() throws Exception {
        standin.Accounts.add("hallview", "123456", "测试玩家", 100000); // own account: other tests change test's coins
        login("hallview", "123456");
        assertTrue(waitFor(() -> hall.usernameText != null && "测试玩家".contentEquals(hall.usernameText.getText())));
        assertEquals("100000", hall.coinsText.getText().toString());
        assertEquals(4, hall.gameListLayout.getChildCount());
        assertTrue(waitFor(() -> hall.timeText.getText().toString().matches("\\d\\d:\\d\\d")));
    }

    @Test
    public void eachGameTileListsItsRoomsAndARoomSeatsThePlayer() throws Exception {
        login("test", "123456");
        for (int game = 0; game < 3; game++) {
            assertTrue(waitFor(() -> hall.gameListLayout != null && hall.gameListLayout.getChildCount() == 4));
            ((ViewGroup) hall.gameListLayout.getChildAt(game)).getChildAt(0).performClick();
            assertTrue(waitFor(() -> hall.roomGridView.getAdapter() != null && hall.roomGridView.getAdapter().getCount() == 3));
            assertEquals(GameConfig.gameIds[game], GameConfig.gameId);
            if (game < 2) {
                hall.findViewById(R.id.qiehuanzhanghao).performClick(); // back to the game tiles
            }
        }
        hall.roomGridView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> hall.gameView != null));
        assertEquals(60, hall.clientState);
    }

    @Test
    public void trialAccountIsKeptAndReachesHall() throws Exception {
        Start.standIns();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_try).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        String guest = next.getStringExtra("username");
        assertEquals('1', next.getCharExtra("tryaccount", '0'));
        assertEquals('1', next.getStringExtra("userpwd").charAt(0));
        assertTrue(standin.Accounts.get(guest) != null);
        assertEquals(guest, new PrefsStore(login).getString("lastname", "uInfo"));
        assertEquals(next.getStringExtra("userpwd"), new PrefsStore(login).getString(guest, "uInfo"));
        hall = FromStart.hall(next);
        assertTrue(waitFor(() -> hall.usernameText != null
                && standin.Accounts.get(guest).nick.contentEquals(hall.usernameText.getText())));
    }

    @Test
    public void aLongChineseNameIsSentInWholeCharactersWithinItsField() throws Exception {
        byte[] frame = PacketCodec.loginRequest("一二三四五六七八九十一二三四五六", "hash", "device");
        assertEquals("一二三四五六七八九十一二三四五", new String(frame, 16, 30, "GBK"));
        assertEquals(0, frame[16 + 30]);
        assertEquals("hash", new String(frame, 16 + 32, 4, "GBK"));
    }

    @Test
    public void wrongPasswordShowsReasonAndReturnsToLogin() throws Exception {
        login("test", "654321");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        assertEquals("密码错误,请重新输入", shadowOf(dialog).getMessage().toString());
        assertTrue(hall.usernameText == null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> hall.isFinishing()));
        assertTrue(LoginActivity.instance != null && !LoginActivity.instance.isFinishing());
    }
}
