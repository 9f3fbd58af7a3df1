/*
 * Empty ElapsedListener installed by ElapsedTimer's constructor so the listener is never null
 * before setListener.
 */
package com.drateria.util;

final class NoOpElapsedListener implements ElapsedListener {
    final ElapsedTimer owner;

    NoOpElapsedListener(ElapsedTimer elapsedTimer) {
        this.owner = elapsedTimer;
    }

    @Override
    public final void onElapsed(int elapsed) {
    }
}
