/*
 * Decrypts a Base64 message whose first 16 bytes are the CBC IV and whose remainder is the cipher
 * text, under an AES key written in hex. The plain text is read as UTF-8.
 */
package com.norravio.aws;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the token vending machine's answers: Base64 of a 16-byte IV followed by AES/CBC
 * (PKCS5 padding) cipher text, under the device key given as 32 hexadecimal digits.
 */
public class AESEncryption {

	public static String unwrap(String data, String key) throws Exception {
		byte[] bytes = Base64.decode(data.trim(), Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is the first 16 bytes and doFinal starts at offset 16, so decoded input shorter
		// than 16 bytes throws.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes(key), "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
		return new String(cipher.doFinal(bytes, 16, bytes.length - 16), "UTF-8");
	}

	static byte[] hexToBytes(String hex) {
		// Two hex digits make each byte, so 32 digits give a 16-byte AES-128 key. An odd trailing
		// digit is dropped, and a pair that isn't hex throws NumberFormatException. Values above
		// 127 cast to negative bytes with the same bits.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
