package net.cyberix.pk.manager;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.BitmapLoader;

/**
 * Room overlay requests of the desk. The command numbers are not in the client code; these
 * (24 expression list, 25 item use with the item count in valueA) are the stand-in server's.
 */
public final class PacketBuilder {
	private static PacketBuilder instance;

	public static synchronized PacketBuilder getInstance() {
		if (instance == null) {
			instance = new PacketBuilder();
		}
		return instance;
	}

	public byte[] buildExpressionRequest() {
		return build((short) 24, 0);
	}

	public byte[] buildItemUse(int count) {
		return build((short) 25, count);
	}

	private static byte[] build(short cmd, int value) {
		Packet p = new Packet();
		p.target = -1;
		p.cmd = cmd;
		p.valueA = value;
		return BitmapLoader.encodePacket(p);
	}
}
