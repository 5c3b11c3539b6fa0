/*
 * Encrypts a string with AES, using the bytes of the given seed string directly as the raw key.
 * The cipher bytes are then passed through ByteEncoder.encode.
 */
package com.jalbevex.appvideo.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypt {
	
	/**
	 * aes加密
	 * @param seed 加密的key
	 * @param cleartext 加密的字符串
	 * @return 加密并编码后的字符串
	 */
	public static String encrypt (String seed, final String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes uses the platform default charset. The key bytes must number 16, 24 or 32, or
		// cipher init throws InvalidKeyException.
		byte[] rawKey = seed.getBytes();
		final byte[] result = encrypt(rawKey, cleartext.getBytes());
		return ByteEncoder.encode(result);
	}

	private static byte[] encrypt (byte[] raw, byte[] cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
		// PKCS5 padding always adds at least one byte up to the next 16-byte block, so a 5-byte
		// input gives 16 bytes and a 16-byte input gives 32.
		final Cipher cipher = Cipher.getInstance("AES/ECB/pkcs5padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		return cipher.doFinal(cleartext);
	}
	
}
