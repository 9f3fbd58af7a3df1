/*
 * Program-wide mutable state held in public static fields with no accessors or synchronization.
 * FileLogger reads logSubfolder here and writes logDirectory.
 */
package com.drateria.util;

import com.evrevan.vnetpay.SmsPayManager;

import java.util.ArrayList;
import java.util.List;

public final class GameConfig {
    public static int roundIndex;
    public static int selectedIndex;
    public static String playerName = null;
    public static int maxCount = 0;
    public static byte flags = 0;
    public static float touchStartX = 0.0f;
    public static float touchStartY = 0.0f;
    /**
     * Empty until FileLogger prepares its directory. It is then set to the external storage root
     * plus logSubfolder, ending in a separator.
     */
    public static String logDirectory = "";
    /**
     * FileLogger appends this folder name to the external storage root to build logDirectory.
     */
    public static String logSubfolder = "laiziddz";
    public static int turnCounter = 0;
    /**
     * Ten fixed chat phrases, picked by array position.
     */
    public static String[] replyPhrases = {
        "大家好，想找我签名的请先排队！",
        "要不你慢慢想，我先睡一觉？",
        "你简直是太有才了！",
        "流氓不可怕，就怕流氓有文化。",
        "额地神啊！", "做人要厚道！", "出来混，迟早都是要还的。",
        "顶你个肺啊！", "你不是一个人在战斗！", "快点出啊，上网不要钱呀！"
    };
    public static List waitingPlayers = new ArrayList();
    public static int[] errorCodes = {101};
    public static String lastError = "";
    public static int retryCount = 0;
    /**
     * Three labels ordered from "3" down to "1".
     */
    public static String[] countdownDigits = {"3", "2", "1"};
    public static SmsPayManager shopClient = null;
}
