package net.cyberix.pk.hall;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores of the current table seen since the last flush.
 */
public final class CacheManager {
    private static List<Integer> scores;

    public static void init() {
        if (scores == null) {
            scores = new ArrayList<Integer>();
        }
    }

    public static void refresh() {
        scores.add(GameManager.getInstance().getCurrentTable().score);
    }

    public static void flush() {
        scores.clear();
    }
}
