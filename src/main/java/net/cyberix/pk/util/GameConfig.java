package net.cyberix.pk.util;

import java.util.List;

/** Process-wide settings of the lobby side (static fields). Sizes are on a 1280x720 design. */
public final class GameConfig {
    /** 0 till the hall measures the screen (PhoneMajiongActivity.onCreate). */
    public static float scaleX, scaleY;
    public static int screenWidth = 1280, screenHeight = 720;
    public static short gameId;
    public static short[] gameIds = {13, 29, 43};
    /** One of GameType. */
    public static byte gameType;
    public static int msgIndex;
    public static byte[] statusBytes = new byte[2];
    public static boolean exchangeEnabled, arenaEnabled;
    /** Rows of model.DebugLog. */
    public static List jadeTaskLists;
    public static String[] chatPhrases = com.drateria.util.GameConfig.replyPhrases;
    public static short zone;
    /** Touch strip above the hand, and the lift of a raised card (design px). */
    public static int handAreaHeight = 30, liftBase = 30;
    public static String titleText = "";
    /** Hall server, set by the run. */
    public static String host;
    public static int port;
}
