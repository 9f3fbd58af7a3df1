/*
 * Mutable header fields plus a 248-byte payload, all zeroed on construction; PacketBuilder fills
 * one per request and hands it to AppUtils.buildPacket.
 */
package com.drateria.net;

import java.io.Serializable;

public final class Packet implements Serializable {
  public short marker;
  public short size;
  public short reserved;
  public short cmd;
  public byte extraA;
  public byte extraB;
  public byte extraC;
  public short value;
  /**
   * Payload; builders write fields at offsets from 0 and add the bytes used to size.
   */
  public byte[] data;

  public Packet() {
    if (data == null) {
      data = new byte[248];
    }
    reset();
  }

  private void reset() {
    this.marker = 0;
    this.size = 0;
    this.reserved = 0;
    this.cmd = 0;
    this.extraA = 0;
    this.extraB = 0;
    this.extraC = 0;
    this.value = 0;
    for (int i = 0; i < 248; i++) {
      data[i] = 0;
    }
  }
}
