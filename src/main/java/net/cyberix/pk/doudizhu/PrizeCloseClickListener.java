/*
 * Close-button handler for PrizeDialog. It dismisses the dialog, shuts down any competition
 * through the activity (popups, timer and game client) and then posts messages 424 and 2 to the
 * main handler.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;

final class PrizeCloseClickListener implements View.OnClickListener
{
	final PrizeDialog dialog;
	
	PrizeCloseClickListener(PrizeDialog daymatchPrizeDialog)
	{
		super();
		this.dialog = daymatchPrizeDialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		// Stops the competition manager, cancels its task and sets clientState 10. Message 424 and then
		// message 2 are posted in every case.
		if (this.dialog.activity.competitionManager != null) {
			if (this.dialog.activity.zhanjiPopup != null && this.dialog.activity.zhanjiPopup.isShowing()) {
				this.dialog.activity.zhanjiPopup.dismiss();
			}
			if (this.dialog.activity.competitionManager != null) {
				this.dialog.activity.competitionManager.dismissAllPopups();
				// leftTimer is cancelled and then nulled, and gameClient is released and then
				// nulled, so a later click passes their null checks without acting on them a
				// second time.
				if (this.dialog.activity.competitionManager.leftTimer != null) {
					this.dialog.activity.competitionManager.leftTimer.cancelTimer();
					this.dialog.activity.competitionManager.leftTimer = null;
				}
				// clientState is set to 10 before the game client is released.
				this.dialog.activity.competitionManager.clientState = 10;
				if (this.dialog.activity.competitionManager.gameClient != null) {
					this.dialog.activity.competitionManager.gameClient.release();
					this.dialog.activity.competitionManager.gameClient = null;
				}
			}
			this.dialog.activity.competitionManager.clientState = 10;
		}
		PhoneMajiongActivity.mainHandler.sendEmptyMessage(424);
		PhoneMajiongActivity.mainHandler.sendEmptyMessage(2);
	}
}
