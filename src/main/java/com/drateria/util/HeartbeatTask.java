/*
 * Timer task that calls the owner's listener while owner.alive is true and otherwise stops the
 * owner's timer.
 */
package com.drateria.util;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
    final HeartbeatTimer owner;

    HeartbeatTask(HeartbeatTimer heartbeatTimer) {
        this.owner = heartbeatTimer;
    }

    @Override
    public final void run() {
        if (owner.alive) {
            owner.listener.onHeartbeat();
        } else {
            owner.cancelTimer();
        }
    }
}
