/*
 * Stores and reads timer history through the dao3 TimerInfoHistoryDao. Each method makes a new DAO
 * for its single call and keeps no state. Lookups use POID, listing forwards its ID untouched, and
 * deletion turns a process ID into an escaped MPID condition that matches every history row of
 * that process.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao3.TimerInfoHistoryDao;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 实现了TimerInfoHistoryOperations接口，定时控制器TimerInfoHistory Service类，
 * 调用com.norlador.intelliflow.persistence.dao.dao3的TimerInfoHistoryDao进行和数据库相关的操作
 *
 */

public class TimerHistoryServiceDbType6 implements TimerInfoHistoryOperations {

	/**
	 * 存储一个TimerInfo到TimerInfoHistory表
	 * 
	 * @param _vo:需要存储数据库表的TimerInfo对象
	 * @throws WorkflowException
	 */
	public void saveTimerInfoHistory(TimerInfoHistoryVO _vo)
			throws WorkflowException {
		// The value object is passed to insert with no checks here.
		new TimerInfoHistoryDao().insert(_vo);
	}

	/**
	 * 根据poid获取定时控制器信息
	 * 
	 * @param _poid:在数据库中表的主键
	 * @return 定时控制器历史信息
	 * @throws WorkflowException
	 */
	public TimerInfoHistoryVO getTimerInfoHistory(String _poid)
			throws WorkflowException {
		return new TimerInfoHistoryDao().findByPOID(_poid);
	}

	/**
	 * 根据poid列表查询定时控制器的TimerInfoHistory信息
	 * 
	 * @param _customerPOID:
	 *            在数据库中所有定时控制器表的主键
	 * @return 定时控制器的TimerInfoHistory的数组列表
	 * @throws WorkflowException
	 */
	public List listTimerInfoHistory(String _customerPOID)
			throws WorkflowException {
		// The argument goes to queryList unchanged.
		return new TimerInfoHistoryDao().queryList(_customerPOID);
	}

	/**
	 * 根据_customerPoid删除定时控制器历史表--TimerInfoHistory
	 * 
	 * @param _customerPoid:在数据库中所有定时控制器表的MPID列的值
	 * @throws WorkflowException
	 */
	public void deleteTimerInfoHistory(String _customerPoid)
			throws WorkflowException {
		// Quotes are doubled before wrapping, so a'b becomes MPID='a''b'. A null ID becomes
		// MPID='null'.
		new TimerInfoHistoryDao().deleteWhere("MPID='" + escapeLiteral(_customerPoid) + "'");
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String _value) {
		// Replaces each single quote with two. Null comes back as null.
		return _value == null ? null : _value.replace("'", "''");
	}

}
