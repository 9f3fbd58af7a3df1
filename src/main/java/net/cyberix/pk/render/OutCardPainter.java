/*
 * Draws the cards just played by three seats, in rows centred at half, a quarter and three
 * quarters of the screen width. The constructor copies sizes and offsets from CardConfig. Callers
 * set each seat's list, call layoutCards for that seat to recompute its starting X, then call
 * drawOutcards. drawCard layers one card from a base image, face image, suit mark and, outside
 * GAMEDDZ, a frame. An exception while drawing is logged and ends that call.
 */
package net.cyberix.pk.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;

/**
 * 用来渲染出牌区
 *
 */
public final class OutCardPainter {

	private DeskInfo deskInfo;
	private Resources resources;
	private ArrayList bottomCards = new ArrayList();
	private ArrayList leftCards = new ArrayList();
	private ArrayList rightCards = new ArrayList();
	public int cardSpacing = 0;
	private CardConfig cardConfig;
	private Paint paint = null;
	public int cardWidth = 0;
	public int cardHeight = 0;
	private int leftX = 0;
	private int bottomX = 0;
	private int rightX = 0;
	private int sideY = 0;
	public int markOffsetX = 0;
	public int markOffsetY = 0;
	private int markWidth = 0;
	private int tagHeight8 = 0;
	private int tagHeight4 = 0;
	private int tagHeight2 = 0;
	private int markHeight = 0;
	private int bottomY = 0;
	public int cardDrawWidth = 0;
	public int cardDrawHeight = 0;
	private Rect rect;

	public OutCardPainter(Context ctx, DeskInfo deskInfo) {
		this.deskInfo = deskInfo;
		resources = ctx.getResources();
		cardConfig = new CardConfig(ctx);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		cardWidth = cardConfig.cardWidth;
		cardHeight = cardConfig.cardHeight;
		sideY = cardConfig.outCardSideY;
		bottomY = cardConfig.outCardBottomY;
		cardDrawWidth = cardConfig.cardDrawWidth;
		cardDrawHeight = cardConfig.cardDrawHeight;
		cardSpacing = cardConfig.cardSpacing;
		markOffsetX = cardConfig.markOffsetX;
		markOffsetY = cardConfig.markOffsetY;
		markWidth = cardConfig.markWidth;
		tagHeight8 = cardConfig.tagHeight8;
		tagHeight4 = cardConfig.tagHeight4;
		tagHeight2 = cardConfig.tagHeight2;
		markHeight = cardConfig.markHeight;
	}

	public final void setBottomCards(ArrayList bottomCards) {
		this.bottomCards = bottomCards;
	}

	public final void setLeftCards(ArrayList leftCards) {
		this.leftCards = leftCards;
	}

	public final void setRightCards(ArrayList rightCards) {
		this.rightCards = rightCards;
	}

	/**
	 * Seats 0, 1 and 2 set the bottom, left and right X; other values change nothing. Call after
	 * the matching setter, since X depends on list size. Rows of two or three cards centre on half
	 * the card width, others on half the spacing, then shift left by (size / 2) * spacing. With
	 * screenWidth 800, cardDrawWidth 60 and spacing 20, three bottom cards give (400 - 30) - 20 =
	 * 350, four give (400 - 10) - 40 = 350.
	 */
	public final void layoutCards(byte userRole) {
		switch (userRole) {
			case 0:
				// 0号出牌区卡牌X
				if (bottomCards.size() / 2 == 1)
					bottomX = (cardConfig.screenWidth / 2 - cardDrawWidth / 2)
							- bottomCards.size() / 2 * cardSpacing;
				else
					bottomX = (cardConfig.screenWidth / 2 - cardSpacing / 2)
							- bottomCards.size() / 2 * cardSpacing;
				break;
			case 1:
				// 1号出牌区卡牌X
				if (leftCards.size() / 2 == 1)
					leftX = (cardConfig.screenWidth / 4 - cardDrawWidth / 2)
							- leftCards.size() / 2 * cardSpacing;
				else
					leftX = (cardConfig.screenWidth / 4 - cardSpacing / 2)
							- leftCards.size() / 2 * cardSpacing;
				break;
			case 2:
				// 2号出牌区卡牌X
				if (rightCards.size() / 2 == 1)
					rightX = (cardConfig.screenWidth / 4 * 3 - cardDrawWidth / 2)
							-  rightCards.size() / 2 * cardSpacing;
				else
					rightX = (cardConfig.screenWidth / 4 * 3 - cardSpacing / 2)
							- rightCards.size() / 2 * cardSpacing;
				break;
		}
	}

	public final void drawOutcards(Canvas canvas) {
		// One try covers all three loops, so a failing card skips every card drawn after it; the
		// bottom row paints last.
		try {
			for (int i = 0; i < rightCards.size(); i++) {
				drawCard(canvas, rightCards, i, rightX, sideY);
			}
			for (int i = 0; i < leftCards.size(); i++) {
				drawCard(canvas, leftCards, i, leftX, sideY);
			}
			for (int i = 0; i < bottomCards.size(); i++) {
				drawCard(canvas, bottomCards, i, bottomX, bottomY);
			}
		} catch (Exception e) {
			AppLog.log("showOutcard....." + e.toString());
		}
	}

