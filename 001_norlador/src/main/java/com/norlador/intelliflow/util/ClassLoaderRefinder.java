/*
 * Builds a shared URLClassLoader over the files in one local directory plus the system class path,
 * searching the most recently modified files first. The loader stays null until addLocalFile runs,
 * so getInstance and activeClassLoaderToThread return or install nothing before that call. The
 * loader is created with a null parent, so only the bootstrap loader is consulted before its own
 * URLs. main loads a class through it and invokes the first public method named main.
 */
package com.norlador.intelliflow.util;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassLoaderRefinder {

	private static URLClassLoader loader;

	/**
	 * for test
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		ClassLoaderRefinder.addLocalFile("patches/");
		ClassLoader loader = getInstance();
		try {
			Class listApiClass = loader.loadClass("testpackage.SubTestMe");

			System.out.println("toRun:" + listApiClass.getClassLoader().getClass());
			Method mainMethod = findMainMethod(listApiClass);
			mainMethod.invoke(null, new Object[] { args });
		} catch (Exception e) {
			System.out.println("Cant instanceof testpackage.SubTestMe!");
		}
	}

	public static URLClassLoader getInstance() {
		return loader;
	}

	public static void addLocalFile(String path) {
		File[] localFiles = null;
		if (path != null) {
			localFiles = new File(path).listFiles();
			// sort by last modified time, oldest first
			for (int j = 0; localFiles != null && j < localFiles.length; j++) {
				// Selection sort: each pass finds the oldest file among positions j to the end and
				// swaps it into position j.
				int min = localFiles.length - 1;
				for (int i = localFiles.length - 1; i >= j; i--) {
					if (localFiles[i].lastModified() < localFiles[min].lastModified()) {
						min = i;
					}
				}
				File temp = localFiles[min];
				localFiles[min] = localFiles[j];
				localFiles[j] = temp;
			}
		}

		ClassLoader cLoader = ClassLoader.getSystemClassLoader();

		URL[] systemUrl = null;
		URL[] newUrl = null;

		if (localFiles != null) {
			if (cLoader instanceof URLClassLoader) {
				systemUrl = ((URLClassLoader) cLoader).getURLs();
			} else {
				// When the system loader is not a URLClassLoader, the current directory is the
				// only system entry used.
				try {
					systemUrl = new URL[] { new File(".").toURI().toURL() };
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
			}
			newUrl = new URL[localFiles.length + systemUrl.length];

			for (int i = 0; i < systemUrl.length; i++) {
				newUrl[i] = systemUrl[i];
			}
			for (int i = 0; i < localFiles.length; i++) {
				try {
					newUrl[i + systemUrl.length] = new URL(localFiles[i].toURL().toString());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		// reverse the order so that the newest local files come first
		for (int i = 0; newUrl != null && i < newUrl.length / 2; i++) {
			URL temp = newUrl[i];
			newUrl[i] = newUrl[newUrl.length - 1 - i];
			newUrl[newUrl.length - 1 - i] = temp;
		}

		try {
			if (newUrl != null) {
				// A null path or an unreadable directory leaves newUrl null and keeps the previous
				// loader; an empty directory still builds a loader over the system entries alone.
				loader = URLClassLoader.newInstance(newUrl, null);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Only the calling thread's context loader changes.
	 */
	public static void activeClassLoaderToThread() {
		if (loader != null) {
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	private static Method findMainMethod(Class clazz) throws Exception {
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals("main")) {
				return methods[i];
			}
		}
		return null;
	}

}
