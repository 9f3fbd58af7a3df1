package net.cyberix.pk.util;

/** Game kinds; the values are the server's game ids. */
public final class GameType {
    public static final byte GAMEDDZ = 13;
    public static final byte GAMELAIZIDDZ = 29;
    public static final byte GAMEWULAIDDZ = 43;
}
