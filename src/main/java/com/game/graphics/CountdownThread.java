/*
 * Lowers the manager's countdown once a second, posting message 1 after each step and message 2
 * once it is 0 or below.
 */
package com.game.graphics;

final class CountdownThread extends Thread {
	final CountdownManager owner;

	CountdownThread(CountdownManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (this.owner.countdown > 0) {
			this.owner.countdown = (this.owner.countdown - 1);
			this.owner.handler.sendEmptyMessage(1);
			try {
				sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.owner.handler.sendEmptyMessage(2);
	}
}
