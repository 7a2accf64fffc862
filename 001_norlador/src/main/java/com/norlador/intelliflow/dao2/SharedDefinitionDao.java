/*
 * Stores named shared definitions in Wf_SharedDefinition, where Name identifies a row and
 * Definition is a CLOB column. Writes go through ClobHelper: insert first adds the row with
 * Oracle's empty_clob() and then fills the CLOB for that Name on the same connection, while update
 * only rewrites the CLOB. Reads map each row with mapRow, which pulls the text through
 * ClobHelper.readClobColumn. Each method takes its own connection from DBConnection and returns it
 * in finally, and every failure becomes a WorkflowException with the stack trace text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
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

public class SharedDefinitionDao {
	/**
	 * Any error from readClobColumn is wrapped in SQLException to fit this signature; queryList
	 * and queryByName then wrap it again as WorkflowException.
	 */
	protected SharedDefinitionVO mapRow(ResultSet rs) throws SQLException {
		SharedDefinitionVO p = new SharedDefinitionVO();

		p.setName(rs.getString("Name"));
		String definition = null;
		try{
			definition = ClobHelper.readClobColumn(rs,"Definition");
		}catch(Exception e){
			throw new SQLException(e.getMessage(), e);
		}
		p.setDefinition(definition);

		return p;
	}

	/**
	 * 插入共享表达式信息
	 * @param p
	 * @throws WorkflowException
	 */
	public void insert(SharedDefinitionVO p) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		String sql="";
		try {
			// Only Name is bound; Definition starts as an empty CLOB and gets its text from the
			// writeClob call after the insert.
			sql="insert into Wf_SharedDefinition(Name,Definition)  values(?,empty_clob())";
			conn = DBConnection.getConnection();

			pst = conn.prepareStatement(sql);
			int index = 0;

			pst.setString(++index, p.getName());

			pst.execute();

			// writeClob finds the row by Name, so it must run after execute and with the same
			// name; if it fails, the catch only wraps the error and nothing here removes the row
			// already inserted.
			ClobHelper.writeClob(conn,"Wf_SharedDefinition","Name",p.getName(),"Definition",p.getDefinition());

		} catch (Exception e) {
			throw new WorkflowException("新增共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	}

	/**
	 * 修改共享表达式信息
	 * @param p
	 * @throws WorkflowException
	 */
	public void update(SharedDefinitionVO p) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		try {
			conn = DBConnection.getConnection();

			// Only the Definition column is written and Name is the lookup key, so this method
			// never renames a row.
			ClobHelper.writeClob(conn,"Wf_SharedDefinition","Name",p.getName(),"Definition",p.getDefinition());

		} catch (Exception e) {
			throw new WorkflowException("更新共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	}

	/**
	 * 按条件删除共享表达式信息
	 * @param condition
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		try {
			String sql="delete from Wf_SharedDefinition ";
			// condition is used verbatim as the WHERE clause; null or empty deletes every shared
			// definition.
			if(condition!=null&&condition.length()>0){
				sql+=" where "+condition;
			}
			conn = DBConnection.getConnection();
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (st != null) {st.close(); st = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
	}
	/**
	 * 按名称删除共享表达式信息
	 */
	public void deleteByName(String name) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		try {
			String sql="delete from Wf_SharedDefinition where Name = ? ";
			conn = DBConnection.getConnection();
			pst = conn.prepareStatement(sql);
			pst.setString(1, name);
			// An unknown name deletes nothing and raises no error.
			pst.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}

	}

	/**
	 * 按条件查询共享表达式信息
	 * @param condition
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// An empty list is returned when nothing matches, since the list exists before the query
		// runs.
		List result = new ArrayList();
		try {
			String sql = "select * from Wf_SharedDefinition ";
			// Same rule as deleteByCondition: null or empty condition selects every row.
			if(condition!=null&&condition.length()>0){
				sql+=" where "+condition;
			}
			conn = DBConnection.getConnection();

			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				// Each row's CLOB is read inside mapRow while the result set is still open, before
				// the finally block closes it.
				result.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (rs != null) {rs.close(); rs = null;}} catch (Exception e) {}
			try {if (st != null) {st.close(); st = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
		return result;
	}
	/**
	 * 按名称查询共享表达式信息
	 * @param name
	 * @throws WorkflowException
	 */
	public SharedDefinitionVO queryByName(String name) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pst =  null;
		ResultSet rs = null;
		// Stays null when no row has that name; only the first matching row is mapped.
		SharedDefinitionVO p = null;
		try {
			String sql = "select * from Wf_SharedDefinition where Name = ? ";
			conn = DBConnection.getConnection();

			pst = conn.prepareStatement(sql);
			pst.setString(1, name);
			rs = pst.executeQuery();
			if (rs.next()) {
				p = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {if (rs != null) {rs.close(); rs = null;}} catch (Exception e) {}
			try {if (pst != null) {pst.close(); pst = null;}} catch (Exception e) {}
			try {if (conn != null) {DBConnection.releaseConnection(conn); conn = null;}} catch (Exception e) {}
		}
		return p;
	}

}
