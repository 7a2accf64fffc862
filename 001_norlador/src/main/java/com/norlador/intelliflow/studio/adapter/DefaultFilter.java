/*
 * Pass-through IFilter that returns the application list it is given, unchanged.
 */
package com.norlador.intelliflow.studio.adapter;

import java.util.List;

public class DefaultFilter implements IFilter {

	public List filter(List appList) throws Exception {
		return appList;
	}

	public void initial() {

	}

}
