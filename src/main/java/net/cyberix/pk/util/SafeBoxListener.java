package net.cyberix.pk.util;

/** Countdown callbacks. */
public interface SafeBoxListener {
    /** The countdown ran out; event is the countdown's event code. */
    void onTimer(byte event);

    /** A second passed; secs are the seconds left. */
    void onReduceTimer(byte secs);

    /** Repeating tick of startThread(). */
    void onIdle();
}
