package net.cyberix.pk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Popup of the desk's pack (item) button, shown centred over the activity.
 */
public final class ChatDialogHolder {
	private static ChatDialogHolder instance;
	private final PopupWindow popup;
	private final View anchor;

	private ChatDialogHolder(Context context) {
		popup = new PopupWindow(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
	}

	/** Made on the first call with a context; later calls return it. */
	public static synchronized ChatDialogHolder getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ChatDialogHolder(context);
		}
		return instance;
	}

	public static synchronized void reset() {
		if (instance != null && instance.popup.isShowing()) {
			instance.popup.dismiss();
		}
		instance = null;
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public View getAnchor() {
		return anchor;
	}
}
