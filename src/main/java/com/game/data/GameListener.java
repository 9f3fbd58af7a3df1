/*
 * Callback set a listener implements to hear match events, from bids, chat and card moves to turn
 * and score changes, connection loss, the game's start, end and round reset, and raw byte data.
 */
package com.game.data;

import com.game.info.SessionInfo;

import java.util.List;

public interface GameListener {
    public void onBid(int score);

    public void onMessage(int playerIdx, String message);

    public void onCardsShown(SessionInfo[] loginInfos);

    public void onCardsDealt(List cards);

    public void onCardPlayed(short actionData);

    public void onTurnChanged(int playerIdx);

    public void onScoreChanged(int newScore);

    public void onConnectionLost();

    public void onGameEnd();

    public void onGameStart();

    public void onRoundReset();

    public void onRawData(byte[] data);
}
