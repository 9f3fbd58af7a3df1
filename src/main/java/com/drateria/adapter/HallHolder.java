/*
 * Holds the title, text, apply image and state image of one hall row, plus the HallMainAdapter
 * that owns it.
 */
package com.drateria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class HallHolder {
    public TextView title;
    public TextView text;
    public ImageView apply;
    public ImageView state;
    final HallMainAdapter hall;

    public HallHolder(HallMainAdapter adapter) {
        this.hall = adapter;
    }
}
