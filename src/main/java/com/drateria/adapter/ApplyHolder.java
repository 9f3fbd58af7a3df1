/*
 * Holds one apply row's check image and label for ApplyAdapter, plus the adapter that created it.
 */
package com.drateria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ApplyHolder {
    public ImageView checkImage;
    public TextView checkText;
    final ApplyAdapter holder;

    public ApplyHolder(ApplyAdapter adapter) {
        this.holder = adapter;
    }

}
