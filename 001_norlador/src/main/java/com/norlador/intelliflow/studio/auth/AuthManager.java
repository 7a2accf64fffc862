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
	private List filters = new ArrayList();
	// able to pass something
	public HashMap context = new HashMap();

	public static AuthManager getInstance(String user) {
		// Each call gets its own manager holding the package filter of the caller's user.
		AuthManager manager = new AuthManager();
		manager.addFilter(AuthFactory.getPackageFilter(user));
		return manager;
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

	private void addFilter(IFilter filter) {
		if (filter != null) {
			filters.add(filter);
		}
	}

	public HashMap getContext() {
		return this.context;
	}
}
