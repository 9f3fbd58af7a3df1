/*
 * Polls the match socket every 50 ms while DayMatchMain.initialized stays true. On each pass,
 * unless a reconnect is already running, it reconnects if the login grade is 1 and more than 28
 * seconds have passed since lastPacketTime. It then reads at most one pending message and passes
 * it to dealMessage.
 */
package com.drateria;

import com.drateria.util.FileLogger;

final class ClientThread extends Thread {
    final DayMatchMain clientThread;

    ClientThread(DayMatchMain main) {
        this.clientThread = main;
    }

    public final void run() {
        while (clientThread.initialized) {
            if (clientThread.matchFileTransfer != null && clientThread.matchFileTransfer.reconnecting == false) {
                // no activity for too long after login: reconnect
                if (clientThread.loginInfo != null && clientThread.loginInfo.grade == 1
                        && System.currentTimeMillis() - clientThread.lastPacketTime > 28000) {
                    FileLogger.writeLog("dm " + "Yes,I found the network wasn't well done!");
                    // Dropping grade to 0 keeps the timeout from firing again on every pass
                    // during the reconnect.
                    clientThread.loginInfo.grade = 0;

                    clientThread.matchFileTransfer.reconnect();
                }

                // Only one message is read per pass, so a backlog drains at about 20 messages a
                // second.
                if (clientThread.matchFileTransfer.hasPendingMessage()) {
                    byte[] message = clientThread.matchFileTransfer.readMessage();
                    clientThread.dealMessage(message);
                }
            }

            try {
                sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
