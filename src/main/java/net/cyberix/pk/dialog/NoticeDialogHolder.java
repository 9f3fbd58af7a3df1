package net.cyberix.pk.dialog;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Notice popup of the lobby desk.
 */
public final class NoticeDialogHolder {
    private static NoticeDialogHolder instance;

    private final PopupWindow popup = new PopupWindow();

    private NoticeDialogHolder(Context context) {
        if (context != null) {
            popup.setContentView(new TextView(context));
            popup.setWidth(400);
            popup.setHeight(200);
        }
    }

    public static NoticeDialogHolder getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeDialogHolder(context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public PopupWindow getPopup() {
        return popup;
    }
}
