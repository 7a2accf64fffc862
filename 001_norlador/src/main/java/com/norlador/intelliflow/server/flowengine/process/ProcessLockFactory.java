/*
 * Picks a ProcessLockService implementation from the database type reported by DatabaseUtil and
 * creates a new instance on every call. Any type outside the six handled values yields null, which
 * callers must check.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.util.DatabaseUtil;

public class ProcessLockFactory {
		
	public static ProcessLockService create(){
		int dbType = DatabaseUtil.getDb_Type();
		if(dbType == 1){
			return new SecondProcessLockStore();
		}else if(dbType == 4){
			return new ProcessLockManager();
		}else if(dbType == 2){
			return new FirstProcessLockStore();
		}else if(dbType == 3){
			return new ProcessLockImpl();
		}else if(dbType == 5){
			return new ThirdProcessLockStore();
		}else if(dbType == 6){
			return new FourthProcessLockStore();
		}else{
			return null;
		}
	}
}
