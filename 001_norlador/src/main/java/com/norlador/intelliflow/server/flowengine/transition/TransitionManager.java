package com.norlador.intelliflow.server.flowengine.transition;

import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.util.DatabaseUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 变迁记录（表Wf_Transition）的存取，按数据库类型选择对应的DAO：
 * 1 SQL Server(dao5)、2 Oracle(dao2)、3 DB2(dao7)、4 Sybase(dao4)、5 Informix(dao6)、6 MySQL(dao3)。
 */
public class TransitionManager {

	public TransitionManager() {
	}

	/**
	 * 新增变迁记录
	 */
	public void insert(TransitionVO vo) throws WorkflowException {
		switch (DatabaseUtil.getDb_Type()) {
			case 1:
				new com.norlador.intelliflow.dao5.TransitionDao().insert(vo);
				break;
			case 2:
				new com.norlador.intelliflow.dao2.TransitionDAO().insert(vo);
				break;
			case 3:
				new com.norlador.intelliflow.dao7.TransitionDao().insert(vo);
				break;
			case 4:
				new com.norlador.intelliflow.dao4.TransitionDao().insert(vo);
				break;
			case 5:
				new com.norlador.intelliflow.dao6.TransitionDao().insert(vo);
				break;
			case 6:
				new com.norlador.intelliflow.dao3.TransitionDao().insert(vo);
				break;
			default:
				throw unsupported();
		}
	}

	/**
	 * 按条件查询变迁记录
	 *
	 * @param condition SQL条件，值须已转义
	 * @return List&lt;TransitionVO&gt;
	 */
	public List findByCondition(String condition) throws WorkflowException {
		switch (DatabaseUtil.getDb_Type()) {
			case 1:
				return new com.norlador.intelliflow.dao5.TransitionDao().queryList(condition);
			case 2:
				return new com.norlador.intelliflow.dao2.TransitionDAO().findList(condition);
			case 3:
				return new com.norlador.intelliflow.dao7.TransitionDao().findList(condition);
			case 4:
				return new com.norlador.intelliflow.dao4.TransitionDao().queryByCondition(condition);
			case 5:
				return new com.norlador.intelliflow.dao6.TransitionDao().queryList(condition);
			case 6:
				return new com.norlador.intelliflow.dao3.TransitionDao().queryList(condition);
			default:
				throw unsupported();
		}
	}

	/**
	 * 按条件删除变迁记录
	 *
	 * @param condition SQL条件，值须已转义
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		switch (DatabaseUtil.getDb_Type()) {
			case 1:
				new com.norlador.intelliflow.dao5.TransitionDao().deleteByCondition(condition);
				break;
			case 2:
				new com.norlador.intelliflow.dao2.TransitionDAO().deleteWhere(condition);
				break;
			case 3:
				new com.norlador.intelliflow.dao7.TransitionDao().deleteWhere(condition);
				break;
			case 4:
				new com.norlador.intelliflow.dao4.TransitionDao().deleteByCondition(condition);
				break;
			case 5:
				new com.norlador.intelliflow.dao6.TransitionDao().delete(condition);
				break;
			case 6:
				new com.norlador.intelliflow.dao3.TransitionDao().deleteAll(condition);
				break;
			default:
				throw unsupported();
		}
	}

	/**
	 * 流程中某节点最近一次活动发出的变迁数
	 */
	public int countOutTransitions(String processPOID, String nodeHandle) throws WorkflowException {
		switch (DatabaseUtil.getDb_Type()) {
			case 1:
				return new com.norlador.intelliflow.dao5.TransitionDao().countOutTransitions(processPOID, nodeHandle);
			case 2:
				return new com.norlador.intelliflow.dao2.TransitionDAO().countOutTransitions(processPOID, nodeHandle);
			case 3:
				return new com.norlador.intelliflow.dao7.TransitionDao().countOutTrans(processPOID, nodeHandle);
			case 4:
				return new com.norlador.intelliflow.dao4.TransitionDao().countOutTransitions(processPOID, nodeHandle);
			case 5:
				return new com.norlador.intelliflow.dao6.TransitionDao().countOutgoing(processPOID, nodeHandle);
			case 6:
				return new com.norlador.intelliflow.dao3.TransitionDao().countOutTransitions(processPOID, nodeHandle);
			default:
				throw unsupported();
		}
	}

	/**
	 * 删除主流程下的全部变迁记录
	 *
	 * @param mpid 主流程POID
	 */
	public void removeByMPID(String mpid) throws WorkflowException {
		deleteByCondition("MPID = '" + escapeLiteral(mpid) + "'");
	}

	static String escapeLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	private WorkflowException unsupported() {
		return new WorkflowException("Unsupported database type " + DatabaseUtil.getDb_Type() + " for Wf_Transition.");
	}
}
