/*
 * Draws a small card panel: an info background, then, by mode, three face-down backs (mode 1) or
 * each card in the cards list face up on a front frame (mode 2); other modes show only the
 * background. Every rect is built from base dimensions, margins and a per-card spacing, then
 * multiplied by GameConfig's touchStartX and touchStartY at draw time. A failure while drawing is
 * logged and the rest of that frame's panel is skipped.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lantafen.Card;
import com.lantafen.CardResources;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.doudizhu.R;

public final class BottomCardsDrawer {
    private Context context;
    /**
     * Read only in mode 2; the capacity of 3 is no limit, and each extra card is placed one
     * spacing further right.
     */
    public List cards;
    private int marginLeft;
    private int marginTop;
    private int cardLeft;
    /**
     * 0 at start, which draws just the background.
     */
    public int mode;
    private int cardTop;
    private int spacing;
    public Sprite background;

    public BottomCardsDrawer(Context context) {
        this.cards = new ArrayList(3);
        this.mode = 0;
        this.context = context;
        Resources resources = this.context.getResources();
        this.cardLeft = ((int)resources.getDimension(R.dimen.match_bottom_card_bg_left));
        this.cardTop = ((int)resources.getDimension(R.dimen.match_bottom_card_bg_top));
        this.marginLeft = ((int)resources.getDimension(R.dimen.match_bottom_card_marginLeft));
        this.marginTop = ((int)resources.getDimension(R.dimen.match_bottom_card_marginTop));
        this.spacing = ((int)resources.getDimension(R.dimen.match_bottom_card_dis));
        if(this.background == null) {
            this.background = new Sprite();
        }

        this.background.imageId = R.drawable.info_bg;
        // Unscaled base values; Sprite.draw multiplies them by scaleX and scaleY, the same factors
        // the card rects use below.
        this.background.x = this.cardLeft;
        this.background.y = this.cardTop;
        this.background.scaleX = GameConfig.touchStartX;
        this.background.scaleY = GameConfig.touchStartY;
    }

    public final void draw(Canvas canvas) {
        try {
            Bitmap backBitmap;
            Rect rect;
            int index = 0;
            if(this.background != null) {
                this.background.draw(canvas);
            }

            if(1 == this.mode) {
                rect = new Rect();
                while(index < 3) {
                    backBitmap = BitmapCache.getInstance().getBitmap(R.drawable.back);
                    // Each back takes the back bitmap's own size, placed one spacing per index;
                    // for example cardLeft 10, marginLeft 5, spacing 20, index 2 and touchStartX
                    // 1.5 give a left edge of (10+5+40)*1.5 = 82.
                    rect.set(((int)(((float)(this.cardLeft + this.marginLeft + this.spacing * index)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop)) * GameConfig.touchStartY)), ((int)(((float)(this.marginLeft + this.spacing * index + this.cardLeft + backBitmap.getWidth())) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop + backBitmap.getHeight())) * GameConfig.touchStartY)));
                    canvas.drawBitmap(backBitmap, null, rect, null);
                    ++index;
                }
            }
            else if(2 == this.mode) {
                new Rect();
                int i;
                for(i = 0; i < this.cards.size(); ++i) {
                    // The front frame is a fixed 60 by 82 base box before scaling, whatever the
                    // card bitmap's size.
                    rect = new Rect(((int)(((float)(this.cardLeft + this.marginLeft + this.spacing * i)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop)) * GameConfig.touchStartY)), ((int)(((float)(this.cardLeft + this.marginLeft + 60 + this.spacing * i)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop + 82)) * GameConfig.touchStartY)));
                    canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.front), null, rect, null);
                    CardResources.getInstance();
                    // The face bitmap id is looked up from the Card through CardResources.
                    int cardResId = CardResources.getCardResId((Card)this.cards.get(i));
                    Bitmap cardBitmap = BitmapCache.getInstance().getBitmap(cardResId);
                    int rank = ((Card)this.cards.get(i)).getRank();
                    // Face rects are 4 base units narrower and 11 shorter than the face bitmap;
                    // ranks 17 and 18 are cut a further 26 units in height.
                    if(17 != rank && 18 != rank) {
                        rect.set(((int)(((float)(this.cardLeft + this.marginLeft + this.spacing * i)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop)) * GameConfig.touchStartY)), ((int)(((float)(this.marginLeft + this.spacing * i + this.cardLeft + cardBitmap.getWidth() - 4)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop + cardBitmap.getHeight() - 11)) * GameConfig.touchStartY)));
                    }
                    else {
                        rect.set(((int)(((float)(this.cardLeft + this.marginLeft + this.spacing * i)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop)) * GameConfig.touchStartY)), ((int)(((float)(this.marginLeft + this.spacing * i + this.cardLeft + cardBitmap.getWidth() - 4)) * GameConfig.touchStartX)), ((int)(((float)(this.marginTop + this.cardTop + cardBitmap.getHeight() - 11 - 26)) * GameConfig.touchStartY)));
                    }

                    canvas.drawBitmap(cardBitmap, null, rect, null);
                }
            }
        }
        catch(Exception e) {
            FileLogger.writeLog("Exception in BottomCards doDraw err: " + e.toString());
        }
    }
}
