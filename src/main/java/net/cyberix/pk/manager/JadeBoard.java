package net.cyberix.pk.manager;

import net.cyberix.pk.doudizhu.DeskInfo;

/**
 * Jade task board of the desk; keeps the desk whose task fields DeskMessageHandler fills.
 */
public final class JadeBoard {
	private static JadeBoard instance;
	public DeskInfo deskInfo;

	public static synchronized JadeBoard getInstance() {
		if (instance == null) {
			instance = new JadeBoard();
		}
		return instance;
	}

	public void bind(DeskInfo deskInfo) {
		this.deskInfo = deskInfo;
	}
}
