/*
 * Callback that receives the seconds left after each countdown tick.
 */
package com.drateria.util;

public interface CountdownListener {
    void onTick(int remaining);
}
