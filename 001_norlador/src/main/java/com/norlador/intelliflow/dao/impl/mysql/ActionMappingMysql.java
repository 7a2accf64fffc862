/*
 * Maps Wf_NodeConfig rows to ActionMappingVO objects and writes them back with insert and update
 * statements. Each write takes its own connection from DBConnection and binds its values by
 * position. Any failure is wrapped in a MappingException, and the finally blocks always close the
 * statement and release the connection.
 */
package com.norlador.intelliflow.dao.impl.mysql;

import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActionMappingMysql extends com.norlador.intelliflow.dao.mapping.ActionMappingDao {
	@Override
	protected ActionMappingVO mapRow( ResultSet rs )throws SQLException{
		ActionMappingVO vo = new ActionMappingVO();
		vo.setPoid(rs.getString("POID"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setNodeId(rs.getString("NodeId"));
		vo.setNodeName(rs.getString("NodeName"));
		vo.setTaskPage(rs.getString("TaskPage"));
		// The condition is stored in the column _Condition, the same column name the insert and
		// update write.
		vo.setCondition(rs.getString("_Condition"));
        vo.setBizCodeChain(rs.getString("BizCodeChain"));
        return vo;
	}
	
	@Override
	public void insert( ActionMappingVO vo ) throws MappingException{
		Connection con = null;
		PreparedStatement ps = null;
		
		try{
			String sql = "insert into Wf_NodeConfig(POID,PackageId,TemplateId,MainVersion,SubVersion,NodeId,BizCodeChain,NodeName,TaskPage,_Condition) values(?,?,?,?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			
			ps = con.prepareStatement( sql );
			
			// index is incremented before each set, so the ten values bind at positions 1 to 10.
			// Their order must follow the column list, where BizCodeChain comes seventh, right
			// after NodeId.
			int index = 0 ;
			
			index++;
			ps.setString(index, vo.getPoid()); 
			index++;
			ps.setString(index, vo.getPackageId());
			index++;
			ps.setString(index, vo.getTemplateId());
			index++;
			ps.setInt(index, vo.getMainVersion());
			index++;
			ps.setInt(index, vo.getSubVersion());
			index++;
			ps.setString(index, vo.getNodeId()); 
			index++;
			ps.setString(index, vo.getBizCodeChain()); 
			index++;
			ps.setString(index, vo.getNodeName()); 
			index++;
			ps.setString(index, vo.getTaskPage()); 
			index++;
			ps.setString(index, vo.getCondition()); 
			
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = "+sql);
			
			ps.execute();
		}catch( Exception e ){
			throw new MappingException( e );
		}finally{
			try{
				if( ps != null ){ ps.close(); ps = null; }
			}catch( Exception ignore ){}
			
			try{
				if( con != null ){ DBConnection.releaseConnection( con ); con = null; }
			}catch( Exception ignore ){}
		}
	}
	
	@Override
	public void update( ActionMappingVO vo ) throws MappingException{
		Connection con = null;
		PreparedStatement ps = null;
		
		try{
			// setClause and keyWhere come from the parent DAO. Their placeholders frame the three
			// plain columns, which fixes the binding order below.
			String sql = "update Wf_NodeConfig set "+setClause+",NodeName=?,TaskPage=?,_Condition=? where "+keyWhere;
			con = DBConnection.getConnection();
			
			ps = con.prepareStatement( sql );
			
			// key parameters are bound once for the set clause and again for the where clause
			int index = setKeyParams(vo, ps, 0);
			
			// The value setKeyParams returns is used as the last position bound, so NodeName takes
			// the next one. The second setKeyParams call then continues after _Condition.
			index++;
			ps.setString(index, vo.getNodeName()); 
			index++;
			ps.setString(index, vo.getTaskPage()); 
			index++;
			ps.setString(index, vo.getCondition()); 
			
			setKeyParams(vo, ps, index);
			
			WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = "+sql);
			
			ps.executeUpdate();
		}catch( Exception e ){
			throw new MappingException( e );
		}finally{
			try{
				if( ps != null ){ ps.close(); ps = null; }
			}catch( Exception ignore ){}
			
			try{
				if( con != null ){ DBConnection.releaseConnection( con ); con = null; }
			}catch( Exception ignore ){}
		}
	}
	
}
