/*
 * Click handler that makes DayMatchMain's sort scroll view visible; this handler only ever shows
 * it.
 */
package com.drateria;

import android.view.View;

final class SortClickListener implements View.OnClickListener {
    final DayMatchMain sortClickListener;

    SortClickListener(DayMatchMain main) {
        this.sortClickListener = main;
    }

    public final void onClick(View clickView) {
        sortClickListener.sortScroll.setVisibility(View.VISIBLE);
    }
}
