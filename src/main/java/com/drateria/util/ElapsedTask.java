/*
 * Timer task that increments the owner's elapsedSeconds on each run and reports the new count
 * unless the owner is paused.
 */
package com.drateria.util;

import java.util.TimerTask;

final class ElapsedTask extends TimerTask {
    final ElapsedTimer owner;

    ElapsedTask(ElapsedTimer elapsedTimer) {
        this.owner = elapsedTimer;
    }

    @Override
    public final void run() {
        owner.elapsedSeconds++;
        if (!owner.paused && owner.listener != null) {
            owner.listener.onElapsed(owner.elapsedSeconds);
        }
    }
}
