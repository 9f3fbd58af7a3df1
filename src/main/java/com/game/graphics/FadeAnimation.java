/*
 * Plays a 26-frame float-up-and-fade for a sprite or for a line of text, one step per draw call.
 * Both methods share the frame, alpha and offset counters, so only one effect can run on an
 * instance at a time. On the 27th call everything resets, the active flags and visible are
 * cleared, and nothing is drawn.
 */
package com.game.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateria.util.GameConfig;

/**渐隐动画**/
public final class FadeAnimation {
	private int frame = 0;
	private int alpha = 255;
	private int offset = 0;

	public boolean textActive = false;
	public boolean spriteActive = false;
	/** Set by the lobby desk to show a tip; cleared with the others when the fade ends. */
	public boolean visible = false;

	public final void drawSprite(Canvas canvas, Sprite sprite, int x, int y,
			Paint paint) {
		this.frame += 1;
		if (this.frame > 26) {
			this.spriteActive = false;
			this.visible = false;
			this.frame = 0;
			this.alpha = 255;
			this.offset = 0;
			return;
		}
		if (this.offset < 100)
			this.offset += 4;
		if (this.alpha > 0)
			this.alpha -= 8;
		if (this.alpha < 0)
			this.alpha = 0;
		paint.setAlpha(this.alpha);

		sprite.x = (short) x;
		sprite.y = (short) y;
		// The sprite rises 4 per frame up to 100 while alpha drops 8 per frame, ending at 255 - 8
		// × 26 = 47.
		sprite.offsetY = (short) -this.offset;
		sprite.draw(canvas);
		sprite.offsetY = 0;
		sprite.x = 0;
		sprite.y = 0;
	}

	public final void drawText(Canvas canvas, String text, int x, int y,
			Paint paint) {
		
		// Shifts left 23 scaled pixels for every two characters, e.g. 46 pixels for a 4-character
		// text at scale 1.
		x = (int) (x - (text.length() / 2) * 23 * GameConfig.touchStartX);

		this.frame += 1;
		if (this.frame > 26) {
			this.textActive = false;
			this.visible = false;
			this.frame = 0;
			this.alpha = 255;
			this.offset = 0;
			return;
		}
		// The text rises 7 per frame until it passes 160 (161 after 23 frames); alpha falls 10 per
		// frame and is clamped to 0 on frame 26.
		if (this.offset < 160)
			this.offset += 7;
		if (this.alpha > 0)
			this.alpha -= 10;
		if (this.alpha < 0)
			this.alpha = 0;
		paint.setAlpha(this.alpha);
		canvas.drawText(text, x, y - this.offset, paint);
	}
}
