/* Stand-in for the com.startobj.util utility library (not served by any registry): MD5 hashing of text. */
package com.startobj.util.string;

import java.security.MessageDigest;

public class SOStringUtil {

	/** MD5 of the UTF-8 bytes as 32 lower-case hex characters. */
	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException("MD5 unavailable", e);
		}
	}
}
