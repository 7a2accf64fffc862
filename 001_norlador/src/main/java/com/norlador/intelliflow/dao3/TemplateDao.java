/*
 * Copies rows of the Wf_Template table to and from TemplateVO objects. Each public method opens
 * its own connection with DBConnection.getConnection and hands it back through
 * DBConnection.releaseConnection in a finally block. Reads go through mapRow, which query and
 * findByHandle call once per fetched row. insert and update bind the same 22 columns by position,
 * with update moving Handle to the final where parameter. Any exception is rethrown as a
 * WorkflowException carrying the full stack trace text, so callers only ever handle that one
 * checked type.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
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
import java.util.List;

/**
 * Declares no fields, so calls share no state and may be made in any order.
 */
public class TemplateDao {
	
	
	/**
	 * Reads the row the cursor is on, so the caller must already have called next() and got true;
	 * columns are looked up by name, so select * column order does not matter.
	 */
	protected TemplateVO mapRow(ResultSet rs) throws SQLException{
		TemplateVO obj = new TemplateVO();
		obj.setHandle(rs.getString("Handle"));
		obj.setPackageHandle(rs.getString("PackageHandle"));
		obj.setPackageId(rs.getString("PackageId"));
		obj.setId(rs.getString("Id"));
		obj.setName(rs.getString("Name"));
		obj.setRemark(rs.getString("Remark"));
		obj.setSchemaVersion(rs.getString("SchemaVersion"));
		// Per JDBC, getInt gives 0 for SQL NULL, so a missing version reads back as 0, not null.
		obj.setMainVersion(rs.getInt("MainVersion"));
		obj.setSubVersion(rs.getInt("SubVersion"));
		obj.setDuration(rs.getString("Duration"));
		obj.setOvertimePolicies(rs.getString("OvertimePolicies"));
		obj.setCancelActions(rs.getString("CancelActions"));
		obj.setCreatorId(rs.getString("CreatorId"));
		obj.setCreatorName(rs.getString("CreatorName"));
		// Each nullable timestamp becomes a java.util.Date with the same millisecond value, for
		// example a Timestamp whose getTime() is 1500 becomes new Date(1500); SQL NULL stays null
		// and sub-millisecond precision is dropped.
		java.util.Date createdDatetime = null;
		Timestamp createdDatetimeTs;
		if ((createdDatetimeTs = rs.getTimestamp("CreatedDatetime"))!= null)
		{
			createdDatetime = new java.util.Date(createdDatetimeTs.getTime());
		}
		obj.setCreatedDatetime(createdDatetime);
		obj.setLastModifierId(rs.getString("LastModifierId"));
		obj.setLastModifierName(rs.getString("LastModifierName"));
		java.util.Date lastModifiedDatetime = null;
		Timestamp lastModifiedDatetimeTs;
		if ((lastModifiedDatetimeTs = rs.getTimestamp("LastModifiedDatetime"))!= null)
		{
			lastModifiedDatetime = new java.util.Date(lastModifiedDatetimeTs.getTime());
		}
		obj.setLastModifiedDatetime(lastModifiedDatetime);
		java.util.Date deployedDatetime = null;
		Timestamp deployedDatetimeTs;
		if ((deployedDatetimeTs = rs.getTimestamp("DeployedDatetime"))!= null)
		{
			deployedDatetime = new java.util.Date(deployedDatetimeTs.getTime());
		}
		obj.setDeployedDatetime(deployedDatetime);
		// Per JDBC, getBoolean gives false for SQL NULL, so a null Enabled reads back as disabled.
		obj.setEnabled(rs.getBoolean("Enabled"));
		java.util.Date validFrom = null;
		Timestamp validFromTs;
		if ((validFromTs = rs.getTimestamp("ValidFrom"))!= null)
		{
			validFrom = new java.util.Date(validFromTs.getTime());
		}
		obj.setValidFrom(validFrom);
		java.util.Date validTo = null;
		Timestamp validToTs;
		if ((validToTs = rs.getTimestamp("ValidTo"))!= null)
		{
			validTo = new java.util.Date(validToTs.getTime());
		}
		obj.setValidTo(validTo);
		
		return obj;
		
	}
	
