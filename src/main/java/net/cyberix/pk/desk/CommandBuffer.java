package net.cyberix.pk.desk;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.BitmapLoader;

/**
 * Builds the desk requests as 272-byte frames: an action (3 bid, 5 double, 8 WULAI call) with its
 * value, a pass (cmd 7 with no cards) and ready (cmd 23). The target is the own bit seat.
 */
public final class CommandBuffer {

	public byte[] buildAction(short action, byte seat, int value) {
		Packet p = frame(action, seat);
		p.valueA = value;
		return BitmapLoader.encodePacket(p);
	}

	public byte[] buildPass(byte seat) {
		Packet p = frame((short) 7, seat);
		p.valueB = 2;
		p.data[1] = 0;
		return BitmapLoader.encodePacket(p);
	}

	public byte[] buildReady(byte seat) {
		return BitmapLoader.encodePacket(frame((short) 23, seat));
	}

	private static Packet frame(short cmd, byte seat) {
		Packet p = new Packet();
		p.cmd = cmd;
		p.target = seat;
		p.index = -1;
		return p;
	}
}
