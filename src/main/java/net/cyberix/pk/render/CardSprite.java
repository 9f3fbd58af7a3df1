/*
 * Mutable holder for one card's bitmap, selection flag, position, stacking order and size.
 */
package net.cyberix.pk.render;

import android.graphics.Bitmap;

/**
 * 这个类用来保存卡牌的精灵数据
 */
public final class CardSprite {
	 public boolean selected;
	 public Bitmap bitmap;
	 public  short posX;
	 public  short posY;
	 public  byte zIndex;
	 public  short width;
	 public  short height;
	 
}
