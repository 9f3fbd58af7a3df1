/*
 * Dialog button handler with no behaviour. The held activity, the dialog and the button index are
 * all unused.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class NoOpDialogListenerD implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerD(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
