package net.cyberix.pk.dialog;

import android.content.Context;

/**
 * Popup of the desk's pack (item) button, shown centred over the activity.
 */
public final class ChatDialogHolder extends PopupHolder {
	private static ChatDialogHolder instance;

	private ChatDialogHolder(Context context) {
		super(context);
	}

	/** Made on the first call with a context; later calls return it. */
	public static synchronized ChatDialogHolder getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ChatDialogHolder(context);
		}
		return instance;
	}

	public static synchronized void reset() {
		if (instance != null) {
			instance.hide();
		}
		instance = null;
	}
}
