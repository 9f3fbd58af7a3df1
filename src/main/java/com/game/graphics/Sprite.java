/*
 * An image reference with position and scale, drawn through BitmapCache. draw maps x plus offsetX
 * and y plus offsetY through scaleX and scaleY; a width or height of 0 is filled from the bitmap's
 * own size on first draw and kept, and imageId 0 draws nothing.
 */
package com.game.graphics;

import android.graphics.Canvas;

public final class Sprite {
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean visible = false;
    public int imageId = 0;
    public float scale = 1f;
    public int width = 0;
    public int height = 0;
    public int frame = 0;
    public int extra = 0;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public int x;
    public int y;

    public Sprite() {
    }

    public Sprite(int x, int y, int imageId) {
        this.x = x;
        this.y = y;
        this.imageId = imageId;
    }

    public final void draw(Canvas canvas) {
        int drawHeight = 0;
        if(this.imageId != 0) {
            BitmapCache cache = BitmapCache.getInstance();
            int image = this.imageId;
            // Example: x 10, offsetX 5 and scaleX 2 give a left edge of 30.
            float left = ((float)(this.x + this.offsetX)) * this.scaleX;
            float top = ((float)(this.y + this.offsetY)) * this.scaleY;
            float widthScale = this.scaleX;
            int drawWidth;
            if(this.imageId == 0) {
                drawWidth = 0;
            } else {
                if(this.width == 0) {
                    // Once set, the cached size stays even if imageId later changes.
                    this.width = ((short)BitmapCache.getInstance().getWidth(this.imageId));
                }

                drawWidth = this.width;
            }

            int scaledWidth = ((int)(((float)drawWidth) * widthScale));
            float heightScale = this.scaleY;
            if(this.imageId != 0) {
                if(this.height == 0) {
                    this.height = ((short)BitmapCache.getInstance().getHeight(this.imageId));
                }

                drawHeight = this.height;
            }

            cache.drawBitmap(image, left, top, scaledWidth, (((int)(((float)drawHeight) * heightScale))), canvas);
        }
    }

    /** Draws the image id given instead of imageId, at the same place and size. */
    public final void drawImage(Canvas canvas, int id) {
        // If width or height was still 0, the size read from id stays after imageId is restored.
        int own = this.imageId;
        this.imageId = id;
        draw(canvas);
        this.imageId = own;
    }

    /** Draws the alternate image (extra), e.g. the landlord variant of an avatar. */
    public final void drawAlternate(Canvas canvas) {
        // With extra left at 0 nothing is drawn.
        drawImage(canvas, this.extra);
    }
}
