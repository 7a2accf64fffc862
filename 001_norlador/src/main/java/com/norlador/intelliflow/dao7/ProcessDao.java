/*
 * Stores and loads workflow process records in the Wf_Process table, converting between its rows
 * and ProcessVO objects. Every data method gets a connection from DBConnection, runs one SQL
 * statement and gives the connection back to DBConnection.releaseConnection in its finally block,
 * so calls share no state and can run in any order. mapRow is the one place that turns a row into
 * a ProcessVO: queryList and findByPoid call it directly, and queryPage passes this DAO as the
 * RowMapper to PagedQuery. Any failure is rethrown as a WorkflowException whose message carries
 * the full stack trace.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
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
 * 流程数据存取类
 * 
 */
public class ProcessDao extends RowMapper{
	
	
	/**
	 * Reads each column by name, so the query must return every column listed here, which the
	 * select * queries in this class do. With JDBC getInt, a SQL NULL in a number column such as
	 * Status or Overdue becomes 0, so a missing value cannot be told apart from a stored 0.
	 */
	@Override
	public Object mapRow(ResultSet resultSet) throws SQLException{
		ProcessVO vo = new ProcessVO();
		vo.setPOID(resultSet.getString( "POID" ));
		vo.setMPID(resultSet.getString( "MPID" ));
		String strTemplateHandle = resultSet.getString( "TemplateHandle" ) ;
		vo.setPackageId(resultSet.getString( "PackageId" ));
		vo.setPackageName(resultSet.getString( "PackageName" ));
		vo.setTemplateHandle(strTemplateHandle);
		vo.setTemplateId(resultSet.getString( "TemplateId" ));
		vo.setTemplateName(resultSet.getString( "TemplateName" ));
		
		vo.setMainVersion(resultSet.getInt( "MainVersion" ));
		vo.setSubVersion(resultSet.getInt( "SubVersion" ));
		vo.setLocalServerId(resultSet.getString( "LocalServerId" ));
		
		vo.setStartMode(resultSet.getInt( "StartMode" ));
		vo.setTriggerSource(resultSet.getString( "TriggerSource" ));
		vo.setExecMode(resultSet.getInt( "ExecMode" ));
		
		vo.setParentProcPOID(resultSet.getString( "ParentProcPOID" ));
		vo.setParentActivityPOID(resultSet.getString( "ParentActivityPOID" ));
		vo.setSubject(resultSet.getString( "Subject" ));
		
		vo.setInitiatorId(resultSet.getString( "InitiatorId" ));
		vo.setInitiatorName(resultSet.getString( "InitiatorName" ));
		vo.setInitiatorPositionId(resultSet.getString( "InitiatorPositionId" ));
		vo.setOwnerOrgId(resultSet.getString( "OwnerOrgId" ));
		
		vo.setStatus(resultSet.getInt( "Status" ));
		vo.setFlag(resultSet.getInt( "Flag" ));
		vo.setBackupStatus(resultSet.getString("BackupStatus"));
		vo.setOverdue(resultSet.getInt( "Overdue" ));
		
		// getTimestamp is called once for the null check and again for the value. Only the
		// milliseconds are copied into a plain java.util.Date, so the VO never holds a Timestamp
		// and a NULL column stays null.
		Date startDatetime = null;
		if( resultSet.getTimestamp( "StartDatetime" ) != null ){
			startDatetime = new java.util.Date( resultSet.getTimestamp( "StartDatetime" ).getTime() );
		}
		vo.setStartDatetime( startDatetime );
		
		Date deadline = null;
		if( resultSet.getTimestamp( "Deadline" ) != null ){
			deadline = new java.util.Date( resultSet.getTimestamp( "Deadline" ).getTime() );
		}
		vo.setDeadline( deadline );

		Date doneDatetime = null;
		if( resultSet.getTimestamp( "DoneDatetime" ) != null ){
			doneDatetime = new java.util.Date( resultSet.getTimestamp( "DoneDatetime" ).getTime() );
		}
		vo.setDoneDatetime( doneDatetime );
		// Ref1 to Ref5 are read last through fillRefs. insert writes them in the same position, at
		// parameters 28 to 32.
		this.fillRefs(resultSet, vo);
		return vo;
	}
	
