/*
 * Returns the lowercase, zero-padded hex MD5 of a string, or an empty string if no MD5 digest is
 * available.
 */
package com.dalvotix.arcade.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String text) {
		MessageDigest msgDigest = null;

		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] textArray = text.toCharArray();

		byte[] inbuf = new byte[textArray.length];
		for (int i = 0; i < textArray.length; i++) {
			// The cast keeps only each char's low 8 bits, so the hash matches the text's bytes
			// only for characters up to U+00FF.
			inbuf[i] = (byte) textArray[i];
		}

		byte[] outbuf = msgDigest.digest(inbuf);

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < outbuf.length; i++) {
			int umask = 0x000000ff & outbuf[i];
			// Pads single-digit values, so 0x0A becomes "0a" rather than "a".
			if (umask < 16)
				hexString.append("0");
			hexString.append(Integer.toHexString(umask));
		}

		return hexString.toString();
	}
}
