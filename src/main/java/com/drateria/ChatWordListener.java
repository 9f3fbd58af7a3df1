/*
 * Reverses the history view: hides the chat content text and shows the phrase list again.
 */
package com.drateria;

import android.view.View;

final class ChatWordListener implements View.OnClickListener {
    final DayMatchMain chatWordListener;

    ChatWordListener(DayMatchMain main) {
        this.chatWordListener = main;
    }

    public final void onClick(View clickView) {
        chatWordListener.chatContentText.setVisibility(View.INVISIBLE);
        chatWordListener.chatList.setVisibility(View.VISIBLE);
    }
}
