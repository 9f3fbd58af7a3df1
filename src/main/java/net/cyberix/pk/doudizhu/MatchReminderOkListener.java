/*
 * Answers the confirm button of the match reminder dialog. It logs the client state, leaves the
 * current game for the hall, starts the match game, shows its client view and loops the game
 * music, which are the same steps as the handler's 410/3 branch.
 */
package net.cyberix.pk.doudizhu;

import android.content.DialogInterface;

import com.drateria.util.FileLogger;

final class MatchReminderOkListener implements DialogInterface.OnClickListener {

	final PhoneMajiongHandler handler;
	
	MatchReminderOkListener(PhoneMajiongHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 确认进入比赛		
		
		FileLogger.writeLog("aaaclientState = " + (int) handler.activity.clientState);
		
		handler.activity.exitGameToHall();
		handler.activity.competitionManager.startGame(handler.activity);
		handler.activity.setContentView(handler.activity.competitionManager.gameClient);					
		
		handler.activity.soundPlayer.playMusic(R.raw.game_g, true);
		
	}

}
