/*
 * View click handler that closes the activity's zhanjiPopup when there is one; with no popup the
 * click does nothing.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	DismissDialogClickListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.zhanjiPopup != null) {
			activity.zhanjiPopup.dismiss();
		}
	}
}
