package net.cyberix.pk.dialog;

import android.content.Context;

/**
 * Popup of the desk's pack (item) button, shown centred over the activity.
 */
public final class ChatDialogHolder extends PopupHolder {
	private static ChatDialogHolder instance;
	private static Context last;

	private ChatDialogHolder(Context context) {
		super(context);
	}

	/** Made on the first call with a context, and again after a reset with the last context given; later calls return it. */
	public static synchronized ChatDialogHolder getInstance(Context context) {
		last = context != null ? context : last;
		if (instance == null && last != null) {
			instance = new ChatDialogHolder(last);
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
