/*
 * Click handler for one entry of the game list. The position it was built with decides the action:
 * positions 0 to 2 select a game, 3 opens the arena, and others do nothing.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;
import net.cyberix.pk.util.AppLog;

final class GameListItemClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;
    /**
     * Fixed when the listener is built and read on every click.
     */
    private final int index;

    GameListItemClickListener(PhoneMajiongActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        AppLog.log("gamelist position = " + this.index);
        switch (this.index) {
            // Positions 0 to 2 pass the same number to selectGame.
            case 0:
                this.activity.selectGame(0);
                return;
            case 1:
                this.activity.selectGame(1);
                return;
            case 2:
                this.activity.selectGame(2);
                return;
            case 3:
                this.activity.openArena();
                return;
            // Any other index, including negative ones, does nothing beyond the log line above.
            default:
                return;
        }
    }
}
