/*
 * Applies countdown messages on the handler's thread: message 1 shows the manager's current
 * countdown in its dialog, and message 2 dismisses the dialog.
 */
package com.game.graphics;

import android.os.Handler;
import android.os.Message;

/** 倒计时消息处理 */
final class CountdownHandler extends Handler {
	final CountdownManager owner;

	CountdownHandler(CountdownManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			owner.dialog.setTimeText(owner.countdown);
			break;
		case 2:
			owner.dialog.dismiss();
			break;
		}
	}
}
