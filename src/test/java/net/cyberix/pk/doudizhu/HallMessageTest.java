package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.cyberix.pk.model.Player;
import net.cyberix.pk.model.RoomList;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.socket.SocketClient;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;

/** Hall rules of PhoneMajiongActivity / PhoneMajiongHandler that need no server. */
@RunWith(RobolectricTestRunner.class)
public class HallMessageTest {
    private final PhoneMajiongActivity act = Robolectric.buildActivity(PhoneMajiongActivity.class).get();

    private static byte[] rooms(int gameId, int num, String... names) throws Exception {
        Packet p = new Packet();
        p.cmd = 836;
        p.valueA = names.length;
        p.valueB = gameId;
        p.num = num;
        for (int i = 0; i < names.length; i++) {
            byte[] n = names[i].getBytes("GBK");
            System.arraycopy(n, 0, p.data, i * 28, n.length);
            BitmapLoader.writeInt(p.data, i * 28 + 16, (i + 1) * 10);
        }
        return BitmapLoader.encodePacket(p);
    }

    @Test
    public void roomListKeepsOneRoomPerNameOfTheSelectedGame() throws Exception {
        act.roomList = new RoomList();
        act.countdown = new Countdown();
        GameConfig.gameId = 13;
        PhoneMajiongActivity.dealMessage(act, rooms(13, 1, "新手场", "初级场"));
        PhoneMajiongActivity.dealMessage(act, rooms(13, 0, "初级场", "高级场"));
        PhoneMajiongActivity.dealMessage(act, rooms(29, 0, "赖子场"));
        assertEquals(3, act.roomList.roomCount);
        assertEquals("初级场", act.roomList.rooms.get(1).name);
        assertEquals(20, act.roomList.rooms.get(1).baseScore);
        assertEquals("高级场", act.roomList.rooms.get(2).name);
        assertEquals(20, act.roomList.rooms.get(2).baseScore);
    }

    @Test
    public void reconnectRequestKeepsBothIndexBytes() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        act.socketClient = new SocketClient("127.0.0.1", server.getLocalPort(), act);
        assertTrue(act.socketClient.connect());
        Socket peer = server.accept();
        act.player = new Player();
        act.player.token = 77;
        GameConfig.statusBytes = new byte[] {1, 2};
        act.onReconnect(true);
        byte[] frame = new byte[272];
        new DataInputStream(peer.getInputStream()).readFully(frame);
        assertEquals(864, BitmapLoader.readShortBE(frame, 2));
        assertEquals(77, BitmapLoader.readIntLE(frame, 16));
        assertEquals(0x0102, BitmapLoader.readShortLE(frame, 260));
        peer.close();
        server.close();
        act.socketClient.close();
    }

    @Test
    public void payPollTimesOutWithoutTouchingTheHall() {
        act.requestAllowed = false;
        act.timeoutMs = 0;
        act.payStartTime = System.currentTimeMillis();
        PhoneMajiongActivity.mainHandler = new Handler(Looper.getMainLooper());
        new HeartbeatThread(act).run();
        assertTrue(PhoneMajiongActivity.mainHandler.hasMessages(1000));
    }

    @Test
    public void trialNicknameChangeRenamesTheHallPlayer() throws Exception {
        act.player = new Player();
        act.usernameText = new TextView(act);
        act.tryAccountFlag = '1';
        ((MyApp) act.getApplication()).setHandler(new PhoneMajiongHandler(act));
        android.content.Intent intent = new android.content.Intent().putExtra("name", "guest1")
                .putExtra("nickname", "游客").putExtra("pwd", "abc");
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
        modify.nicknameText.setText("新昵称");
        modify.findViewById(R.id.modify_submit).performClick();
        for (int i = 0; i < 100 && act.tryAccountFlag != '0'; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("新昵称", act.usernameText.getText().toString());
        assertEquals("新昵称", act.player.nickname);
        assertEquals('0', act.tryAccountFlag);
    }

    @Test
    public void coinGrantShowsItsTip() {
        act.player = new Player();
        act.player.coins = 500;
        act.coinsText = new TextView(act);
        Message m = new Message();
        m.what = 150;
        m.arg1 = 2;
        new PhoneMajiongHandler(act).handleMessage(m);
        assertEquals("领取金币成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("500", act.coinsText.getText().toString());
    }
}
