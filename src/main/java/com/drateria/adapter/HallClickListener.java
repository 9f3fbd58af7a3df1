/*
 * Sends a hall-row click to the adapter's MatchHost with the position captured when this listener
 * was made; the host must already be set by setListener.
 */
package com.drateria.adapter;

import android.view.View;

final class HallClickListener implements View.OnClickListener {
    final HallMainAdapter hallListener;
    private final int position;

    HallClickListener(HallMainAdapter adapter, int position) {
        this.hallListener = adapter;
        this.position = position;
    }

    public final void onClick(View clickView) {
        hallListener.listener.onItemClicked(position);
    }
}
