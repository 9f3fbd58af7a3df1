/*
 * Plain holder of three short fields and a host string.
 */
package com.game.info;

public final class PacketHeader {
  public short kind;
  public short flags;
  public short level;
  public String host;
}
