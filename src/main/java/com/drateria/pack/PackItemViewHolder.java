/*
 * Caches a pack cell's icon and label views, so PackGridAdapter can reuse an inflated cell through
 * its tag without looking the views up again.
 */
package com.drateria.pack;

import android.widget.ImageView;
import android.widget.TextView;

public final class PackItemViewHolder {
    final PackGridAdapter adapter;
    public ImageView icon;
    public TextView numberText;

    public PackItemViewHolder(PackGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
