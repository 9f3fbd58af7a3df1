/*
 * Click handler that dismisses its score popup's window when pressed, skipping a null window.
 */
package com.game.graphics;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ScorePopup owner;

	CloseClickListener(ScorePopup scorePopup) {
		owner = scorePopup;
	}

	@Override
	public final void onClick(View v) {

		if (owner.popup != null) {
			owner.popup.dismiss();
		}
	}

}
