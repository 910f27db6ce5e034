/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex. Null is hashed as an empty
 * string, and any exception yields an empty result.
 */
package org.selrivo;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 小写十六进制MD5
	 */
	public static String MD5LC(String s) {
		if (s == null)
			s = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking makes a byte such as -1 print as "ff" rather than as a sign-extended
				// value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
