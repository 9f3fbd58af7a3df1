package net.cyberix.pk.doudizhu;

import net.cyberix.pk.socket.SocketClient;
import net.cyberix.pk.util.AppLog;

/**
 * Reads 272-byte frames from the hall socket into its queue while the activity is active.
 */
final class ReceiveThread extends Thread {
    final PhoneMajiongActivity activity;

    ReceiveThread(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.isActive) {
            SocketClient client = activity.socketClient;
            try {
                if (client != null && !client.closed && client.isConnected()) {
                    client.readFrame();
                } else {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                AppLog.log("Exception in ReceiveThread " + e.toString());
            }
        }
    }
}
