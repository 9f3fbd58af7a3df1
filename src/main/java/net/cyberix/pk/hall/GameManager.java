package net.cyberix.pk.hall;

/**
 * Holds the current table.
 */
public final class GameManager {
    private static final GameManager instance = new GameManager();

    private final TableState currentTable = new TableState();

    public static GameManager getInstance() {
        return instance;
    }

    public TableState getCurrentTable() {
        return currentTable;
    }
}
