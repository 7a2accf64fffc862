/*
 * Serves activity and assign-context persistence on Sybase by passing calls to three stores built
 * in the constructor: the dao4 ActivityDao for activity rows, AssignContextDao for assign contexts
 * and EngineUtilSybase for criteria counts and searches. The update methods hand their arguments
 * through unchanged. findActivities and the bulk deletes build parameterised statements instead,
 * and run them through ResultSetReader and SqlUpdater. Nothing is kept between calls, so every
 * method reads or writes the database directly.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.dao.SqlUpdater;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.dao4.AssignContextDao;
import com.norlador.intelliflow.dao4.EngineUtilSybase;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ActivityDao on top of the dao4 (Sybase) stores and EngineUtilSybase. Each method
 * forwards to a single store call, as the facades of the other database types do; where the stores
 * take only a condition text, it runs one statement with the values bound through the dao helpers.
 */
public class ActivityDataFacade implements ActivityDao {
	/**
	 * Activity-row store; findActivities also uses its mapRow, so rows from the hand-built query
	 * are mapped the same way as the store's own reads.
	 */
	com.norlador.intelliflow.dao4.ActivityDao activityDao = null;
	AssignContextDao assignContextDao = null;
	/**
	 * Criteria store, used only by countActivities and findActivitiesByCriteria.
	 */
	EngineUtilSybase criteriaDao = null;	

	/**
	 * Each facade instance builds its own three store objects.
	 */
	public ActivityDataFacade() {
		activityDao = new com.norlador.intelliflow.dao4.ActivityDao();
		assignContextDao = new AssignContextDao();
		criteriaDao = new EngineUtilSybase();
	}
	
	public void saveActivity(ActivityVO vo) throws WorkflowException{
		activityDao.insert(vo);
	}
	
	/**
	 * Here and in the update methods below, the interface method name and the store method name
	 * differ. Each method passes handle and values, in the same order, to the store method named
	 * in its body, and that store method alone decides which columns change.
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
		activityDao.updateTaskAssignAndTaskActionCursors(handle,taskAssignActionCursor,taskActionCursor);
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
		activityDao.updateStatusAndTaskAssignCursor(handle, taskAssignActionCursor, updateStatus);
	}
	
	public void updateCounters(
		String handle,
		int preActionCursor,
		int taskActionCursor,
		int postActionCursor,
		int taskAssignActionCursor) throws WorkflowException {
			activityDao.updateStatusCursorsAndValve(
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
		activityDao.updateAssertBackable(handle, isAssertBackable);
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
		activityDao.updateStatusDoneDatetimeAndActionCursors(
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
		activityDao.updateStatusValveDoneDatetimeAndPreActionCursors(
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
			activityDao.updateStatusValveDoneDatetimeAndAssignCursors(
			handle,
			taskAssignActionCursor,
			preActionCursor,
			doneDatetime,
			taskActionCursor,
			postActionCursor,
			status);
}

	public ActivityVO findActivity(String handle) throws WorkflowException{
		return activityDao.findByPoid(handle);
	}
	
	/**
	 * Builds the where clause from up to three optional filters, each appended with a trailing AND
	 * that is cut off below. A null processHandle or nodeHandle adds no filter, and neither does a
	 * status of zero or less; with no filter at all every activity row is read. Example:
	 * processHandle p1 and status 20 give where ProcessPOID = ? AND (Status = 4 OR Status = 16),
	 * ordered by StartDatetime, with p1 bound to the one placeholder.
	 */
	public List findActivities(String processHandle,String nodeHandle,int status) throws WorkflowException{
		StringBuffer sb = new StringBuffer();
		List values = new ArrayList();
		if(processHandle != null) {
			sb.append("ProcessPOID = ? AND ");
			values.add(processHandle);
		}
		if(nodeHandle != null) {
			sb.append("NodeHandle = ? AND ");
			values.add(nodeHandle);
		}
		// StatusControlTool writes the mask into the SQL as literal numbers rather than as a bound
		// value, so only the two handles go into values.
		if(status > 0){
			String statusCondition = StatusControlTool.buildStatusCondition(status);
			sb.append(statusCondition + " AND ");
		}
		String condition = "";
		if(sb.length()>0){
			// Drops the last five characters, which are the space, AND and space left after the
			// final filter.
			condition = " where " + sb.substring(0,(sb.length()-5));
		} 
		condition = condition + " order by StartDatetime  ";
		
		// values.toArray keeps the order in which the placeholders were appended, and the binding
		// relies on that order.
		return ResultSetReader.query("select * from Wf_Activity" + condition, values.toArray(), new RowMapper() {
			public Object mapRow(ResultSet rs) throws SQLException {
				return activityDao.mapRow(rs);
			}
		});
	}
	
	public List findActivitiesByHandle(String processHandle) throws WorkflowException{
		return activityDao.queryList(processHandle);
	}
	
	public int countActivities (CriteriaImpl crit) throws WorkflowException{
		return criteriaDao.countActivities(crit);
	}
	
	public List findActivitiesByCriteria (CriteriaImpl crit) throws WorkflowException{
		return criteriaDao.searchActivities(crit);
	}

	/**
	 * 更新AssignContextVO对象
	 */
	public void updateAssignContext(AssignContextVO _contextVO) throws WorkflowException{
		assignContextDao.update(_contextVO);
	}
	
	/**
	 * Clears every assign context of one main process tree in a single statement, with the MPID
	 * bound as its only parameter.
	 */
	public void deleteByHandle(String mpid) throws WorkflowException{
		SqlUpdater.update("delete from Wf_AssignContext where MPID = ?", new Object[] {mpid});
	}
	
	/**
	 * Removes the assign-context rows whose ProcessPOID matches; activity rows of that process are
	 * not deleted here.
	 */
	public void deleteActivity(String processPOID) throws WorkflowException{
		SqlUpdater.update("delete from Wf_AssignContext where ProcessPOID = ?", new Object[] {processPOID});
	}

	
	public void removeAssignContext(String activityPOID) throws WorkflowException {
		assignContextDao.deleteByActivityPOID(activityPOID);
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
	
	/**
	 * Deletes every activity row of the main process tree in one bound statement.
	 */
	public void cancelActivity(String mpid) throws WorkflowException{
		SqlUpdater.update("delete from Wf_Activity where MPID = ?", new Object[] {mpid});
	}
}
