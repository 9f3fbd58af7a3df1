/*
 * Click handler that dismisses DayMatchMain's pack popup, which must be non-null when the click
 * arrives.
 */
package com.drateria;

import android.view.View;

final class PackCloseListener implements View.OnClickListener {
    final DayMatchMain packCloseListener;

    PackCloseListener(DayMatchMain main) {
        this.packCloseListener = main;
    }

    public final void onClick(View clickView) {
        packCloseListener.packPopup.dismiss();
    }
}
