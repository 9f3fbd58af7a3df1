package net.cyberix.pk.manager;

import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.doudizhu.GameEventSink;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.AppLog;

/**
 * Hall commands 72-98 that reach the desk. Their layouts are not in the client code, so they are
 * logged only.
 */
public final class HallCommandHandler {
	private static HallCommandHandler instance;
	private DeskInfo deskInfo;
	private GameEventSink sender;

	public static synchronized HallCommandHandler getInstance() {
		if (instance == null) {
			instance = new HallCommandHandler();
		}
		return instance;
	}

	public void bind(DeskInfo deskInfo) {
		this.deskInfo = deskInfo;
	}

	public void setSender(GameEventSink sender) {
		this.sender = sender;
	}

	public void handle(short cmd, Packet packet) {
		AppLog.log("hall cmd " + cmd + " valueA " + packet.valueA + " valueB " + packet.valueB);
	}

	public void release() {
		deskInfo = null;
		sender = null;
	}
}
