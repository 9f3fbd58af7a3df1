/*
 * Empty CountdownListener installed by CountdownTimer's constructor so the listener is never null
 * before setListener.
 */
package com.drateria.util;

final class NoOpCountdownListener implements CountdownListener {
    final CountdownTimer owner;

    NoOpCountdownListener(CountdownTimer countdownTimer) {
        this.owner = countdownTimer;
    }

    @Override
    public final void onTick(int remaining) {
    }
}
