/*
 * Global static switches for music and sound, both off initially.
 */
package net.cyberix.pk.render;

public final class TableFlags {

    public static boolean musicOn = false;

    public static boolean soundOn = false;

}
