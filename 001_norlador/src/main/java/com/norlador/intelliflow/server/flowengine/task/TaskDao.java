package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.List;

/**
* <p>Description: 任务数据访问接口</p>
*
*/
public interface TaskDao {
	
	/**
	 * 按照查询条件与状态控制条件（待办、已办或归档）查询任务并统计任务数量
	 * 
	 * @param whereClause
	 *            查询条件
	 * @param maskStatus
	 *            状态（待办、已办或归档）
	 * @return 返回获取的任务数量
	 * @exception WorkflowException
	 *                当任务统计过程中出现任何异常情形时抛出任务流程异常
	 */
	public int countTasks(String whereClause, int maskStatus)
			throws WorkflowException;

	/**
	 * 根据查询条件汇集任务
	 * 
	 * @param CON_task
	 *            SQL查询语句
	 * @return 返回获取的任务对象集合
	 * @exception WorkflowException
	 *                当任务查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasks(String CON_task) throws WorkflowException;

	/**
	 * 根据查询条件，对具体数据表进行条数限定后汇集任务
	 * 
	 * @param whereClause
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @param top
	 *            条数限定值
	 * @return 返回获取的任务对象集合
	 * @exception WorkflowException
	 *                当任务查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasksPaged(String whereClause, String order, int top)
			throws WorkflowException;

	/**
	 * 根据查询条件与逻辑运算条件对任务进行查询
	 * 
	 * @param criteria
	 *            任务查询条件
	 * @return 返回满足条件的任务数量
	 * @exception WorkflowException
	 *                当任务条件查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public int countTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException;

	/**
	 * 根据查询条件与逻辑运算条件对任务进行查询
	 * 
	 * @param criteria
	 *            任务查询条件
	 * @return 返回满足条件的任务对象集合
	 * @exception WorkflowException
	 *                当任务条件查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException;

	/**
	 * 根据查询条件当前与最大任务记录数对任务进行分页查询处理
	 * 
	 * @param whereClause
	 *            任务查询条件
	 * @param fr
	 *            当前页任务记录开始数
	 * @param to
	 *            任务记录最大数
	 * @param maskStatus
	 *            状态
	 * @return 返回满足条件的任务对象集合
	 * @exception WorkflowException
	 *                当任务条件查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasksRange(String whereClause, int fr, int to,
			int maskStatus) throws WorkflowException;

	/**
	 * 根据活动POID查询任务
	 * 
	 * @param activityPOID
	 *            活动POID
	 * @return 返回满足条件的任务对象集合
	 * @exception WorkflowException
	 *                当任务查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasksByActivity(String activityPOID)
			throws WorkflowException;

	/**
	 * 根据查询条件查询任务，查询条件还必须包含状态条件
	 * 
	 * @param CON_task
	 *            任务查询条件
	 * @param maskStatus
	 *            状态
	 * @exception WorkflowException
	 *                当任务查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasksByFilter(String CON_task, int maskStatus)
			throws WorkflowException;

	/**
	 * 根据活动审批人POID查询任务，查询条件还必须包含状态条件
	 * 
	 * @param sUrgencyTasksGroupSQL
	 *            审批人ID
	 * @param maskStatus
	 *            状态
	 * @exception WorkflowException
	 *                当任务查询过程中出现任何异常情形时抛出任务流程异常
	 */
	public List findTasksByOwner(String sUrgencyTasksGroupSQL, int maskStatus)
			throws WorkflowException;

	/**
	 * 根据POID删除任务
	 * 
	 * @param strPOID
	 *            任务POID
	 * @return void
	 */
	public void deleteTaskByPoid(String strPOID) throws WorkflowException;

	/**
	 * 根据POID获取任务
	 * 
	 * @param POID
	 *            任务POID
	 * @return TaskVO 返回任务对象
	 */
	public TaskVO getTask(String POID) throws WorkflowException;

	/**
	 * 插入任务
	 * 
	 * @param task
	 *            任务对象
	 * @return void
	 */
	public void insertTask(TaskVO task) throws WorkflowException;
	
	/**
	 * TaskDaoImpl forwards this to updateCreateMode, so iCreateMode is the only value written.
	 * updateTaskStatus writes create mode and status together.
	 */
	public void updateState(String POID, int iCreateMode) throws WorkflowException;

	/**
	 * 更新任务状态
	 * 
	 * @param iStatus
	 *            任务状态
	 * @param POID
	 *            任务POID
	 * @return void
	 */
	public void updateTaskStatus(String POID, int iCreateMode, int iStatus)
			throws WorkflowException;

