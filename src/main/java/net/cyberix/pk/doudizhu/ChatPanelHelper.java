package net.cyberix.pk.doudizhu;

import android.content.Context;
import android.content.Intent;

/**
 * Feedback entry of the hall: show() opens FeedbackActivity for the registered hall's user.
 */
final class ChatPanelHelper {
    private static ChatPanelHelper instance;
    private static PhoneMajiongActivity activity;
    private static Intent intent;

    static ChatPanelHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatPanelHelper();
        }
        return instance;
    }

    static void register(PhoneMajiongActivity act) {
        activity = act;
    }

    final void release() {
        activity = null;
        intent = null;
    }

    static void prepare() {
        intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("username", activity.username);
    }

    static void show() {
        activity.startActivity(intent);
    }
}
