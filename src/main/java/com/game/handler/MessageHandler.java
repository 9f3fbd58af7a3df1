package com.game.handler;

import android.os.Handler;
import android.os.Message;

import net.cyberix.pk.util.BitmapLoader;

/**
 * Handles messages for a SafeBoxDialog. 3 dismisses the progress display, 1 shows savedMoney and 4
 * shows the text in obj as a toast. Other codes are ignored, and exceptions are discarded.
 */
final class MessageHandler extends Handler {
	final SafeBoxDialog owner;

	MessageHandler(SafeBoxDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			default:
				break;

			case 3:
				owner.dismissProgress();
				break;

			case 1:
				owner.moneyText.setText((new StringBuilder())
						.append(owner.savedMoney).toString());
				break;

			case 4:
				BitmapLoader.showMessage(owner.activity, (String) message.obj,
						0, false);
				break;
			}
		} catch (Exception e) {
		}
	}
}
