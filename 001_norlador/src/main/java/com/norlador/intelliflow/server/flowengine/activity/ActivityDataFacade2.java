package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

/**
 * 
 * <p>
 * Activity数据访问门面：维护流程结点实例的访问和操作，委托给按数据库类型创建的ActivityDao。
 * </p>
 */
public class ActivityDataFacade2 {
	/**
	 * Set once in the constructor and never replaced; every method below forwards to it.
	 */
	ActivityDao dao = null;

	public ActivityDataFacade2() {
		// The implementation depends on the database type code at construction time. For an
		// unknown code the factory returns null, and every later call then fails with
		// NullPointerException.
		this.dao = ActivityDaoFactory.createActivityDao();
	}

	public void saveActivity(ActivityVO activityVo) throws WorkflowException {
		// Like the other update and save methods, this passes its arguments straight through with
		// no checks or translation.
		this.dao.saveActivity(activityVo);
	}

	/**
	 * 更新preActionCursor
	 * 
	 * @param poid
	 *            流程唯一标识
	 * @param preCursor
	 *            循环断点
	 * @throws WorkflowException
	 */
	public void updatePreActionCursor(String poid, int preCursor) throws WorkflowException {
		this.dao.updatePreActionCursor(poid, preCursor);
	}

	/**
	 * 更新postActionCursor
	 * 
	 * @param poid
	 *            流程唯一标识
	 * @param postCursor
	 *            循环断点
	 * @throws WorkflowException
	 */
	public void updatePostActionCursor(String poid, int postCursor) throws WorkflowException {
		this.dao.updatePostActionCursor(poid, postCursor);
	}

	/**
	 * 更新taskCursor
	 * 
	 * @param poid
	 *            流程实例POid
	 * @param taskCursor
	 *            任务表达式循环断点
	 * @throws WorkflowException
	 */
	public void updateTaskActionCursor(String poid, int taskCursor) throws WorkflowException {
		this.dao.updateTaskActionCursor(poid, taskCursor);
	}

	/**
	 * 更新valve关口值
	 * 
	 * @param poid
	 *            流程实例POid
	 * @param valve
	 *            关口值
	 * @throws WorkflowException
	 */
	public void updateValve(String poid, int valve) throws WorkflowException {
		this.dao.updateValve(poid, valve);
	}

	/**
	 * 更新status
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateStatus(String handle, int status) throws WorkflowException {
		// Takes a handle, while the cursor and valve updates take a poid; both are passed through
		// unchanged.
		this.dao.updateStatus(handle, status);
	}

	/**
	 * 更新count1
	 * 
	 * @param poid
	 *            流程实例Poid
	 * @param count1
	 * @throws WorkflowException
	 */
	public void updateCount(String poid, int count1) throws WorkflowException {
		this.dao.updateCount(poid, count1);
	}

	/**
	 * 同时更新preActionCursor和postActionCursor
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param preCursor
	 * @param postCursor
	 * @throws WorkflowException
	 */
	public void updateCursors(String handle, int preCursor, int postCursor) throws WorkflowException {
		this.dao.updateCursors(handle, preCursor, postCursor);
	}

	/**
	 * 更新前置动作游标、后置动作游标、状态
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param preCursor
	 * @param postCursor
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateCursorsAndStatus(String handle, int preCursor, int postCursor, int status) throws WorkflowException {
		this.dao.updateCursorsAndStatus(handle, preCursor, postCursor, status);
	}

	/**
	 * 更新flag
	 * 
	 * @param poid
	 *            流程实例Poid
	 * @param flag
	 *            添加的标志
	 * @throws WorkflowException
	 */
	public void updateFlag(String poid, int flag) throws WorkflowException {
		this.dao.updateFlag(poid, flag);
	}

	/**
	 * 时间更新
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param index
	 *            索引
	 * @param datetime
	 *            时间
	 * @throws WorkflowException
	 */
	public void updateDate(String handle, int index, Date datetime) throws WorkflowException {
		this.dao.updateDate(handle, index, datetime);
	}

	/**
	 * 更新message
	 * 
	 * @param handle
	 *            流程实例唯一表示
	 * @param index
	 *            索引
	 * @param message
	 *            消息
	 * @throws WorkflowException
	 */
	public void updateMessage(String handle, int index, String message) throws WorkflowException {
		this.dao.updateMessage(handle, index, message);
	}

	/**
	 * 更新order
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param index
	 *            索引
	 * @param order
	 *            顺序号
	 * @throws WorkflowException
	 */
	public void updateOrder(String handle, int index, int order) throws WorkflowException {
		this.dao.updateOrder(handle, index, order);
	}

	/**
	 * 批量更新counters
	 * 
	 * @param handle
	 *            流程实例唯一表示
	 * @param returnCount
	 * @param readyCount
	 * @param andorCount
	 * @param uretrnCount
	 * @throws WorkflowException
	 */
	public void updateCounters(String handle, int returnCount, int readyCount, int andorCount, int uretrnCount)
			throws WorkflowException {
		// Named returnCount, readyCount, andorCount and uretrnCount here, these fill the DAO's
		// count1 to count4 in that order.
		this.dao.updateCounters(handle, returnCount, readyCount, andorCount, uretrnCount);
	}

	/**
	 * 更新index字段
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param index
	 *            索引
	 * @throws WorkflowException
	 */
	public void updateIndex(String handle, int index) throws WorkflowException {
		this.dao.updateIndex(handle, index);
	}

