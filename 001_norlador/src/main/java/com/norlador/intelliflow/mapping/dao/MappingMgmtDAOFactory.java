/*
 * Factory that picks a MappingMgmtDAOImpl by the database type code from
 * DatabaseUtil.getDb_Type(). Each supported code pairs a design-mapping DAO and an action-mapping
 * DAO from one database-specific package. Every call builds new instances, so nothing is cached or
 * shared between callers.
 */
package com.norlador.intelliflow.mapping.dao;

import com.norlador.intelliflow.util.DatabaseUtil;

public class MappingMgmtDAOFactory 
{
	public static MappingMgmtDAO getMappingMgmtDAO(){
		int dbType=DatabaseUtil.getDb_Type();
		
	   // Every class passed in must be a DesignMappingDao or ActionMappingDao subtype, because
	   // those are the constructor's parameter types.
	   if (dbType==1)
	   return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mapping.DesignMappingDao(), new com.norlador.intelliflow.dao.mapping.ActionMappingDao());
	   
	   if (dbType==4)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.sybase.DesignMappingSybase(), new com.norlador.intelliflow.dao.sybase.ActionMappingSybase());
		
	   if (dbType==2)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.oracle.workflow.DesignMappingOracle(), new com.norlador.intelliflow.dao.oracle.workflow.ActionMappingOracle());
	
	   if (dbType==3)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.db2.DesignMappingDb2(), new com.norlador.intelliflow.dao.db2.ActionMappingDb2());
	  
	   if (dbType==5)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.informix.DesignMappingInformix(), new com.norlador.intelliflow.dao.informix.ActionMappingInformix());

	   // Code 6 takes its action-mapping DAO from a different package than its design-mapping DAO.
	   if (dbType==6)
		return new MappingMgmtDAOImpl(new com.norlador.intelliflow.dao.mysql.DesignMappingMysql(), new com.norlador.intelliflow.dao.impl.mysql.ActionMappingMysql());

	   // Any code without a branch above, such as 0 or 7, ends here.
	   throw new UnsupportedOperationException("DB Type:" + dbType);
	}

}
