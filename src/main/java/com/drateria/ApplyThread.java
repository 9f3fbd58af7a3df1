/*
 * Connects to the match server and logs in, on a background thread for DayMatchMain. It puts a
 * fresh Packet and SocketClient on the shared object, makes that object the socket listener, and
 * tries to connect. If the connect fails and a handler exists, it posts an error message to that
 * handler with arg1 set to 1. If the connect succeeds, it starts the socket threads, sends the
 * account-login message built from the stored user fields, and sets lastPacketTime.
 */
package com.drateria;

import android.os.Message;

import com.drateria.net.Packet;
import com.drateria.net.SocketClient;
import com.drateria.protocol.PacketBuilder;

final class ApplyThread extends Thread {
    final DayMatchMain applyThread;

    ApplyThread(DayMatchMain main) {
        this.applyThread = main;
    }

    public final void run() {
        applyThread.lastPacket = new Packet();

        applyThread.matchFileTransfer = new SocketClient(ServerConfig.port, ServerConfig.host);
        applyThread.matchFileTransfer.setListener(applyThread);

        if(applyThread.matchFileTransfer.connect() == false) {
            if(applyThread.handler != null) {
                Message msg = new Message();
                msg.obj = "连接竞技场服务器失败,请检查网络重新连接!";
                msg.what = applyThread.loginErrorWhat;
                msg.arg1 = 1;
                applyThread.handler.sendMessage(msg);
            }

        } else {
            if(applyThread.matchFileTransfer != null) {
                applyThread.matchFileTransfer.startThreads();
            }

            try {
                // Login follows a one-second pause after startThreads. An interrupt skips the
                // login, but lastPacketTime is still set.
                sleep(1000);

                byte[] message = PacketBuilder.buildAccountLoginMsg(applyThread.userId, applyThread.userName,
                        applyThread.userPassword, applyThread.imei, ServerConfig.version);

                applyThread.sendBytes(message);

            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            // This timestamp starts the 28-second inactivity window that ClientThread checks.
            applyThread.lastPacketTime = System.currentTimeMillis();
        }
    }
}
