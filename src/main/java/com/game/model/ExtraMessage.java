/*
 * Adds rank, score, tier and grade fields to BaseMessage.
 */
package com.game.model;

public final class ExtraMessage extends BaseMessage {
  public int rank;
  public int score;
  public short tier;
  public byte grade;
}
