/*
 * Schedules a repeating heartbeat on a java.util.Timer. HeartbeatTask calls the listener each
 * period while alive is true and stops the timer once alive is false.
 */
package com.drateria.util;

import java.util.Timer;
import java.util.TimerTask;

public final class HeartbeatTimer {
    private Timer timer;
    private TimerTask task;
    public boolean paused = false;
    /**
     * Defaults to false. Unless it is set true before startTimer, the immediate first run cancels
     * the timer without a heartbeat.
     */
    public boolean alive;
    HeartbeatListener listener = new NoOpHeartbeatListener(this);

    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    public final void setListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    public final void startTimer() {
        cancelTimer();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.task == null) {
            this.task = new HeartbeatTask(this);
        }
        if (this.timer != null && this.task != null) {
            // The first beat runs at once, then one every 19 seconds.
            this.timer.schedule(this.task, 0L, 19000L);
        }
    }
}
