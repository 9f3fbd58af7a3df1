/*
 * Default IdleListener for DeskState, installed by its constructor.
 */
package com.drateria.util;

final class NoOpIdleListener implements IdleListener {
    final DeskState owner;

    NoOpIdleListener(DeskState deskState) {
        this.owner = deskState;
    }
}
