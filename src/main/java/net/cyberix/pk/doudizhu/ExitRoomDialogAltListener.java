/*
 * Dialog handler for quitting a match through the competition manager. It stops the match and
 * reduce timers, sends a message built by PacketBuilder.buildMatchStartMsg and then stops
 * leftTimer. Afterwards it sets clientState to 10, posts 424 and then 2 to mainHandler and plays
 * the game track.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import com.drateria.protocol.PacketBuilder;
import net.cyberix.pk.util.AppLog;

final class ExitRoomDialogAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitRoomDialogAltListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // competitionManager and its loginInfo must be non-null. Heartbeat and poll are stopped
        // before sending.
        if (this.activity.competitionManager.matchTask != null) {
            this.activity.competitionManager.matchTask.cancelTimer();
            this.activity.competitionManager.matchTask = null;
        }
        if (this.activity.competitionManager.reduceTimer != null) {
            this.activity.competitionManager.reduceTimer.cancelTimer();
            this.activity.competitionManager.reduceTimer = null;
        }
        // Every argument is read straight from competitionManager. The bytes go out through
        // competitionManager.sendBytes rather than the activity's sendData.
        byte[] data = PacketBuilder.buildMatchStartMsg(this.activity.competitionManager.loginInfo.score, this.activity.competitionManager.gameId, this.activity.competitionManager.matchId, this.activity.competitionManager.matchIndex);
        this.activity.competitionManager.sendBytes(data);
        AppLog.log("退出整个程序!");
        // Unlike the two timers above, leftTimer is cancelled only after the message has been
        // sent. Each cancelled timer field is nulled, so a later null check sees it as stopped.
        if (this.activity.competitionManager.leftTimer != null) {
            this.activity.competitionManager.leftTimer.cancelTimer();
            this.activity.competitionManager.leftTimer = null;
        }
        // The state change and both handler messages happen after the send, with 424 queued ahead
        // of 2.
        this.activity.competitionManager.clientState = 10;
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(424);
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
