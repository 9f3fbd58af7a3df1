/*
 * Receives a countdown timeout with its action and seat position, plus low-time warnings.
 */
package com.game.graphics;

/**定时器接口监听**/
public interface CountdownListener {
	void onTimeout(byte actionType, int position);

	void onLowTime();
}
