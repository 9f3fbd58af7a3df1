/*
 * Timer task run once per second on the Timer thread that decrements the owner's remainingSeconds,
 * stops the timer at zero or below, and reports the value unless paused.
 */
package com.drateria.util;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final CountdownTimer owner;

    CountdownTask(CountdownTimer countdownTimer) {
        this.owner = countdownTimer;
    }

    @Override
    public final void run() {
        owner.remainingSeconds--;
        if (owner.remainingSeconds <= 0) {
            owner.cancelTimer();
        }
        if (!owner.paused && owner.listener != null) {
            owner.listener.onTick(owner.remainingSeconds);
        }
    }
}
