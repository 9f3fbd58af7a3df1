/*
 * Dialog handler that abandons a match room. If competitionManager exists, it dismisses its
 * popups, cancels and clears leftTimer and sets clientState to 10. It then always posts 424, calls
 * cancelMatch and posts 2 to mainHandler.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class ResetRoomAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongHandler owner;

    ResetRoomAltListener(PhoneMajiongHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.activity.competitionManager != null) {
            this.owner.activity.competitionManager.dismissAllPopups();
            if (this.owner.activity.competitionManager.leftTimer != null) {
                this.owner.activity.competitionManager.leftTimer.cancelTimer();
                this.owner.activity.competitionManager.leftTimer = null;
            }
            this.owner.activity.competitionManager.clientState = 10;
        }
        // These three steps run even when competitionManager is null. mainHandler is used
        // unchecked and must be set.
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(424);
        this.owner.activity.cancelMatch();
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
    }
}
