/*
 * MD5 helpers: hash digests a string, and hex formats a digest.
 */
package com.lanveria.entity.encry;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5 {
	/** Lowercase hex MD5 of the string's UTF-8 bytes. */
	public static String hash(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] digest) {
		// %032x puts back leading zeros that the number would drop, so the result is always 32
		// digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
