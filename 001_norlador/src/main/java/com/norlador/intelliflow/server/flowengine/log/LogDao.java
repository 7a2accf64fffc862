/*
 * Persistence contract for workflow log records that each LogDaoTypeN class implements: insert,
 * lookup by id, count and search by criteria, and bulk deletes by time range or by MPID.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public interface LogDao {
	// 保存LogVO对象
	void save(LogVO vo) throws WorkflowException;

	// 按ID查找LogVO对象
	LogVO getById(String logId) throws WorkflowException;

	// 统计记录数
	int count(CriteriaImpl cb) throws WorkflowException;

	// 列表查询
	List search(CriteriaImpl cb) throws WorkflowException;

	/**
	 * Removes records whose time falls in the range from start to end; whether the bounds are
	 * inclusive is decided by each implementation's delegate.
	 */
	void deleteBetween(Date start, Date end) throws WorkflowException;

	void deleteByMpid(String mpid) throws WorkflowException;
}
