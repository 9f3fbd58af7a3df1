package com.game.handler;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.doudizhu.PhoneMajiongActivity;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxMessageHandlerTest {
    @Test
    public void inputErrorIsShownAsToast() {
        PhoneMajiongActivity act = Robolectric.buildActivity(PhoneMajiongActivity.class).get();
        SafeBoxDialog box = new SafeBoxDialog(act, new Handler(Looper.getMainLooper()));
        Message m = new Message();
        m.what = 4;
        m.obj = "您的输入有误,请核实后再试";
        new MessageHandler(box).handleMessage(m);
        assertEquals("您的输入有误,请核实后再试", ShadowToast.getTextOfLatestToast());
    }
}
