/*
 * Leaves a game for the hall and starts the exit flow. The order is: send the exit packet, release
 * and clear gameView, post message 2 and play the game track. Then the SessionManager session id
 * is reset to "0000000000" and GameExitHandler starts with this activity and mainHandler.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.dialog.GameExitHandler;
import net.cyberix.pk.manager.SessionManager;
import net.cyberix.pk.util.AppLog;

final class ExitGameToLobbyListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitGameToLobbyListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // gameView must be non-null. The exit packet carries the login token.
        byte[] data = PacketCodec.buildExitPacket(this.activity.player.token);
        this.activity.sendData(data);
        AppLog.log("退出游戏到大厅1111!");
        // player must be non-null too, since its token was read above without a check.
        this.activity.gameView.release();
        this.activity.gameView = null;
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
        // The session id is set before GameExitHandler.start, which runs last.
        SessionManager.getInstance().setSessionId("0000000000");
        GameExitHandler.getInstance(this.activity, PhoneMajiongActivity.mainHandler).start();
    }
}
