package net.cyberix.pk.bean;

/**
 * One room of the room list (a 28-byte record of lobby cmd 836).
 */
public class RoomInfo {
    public String name;
    public int baseScore;
    public int minCoins;
    public int playerCount;
}
