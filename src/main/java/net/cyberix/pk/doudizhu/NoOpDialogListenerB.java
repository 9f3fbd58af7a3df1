/*
 * Dialog click handler that performs no action. Its only state is the activity reference passed to
 * the constructor.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class NoOpDialogListenerB implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerB(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
