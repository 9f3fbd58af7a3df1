/*
 * Dialog button handler that, through the owning PhoneMajiongHandler's activity, asks
 * competitionManager to dismiss its progress dialog. competitionManager must be non-null.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class HideTableListener implements DialogInterface.OnClickListener {
    final PhoneMajiongHandler owner;

    HideTableListener(PhoneMajiongHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.competitionManager.dismissProgressDialog();
    }
}
