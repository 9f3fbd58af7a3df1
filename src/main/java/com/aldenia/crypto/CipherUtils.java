package com.aldenia.crypto;

import com.talromex.app.mobile.crypt.DescryptHelper;
import com.talromex.app.mobile.crypt.EnCodeHelper;

/**
 * Decrypts fields of the trial-register reply: hex text -> DES (ECB, PKCS5 padding, first 8 bytes
 * of the key) -> UTF-8 text.
 */
public final class CipherUtils {
	public static String key = "TRIALKEY";

	public static String decrypt(String data, String key) throws Exception {
		return new String(DescryptHelper.decrypt(EnCodeHelper.hex2byte(data), key), "UTF-8");
	}
}
