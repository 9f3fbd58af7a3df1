package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.cyberix.pk.util.GameConfig;
import standin.HallServer;
import standin.WebBackend;

/** H1-H5: LoginActivity -> PhoneMajiongActivity against the stand-in hall server and web back end. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private HallServer server;
    private PhoneMajiongActivity hall;

    @Before
    public void setUp() throws Exception {
        server = new HallServer(0);
        GameConfig.host = "127.0.0.1";
        GameConfig.port = server.start();
        GameConfig.jadeTaskLists = new ArrayList();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        if (hall != null) {
            PhoneMajiongActivity.closeActivity(hall);
        }
        server.stop();
    }

    private void login(String user, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(pwd);
        login.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneMajiongActivity.class.getName(), next.getComponent().getClassName());
        hall = Robolectric.buildActivity(PhoneMajiongActivity.class, next).setup().get();
    }

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void rightPasswordShowsHall() throws Exception {
        login("test", "123456");
        assertTrue(waitFor(() -> hall.usernameText != null && "测试玩家".contentEquals(hall.usernameText.getText())));
        assertEquals("100000", hall.coinsText.getText().toString());
    }

    @Test
    public void gameTileListsRoomsAndARoomSeatsThePlayer() throws Exception {
        login("test", "123456");
        assertTrue(waitFor(() -> hall.gameListLayout != null && hall.gameListLayout.getChildCount() == 4));
        ((android.view.ViewGroup) hall.gameListLayout.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> hall.roomGridView.getAdapter() != null && hall.roomGridView.getAdapter().getCount() == 3));
        assertEquals(13, GameConfig.gameId);
        hall.roomGridView.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> hall.gameView != null));
        assertEquals(60, hall.clientState);
    }

    @Test
    public void trialAccountStartsHallAsTrial() throws Exception {
        WebBackend web = new WebBackend(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(web.start()));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_try).performClick();
            assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals('1', next.getCharExtra("tryaccount", '0'));
            assertEquals('1', next.getStringExtra("userpwd").charAt(0));
            assertTrue(standin.Accounts.get(next.getStringExtra("username")) != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            web.stop();
        }
    }

    @Test
    public void wrongPasswordShowsSystemAlert() throws Exception {
        login("test", "654321");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        assertEquals("密码错误,请重新输入", shadowOf(dialog).getMessage().toString());
        assertTrue(hall.usernameText == null);
    }
}
