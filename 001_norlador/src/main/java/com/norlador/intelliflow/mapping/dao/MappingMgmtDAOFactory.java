package com.norlador.intelliflow.mapping.dao;

import com.norlador.intelliflow.util.DatabaseUtil;

public class MappingMgmtDAOFactory 
{
	public static MappingMgmtDAO getMappingMgmtDAO(){
		int dbType=DatabaseUtil.getDb_Type();
		
	   if (dbType==1)
	   return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.oracle.DesignMappingDao(), new com.norlador.intelliflow.dao.mapping.oracle.ActionMappingDao());
	   
	   if (dbType==4)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.mysql.MysqlDesignMappingDao(), new com.norlador.intelliflow.dao.mapping.mysql.MysqlActionMappingDao());
		
	   if (dbType==2)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.sybase.SybaseDesignMappingDao(), new com.norlador.intelliflow.dao.mapping.sybase.SybaseActionMappingDao());
	
	   if (dbType==3)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.db2.Db2DesignMappingDao(), new com.norlador.intelliflow.dao.mapping.db2.Db2ActionMappingDao());
	  
	   if (dbType==5)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.informix.InformixDesignMappingDao(), new com.norlador.intelliflow.dao.mapping.informix.InformixActionMappingDao());

	   if (dbType==6)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.sqlserver.SqlServerDesignMappingDao(), new com.norlador.intelliflow.dao.mapping.sqlserver.SqlServerActionMappingDao());

	   throw new UnsupportedOperationException("DB Type:" + dbType);
	}

}
