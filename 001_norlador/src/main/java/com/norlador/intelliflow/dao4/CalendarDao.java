/*
 * Reads and writes CalendarVO rows in the Wf_Calendar table, keyed by CalendarId. Each public
 * method takes its own connection from DBConnection, binds values or builds SQL, and runs one
 * statement. In finally it closes the result set and statement and hands the connection back, so
 * no state is kept between calls. The two finders turn rows into objects through mapRow. Every
 * failure in any method leaves as a WorkflowException whose message carries the cause's full stack
 * trace.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data access for the Wf_Calendar table.
 */
public class CalendarDao {
	/** Builds a CalendarVO from the current row of the result set. */
	protected CalendarVO mapRow(ResultSet rs) throws SQLException {
		CalendarVO vo = new CalendarVO();
		
		vo.setCalendarId(rs.getString("CalendarId"));
		vo.setCalendarName(rs.getString("CalendarName")); 
		vo.setCreatorId(rs.getString("CreatorId")); 
		vo.setCreatorName(rs.getString("CreatorName"));
		// A SQL NULL in CreatedDatetime leaves the field null. Otherwise the timestamp's
		// millisecond value is copied into a plain java.util.Date, so callers get a Date rather
		// than a java.sql.Timestamp.
		Date tsCreatedDatetime = null;
		if (rs.getTimestamp("CreatedDatetime") != null)
			tsCreatedDatetime = new java.util.Date((rs.getTimestamp("CreatedDatetime")).getTime());
		vo.setCreatedDatetime(tsCreatedDatetime);
		vo.setLastModifierId(rs.getString("LastModifierId"));
		vo.setLastModifierName(rs.getString("LastModifierName"));
		// LastModifiedDatetime follows the same null-or-copy rule as CreatedDatetime.
		Date tsLastModifiedDatetime = null;
		if (rs.getTimestamp("LastModifiedDatetime") != null)
			tsLastModifiedDatetime = new java.util.Date((rs.getTimestamp("LastModifiedDatetime")).getTime());
		vo.setLastModifiedDatetime(tsLastModifiedDatetime);
		// getBoolean yields false when Enabled is SQL NULL, so a null column reads as disabled.
		vo.setEnabled(rs.getBoolean("Enabled"));
		vo.setUnitId(rs.getString("UnitId"));
		vo.setExt1(rs.getString("Ext1"));
		vo.setExt2(rs.getString("Ext2"));
		vo.setExt3(rs.getString("Ext3"));
		vo.setContent(rs.getString("Content"));
		vo.setRemark(rs.getString("Remark"));

		return vo;
	}
	
