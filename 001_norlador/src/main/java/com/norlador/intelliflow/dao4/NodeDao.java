/*
 * Stores and loads NodeVO rows in the Wf_Node table, where Handle is the key used by update,
 * deleteById and findById. Every method obtains its own connection from DBConnection, runs a
 * single statement and releases the connection in finally, so calls share no state and need no
 * particular order. findAll and findById convert rows through mapRow. deleteWhere and findAll
 * append a caller-supplied condition after WHERE. Any failure is rethrown as a WorkflowException
 * containing the stack trace.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.NodeVO;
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

/**
 * 结点信息表数据访问类
 */
public class NodeDao {
	/** 执行了查询操作后,会从结果集中根据具体的结构定义来生成一个具体的数据对象。 */	
	protected NodeVO mapRow(ResultSet rs) throws SQLException {
		NodeVO vo = new NodeVO();
		
		vo.setHandle(rs.getString("Handle")); 
		vo.setTemplateHandle(rs.getString("TemplateHandle")); 
		vo.setTemplateName(rs.getString("TemplateName")); 
		vo.setId(rs.getString("Id")); 
		vo.setName(rs.getString("Name")); 
		// getInt gives 0 for a SQL NULL Kind or ExecMode, and getBoolean gives false for a NULL
		// IsSecret or IsReversable. A null therefore cannot be told apart from those values once
		// mapped.
		vo.setKind(rs.getInt("Kind")); 
		vo.setMatchId(rs.getString("MatchId")); 
		vo.setRemark(rs.getString("Remark")); 
		vo.setExecMode(rs.getInt("ExecMode")); 
		vo.setIsSecret(rs.getBoolean("IsSecret")); 
		vo.setIsReversable(rs.getBoolean("IsReversable")); 
		
		return vo;
	}
	
