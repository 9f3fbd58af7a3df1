package com.talromex.app.mobile.crypt;

public class EnCodeHelper {
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte data : b) {
            sb.append(Character.forDigit((data >> 4) & 0xF, 16));
            sb.append(Character.forDigit(data & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] hex2byte(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
