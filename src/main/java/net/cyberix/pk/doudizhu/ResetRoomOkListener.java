/*
 * Dialog handler that resets match state. With a competitionManager present, it closes all its
 * popups, cancels and nulls leftTimer and sets clientState to 10. Then it posts 424, cancels the
 * match on the activity and posts 2.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class ResetRoomOkListener implements DialogInterface.OnClickListener {
    final PhoneMajiongHandler owner;

    ResetRoomOkListener(PhoneMajiongHandler handler) {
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
        // Runs whether or not competitionManager was null, with 424 queued before cancelMatch and
        // 2 after it.
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(424);
        this.owner.activity.cancelMatch();
        PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
    }
}
