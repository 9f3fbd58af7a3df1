/*
 * Callbacks a CountdownTimer task sends on each tick, phase end and timeout.
 */
package com.game.graphics;

/**定时器回调**/
public interface TimerCallback {
	void onPhaseEnd();

	void onTimeout(byte actionType);

	void onTick(byte seconds);
}
