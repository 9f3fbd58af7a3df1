package net.cyberix.pk.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Item (cigarette) panel of the lobby desk: price, level and stake of the item, and its state.
 */
public final class GameExitHandler {
    private static GameExitHandler instance;

    private final PopupWindow popup = new PopupWindow();
    private TextView text;
    private short score;
    private short level;
    private int stake;
    private byte state;

    private GameExitHandler(Context context) {
        if (context != null) {
            text = new TextView(context);
            popup.setContentView(text);
            popup.setWidth(400);
            popup.setHeight(200);
        }
    }

    public static GameExitHandler getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new GameExitHandler(context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public PopupWindow getPopup() {
        return popup;
    }

    public View getAnchor() {
        return text;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void showText(String s) {
        if (text != null) {
            text.setText(s);
        }
    }

    private void update() {
        showText("单价 " + score + "  等级 " + level + "  数量 " + stake);
    }

    public void setScore(short score) {
        this.score = score;
        update();
    }

    public void setLevel(short level) {
        this.level = level;
        update();
    }

    public void setStake(int stake) {
        this.stake = stake;
        update();
    }

    /** Back in the hall: the item state starts over. */
    public void start() {
        state = 0;
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
