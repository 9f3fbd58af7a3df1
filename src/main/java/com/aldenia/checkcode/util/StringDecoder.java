package com.aldenia.checkcode.util;

import com.talromex.app.mobile.crypt.DescryptHelper;
import com.talromex.app.mobile.crypt.EnCodeHelper;

/**
 * Encodes a user field for the register request: DES (ECB, PKCS5 padding) with the given key,
 * then upper-case hex.
 */
public final class StringDecoder {
	public static String convert(String value, String key) {
		return EnCodeHelper.byte2hex(DescryptHelper.crypt(value.getBytes(), key));
	}
}
