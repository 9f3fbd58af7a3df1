package net.cyberix.pk.render;

public final class TableFlags {

    /**
     * Static and mutable, so every reader in the process shares one value.
     */
    public static boolean trialMode = false;

    public static boolean skipAnimation = false;

}
