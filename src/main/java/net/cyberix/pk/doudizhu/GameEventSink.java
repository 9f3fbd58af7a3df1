/*
 * Declares callbacks for driving a game screen. They cover round and view lifecycle, level, score,
 * stake and name updates, text display, sending raw byte packets, and navigating back to the hall
 * or to settings.
 */
package net.cyberix.pk.doudizhu;

public interface GameEventSink {
    void reset();

    void setLevel(byte level);

    void onDataEvent(int type, int subType, Object data);

    void showMessage(String message);

    void setScore(short score);

    void updateStake(short seat, long stake, long total);

    void sendPacket(byte[] data);

    void updateNames(StringBuffer[] names, int count, long[] scores);

    void clear();

    void showTitle(String title);

    void startRound();

    void endRound();

    void pause();

    void resume();

    void backToHall();

    void openSettings();
}
