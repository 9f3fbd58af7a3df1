package com.drateria;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drateria.match.MatchListLoader;
import com.drateria.util.AppUtils;
import com.game.model.MatchData;

import net.cyberix.pk.render.Packet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayMatchMainTest {

    private static byte[] frame(int cmd, int value, byte[] body) {
        byte[] f = new byte[12 + body.length];
        AppUtils.writeShortLe(f, 0, (short) -1);
        AppUtils.writeShortLe(f, 2, (short) f.length);
        AppUtils.writeShortLe(f, 4, (short) 3);
        AppUtils.writeShortLe(f, 6, (short) cmd);
        f[11] = (byte) value;
        System.arraycopy(body, 0, f, 12, body.length);
        return f;
    }

    @Test
    public void accountLoginRepliesAreReadFromTheTwelveByteHeader() throws Exception {
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                sent.add(Message.obtain(msg));
                return true;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayMatchMain main = new DayMatchMain(activity, handler);

        // 10-1 refused: the reason runs from body offset 9 to the declared size
        byte[] reason = "密码错误".getBytes("GBK");
        byte[] body = new byte[9 + reason.length];
        System.arraycopy(reason, 0, body, 9, reason.length);
        main.dealMessage(frame(10, 1, body));
        assertEquals(410, sent.get(0).what);
        assertEquals(5, sent.get(0).arg1);
        assertEquals("登陆竞技场大厅失败， 失败原因：密码错误", sent.get(0).obj);
        assertEquals(3, main.loginInfo.tier);

        // 10-1 accepted: rank at 1, token at 5
        body = new byte[9];
        body[0] = 1;
        AppUtils.writeIntLe(body, 1, 77);
        AppUtils.writeIntLe(body, 5, 4242);
        main.dealMessage(frame(10, 1, body));
        assertEquals(1, main.loginInfo.grade);
        assertEquals(77, main.loginInfo.rank);
        assertEquals(4242, main.loginInfo.score);
        assertEquals(null, sent.get(1).obj);
        main.closeMatch();
    }

    /** 10-3 body: game 101 with one type 2 match (id 1) and one child of the given index */
    private static byte[] quickMatch(int index) {
        byte[] b = new byte[19];
        AppUtils.writeIntLe(b, 0, 101);
        b[4] = 1;
        AppUtils.writeIntLe(b, 5, 1);
        b[9] = 2;
        b[10] = 1;
        AppUtils.writeIntLe(b, 11, index);
        return b;
    }

    @Test
    public void aRefreshWithTheSameChildIndexKeepsTheAppliedQuickMatch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Packet bundled = new Packet();
        MatchListLoader.handlePacket(bundled, activity);
        DayMatchMain main = new DayMatchMain(activity, new Handler(Looper.getMainLooper()));
        byte[] login = new byte[9];
        login[0] = 1;
        main.dealMessage(frame(10, 1, login));
        main.dealMessage(frame(10, 3, quickMatch(3)));
        main.dealMessage(frame(10, 3, quickMatch(4)));
        // 10-4 accepted for game 101, match 1, child 4
        byte[] applied = new byte[17];
        AppUtils.writeIntLe(applied, 0, 101);
        AppUtils.writeIntLe(applied, 4, 1);
        AppUtils.writeIntLe(applied, 8, 4);
        main.dealMessage(frame(10, 4, applied));
        main.dealMessage(frame(10, 3, quickMatch(4)));
        assertEquals(2, ((MatchData) main.matchList.get(0)).state);
        assertEquals(1, main.applyCount);
        main.closeMatch();
    }
}
