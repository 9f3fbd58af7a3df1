/*
 * Counts the public remainingSeconds down once per second on a java.util.Timer thread and reports
 * the value left after each tick to the listener. startCountdown replaces any running timer and
 * task with new ones. CountdownTask decrements the shared counter and calls cancelTimer when it
 * reaches zero. Setting paused only silences the listener; counting goes on.
 */
package com.drateria.util;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTimer {
    public int remainingSeconds;
    private Timer timer;
    private TimerTask task;
    CountdownListener listener;
    public boolean paused = false;

    public CountdownTimer() {
        this.listener = new NoOpCountdownListener(this);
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

    public final void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public final void startCountdown() {
        try {
            cancelTimer();
            if (this.timer == null) {
                this.timer = new Timer();
            }
            if (this.task == null) {
                this.task = new CountdownTask(this);
            }
            if (this.timer != null && this.task != null) {
                // A delay of 0 makes the first tick immediate. Starting at 3 reports 2, 1 and 0
                // about one second apart, then the timer stops.
                this.timer.schedule(this.task, 0L, 1000L);
            }
        } catch (Exception e) {
            FileLogger.writeLog("Exception err in  lefttimer indesk startTimer() " + e.toString());
        }
    }
}
