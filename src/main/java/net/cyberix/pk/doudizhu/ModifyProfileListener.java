/*
 * Positive "修改" button of the prompt BackButtonClickListener shows when tryAccountFlag is '1'. It
 * reaches the activity through that owner and opens the profile-modification screen.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class ModifyProfileListener implements DialogInterface.OnClickListener {
    final BackButtonClickListener owner;

    ModifyProfileListener(BackButtonClickListener handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // openModifyActivity is static and receives the activity explicitly.
        PhoneMajiongActivity.openModifyActivity(this.owner.activity);
    }
}
