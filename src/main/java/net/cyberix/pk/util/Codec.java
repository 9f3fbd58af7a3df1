package net.cyberix.pk.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 hex digests. */
public final class Codec {
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(String s) {
        return md5(s);
    }

    public static String encrypt(String s) {
        return md5(s);
    }

    /** MD5 of a file, or null if it cannot be read. */
    public static String fileMd5(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
