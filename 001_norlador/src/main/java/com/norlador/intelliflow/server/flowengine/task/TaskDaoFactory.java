/*
 * Picks a TaskDao implementation from the database type that DatabaseUtil reports and creates a
 * new instance on each call. Types 1 to 6 map to the classes below, and any other value returns
 * null.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.util.DatabaseUtil;

public class TaskDaoFactory {

	public static TaskDao createTaskDao() {
		
		int type = DatabaseUtil.getDb_Type();
		
		if (type == 1) return new DbTaskDao();
		
		else if (type == 4) return new AltTaskDao();
		
		else if (type == 2) return new TaskServiceDefault();
		
		else if (type == 3) return new TaskServiceGeneric();
		
		else if (type == 5) return new TaskDaoImpl();
		
		else if (type == 6) return new TaskServiceMysql();
		
		return null;
	}

}
