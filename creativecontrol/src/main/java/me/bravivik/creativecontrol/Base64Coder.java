package me.bravivik.creativecontrol;

import java.util.Base64;

/**
 * Base64 in lines of 76 characters, as the stored inventories use it.
 */
public class Base64Coder {
	public static String encodeLines(byte[] data) {
		return Base64.getMimeEncoder().encodeToString(data);
	}

	public static byte[] decodeLines(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
