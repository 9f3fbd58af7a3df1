package net.cyberix.pk.doudizhu;

import static net.cyberix.pk.doudizhu.FromStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.drateria.DayMatchMain;
import com.evrevan.PayHallActivity;
import net.cyberix.pk.render.TableFlags;

/**
 * The screens within three touches of the start on a phone of 360 x 740 dp held in landscape: every control that
 * the code uses has its full size, lies on the screen and answers a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land-mdpi")
public class PhoneScreensTest {
    private PhoneMajiongActivity hall;

    @After
    public void tearDown() {
        if (hall != null) {
            PhoneMajiongActivity.closeActivity(hall);
        }
    }

    /** v is shown, has a size (a text control one that holds its text) and lies wholly on the screen. */
    private static View shown(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        assertTrue(name + " is hidden", v.isShown());
        assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
        if (v instanceof TextView && ((TextView) v).getLayout() != null) {
            TextView t = (TextView) v;
            assertTrue(name + " cuts its text", t.getLayout().getHeight() + t.getCompoundPaddingTop() + t.getCompoundPaddingBottom() <= t.getHeight());
        }
        assertTrue(name + " lies off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= screen.widthPixels && at[1] + v.getHeight() <= screen.heightPixels);
        return v;
    }

    private static void shown(View root, int... ids) {
        for (int id : ids) {
            shown(root.findViewById(id));
        }
    }

    /** A touch at the centre of v, sent to its window as the screen sends it; what it reaches is up to the views. */
    private static void tap(View v) {
        shown(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tile(int i) {
        return ((ViewGroup) hall.gameListLayout.getChildAt(i)).getChildAt(0);
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartFitsAndAnswersTouches() throws Exception {
        Start.standIns();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loginRoot = login.getWindow().getDecorView();
        shown(loginRoot, R.id.login_account, R.id.login_password, R.id.login_remember, R.id.login_try);
        tap(login.findViewById(R.id.login_modify_mobile));
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        ((EditText) login.findViewById(R.id.login_account)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        tap(login.findViewById(R.id.login_button));
        hall = FromStart.hall(shadowOf(login).getNextStartedActivity());
        assertTrue(waitFor(() -> hall.usernameText != null && hall.gameListLayout.getChildCount() == 4));
        shown(hall.getWindow().getDecorView(), R.id.txt_username, R.id.txt_usercoins, R.id.qiehuanzhanghao);

        tap(hall.findViewById(R.id.musicButton));
        assertTrue(!TableFlags.musicOn);
        tap(hall.findViewById(R.id.safeboxButton));
        Dialog box = ShadowDialog.getLatestDialog();
        shown(box.findViewById(R.id.safebox_title_money));
        tap(box.findViewById(R.id.safebox_close));
        assertTrue(!box.isShowing());
        tap(hall.findViewById(R.id.extendButton));
        shown(hall.tuiguangView, R.id.tuiguang_info);
        tap(hall.tuiguangView.findViewById(R.id.tuiguang_close));
        assertTrue(!hall.tuiguangPopup.isShowing());

        tap(hall.findViewById(R.id.feedbackButton));
        shown(next(FeedbackActivity.class).getWindow().getDecorView(), R.id.feedback_content, R.id.feedback_tel, R.id.feedback_submit);
        tap(hall.findViewById(R.id.duihuan));
        shown(next(net.cyberix.pk.exchange.ExchangeActivity.class).getWindow().getDecorView(), R.id.exchange_user);
        tap(hall.findViewById(R.id.shangcheng));
        Intent open = shadowOf(hall).getNextStartedActivityForResult().intent;
        ListView items = Robolectric.buildActivity(PayHallActivity.class, open).setup().get().findViewById(R.id.payhall_list);
        shown(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            shown(items.getChildAt(i).findViewById(R.id.btnbuy));
        }

        DayMatchMain arena = hall.competitionManager;
        assertTrue(waitFor(() -> arena.loginInfo != null && arena.loginInfo.grade == 1));
        tap(tile(3));
        assertTrue(waitFor(() -> arena.getHallPopup().isShowing() && arena.matchList.size() == 2));
        View list = arena.getHallPopup().getContentView();
        shown(list, R.id.daymatch_hallmain_close);
        tap(((ListView) list.findViewById(R.id.daymatch_hallmain_list)).getChildAt(0));
        PopupWindow detail = ArenaJobsTest.field(arena, "hallPopup");
        assertTrue(waitFor(() -> detail.isShowing()));
        shown(detail.getContentView(), R.id.daymatch_title, R.id.daymatch_apply, R.id.daymatch_check_list);
        tap(detail.getContentView().findViewById(R.id.daymatch_close));
        assertTrue(!detail.isShowing());

        tap(tile(0));
        assertTrue(waitFor(() -> hall.roomGridView.getChildCount() == 3));
        tap(hall.roomGridView.getChildAt(0));
        assertTrue(waitFor(() -> hall.gameView != null && shadowOf(hall).getContentView() == hall.gameView));
    }
}
