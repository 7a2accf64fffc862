/*
 * Builds and rewrites 32-character uppercase hex handles laid out as 8 digits of package id hash,
 * 8 of template id hash, 4 of main version, 4 of sub version and 8 of node or route sequence.
 * Package and template handles zero the trailing fields. Child handles take a template handle's
 * first 24 characters, and the reverse helpers cut a longer handle back to its parent by zeroing
 * the tail.
 */
package com.norlador.intelliflow.util;

public class HandleGenerator {
	
	private static int reservedMaxValue   = 1073741823;
	private static int defaultMaxValue=reservedMaxValue;   //0x3FFFFFFF

	// procID并不是从0开始累计得来的, 是使用hashcode生成的
	private static int nodeSeqBase=1;
	/**
	 * Route sequences are offset from node sequences. getRouteHandle with seq 1 writes 40000001 as
	 * the last field, while getNodeHandle with seq 1 writes 00000001.
	 */
	private static int routeSeqBase=1073741825;
	
	public static String getPackageHandle(String packageId) {
		int packageIndex=HashCode.generate(packageId);
		StringBuilder sb=new StringBuilder();
		sb.append(toHex(packageIndex,8));//packageIndex
		sb.append("000000000000000000000000");
		return sb.toString();
	}
	
	/**
	 * The package is hashed the same way as in getPackageHandle, so
	 * getPackageHandleByTemplateHandle on this result equals getPackageHandle(packageId).
	 */
	public static String getTemplateHandle(String packageId, String templateId, int mainVersion, int subVersion) {
		int packageIndex=HashCode.generate(packageId);
		int procIndex=HashCode.generate(templateId);
		StringBuilder sb=new StringBuilder();
		sb.append(toHex(packageIndex,8));//packageIndex
		sb.append(toHex(procIndex,8));						//	PID
		sb.append(toHex(mainVersion,4));
		sb.append(toHex(subVersion,4));	 //	版本
		sb.append("00000000");					//	nodehandle
		return sb.toString();
	}
	
	public static String getPackageHandleByTemplateHandle(String templateHandle){
		StringBuilder sb=new StringBuilder();
		sb.append(templateHandle.substring(0,8));//packageIndex
		sb.append("00000000");
		sb.append("00000000");
		sb.append("00000000");					//	nodehandle
		return sb.toString();
	}
	public static String getTemplateHandleByNodeHandle(String nodeHandle){
		StringBuilder sb=new StringBuilder();
		sb.append(nodeHandle.substring(0,24));
		sb.append("00000000");					//	nodehandle
		return sb.toString();
	}
	
	/**
	 * Reads characters 16–19 and 20–23 back as hex; a template handle built with versions 2 and 3
	 * returns {2, 3}.
	 */
	public static int[] getTemplateVersion(String templateHandle){
		String mainVersionStr=templateHandle.substring(16,20);
		String subVersionStr=templateHandle.substring(20, 24);
		int mainVersion=parseHex(mainVersionStr,4);
		int subVersion=parseHex(subVersionStr,4);
		int[] version=new int[2];
		version[0]=mainVersion;
		version[1]=subVersion;
		return version;
		
	}
	
	public static String getNodeHandle(String templateHandle, int seq) {	
		StringBuilder sb=new StringBuilder();
		sb.append(templateHandle.substring(0,24));
		int base=nodeSeqBase+seq-1;
		sb.append(toHex(base,8));
		
		return sb.toString();
		
	}
	
	/**
	 * 取得连接线的ROUTE
	 * @param templateHandle
	 * @param seq
	 * @return
	 */
	public static String getRouteHandle(String templateHandle, int seq) {
		StringBuilder sb=new StringBuilder();
		sb.append(templateHandle.substring(0,24));
		int base=routeSeqBase+seq-1;
		sb.append(toHex(base,8));
		
		return sb.toString();
	}
	
	/**
	 * Keeps everything from index 24 of the old handle and replaces the prefix, so the old handle
	 * must have at least 24 characters. changeRouteHandle does exactly the same.
	 */
	public static String changeNodeHandle(String templateHandle,  String oldNodeHandle) {
		StringBuilder sb=new StringBuilder();
		sb.append(templateHandle.substring(0,24));
		sb.append(oldNodeHandle.substring(24));
		return sb.toString();
	}
	
	public static String changeRouteHandle(String templateHandle,  String oldRouteHandle) {
		StringBuilder sb=new StringBuilder();
		sb.append(templateHandle.substring(0,24));
		sb.append(oldRouteHandle.substring(24));
		return sb.toString();
	}
	
	/**
	 * Writes the low `digits` hex digits of value, most significant first, and drops any higher
	 * bits. toHex(255, 4) gives 00FF, and a negative hash gives its two's-complement digits.
	 */
	private static String toHex(int value, int digits) {
		char[] hex = new char[] {'0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9', 'A', 'B', 'C', 'D','E', 'F'};
		int shift = (digits - 1) << 2; 			//乘以4进行移位
		StringBuffer buffer = new StringBuffer(digits);
		for (int i = -1; ++i < digits;){ 		//high digit to low digit
			buffer.append(hex[(value >> shift) & 0xf]);
			value <<= 4; 						//最高位处理
		}
		return buffer.toString();
	}
	
	/**
	 * Decodes two characters per step into one byte, so digits must be even. It expects uppercase
	 * letters, as toHex writes them: 00FF gives 255.
	 */
	private static int parseHex(String hex, int digits) {
		int value=0;
		int char_int1;
		int char_int2;
		char char_character1;
		char char_character2;

		for (int i = 0; i < digits; i=i+2) {
			char_character1=hex.charAt(i);
			if(char_character1>'9'){
				char_int1=0XFF&(10+char_character1-'A');
			}else{
				char_int1=0XFF&(char_character1-'0');
			}
			char_character2=hex.charAt(i+1);
			if(char_character2>'9'){	
				char_int2=0XFF&(10+char_character2-'A');
			}else{
				char_int2=0XFF&(char_character2-'0');
			}
			char_int1=char_int1<<4;
			char_int1=char_int1|char_int2;
			value=value<<8;
			value=value|char_int1;
			
			
		}
		return value;
	}
	
	
}