	/**
	 * 更新任务中的状态及完成人和完成时间详细信息
	 * 
	 * @param iStatus
	 *            任务状态
	 * @param POID
	 *            任务POID
	 * @param datetime
	 *            任务执行时间
	 * @param DoneOwnerPositionId
	 *            完成人POID
	 * @param DoneOwnerPositionNo
	 *            完成人岗位ID
	 * @return void
	 */
	public void updateTaskDetail(String POID, int iCreateMode, int iStatus, Date datetime,
			String DoneOwnerPositionId, String DoneOwnerPositionNo)
			throws WorkflowException;
	
	/**
	 * 撤销任务
	 * 
	 * @param iStatus
	 *            任务状态
	 * @param POID
	 *            任务POID
	 * @return void
	 */
	public void removeTask(String POID, int iStatus) throws WorkflowException;

	/**
	 * 更新任务中的备注信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param text
	 *            备注信息内容
	 * @return void
	 */
	public void updateTaskText(String POID, String text)
			throws WorkflowException;

	/**
	 * 更新任务超期信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param overdue
	 *            任务超期信息
	 * @return void
	 */
	public void resetTask(String POID, int overdue) throws WorkflowException;

	/**
	 * 更新任务中信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            任务状态
	 * @param note
	 *            备注信息
	 * @return void
	 */
	public void updateTaskNote(String POID, int iStatus, String note)
			throws WorkflowException;

	/**
	 * 更新任务的开始时间
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            任务状态
	 * @param startDatetime
	 *            开始时间
	 * @return void
	 */
	public void updateTaskDate(String POID, int iStatus, Date startDatetime)
			throws WorkflowException;

	/**
	 * 更新任务开始时间与执行人信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            任务状态
	 * @param startDatetime
	 *            开始时间
	 * @param sOwnerPositionId
	 *            任务分配人POID
	 * @param lastExecutorPositionId
	 *            执行人POID
	 * @return void
	 */
	public void updateTaskDateInfo(String POID, int iStatus,
			Date startDatetime, String sOwnerPositionId,
			String lastExecutorPositionId) throws WorkflowException;

	/**
	 * 更新任务详细信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            任务状态
	 * @param startDatetime
	 *            任务开始执行时间
	 * @param sOwnerPositionId
	 *            任务分配人POID
	 * @param lastExecutorPositionId
	 *            执行人POID
	 * @param sTheMPIDPositionNo
	 *            执行人岗位
	 * @return void
	 */
	public void updateTaskDateDetail(String POID, int iStatus,
			Date startDatetime, String sOwnerPositionId,
			String lastExecutorPositionId, String sTheMPIDPositionNo)
			throws WorkflowException;

	/**
	 * 任务完成，记录任务执行详细信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            任务状态
	 * @param doneDatetime
	 *            执行时间
	 * @param DoneOwnerPositionNo
	 *            执行人岗位ID
	 * @param DoneOwnerPositionId
	 *            执行人POID
	 * @param DoneComment
	 *            执行人备注信息
	 * @param sTheMPIDPositionId
	 *            流程节点POID
	 * @return void
	 */
	public void completeTaskDetail(String POID, int iStatus, Date doneDatetime,
			String DoneOwnerPositionNo, String DoneOwnerPositionId,
			String DoneComment, String sTheMPIDPositionId)
			throws WorkflowException;

	/**
	 * 更新任务中详细信息，如流程节点POID、完成执行人岗位、人员POID、岗位ID与完成人员等
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            任务状态
	 * @param startDatetime
	 *            任务开始时间
	 * @param sTheMPIDPositionId
	 *            流程节点POID
	 * @param sOwnerPositionNo
	 *            任务周期执行人岗位
	 * @param sOwnerPositionId
	 *            任务周期执行人岗位POID
	 * @param sOwnerId
	 *            任务周期执行人POID
	 * @param sTheMPIDPositionNo
	 *            分配任务执行人岗位ID
	 * @return void
	 */
	public void updateTaskFullDetail(String POID, int iStatus,
			Date startDatetime, String sTheMPIDPositionId,
			String sOwnerPositionNo, String sOwnerPositionId, String sOwnerId,
			String sTheMPIDPositionNo) throws WorkflowException;

	/**
	 * 更新任务状态与完成时间
	 * 
	 * @param POID
	 *            任务POID
	 * @param itemStatus
	 *            任务状态
	 * @param doneDatetime
	 *            任务完成时间
	 * @return void
	 */
	public void finishTask(String POID, int itemStatus, Date doneDatetime)
			throws WorkflowException;

