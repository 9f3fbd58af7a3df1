/*
 * Empty HeartbeatListener that HeartbeatTimer uses as its listener until setListener replaces it.
 */
package com.drateria.util;

final class NoOpHeartbeatListener implements HeartbeatListener {
    final HeartbeatTimer owner;

    NoOpHeartbeatListener(HeartbeatTimer heartbeatTimer) {
        this.owner = heartbeatTimer;
    }

    @Override
    public final void onHeartbeat() {
    }
}
