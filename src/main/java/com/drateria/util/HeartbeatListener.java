/*
 * Callback invoked on each heartbeat while the owning timer is alive.
 */
package com.drateria.util;

public interface HeartbeatListener {
    void onHeartbeat();
}
