package com.aldenia.crypto;

import static org.junit.Assert.assertEquals;

import com.aldenia.checkcode.util.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;

/** The stand-in back end encodes as /tmp/scratch/CIPHER.md says: DES/ECB/PKCS5 of UTF-8, hex. */
public class CipherUtilsTest {

	private static Cipher des(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return c;
	}

	@Test
	public void decryptsTheTrialReplyField() throws Exception {
		byte[] enc = des(Cipher.ENCRYPT_MODE, "TRIALKEY").doFinal("游客1234567".getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : enc)
			hex.append(String.format("%02x", b));
		assertEquals("游客1234567", CipherUtils.decrypt(hex.toString(), CipherUtils.key));
	}

	@Test
	public void registerFieldDecodesOnTheServerSide() throws Exception {
		String hex = StringDecoder.convert("secret-pw", "CHANGEME");
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		assertEquals("secret-pw", new String(des(Cipher.DECRYPT_MODE, "CHANGEME").doFinal(b), "UTF-8"));
	}
}
