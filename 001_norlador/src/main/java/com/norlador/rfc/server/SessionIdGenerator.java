/*
 * Builds session ids as uppercase hex: 8 digits of the address, 4 of the port, 12 of a strictly
 * rising millisecond counter and 32 random digits, 56 in all. getNetAddress() and getPort() read
 * the first two fields back. lastMillis is shared by both synchronized time methods, so each call
 * returns a value above the last, even within one millisecond or after the clock steps back.
 */
package com.norlador.rfc.server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

public class SessionIdGenerator {
	private static long lastMillis = 0L;

	private static final SecureRandom random = new SecureRandom();

	private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F' };

	public static String generate(String netAddr, int port) throws UnknownHostException {
		StringBuffer sb = new StringBuffer();

		String netStr = getNetAddressHexStr(netAddr);
		sb.append(netStr);
		// Four digits cover 0 to 65535; 8080 becomes 1F90.
		sb.append(toHex(port, 4));

		String millisStr = getSystemTimeMillisHexStr();
		sb.append(millisStr);

		for (int i = 0; i < 4; i++) {
			// Each nextInt() gives 8 digits, 128 random bits over the loop; negative values print
			// their two's-complement digits.
			sb.append(toHex(random.nextInt(), 8));
		}

		return sb.toString();
	}

	public static synchronized String getSystemTimeMillisHexStr() {
		StringBuffer sb = new StringBuffer();

		long millis = System.currentTimeMillis();

		// If the clock has not advanced, the counter steps by one so values stay unique in this
		// JVM.
		if (millis > lastMillis) {
			lastMillis = millis;
		} else {
			lastMillis++;
		}

		String str = Long.toHexString(lastMillis).toUpperCase();
		// Present epoch milliseconds need 11 hex digits (16^10 is about 1.1e12), so one zero is
		// prepended.
		int fillCnt = 12 - str.length();

		for (int i = 0; i < fillCnt; i++) {
			sb.append("0");
		}

		sb.append(str);

		return sb.toString();
	}

	public static synchronized long getSystemTimeMillis() {
		long millis = System.currentTimeMillis();

		if (millis > lastMillis) {
			lastMillis = millis;
		} else {
			lastMillis++;
		}

		return lastMillis;
	}

	public static String getNetAddressHexStr(String netAddr) throws UnknownHostException {
		InetAddress inAdd = InetAddress.getByName(netAddr);
		byte[] bs = inAdd.getAddress();

		String str = toHex(bytesToInt(bs), 8);

		return str;
	}

	public static String getNetAddress(String netAddrStr) throws UnknownHostException {
		// The first 8 characters of an id from generate() hold the address.
		String sub = netAddrStr.substring(0, 8);
		int add = parseHex(sub, 8);

		byte[] bs = intToBytes(add);
		InetAddress inAdd = InetAddress.getByAddress(bs);

		return inAdd.getHostAddress();
	}

	public static int getPort(String prefix) {
		// Characters 8 to 11 hold the port; 1F90 parses to 8080.
		String sub = prefix.substring(8, 12);
		int ret = parseHex(sub, 4);

		return ret;
	}

	private static String toHex(int integer, int arrLen) {
		StringBuffer sb = new StringBuffer(arrLen);

		// Shift of the highest kept digit: 28 for 8 digits, 12 for 4; higher bits are dropped.
		int offset = ((arrLen - 1) << 2);

		for (int i = -1; ++i < arrLen;) {
			sb.append(hexDigits[(integer >> offset) & 0xF]);
			// Moving the value left brings the next digit under the same shift, so offset never
			// changes.
			integer = (integer << 4);
		}

		return sb.toString();
	}

	/**
	 * Reads two characters per step into one byte, expecting uppercase digits as toHex writes
	 * them; C0A8010A gives 0xC0A8010A.
	 */
	private static int parseHex(String netAddrStr, int arrLen) {
		int result = 0;
		int b1 = 0;
		int b2 = 0;

		for (int i = 0; i < arrLen;) {
			char c1 = netAddrStr.charAt(i);
			if (c1 <= '9') {
				b1 = c1 - '0';
			} else {
				b1 = 10 + c1 - 'A';
			}

			char c2 = netAddrStr.charAt(i + 1);
			if (c2 <= '9') {
				b2 = c2 - '0';
			} else {
				b2 = 10 + c2 - 'A';
			}

			result = (result << 8) | ((0xFF & b1) << 4) | (0xFF & b2);
			i += 2;
		}
	
		return result;
	}

	private static int bytesToInt(byte[] b) {
		int result = 0;
		for (int i = -1; (++i) < b.length;) {
			result = (result << 8) | (0xFF & b[i]);
		}

		return result;
	}

	private static byte[] intToBytes(int integer) {
		// 整型是4个字节
		byte[] result = new byte[4];

		// 低存于高(network byte order)
		for (int i = 3; i >= 0; i--) {
			result[i] = (byte) (integer & 0xFF);
			// Unsigned shift avoids sign fill, though only the low 8 bits are kept each step.
			integer = (integer >>> 8);
		}

		return result;
	}
}
