/*
 * Draws a number from digit bitmaps placed after a sign image. A positive sign selects image 20
 * and digit images 0 to 9, a negative sign selects image 21 and digit images 10 to 19, and a zero
 * sign draws nothing. The magnitude comes in value and the sign separately.
 */
package net.cyberix.pk.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.doudizhu.R;

/**
 * 分数绘制器 - 用数字位图拼合绘制带正负号的数值
 */
public final class ScoreDrawer {

    private Resources resources;
    private CardConfig layout;

    public ScoreDrawer(Context context) {
        resources = context.getResources();
        layout = new CardConfig(context);
    }

    /**
     * Maps an index from 0 to 21 to a drawable and loads it; the table is rebuilt on every call,
     * and an index outside it throws.
     */
    private Bitmap digitBitmap(int digit) {
        int[] digitIds = {
                R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4,
                R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9,
                R.drawable.n10, R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14,
                R.drawable.n15, R.drawable.n16, R.drawable.n17, R.drawable.n18, R.drawable.n19,
                R.drawable.n20, R.drawable.n21
        };
        return BitmapLoader.load(resources, digitIds[digit]);
    }

    /**
     * A value of 0 produces no digits, so only the sign image is drawn.
     */
    public final void drawNumber(Canvas canvas, long value, int x, int y, long sign) {
        if (sign > 0) {
            Rect rect = new Rect(x, y, x + layout.digitWidth, y + layout.digitHeight);
            canvas.drawBitmap(digitBitmap(20), null, rect, null);
            ArrayList digits = new ArrayList();
            // Digits are collected least significant first; the loop below reads them from the
            // end, so the most significant digit is drawn first.
            while (value != 0) {
                int digit = (int) (value % 10);
                value /= 10;
                digits.add(Integer.valueOf(digit));
            }
            // Digits overlap, each advancing two thirds of digitWidth after the sign. For value
            // 305 and digitWidth 30: 3 is drawn at x + 20, 0 at x + 40, and 5 at x + 60.
            for (int i = digits.size(); i > 0; i--) {
                Rect r = new Rect(
                    x + (digits.size() + 1 - i) * (layout.digitWidth * 2) / 3, y,
                    x + (digits.size() + 1 - i) * (layout.digitWidth * 2) / 3 + layout.digitWidth, y + layout.digitHeight
                );
                canvas.drawBitmap(digitBitmap(((Integer) digits.get(i - 1)).intValue()), null, r, null);
            }
        } else if (sign < 0) {
            Rect rect = new Rect(x, y, x + layout.digitWidth, y + layout.digitHeight);
            canvas.drawBitmap(digitBitmap(21), null, rect, null);
            ArrayList digits = new ArrayList();
            while (value != 0) {
                int digit = (int) (value % 10);
                value /= 10;
                digits.add(Integer.valueOf(digit));
            }
            for (int i = digits.size(); i > 0; i--) {
                Rect r = new Rect(
                    x + (digits.size() + 1 - i) * (layout.digitWidth * 2) / 3, y,
                    x + (digits.size() + 1 - i) * (layout.digitWidth * 2) / 3 + layout.digitWidth, y + layout.digitHeight
                );
                // Same layout as the positive branch, with each digit offset by 10 to use the
                // second set of images.
                canvas.drawBitmap(digitBitmap(((Integer) digits.get(i - 1)).intValue() + 10), null, r, null);
            }
        }
    }

}
