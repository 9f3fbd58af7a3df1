/*
 * Handles the confirm button of the match-cancel dialog. It closes the zhanji popup and all
 * competition popups, then releases and drops the match game client. Finally it posts an empty
 * message with what 2 to PhoneMajiongActivity.mainHandler and resets the client state.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

final class MatchCancelOkListener implements DialogInterface.OnClickListener {

	final PhoneMajiongHandler handler;
	
	MatchCancelOkListener(PhoneMajiongHandler handler){
		this.handler = handler;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(handler.activity.zhanjiPopup != null && handler.activity.zhanjiPopup.isShowing())
			handler.activity.zhanjiPopup.dismiss();
		
		handler.activity.competitionManager.dismissAllPopups();
		if (handler.activity.competitionManager.gameClient != null) {
			handler.activity.competitionManager.gameClient.release();
			// Clearing the field lets a later 421 message in the handler build a fresh GameView.
			handler.activity.competitionManager.gameClient = null;				
		}
		
		PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
		PhoneMajiongActivity.resetClientState(handler.activity);					
		
		
	}

}
