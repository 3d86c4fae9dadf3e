/*
 * The key is the 32-byte SHA-256 digest of rawToken. Byte i of the UTF-8 value is XORed with key[i
 * % 32], so byte 33 reuses key[1].
 */
package com.zz.microanswer.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用服务器下发的rawToken编码敏感参数（服务器用同一token还原）
 */
public class EncryptUtil {

	/**
	 * UTF-8字节与token的SHA-256摘要循环异或，再Base64。空值原样返回
	 */
	public static String paramsEncode(String value, String rawToken) {
		if (value == null || value.length() == 0) {
			return value;
		}
		byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
		byte[] key;
		try {
			// rawToken must not be null here, or getBytes throws NullPointerException.
			key = MessageDigest.getInstance("SHA-256").digest(rawToken.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= key[i % key.length];
		}
		// NO_WRAP keeps the Base64 text on one line with no newline characters.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
