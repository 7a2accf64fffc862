/*
 * Turns a `Throwable`'s printed stack trace into a `String`, returning an empty string for null.
 */
package com.norlador.rfc.common;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class ExceptionMsgUtil {
	public ExceptionMsgUtil() {
	}
    public static String getStacktrace(Throwable t) {
    	if (t == null) {
    		return "";
    	}
    	CharArrayWriter caw = new CharArrayWriter(1024);
        PrintWriter pw = new PrintWriter(caw);
        t.printStackTrace(pw);
        pw.flush();
        pw.close();
        caw.close();
        return caw.toString();
    }
}
