/*
 * Dialog handler that leaves the game screen. It dismisses the dialog, releases and clears
 * gameView if one exists, posts message 2 to mainHandler and plays the game music track.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class ExitGameDismissAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitGameDismissAltListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Nulling the field after release makes later null checks treat the view as gone.
        // mainHandler below is used unchecked and must be set.
        if (this.activity.gameView != null) {
            this.activity.gameView.release();
            this.activity.gameView = null;
        }
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