	/**
	 * Draws the back, then the face image, then the mark, then the cyberix highlight.
	 */
	public final void drawCard(Canvas canvas, ArrayList cards, int i, int beginX, int sideY) {
		Bitmap numBitmap = null;
		rect = new Rect(i * cardSpacing + beginX, sideY, i * cardSpacing + beginX
				+ cardDrawWidth, cardDrawHeight + sideY);
		// 牌背
		canvas.drawBitmap(deskInfo.frontBitmap, null, rect, paint);
		// 出王牌
		if (((Card)cards.get(i)).getSuit() == 0) {
			if (((Card)cards.get(i)).getRank() == 13) {
				numBitmap = deskInfo.bkingBitmap16;
			}
			if (((Card)cards.get(i)).getRank() == 14) {
				numBitmap = deskInfo.bkingBitmap17;
			}
			// 无赖斗地主赖子
			if (GameConfig.gameType == GameType.GAMEWULAIDDZ){
			if (((Card)cards.get(i)).getRank() == 15) {
				numBitmap = deskInfo.zhongBitmap;
			}
			}
			// Half the card width and 1.3 times its height, inset 5 px, so a 40 x 50 card gives a
			// 20 x 65 rect.
			rect = new Rect(i * cardSpacing + beginX + 5, sideY + 5, i
					* cardSpacing + beginX + 5 + (cardWidth / 2), sideY + 5
					+ (cardHeight * 13) / 10);
			canvas.drawBitmap(
							BitmapLoader.load(resources,
									((Card)cards.get(i)).getResId()), null, rect, paint);

			// Here the mark is drawn after the face image, two thirds of markOffsetY below the
			// top.
			rect = new Rect(i * cardSpacing + beginX + markOffsetX, sideY
					+ (markOffsetY * 2) / 3, i * cardSpacing + beginX
					+ markOffsetX + markWidth, sideY + (markOffsetY * 2) / 3
					+ markHeight);
			canvas.drawBitmap(numBitmap, null, rect, paint);
		}
		// 出正常的牌
		else {
			// Suits 1, 2, 4 and 8 each draw their own mark; suit 1 uses markHeight at four fifths
			// of the offset, the others their tag height. Any other suit draws no mark.
			if (((Card)cards.get(i)).getSuit() == 1) {
				rect = new Rect(i * cardSpacing + beginX + markOffsetX, sideY
						+ (markOffsetY * 4) / 5, i * cardSpacing + beginX
						+ markOffsetX + markWidth, sideY + (markOffsetY * 4)
						/ 5 + markHeight);
				canvas.drawBitmap(deskInfo.fBitmap, null, rect, paint);
			}
			else if (((Card)cards.get(i)).getSuit() == 2) {
				rect = new Rect(i * cardSpacing + beginX + markOffsetX, sideY
						+ markOffsetY, i * cardSpacing + beginX + markOffsetX
						+ markWidth, sideY + markOffsetY + tagHeight2);
				canvas.drawBitmap(deskInfo.mBitmap, null, rect, paint);
			}
			else if (((Card)cards.get(i)).getSuit() == 4) {
				rect = new Rect(i * cardSpacing + beginX + markOffsetX, sideY
						+ markOffsetY, i * cardSpacing + beginX + markOffsetX
						+ markWidth, sideY + markOffsetY + tagHeight4);
				canvas.drawBitmap(deskInfo.hBitmap, null, rect, paint);
			} else if (((Card)cards.get(i)).getSuit() == 8) {
				rect = new Rect(i * cardSpacing + beginX + markOffsetX, sideY
						+ markOffsetY, i * cardSpacing + beginX + markOffsetX
						+ markWidth, sideY + markOffsetY + tagHeight8);
				canvas.drawBitmap(deskInfo.bBitmap, null, rect, paint);
			}
			// Drawn after the mark at full card size, so it covers the mark where they overlap.
			rect = new Rect(i * cardSpacing + beginX + 5, sideY + 5, i
					* cardSpacing + beginX + 5 + cardWidth, sideY + 5
					+ cardHeight);
			canvas.drawBitmap(
							BitmapLoader.load(resources,
									((Card)cards.get(i)).getResId()), null, rect, paint);
		}
		// 标记赖子牌
		if (GameConfig.gameType != GameType.GAMEDDZ) {
			// Outside GAMEDDZ, a card matching the rank of deskInfo's card, or of rank 15, gets a
			// frame over its whole slot.
			if (((Card)cards.get(i)).getRank() == deskInfo.cyberixCard.getRank()
					|| ((Card)cards.get(i)).getRank() == 15) {
				rect = new Rect(i * cardSpacing + beginX, sideY, i * cardSpacing
						+ beginX + cardDrawWidth, cardDrawHeight + sideY);
				canvas.drawBitmap(deskInfo.cyberixKuangBitmap, null, rect, paint);
			}
		}
	}
}