	public void insert(TemplateVO vo) throws WorkflowException{
		Connection connection = null;
		PreparedStatement statement = null;
		// Lists 22 columns against 22 placeholders; the setter calls below must follow exactly
		// this column order.
		String sql = "insert into Wf_Template(Handle,PackageHandle,PackageId,Id,Name,Remark,SchemaVersion,MainVersion,SubVersion,Duration,OvertimePolicies,CancelActions,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,DeployedDatetime,Enabled,ValidFrom,ValidTo) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try{
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			// Pre-incrementing from 0 makes the first bind index 1, as JDBC requires. Handle is 1,
			// MainVersion 8, CreatedDatetime 15, Enabled 20 and ValidTo 22. Adding a column means
			// adding a setter at the matching spot.
			int i = 0;
			statement.setString(++i, vo.getHandle());
			statement.setString(++i, vo.getPackageHandle());
			statement.setString(++i, vo.getPackageId());
			statement.setString(++i, vo.getId());
			statement.setString(++i, vo.getName());
			statement.setString(++i, vo.getRemark());
			statement.setString(++i, vo.getSchemaVersion());
			statement.setInt(++i, vo.getMainVersion());
			statement.setInt(++i, vo.getSubVersion());
			statement.setString(++i, vo.getDuration());
			statement.setString(++i, vo.getOvertimePolicies());
			statement.setString(++i, vo.getCancelActions());
			statement.setString(++i, vo.getCreatorId());
			statement.setString(++i, vo.getCreatorName());
			// Both branches consume one index, so a null date keeps every later parameter aligned
			// while storing SQL NULL.
			if (vo.getCreatedDatetime() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getCreatedDatetime().getTime()));
			}
			statement.setString(++i, vo.getLastModifierId());
			statement.setString(++i, vo.getLastModifierName());
			if (vo.getLastModifiedDatetime() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getLastModifiedDatetime().getTime()));
			}
			if (vo.getDeployedDatetime() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getDeployedDatetime().getTime()));
			}
			statement.setBoolean(++i, vo.isEnabled());
			if (vo.getValidFrom() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getValidFrom().getTime()));
			}
			if (vo.getValidTo() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getValidTo().getTime()));
			}
			// Any SQL error here, such as a rejected row, reaches the catch below and leaves as a
			// WorkflowException.
			statement.execute();
		}catch(Exception e){
			// Catching Exception, not only SQLException, also wraps runtime errors, for example a
			// null vo, into the single checked type.
			throw new WorkflowException("新增模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally {
			// The statement is closed before the connection is released, and failures while
			// closing are swallowed so they cannot replace the exception already being thrown.
			try {if (statement != null) {statement.close(); statement = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection); connection = null;}} catch (Exception e) {}
		}
	}
	
	
	public void update(TemplateVO vo) throws WorkflowException{
		Connection connection = null;
		PreparedStatement statement = null;
		// Writes every column except Handle, which selects the row: 21 set parameters plus the
		// where parameter make 22.
		String sql = "update Wf_Template set PackageHandle=?,PackageId=?,Id=?,Name=?,Remark=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Duration=?,OvertimePolicies=?,CancelActions=?,CreatorId=?,CreatorName=?,CreatedDatetime=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,DeployedDatetime=?,Enabled=?,ValidFrom=?,ValidTo=? where Handle=?";
		try{
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			// Indexes run from PackageHandle at 1 through ValidTo at 21, one lower than in insert
			// because Handle is bound last.
			int i = 0;
			statement.setString(++i, vo.getPackageHandle());
			statement.setString(++i, vo.getPackageId());
			statement.setString(++i, vo.getId());
			statement.setString(++i, vo.getName());
			statement.setString(++i, vo.getRemark());
			statement.setString(++i, vo.getSchemaVersion());
			statement.setInt(++i, vo.getMainVersion());
			statement.setInt(++i, vo.getSubVersion());
			statement.setString(++i, vo.getDuration());
			statement.setString(++i, vo.getOvertimePolicies());
			statement.setString(++i, vo.getCancelActions());
			statement.setString(++i, vo.getCreatorId());
			statement.setString(++i, vo.getCreatorName());
			if (vo.getCreatedDatetime() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getCreatedDatetime().getTime()));
			}
			statement.setString(++i, vo.getLastModifierId());
			statement.setString(++i, vo.getLastModifierName());
			if (vo.getLastModifiedDatetime() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getLastModifiedDatetime().getTime()));
			}
			if (vo.getDeployedDatetime() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getDeployedDatetime().getTime()));
			}
			statement.setBoolean(++i, vo.isEnabled());
			if (vo.getValidFrom() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getValidFrom().getTime()));
			}
			if (vo.getValidTo() == null){
				statement.setTimestamp(++i, null);
			}
			else{
				statement.setTimestamp(++i, new Timestamp(vo.getValidTo().getTime()));
			}
			// Bound last to fill the single where placeholder at index 22.
			statement.setString(++i, vo.getHandle());
			// The affected-row count is discarded, so an unknown Handle updates nothing and raises
			// no error.
			statement.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("更新模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {if (statement != null) {statement.close(); statement = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection); connection = null;}} catch (Exception e) {}
		}
	}
	
	
	// whereClause is raw SQL appended after "where"; an empty or null clause deletes every row
	public void delete(String whereClause) throws WorkflowException{
		Connection connection = null;
		Statement statement = null;
		String sql = "delete from Wf_Template ";
		if (whereClause != null && whereClause.length() > 0){
			 sql = sql + " where "+whereClause;
		}
		try{
			connection = DBConnection.getConnection();
			// A plain Statement is used because the clause arrives as finished SQL text with no
			// parameters to bind.
			statement = connection.createStatement();
			statement.executeUpdate(sql);
		}catch(Exception e){
			throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {if (statement != null) {statement.close(); statement = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection); connection = null;}} catch (Exception e) {}
		}
	}
	
	
	/**
	 * Removes at most the rows whose Handle equals the argument. A Handle that matches nothing
	 * deletes nothing without error, and a null argument binds SQL NULL, which "= ?" never
	 * matches.
	 */
	public void deleteByHandle(String Handle) throws WorkflowException{
		Connection connection = null;
		PreparedStatement statement = null;
		String sql = "delete from Wf_Template where Handle = ? ";
		try{
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			statement.setString(1, Handle);
			// As in update, the count of deleted rows is not checked or returned.
			statement.executeUpdate();
		}catch(Exception e){
			throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {if (statement != null) {statement.close(); statement = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection); connection = null;}} catch (Exception e) {}
		}
	}
	
	// whereClause is raw SQL appended after "where"; an empty or null clause returns every row
	@SuppressWarnings("rawtypes")
	public List query(String whereClause) throws WorkflowException{
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		// Holds TemplateVO objects; it is returned empty, never null, when no row matches.
		List resultList = new ArrayList();
		String sql = "select * from Wf_Template ";
		
		if (whereClause != null && whereClause.length() > 0){
			sql = sql + " where "+whereClause;
		}
		try{
			connection = DBConnection.getConnection();
			statement = connection.createStatement();
			rs = statement.executeQuery(sql);
			// mapRow is called while the cursor sits on each row, so every row becomes a fresh
			// TemplateVO in the order the database returns them.
			while(rs.next()){
				resultList.add(mapRow(rs));
			}
		}catch(Exception e){
			throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally {
			// Resources are released in reverse order of opening: result set, then statement, then
			// connection.
			try {if (rs != null) {rs.close(); rs = null;}} catch (Exception e) {}
			try {if (statement != null) {statement.close(); statement = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection); connection = null;}} catch (Exception e) {}
		}
		return resultList;
	}
	
	/**
	 * Returns the row with the given Handle, or null if none exists.
	 */
	public TemplateVO findByHandle(String Handle) throws WorkflowException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		TemplateVO vo = null;
		String sql = "select * from Wf_Template where Handle = ? ";
		try{
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			statement.setString(1, Handle);
			rs = statement.executeQuery();
			// Uses if rather than while, so if several rows share a Handle only the first returned
			// is mapped and the rest are ignored.
			if(rs.next()){
				vo = this.mapRow(rs);
			}
		}catch(Exception e){
			throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {if (rs != null) {rs.close(); rs = null;}} catch (Exception e) {}
			try {if (statement != null) {statement.close(); statement = null;}} catch (Exception e) {}
			try {if (connection != null) {DBConnection.releaseConnection(connection); connection = null;}} catch (Exception e) {}
		}
		// Still null here when nothing matched, so callers must check before use.
		return vo;
	}
	
	
}
