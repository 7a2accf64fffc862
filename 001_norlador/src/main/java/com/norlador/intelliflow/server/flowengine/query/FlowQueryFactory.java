/*
 * Picks the FlowModelQuery implementation that matches the database type number reported by
 * DatabaseUtil, and builds a new instance on every call.
 */
package com.norlador.intelliflow.server.flowengine.query;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * 流程引擎模型数据查询接口的工厂类。
 */
public class FlowQueryFactory {
    
    public static FlowModelQuery createQuery() {
        int type = DatabaseUtil.getDb_Type();
		if(type == 1) { //DAO 版本
			return new FlowQueryDbType1();
		}else if(type == 4) {
			return new TemplateDataService();
		}else 
		if(type == 2) {
			return new FlowModelQueryImpl();
		} else if(type == 3) {
			return new FlowQueryImpl();
		} else if(type == 5) {
			return new FlowModelQueryAltImpl();
		}  else if(type == 6) {
			return new FlowQueryDbType6();
		}
		// Any type number other than 1 through 6 yields null.
		return null;
	}
}
