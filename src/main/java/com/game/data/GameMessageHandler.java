/*
 * Turns Handler messages into UI effects on the owning MatchDesk, on the thread the Handler is
 * bound to, where the Toast and dialog calls then run. The what code picks the action: countdown
 * text, dialog dismiss or show, score popup show or hide, or a fixed toast text; any other code is
 * ignored.
 */
package com.game.data;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GameMessageHandler extends Handler {
    final MatchDesk owner;

    GameMessageHandler(MatchDesk desk) {
        this.owner = desk;
    }

    @Override public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 7:
            // Codes 7 and 8 expect a String in msg.obj; any other object type makes the cast
            // throw.
            String timeText = (String) msg.obj;
            if (owner.gameState.menu != null) {
                owner.gameState.menu.showCountdown(timeText);
            }
            break;
        case 8:
            if (owner.gameState.menu != null) {
                owner.gameState.menu.dismissDialog();
            }
            Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_LONG).show();
            break;
        case 9:
            if (owner.gameState.menu != null) {
                owner.gameState.menu.showDialog();
            }
            break;
        case 1:
            owner.gameState.scorePopup.show();
            break;
        case 2:
            if (owner.gameState.scorePopup != null) {
                owner.gameState.scorePopup.hide();
            }
            break;
        case 3:
            Toast.makeText(owner.context, "牌型错误", Toast.LENGTH_SHORT).show();
            break;
        case 4:
            Toast.makeText(owner.context, "牌型不一致,或者不大于上一家的牌", Toast.LENGTH_LONG).show();
            break;
        }
    }
}
