/*
 * Callback that receives the running count of elapsed seconds.
 */
package com.drateria.util;

public interface ElapsedListener {
    void onElapsed(int elapsed);
}
