/*
 * Handles taps on the apply list: saves the tapped row on DayMatchMain as a one-based cost, so row
 * 0 gives 1, then marks that row selected and sets the adapter again so the check images redraw.
 */
package com.drateria;

import android.view.View;
import android.widget.AdapterView;

final class ApplyItemClickListener implements AdapterView.OnItemClickListener {
	final DayMatchMain applyItemListener;
	ApplyItemClickListener(DayMatchMain main) {
		this.applyItemListener = main;
	}

	public final void onItemClick(AdapterView parent, View clickView, int index, long id) {
		applyItemListener.applyCost = (byte)(index + 1);

        applyItemListener.applyAdapter.setSelectedIndex(index);
        applyItemListener.applyList.setAdapter(applyItemListener.applyAdapter);

    }
}
