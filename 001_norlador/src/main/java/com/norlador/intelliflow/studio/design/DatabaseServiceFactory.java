/*
 * Chooses the PackageService implementation for the database type code from
 * DatabaseUtil.getDb_Type(): codes 1 to 6 each map to one class, and any other code returns null,
 * which callers must check.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.util.DatabaseUtil;

public class DatabaseServiceFactory {
	public static PackageService create()
	{
		int db_Type = DatabaseUtil.getDb_Type();
		
		if(db_Type == 1)
		{
			return new SqlServerPackageTemplateService();
		}else if(db_Type == 4)
		{
			return new DesignServiceImpl();
		}else if(db_Type == 2)
		{
			return new PackageTemplateServiceImpl();
		}else if(db_Type == 3)
		{
			return new PackageManager();
		}else if(db_Type == 5)
		{
			return new PackageServiceImpl();
		}else if(db_Type == 6)
		{
			return new PackageTemplateService();
		}
		return null;
	}
}
