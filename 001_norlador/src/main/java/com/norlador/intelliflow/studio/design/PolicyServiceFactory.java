/*
 * Creates a new PolicyService on each call, choosing the class from DatabaseUtil.getDb_Type().
 * Codes 1 to 6 each map to one class and any other code returns null, so callers must handle a
 * null service.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.util.DatabaseUtil;

public class PolicyServiceFactory
{

	public static PolicyService  createPolicyService()
	{
		
		// picks the implementation by the configured database type code
		int dbType = DatabaseUtil.getDb_Type();
		if (dbType == 1)
		{
			
			return new SqlServerPolicyService();
		}
		else if(dbType == 4)
		{
			
			    return new PolicyServiceImpl();
			
		}
		else if(dbType == 2)
		{
			return new OraclePolicyService();
		}
		else if(dbType == 3)
		{
			return new AssignPolicyService();
		}
		else if(dbType == 5)
		{
			return new InformixPolicyService();
		}
		else if(dbType == 6)
		{
			return new MysqlPolicyService();
		}
		else 
		{
			return null;
		}
		
  }
	
	
	
}
