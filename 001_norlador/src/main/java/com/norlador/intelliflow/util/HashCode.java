/*
 * Computes String.hashCode's formula by hand, result = 31*result + char with int overflow; main
 * prints both values for "abc".
 */
package com.norlador.intelliflow.util;

public class HashCode {
	

	public static int generate(String id){
		int result = 0;
		int i = 0;
		char[] cs=id.toCharArray();
		for(int n=id.length();i<n;i=i+1){
			result=(31*result)+(cs[i]);
		}
		return result;
	}
	
	public static void main(String[] args){
		System.out.println("abc".hashCode());
		System.out.println(generate("abc"));
	}

}
