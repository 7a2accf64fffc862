/*
 * Picks the AssignDao implementation from DatabaseUtil's database type code and returns a new
 * instance on each call. Any code outside 1 to 6 yields null, so callers must check for it.
 */
package com.norlador.intelliflow.server.assign2;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * <pre>
 * DAO对象工厂
 * </pre>
 */
public class DaoFactory {
	public static AssignDao createDao() {
		int dbType = DatabaseUtil.getDb_Type();
		if (dbType == 1) {
			return new SqlServerAssignDao();
		}
		else if (dbType == 4) {
			return new AssignDaoSybase();
		}
		else if (dbType == 2) {
			return new OracleAssignDao();
		}
		else if (dbType == 3) {
			return new Db2AssignDao();
		}
		else if (dbType == 5) {
			return new AssignDaoInformix();
		}else if(dbType == 6){
			return new AssignDAOImpl();
		}
		return null;
	}
}
