/*
 * Picks the NodeConfigDao implementation matching the numeric database type from DatabaseUtil,
 * creating a new object on each call.
 */
package com.norlador.intelliflow.studio.nodeconfig;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * 
 * @ClassName: NodeConfigDaoFactory
 * @Description: Dao工厂类,负责判断数据库连接类型，创建具体Dao
 */
public class NodeConfigDaoFactory {

	 /**
     * 根据配置，得到Dao对象。
     * @return
     */
	public static NodeConfigDao createDao() {
		// Types 1 to 6 map to NodeConfigDaoDb1 to NodeConfigDaoDb6 by number; any other value
		// returns null, which NodeConfigProxy then holds as its dao.
		switch (DatabaseUtil.getDb_Type()) {
		case 1:{
			return new com.norlador.intelliflow.studio.nodeconfig.NodeConfigDaoDb1();
		}
		case 4:{
			return new com.norlador.intelliflow.studio.nodeconfig.NodeConfigDaoDb4();
		}
		case 2:{
			return new com.norlador.intelliflow.studio.nodeconfig.NodeConfigDaoDb2();
		}
		case 3: {
			return new com.norlador.intelliflow.studio.nodeconfig.NodeConfigDaoDb3();
		}
		case 5: {
			return new com.norlador.intelliflow.studio.nodeconfig.NodeConfigDaoDb5();
		}
		case 6:{
			return new com.norlador.intelliflow.studio.nodeconfig.NodeConfigDaoDb6();
		}
		default: {
			return null;
		}
		}
	}
}
