/*
 * Callback interface taking the integer id of a chosen menu item.
 */
package com.game.data;

public abstract interface MenuListener {
  public abstract void onMenuItem(int itemId);
}
