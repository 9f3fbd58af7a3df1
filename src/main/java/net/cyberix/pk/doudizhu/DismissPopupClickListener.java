/*
 * Click handler that dismisses the activity's tuiguangPopup when that field is non-null. A null
 * popup makes the click a no-op.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    DismissPopupClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.tuiguangPopup != null) {
            this.activity.tuiguangPopup.dismiss();
        }
    }
}