	/**
	 * insert an object into database
	 * @param vo 
	 * @throws WorkflowException
	 */
	public void insert(CalendarVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement prepState = null;
		
		try{
			// The fifteen columns and fifteen placeholders must stay in the same order as the
			// setter calls below. Adding a column means adding a placeholder and a setter at the
			// matching position.
			String sql = "insert into Wf_Calendar(CalendarId,CalendarName,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,Enabled,UnitId,Ext1,Ext2,Ext3,Content,Remark) " + 
			"values(?,?," +
						    		"?,?,?," + 
						    		"?,?,?," + 
						    		"?,?,?,?," + 
						    		"?,?,?)";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);

            // _param is incremented before each setter, so binding starts at index 1. For example,
            // CreatedDatetime lands on index 5, Enabled on 9 and Remark on 15.
            int _param = 0;

            _param ++;
            prepState.setString(_param, vo.getCalendarId());
            _param ++;
            prepState.setString(_param, vo.getCalendarName());
            _param ++;
            prepState.setString(_param, vo.getCreatorId());
            _param ++;
            prepState.setString(_param, vo.getCreatorName());
            // A null date is bound as SQL NULL. A non-null one is converted through its
            // millisecond value into a java.sql.Timestamp.
            if (vo.getCreatedDatetime() == null){
				_param ++;
				prepState.setTimestamp(_param,null);
			}else{
				_param ++;
				Timestamp timestamp = 
					new java.sql.Timestamp(vo.getCreatedDatetime().getTime());
				prepState.setTimestamp(_param,timestamp);
			}
            _param ++;
            prepState.setString(_param, vo.getLastModifierId());
            _param ++;
            prepState.setString(_param, vo.getLastModifierName());
            if (vo.getLastModifiedDatetime() == null){
				_param ++;
				prepState.setTimestamp(_param,null);
			}else{
				_param ++;
				Timestamp timestamp = 
					new java.sql.Timestamp(vo.getLastModifiedDatetime().getTime());
				prepState.setTimestamp(_param,timestamp);
			}
            _param ++;
            prepState.setBoolean(_param, vo.isEnabled());
            _param ++;
            prepState.setString(_param, vo.getUnitId());
            _param ++;
            prepState.setString(_param, vo.getExt1());
            _param ++;
            prepState.setString(_param, vo.getExt2());
            _param ++;
            prepState.setString(_param, vo.getExt3());
            _param ++;
            prepState.setString(_param, vo.getContent());
            _param ++;
            prepState.setString(_param, vo.getRemark());
            // The affected count is not checked. A constraint or type failure from the database
            // arrives as an exception and is wrapped in the catch below.
            prepState.execute(); 
            
		}catch(Exception sqle){
			// Any exception, including a NullPointerException from a null vo, becomes a
			// WorkflowException whose message holds the cause's stack trace text.
			throw new WorkflowException("新增工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
			// Each close sits in its own try with an empty catch. A failing statement close
			// therefore cannot stop the connection from being released, and cannot replace an
			// exception thrown from the try block.
			try{
				if(prepState != null) {
					prepState.close(); 
					prepState = null;
				}
			}catch(Exception e){
			}
			try{
				if(con != null){
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){
			}
		}
	}
	

	/**
	 * update an object into the database ,which has the same primary key with it.
	 * @param vo 
	 * @throws WorkflowException
	 */
	public void update(CalendarVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement prepState = null;
		
		try{
			// CreatorId, CreatorName and CreatedDatetime are absent from the SET list, so an
			// update never changes who created the row or when. CalendarId is bound last, as
			// parameter 12, for the WHERE clause.
			String sql = "update Wf_Calendar set CalendarName=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,Enabled=?,UnitId=?,Ext1=?,Ext2=?,Ext3=?,Content=?,Remark=? where CalendarId=?";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);
			
			int _param = 0;
			
            _param ++;
            prepState.setString(_param, vo.getCalendarName());
            _param ++;
            prepState.setString(_param, vo.getLastModifierId());
            _param ++;
            prepState.setString(_param, vo.getLastModifierName());
            // Same rule as in insert: a null LastModifiedDatetime is written as SQL NULL,
            // otherwise it is converted to a Timestamp.
            if (vo.getLastModifiedDatetime() == null){
				_param ++;
				prepState.setTimestamp(_param,null);
			}else{
				_param ++;
				Timestamp timestamp = 
					new java.sql.Timestamp(vo.getLastModifiedDatetime().getTime());
				prepState.setTimestamp(_param,timestamp);
			}
            _param ++;
            prepState.setBoolean(_param, vo.isEnabled());
            _param ++;
            prepState.setString(_param, vo.getUnitId());
            _param ++;
            prepState.setString(_param, vo.getExt1());
            _param ++;
            prepState.setString(_param, vo.getExt2());
            _param ++;
            prepState.setString(_param, vo.getExt3());
            _param ++;
            prepState.setString(_param, vo.getContent());
            _param ++;
            prepState.setString(_param, vo.getRemark());
            _param ++;
            prepState.setString(_param, vo.getCalendarId());
            
			// If no row has this CalendarId, the statement changes nothing and no error is raised.
			prepState.execute();
		}catch(Exception sqle){
			throw new WorkflowException("更新工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
			try{
				if(prepState != null) {
					prepState.close(); 
					prepState = null;
				}
			}catch(Exception e){
			}
			try{
				if(con != null){
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * delete an object given the primary key
	 * @param id 
	 * @throws WorkflowException
	 */
	public void deleteById(String id) throws WorkflowException {
		Connection con = null;
		PreparedStatement prepState = null;
		try{
			String sql = "delete from Wf_Calendar where CalendarId=?";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);
			
			int _param = 0;
			
			_param ++;
            prepState.setString(_param, id);
            
            // Deleting an id that is not present removes nothing and does not throw.
            prepState.execute();
		}catch(Exception sqle){
			throw new WorkflowException("删除工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
			try{
				if(prepState != null) {
					prepState.close(); 
					prepState = null;
				}
			}catch(Exception e){
			}
			try{
				if(con != null){
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){
			}
		}
	}
	
	/**
	 * return a object,given the primary key
	 * 
	 * @param id
	 * @return the matching object, or null if none
	 * @throws WorkflowException
	 */
	public CalendarVO findById(String id) throws WorkflowException {
		Connection con = null;
		PreparedStatement prepState = null;
		ResultSet rs = null;
		CalendarVO vo = null;
		try{
			String sql = "select * from Wf_Calendar where CalendarId=?";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);
			
			prepState.setString(1, id);
            
			rs = prepState.executeQuery();
            // Only the first matching row is mapped. When none matches, vo stays null and null is
            // returned.
            if(rs.next()){
                vo = mapRow(rs);
            }
		}catch(Exception sqle){
			throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
			// The result set, statement and connection are closed in that order, each guarded
			// separately so one failure does not skip the rest.
			try{
				if(rs != null){
					rs.close();
					rs = null;
				}
			}catch(Exception e){
			}
			try{
				if(prepState != null) {
					prepState.close(); 
					prepState = null;
				}
			}catch(Exception e){
			}
			try{
				if(con != null){
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){
			}
		}
		return vo;
	}
	
	/**
	 * return all the objects stored in the table of database,
	 * whose condition is that specified by the condition parameter
	 * @param   condition sql which express the condition
	 * @return List
	 * @throws  WorkflowException
	 */
	public List findAll(String condition) throws WorkflowException {
		Connection con = null;
		Statement state = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try{
			String sql = "select * from Wf_Calendar ";
			// A null or empty condition selects every row. Otherwise the text is placed after
			// WHERE exactly as given, so it must be valid SQL for this table; for example,
			// "UnitId='u1'" yields select * from Wf_Calendar  where UnitId='u1'.
			if(condition != null && condition.length() > 0){
				sql = sql + " where " + condition ;
			}
			
			con = DBConnection.getConnection();
			state = con.createStatement();
			rs = state.executeQuery(sql);
			// Each row becomes a CalendarVO, so the raw List holds only CalendarVO objects. It is
			// empty, not null, when nothing matches.
			while(rs.next())
				resultList.add(mapRow(rs));
			
		}catch(Exception sqle){
			throw new WorkflowException("查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
			try{
				if(rs != null){
					rs.close();
					rs = null;
				}
			}catch(Exception e){
			}
			try{
				if(state != null) {
					state.close(); 
					state = null;
				}
			}catch(Exception e){
			}
			try{
				if(con != null){
					DBConnection.releaseConnection(con);
					con = null;
				}
			}catch(Exception e){
			}
		}
		return resultList;
	}
    
}
