/*
 * Schedules a CountdownTask every second on a java.util.Timer and holds the counters that the task
 * changes; the task's callbacks run on the Timer's background thread.
 */
package com.game.graphics;

import java.util.Timer;
import java.util.TimerTask;

/**定时器**/
public final class CountdownTimer {
	private Timer timer;
	private TimerTask tickTask;
	public byte countdown;
	public byte extraCount;
	public byte actionType;
	TimerCallback listener;

	public final void cancel() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.tickTask != null) {
			this.tickTask.cancel();
			this.tickTask = null;
		}
	}

	public final void setListener(TimerCallback listener) {
		this.listener = listener;
	}

	public final void start() {
		// Cancelling first drops any earlier schedule. A cancelled Timer cannot be reused, so a
		// fresh Timer and task are made, and the first step runs at once.
		cancel();
		if (this.timer == null)
			this.timer = new Timer();
		if (this.tickTask == null)
			this.tickTask = new CountdownTask(this);
		if ((this.timer != null) && (tickTask != null)) {
			timer.schedule(this.tickTask, 0, 1000);
		}
	}

}
