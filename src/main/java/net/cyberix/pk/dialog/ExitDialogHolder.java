package net.cyberix.pk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Popup of the room overlay's quick item button, shown centred over the activity.
 */
public final class ExitDialogHolder {
	private static ExitDialogHolder instance;
	private final PopupWindow popup;
	private final View anchor;

	private ExitDialogHolder(Context context) {
		popup = new PopupWindow(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
	}

	/** Made on the first call with a context; later calls return it. */
	public static synchronized ExitDialogHolder getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ExitDialogHolder(context);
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

	public void hide() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
