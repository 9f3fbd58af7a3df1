/*
 * Takes the player out of a running game and back to the hall. It sends the exit packet and
 * releases and clears gameView, then posts message 2 to mainHandler and plays the game track.
 * Finally it overwrites the SessionManager session id with "0000000000" and starts the
 * GameExitHandler built from this activity and mainHandler.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.dialog.GameExitHandler;
import net.cyberix.pk.manager.SessionManager;
import net.cyberix.pk.util.AppLog;

final class ExitGameToLobbyAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitGameToLobbyAltListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // gameView must be non-null. The packet carries the login token.
        byte[] data = PacketCodec.buildExitPacket(this.activity.player.token);
        this.activity.sendData(data);
        AppLog.log("退出游戏到大厅2222!");
        // player is also read without a null check, so both player and gameView must exist before
        // this runs.
        this.activity.gameView.release();
        this.activity.gameView = null;
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
        // The session id reset comes after the hall message is posted and right before
        // GameExitHandler.start, which is the last step.
        SessionManager.getInstance().setSessionId("0000000000");
        GameExitHandler.getInstance(this.activity, PhoneMajiongActivity.mainHandler).start();
    }
}
