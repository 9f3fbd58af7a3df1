/*
 * Switches the chat area to the history view: hides the phrase list and shows the content text
 * filled with the current game's chat log. ChatWordListener does the reverse swap.
 */
package com.drateria;

import android.text.method.ScrollingMovementMethod;
import android.view.View;

final class ChatRecordListener implements View.OnClickListener {
    final DayMatchMain chatRecordListener;

    ChatRecordListener(DayMatchMain main) {
        this.chatRecordListener = main;
    }

    public final void onClick(View clickView) {
        chatRecordListener.chatList.setVisibility(View.INVISIBLE);

        chatRecordListener.chatContentText.setVisibility(View.VISIBLE);
        chatRecordListener.chatContentText.setText(chatRecordListener.gameClient.game.gameState.dealing.chatLog);
        // Without this movement method, the TextView cannot be scrolled by touch when the log is
        // longer than the view.
        chatRecordListener.chatContentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
