/*
 * Stand-in for com.norlador.intelli.license.LicenseInfo, the licence component of another product
 * of the maker that no registry serves. Only setContextPath is called by the engine: this stand-in
 * stores the path and does nothing else (it adds no licence check and passes none).
 */
package com.norlador.intelli.license;

public class LicenseInfo {
	private static String contextPath = null;

	private LicenseInfo() {
	}

	public static void setContextPath(String path) {
		contextPath = path;
	}
}
