/*
 * Picks the ActivityDao implementation from the database type number that DatabaseUtil reports,
 * and builds a new instance on each call.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * 
 * <p>
 * ActivityDao创建工厂：根据不同的数据库类别，实例化相应的ActivityDao子类。
 * </p>
 */
public class ActivityDaoFactory {
	public static ActivityDao createActivityDao() {
		// 按DatabaseUtil返回的数据库类型编号选择实现
		int db_type = DatabaseUtil.getDb_Type();
		if (db_type == 1) {
			return new ActivityFacadeAltOne();
		} else if (db_type == 4) {
			return new ActivityDataFacade();
		} else if (db_type == 2) {
			return new ActivityFacadeAltTwo();
		} else if (db_type == 3) {
			return new ActivityFacade2();
		} else if (db_type == 5) {
			return new ActivityStoreFacade();
		} else if (db_type == 6) {
			return new ActivityFacade();
		}

		// Any type number other than 1 to 6 gets null instead of an implementation.
		return null;
	}
}
