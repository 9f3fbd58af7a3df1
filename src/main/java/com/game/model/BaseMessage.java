/*
 * Base holder of text, value, flag and extra, defaulting to null or zero.
 */
package com.game.model;

public class BaseMessage {
  public String text = null;
  public int value = 0;
  public byte flag = 0;
  public String extra = null;
}
