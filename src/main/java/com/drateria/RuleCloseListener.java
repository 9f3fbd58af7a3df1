/*
 * Click handler that dismisses DayMatchMain's rule popup, and does nothing if that popup was never
 * created.
 */
package com.drateria;

import android.view.View;

final class RuleCloseListener implements View.OnClickListener {
    final DayMatchMain rulecloseListener;

    RuleCloseListener(DayMatchMain main) {
        this.rulecloseListener = main;
    }

    public final void onClick(View clickView) {
        if (rulecloseListener.rulePopup != null) {
            rulecloseListener.rulePopup.dismiss();
        }
    }
}
