package net.cyberix.pk.desk;

import com.drateria.util.AppUtils;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

/**
 * Hall requests whose command numbers the code does not give; these are the ones the hall
 * server stand-in (stubs/standin) answers.
 */
public final class PacketCodec {
    public static final short LOGIN = 833;
    public static final short EXIT = 841;
    public static final short CANCEL = 842;
    public static final short RESUME = 843;
    public static final short PAY_POLL = 854;
    public static final short CHAT = 19;
    public static final short MONEY = 849;

    private PacketCodec() {
    }

    private static Packet packet(short cmd, int valueA) {
        Packet p = new Packet();
        p.target = -1;
        p.cmd = cmd;
        p.valueA = valueA;
        p.index = (short) (GameConfig.msgIndex++ % 65535);
        return p;
    }

    /** Login: user name @0 (32 bytes), password hash @32 (64 bytes), device id @96 (32 bytes). */
    public static byte[] loginRequest(String username, String pwdHash, String deviceId) {
        Packet p = packet(LOGIN, 0);
        AppUtils.writeGbkString(p.data, 0, username, 31);
        AppUtils.writeGbkString(p.data, 32, pwdHash, 63);
        AppUtils.writeGbkString(p.data, 96, deviceId, 31);
        return BitmapLoader.encodePacket(p);
    }

    /** Logout from the hall or leave the table (token). */
    public static byte[] buildExitPacket(int token) {
        return BitmapLoader.encodePacket(packet(EXIT, token));
    }

    public static byte[] cancelRequest(int token) {
        return BitmapLoader.encodePacket(packet(CANCEL, token));
    }

    public static byte[] resumeRequest(int token) {
        return BitmapLoader.encodePacket(packet(RESUME, token));
    }

    /** Purchase poll: the server answers 854 once the coins arrived. */
    public static byte[] buildHeartbeat(int token) {
        return BitmapLoader.encodePacket(packet(PAY_POLL, token));
    }

    /** Chat: target seat, valueA 1<<16 for a quick phrase, valueB phrase index, text (GBK) @0. */
    public static byte[] encode(byte seat, String text, int index) {
        Packet p = packet(CHAT, index > 0 ? 1 << 16 : 0);
        p.target = seat;
        p.valueB = index;
        AppUtils.writeGbkString(p.data, 0, text, 239);
        return BitmapLoader.encodePacket(p);
    }

    /** Money refresh: the server answers 849. */
    public static byte[] encodeMoney(int token) {
        return BitmapLoader.encodePacket(packet(MONEY, token));
    }
}
