package com.lantafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.drateria.util.GameConfig;
import com.game.graphics.BitmapCache;

import java.util.ArrayList;

import net.cyberix.pk.doudizhu.R;

/**
 * The cards each seat played last: seat 0 (bottom), 1 (left) and 2 (right). A row is shown after
 * start(seat) and cleared when that seat's turn begins again (setAnimation) or on reset.
 * Positions are design units, scaled by GameConfig.touchStartX/Y at draw time.
 */
public final class CardAnimator {
	private static final int CARD_WIDTH = 60;
	private static final int CARD_HEIGHT = 82;
	private static final int SPACING = 25;
	private static final int[] CENTER_X = {640, 380, 900};
	private static final int[] TOP = {330, 200, 200};

	private final ArrayList[] rows = {new ArrayList(), new ArrayList(), new ArrayList()};
	private final boolean[] shown = new boolean[3];

	public CardAnimator(Context context) {
	}

	public final void playBottomCards(ArrayList cards) {
		rows[0] = new ArrayList(cards);
	}

	public final void playLeftCards(ArrayList cards) {
		rows[1] = new ArrayList(cards);
	}

	public final void playRightCards(ArrayList cards) {
		rows[2] = new ArrayList(cards);
	}

	public final void start(byte seat) {
		shown[seat] = true;
	}

	public final void setAnimation(int seat) {
		shown[seat] = false;
		rows[seat] = new ArrayList();
	}

	public final void reset() {
		for (int seat = 0; seat < 3; seat++) {
			setAnimation(seat);
		}
	}

	public final void draw(Canvas canvas) {
		BitmapCache cache = BitmapCache.getInstance();
		for (int seat = 0; seat < 3; seat++) {
			ArrayList row = rows[seat];
			if (!shown[seat] || row.isEmpty()) {
				continue;
			}
			// the row is centred on the seat's area
			int left = CENTER_X[seat] - (CARD_WIDTH + SPACING * (row.size() - 1)) / 2;
			for (int i = 0; i < row.size(); i++) {
				Card card = (Card) row.get(i);
				int x = left + SPACING * i;
				canvas.drawBitmap(cache.getBitmap(R.drawable.front), null, scaled(x, TOP[seat], CARD_WIDTH, CARD_HEIGHT), null);
				Bitmap face = cache.getBitmap(CardResources.getCardResId(card));
				// faces are drawn like the bottom cards: 4 narrower, 11 shorter, jokers 26 more
				int jokerCut = (17 == card.getRank() || 18 == card.getRank()) ? 26 : 0;
				canvas.drawBitmap(face, null, scaled(x, TOP[seat], face.getWidth() - 4, face.getHeight() - 11 - jokerCut), null);
			}
		}
	}

	private static Rect scaled(int x, int y, int width, int height) {
		return new Rect((int) (x * GameConfig.touchStartX), (int) (y * GameConfig.touchStartY),
				(int) ((x + width) * GameConfig.touchStartX), (int) ((y + height) * GameConfig.touchStartY));
	}
}