	/**
	 * 更新任务中详细信息，包括状态、执行时间信息与完成执行人与岗位信息等
	 * 
	 * @param POID
	 *            任务POID
	 * @param itemStatus
	 *            任务状态
	 * @param doneDatetime
	 *            任务完成时间
	 * @param sOwnerPositionNo
	 *            执行岗位ID
	 * @param sOwnerId
	 *            执行人员POID
	 * @return void
	 */
	public void finishTaskWithNote(String POID, int itemStatus,
			Date doneDatetime, String sOwnerPositionNo, String sOwnerId)
			throws WorkflowException;

	/**
	 * 更新任务执行对象相关信息，包括执行人POID、岗位ID、POID信息等
	 * 
	 * @param POID
	 *            任务POID
	 * @param sOwnerId
	 *            执行人员POID
	 * @param sOwnerPositionNo
	 *            岗位ID
	 * @param sOwnerPositionId
	 *            人岗关系表POID
	 * @return void
	 */
	public void updateTaskFields(String POID, String sOwnerId,
			String sOwnerPositionNo, String sOwnerPositionId)
			throws WorkflowException;

	/**
	 * 更新任务Backable属性，并记录任务执行人、岗位ID与POID信息等
	 * 
	 * @param POID
	 *            任务POID
	 * @param backable
	 *            Backable字段信息
	 * @param sOwnerId
	 *            执行人POID
	 * @param sOwnerPositionNo
	 *            执行人岗位ID
	 * @param sOwnerPositionId
	 *            人岗关系POID
	 * @return void
	 */
	public void updateTaskFlag(String POID, boolean backable, String sOwnerId,
			String sOwnerPositionNo, String sOwnerPositionId)
			throws WorkflowException;

	/**
	 * 更新任务Backable属性，并记录任务执行完毕
	 * 
	 * @param POID
	 *            任务POID
	 * @param backable
	 *            Backable字段信息
	 * @param sOwnerId
	 *            执行人POID
	 * @param sOwnerPositionNo
	 *            执行人岗位ID
	 * @param sOwnerPositionId
	 *            人岗关系POID
	 * @param sIsDone
	 *            任务是否完成
	 * @return void
	 */
	public void updateTaskFlagDetail(String POID, boolean backable,
			String sOwnerId, String sOwnerPositionNo, String sOwnerPositionId,
			String sIsDone) throws WorkflowException;

	/**
	 * 更新任务中指定信息，如微流程节点POID、执行人岗位ID、岗位POID与备注信息
	 * 
	 * @param POID
	 *            任务POID
	 * @param sOwnerId
	 *            流程节点POID
	 * @param sOwnerPositionNo
	 *            执行岗位ID
	 * @param sOwnerPositionId
	 *            岗位POID
	 * @param sComment
	 *            备注信息
	 * @return void
	 */
	public void updateTaskAssignment(String POID, String sOwnerId,
			String sOwnerPositionNo, String sOwnerPositionId, String sComment)
			throws WorkflowException;

	/**
	 * 任务上下文对象存盘
	 * 
	 * @param taskVO
	 * @param vs
	 *            变量集对象
	 * @exception WorkflowException
	 */
	public void saveTaskContext(TaskVO taskVO, VariableSet vs)
			throws WorkflowException;

	/**
	 * 任务上下文对象取盘
	 * 
	 * @param POID
	 *            任务POID
	 * @return 返回变量集对象
	 * @exception WorkflowException
	 */
	public VariableSet getTaskContext(String POID) throws WorkflowException;
	
	/**
	 * 根据流程POID删除流程相应的所有任务上下文
	 * 
	 * @param ProcessPOID
	 *            流程POID
	 * @exception WorkflowException
	 */
	public void deleteTaskContextByProcess(String ProcessPOID)throws WorkflowException;
	
	/**
	 * 根据微流程POID删除微流程节点相应的所有任务上下文
	 * 
	 * @param MPID
	 *            微流程POID
	 * @exception WorkflowException
	 */
	public void deleteTaskContextByMpid(String MPID)throws WorkflowException;
	
	/**
	 * 根据微流程POID删除微流程节点相应的所有任务
	 * 
	 * @param MPID
	 *            微流程POID
	 * @exception WorkflowException
	 */
	public void deleteTasksByMpid(String MPID)throws WorkflowException;
	
	/**
	 * 更新任务的积数
	 * 
	 * @param POID
	 *            任务POID
	 * @param iStatus
	 *            修改后的积数值
	 * @exception WorkflowException
	 */
	public void updateTaskCount(String POID, int iStatus) throws WorkflowException;
}
