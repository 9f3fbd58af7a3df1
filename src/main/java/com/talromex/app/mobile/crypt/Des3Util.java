/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as hex text through EnCodeHelper.byte2hex and hex2byte. encode and decode build the
 * key the same way from the caller's key string and use the same class-level IV, so text from
 * encode passed to decode with the same key gives back the original string. Each call creates its
 * own key factory and cipher, so calls share no cipher state.
 */
package com.talromex.app.mobile.crypt;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {

    /**
     * Read only by main.
     */
    private static final String secretKey = "YOUR_3DES_SECRET_KEY_24B";
    /**
     * A DESede CBC cipher needs an 8-byte IV; this string gives exactly 8 bytes, and any other
     * length makes cipher.init throw InvalidAlgorithmParameterException.
     */
    private static final String iv = "01234567";
    private static final String encoding = "utf-8";

    public static String encode(String enStr, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // key.getBytes() uses the platform default charset, while the plaintext below uses UTF-8;
        // DESedeKeySpec throws InvalidKeyException for fewer than 24 bytes and uses only the first
        // 24.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // PKCS5 padding always adds 1 to 8 bytes, so an 8-byte input such as "12345678" becomes 16
        // bytes of ciphertext.
        byte[] encryptData = cipher.doFinal(enStr.getBytes(encoding));

        return EnCodeHelper.byte2hex(encryptData);
    }

    public static String decode(String enStr, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

        // The decoded bytes must be a multiple of 8 long or doFinal throws
        // IllegalBlockSizeException; a different key or altered text typically ends in
        // BadPaddingException.
        byte[] decryptData = cipher.doFinal(EnCodeHelper.hex2byte(enStr));

        return new String(decryptData, encoding);
    }

    /**
     * Demo: encrypts an eight-character string with the class key and logs the hex result,
     * printing any exception.
     */
    public static void main(String args[]) {
        try {
            String strMing = "12345678";
            String encryptText = Des3Util.encode(strMing, secretKey);
            Log.d("encode", encryptText);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
