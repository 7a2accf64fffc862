/*
 * Stores, reads and deletes rows of the Wf_Log operation-log table. mapRow turns the current
 * result-set row into a LogVO and is used by findByPoid, while insert writes the same nine
 * columns. Each public method takes its own connection from DBConnection and wraps any exception
 * in WorkflowException with the cause's stack trace. In finally, each method closes the result set
 * and statement before releasing the connection, ignoring errors raised while closing.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class LogDao {


	/**
	 * Reads columns by name, so it relies on the query selecting all of them, as findByPoid does
	 * with select *. The caller must already have advanced the cursor with next().
	 */
	protected LogVO mapRow(ResultSet rs) throws SQLException {

		LogVO vo = new LogVO();

		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setTargetId(rs.getString("TargetId"));
		vo.setTargetType(rs.getInt("TargetType"));
		vo.setActionName(rs.getString("ActionName"));
		Date dt = null;
		// A SQL NULL timestamp stays a null Date; otherwise its millisecond value becomes a plain
		// java.util.Date.
		if (rs.getTimestamp("ActionDatetime") != null) {
			dt = new Date(rs.getTimestamp("ActionDatetime").getTime());
		}
		vo.setActionDatetime(dt);
		vo.setOperatorId(rs.getString("OperatorId"));
		vo.setOperatorName(rs.getString("OperatorName"));
		vo.setRemark(rs.getString("Remark"));


		return vo;
	}


	public void insert(LogVO vo) throws WorkflowException{


		Connection con = null;
		PreparedStatement ps = null;
		try {

			String s = "insert into Wf_Log("
					+ "POID,"
					+ "MPID,"
					+ "TargetId,"
					+ "TargetType,"
					+ "ActionName,"
					+ "ActionDatetime,"
					+ "OperatorId,"
					+ "OperatorName,"
					+ "Remark)"
					+ " values("
					+ "?,?,?,?,?,?,?,?,?)";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(s);
			// c numbers the placeholders from 1 and is incremented before each set call, so the
			// nine values follow the column order of the insert list.
			int c = 0;
			c++;
			ps.setString(c, vo.getPOID());
			c++;
			ps.setString(c, vo.getMPID());
			c++;
			ps.setString(c, vo.getTargetId());
			c++;
			ps.setInt(c, vo.getTargetType());
			c++;
			ps.setString(c, vo.getActionName());
			c++;
			// A null ActionDatetime throws here and surfaces as WorkflowException, so callers must
			// set it before inserting.
			ps.setTimestamp(c, new Timestamp(vo.getActionDatetime().getTime()));
			c++;
			ps.setString(c, vo.getOperatorId());
			c++;
			ps.setString(c, vo.getOperatorName());
			c++;
			ps.setString(c, vo.getRemark());

			ps.execute();

		} catch (Exception e) {
			throw new WorkflowException("新增操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ey) {

			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ey) {

			}
		}

	}

	public LogVO findByPoid(String poid) throws WorkflowException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		LogVO vo = null;
		try {

			String s = "select "
						+ " * "
						+ " from Wf_Log"
						+ " where POID = ? ";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(s);
			ps.setString(1, poid);
			rs = ps.executeQuery();

			// Only the first matching row is mapped; when nothing matches, the method returns
			// null.
			if (rs.next()) {
				vo = mapRow(rs);
			}

		} catch (Exception e) {

			throw new WorkflowException(
					"查询操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));

		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ey) {

			}
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ey) {

			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ey) {

			}
		}
		return vo;
	}

	/**
	 *
	 * 删除dateFrom和dateTo之间的所有操作日志记录
	 *
	 * @param dateFrom
	 * @param dateTo
	 *
	 * @throws WorkflowException
	 *
	 */
	public void deleteBetween(Date dateFrom,Date dateTo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {

			con = DBConnection.getConnection();
			String s = "";
			// The branch is chosen by which bounds are given: with neither, every row is deleted;
			// with one, the range is open-ended; with both, BETWEEN includes both endpoints.
			if(dateFrom==null && dateTo == null){
				s = "delete Wf_Log ";
				ps = con.prepareStatement(s);
			}else if(dateFrom==null && dateTo != null){
				// For example, with only dateTo given, rows at or before dateTo are deleted and
				// later rows are kept.
				s = "delete Wf_Log where ActionDatetime <=?";
				ps = con.prepareStatement(s);
				ps.setTimestamp(1,new Timestamp(dateTo.getTime()));
			}else if(dateFrom!=null && dateTo == null){
				s = "delete Wf_Log where ActionDatetime >=?";
				ps = con.prepareStatement(s);
				ps.setTimestamp(1,new Timestamp(dateFrom.getTime()));
			}else{//dateFrom!=null && dateTo != null
				s = "delete Wf_Log where ActionDatetime between ? and ?";
				ps = con.prepareStatement(s);
				ps.setTimestamp(1,new Timestamp(dateFrom.getTime()));
				ps.setTimestamp(2,new Timestamp(dateTo.getTime()));
			}
			// Exactly one of the branches above has prepared ps, so a single delete runs here.
			ps.execute();

		} catch (Exception e) {

			throw new WorkflowException(
					"删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ey) {

			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ey) {

			}
		}

	}

	/**
	 * @param condition 查询条件--不含where，例如"ProcessPOID='asgdfxcgjfgsdf' order by ActionDatetime desc"
	 * @throws WorkflowException
	 */
	public void deleteWhere(String condition) throws WorkflowException{
		
		Connection con=null;
		Statement st = null;
		try {
			
			String sql = "delete from Wf_Log ";
			// A null or empty condition adds no where clause, so every log row is deleted.
			// Otherwise the text is appended unchanged and run through a plain Statement.
			if(condition!=null && condition.length()>0){
				sql += " where " + condition;
			}
			con=DBConnection.getConnection();
			st=con.createStatement();
			st.executeUpdate(sql);
			
		} catch (Exception e) {
			
			throw new WorkflowException("删除操作日志信息出错，请检查操作日志表Wf_Log的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
			
		}finally{
			try{
				if(st != null){
					st.close();
					st = null;
				}
			}catch (Exception ey) {
			}
			try{
				if(con != null){
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch (Exception ey) {
			}
		}
	}
}
