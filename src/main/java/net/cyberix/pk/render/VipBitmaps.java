package net.cyberix.pk.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import net.cyberix.pk.doudizhu.R;

/**
 * VIP badges of the three seats: the badge animations (frames and FrameAnimation per level, made
 * by DeskDrawer on first use) and the 3 s info popup after a badge tap. Popups are drawn in design
 * units (the desk draws them under its scale matrix).
 */
public final class VipBitmaps {
	private static final int[] POPUPS = { R.drawable.vippop_1, R.drawable.vippop_2, R.drawable.vippop_3,
			R.drawable.vippop_4, R.drawable.vippop_5, R.drawable.vippop_6 };
	private static Resources resources;
	private static CardConfig layout;
	private static Bitmap[] popups = new Bitmap[6];

	public boolean selfVipShown, leftVipShown, rightVipShown;
	public long selfVipTime, leftVipTime, rightVipTime;
	public int[] vip1Frames, vip2Frames, vip3Frames, vip4Frames, vip5Frames, vip6Frames;
	public FrameAnimation vip1Animation, vip2Animation, vip3Animation, vip4Animation, vip5Animation,
			vip6Animation;

	public VipBitmaps(Context context) {
		resources = context.getResources();
		layout = new CardConfig(context);
	}

	private static Bitmap popup(byte vip) {
		if (popups[vip - 1] == null) {
			popups[vip - 1] = BitmapFactory.decodeResource(resources, POPUPS[vip - 1]);
		}
		return popups[vip - 1];
	}

	/** Above the own badge. */
	public static void drawSelfVip(Canvas canvas, byte vip) {
		Bitmap b = popup(vip);
		canvas.drawBitmap(b, layout.vipSelfX, layout.vipSelfY - 20 - b.getHeight(), null);
	}

	/** Right of the left seat's badge. */
	public static void drawLeftVip(Canvas canvas, byte vip) {
		canvas.drawBitmap(popup(vip), layout.vipLeftX + layout.vipWidth, layout.vipLeftY, null);
	}

	/** Left of the right seat's badge. */
	public static void drawRightVip(Canvas canvas, byte vip) {
		Bitmap b = popup(vip);
		canvas.drawBitmap(b, layout.vipRightX - b.getWidth(), layout.vipRightY, null);
	}

	public void release() {
		for (int i = 0; i < popups.length; i++) {
			if (popups[i] != null) {
				popups[i].recycle();
				popups[i] = null;
			}
		}
	}
}
