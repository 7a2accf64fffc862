/*
 * Chooses a ProcessRepository implementation from the database type in DatabaseUtil and builds a
 * new instance on each call. It follows the same value-to-class selection scheme as
 * ProcessLockFactory, with each of the six handled values mapped to its own class.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * Description:流程数据访问对象工厂
 */
public class ProcessManagerFactory {
			
	/**
	 * @return ProcessRepository 根据数据库类型返回对应的实现，类型未知时返回null
	 */
	public static ProcessRepository create(){
    	//according to the db type,return the specific class
    	int dbType = DatabaseUtil.getDb_Type();
    	
    	if(dbType == 1){
    		return new PrimaryProcessRepository();
    	}else if(dbType == 4){
    		return new ProcessDataAccessImpl();
    	}else if(dbType == 2){
    		return new ProcessDataService();
    	}else if(dbType == 3){
    		return new SecondaryProcessRepository();
    	}else if(dbType == 5){
    		return new ProcessDataAccessAltImpl();
    	}else if(dbType == 6){
    		return new TertiaryProcessRepository();
    	}else{
    		return null;
    	}
	}
}
