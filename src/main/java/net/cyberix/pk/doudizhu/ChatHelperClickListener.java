/*
 * Opens the chat panel on click. While the activity's isActive flag is set, it calls
 * ChatPanelHelper.prepare and then show; otherwise the click is ignored.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;

final class ChatHelperClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    ChatHelperClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isActive) {
            ChatPanelHelper.prepare();
            ChatPanelHelper.show();
        }
    }
}
