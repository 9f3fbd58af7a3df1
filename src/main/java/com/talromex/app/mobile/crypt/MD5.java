/*
 * Hashes strings with MD5 and renders the 16-byte digest either as Base64 or as upper-case hex,
 * with getHexDump turning each byte into two lower-case hex digits. Both digest methods hash
 * message.getBytes() in the platform default charset and return null if the work throws, for
 * instance on a null message.
 */
package com.talromex.app.mobile.crypt;

import android.util.Base64;

import java.security.MessageDigest;

public class MD5 {


    public static String getBasic64MD5(String message) {
        String ret = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte b[] = md.digest();
            // Base64.DEFAULT ends the text with a newline, so the 16 digest bytes give 24
            // characters plus a line break.
            ret = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return ret;
    }

    public static String getHexDump(byte buffer[]) {
        String ret = "";
        try {

            for (byte data : buffer) {
                // The shift keeps the sign of negative bytes, so the mask is needed: byte 0xAB is
                // -85, -85 >> 4 is -6, and -6 & 0xF is 10, printed as 'a'.
                ret += Character.forDigit(((data >> 4) & 0xF), 16);
                ret += Character.forDigit((data & 0xF), 16);
            }

        } catch (Throwable e) {
            // On failure the message text is returned in place of hex digits.
            ret = "Throwable caught when dumping = " + e;
        }

        return ret;
    }

    public static String getHexMD5(String message) {
        String ret = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte b[] = md.digest();
            // 16 digest bytes become 32 hex characters, then upper-cased.
            ret = new String(getHexDump(b)).toUpperCase();
        } catch (Exception e) {

        }
        return ret;
    }


    public static void main(String[] args) {
        System.out.println(getHexMD5("111111"));
        System.out.println(getHexMD5("05550000000,67,1000000000000,abcde,fghij"));
    }

}
