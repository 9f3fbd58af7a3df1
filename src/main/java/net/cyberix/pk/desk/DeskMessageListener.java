package net.cyberix.pk.desk;

/**
 * Desk callbacks from DeskMessageHandler to the game desk.
 */
public interface DeskMessageListener {
	/** type 0 continue, 1 players left (seat), 2 no money, 3 started. */
	void onUserState(byte type, byte seat);

	/** Resets the round state before the next deal. */
	void resetRound();
}
