package net.cyberix.pk.model;

/** The logged-in user (hall) and the players at the desk. */
public class Player {
    /** Login token. */
    public int token;
    public int uid;
    /** Desk id. */
    public String userId;
    public String nickname;
    public long coins;
    public short msgIndex;
    public int loginState;
    public byte userType;
    public long safeBoxCoins;
    /** Bit seat 1/2/4. */
    public byte serverSeat;
    /** Base of the voice sound ids. */
    public byte soundBase;
    public byte vip;
    /** 1 landlord, 2 farmer. */
    public byte role;
    public boolean seated;
    /** 0 men, 1 women. */
    public byte avatarType;
    public long score;
    public byte state;
    public byte order;
    public int cardCount;
    public int experience, winCount, loseCount, drawCount;
    public String levelName, signature;
    public byte landlordFlag;
    public boolean roundFlag;
    public int roundCount, roundValue;
}
