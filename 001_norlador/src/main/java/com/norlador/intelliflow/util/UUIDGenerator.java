package com.norlador.intelliflow.util;

import java.util.UUID;

/**
 * Gives a new unique id of 32 hexadecimal characters (a random UUID without dashes) for the
 * object about to be stored. The object itself does not enter the id and may be null.
 */
public class UUIDGenerator {

	private UUIDGenerator() {
	}

	public static String generate(Object entity) {
		UUID uuid = UUID.randomUUID();
		return toHex(uuid.getMostSignificantBits()) + toHex(uuid.getLeastSignificantBits());
	}

	private static String toHex(long value) {
		String hex = Long.toHexString(value);
		StringBuffer sb = new StringBuffer(16);
		for (int i = hex.length(); i < 16; i++) {
			sb.append('0');
		}
		sb.append(hex);
		return sb.toString();
	}
}
