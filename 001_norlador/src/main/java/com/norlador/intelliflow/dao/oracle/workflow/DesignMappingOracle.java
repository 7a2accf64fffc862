/*
 * Maps rows of the Wf_DesignMapping table to DesignMappingVO objects and writes them back,
 * handling the large Content column apart from the other columns through ClobHelper. Each public
 * method takes its own connection from DBConnection and does one unit of work. In a finally block
 * it closes the result set and statement, then returns the connection with releaseConnection.
 * Reads pass every fetched row through mapRow. Insert and update first store the scalar columns
 * with a prepared statement, and only then call ClobHelper.writeClob on the same connection, keyed
 * by Handle. Every failure reaches the caller as a MappingException.
 */
package com.norlador.intelliflow.dao.oracle.workflow;

import com.norlador.intelliflow.dao2.ClobHelper;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.MappingException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DesignMappingOracle extends com.norlador.intelliflow.dao.mapping.DesignMappingDao {
	
	/**
	 * Reads the row the cursor is already on and never moves it; callers advance with next().
	 * Columns are looked up by label, so the query must select these exact names.
	 */
	@Override
	protected DesignMappingVO mapRow(ResultSet rs)throws SQLException{
		DesignMappingVO vo = new DesignMappingVO();
		vo.setHandle(rs.getString("Handle"));
		vo.setPkgId(rs.getString("PkgId"));
        vo.setTemplateId(rs.getString("TemplateId"));
        vo.setMainVersion(rs.getInt("MainVersion"));
        vo.setSubVersion(rs.getInt("SubVersion"));
        
        String content=null;
        // Wrapping in SQLException keeps the method within its declared signature; the public
        // methods then rewrap it as MappingException.
        try {
            content = ClobHelper.readClobColumn(rs, "Content");
        } catch (Exception e) {
        	throw new SQLException(e);
        }
        vo.setContent( content );
        
        // getBoolean follows JDBC rules, so a SQL NULL here becomes false.
        vo.setIsDeployed( rs.getBoolean( "IsDeployed" ) );
        
        vo.setRemark(rs.getString("Remark"));
        vo.setSchemaVersion(rs.getString("SchemaVersion"));
        return vo;
	}
	
	/**
	 * The where text is appended raw after " where ", so it must be valid SQL for this table; null
	 * or empty returns every row. For example "PkgId='p1'" gives "select * from Wf_DesignMapping
	 * where PkgId='p1'". No match yields an empty list, never null.
	 */
	@Override
	public List findList( String where ) throws MappingException{
		
		Connection con = null;
		Statement  st  = null;
		ResultSet  rs  = null;
		List list = new ArrayList();
		try{
			String sql = "select * from Wf_DesignMapping ";
			if( where != null && where.length() > 0 ){
				sql += " where " + where;
			}
			
			con = DBConnection.getConnection();
			st = con.createStatement();
			
			rs = st.executeQuery( sql );
			while( rs.next() ){
				list.add( mapRow( rs ) );
			}
		}catch( Exception e ){
			throw new MappingException( e );
		}finally{
			// Each close sits in its own try so a failure on one does not skip the others, and the
			// connection goes back through releaseConnection rather than close.
			try{
				if( rs != null ){ rs.close(); rs = null; }
			}catch( Exception ignore ){}
			
			try{
				if( st != null ){ st.close(); st = null; }
			}catch( Exception ignore ){}
			
			try{
				if( con != null ){ DBConnection.releaseConnection( con ); con = null; }
			}catch( Exception ignore ){}
		}
		
		return list;
	}
	
	/**
	 * Returns null when no row has this Handle; if several match, only the first fetched is
	 * mapped.
	 */
	@Override
	public DesignMappingVO findByHandle( String handle ) throws MappingException{
		Connection con = null;
		PreparedStatement  ps  = null;
		ResultSet  rs  = null;
		DesignMappingVO vo=null;
		try{
			String sql = "select * from Wf_DesignMapping where Handle = ? ";
			
			con = DBConnection.getConnection();
			ps = con.prepareStatement( sql );
			ps.setString(1, handle);
			
			rs = ps.executeQuery();
			if(rs.next()){
				vo=mapRow(rs);
			}
		}catch( Exception e ){
			throw new MappingException( e );
		}finally{
			try{
				if( rs != null ){ rs.close(); rs = null; }
			}catch( Exception ignore ){}
			
			try{
				if( ps != null ){ ps.close(); ps = null; }
			}catch( Exception ignore ){}
			
			try{
				if( con != null ){ DBConnection.releaseConnection( con ); con = null; }
			}catch( Exception ignore ){}
		}
		
		return vo;
	}
	
	@Override
	public void insert(DesignMappingVO vo) throws MappingException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			// Content gets the Oracle empty_clob() placeholder instead of a parameter, so the
			// eight placeholders skip it: index 6 is IsDeployed, not Content. The real text is
			// written afterwards by writeClob.
			String sql = "insert into Wf_DesignMapping(Handle,PkgId,TemplateId,MainVersion,SubVersion,Content,IsDeployed,Remark,SchemaVersion) values(?,?,?,?,?,empty_clob(),?,?,?)";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			
			int index=0;
			
			index++;
			ps.setString(index, vo.getHandle());
			index++;
			ps.setString(index, vo.getPkgId());
			index++;
			ps.setString(index, vo.getTemplateId());
			index++;
			ps.setInt(index, vo.getMainVersion());
			index++;
			ps.setInt(index, vo.getSubVersion());
			index++;
			ps.setBoolean(index, vo.isIsDeployed());
			index++;
			ps.setString(index, vo.getRemark());
			index++;
			ps.setString(index, vo.getSchemaVersion());
						
			ps.execute();
			// Must follow execute, since writeClob is given the Handle as its key and the row with
			// that Handle only exists once the insert has run.
			ClobHelper.writeClob( con, "Wf_DesignMapping", "Handle", vo.getHandle(), "Content", vo.getContent() );
			
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void update(DesignMappingVO vo) throws MappingException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			// Content is not in the SET list; it is rewritten separately below. Handle is bound
			// last, as the eighth parameter, to match the where clause.
			String sql = "update Wf_DesignMapping set PkgId=?,TemplateId=?,MainVersion=?,SubVersion=?,IsDeployed=?,Remark=?,SchemaVersion=? where Handle=?";

			con = DBConnection.getConnection();

			ps = con.prepareStatement(sql);
			
			int index=0;
						
			index++;
			ps.setString(index, vo.getPkgId());
			index++;
			ps.setString(index, vo.getTemplateId());
			index++;
			ps.setInt(index, vo.getMainVersion());
			index++;
			ps.setInt(index, vo.getSubVersion());
			index++;
			ps.setBoolean(index, vo.isIsDeployed());
			index++;
			ps.setString(index, vo.getRemark());
			index++;
			ps.setString(index, vo.getSchemaVersion());
			index++;
			ps.setString(index, vo.getHandle());
			
			ps.executeUpdate();
			ClobHelper.writeClob( con, "Wf_DesignMapping", "Handle", vo.getHandle(), "Content", vo.getContent() );
		} catch (Exception e) {
			throw new MappingException(e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

}
