package com.drateria.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateria.protocol.PacketBuilder;
import com.drateria.util.AppUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    private static ServerSocket loopbackServer() {
        ServerSocket server = null;
        // SocketClient takes the port as a short
        for (int p = 20000 + (int) (System.nanoTime() % 5000); server == null; p++) {
            try {
                server = new ServerSocket(p, 1, InetAddress.getLoopbackAddress());
            } catch (IOException busy) {
            }
        }
        return server;
    }

    @Test
    public void sendsAndReadsTwelveByteHeaderFramesOverLoopback() throws Exception {
        ServerSocket server = loopbackServer();
        SocketClient client = new SocketClient((short) server.getLocalPort(), "127.0.0.1");
        assertTrue(client.connect());
        Socket peer = server.accept();
        client.startThreads();
        try {
            // 10-5 from the client: marker -1, size 28, cmd 10, value 5, then four LE ints
            client.addSendMsg(PacketBuilder.buildMatchStartMsg(7, 101, 2, 99));
            byte[] got = new byte[28];
            new DataInputStream(peer.getInputStream()).readFully(got);
            assertEquals(-1, AppUtils.readShortLe(got, 0));
            assertEquals(28, AppUtils.readShortLe(got, 2));
            assertEquals(10, AppUtils.readShortLe(got, 6));
            assertEquals(5, got[11]);
            assertEquals(101, AppUtils.readIntLe(got, 16));
            assertEquals(99, AppUtils.readIntLe(got, 24));

            // 10-2 from the server (size 16) followed by the first half of another frame
            byte[] frame = new byte[16];
            AppUtils.writeShortLe(frame, 0, (short) -1);
            AppUtils.writeShortLe(frame, 2, (short) 16);
            AppUtils.writeShortLe(frame, 6, (short) 10);
            frame[11] = 2;
            AppUtils.writeIntLe(frame, 12, 12345);
            OutputStream out = peer.getOutputStream();
            out.write(frame);
            out.write(frame, 0, 8);
            out.flush();
            long end = System.currentTimeMillis() + 5000;
            while (!client.hasPendingMessage() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertArrayEquals(frame, client.readMessage());
            Thread.sleep(200);
            // the partial frame stays buffered until its declared size has arrived
            assertFalse(client.hasPendingMessage());
            out.write(frame, 8, 8);
            out.flush();
            end = System.currentTimeMillis() + 5000;
            while (!client.hasPendingMessage() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertArrayEquals(frame, client.readMessage());
        } finally {
            client.close();
            peer.close();
            server.close();
        }
    }

    @Test
    public void loginTextIsSentInWholeGbkCharactersWithinItsField() throws Exception {
        byte[] login = PacketBuilder.buildAccountLoginMsg("arena1", "测试玩家", "pwhash", "imei", (byte) 1);
        assertEquals("测试玩家", AppUtils.readGbkString(login, 12 + 16, 32));
        // 17 characters are 34 bytes in GBK: the 16 that fit in the 32-byte field, and pwd stays whole
        String longName = "一二三四五六七八九十一二三四五六七";
        login = PacketBuilder.buildAccountLoginMsg("arena1", longName, "pwhash", "imei", (byte) 1);
        assertEquals(longName.substring(0, 16), AppUtils.readGbkString(login, 12 + 16, 32));
        assertEquals("pwhash", AppUtils.readGbkString(login, 12 + 48, 64));
    }

    @Test
    public void aPeerThatClosesIsSeenAndTheClientConnectsAgain() throws Exception {
        ServerSocket server = loopbackServer();
        SocketClient client = new SocketClient((short) server.getLocalPort(), "127.0.0.1");
        List<Boolean> changes = new CopyOnWriteArrayList<Boolean>();
        client.setListener(changes::add);
        assertTrue(client.connect());
        server.accept().close();
        client.startThreads();
        server.setSoTimeout(3000);
        Socket again = server.accept();
        try {
            long end = System.currentTimeMillis() + 3000;
            while (changes.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList(true), changes);
        } finally {
            client.close();
            again.close();
            server.close();
        }
    }
}
