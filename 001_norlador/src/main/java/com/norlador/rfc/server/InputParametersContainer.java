/*
 * Bundles two public raw-typed lists, one for input parameter data types and one for their values.
 */
package com.norlador.rfc.server;

import java.util.ArrayList;

public class InputParametersContainer 
{
	/**
	 * 输入参数数据类型列表
	 */
	public ArrayList paramTypeList;
	/**
	 * 输入参数值列表
	 */
	public ArrayList paramValueList;
	
	/**
	 * Both lists stay null until they are assigned.
	 */
	public InputParametersContainer()
	{
		;
	}
	
}
