/*
 * Converts between Date and text in the patterns yyyy-MM-dd HH:mm:ss and yyyy-MM-dd through two
 * shared static SimpleDateFormat objects. Each method that uses them is synchronized on the class,
 * because one formatter object must not serve two threads at once.
 */
package com.norlador.intelliflow.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间类型的工具类
 *
 */
public class DatetimeUtil {
	
	private static SimpleDateFormat datetimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	
	public static synchronized String toDatetimeString(Date d){
		return datetimeFormat.format(d);
	}
	
	public static synchronized Date toDatetime(String d){
		ParsePosition pos=new ParsePosition(0);
		
		// Parsing with a ParsePosition returns null on text that does not match instead of
		// throwing, and it ignores any characters after the matched part.
		return datetimeFormat.parse(d, pos);
	}
	
	public static synchronized String toDateString(Date d){
		return dateFormat.format(d);
	}
	
	public static synchronized Date toDate(String d){
		ParsePosition pos=new ParsePosition(0);
				
		return dateFormat.parse(d, pos);
	}

	@Override
	public String toString() {
		return "This is DatetimeUtil class";
	}
}
