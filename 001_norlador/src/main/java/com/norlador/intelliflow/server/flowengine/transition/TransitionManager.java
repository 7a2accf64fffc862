/*
 * Reads and writes transition records, choosing a database-specific DAO from
 * DatabaseUtil.getDb_Type() on every call. insert and countOutTransitions hand the work to that
 * DAO. findBy runs one shared parameterised query and uses the chosen DAO only to map rows.
 * removeByMPID issues a single delete that does not depend on the database type, while the other
 * methods reject types outside 1 to 6.
 */
package com.norlador.intelliflow.server.flowengine.transition;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.dao.SqlUpdater;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.util.DatabaseUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.ResultSet;
import java.sql.SQLException;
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
		// The database type is read on each call, not cached in the manager.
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
	 * 按一列的值查询变迁记录，值作为参数绑定
	 *
	 * @param column 列名
	 * @return List&lt;TransitionVO&gt;
	 */
	public List findBy(String column, String value) throws WorkflowException {
		// This is captured as a final local so the anonymous RowMapper can switch on it. Checking
		// the range first means an unknown type fails before any query runs.
		final int dbType = DatabaseUtil.getDb_Type();
		if (dbType < 1 || dbType > 6)
			throw unsupported();
		// Only the value is bound as a parameter, while the column name is concatenated into the
		// SQL. It must therefore be a real column name, such as the constants TransitionRouter
		// passes.
		return ResultSetReader.query("select * from Wf_Transition where " + column + " = ?", new Object[] {value}, new RowMapper() {
			public Object mapRow(ResultSet rs) throws SQLException {
				switch (dbType) {
					case 1:
						return new com.norlador.intelliflow.dao5.TransitionDao().mapRow(rs);
					case 2:
						return new com.norlador.intelliflow.dao2.TransitionDAO().mapRow(rs);
					case 3:
						return new com.norlador.intelliflow.dao7.TransitionDao().mapRow(rs);
					case 4:
						return new com.norlador.intelliflow.dao4.TransitionDao().mapRow(rs);
					case 5:
						return new com.norlador.intelliflow.dao6.TransitionDao().mapRow(rs);
					// Because the range was checked above, this branch handles only type 6.
					default:
						return new com.norlador.intelliflow.dao3.TransitionDao().mapRow(rs);
				}
			}
		});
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
				// The dao7 and dao6 DAOs name this count differently: countOutTrans and
				// countOutgoing.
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
		// Runs the same statement for every database type, binding mpid as a parameter.
		SqlUpdater.update("delete from Wf_Transition where MPID = ?", new Object[] {mpid});
	}

	/**
	 * The message reads the database type again, so it shows the value that was rejected.
	 */
	private WorkflowException unsupported() {
		return new WorkflowException("Unsupported database type " + DatabaseUtil.getDb_Type() + " for Wf_Transition.");
	}
}
