package net.cyberix.pk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Toast;

import net.cyberix.pk.render.Packet;

import com.drateria.util.AppUtils;

/** Bitmaps, byte/frame helpers and toasts of the lobby side. */
public final class BitmapLoader {

    public static Bitmap load(Resources res, int id) {
        java.io.InputStream in = res.openRawResource(id);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            AppUtils.closeQuietly(in);
        }
    }

    public static Bitmap decodeScaled(Resources res, int id, int w, int h) {
        return Bitmap.createScaledBitmap(load(res, id), Math.max(1, w), Math.max(1, h), true);
    }

    public static boolean inRect(float x, float y, float w, float h, float px, float py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    /** Little-endian int. */
    public static int readInt(byte[] b, int off) {
        return readIntLE(b, off);
    }

    public static int readIntLE(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    public static int readIntBE(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    public static short readShortLE(byte[] b, int off) {
        return (short) ((b[off] & 0xff) | (b[off + 1] & 0xff) << 8);
    }

    public static short readShortBE(byte[] b, int off) {
        return (short) ((b[off] & 0xff) << 8 | (b[off + 1] & 0xff));
    }

    /** Little-endian long of 8 bytes. */
    public static long readLong(byte[] b, short off) {
        return (readIntLE(b, off) & 0xffffffffL) | (long) readIntLE(b, off + 4) << 32;
    }

    /** GBK text of at most len bytes, ending at the first 0 (strings are NUL-terminated). */
    public static String readString(byte[] b, int off, int len) {
        len = stringLength(b, off, len);
        try {
            return new String(b, off, len, "GBK");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(b, off, len);
        }
    }

    /** Bytes before the first 0 from off, at most max. */
    public static int stringLength(byte[] b, int off, int max) {
        int n = 0;
        while (n < max && off + n < b.length && b[off + n] != 0) {
            n++;
        }
        return n;
    }

    public static void copyBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }

    public static byte[] writeBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
        return dst;
    }

    /** Little-endian. */
    public static byte[] writeInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> 8 * i);
        }
        return b;
    }

    /** Little-endian. */
    public static byte[] writeLong(byte[] b, int off, long v) {
        for (int i = 0; i < 8; i++) {
            b[off + i] = (byte) (v >> 8 * i);
        }
        return b;
    }

    /** Index 0..2 of a bit seat 1/2/4. */
    public static byte seatOf(byte bitSeat) {
        return (byte) (bitSeat == 4 ? 2 : bitSeat == 2 ? 1 : 0);
    }

    /** Local seat of a bit seat: 0 own, 1 the seat before ours in turn, 2 the one after. */
    public static byte toSeatIndex(byte serverSeat, byte ownServerSeat) {
        return (byte) ((seatOf(ownServerSeat) - seatOf(serverSeat) + 3) % 3);
    }

    /** 2^n for n > 0, else 1. */
    public static int levelMultiple(byte n) {
        return n <= 0 ? 1 : 1 << n;
    }

    /** The 272-byte frame of a packet (see render.Packet). */
    public static byte[] encodePacket(Packet p) {
        byte[] b = new byte[272];
        putBE(b, 0, p.target, 2);
        putBE(b, 2, p.cmd, 2);
        b[4] = p.version;
        b[5] = p.encrypt;
        b[6] = p.compress;
        b[7] = p.reserved;
        putBE(b, 8, p.valueA, 4);
        putBE(b, 12, p.valueB, 4);
        System.arraycopy(p.data, 0, b, 16, Math.min(240, p.data.length));
        putBE(b, 256, p.num, 4);
        b[260] = (byte) p.index;
        b[261] = (byte) (p.index >> 8);
        putBE(b, 262, p.subCmd, 2);
        putBE(b, 264, p.sessionId, 4);
        putBE(b, 268, p.timestamp, 4);
        return b;
    }

    private static void putBE(byte[] b, int off, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[off + i] = (byte) (v >> 8 * (n - 1 - i));
        }
    }

    /** Toast; centred when center is set. */
    public static void showMessage(Context context, String text, int duration, boolean center) {
        Toast t = Toast.makeText(context, text, duration);
        if (center) {
            t.setGravity(Gravity.CENTER, 0, 0);
        }
        t.show();
    }
}
