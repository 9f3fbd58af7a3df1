/*
 * Answers the cancel button of the match reminder dialog by calling resendStartState on the
 * competition manager, and changes nothing else.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class MatchReminderCancelListener implements DialogInterface.OnClickListener {

	final PhoneMajiongHandler handler;
	
	MatchReminderCancelListener(PhoneMajiongHandler handler){
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		handler.activity.competitionManager.resendStartState();
	}

}
