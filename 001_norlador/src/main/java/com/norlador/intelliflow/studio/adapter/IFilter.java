package com.norlador.intelliflow.studio.adapter;

import java.util.List;

public interface IFilter {
	
	public void initial();
	/**
	 * after getting Application List , Call this method
	 * @param appList
	 * @return
	 * @throws Exception
	 */
	public List filter(List appList) throws Exception;
	
}
