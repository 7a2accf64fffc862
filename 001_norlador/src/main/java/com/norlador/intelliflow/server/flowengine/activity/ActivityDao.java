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
 * Activity数据持久层接口：不同的数据库类别各有相应的实现。
 * </p>
 */
public interface ActivityDao {

	/**
	 * Each database type code in ActivityDaoFactory maps to one implementation.
	 * ActivityDataFacade2 forwards to these methods without checking arguments.
	 */
	public void saveActivity(ActivityVO activityVo) throws WorkflowException;

	/**
	 * 更新preActionCursor
	 * 
	 * @param poid
	 *            流程唯一标识
	 * @param preCursor
	 *            循环断点
	 * @throws WorkflowException
	 */
	public void updatePreActionCursor(String poid, int preCursor) throws WorkflowException;

	/**
	 * 更新postActionCursor
	 * 
	 * @param poid
	 *            流程唯一标识
	 * @param postCursor
	 *            循环断点
	 * @throws WorkflowException
	 */
	public void updatePostActionCursor(String poid, int postCursor) throws WorkflowException;

	/**
	 * 更新taskCursor
	 * 
	 * @param poid
	 *            流程实例POid
	 * @param taskCursor
	 *            任务表达式循环断点
	 * @throws WorkflowException
	 */
	public void updateTaskActionCursor(String poid, int taskCursor) throws WorkflowException;

	/**
	 * 更新valve关口值
	 * 
	 * @param poid
	 *            流程实例POid
	 * @param valve
	 *            关口值
	 * @throws WorkflowException
	 */
	public void updateValve(String poid, int valve) throws WorkflowException;

	/**
	 * 更新status
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateStatus(String handle, int status) throws WorkflowException;

	/**
	 * 更新count1
	 * 
	 * @param poid
	 *            流程实例Poid
	 * @param count1
	 * @throws WorkflowException
	 */
	public void updateCount(String poid, int count1) throws WorkflowException;

	/**
	 * 同时更新preActionCursor和postActionCursor
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param preCursor
	 * @param postCursor
	 * @throws WorkflowException
	 */
	public void updateCursors(String handle, int preCursor, int postCursor) throws WorkflowException;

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
	public void updateCursorsAndStatus(String handle, int preCursor, int postCursor, int status) throws WorkflowException;

	/**
	 * 更新flag
	 * 
	 * @param poid
	 *            流程实例Poid
	 * @param flag
	 *            添加的标志
	 * @throws WorkflowException
	 */
	public void updateFlag(String poid, int flag) throws WorkflowException;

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
	public void updateDate(String handle, int index, Date datetime) throws WorkflowException;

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
	public void updateMessage(String handle, int index, String message) throws WorkflowException;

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
	public void updateOrder(String handle, int index, int order) throws WorkflowException;

	/**
	 * 批量更新counters
	 * 
	 * @param handle
	 *            流程实例唯一表示
	 * @param count1
	 *            计数字段1
	 * @param count2
	 *            计数字段2
	 * @param count3
	 *            计数字段3
	 * @param count4
	 *            计数字段4
	 * @throws WorkflowException
	 */
	public void updateCounters(String handle, int count1, int count2, int count3, int count4) throws WorkflowException;

	/**
	 * 更新index字段
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param index
	 *            索引
	 * @throws WorkflowException
	 */
	public void updateIndex(String handle, int index) throws WorkflowException;

	/**
	 * 设置enabled状态
	 * 
	 * @param poid
	 *            流程实例Poid
	 * @param flag
	 *            boolean值
	 * @throws WorkflowException
	 */
	public void setFlagEnabled(String poid, boolean flag) throws WorkflowException;

	/**
	 * 更新startDatetime
	 * 
	 * @param handle
	 *            流程实例唯一标识
	 * @param datetime
	 *            时间
	 * @throws WorkflowException
	 */
	public void updateStartDatetime(String handle, Date datetime) throws WorkflowException;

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
	public void updateEndDatetime(String handle, int index, Date datetime) throws WorkflowException;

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
	public void updateDatetimeAndCounts(String handle, int index, Date date, int status, int rtnCount, int uretrnCount) throws WorkflowException;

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
	public void updateDatetimeRecord(String handle, int index, int cursor, Date date, int rtnCount, int retrnCount, int andorCount) throws WorkflowException;

	/**
	 * 更新datetime节点，批量更新状态和各处理断点（alt）
	 * 
	 * @param handle
	 * @param index
	 * @param cursor
	 * @param date
	 * @param rtnCount
	 * @param retrnCount
	 * @param andorCount
	 * @throws WorkflowException
	 */
	public void updateDatetimeRecordAlt(String handle, int index, int cursor, Date date, int rtnCount, int retrnCount, int andorCount) throws WorkflowException;

	/**
	 * 根据handle查找实例
	 * 
	 * @param handle
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityVO findActivity(String handle) throws WorkflowException;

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
	public List findActivities(String processPoid, String nodeHandle, int status) throws WorkflowException;

	/**
	 * 根据Handle来查找实例
	 * 
	 * @param nodeHandle
	 * @return
	 * @throws WorkflowException
	 */
	public List findActivitiesByHandle(String nodeHandle) throws WorkflowException;

	/**
	 * 根据查询条件构造的对象统计实例数量
	 * 
	 * @param criteria
	 * @return
	 * @throws WorkflowException
	 */
	public int countActivities(CriteriaImpl criteria) throws WorkflowException;

	/**
	 * 查询实例列表
	 * 
	 * @param criteria
	 * @return
	 * @throws WorkflowException
	 */
	public List findActivitiesByCriteria(CriteriaImpl criteria) throws WorkflowException;

	/**
	 * Distinct from saveAssignContext; the facade exposes both and calls each directly.
	 */
	public void updateAssignContext(AssignContextVO assignContextVO) throws WorkflowException;

	/**
	 * Named poid here, while ActivityDataFacade2 passes its handle argument; removal by handle
	 * goes through deleteByHandle instead.
	 */
	public void deleteActivity(String poid) throws WorkflowException;

	/**
	 * Keyed by the activity POID, the same key getAssignContext takes.
	 */
	public void removeAssignContext(String activityPoid) throws WorkflowException;

	/**
	 * 根据运行时活动的POID，获取对应的AssignContext
	 * 
	 * @param poid
	 *            运行时活动的PObjectID
	 */
	public AssignContextVO getAssignContext(String poid) throws WorkflowException;

	/**
	 * 保存AssignContextVO对象
	 * 
	 * @param assignContextVo
	 *            AssignContext对象
	 */
	public void saveAssignContext(AssignContextVO assignContextVo) throws WorkflowException;

	/*****************************************************************************************************
	 * 根据Handle删除结点
	 * 
	 * 
	 * @param handle
	 *            NodeInstance Handle
	 * @exception WorkflowException
	 *******************************************************************************************************/
	public void deleteByHandle(String handle) throws WorkflowException;

	/**
	 * Takes the process POID; ActivityDataFacade2 passes its poid argument here.
	 */
	public void cancelActivity(String processPoid) throws WorkflowException;
}
