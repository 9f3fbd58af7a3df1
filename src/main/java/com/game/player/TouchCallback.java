/*
 * OwnPlayerView calls this when the cancel-auto-play button is touched.
 */
package com.game.player;

public interface TouchCallback {
	public void onCancelAutoPlay();
}
