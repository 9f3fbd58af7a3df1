package net.cyberix.pk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup shown centred over the activity (ChatDialogHolder, ExitDialogHolder).
 */
public class PopupHolder {
	private final PopupWindow popup;
	private final View anchor;

	PopupHolder(Context context) {
		popup = new PopupWindow(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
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
