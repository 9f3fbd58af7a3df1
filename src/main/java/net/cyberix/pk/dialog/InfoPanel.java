package net.cyberix.pk.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Table info popup: level and value of the current table.
 */
public final class InfoPanel {
    private static InfoPanel instance;

    private final PopupWindow popup = new PopupWindow();
    public TextView valueText;

    private InfoPanel(Context context) {
        if (context != null) {
            valueText = new TextView(context);
            popup.setContentView(valueText);
            popup.setWidth(300);
            popup.setHeight(120);
        }
    }

    public static InfoPanel getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new InfoPanel(context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public PopupWindow getDialog() {
        return popup;
    }

    public void setLevel(byte level) {
        if (valueText != null) {
            valueText.setText("等级 " + level);
        }
    }
}
