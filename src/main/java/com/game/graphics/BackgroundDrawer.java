/*
 * Draws the table background as one Sprite sized 480 by 320 and stretched by GameConfig's
 * selectedIndex and maxCount; nothing shows until setBackgroundImage sets the image id.
 */
package com.game.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.drateria.util.GameConfig;

import net.cyberix.pk.doudizhu.R;

public final class BackgroundDrawer {
    private Sprite background;
    private Context context;

    public BackgroundDrawer(Context context) {
        this.context = context;
        if(this.background == null) {
            this.background = new Sprite();
            this.background.width = 480;
            this.background.height = 320;
            // Example: selectedIndex 960 gives scaleX 2.0, so the 480-wide sprite draws 960 wide;
            // the float cast keeps fractions.
            this.background.scaleX = ((float)GameConfig.selectedIndex / 480);
            this.background.scaleY = ((float)GameConfig.maxCount / 320);
        }
    }

    public final void setBackgroundImage() {
        this.background.imageId = R.drawable.gamebg;
    }

    public final void draw(Canvas canvas) {
        if(this.background != null) {
            this.background.draw(canvas);
        }
    }
}
