package net.cyberix.pk.dialog;

import android.content.Context;

/**
 * Popup of the room overlay's quick item button, shown centred over the activity.
 */
public final class ExitDialogHolder extends PopupHolder {
	private static ExitDialogHolder instance;

	private ExitDialogHolder(Context context) {
		super(context);
	}

	/** Made on the first call with a context; later calls return it. */
	public static synchronized ExitDialogHolder getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ExitDialogHolder(context);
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
