/*
 * Dialog button handler that releases the current game view and then posts message 2 to the
 * activity's main handler. The packet it holds is read only for the log line.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.AppLog;

final class CloseGameClickListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	private final Packet message;
	
	CloseGameClickListener(PhoneMajiongActivity activity, Packet msg)
	{
		super();
		this.activity = activity;
		this.message = msg;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppLog.log("CloseGame! msg.valueA = " + message.valueA);
		// The null check lets a repeat click, or a view already released elsewhere, go straight to
		// posting message 2.
		if (activity.gameView != null) {
			activity.gameView.release();
			activity.gameView = null;
		}
		PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
	}
}
