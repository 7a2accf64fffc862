package com.norlador.intelliflow.studio.auth;

import com.norlador.intelliflow.studio.adapter.IFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: AuthManager
 * @Description: Studio 权限管理器
 */
public class AuthManager {
	public static AuthManager instance = null;
	private static List filters = new ArrayList();
	// able to pass something
	public HashMap context = new HashMap();

	public static AuthManager getInstance(String user) {
		if (instance == null) {
			instance = new AuthManager();
			// The filter is added only when the instance is first made, so the first caller's user
			// decides the package filter.
			addFilter(AuthFactory.getPackageFilter(user));
		}
		return instance;
	}


	public List filterPackage(List packages) throws Exception {
		IFilter[] filters = this.getFilters();
		if (filters != null) {
			for (int i = 0; i < filters.length; i++) {
				try {
					// Each filter works on the previous one's output; a filter that throws is
					// skipped and the list passes on unchanged.
					packages = filters[i].filter(packages);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return packages;
	}


	private IFilter[] getFilters() {
		return (IFilter[]) filters.toArray(new IFilter[0]);

	}

	private static void addFilter(IFilter filter) {
		if (filter != null) {
			filters.add(filter);
		}
	}

	public HashMap getContext() {
		return this.context;
	}
}
