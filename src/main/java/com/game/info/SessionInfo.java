/*
 * Plain holder pairing a label, empty by default, with a zero count.
 */
package com.game.info;

public final class SessionInfo {
  public String label = "";
  public int count = 0;
}
