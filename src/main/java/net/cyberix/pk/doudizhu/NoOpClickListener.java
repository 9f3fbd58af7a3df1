/*
 * Dialog button handler with an empty body. Clicking runs no game code, and the stored activity is
 * never read.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	NoOpClickListener(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
