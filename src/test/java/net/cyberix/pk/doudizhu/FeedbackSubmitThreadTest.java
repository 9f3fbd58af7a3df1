package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSubmitThreadTest {
    @Test
    public void blankFeedbackIsRefused() {
        FeedbackActivity act = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        act.contentEdit.setText("   ");
        new FeedbackSubmitThread(act).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("反馈内容不能为空,请输入反馈信息", ShadowToast.getTextOfLatestToast());
    }
}
