/*
 * Empty interface; GameView keeps one in its listener field and only clears it on release.
 */
package com.game.data;

public interface GameObserver {
}
