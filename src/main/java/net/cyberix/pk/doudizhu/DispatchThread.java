package net.cyberix.pk.doudizhu;

import java.util.concurrent.TimeUnit;

import net.cyberix.pk.socket.SocketClient;
import net.cyberix.pk.util.AppLog;

/**
 * Hands every received frame, in order, to PhoneMajiongActivity.dealMessage.
 */
final class DispatchThread extends Thread {
    final PhoneMajiongActivity activity;

    DispatchThread(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.isActive) {
            SocketClient client = activity.socketClient;
            try {
                if (client == null) {
                    Thread.sleep(100);
                    continue;
                }
                byte[] frame = client.frames.poll(200, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    PhoneMajiongActivity.dealMessage(activity, frame);
                }
            } catch (InterruptedException e) {
                AppLog.log("DispatchThread interrupted");
                return;
            }
        }
    }
}
