/*
 * Dialog button handler that only dismisses the dialog it was clicked in. onClick ignores both the
 * stored activity and the button index.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class DismissOnlyAltListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    DismissOnlyAltListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
