package net.cyberix.pk.hall;

/**
 * The table the player sits at.
 */
public class TableState {
    public int tableId;
    public int score;

    public void reset() {
        tableId = 0;
        score = 0;
    }
}
