package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.util.DatabaseUtil;

/**
 * 表 TimerInfoHistory 的DAO操作实现类 的工厂类。
 * <p>
 * 工作流引擎中，定时器模块的功能实现类: 
 * <br/> * 包含了 定时器超时的历史信息的 保存、获取、删除 操作。
 */
public class TimerHistoryStoreFactory {

	/**
	 * 各实现类都实现了 TimerInfoHistoryOperations 的 interface，这里利用这个interface作为DAO操作的上溯对象。
	 * 
	 * @return TimerInfoHistoryOperations - 数据库操作DAO实现类，数据库类型未知时为 null
	 */
	public static TimerInfoHistoryOperations create() {
		int db_type = DatabaseUtil.getDb_Type();
		TimerInfoHistoryOperations result =null;
		if(db_type == 1) {
			result = new TimerHistoryServiceDbType1();
		}else if(db_type == 4) {
			result = new TimerHistoryServiceDbType4();
		}else if(db_type == 2) {
			result = new TimerHistoryServiceDbType2();
		}else if(db_type == 3) {
			result = new TimerHistoryServiceDbType3();
		}else if(db_type == 5) {
			result = new TimerHistoryServiceDbType5();
		}else if(db_type == 6) {
			result = new TimerHistoryServiceDbType6();
		}
		return result;
	}

}
