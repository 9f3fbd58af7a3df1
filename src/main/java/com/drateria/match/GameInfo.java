package com.drateria.match;

import java.util.ArrayList;
import java.util.List;

/**
 * One match entry of the match-list XML, filled by MatchListHandler.
 */
public final class GameInfo {
    public int gameId;
    public int matchId;
    public String gameName = "";
    public String gameType = "";
    public String matchName = "";
    public String matchNote = "";
    public String isExist = "";
    public String serialNumber = "";
    public String matchTime = "";
    public String noticeLine = "";
    public String summaryText = "";
    public String legendText = "";
    public String summaryName = "";
    public String legendName = "";
    public String feeText = "";
    public List teamNames = new ArrayList();
    public List fcNames = new ArrayList();
}
