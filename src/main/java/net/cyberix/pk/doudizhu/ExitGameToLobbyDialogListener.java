/*
 * Dialog handler that leaves a game for the hall. It sends the exit packet with the player's
 * token, releases and clears gameView, posts message 2 to mainHandler and plays the game track. It
 * leaves the session id and GameExitHandler untouched.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;
import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.util.AppLog;

final class ExitGameToLobbyDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitGameToLobbyDialogListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // gameView must be non-null. The packet carries the login token.
        byte[] data = PacketCodec.buildExitPacket(this.activity.player.token);
        // player is dereferenced without a check, so this handler must only be attached while a
        // player exists.
        this.activity.sendData(data);
        AppLog.log("退出游戏到大厅1111!");
        this.activity.gameView.release();
        this.activity.gameView = null;
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
