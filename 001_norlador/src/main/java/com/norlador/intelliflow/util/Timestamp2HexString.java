/*
 * Renders the current time in milliseconds as hexadecimal, either whole or as its last five
 * digits.
 */
package com.norlador.intelliflow.util;

public class Timestamp2HexString
{

	public static String genHalf()
	{
		String str = Long.toHexString(System.currentTimeMillis());
		int len = str.length();
		return str.substring(len-5,len);
	}
	
	public static String genFull()
	{
		String str = Long.toHexString(System.currentTimeMillis());		
		return str;
	}
}
