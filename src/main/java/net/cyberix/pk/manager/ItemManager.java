package net.cyberix.pk.manager;

import android.content.Context;

import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.doudizhu.GameEventSink;

/**
 * Cigarette items of the lobby desk: the count chosen for the next round is its wealth multiple
 * (财富加倍), spent at the settlement; also the room level and online count of the room.
 */
public final class ItemManager {
	private static ItemManager instance;
	private int cigars = 0;
	private int roomLevel = 0;
	private int onlineCount = 0;
	private boolean shown = false;

	public static synchronized ItemManager getInstance(Context context) {
		if (instance == null) {
			instance = new ItemManager();
		}
		return instance;
	}

	public void init() {
		cigars = 0;
		onlineCount = 0;
		shown = false;
	}

	public void release() {
		instance = null;
	}

	public void clearOnlineCount() {
		onlineCount = 0;
	}

	public void hide() {
		shown = false;
	}

	public void setRoomLevel(int level) {
		roomLevel = level;
	}

	public void updateCigars(Object user, short count) {
		cigars = count;
	}

	public int getWealthMultiple() {
		return cigars > 1 ? cigars : 1;
	}

	public String getWealthMultipleText() {
		return "财富加倍 ×" + getWealthMultiple();
	}

	/** The items used in the round are spent. */
	public void settle() {
		cigars = 0;
	}

	/** Tells the host the room level and the own coins after the round (item price panel). */
	public void sendResult(GameEventSink sink, DeskInfo deskInfo) {
		sink.updateStake((short) roomLevel, deskInfo.playerStates[0].coins, 0);
	}

	/** Shows the item panel again while the own player has coins left. */
	public void updateItems(DeskInfo deskInfo, GameEventSink sink) {
		shown = deskInfo.playerStates[0].coins > 0;
	}
}
