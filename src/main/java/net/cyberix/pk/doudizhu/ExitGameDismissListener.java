/*
 * Dialog handler that returns from a game view. It releases and clears gameView when present, then
 * dismisses the dialog, posts message 2 to mainHandler and restarts the game music track.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class ExitGameDismissListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitGameDismissListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Release happens before the dismiss here. A null gameView skips straight to the dismiss.
        if (this.activity.gameView != null) {
            this.activity.gameView.release();
            this.activity.gameView = null;
        }
        dialog.dismiss();
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
        this.activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
