/*
 * Helper that returns the MD5 digest of a text as hexadecimal.
 */
package com.caldanor.iop.imp.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

	/**
	 * @return text 的 UTF-8 字节的 MD5, 32 位小写十六进制
	 */
	public static String jiami(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads with
		// zeros, so a digest that starts with 0x0F still gives 32 characters.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
