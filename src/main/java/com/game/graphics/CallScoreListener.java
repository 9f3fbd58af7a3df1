/*
 * Receives the frame id of the button CallScoreButtons reports on a completed release.
 */
package com.game.graphics;

public interface CallScoreListener {
    void onScoreSelected(int score);
}