	/**
	 * Copies the five free-form Ref columns as strings. A NULL column gives a null field.
	 */
	private void fillRefs(ResultSet resultSet, ProcessVO vo) throws SQLException
	{
		vo.setRef1(resultSet.getString("Ref1"));
		vo.setRef2(resultSet.getString("Ref2"));
		vo.setRef3(resultSet.getString("Ref3"));
		vo.setRef4(resultSet.getString("Ref4"));
		vo.setRef5(resultSet.getString("Ref5"));
	}
	
	
	/**
	 * 新增流程数据
	 * 
	 */
	public void insert(ProcessVO vo) throws WorkflowException{
		// Writes the VO as one new row. The 32 columns in the SQL text, the 32 placeholders and
		// the 32 setter calls below must stay in the same order, because values are bound by
		// position, not by name.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "insert into Wf_Process(POID,MPID,"
																	+"TemplateHandle,"
																	+ "PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,"
																	+ "LocalServerId,"
																	+ "StartMode,TriggerSource,ExecMode,"
																	+ "ParentProcPOID,ParentActivityPOID,Subject,"
																	+ "InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,"
																	+ "Status,Flag,"
																	+ "BackupStatus,"
																	+ "Overdue,StartDatetime,Deadline,DoneDatetime,"
																	+ "Ref1,Ref2,Ref3,Ref4,Ref5) " +
																"values(?,?," +
																"?," +
																"?,?,?,?,?,?," +
																"?," +
																"?,?,?," +
																"?,?,?," +
																"?,?,?,?," +
																"?,?," +
																"?," +
																"?,?,?,?," +
																"?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			
			// colIndex is raised before each bind, so binding starts at JDBC's 1-based index and
			// ends at 32. POID is 1, Flag is 22 and Ref5 is 32. Adding a column means adding it in
			// the SQL column list, the values list and this sequence, all at the same position.
			int colIndex = 0;
			colIndex++;pstmt.setString( colIndex, vo.getPOID() );
			colIndex++;pstmt.setString( colIndex, vo.getMPID() );
			colIndex++;pstmt.setString( colIndex, vo.getTemplateHandle() );
			colIndex++;pstmt.setString( colIndex, vo.getPackageId() );
			colIndex++;pstmt.setString( colIndex, vo.getPackageName() );
			colIndex++;pstmt.setString( colIndex, vo.getTemplateId() );
			colIndex++;pstmt.setString( colIndex, vo.getTemplateName() );
			colIndex++;pstmt.setInt( colIndex, vo.getMainVersion() );
			colIndex++;pstmt.setInt( colIndex, vo.getSubVersion() );
			colIndex++;pstmt.setString( colIndex, vo.getLocalServerId() );
			colIndex++;pstmt.setInt( colIndex, vo.getStartMode() );
			colIndex++;pstmt.setString( colIndex, vo.getTriggerSource() );
			colIndex++;pstmt.setInt( colIndex, vo.getExecMode() );
			colIndex++;pstmt.setString( colIndex, vo.getParentProcPOID() );
			colIndex++;pstmt.setString( colIndex, vo.getParentActivityPOID() );
			colIndex++;pstmt.setString( colIndex, vo.getSubject() );
			colIndex++;pstmt.setString( colIndex, vo.getInitiatorId() );
			colIndex++;pstmt.setString( colIndex, vo.getInitiatorName() );
			colIndex++;pstmt.setString( colIndex, vo.getInitiatorPositionId() );
			colIndex++;pstmt.setString( colIndex, vo.getOwnerOrgId() );
			colIndex++;pstmt.setInt( colIndex, vo.getStatus() );
			// The Flag column always gets the literal 1, not vo.getFlag(), so every new row starts
			// with Flag 1 whatever the VO holds.
			colIndex++;pstmt.setInt( colIndex, 1 );
			colIndex++;pstmt.setString( colIndex, vo.getBackupStatus() );
			colIndex++;pstmt.setInt( colIndex, vo.getOverdue() );
			// Each branch raises colIndex exactly once, so later parameters stay aligned whether
			// or not the date is null. A null Date is stored as SQL NULL.
			if( vo.getStartDatetime() == null ){
				colIndex++;pstmt.setTimestamp( colIndex, null );
			}else{
				colIndex++;pstmt.setTimestamp( colIndex, new Timestamp(vo.getStartDatetime().getTime())  );
			}
			if( vo.getDeadline() == null ){
				colIndex++;pstmt.setTimestamp( colIndex, null );
			}else{
				colIndex++;pstmt.setTimestamp( colIndex, new Timestamp(vo.getDeadline().getTime())  );
			}
			if( vo.getDoneDatetime() == null ){
				colIndex++;pstmt.setTimestamp( colIndex, null );
			}else{
				colIndex++;pstmt.setTimestamp( colIndex, new Timestamp(vo.getDoneDatetime().getTime())  );
			}
			colIndex++;pstmt.setString( colIndex, vo.getRef1() );
			colIndex++;pstmt.setString( colIndex, vo.getRef2() );
			colIndex++;pstmt.setString( colIndex, vo.getRef3() );
			colIndex++;pstmt.setString( colIndex, vo.getRef4() );
			colIndex++;pstmt.setString( colIndex, vo.getRef5() );
			
			pstmt.execute();
		}catch(Exception ex){
			// Any exception is wrapped the same way, including a NullPointerException from a null
			// vo.
			throw new WorkflowException("新增流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			// The statement and the connection are each closed in their own try, so a failing
			// close cannot stop the connection from being released. Errors from closing are
			// swallowed, so they never replace the exception thrown in the try block.
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 更新流程状态
	 * 
	 */
	public void updateStatus(String poid,int status) throws WorkflowException{
		// Changes only Status for the row with this POID. The row count from executeUpdate is
		// ignored, so an unknown POID updates nothing and raises no error.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "update Wf_Process set Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			
			pstmt.setInt( 1, status );
			pstmt.setString( 2, poid );
			
			pstmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 更新流程状态及延期标志
	 * 
	 */
	public void updateStatusAndOverdue(String poid,int status,int overdue) throws WorkflowException{
		// Status and Overdue are set by one statement, so they change together or not at all.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "update Wf_Process set Status=?, Overdue=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			
			pstmt.setInt( 1, status );
			pstmt.setInt( 2, overdue );
			pstmt.setString( 3, poid );
			
			pstmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 更新流程状态及备份流程状态
	 * 
	 */
	public void updateStatusAndBackupStatus(String poid,int status,String backupStatus) throws WorkflowException{
		// BackupStatus is a string column, unlike Status. It is bound with setString, and a null
		// value stores SQL NULL.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "update Wf_Process set Status=?, BackupStatus=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			
			pstmt.setInt( 1, status );
			pstmt.setString( 2, backupStatus );
			pstmt.setString( 3, poid );
			
			pstmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 更新流程状态及办结时间
	 * 
	 */
	public void updateStatusAndDoneDatetime(String poid,int status,Date doneDatetime) throws WorkflowException{
		// Sets Status and the completion time in one statement for a single POID.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "update Wf_Process set Status=?, DoneDatetime=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			
			pstmt.setInt( 1, status );
			// Passing a null doneDatetime clears the column instead of leaving the old value in
			// place.
			if( doneDatetime == null ){
				pstmt.setTimestamp( 2, null );
			}else{
				pstmt.setTimestamp( 2, new Timestamp(doneDatetime.getTime()) );
			}
			pstmt.setString( 3, poid );
			
			pstmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 更新延期标志
	 * 
	 */
	public void updateOverdue(String poid,int overdue) throws WorkflowException{
		// Changes only the Overdue flag. As with the other updates, an unknown POID is ignored
		// silently.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "update Wf_Process set Overdue=? where POID=?";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			
			pstmt.setInt( 1, overdue );
			pstmt.setString( 2, poid );
			
			pstmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 删除流程数据
	 * 
	 */
	public void deleteWhere(String where) throws WorkflowException{
		// The where text is added to the SQL exactly as given. For example, "Status=3" produces
		// "delete from Wf_Process  where Status=3". A null or empty where deletes every row in
		// Wf_Process.
		Connection conn = null;
		Statement stmt = null;
		
		try{
			String sql = "delete from Wf_Process ";
			if( where != null && where.length() > 0 ){
				sql += " where " + where;
			}
			
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate( sql );
		}catch(Exception ex){
			throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( stmt != null ) stmt.close(); stmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 删除流程数据
	 * 
	 */
	public void deleteByPoid(String poid) throws WorkflowException{
		// Deletes at most the rows whose POID matches. The id is bound as a parameter rather than
		// pasted into the SQL text.
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			String sql = "delete from Wf_Process where POID = ? ";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			pstmt.setString( 1, poid );
			pstmt.executeUpdate();
		}catch(Exception ex){
			throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
	}
	
	/**
	 * 分页查询流程数据
	 * @param where
	 * @param pageNum
	 * @param pageSize
	 * 
	 */
	public List queryPage(String where, int pageNum, int pageSize) throws WorkflowException{
		// Builds the base select with the same where rule as deleteWhere, where null or empty
		// means no filter. It then hands the SQL, the paging numbers and this DAO to
		// PagedQuery.queryPage.
		String sql = "select * from Wf_Process    ";
		if( where != null && where.length() > 0 ){
			sql += " where " + where;
		}
		return PagedQuery.queryPage(sql, pageNum, pageSize, this);
	}
	

	public int countWhere(String where) throws WorkflowException{
		// Uses the same where rule as queryPage, so the same condition gives a count of the same
		// rows that are paged. The count column gets the alias wfrowcount.
		String sql = "select count(*) as wfrowcount from Wf_Process    ";
		if( where != null && where.length() > 0 ){
			sql += " where " + where;
		}
		return PagedQuery.queryRowCount(sql);
	}
	
	/**
	 * 查询流程数据
	 * 
	 */
	public List queryList(String where) throws WorkflowException{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rst = null;
		
		// The list is created before the query runs, so a filter that matches nothing returns an
		// empty list, not null.
		List processList = new ArrayList();
		
		try{
			String sql = "select * from Wf_Process ";
			if( where != null && where.length() > 0 ){
				sql += " where " + where;
			}
			
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rst = stmt.executeQuery( sql );
			
			// Every matching row goes through mapRow, so the list holds only ProcessVO objects, in
			// the order the database returns them.
			while( rst.next() ){
				processList.add( mapRow( rst ) );
			}
		}catch(Exception ex){
			throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			// The result set is closed first, then the statement, then the connection is released.
			// Each step has its own try so one failure does not skip the rest.
			try{ if( rst != null ) rst.close(); rst = null; }catch(Exception ex){}
			try{ if( stmt != null ) stmt.close(); stmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
		
		return processList;
	}
	
	/**
	 * 通过POID查询流程数据
	 * @param poid
	 * 
	 */
	public ProcessVO findByPoid(String poid) throws WorkflowException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rst = null;
		// Stays null when no row matches, and that null is what the caller receives.
		ProcessVO processVO = null;
		
		try{
			String sql = "select * from Wf_Process where POID = ? ";
			
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement( sql );
			pstmt.setString( 1, poid );
			rst = pstmt.executeQuery();
			
			// Only the first row is mapped. If more than one row had the same POID, the others
			// would be ignored.
			if( rst.next() ){
				processVO = (ProcessVO)mapRow( rst );
			}
		}catch(Exception ex){
			throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
		}finally{
			try{ if( rst != null ) rst.close(); rst = null; }catch(Exception ex){}
			try{ if( pstmt != null ) pstmt.close(); pstmt = null; }catch(Exception ex){}
			try{ if( conn != null ) DBConnection.releaseConnection(conn); conn = null; }catch(Exception ex){}
		}
		
		// A null return means no process has this POID. Query errors never return null; they throw
		// a WorkflowException instead.
		return processVO;
	}
	

}
