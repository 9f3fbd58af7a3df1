/*
 * Plain holder of one match's ids, token, cost and timing; state and mode start at 1, players is a
 * raw List.
 */
package com.game.model;

import java.util.List;

public final class MatchData {
  public int gameId;
  public int matchId;
  public byte applyCost;
  public int token;
  public int startTime;
  public int matchIndex;
  public long timestamp;
  public List players;
  public byte state = 1;
  public byte mode = 1;
}
