package net.cyberix.pk.doudizhu;

import android.os.Message;

import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.socket.SocketClient;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.GameConfig;

/**
 * Connects the hall socket, sends the login request and arms the login timeout (step 30).
 */
final class ConnectThread extends Thread {
    final PhoneMajiongActivity activity;

    ConnectThread(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SocketClient client = new SocketClient(GameConfig.host, GameConfig.port, activity);
        if (client.connect()) {
            activity.socketClient = client;
            activity.sendData(PacketCodec.loginRequest(activity.username, activity.userPwd.substring(1), activity.deviceId));
            activity.countdown.event = 30;
            activity.countdown.warnLimit = 15;
            activity.countdown.start();
        } else {
            AppLog.log("连接服务器失败 " + GameConfig.host + ":" + GameConfig.port);
            Message m = new Message();
            m.what = 122;
            m.arg2 = 1;
            m.obj = "连接服务器失败,请检查网络重新登陆";
            PhoneMajiongActivity.mainHandler.sendMessage(m);
        }
    }
}
