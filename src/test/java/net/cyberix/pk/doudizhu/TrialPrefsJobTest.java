package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The trial login's guest account, kept on external storage, survives cleared SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class TrialPrefsJobTest {
    @Test
    public void guestAccountSurvivesClearedPreferences() throws Exception {
        Start.standIns();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_try).performClick();
        assertTrue(FromStart.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        String guest = shadowOf(login).getNextStartedActivity().getStringExtra("username");
        login.getSharedPreferences("uInfo", 0).edit().clear().commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(guest, again.accountEdit.getText().toString());
        assertTrue(again.rememberBox.isChecked());
    }
}
