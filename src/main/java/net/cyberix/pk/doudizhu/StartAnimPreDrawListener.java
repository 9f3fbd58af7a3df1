/*
 * Pre-draw hook that starts loginAnim1Drawable each time the view tree is about to draw, and
 * returns true so drawing goes ahead.
 */
package net.cyberix.pk.doudizhu;

import android.view.ViewTreeObserver;

final class StartAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final PhoneMajiongActivity activity;
	
	StartAnimPreDrawListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreDraw() {
		activity.loginAnim1Drawable.start();
		return true;
	}
}
