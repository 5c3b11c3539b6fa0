/*
 * Turns bytes into lowercase hex, two digits each; masking with 0xff keeps negative bytes from
 * sign-extending, so {0x0f, (byte)0xa0} gives 0fa0.
 */
package com.jalbevex.appvideo.util;

public class ByteEncoder {

	/**
	 * 字节转为十六进制字符串（可直接放进网址参数）
	 */
	public static String encode (byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

}
