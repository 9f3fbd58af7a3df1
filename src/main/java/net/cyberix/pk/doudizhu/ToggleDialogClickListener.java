/*
 * Click handler that refreshes the safe box manager's view and then shows it. With no
 * safeBoxManager the click does nothing.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;

final class ToggleDialogClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    ToggleDialogClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.safeBoxManager != null) {
            this.activity.safeBoxManager.refreshView();
            this.activity.safeBoxManager.show();
            return;
        }
    }
}
