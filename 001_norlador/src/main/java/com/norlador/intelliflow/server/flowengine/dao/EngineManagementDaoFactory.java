/*
 * Maps the DatabaseUtil type code to one of six EngineManagementDao implementations and creates a
 * new one each call. The pairing of codes to classes matches DistributedServerDaoFactory.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.util.DatabaseUtil;

public class EngineManagementDaoFactory {

	// picks the implementation for the configured database type code; unknown codes yield null
	public static EngineManagementDao createEngineManagementDao(){
		int dbType = DatabaseUtil.getDb_Type();
		if (dbType == 1) {
			return new EngineManagementDaoImpl1();
		}else if (dbType == 4){
			return new EngineManagementDaoImpl4();			
		}else if (dbType == 2) {
			return new EngineManagementDaoImpl2();
		}else if (dbType == 3) {
			return new EngineManagementDaoImpl3();
		}else if (dbType == 5) {
            return new EngineManagementDaoImpl5();
		}else if (dbType == 6) {
            return new EngineManagementDaoImpl6();
		}else{
			// EngineManagementService uses the result without a null check, so an unknown code
			// ends there in a NullPointerException.
			return null;
		}
	}
}
