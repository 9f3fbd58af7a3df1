/*
 * Data holder for one pack grid cell: PackGridAdapter shows note as the icon and genre followed by
 * title as the label.
 */
package com.drateria.pack;

import android.graphics.Bitmap;

public final class PackItem {
    public short mainTitle = (short) 0;
    public String genre = "";
    public int title = 0;
    public Bitmap note = null;
}
