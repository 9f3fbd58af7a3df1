package net.cyberix.pk.hall;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

/**
 * Item and table requests of the lobby desk (command numbers not in the code; the stand-in hall
 * server uses these).
 */
public final class PacketBuilder {
    public static final short ITEM = 872;
    public static final short JOIN = 873;
    public static final short LEAVE = 874;

    private static Packet packet;

    /** Starts a new request. */
    public static void init() {
        packet = new Packet();
        packet.target = -1;
        packet.index = (short) (GameConfig.msgIndex++ % 65535);
    }

    private static byte[] build(short cmd, int valueA, int valueB) {
        packet.cmd = cmd;
        packet.valueA = valueA;
        packet.valueB = valueB;
        return BitmapLoader.encodePacket(packet);
    }

    /** type 2 = use item id, 3 = set the item count for the next rounds. */
    public static byte[] buildPacket(byte type, int value) {
        return build(ITEM, type, value);
    }

    public static byte[] buildJoinPacket(int tableId) {
        return build(JOIN, tableId, 0);
    }

    public static byte[] buildLeavePacket(int tableId) {
        return build(LEAVE, tableId, 0);
    }
}
