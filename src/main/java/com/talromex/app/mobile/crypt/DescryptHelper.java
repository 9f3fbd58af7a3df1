/*
 * Encrypts and decrypts raw byte arrays with single DES, with the key taken from a password
 * string. The cipher is requested as plain "DES", so mode and padding are the provider's defaults,
 * and the SecureRandom passed to init only serves as a randomness source. crypt reports every
 * failure by returning null, while decrypt lets its checked exceptions reach the caller, so
 * callers must handle both styles.
 */
package com.talromex.app.mobile.crypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DescryptHelper {
    public static final String password = "YOUR_DES_PASSWORD";

    public static byte[] crypt(byte[] srcBuff, String password) {
        byte[] retByte = null;
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses only the first 8 bytes of the password in the default charset and
            // throws InvalidKeyException if there are fewer; in crypt that becomes a null result.
            DESKeySpec dks = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            retByte = cipher.doFinal(srcBuff);
        } catch (Throwable e) {
            e.printStackTrace();
            retByte = null;

        }
        return retByte;
    }

    public static byte[] decrypt(byte[] buff, String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(password.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        // buff has to be output of crypt made with the same password for padding to check out.
        return cipher.doFinal(buff);
    }
}
