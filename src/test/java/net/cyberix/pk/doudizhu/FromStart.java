package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.util.concurrent.Callable;
import net.cyberix.pk.util.GameConfig;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support for the jobs run from the start: stand-ins up, log in through LoginActivity, wait on the main looper. */
public final class FromStart {
    private FromStart() {
    }

    /** Starts the stand-ins (Start.standIns) and logs in through the launcher; returns the hall it opens. */
    public static PhoneMajiongActivity login(String user, String pwd) throws Exception {
        Start.standIns();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(pwd);
        login.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneMajiongActivity.class.getName(), next.getComponent().getClassName());
        return hall(next);
    }

    /** Starts the hall with the intent the login screen sent; like a new process, it measures its own screen. */
    public static PhoneMajiongActivity hall(Intent next) {
        GameConfig.scaleX = GameConfig.scaleY = 0;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(PhoneMajiongActivity.class, next).setup().get();
    }

    /** Runs the main looper until cond holds (at most 10 s). */
    public static boolean waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
