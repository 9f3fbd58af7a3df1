/*
 * Draws an animated three-image alarm icon over the left and/or right side when isAlarmOn and the
 * matching side flag are set. Position and size come from dimension resources scaled by GameConfig
 * factors once at construction; each draw that shows the icon moves one shared frame counter
 * through 0, 1, 2.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.drateria.util.GameConfig;

import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.util.AppLog;

public final class AlarmDrawer {
    public boolean showLeft = false;
    public boolean showRight = false;
    public boolean isAlarmOn = false;
    /**
     * Shared by both sides, so they animate in step; kept between 0 and 2.
     */
    private int frameIndex = 0;
    Context context;
    private int leftX;
    private int height;
    private int width;
    private int rightX;
    private int topY;

    public AlarmDrawer(Context context) {
        this.context = context;
        Resources resources = this.context.getResources();
        this.leftX = (int)(resources.getDimension(R.dimen.alarm_left1) * GameConfig.touchStartX);
        this.rightX = (int)(resources.getDimension(R.dimen.alarm_left2) * GameConfig.touchStartX);
        this.topY = (int)(resources.getDimension(R.dimen.alarm_top) * GameConfig.touchStartY);
        this.width = (int)(resources.getDimension(R.dimen.Alarm_Width) * GameConfig.touchStartX);
        this.height = (int)(resources.getDimension(R.dimen.Alarm_Height) * GameConfig.touchStartY);
    }

    public final void draw(Canvas canvas) {
        try {
            int imageId = 0;
            if (this.isAlarmOn && (this.showLeft || this.showRight)) {
                if (this.frameIndex % 3 == 0) {
                    imageId = R.drawable.baojin_01;
                }
                else if (this.frameIndex % 3 == 1) {
                    imageId = R.drawable.baojin_02;
                }
                else if (this.frameIndex % 3 == 2) {
                    imageId = R.drawable.baojin_03;
                }

                // One Rect is reused: it is reset before each side's draw, and both sides share
                // topY, width and height, so only the x differs.
                Rect topRect = new Rect();
                if (this.showLeft) {
                    topRect.set(this.leftX, this.topY, this.leftX + this.width, this.topY + this.height);
                    canvas.drawBitmap(BitmapCache.getInstance().getBitmap(imageId), null, topRect, null);
                }
                if (this.showRight) {
                    topRect.set(this.rightX, this.topY, this.rightX + this.width, this.topY + this.height);
                    canvas.drawBitmap(BitmapCache.getInstance().getBitmap(imageId), null, topRect, null);
                }
// 切换到下一张图
                ++this.frameIndex;
                if (this.frameIndex > 2) {
                    this.frameIndex = 0;
                }
            }
        }
        catch(Exception e) {
            // Any exception is logged and that frame's icon is skipped.
            AppLog.log("GameDeskDraw.....drawBaojing");
        }
    }
}
