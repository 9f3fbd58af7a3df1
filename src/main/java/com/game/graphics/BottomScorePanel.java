/*
 * Draws the bottom-cards area: a sprite, the bottom cards through BottomCardsDrawer, and the base
 * and bottom score values as text. The text positions are read from dimension resources and scaled
 * by the screen factors once, in the constructor. setBottomCards copies the cards into the drawer
 * and switches it to mode 2; setBottomState sets any other mode.
 */
package com.game.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import com.lantafen.Card;
import com.drateria.util.FileLogger;
import com.drateria.util.GameConfig;
import net.cyberix.pk.doudizhu.R;

/**底牌**/
public final class BottomScorePanel {
	private Context context;
	public int baseScore = 100;
	public int bottomScore = 1;
	public int multiplier = 1;
	public Sprite sprite;
	private int baseScoreLeft;
	private int baseScoreTop;
	private int bottomScoreLeft;
	private int bottomScoreTop;
	private int multiplierLeft;
	private int multiplierTop;
	private Paint paint;
	private int textSize = 0;
	public BottomCardsDrawer bottomCards;

	public BottomScorePanel(Context context) {
		this.context = context;
		Resources resources = this.context.getResources();
		baseScoreLeft = (int) (resources.getDimension(R.dimen.match_baseScore_left) * GameConfig.touchStartX);
		baseScoreTop = (int) (resources.getDimension(R.dimen.match_baseScore_top) * GameConfig.touchStartY);
		bottomScoreLeft = (int) (resources.getDimension(R.dimen.match_bottomScore_left) * GameConfig.touchStartX);
		bottomScoreTop = (int) (resources.getDimension(R.dimen.match_bottomScore_top) * GameConfig.touchStartY);
		multiplierLeft = (int) (resources.getDimension(R.dimen.match_mutiple_left) * GameConfig.touchStartX);
		multiplierTop = (int) (resources.getDimension(R.dimen.match_mutiple_top) * GameConfig.touchStartY);
		if (sprite == null)
			sprite = new Sprite();
		if (bottomCards == null) {
			bottomCards = new BottomCardsDrawer(this.context);
			bottomCards.background.scaleX = GameConfig.touchStartX;
			bottomCards.background.scaleY = GameConfig.touchStartY;
		}
		
		paint = new Paint();
		textSize = 3;
		// Text size is 3 plus 27 scaled by touchStartX, e.g. 3 + 27 × 1.5 = 43.5, truncated to 43.
		textSize = (int) (textSize + 27.0F * GameConfig.touchStartX);
		paint.setTextSize(textSize);
		// -256 is 0xFFFFFF00, opaque yellow; flag 1 is Paint.ANTI_ALIAS_FLAG.
		paint.setColor(-256);
		paint.setFlags(1);
	}

	public final void setBottomState(int mode) {
		this.bottomCards.mode = mode;
	}

	public final void draw(Canvas canvas) {
		if (this.sprite != null){
			this.sprite.draw(canvas);
		}
		
		if (this.bottomCards != null){
			this.bottomCards.draw(canvas);
		}
			
		canvas.drawText("基数:" + this.baseScore, baseScoreLeft, baseScoreTop,
				this.paint);
		canvas.drawText("底分:" + this.bottomScore, bottomScoreLeft,
				bottomScoreTop, this.paint);
	}

	public final void setBottomCards(ArrayList list) {
		BottomCardsDrawer drawer = this.bottomCards;
		try {
			// The old cards are cleared first. If copying throws, for example on a null list or a
			// non-Card element, the error is logged and only the cards copied so far remain, but
			// mode is still set to 2.
			drawer.cards.clear();
			int size = list.size();
			int j = 0;
			while (j < size) {
				drawer.cards.add((Card) list.get(j));
				j += 1;
			}
		} catch (Exception e) {
			FileLogger.writeLog("Exception in BottomCards setBottomCard err: "
					+ e.toString());
		}
		this.bottomCards.mode = 2;
	}
}
