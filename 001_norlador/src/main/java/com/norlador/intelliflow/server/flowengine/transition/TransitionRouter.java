/*
 * Creates and looks up transition records between activity instances. Each TransitionVO is built
 * here, and storage is left to the single TransitionManager that each router holds.
 */
package com.norlador.intelliflow.server.flowengine.transition;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

/**
 * 变迁路由：活动实例之间变迁记录的创建与查询。
 */
public class TransitionRouter {

	private TransitionManager manager = new TransitionManager();

	public TransitionRouter() {
	}

	/**
	 * 查询活动的变迁
	 *
	 * @param activityPOID 活动POID
	 * @param direction 1 进入该活动的变迁（前驱），2 从该活动发出的变迁（后继）
	 * @return List&lt;TransitionVO&gt;
	 */
	public List findTransitions(String activityPOID, int direction) throws WorkflowException {
		// Any direction other than 1 selects outgoing transitions, so 2 and 0 both query
		// FromActivityPOID.
		String column = (direction == 1) ? "ToActivityPOID" : "FromActivityPOID";
		return manager.findBy(column, activityPOID);
	}

	/**
	 * 流程中某节点最近一次活动发出的变迁数
	 */
	public int countTransitions(String processPOID, String nodeHandle) throws WorkflowException {
		return manager.countOutTransitions(processPOID, nodeHandle);
	}

	/**
	 * 创建从活动from到活动to的变迁记录
	 *
	 * @param kind 变迁类型：1 正常、2 收回、4 驳回、8 跳转（Constant.TRANSITION_TYPE_*）
	 */
	public void createTransition(ActivityVO from, ActivityVO to, int kind) throws WorkflowException {
		// Transitions created through this overload record no route handle.
		createTransition(from.getPOID(), to, null, kind);
	}

	/**
	 * 创建变迁记录，记录经过的路由
	 */
	void createTransition(String fromActivityPOID, ActivityVO to, String routeHandle, int kind) throws WorkflowException {
		TransitionVO vo = new TransitionVO();
		// Each record gets a new POID from UUIDGenerator, while the MPID and process POID below
		// are taken from the target activity.
		vo.setPOID(UUIDGenerator.generate(vo));
		vo.setMPID(to.getMPID());
		vo.setProcessPOID(to.getProcessPOID());
		vo.setRouteHandle(routeHandle);
		vo.setKind(kind);
		// The creation time is the moment this record is built.
		vo.setCreatedDatetime(new Date());
		vo.setFromActivityPOID(fromActivityPOID);
		vo.setToActivityPOID(to.getPOID());
		manager.insert(vo);
	}

	/**
	 * 查询流程实例的全部变迁
	 */
	public List findByProcessPOID(String processPOID) throws WorkflowException {
		return manager.findBy("ProcessPOID", processPOID);
	}
}
