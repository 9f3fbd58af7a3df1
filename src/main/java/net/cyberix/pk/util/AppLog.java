package net.cyberix.pk.util;

import android.util.Log;

/** Debug log of the lobby side. */
public final class AppLog {
    private static final String TAG = "pk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
