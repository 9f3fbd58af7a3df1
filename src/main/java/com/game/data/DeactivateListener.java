/*
 * Callback that TabbedHeaderView.deactivate invokes after clearing its active state.
 */
package com.game.data;

public abstract interface DeactivateListener {
  public abstract void onDeactivated();
}
