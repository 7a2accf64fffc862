/*
 * Maps the database type number from DatabaseUtil to a new LogDao implementation on every call.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.util.DatabaseUtil;

public class LogDaoFactory {

	public static LogDao createDao() {
		// Types 1 to 6 map to LogDaoType1 to LogDaoType6; any other value returns null. Type 4 is
		// checked second, but that order does not change the result.
		int db = DatabaseUtil.getDb_Type();
		if (db == 1) {
			return new LogDaoType1();
		} else if (db == 4) {
			return new LogDaoType4();
		} else if (db == 2) {
			return new LogDaoType2();
		} else if (db == 3) {
			return new LogDaoType3();
		} else if (db == 5) {
			return new LogDaoType5();
		} else if (db == 6) {
			return new LogDaoType6();
		} else
			return null;
	}
}
