/*
 * Saves, fetches, lists and deletes timer timeout history by creating a dao4 TimerInfoHistoryDao
 * for each call, so nothing is shared between calls.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao4.TimerInfoHistoryDao;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 表 TimerInfoHistory 的DAO操作实现类（数据库类型4）。
 * <p>
 * 工作流引擎中，定时器模块的功能实现类: 
 * <br/> * 包含了 定时器超时的历史信息的 保存、获取、删除 操作。
 */
public class TimerHistoryServiceDbType4 implements TimerInfoHistoryOperations {

	public void saveTimerInfoHistory(TimerInfoHistoryVO timeInfoHisVO) throws WorkflowException {
		new TimerInfoHistoryDao().insert(timeInfoHisVO);
	}

	public TimerInfoHistoryVO getTimerInfoHistory(String mPOID) throws WorkflowException {
		return new TimerInfoHistoryDao().findByPoid(mPOID);
	}

	/**
	 * The argument is passed to findList as given, with no escaping done here.
	 */
	public List listTimerInfoHistory(String mPOID) throws WorkflowException {
		return new TimerInfoHistoryDao().findList(mPOID);
	}

	/**
	 * Unlike the other methods, this one builds the condition text itself; the quote doubling
	 * turns o'k into MPID='o''k'.
	 */
	public void deleteTimerInfoHistory(String mPOID) throws WorkflowException {
		// 单引号转义，防止拼接条件时的 SQL 注入
		new TimerInfoHistoryDao().deleteByCondition("MPID='" + (mPOID == null ? null : mPOID.replace("'", "''")) + "'");
	}
}
