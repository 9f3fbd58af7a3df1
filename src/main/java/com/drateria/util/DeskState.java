/*
 * Holds a public running flag and an IdleListener that stays a no-op until setListener replaces
 * it. cancelTimer stops and clears the timer and task fields when they are set.
 */
package com.drateria.util;

import java.util.Timer;
import java.util.TimerTask;

public final class DeskState {
    private Timer timer;
    private TimerTask task;
    private IdleListener listener;
    public boolean running = false;

    public DeskState() {
        this.listener = new NoOpIdleListener(this);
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

    public final void setListener(IdleListener listener) {
        this.listener = listener;
    }
}
