/*
 * Maps the type code from DatabaseUtil to one of six DistributedServerDao implementations and
 * builds a new instance on each call.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.util.DatabaseUtil;

public class DistributedServerDaoFactory {

	// picks the implementation for the configured database type code; unknown codes yield null
	public static DistributedServerDao createDistributedServerDao(){
		int dbType = DatabaseUtil.getDb_Type();
		if (dbType == 1) {
			return new DistributedServerDaoImpl1();
		}else if (dbType == 4){
			return new DistributedServerDaoImpl4();			
		}else if (dbType == 2) {
			return new DistributedServerDaoImpl2();
		}else if (dbType == 3) {
			return new DistributedServerDaoImpl3();
		}else if (dbType == 5) {
            return new DistributedServerDaoImpl5();
			}else if (dbType == 6) {
		        return new DistributedServerDaoImpl6();
		}else{
			// DistributedServerService uses the result without a null check, so an unknown code
			// ends there in a NullPointerException.
			return null;
		}
	}
}
