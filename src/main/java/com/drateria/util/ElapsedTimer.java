/*
 * Counts elapsed seconds upward once per second on a java.util.Timer thread with no upper limit.
 * ElapsedTask increments the shared public counter and calls the listener unless paused.
 * startTimer replaces any running timer and task but does not reset elapsedSeconds. A restart
 * therefore continues the old count.
 */
package com.drateria.util;

import java.util.Timer;
import java.util.TimerTask;

public final class ElapsedTimer {
    public int elapsedSeconds;
    private Timer timer;
    private TimerTask task;
    ElapsedListener listener;
    public boolean paused = false;

    public ElapsedTimer() {
        this.listener = new NoOpElapsedListener(this);
    }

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

    public final void setListener(ElapsedListener listener) {
        this.listener = listener;
    }

    public final void startTimer() {
        try {
            cancelTimer();
            if (this.timer == null) {
                this.timer = new Timer();
            }
            if (this.task == null) {
                this.task = new ElapsedTask(this);
            }
            if (this.timer != null && this.task != null) {
                // The first run is immediate. If elapsedSeconds is 5 when restarted, 6 is reported
                // at once, then 7 one second later.
                this.timer.schedule(this.task, 0L, 1000L);
            }
        } catch (Exception e) {
            FileLogger.writeLog("Exception err in  lefttimer indesk startTimer() " + e.toString());
        }
    }
}
