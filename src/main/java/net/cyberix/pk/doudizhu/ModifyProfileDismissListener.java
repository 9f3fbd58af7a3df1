/*
 * Dialog button handler that opens the profile-modification screen through the static
 * PhoneMajiongActivity.openModifyActivity, passing the stored activity.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class ModifyProfileDismissListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ModifyProfileDismissListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhoneMajiongActivity.openModifyActivity(this.activity);
    }
}
