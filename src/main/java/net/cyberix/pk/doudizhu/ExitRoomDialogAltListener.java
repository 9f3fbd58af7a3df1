package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import com.drateria.protocol.PacketBuilder;
import net.cyberix.pk.util.AppLog;

/**
 * Leaves a competition by sending the buildMatchStartMsg packet.
 */
final class ExitRoomDialogAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitRoomDialogAltListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // competitionManager and its roomInfo must be non-null. Heartbeat and poll are stopped
        // before sending.
        if (this.activity.competitionManager.heartbeatTask != null) {
            this.activity.competitionManager.heartbeatTask.cancel();
            this.activity.competitionManager.heartbeatTask = null;
        }
        if (this.activity.competitionManager.pollTask != null) {
            this.activity.competitionManager.pollTask.cancel();
            this.activity.competitionManager.pollTask = null;
        }
        // Room id, match id, type and round are all read from competitionManager at click time.
        byte[] data = PacketBuilder.buildMatchStartMsg(this.activity.competitionManager.roomInfo.roomId, this.activity.competitionManager.matchId, this.activity.competitionManager.matchType, this.activity.competitionManager.matchRound);
        this.activity.competitionManager.send(data);
        AppLog.log("退出整个程序!");
        // The countdown is cancelled only after the send, unlike in ExitRoomDialogListener.
        if (this.activity.competitionManager.countdownTask != null) {
            this.activity.competitionManager.countdownTask.cancel();
            this.activity.competitionManager.countdownTask = null;
        }
        // State is set after all three timers are gone.
        this.activity.competitionManager.state = 10;
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(424);
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundManager.playMusic(R.raw.game, true);
    }
}
