/*
 * Gives the Triple DES routines of Des3Util a key-first argument order: encrypt(key, text) calls
 * Des3Util.encode(text, key) and decrypt calls Des3Util.decode the same way. Results and
 * exceptions pass through unchanged, so the same key rules and the hex format of Des3Util apply.
 */
package com.talromex.app.mobile.crypt;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ThreeDESHelper {
    public static String decrypt(String deskey, String cleartext)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // The second argument goes to decode as hex ciphertext, such as the output of encrypt with
        // the same key, whatever its parameter name says.
        return Des3Util.decode(cleartext, deskey);
    }

    public static String encrypt(String deskey, String clearText)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // The arguments are swapped relative to Des3Util; passing them in Des3Util's order would
        // use the text as the key.
        return Des3Util.encode(clearText, deskey);
    }

}