	/**
	 * insert an object into database
     * @param  vo
     * @throws WorkflowException
	 */
	public void insert(NodeVO vo) throws WorkflowException {
		
		Connection con = null;
		PreparedStatement prepState = null;
		
		try{
			
			// Eleven placeholders match the eleven columns, and the setters below must follow the
			// same column order.
			String sql = "insert into Wf_Node(Handle,TemplateHandle,TemplateName,Id,Name,Kind,MatchId,Remark,ExecMode,IsSecret,IsReversable) " + 
			"values(?,?,?,?,?," +
						    		"?,?,?,?,?," + 
						    		"?)";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);

            // _param is incremented before each setter, so Handle is index 1, Kind index 6 and
            // IsReversable index 11.
            int _param = 0;

            _param ++;
            prepState.setString(_param, vo.getHandle());
            _param ++;
            prepState.setString(_param, vo.getTemplateHandle());
            _param ++;
            prepState.setString(_param, vo.getTemplateName());
            _param ++;
            prepState.setString(_param, vo.getId());
            _param ++;
            prepState.setString(_param, vo.getName());
            _param ++;
            prepState.setInt(_param, vo.getKind());
            _param ++;
            prepState.setString(_param, vo.getMatchId());
            _param ++;
            prepState.setString(_param, vo.getRemark());
            _param ++;
            prepState.setInt(_param, vo.getExecMode());
            _param ++;
            prepState.setBoolean(_param, vo.isIsSecret());
            _param ++;
            prepState.setBoolean(_param, vo.isIsReversable());
            // No affected-row count is checked. Constraint or type failures from the database
            // arrive as exceptions and are wrapped in the catch below.
            prepState.execute(); 
            
		}catch(Exception sqle){
			throw new WorkflowException("新增结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{			
			// Closing the statement and releasing the connection are guarded separately. An error
			// in one still lets the other run, and never masks an exception from the try block.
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
	public void update(NodeVO vo) throws WorkflowException {
		
		Connection con = null;
		PreparedStatement prepState = null;
		
		try{
			
			// Handle is the only column missing from the SET list because it is the WHERE key. Id
			// and every other column are overwritten from vo.
			String sql = "update Wf_Node set TemplateHandle=?,TemplateName=?,Id=?,Name=?,Kind=?,MatchId=?,Remark=?,ExecMode=?,IsSecret=?,IsReversable=? where Handle=?";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);
			    		
            int _param = 0;

            _param ++;
            prepState.setString(_param, vo.getTemplateHandle());
            _param ++;
            prepState.setString(_param, vo.getTemplateName());
            _param ++;
            prepState.setString(_param, vo.getId());
            _param ++;
            prepState.setString(_param, vo.getName());
            _param ++;
            prepState.setInt(_param, vo.getKind());
            _param ++;
            prepState.setString(_param, vo.getMatchId());
            _param ++;
            prepState.setString(_param, vo.getRemark());
            _param ++;
            prepState.setInt(_param, vo.getExecMode());
            _param ++;
            prepState.setBoolean(_param, vo.isIsSecret());
            _param ++;
            prepState.setBoolean(_param, vo.isIsReversable());
            // After the ten SET bindings _param is 10, so the fixed index 11 is the WHERE
            // placeholder. If a column is added to the SET list, this index must move with it.
            prepState.setString(11, vo.getHandle());                
            // A Handle with no row updates zero rows and raises no error.
            prepState.executeUpdate();
            
		}catch(Exception sqle){
			throw new WorkflowException("更新结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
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
	 * delete objects given the condition specified by the condition parameter,
	 * example:  id='xxxxxxxx'
	 * @param  condition
	 * @throws WorkflowException
	 */
	public void deleteWhere(String condition) throws WorkflowException {
		
		Connection con = null;
		Statement state = null;

		try{
			String sql = "delete from Wf_Node ";
			// With a null or empty condition no WHERE clause is added, and the statement deletes
			// every row of Wf_Node. Otherwise the text goes in verbatim; for example,
			// "TemplateHandle='t1'" removes every node of that template.
			if(condition != null && condition.length() > 0){
				sql = sql + " where " + condition ;
			}
			
			con = DBConnection.getConnection();
			state = con.createStatement();
			state.executeUpdate(sql);
	        
		} catch(Exception sqle){
            throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
				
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
	}

    /**
     * delete an object given the primary key
     * 
	 * @param  handle
     * @throws WorkflowException
	 */
	public void deleteById(String handle) throws WorkflowException {
		
		Connection con = null;
		PreparedStatement prepState = null;
		try{
			             
			String sql = "delete from Wf_Node where Handle = ? ";
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);
			
			prepState.setString(1,handle) ;            
            // A handle with no row deletes nothing and does not throw.
            prepState.executeUpdate();
            
		} catch(Exception sqle){
            throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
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
	 *  对结点表进行查询,并以
     *  list的形式返回查询结果集
	 * @param condition
	 * @return List
     * @throws WorkflowException
	 */	
	public List findAll(String condition) throws WorkflowException {
		
		Connection con = null;
		Statement state = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try{
			String sql = "select * from Wf_Node ";
			// A null or empty condition returns every node. A non-empty one is inserted after
			// WHERE unchanged, so it must be valid SQL against Wf_Node's columns.
			if(condition != null && condition.length() > 0){
				sql = sql + " where " + condition ;
			}
			
			con = DBConnection.getConnection();
			state = con.createStatement();
			rs = state.executeQuery(sql);
			// The list holds only NodeVO objects, and is empty rather than null when no row
			// matches.
			while(rs.next())
				resultList.add(mapRow(rs));
			
		}catch(Exception sqle) {
            throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
        }finally{
			
            try{
				if(rs != null){
					rs.close();
					rs = null;
				}
			} catch(Exception e) {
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
	

	/**
	 * return a object,given the primary key
	 * 
	 * @param handle
	 * @return NodeVO
     * @throws WorkflowException
	 */
	public NodeVO findById(String handle) throws WorkflowException {
		
		Connection con = null;
		PreparedStatement prepState = null;
		ResultSet rs = null;
		NodeVO vo = null;
		try{
			
			String sql = "select * from Wf_Node where Handle = ? ";        
			con = DBConnection.getConnection();
			prepState = con.prepareStatement(sql);
			    				
            prepState.setString(1,handle);
            
			rs = prepState.executeQuery();
            
			// Only the first row is mapped. Without a match, vo stays null and the method returns
			// null.
			if(rs.next()){
				vo = mapRow(rs);
			}
		} catch(Exception sqle){
            throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(sqle));
		}finally{
			
			// The result set, statement and connection are released in that order, each in its own
			// try, so one failing close does not block the others.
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
}
