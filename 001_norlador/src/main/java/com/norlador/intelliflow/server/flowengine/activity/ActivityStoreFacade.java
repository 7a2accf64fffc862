/*
 * Implements ActivityDao over the dao6 stores: a dao6 ActivityDao for activity rows, a dao6
 * AssignContextDao for assignment contexts, and a WorkflowDao for criteria counts and searches.
 * The constructor builds the three stores, and every later call reuses them. Almost every method
 * forwards its arguments unchanged to one store call. findActivities and the delete methods build
 * condition text by placing the caller's values inside single quotes exactly as given.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.dao6.AssignContextDao;
import com.norlador.intelliflow.dao6.WorkflowDao;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class ActivityStoreFacade implements ActivityDao {

	/**
	 * Store for activity rows. It serves saveActivity, all update methods, findActivity,
	 * findActivities, findActivitiesByHandle and cancelActivity.
	 */
	com.norlador.intelliflow.dao6.ActivityDao activityStore;
	/**
	 * Store for assignment contexts. Besides the AssignContext methods, deleteByHandle and
	 * deleteActivity also use it, so those two delete context rows, not activity rows.
	 */
	AssignContextDao assignContextStore;
	/**
	 * Used only by countActivities and findActivitiesByCriteria.
	 */
	WorkflowDao criteriaStore;	


	public ActivityStoreFacade() {
		activityStore = new com.norlador.intelliflow.dao6.ActivityDao();
		assignContextStore = new AssignContextDao();
		criteriaStore = new WorkflowDao();
	}
	

	public void saveActivity(ActivityVO vo) throws WorkflowException{
		activityStore.insert(vo);
	}

	
	/**
	 * Each update method down to updateDatetimeRecordAlt calls one activityStore method, passing
	 * the handle and values unchanged and in the same order. Which column changes depends on the
	 * store method named in the body.
	 */
	public void updatePreActionCursor(String handle,int preActionCursor) throws WorkflowException{
		activityStore.updateStatus(handle,preActionCursor);
	}
	
	public void updatePostActionCursor(String handle,int postActionCursor) throws WorkflowException{
		activityStore.updateOverdue(handle,postActionCursor);
	}
	
	public void updateTaskActionCursor(String handle,int taskActionCursor) throws WorkflowException{
		activityStore.updatePreActionCursor(handle,taskActionCursor);
	}
	

	public void updateValve(String handle,int valve) throws WorkflowException {
		activityStore.updateTaskAssignActionCursor(handle,valve);
	}

	
	public void updateStatus(String handle,int status) throws WorkflowException{
		activityStore.updateTaskActionCursor(handle,status);
	}

	
	public void updateCount(String handle,int postActionCursor) throws WorkflowException {
		activityStore.updatePostActionCursor(handle,postActionCursor);    	
	}
	
	
	public void updateCursors(String handle,int taskAssignActionCursor,int taskActionCursor) throws WorkflowException {
		activityStore.updateTaskAssignAndTaskActionCursors(handle,taskAssignActionCursor,taskActionCursor);
	}

	
	public void updateCursorsAndStatus(String handle,int preActionCursor,int taskActionCursor,int postActionCursor) throws WorkflowException{
		activityStore.updatePreTaskPostActionCursors(handle,preActionCursor,taskActionCursor,postActionCursor);
	}
	
	
	public void updateFlag(String handle,int activityFlag) throws WorkflowException {
		activityStore.updateValve(handle,activityFlag);
	}

	
	public void updateDate(String handle,int taskAssignActionCursor,Date activityDeadline) throws WorkflowException {
		activityStore.updateStatusAndDeadline(handle,taskAssignActionCursor,activityDeadline);
	}
	

	public void updateMessage(String handle,int taskAssignActionCursor,String backupStatus) throws WorkflowException{
		activityStore.updateStatusAndBackupStatus(handle, taskAssignActionCursor, backupStatus);
	}	
	
	
	public void updateOrder(String handle,int taskAssignActionCursor,int updateStatus)throws WorkflowException{
		activityStore.updateStatusAndTaskAssignActionCursor(handle, taskAssignActionCursor, updateStatus);
	}
	
	
	public void updateCounters(
		String handle,
		int preActionCursor,
		int taskActionCursor,
		int postActionCursor,
		int taskAssignActionCursor) throws WorkflowException {
			activityStore.updateStatusTaskAssignTaskActionValve(
				handle,
				preActionCursor,
				taskActionCursor,
				postActionCursor,
				taskAssignActionCursor);
	}
	
	
	public void updateIndex(String handle,int holeFlag) throws WorkflowException{
		activityStore.updateHoleFlag(handle,holeFlag);
	}
	
	
	public void setFlagEnabled(String handle,boolean isAssertBackable) throws WorkflowException{
		activityStore.updateIsAssertBackable(handle, isAssertBackable);
	}

	
	public void updateStartDatetime(String handle,Date doneDatetime) throws WorkflowException {
		activityStore.updateDoneDatetime(handle,doneDatetime);
	}


	public void updateEndDatetime(String handle,int preActionCursor,Date endDatetime) throws WorkflowException {
		activityStore.updateStatusAndDoneDatetime(handle,preActionCursor,endDatetime);
	}

	
	public void updateDatetimeAndCounts(
		String handle,
		int preActionCursor,
		Date doneDatetime,
		int taskActionCursor,
		int postActionCursor,
		int taskAssignActionCursor) throws WorkflowException {
		activityStore.updateStatusDoneDatetimeCursors(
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
		activityStore.updateStatusValveDoneDatetimeCursors(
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
		activityStore.updateStatusValveDoneDatetimeTaskCursors(
			handle,
			taskAssignActionCursor,
			preActionCursor,
			doneDatetime,
			taskActionCursor,
			postActionCursor,
			status);
	}

	
	/**
	 * Reads one activity by its POID through queryByPoid.
	 */
	public ActivityVO findActivity(String handle) throws WorkflowException{
		return activityStore.queryByPoid(handle);
	}
	
	
	/**
	 * Joins the present filters with AND and always adds an ordering by StartDatetime. The result
	 * is handed to activityStore.queryList.
	 */
	public List findActivities(String processHandle,String nodeHandle,int status) throws WorkflowException{
		StringBuffer sb = new StringBuffer();
		if(processHandle != null)
			sb.append("ProcessPOID = '" + processHandle + "' AND ");
		if(nodeHandle != null)		
			sb.append("NodeHandle = '" + nodeHandle + "' AND ");
		// Zero or a negative status means no status filter. A positive status becomes a clause
		// built by StatusControlTool.
		if(status > 0){
			String statusCondition = StatusControlTool.buildStatusCondition(status);
			sb.append(statusCondition + " AND ");
		}
		String condition = "";
		if(sb.length()>0){
			// Each clause ends in " AND ", which is five characters; removing them leaves the
			// clauses joined by AND only. For example, only nodeHandle n1 gives "NodeHandle =
			// 'n1'".
			condition = condition + sb.substring(0,(sb.length()-5));
		} 
		// With no filters at all, the condition is only " order by StartDatetime ".
		condition = condition + " order by StartDatetime ";
		
		return activityStore.queryList(condition);
	}
	
	
	/**
	 * Hands processHandle to queryList as the whole condition string.
	 */
	public List findActivitiesByHandle(String processHandle) throws WorkflowException{
		return activityStore.queryList(processHandle);
	}
	
	
	/**
	 * Counting and searching by criteria go to WorkflowDao rather than to the activity store.
	 */
	public int countActivities (CriteriaImpl crit) throws WorkflowException{
		return criteriaStore.countActivities(crit);
	}
	
	
	public List findActivitiesByCriteria (CriteriaImpl crit) throws WorkflowException{
		return criteriaStore.searchActivities(crit);
	}

	
	/**
	 * 更新AssignContextVO对象
	 */
	public void updateAssignContext(AssignContextVO _contextVO) throws WorkflowException{
		assignContextStore.update(_contextVO);
	}
	
	
	public void deleteByHandle(String mpid) throws WorkflowException{
		// The value is concatenated as given, so a null mpid yields the condition MPID='null'.
		assignContextStore.deleteWhere("MPID='" + mpid +"'");
	}
	

	public void deleteActivity(String processPOID) throws WorkflowException{
		// Deletes every assignment context of one process. The activity rows stay.
		assignContextStore.deleteWhere("ProcessPOID='" + processPOID + "'");
	}

	
	public void removeAssignContext(String activityPOID) throws WorkflowException {
		// Deletes the assignment contexts of a single activity.
		assignContextStore.deleteWhere("ActivityPOID='" + activityPOID + "'");
	}
	
	
	/**
	 * 根据POID查询AssignContextVO对象
	 */
	 public AssignContextVO getAssignContext(String activityID) throws WorkflowException{
		// Looks up the context by activity POID.
		return assignContextStore.findByActivityPOID(activityID);
	}
	
	 
	/**
	 * 存储AssignContextVO对象
	 */
	public void saveAssignContext(AssignContextVO _contextVO)throws WorkflowException{
		assignContextStore.insert(_contextVO);
	}
	

	public void cancelActivity(String mpid) throws WorkflowException{
		// Deletes activity rows matching the MPID through activityStore.deleteWhere.
		activityStore.deleteWhere("MPID='" + mpid + "'");
	}
	
}
