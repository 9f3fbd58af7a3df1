/*
 * Dialog handler that quits a match by hand-building a packet. It cancels and nulls all three
 * competition timers, then fills a Packet header and writes one int into its data. The packet is
 * encoded with AppUtils.buildPacket and sent through competitionManager.sendBytes. Finally it sets
 * clientState to 10, posts 424 then 2 to mainHandler and plays the game track.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import com.drateria.net.Packet;
import com.drateria.util.AppUtils;
import com.drateria.util.FileLogger;
import net.cyberix.pk.util.AppLog;

final class ExitRoomDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitRoomDialogListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // competitionManager and its loginInfo are not null-checked and must exist.
        if (this.activity.competitionManager.matchTask != null) {
            this.activity.competitionManager.matchTask.cancelTimer();
            this.activity.competitionManager.matchTask = null;
        }
        if (this.activity.competitionManager.reduceTimer != null) {
            this.activity.competitionManager.reduceTimer.cancelTimer();
            this.activity.competitionManager.reduceTimer = null;
        }
        // All three timers are stopped before any bytes are built or sent.
        if (this.activity.competitionManager.leftTimer != null) {
            this.activity.competitionManager.leftTimer.cancelTimer();
            this.activity.competitionManager.leftTimer = null;
        }
        // The int written into the packet is loginInfo.score, held under the name roomNo.
        int roomNo = this.activity.competitionManager.loginInfo.score;
        Packet packet = new Packet();
        packet.marker = -1;
        packet.cmd = 1;
        packet.value = 3;
        packet.size = 16;
        // writeIntLe returns the array to keep, so its result replaces packet.data, with the value
        // written at offset 0.
        packet.data = AppUtils.writeIntLe(packet.data, 0, roomNo);
        // The casts print cmd and value as numbers, for example "SendMsgMatch--cmd=1 value=3".
        FileLogger.writeLog("SendMsgMatch--cmd=" + (int) packet.cmd + " value=" + (int) packet.value);
        // buildPacket turns the filled Packet into the byte array that sendBytes transmits.
        byte[] data = AppUtils.buildPacket(packet);
        this.activity.competitionManager.sendBytes(data);
        AppLog.log("退出整个程序!");
        this.activity.competitionManager.clientState = 10;
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(424);
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
