/*
 * Implements the package's ActivityDao interface by forwarding each call to classes from the dao7
 * package: an activity DAO for activity rows, an assign-context DAO for assignment rows, and a
 * WorkflowQueries object for criteria counts and searches. Most methods pass their arguments
 * straight through in the same order. The find and delete methods that filter by an id first build
 * a SQL condition string, quote values with escapeSql, and hand that string to a DAO. The three
 * DAO fields are the only state and are created in the constructor, so no call order is needed
 * beyond construction.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.dao7.AssignContextDao;
import com.norlador.intelliflow.dao7.WorkflowQueries;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class ActivityFacade2 implements ActivityDao {

	/**
	 * Written fully qualified because the simple name ActivityDao in this package already means
	 * the interface this class implements.
	 */
	com.norlador.intelliflow.dao7.ActivityDao activityDao=null;
	
	AssignContextDao assignContextDao=null;
	
	WorkflowQueries criteriaDao=null;
	
	/**
	 * Each facade object creates and holds its own DAO instances, so none of the three fields is
	 * null once construction finishes.
	 */
	public ActivityFacade2(){
		activityDao=new com.norlador.intelliflow.dao7.ActivityDao();
		assignContextDao=new AssignContextDao();
		criteriaDao=new WorkflowQueries();
	}
	
	public void saveActivity(ActivityVO savingActivity) throws WorkflowException{
		activityDao.insertActivity(savingActivity);
	}
	
	/**
	 * Forwards to the DAO's updateStatus. In this class a facade method name and the DAO method it
	 * calls often differ, so trace the called DAO method to learn which column a call changes.
	 */
	public void updatePreActionCursor(String activityPOID, int cursor)
			throws WorkflowException {
		activityDao.updateStatus(activityPOID, cursor);
	}

	public void updatePostActionCursor(String activityPOID, int cursor)
			throws WorkflowException {
		activityDao.updateOverdue(activityPOID, cursor);
	}

	public void updateTaskActionCursor(String activityPOID, int cursor)
			throws WorkflowException {
		activityDao.updatePreActionCursor(activityPOID, cursor);
	}

	public void updateValve(String activityPOID, int valve)
			throws WorkflowException {
		activityDao.updateTaskAssignActionCursor(activityPOID, valve);
	}

	public void updateStatus(String activityPOID, int status)
			throws WorkflowException {
		activityDao.updateTaskActionCursor(activityPOID, status);
	}

	public void updateCount(String activityPOID, int count)
			throws WorkflowException {
		activityDao.updatePostActionCursor(activityPOID, count);
	}

	public void updateCursors(String activityPOID, int taskAssignActionCursor,
			int taskActionCursor) throws WorkflowException {
		activityDao.updateTaskAssignAndTaskActionCursors(activityPOID, taskAssignActionCursor, taskActionCursor);
	}
	
	/**
	 * The three ints are passed on by position, so the DAO receives taskAssignActionCursor,
	 * taskActionCursor and status in that order.
	 */
	public void updateCursorsAndStatus(String activityPOID, int taskAssignActionCursor,
			int taskActionCursor,int status) throws WorkflowException{
		activityDao.updatePreTaskPostActionCursors(activityPOID, taskAssignActionCursor, taskActionCursor, status);
	}
	
	public void updateFlag(String activityPOID, int flag)
			throws WorkflowException {
		activityDao.updateValve(activityPOID, flag);
	}

	public void updateDate(String activityPOID, int status, Date datetime)
			throws WorkflowException {
		activityDao.updateStatusAndDeadline(activityPOID, status, datetime);
	}

	public void updateMessage(String activityPOID, int status, String label)
			throws WorkflowException {
		activityDao.updateStatusAndBackupStatus(activityPOID, status, label);
	}

	public void updateOrder(String activityPOID, int status, int index)
			throws WorkflowException {
		activityDao.updateStatusAndTaskAssignActionCursor(activityPOID, status, index);
	}

	public void updateCounters(String activityPOID, int status,
			int cursor, int taskAssignActionCursor, int taskActionCursor)
			throws WorkflowException {
		activityDao.updateStatusTaskCursorsAndValve(activityPOID, status, cursor, taskAssignActionCursor, taskActionCursor);
	}

	public void updateIndex(String activityPOID, int holeFlag)
			throws WorkflowException {
		activityDao.updateHoleFlag(activityPOID, holeFlag);
	}

	public void setFlagEnabled(String activityPOID, boolean enabled)
			throws WorkflowException {
		activityDao.updateIsAssertBackable(activityPOID, enabled);
	}

	public void updateStartDatetime(String activityPOID, Date start)
			throws WorkflowException {
		activityDao.updateDoneDatetime(activityPOID, start);
	}

	public void updateEndDatetime(String activityPOID, int status, Date end)
			throws WorkflowException {
		activityDao.updateStatusAndDoneDatetime(activityPOID, status, end);
	}

	public void updateDatetimeAndCounts(String activityPOID, int status,
			Date endTime, int cursor, int taskAssignActionCursor,
			int taskActionCursor) throws WorkflowException {
		activityDao.updateStatusDoneDatetimeAndCursors(activityPOID, status, endTime, cursor, taskAssignActionCursor, taskActionCursor);
	}

	public void updateDatetimeRecord(String activityPOID, int status,
			int valve, Date backDate, int BackUpActionCursor,
			int BackUpTaskActionCursor, int BackUpTaskAssignActionCursor)
			throws WorkflowException {
		activityDao.updateStatusValveDoneDatetimeAndCursors(activityPOID, status, valve, backDate, BackUpActionCursor, BackUpTaskActionCursor, BackUpTaskAssignActionCursor);
	}

	/**
	 * Takes the same arguments in the same order as updateDatetimeRecord and differs only in which
	 * DAO update method runs.
	 */
	public void updateDatetimeRecordAlt(String activityPOID, int status,
			int valve, Date backDate, int BackUpActionCursor,
			int BackUpTaskActionCursor, int BackUpTaskAssignActionCursor)
			throws WorkflowException {
		activityDao.updateStatusValveDoneDatetimeAndAssignCursors(activityPOID, status, valve, backDate, BackUpActionCursor, BackUpTaskActionCursor, BackUpTaskAssignActionCursor);
	}

	public ActivityVO findActivity(String activityPOID)
			throws WorkflowException {
		return activityDao.findActivity(activityPOID);
	}

	/**
	 * Builds a condition from the filters that are present, joins them with AND, and always
	 * appends an order by StartDatetime clause before listing.
	 */
	public List findActivities(String processPOID, String nodeHandle,
			int statusFlag) throws WorkflowException {
		// Compose the sql condition
		StringBuffer sqlBuffer = new StringBuffer();
		if (processPOID != null)
			sqlBuffer.append("ProcessPOID = '" + escapeSql(processPOID) + "' AND ");
		if (nodeHandle != null)
			sqlBuffer.append("NodeHandle = '" + escapeSql(nodeHandle) + "' AND ");
		// A statusFlag of zero or below adds no status filter. A positive flag is turned into a
		// SQL fragment by StatusControlTool and joined like the other filters.
		if (statusFlag > 0) {
			String statusCondition = StatusControlTool
					.buildStatusCondition(statusFlag);
			sqlBuffer.append(statusCondition + " AND ");
		}
		// Strip the last 'AND'
		String sqlCondition = "";
		// Each filter ends with " AND ", which is five characters, so dropping the last five
		// leaves a clean condition. A processPOID of P1 alone gives "ProcessPOID = 'P1'". With no
		// filters the buffer stays empty and the condition is only the order by clause.
		if (sqlBuffer.length() > 0) {
			sqlCondition += sqlBuffer.substring(0, sqlBuffer.length() - 5);
		}
		sqlCondition += " order by StartDatetime ";
		return activityDao.listActivities(sqlCondition);
	}

	/**
	 * The argument is handed to listActivities unchanged as the whole condition, with no quoting
	 * and no ordering added.
	 */
	public List findActivitiesByHandle(String processPOID)
			throws WorkflowException {
		return activityDao.listActivities(processPOID);
	}

	public int countActivities(CriteriaImpl criteria) throws WorkflowException {
		return criteriaDao.countActivities(criteria);
	}

	public List findActivitiesByCriteria(CriteriaImpl criteria)
			throws WorkflowException {

		return criteriaDao.searchActivities(criteria);
	}

	public void updateAssignContext(AssignContextVO assignContext)
			throws WorkflowException {
		assignContextDao.update(assignContext);
	}

	/**
	 * Deletes, through assignContextDao, the assignment rows whose ProcessPOID matches. This
	 * method deletes no activity rows.
	 */
	public void deleteActivity(String processPOID) throws WorkflowException {
		String condition = "ProcessPOID='" + escapeSql(processPOID) + "'";
		assignContextDao.deleteByCondition(condition);
	}

	public void removeAssignContext(String activityPOID)
			throws WorkflowException {
		String condition = "ActivityPOID='" + escapeSql(activityPOID) + "'";
		assignContextDao.deleteByCondition(condition);
	}

	public AssignContextVO getAssignContext(String activityPOID)
			throws WorkflowException {
		// The id reaches the DAO as a method argument rather than inside a built condition, so it
		// does not go through escapeSql.
		return assignContextDao.findByActivityPOID(activityPOID);
	}

	public void saveAssignContext(AssignContextVO assignContext)
			throws WorkflowException {

		assignContextDao.insert(assignContext);
	}
	
	public void deleteByHandle(String processHandle)
	throws WorkflowException{
		// Uses the same MPID condition as cancelActivity but applies it to the assignment rows
		// instead of the activity rows.
		String condition = "MPID='" + escapeSql(processHandle) + "'";
		assignContextDao.deleteByCondition(condition);
	}
	
	public void cancelActivity(String processHandle)
	throws WorkflowException{
		String condition = "MPID='" + escapeSql(processHandle) + "'";
		activityDao.deleteActivities(condition);
	}

	// Doubles single quotes so a value cannot leave its SQL string literal.
	private static String escapeSql(String value) {
		// For example, a'b becomes a''b. A null value stays null, and when a caller concatenates
		// it into a condition, Java writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
