/*
 * Implements ActivityDao by forwarding activity reads and writes to a dao3 ActivityDao,
 * assignment-context reads and writes to an AssignContextDao, and criteria counts and searches to
 * an EngineUtilMysql. The constructor creates the three delegates once, and the instance keeps
 * them, so every call on one facade goes through the same objects. Most methods pass their
 * arguments straight through without changing them. Methods that build SQL condition text run each
 * caller-supplied value through escapeSql before putting it inside single quotes.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.dao3.AssignContextDao;
import com.norlador.intelliflow.dao3.EngineUtilMysql;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class ActivityFacade implements ActivityDao {
	/**
	 * Delegate for activity rows: saveActivity, every update method, the find methods except the
	 * criteria ones, and cancelActivity all go through it.
	 */
	com.norlador.intelliflow.dao3.ActivityDao activityDao = null;
	/**
	 * Delegate for assignment-context rows. Besides the AssignContext methods, deleteByHandle and
	 * deleteActivity also use it, so those two remove context rows rather than activity rows.
	 */
	AssignContextDao assignContextDao = null;
	/**
	 * Used by countActivities and findActivitiesByCriteria, and by no other method.
	 */
	EngineUtilMysql criteriaDao = null;	

	public ActivityFacade() {
		activityDao = new com.norlador.intelliflow.dao3.ActivityDao();
		assignContextDao = new AssignContextDao();
		criteriaDao = new EngineUtilMysql();
	}
	
	public void saveActivity(ActivityVO vo) throws WorkflowException{
		activityDao.insertActivity(vo);
	}
	
	/**
	 * Each update method from here to updateDatetimeRecordAlt calls one activityDao method, with
	 * the handle and values unchanged and in the same order. The column written is decided by the
	 * DAO method named in the body, not by this method's own name.
	 */
	public void updatePreActionCursor(String handle,int preActionCursor) throws WorkflowException{
		activityDao.updateStatus(handle,preActionCursor);
	}
	
	public void updatePostActionCursor(String handle,int postActionCursor) throws WorkflowException{
		activityDao.updateOverdue(handle,postActionCursor);
	}
	
	public void updateTaskActionCursor(String handle,int taskActionCursor) throws WorkflowException{
		activityDao.updatePreActionCursor(handle,taskActionCursor);
	}

	public void updateValve(String handle,int valve) throws WorkflowException {
		activityDao.updateTaskAssignActionCursor(handle,valve);
	}

	public void updateStatus(String handle,int status) throws WorkflowException{
		activityDao.updateTaskActionCursor(handle,status);
	}

	public void updateCount(String handle,int postActionCursor) throws WorkflowException {
		activityDao.updatePostActionCursor(handle,postActionCursor);    	
	}
	
	public void updateCursors(String handle,int taskAssignActionCursor,int taskActionCursor) throws WorkflowException {
		activityDao.updateTaskAssignActionAndTaskActionCursors(handle,taskAssignActionCursor,taskActionCursor);
	}
	
	public void updateCursorsAndStatus(String handle,int preActionCursor,int taskActionCursor,int postActionCursor) throws WorkflowException{
		activityDao.updatePreTaskAndPostActionCursors(handle,preActionCursor,taskActionCursor,postActionCursor);
	}
	
	public void updateFlag(String handle,int activityFlag) throws WorkflowException {
		activityDao.updateValve(handle,activityFlag);
	}

	public void updateDate(String handle,int taskAssignActionCursor,Date activityDeadline) throws WorkflowException {
		activityDao.updateStatusAndDeadline(handle,taskAssignActionCursor,activityDeadline);
	}
	
	public void updateMessage(String handle,int taskAssignActionCursor,String backupStatus) throws WorkflowException{
		activityDao.updateStatusAndBackupStatus(handle, taskAssignActionCursor, backupStatus);
	}	
	
	public void updateOrder(String handle,int taskAssignActionCursor,int updateStatus)throws WorkflowException{
		activityDao.updateStatusAndTaskAssignActionCursor(handle, taskAssignActionCursor, updateStatus);
	}
	
	public void updateCounters(
		String handle,
		int preActionCursor,
		int taskActionCursor,
		int postActionCursor,
		int taskAssignActionCursor) throws WorkflowException {
			activityDao.updateStatusTaskAssignTaskActionAndValve(
				handle,
				preActionCursor,
				taskActionCursor,
				postActionCursor,
				taskAssignActionCursor);
	}
	
	public void updateIndex(String handle,int holeFlag) throws WorkflowException{
		activityDao.updateHoleFlag(handle,holeFlag);
	}
	
	public void setFlagEnabled(String handle,boolean isAssertBackable) throws WorkflowException{
		activityDao.updateIsAssertBackable(handle, isAssertBackable);
	}

	public void updateStartDatetime(String handle,Date doneDatetime) throws WorkflowException {
		activityDao.updateDoneDatetime(handle,doneDatetime);
	}

	public void updateEndDatetime(String handle,int preActionCursor,Date endDatetime) throws WorkflowException {
		activityDao.updateStatusAndDoneDatetime(handle,preActionCursor,endDatetime);
	}

	public void updateDatetimeAndCounts(
		String handle,
		int preActionCursor,
		Date doneDatetime,
		int taskActionCursor,
		int postActionCursor,
		int taskAssignActionCursor) throws WorkflowException {
		activityDao.updateStatusDoneDatetimeAndCursors(
			handle,
			preActionCursor,
			doneDatetime,
			taskActionCursor,
			postActionCursor,
			taskAssignActionCursor);
	}

	public void updateDatetimeRecord(
		String handle,
		int taskAssignActionCursor,
		int preActionCursor,
		Date doneDatetime,
		int taskActionCursor,
		int postActionCursor,
		int status) throws WorkflowException {
		activityDao.updateStatusValveDoneDatetimeAndCursors(
			handle,
			taskAssignActionCursor,
			preActionCursor,
			doneDatetime,
			taskActionCursor,
			postActionCursor,
			status);
	}

	public void updateDatetimeRecordAlt(
		String handle,
		int taskAssignActionCursor,
		int preActionCursor,
		Date doneDatetime,
		int taskActionCursor,
		int postActionCursor,
		int status) throws WorkflowException {
			activityDao.updateStatusValveDoneDatetimeAssignTaskAndPostCursors(
			handle,
			taskAssignActionCursor,
			preActionCursor,
			doneDatetime,
			taskActionCursor,
			postActionCursor,
			status);
}

	/**
	 * Looks up a single activity by its handle. Whatever the DAO returns for an unknown handle is
	 * passed through as it is.
	 */
	public ActivityVO findActivity(String handle) throws WorkflowException{
		return activityDao.queryActivity(handle);
	}
	
	/**
	 * Builds a WHERE-style condition from whichever filters are present and always appends an
	 * ordering by StartDatetime.
	 */
	public List findActivities(String processHandle,String nodeHandle,int status) throws WorkflowException{
		StringBuffer sb = new StringBuffer();
		if(processHandle != null)
			sb.append("ProcessPOID = '" + escapeSql(processHandle) + "' AND ");
		if(nodeHandle != null)		
			sb.append("NodeHandle = '" + escapeSql(nodeHandle) + "' AND ");
		// A status of zero or below adds no status filter. A positive status is turned into a
		// clause by StatusControlTool and is not escaped here.
		if(status > 0){
			String statusCondition = StatusControlTool.buildStatusCondition(status);
			sb.append(statusCondition + " AND ");
		}
		String condition = "";
		if(sb.length()>0){
			// Every clause ends with " AND ", which is five characters, so cutting the last five
			// leaves a proper conjunction. For example, processHandle p1 and nodeHandle n1 give
			// "ProcessPOID = 'p1' AND NodeHandle = 'n1'".
			condition = condition + sb.substring(0,(sb.length()-5));
		} 
		// This is appended even when no filter was added. In that case the DAO receives only the
		// ordering clause, " order by StartDatetime  ".
		condition = condition + " order by StartDatetime  ";
		
		return activityDao.queryActivities(condition);
	}
	
	public List findActivitiesByHandle(String processHandle) throws WorkflowException{
		return activityDao.queryActivities(processHandle);
	}
	
	public int countActivities (CriteriaImpl crit) throws WorkflowException{
		return criteriaDao.getActivityCount(crit);
	}
	
	public List findActivitiesByCriteria (CriteriaImpl crit) throws WorkflowException{
		return criteriaDao.searchActivity(crit);
	}

	/**
	 * 更新AssignContextVO对象
	 */
	public void updateAssignContext(AssignContextVO _contextVO) throws WorkflowException{
		assignContextDao.update(_contextVO);
	}
	
	public void deleteByHandle(String mpid) throws WorkflowException{
		// Removes assignment-context rows whose MPID matches. If mpid is null, escapeSql returns
		// null and the concatenation produces the condition MPID='null'.
		assignContextDao.deleteWhere("MPID='" + escapeSql(mpid) +"'");
	}
	
	public void deleteActivity(String processPOID) throws WorkflowException{
		// Removes the assignment-context rows of a whole process. The activity rows themselves are
		// untouched.
		assignContextDao.deleteWhere("ProcessPOID='" + escapeSql(processPOID) + "'");
	}

	
	public void removeAssignContext(String activityPOID) throws WorkflowException {
		// Removes only the context rows that belong to one activity.
		assignContextDao.deleteWhere("ActivityPOID='" + escapeSql(activityPOID) + "'");
	}
	
	
	/**
	 * 根据POID查询AssignContextVO对象
	 */
	 public AssignContextVO getAssignContext(String activityID) throws WorkflowException{
		return assignContextDao.findByActivityPOID(activityID);
	}
	
	/**
	 * 存储AssignContextVO对象
	 */
	public void saveAssignContext(AssignContextVO _contextVO)throws WorkflowException{
		assignContextDao.insert(_contextVO);
	}
	
	public void cancelActivity(String mpid) throws WorkflowException{
		// Removes activity rows, not context rows, whose MPID matches, through
		// activityDao.deleteActivities.
		activityDao.deleteActivities("MPID='" + escapeSql(mpid) + "'");
	}

	/**
	 * Prepares a value to sit inside a single-quoted literal. Backslashes are doubled first and
	 * each single quote is doubled after, so a'b becomes a''b and a single backslash becomes two.
	 * A null input is returned as null.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