	/**
	 * 设置enabled状态
	 * 
	 * @param poid
	 *            流程实例Poid
	 * @param flag
	 *            boolean值
	 * @throws WorkflowException
	 */
	public void setFlagEnabled(String poid, boolean flag) throws WorkflowException {
		this.dao.setFlagEnabled(poid, flag);
	}

	/**
	 * 更新startDatetime
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param datetime
	 *            时间
	 * @throws WorkflowException
	 */
	public void updateStartDatetime(String handle, Date datetime) throws WorkflowException {
		this.dao.updateStartDatetime(handle, datetime);
	}

	/**
	 * 更新endDatetime
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param index
	 *            索引
	 * @param datetime
	 *            时间
	 * @throws WorkflowException
	 */
	public void updateEndDatetime(String handle, int index, Date datetime) throws WorkflowException {
		this.dao.updateEndDatetime(handle, index, datetime);
	}

	/**
	 * 在一个方法中批量更新多个信息
	 * 
	 * @param handle
	 *            流程实例Poid
	 * @param index
	 *            索引
	 * @param date
	 *            时间
	 * @param status
	 *            状态
	 * @param rtnCount
	 *            返回线条数
	 * @param uretrnCount
	 *            未返回线条数
	 * @throws WorkflowException
	 */
	public void updateDatetimeAndCounts(String handle, int index, Date date, int status, int rtnCount, int uretrnCount)
			throws WorkflowException {
		this.dao.updateDatetimeAndCounts(handle, index, date, status, rtnCount, uretrnCount);
	}

	/**
	 * 更新datetime节点，同时更新状态和各处理断点
	 * 
	 * @param handle
	 *            流程实例Poid
	 * @param index
	 *            索引
	 * @param cursor
	 * @param date
	 *            时间
	 * @param rtnCount
	 * @param retrnCount
	 * @param andorCount
	 * @throws WorkflowException
	 */
	public void updateDatetimeRecord(String handle, int index, int cursor, Date date, int rtnCount, int retrnCount,
			int andorCount) throws WorkflowException {
		this.dao.updateDatetimeRecord(handle, index, cursor, date, rtnCount, retrnCount, andorCount);
	}

	/**
	 * 更新datetime节点，批量更新状态和各处理断点（alt）
	 * 
	 * @param handle
	 *            流程实例Poid
	 * @param index
	 *            索引
	 * @param cursor
	 * @param date
	 *            时间
	 * @param rtnCount
	 * @param retrnCount
	 * @param andorCount
	 * @throws WorkflowException
	 */
	public void updateDatetimeRecordAlt(String handle, int index, int cursor, Date date, int rtnCount, int retrnCount,
			int andorCount) throws WorkflowException {
		// Takes the same arguments in the same order as updateDatetimeRecord but calls a separate
		// DAO method.
		this.dao.updateDatetimeRecordAlt(handle, index, cursor, date, rtnCount, retrnCount, andorCount);
	}

	public ActivityVO findActivity(String handle) throws WorkflowException {
		// This is the only lookup that turns a missing record into an exception: code 2100 with
		// the handle as the Handle parameter. It therefore never returns null.
		ActivityVO avo = this.dao.findActivity(handle);
		if (avo == null) {
			WorkflowException ex = new WorkflowException(2100);
			ex.setMsgParam("Handle", handle);
			throw ex;
		}
		return avo;
	}

	/**
	 * 根据POID,NodeHandle,Status查询实例
	 * 
	 * @param processPoid
	 *            流程实例POID
	 * @param nodeHandle
	 *            结点handle
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public List findActivities(String processPoid, String nodeHandle, int status) throws WorkflowException {
		// Returns the DAO's list as is; no empty-list substitution happens here.
		return this.dao.findActivities(processPoid, nodeHandle, status);
	}

	/**
	 * 根据Handle来查找实例
	 * 
	 * @param nodeHandle
	 * @return
	 * @throws WorkflowException
	 */
	public List findActivitiesByHandle(String nodeHandle) throws WorkflowException {
		return this.dao.findActivitiesByHandle(nodeHandle);
	}

	public int countActivities(CriteriaImpl criteria) throws WorkflowException {
		return this.dao.countActivities(criteria);
	}

	public List findActivitiesByCriteria(CriteriaImpl criteria) throws WorkflowException {
		return this.dao.findActivitiesByCriteria(criteria);
	}

	public AssignContextVO getAssignContext(String activityPoid) throws WorkflowException {
		// Unlike findActivity, a missing context is not turned into an exception here; the DAO's
		// result is returned unchanged.
		return this.dao.getAssignContext(activityPoid);
	}

	public void updateAssignContext(AssignContextVO assignContextVO) throws WorkflowException {
		this.dao.updateAssignContext(assignContextVO);
	}

	public void deleteActivity(String handle) throws WorkflowException {
		// The argument is named handle here but poid in ActivityDao; it is passed unchanged.
		this.dao.deleteActivity(handle);
	}

	public void removeAssignContext(String activityPoid) throws WorkflowException {
		this.dao.removeAssignContext(activityPoid);
	}

	public void saveAssignContext(AssignContextVO assignContextVO) throws WorkflowException {
		this.dao.saveAssignContext(assignContextVO);
	}

	public void deleteByHandle(String handle) throws WorkflowException {
		// Separate from deleteActivity; each one calls its own DAO method.
		this.dao.deleteByHandle(handle);
	}

	public void cancelActivity(String poid) throws WorkflowException {
		// The DAO names this parameter processPoid.
		this.dao.cancelActivity(poid);
	}
}
