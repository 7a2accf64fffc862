/*
 * Maps the database type number from DatabaseUtil to a new CalendarDao implementation on every
 * call.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.util.DatabaseUtil;

public class CalendarDaoFactory {

	public static CalendarDao createDao() {
		// Types 1 to 6 map to CalendarDaoType1 to CalendarDaoType6 in turn; any other value
		// returns null.
		int db = DatabaseUtil.getDb_Type();
		if (db == 1) {
			return new CalendarDaoType1();
		} else if (db == 4) {
			return new CalendarDaoType4();
		} else if (db == 2) {
			return new CalendarDaoType2();
		} else if (db == 3) {
			return new CalendarDaoType3();
		} else if (db == 5) {
			return new CalendarDaoType5();
		} else if (db == 6) {
			return new CalendarDaoType6();
		} else
			return null;
	}
}
