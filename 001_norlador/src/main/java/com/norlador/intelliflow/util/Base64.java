package com.norlador.intelliflow.util;

/**
 * Base64 encoding and decoding (RFC 2045 alphabet), handed on to java.util.Base64.
 * <ul>
 * <li>encodeToString with lineSep=true breaks the text with CRLF every 76 characters; decode and
 * decodeFast read text with or without those line breaks.</li>
 * <li>The *WithEscapes pair uses the URL- and filename-safe alphabet ('-' and '_' instead of '+'
 * and '/') and leaves out the '=' padding, so the text can travel in URLs, form fields and XML
 * without further escaping.</li>
 * </ul>
 */
public class Base64 {

	private static final int LINE_LENGTH = 76;

	private static final byte[] CRLF = new byte[] { '\r', '\n' };

	private Base64() {
	}

	/**
	 * Encodes the bytes to Base64 text.
	 * @param bytes the bytes to encode; null gives null
	 * @param lineSep true to insert CRLF after every 76 characters (none at the end)
	 */
	public static String encodeToString(byte[] bytes, boolean lineSep) {
		if (bytes == null) {
			return null;
		}
		if (lineSep) {
			return java.util.Base64.getMimeEncoder(LINE_LENGTH, CRLF).encodeToString(bytes);
		}
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Decodes Base64 text. Characters outside the Base64 alphabet (line breaks, blanks) are
	 * ignored. Corrupt text gives an empty array rather than an exception.
	 */
	public static byte[] decode(String str) {
		if (str == null) {
			return new byte[0];
		}
		try {
			return java.util.Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	/**
	 * Decodes text written by encodeToString, with or without its CRLF line breaks.
	 * @throws IllegalArgumentException if the text is not Base64
	 */
	public static byte[] decodeFast(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}

	/**
	 * Encodes the bytes with the URL-safe alphabet and without padding.
	 * @param bytes the bytes to encode; null gives null
	 * @param lineSep true to insert CRLF after every 76 characters (none at the end)
	 */
	public static String encodeToStringWithEscapes(byte[] bytes, boolean lineSep) {
		if (bytes == null) {
			return null;
		}
		String text = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
		if (!lineSep || text.length() <= LINE_LENGTH) {
			return text;
		}
		StringBuffer sb = new StringBuffer(text.length() + text.length() / LINE_LENGTH * 2);
		for (int i = 0; i < text.length(); i += LINE_LENGTH) {
			if (i > 0) {
				sb.append("\r\n");
			}
			sb.append(text.substring(i, Math.min(i + LINE_LENGTH, text.length())));
		}
		return sb.toString();
	}

	/**
	 * Decodes text written by encodeToStringWithEscapes; line breaks and blanks are skipped.
	 * @throws IllegalArgumentException if the text is not URL-safe Base64
	 */
	public static byte[] decodeWithEscapes(String str) {
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return java.util.Base64.getUrlDecoder().decode(sb.toString());
	}
}
