/*
 * Reads and writes rows of the Wf_ProcessTimerCtrl table through plain JDBC. Each method borrows
 * its own connection from DBConnection and runs one statement. In finally it closes the result set
 * and statement and hands the connection back with releaseConnection, so calls share no state and
 * need no order. Any failure, including a binding or mapping error, is rethrown as
 * WorkflowException carrying the full stack trace text. Rows become ProcessTimerCtrlVO objects
 * through the inner ProcessTimerCtrlRowMapper, which queryList and queryByPoid both reach via
 * mapRow.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ProcessTimerCtrlDao
{

	public ProcessTimerCtrlDao() {
		super();
	}
	
	/**
	 * A new inner mapper is built for every row; the cast holds because
	 * ProcessTimerCtrlRowMapper.mapRow always returns a ProcessTimerCtrlVO.
	 */
	public ProcessTimerCtrlVO mapRow(ResultSet rs) throws SQLException {
		return (ProcessTimerCtrlVO) new ProcessTimerCtrlRowMapper().mapRow(rs);
	}
	
	/**
	 * 插入流程定时器控制信息
	 * @param processTimerCtrlVO
	 * @throws WorkflowException 
	 */
	public void insert(ProcessTimerCtrlVO processTimerCtrlVO) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		String sql="";
		try {
			// Fifteen placeholders, bound below in the same order as the column list; a column
			// added here needs a setter at the matching position.
			sql="insert into Wf_ProcessTimerCtrl(POID,MPID,ProcessPOID,OperatorId,OperatorName,NodeHandle,Status,LoopKind,LoopInterval,Times,Duration,CreatedTime,EndTime,DurationKind,IntervalKind) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();

			pst = conn.prepareStatement(sql);
			// index starts at 0 and is pre-incremented, so the first bind goes to parameter 1 and
			// the last to parameter 15.
			int index = 0;
			pst.setString(++index, processTimerCtrlVO.getPOID());
			pst.setString(++index, processTimerCtrlVO.getMPID());
			pst.setString(++index, processTimerCtrlVO.getProcessPOID());
			pst.setString(++index, processTimerCtrlVO.getOperatorId());
			pst.setString(++index, processTimerCtrlVO.getOperatorName());
			pst.setString(++index, processTimerCtrlVO.getNodeHandle());
			pst.setInt(++index, processTimerCtrlVO.getStatus());
			pst.setInt(++index, processTimerCtrlVO.getLoopKind());
			pst.setString(++index, processTimerCtrlVO.getLoopInterval());
			pst.setInt(++index, processTimerCtrlVO.getTimes());
			pst.setString(++index, processTimerCtrlVO.getDuration());
			// CreatedTime is bound as a Timestamp but EndTime as a String; the row mapper reads
			// them back with the same types.
			pst.setTimestamp(++index, processTimerCtrlVO.getCreatedTime());
			pst.setString(++index, processTimerCtrlVO.getEndTime());
			pst.setInt(++index, processTimerCtrlVO.getDurationKind());
			pst.setInt(++index, processTimerCtrlVO.getIntervalKind());
			
			// There is no commit call here, so when the insert becomes permanent depends on the
			// auto-commit setting of the connection DBConnection hands out.
			pst.execute();
		} catch (Exception e) {
			// Catching Exception also wraps runtime errors, for example a NullPointerException
			// from a null processTimerCtrlVO.
			throw new WorkflowException("新增流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Close errors are swallowed so they cannot replace the WorkflowException thrown from
			// the catch block; the statement is closed before the connection is released.
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	}
	
	/**
	 * 修改流程定时器控制信息
	 * @param processTimerCtrlVO
	 * @throws WorkflowException 
	 */
	public void update(ProcessTimerCtrlVO processTimerCtrlVO) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		try {
			// MPID is not in the SET list, so an update never changes it; POID is used only as the
			// WHERE key.
			String sql="update Wf_ProcessTimerCtrl set ProcessPOID=?,OperatorId=?,OperatorName=?,NodeHandle=?,Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,CreatedTime=?,EndTime=?,DurationKind=?,IntervalKind=? where POID=?";
			conn = DBConnection.getConnection();

			pst = conn.prepareStatement(sql);
			int index = 0;
			pst.setString(++index, processTimerCtrlVO.getProcessPOID());
			pst.setString(++index, processTimerCtrlVO.getOperatorId());
			pst.setString(++index, processTimerCtrlVO.getOperatorName());
			pst.setString(++index, processTimerCtrlVO.getNodeHandle());
			pst.setInt(++index, processTimerCtrlVO.getStatus());
			pst.setInt(++index, processTimerCtrlVO.getLoopKind());
			pst.setString(++index, processTimerCtrlVO.getLoopInterval());
			pst.setInt(++index, processTimerCtrlVO.getTimes());
			pst.setString(++index, processTimerCtrlVO.getDuration());
			pst.setTimestamp(++index, processTimerCtrlVO.getCreatedTime());
			pst.setString(++index, processTimerCtrlVO.getEndTime());
			pst.setInt(++index, processTimerCtrlVO.getDurationKind());
			pst.setInt(++index, processTimerCtrlVO.getIntervalKind());
			// POID is parameter 14, the last one, matching the WHERE clause at the end of the
			// statement.
			pst.setString(++index, processTimerCtrlVO.getPOID());
			
			// If no row has that POID, executeUpdate returns 0 and the method returns without
			// error.
			pst.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	}

	/**
	 * 按条件删除流程定时器控制信息
	 * @param condition
	 * @throws WorkflowException 
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql="delete from Wf_ProcessTimerCtrl ";
			// condition is appended verbatim as an SQL predicate; null or empty leaves no WHERE
			// clause, so every row in the table is deleted.
			if(condition!=null&&condition.length()>0){
				// For example, a condition of "ProcessPOID='p1'" gives "delete from
				// Wf_ProcessTimerCtrl  where ProcessPOID='p1'".
				sql+=" where "+condition;
			}
			conn = DBConnection.getConnection();

			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (st != null) {st.close(); st = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	}
	/**
	 * 按POID删除流程定时器控制信息
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		try {
			String sql="delete from Wf_ProcessTimerCtrl where POID = ? ";
			conn = DBConnection.getConnection();

			pst = conn.prepareStatement(sql);
			pst.setString(1, poid);
			// An unknown poid deletes nothing and raises no error.
			pst.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	
	}

	/**
	 * 按条件查询流程定时器控制信息
	 * @param condition
	 * @throws WorkflowException 
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// The list is created before the query runs, so a query with no matching rows returns an
		// empty list, not null.
		List result = new ArrayList();
		try {
			String sql = "select * from Wf_ProcessTimerCtrl ";
			// Same rule as in deleteByCondition: the text becomes the WHERE clause as given, and
			// null or empty selects all rows.
			if(condition!=null&&condition.length()>0){
				sql+=" where "+condition;
			}
			conn = DBConnection.getConnection();

			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				result.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// the connection.
			try {if (rs != null) {rs.close(); rs = null;}} catch (Exception e) {}
			try {if (st != null) {st.close(); st = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
		return result;
	}
	/**
	 * 按POID查询流程定时器控制信息
	 * @param poid
	 * @throws WorkflowException 
	 */
	public ProcessTimerCtrlVO queryByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		ResultSet rs = null;
		// The value stays null when no row matches; if several rows share the POID, only the first
		// one returned is mapped.
		ProcessTimerCtrlVO processTimerCtrlVO = null;
		try {
			String sql = "select * from Wf_ProcessTimerCtrl where POID = ? ";
			conn = DBConnection.getConnection();

			pst = conn.prepareStatement(sql);
			pst.setString(1, poid);
			rs = pst.executeQuery();
			if (rs.next()) {
				processTimerCtrlVO = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询流程定时器控制信息出错，请检查流程定时器控制表Wf_ProcessTimerCtrl的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (rs != null) {rs.close(); rs = null;}} catch (Exception e) {}
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
		return processTimerCtrlVO;
	}

	/**
	 * Reads each column by name into a new ProcessTimerCtrlVO. getInt turns a SQL NULL in Status,
	 * LoopKind, Times, DurationKind or IntervalKind into 0.
	 */
	class ProcessTimerCtrlRowMapper extends RowMapper {

		@Override
		public Object mapRow(ResultSet rs) throws SQLException {
			ProcessTimerCtrlVO processTimerCtrlVO = new ProcessTimerCtrlVO();
			processTimerCtrlVO.setPOID(rs.getString("POID"));
			processTimerCtrlVO.setMPID(rs.getString("MPID"));
			processTimerCtrlVO.setProcessPOID(rs.getString("ProcessPOID"));
			processTimerCtrlVO.setOperatorId(rs.getString("OperatorId"));
			processTimerCtrlVO.setOperatorName(rs.getString("OperatorName"));
			processTimerCtrlVO.setNodeHandle(rs.getString("NodeHandle"));
			processTimerCtrlVO.setStatus(rs.getInt("Status"));
			processTimerCtrlVO.setLoopKind(rs.getInt("LoopKind"));
			processTimerCtrlVO.setLoopInterval(rs.getString("LoopInterval"));
			processTimerCtrlVO.setTimes(rs.getInt("Times"));
			processTimerCtrlVO.setDuration(rs.getString("Duration"));
			processTimerCtrlVO.setCreatedTime(rs.getTimestamp("CreatedTime"));
			processTimerCtrlVO.setEndTime(rs.getString("EndTime"));
			processTimerCtrlVO.setDurationKind(rs.getInt("DurationKind"));
			processTimerCtrlVO.setIntervalKind(rs.getInt("IntervalKind"));

			return processTimerCtrlVO;
		}
	}

}
