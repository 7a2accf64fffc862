/*
 * Builds DB2 SQL for reading the workflow tables Wf_Task, Wf_Process, Wf_ProcessException, Wf_Log,
 * Wf_Calendar and Wf_Activity, runs it, and returns either a row count or a list of rows mapped by
 * the matching DAO. Three lookup methods translate between organisation ids and process ids
 * through IN lists with one bound placeholder per id. The CriteriaImpl-based methods share one
 * pattern: ConfigInfo.getSQLFormat() picks the static or the parameterised where clause, search
 * methods wrap the query in a rownumber() subquery when a positive first row is given, and format
 * 1 binds the criteria's positional values before execution. No state is kept between calls; apart
 * from countTasksBySqlWhere, which hands its SQL to PagedQuery.queryRowCount, each method takes
 * its own connection from DBConnection and gives it back through releaseConnection.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.criterion.CriterionHelper;
import com.norlador.intelliflow.util.criterion.type.Type;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 基于DB2语法构造工作流各表的计数及分页查询SQL并执行
 */
public class WorkflowQueries {
	/**
	 * 根据组织机构列表 OwnerUnitIds流程
	 * 
	 * @param ownerUnitIds
	 * @return
	 */
	public List findProcessIdsByOwnerUnit(List ownerUnitIds) throws WorkflowException {
		// All four resources start as null so the finally block can tell which of them were
		// actually created before a failure and release only those.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List retLst = null;

		try {
			// A null or empty list returns null rather than an empty list, so callers must check
			// for null. The return runs the finally block, but stmt and conn are still null there,
			// so nothing is released.
			if (ownerUnitIds == null || ownerUnitIds.size() == 0)
				return retLst;

			StringBuffer sb = new StringBuffer();
			// One "?" is added per id and the values are bound below, so the ids never become part
			// of the SQL text.
			for (int i = 0; i < ownerUnitIds.size(); i++) { // "in"查询的组织机构列表，使用绑定变量
				sb.append("?,");
			}
			// Drops the trailing comma. For three ids the buffer holds "?,?,?," and this yields
			// "?,?,?". The empty-list check above guarantees at least one "?", so the substring
			// length is never negative.
			String parms = sb.substring(0, sb.length() - 1);

			// DISTINCT collapses the many tasks of one process into a single ProcessPOID, so each
			// process id appears only once in the result.
			String sql = "select distinct ProcessPOID from Wf_Task where OwnerUnitId in(" + parms + ")";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < ownerUnitIds.size(); i++) {
				// JDBC parameter indexes start at 1, hence i + 1. Each element must be a String;
				// any other type throws ClassCastException, which the catch below wraps in a
				// WorkflowException.
				stmt.setString(i + 1, (String) ownerUnitIds.get(i));
			}
			rs = stmt.executeQuery();
			retLst = new ArrayList();
			// Each row contributes one ProcessPOID string, in whatever order the database returns
			// them, since the query has no ORDER BY.
			while (rs != null && rs.next()) {
				retLst.add(rs.getString("ProcessPOID"));
			}

		} catch (Exception e) {
			// The full stack trace of the cause is turned into text and put into the message, so
			// the error stays readable where only the message is shown.
			throw new WorkflowException("根据组织机构编号列表获取组织参与流程任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close is in its own try so a failure closing the statement cannot skip the
			// connection release. Because the catch is empty, a close error also cannot replace
			// the exception thrown from the try block.
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			// releaseConnection is used instead of Connection.close, so the connection goes back
			// through DBConnection however it was handed out.
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		// Reached only after a successful query. It holds a list, possibly empty, because the null
		// early return and the exception path both leave the method before this point.
		return retLst;
	}

	/**
	 * 根据组织列表 OwnerOrgIds流程
	 * 
	 * @param ownerOrgIds
	 * @return
	 */
	public List findProcessIdsByOwnerOrg(List ownerOrgIds) throws WorkflowException {
		// Works like findProcessIdsByOwnerUnit, but it reads the owning organisation straight from
		// Wf_Process rather than going through the tasks.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List retLst = null;

		try {
			// As in the other lookups, empty or null input returns null, not an empty list.
			if (ownerOrgIds == null || ownerOrgIds.size() == 0)
				return retLst;

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ownerOrgIds.size(); i++) { // "in"查询的组织机构列表，使用绑定变量
				sb.append("?,");
			}
			String parms = sb.substring(0, sb.length() - 1);

			// DISTINCT guarantees each POID appears once, even if the table held duplicates.
			String sql = "select distinct POID from Wf_Process where OwnerOrgId in(" + parms + ")";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < ownerOrgIds.size(); i++) {
				stmt.setString(i + 1, (String) ownerOrgIds.get(i));
			}
			rs = stmt.executeQuery();
			retLst = new ArrayList();
			while (rs != null && rs.next()) {
				retLst.add(rs.getString("POID"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Unlike findProcessIdsByOwnerUnit, the cause is printed to standard error and wrapped
			// as is, rather than copied into the message text.
			throw new WorkflowException(e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		// Holds a non-null list whenever the query ran, even if no process matched.
		return retLst;
	}

	/**
	 * 根据流程列表，获取留下任务过的组织机构列表
	 * 
	 * @param processList
	 * @return
	 */
	public List findOwnerUnitIdsByProcess(List processList) throws WorkflowException {
		// Inverse of findProcessIdsByOwnerUnit: it takes process value objects and returns the
		// distinct OwnerUnitId values of tasks belonging to those processes.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List retLst = null;

		try {
			// Null or empty input returns null without touching the database.
			if (processList == null || processList.size() == 0)
				return retLst;

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < processList.size(); i++) { // "in"查询的流程列表，使用绑定变量
				sb.append("?,");
			}
			String parms = sb.substring(0, sb.length() - 1);

			// The placeholder string is built the same way as in the other lookups, so with two
			// processes the clause reads "ProcessPOID in (?,?)".
			String sql = "select distinct OwnerUnitId from Wf_Task where ProcessPOID in (" + parms + ")";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < processList.size(); i++) {
				// Each element must be a ProcessVO; anything else fails the cast and surfaces as a
				// WorkflowException.
				ProcessVO proc = (ProcessVO) processList.get(i);
				// String.valueOf turns the POID into text whatever its declared type, because the
				// ProcessPOID column is bound with setString.
				stmt.setString(i + 1, String.valueOf(proc.getPOID()));
			}
			rs = stmt.executeQuery();
			retLst = new ArrayList();
			while (rs != null && rs.next()) {
				retLst.add(rs.getString("OwnerUnitId"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 求任务总数
	 * 
	 * @param sqlWhere
	 * @return
	 */
	public int countTasksBySqlWhere(String sqlWhere) throws WorkflowException {
		// sqlWhere may carry extra tables ahead of "##" and the condition after it. For example
		// "Wf_Process##Wf_Task.ProcessPOID=Wf_Process.POID" gives selectTable "Wf_Process" and
		// condition "Wf_Task.ProcessPOID=Wf_Process.POID".
		String selectTable = null;
		String whereCondition = null;
		if (sqlWhere != null && !sqlWhere.trim().equals("")) {
			// Only the first "##" splits the text; any later "##" stays inside the condition.
			int pos = sqlWhere.indexOf("##");
			if (pos != -1) {
				selectTable = sqlWhere.substring(0, pos);
				// pos + 2 skips both '#' characters. Without a "##" the whole text is treated as
				// the where condition and no table is added.
				whereCondition = sqlWhere.substring(pos + 2);
			} else {
				whereCondition = sqlWhere;
			}
		}

		// count(POID) counts only rows whose POID is not null. With an added table the result
		// counts joined rows, so it is a task count only when the join condition matches each task
		// once.
		String sql = "select count(POID) as wfrowcount from Wf_Task ";
		if (selectTable != null && !selectTable.trim().equals("")) {
			// Extra tables are appended with a comma, forming an implicit join that relies on the
			// condition after "##" to link them to Wf_Task.
			sql += "," + selectTable;
		}
		if (whereCondition != null && !whereCondition.trim().equals("")) {
			sql += " where " + whereCondition;
		}

		// Unlike the other count methods, this one leaves executing the query and reading the
		// count to PagedQuery.
		return PagedQuery.queryRowCount(sql);
	}

	/**
	 * 根据条件（"##"前为附加表，可带ORDER子句）对任务信息进行分页查询
	 * 
	 * @param sqlWhere
	 * @param startRow
	 * @param pageSize
	 * @return
	 * @throws WorkflowException
	 */
	public List searchTasksPaged(String sqlWhere, int startRow, int pageSize) throws WorkflowException {
		// The SQL is built entirely by string concatenation and run through a plain Statement, so
		// nothing is bound. sqlWhere uses the same "##" table syntax as countTasksBySqlWhere, and
		// may also end in an ORDER clause.
		List retLst = new ArrayList();

		String orderBy = "";
		if (sqlWhere != null && sqlWhere.length() > 0) {
			// Newlines become spaces first, so an ORDER keyword at the start of a line is still
			// surrounded by spaces and is found by the search below.
			sqlWhere = sqlWhere.replaceAll("\n", " ");
			// The search is case-insensitive because it runs on an upper-cased copy. The positions
			// in the copy match the original string, so pos can be used on sqlWhere directly.
			int pos = sqlWhere.toUpperCase().indexOf(" ORDER ");
			if (pos != -1) {
				// orderBy keeps its leading space and the full "ORDER BY ..." keyword. Example:
				// "a##x=1 ORDER BY y" yields orderBy " ORDER BY y" and sqlWhere "a##x=1", so the
				// ORDER part must come after the condition.
				orderBy = sqlWhere.substring(pos);
				sqlWhere = sqlWhere.substring(0, pos);
			}
		}

		String selectTable = null;
		String whereCondition = null;
		if (sqlWhere != null && !sqlWhere.trim().equals("")) {
			// This split runs only after the ORDER clause is removed, so the ORDER BY is never
			// mixed into selectTable or whereCondition.
			int pos = sqlWhere.indexOf("##");
			if (pos != -1) {
				selectTable = sqlWhere.substring(0, pos);
				whereCondition = sqlWhere.substring(pos + 2);
			} else {
				whereCondition = sqlWhere;
			}
		}

		// A startRow of 0 or below means no paging: every matching row is returned in one plain
		// select.
		String sql = "";
		if (startRow <= 0) { // 注意，DB2的语句中"select * from (...) as temp_"括号范围中"..."中一定要写成'select
								// ...* ... from'的格式，其中"..."不能有分隔符等其他字符
			sql = "select Wf_Task.* from Wf_Task ";
			if (selectTable != null && !selectTable.trim().equals("")) {
				sql += "," + selectTable;
			}
			if (whereCondition != null && whereCondition.length() > 0) {
				sql += " where " + whereCondition;
			}
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += orderBy;
			} else {
				// Used when no ORDER clause was given: newest tasks first by StartDatetime. Unlike
				// searchTasks, this default does not use CreatedDatetime.
				sql += " ORDER BY Wf_Task.StartDatetime DESC ";
			}
		} else {
			// rownumber() over(...) numbers the rows 1, 2, 3… in the window's ORDER BY. orderBy
			// already contains "ORDER BY", so it is inserted here without adding the keyword
			// again.
			sql = "select * from ( select Wf_Task.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += orderBy;
			} else {
				sql += " ORDER BY Wf_Task.StartDatetime DESC ";
			}
			// The extra table and where condition go inside the subquery, so rows are filtered
			// before they are numbered, and rownumber_ counts only matching rows.
			sql += ") as rownumber_ from Wf_Task ";
			if (selectTable != null && !selectTable.trim().equals("")) {
				sql += "," + selectTable;
			}
			if (whereCondition != null && whereCondition.length() > 0) {
				sql += " where " + whereCondition;
			}
			// The bounds are inclusive and 1-based. startRow 11 with pageSize 10 gives "between 11
			// and 20", which is ten rows. A startRow of 1 also takes this branch.
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and " + (startRow + pageSize - 1);
		}

		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.pagingSelectTask(...)，sql=" + sql);
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		// TaskDao.mapRow turns each result row into the object added to the list. Its column
		// mapping relies on the Wf_Task.* columns; the outer select * also returns rownumber_.
		TaskDao wftd = new TaskDao();
		try {
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs != null && rs.next()) {
				// Row order follows the ORDER BY built above, because the list is filled in the
				// order the cursor returns rows.
				retLst.add(wftd.mapRow(rs));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 获取流程总数 适用于DB2
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public int countProcesses(CriteriaImpl aCriteria) throws WorkflowException {
		// wfProcCount stays 0 if the query returns no row, so an empty result and a zero count
		// look the same to the caller.
		int wfProcCount = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;

		try {
			String whereCond = null;
			// Format 2 takes the condition with its values already written into the text. Any
			// other format takes the condition as given by getWhereCondition, and only format 1
			// binds parameters for it below.
			if (ConfigInfo.getSQLFormat() == 2) {
				whereCond = aCriteria.getStaticWhereCondition();
			} else {
				whereCond = aCriteria.getWhereCondition();
			}

			// count(POID) skips rows whose POID is null, unlike the count(*) used for exceptions,
			// logs and activities.
			sql = "select count(POID) as WfRowCount from Wf_Process ";
			if (whereCond != null && !whereCond.trim().equals("")) {
				sql += " where " + whereCond;
			}

			if (WorkflowLog.isDebug())
				WorkflowLog.debug("EngineUtilDb2.getProcessCount(CriteriaImpl)，sql=" + sql);

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式，给类CriteriaImpl赋予的参数值将动态填充到这些绑定变量中
				// values and types are read as parallel arrays: types[j] writes values[j], so
				// types must hold at least as many entries as values. The placeholder order in
				// getWhereCondition must match this order.
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();

				// Pre-increment makes the first parameter index 1, matching JDBC's 1-based
				// numbering.
				int pInx = 0;
				// 增加操作语句在进行确定后的记录
				StringBuffer afterExecOperationSQLEntity = null;
				// The buffer exists only when debug logging is on; every later append is behind
				// the same check, so it is never used while null.
				if (WorkflowLog.isDebug()) {
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity.append("EngineUtilDb2.getProcessCount(CriteriaImpl)，sql parameters = ");
				}

				for (int j = 0; j < values.length; j++) {
					// nullSafeSet gets the statement, the value and the index, so each Type
					// decides how to bind its own value.
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						// Values are joined with ", ", with no separator before the first, so the
						// log reads "…sql parameters = a, b, c".
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}

				// 增加操作语句在进行确定后的记录
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			// When the format is not 1, no parameters are bound; the statement is prepared only to
			// run the finished SQL text.
			rs = pstmt.executeQuery();

			// A count query yields a single row, so one next() is enough; getInt reads it by its
			// alias WfRowCount.
			if (rs != null && rs.next()) {
				wfProcCount = rs.getInt("WfRowCount");
			}
		} catch (Exception e) {
			// The SQL is logged before the exception is thrown. It is still null if the failure
			// happened before the SQL was built.
			WorkflowLog.error("EngineUtilDb2.getProcessCount(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("查询流程总数信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Both closes swallow their own errors, so the original WorkflowException, or the
			// count, reaches the caller unchanged.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}
		return wfProcCount;
	}

	/**
	 * 根据aCriteria查询条件对流程进行分页查询。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public List searchProcesses(CriteriaImpl aCriteria) throws WorkflowException {
		// Paging comes from the criteria's first result and max result, so unlike searchTasksPaged
		// it needs no parsing of a where string.
		List retLst = new ArrayList();
		String sql = null;

		String whereCond = null;
		// The same format switch as countProcesses, so a count and a page built from one criteria
		// use the same condition.
		if (ConfigInfo.getSQLFormat() == 2) {
			whereCond = aCriteria.getStaticWhereCondition();
		} else {
			whereCond = aCriteria.getWhereCondition();
		}
		String orderBy = aCriteria.getOrderBy();
		// getFirstResult is 1-based here: rownumber() starts at 1, and any value of 0 or below
		// turns paging off.
		int startRow = aCriteria.getFirstResult();
		int pageSize = aCriteria.getMaxResult();

		// Without paging, all matching processes are returned, ordered by the criteria's order or
		// by newest StartDatetime.
		if (startRow <= 0) {
			sql = "select Wf_Process.* from Wf_Process ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			if (orderBy != null && !orderBy.trim().equals("")) {
				// Here getOrderBy supplies only the column list, and the keyword is added by this
				// code. That differs from searchTasksPaged, whose ORDER text already contains it.
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY StartDatetime DESC ";
			}
		} else {
			// The window ORDER BY decides which rows fall on which page, so the same ordering must
			// be used on every page request.
			sql = "select * from ( select Wf_Process.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY StartDatetime DESC ";
			}
			// The where condition sits inside the subquery, so any "?" placeholders are still in
			// their original order. The page bounds that follow are literal numbers and do not
			// shift the parameter indexes.
			sql += ") as rownumber_ from Wf_Process ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			// Example: first result 21 and max result 20 select rownumber_ 21 through 40.
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and "
					+ (startRow + pageSize - 1);
		}
		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.searchProcess(CriteriaImpl)，sql=" + sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		ProcessDao wfpd = new ProcessDao();
		try {
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式
				int pInx = 0;
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) { // 增加操作语句在进行确定后的记录
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.searchProcess(CriteriaImpl)，sql parameters = ");
				}

				// The values are bound after the full paged SQL is prepared. Because the bounds
				// are not placeholders, index 1 is still the first "?" of the where condition.
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();
				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			// ProcessDao.mapRow builds one entry per row, keeping the page's order.
			while (rs != null && rs.next()) {
				retLst.add(wfpd.mapRow(rs));
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.searchProcess(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 获取异常总数
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public int countExceptions(CriteriaImpl aCriteria) throws WorkflowException {
		// Same flow as countProcesses against Wf_ProcessException. The count defaults to 0 when no
		// row comes back.
		int wfExceptionCount = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;

		try {
			String whereCond = null;
			if (ConfigInfo.getSQLFormat() == 2) {
				whereCond = aCriteria.getStaticWhereCondition();
			} else {
				whereCond = aCriteria.getWhereCondition();
			}

			// count(*) counts every matching row, including any with null columns.
			sql = "select count(*) as WfRowCount from Wf_ProcessException ";
			if (whereCond != null && !whereCond.trim().equals("")) {
				sql += " where " + whereCond;
			}
			if (WorkflowLog.isDebug())
				WorkflowLog.debug("EngineUtilDb2.getExceptionCount(CriteriaImpl)，sql=" + sql);

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式，给类CriteriaImpl赋予的参数值将动态填充到这些绑定变量中
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();

				int pInx = 0;
				// 增加操作语句在进行确定后的记录
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) {
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.getExceptionCount(CriteriaImpl)，sql parameters = ");
				}

				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}

				// 增加操作语句在进行确定后的记录
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}

			rs = pstmt.executeQuery();
			if (rs != null && rs.next()) {
				// The alias in the SQL is matched here by column label; renaming one without the
				// other breaks the read.
				wfExceptionCount = rs.getInt("WfRowCount");
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.getExceptionCount(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("查询异常总数信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}
		return wfExceptionCount;
	}

	/**
	 * 根据aCriteria查询条件对异常信息进行分页查询。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public List searchExceptions(CriteriaImpl aCriteria) throws WorkflowException {
		// Follows the same paging rules as searchProcesses, with CreatedDatetime DESC as the
		// default order.
		List retLst = new ArrayList();
		String sql = null;

		String whereCond = null;
		if (ConfigInfo.getSQLFormat() == 2) {
			whereCond = aCriteria.getStaticWhereCondition();
		} else {
			whereCond = aCriteria.getWhereCondition();
		}
		String orderBy = aCriteria.getOrderBy();
		int startRow = aCriteria.getFirstResult();
		int pageSize = aCriteria.getMaxResult();

		if (startRow <= 0) { // 注意，DB2的语句中"select * from (...) as temp_"括号范围中"..."中一定要写成'select
								// ...* ... from'的格式，其中"..."不能有分隔符等其他字符

			sql = "select * from Wf_ProcessException ";
			// The non-paged query selects * directly, while the paged subquery selects
			// Wf_ProcessException.*. Both return the table's own columns, and the paged one also
			// adds rownumber_.
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}

			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				// The same default column is used in both branches, so a page holds the same rows
				// as the matching slice of the full list.
				sql += " ORDER BY CreatedDatetime DESC ";
			}
		} else {

			// The result is numbered per matching exception row before the page bounds are
			// applied.
			sql = "select * from ( select Wf_ProcessException.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY CreatedDatetime DESC ";
			}
			sql += ") as rownumber_ from Wf_ProcessException ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			// Inclusive range: startRow 1 and pageSize 15 give rows 1 to 15.
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and "
					+ (startRow + pageSize - 1);
		}
		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.searchException(CriteriaImpl)，sql=" + sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// ProcessExceptionDao.mapRow converts each row. It is created before the try, so building
		// it is outside the error wrapping.
		ProcessExceptionDao wfped = new ProcessExceptionDao();
		try {
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式
				int pInx = 0;
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) { // 增加操作语句在进行确定后的记录
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.searchException(CriteriaImpl)，sql parameters = ");
				}

				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();
				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			while (rs != null && rs.next()) {
				retLst.add(wfped.mapRow(rs));
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.searchException(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询异常信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 根据aCriteria查询条件获取任务总数。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public int countTasks(CriteriaImpl aCriteria) throws WorkflowException {
		// Criteria-based count of tasks. Unlike countTasksBySqlWhere, it cannot add joined tables
		// and may bind parameters.
		int wfTaskCount = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;

		try {
			String whereCond = null;
			if (ConfigInfo.getSQLFormat() == 2) {
				whereCond = aCriteria.getStaticWhereCondition();
			} else {
				whereCond = aCriteria.getWhereCondition();
			}

			// count(POID) is used as in countProcesses, so tasks with a null POID are not counted.
			sql = "select count(POID) as WfRowCount from Wf_Task ";
			if (whereCond != null && !whereCond.trim().equals("")) {
				sql += " where " + whereCond;
			}
			if (WorkflowLog.isDebug())
				WorkflowLog.debug("EngineUtilDb2.getTaskCount(CriteriaImpl)，sql=" + sql);

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式，给类CriteriaImpl赋予的参数值将动态填充到这些绑定变量中
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();

				int pInx = 0;
				// 增加操作语句在进行确定后的记录
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) {
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.getTaskCount(CriteriaImpl)，sql parameters = ");
				}

				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}

				// 增加操作语句在进行确定后的记录
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			if (rs != null && rs.next()) {
				wfTaskCount = rs.getInt("WfRowCount");
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.getTaskCount(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("查询任务总数信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}
		return wfTaskCount;
	}

	/**
	 * 根据aCriteria查询条件对任务信息进行分页查询。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public List searchTasks(CriteriaImpl aCriteria) throws WorkflowException {
		// Criteria-based paging over Wf_Task. Its default ordering uses CreatedDatetime, not the
		// StartDatetime used by searchTasksPaged.
		List retLst = new ArrayList();
		String sql = null;

		String whereCond = null;
		if (ConfigInfo.getSQLFormat() == 2) {
			whereCond = aCriteria.getStaticWhereCondition();
		} else {
			whereCond = aCriteria.getWhereCondition();
		}
		String orderBy = aCriteria.getOrderBy();
		int startRow = aCriteria.getFirstResult();
		int pageSize = aCriteria.getMaxResult();

		if (startRow <= 0) { // 注意，DB2的语句中"select * from (...) as temp_"括号范围中"..."中一定要写成'select
								// ...* ... from'的格式，其中"..."不能有分隔符等其他字符
			sql = "select Wf_Task.* from Wf_Task ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				// Used when the criteria give no order: newest created tasks first.
				sql += " ORDER BY CreatedDatetime DESC ";
			}
		} else {
			sql = "select * from ( select Wf_Task.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY CreatedDatetime DESC ";
			}
			sql += ") as rownumber_ from Wf_Task ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and "
					+ (startRow + pageSize - 1);
		}

		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.searchTask(CriteriaImpl)，sql=" + sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// The same TaskDao.mapRow as searchTasksPaged, so both return lists of the same element
		// type.
		TaskDao wftd = new TaskDao();
		try {
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式
				int pInx = 0;
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) { // 增加操作语句在进行确定后的记录
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.searchTask(CriteriaImpl)，sql parameters = ");
				}
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();
				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);
					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			while (rs != null && rs.next()) {
				retLst.add(wftd.mapRow(rs));
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.searchTask(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 按条件查询至多totalCount条任务记录，并以RS隔离级别加更新锁
	 * 
	 * @param strWhereCondition
	 * @param orderBy
	 * @param totalCount
	 * @return
	 * @throws WorkflowException
	 */
	public List searchTasksLimited(String strWhereCondition, String orderBy, int totalCount)
																							throws WorkflowException {
		// Reads up to totalCount tasks and locks them for update. The condition and order are
		// concatenated into the SQL and executed without bound parameters.
		List retLst = new ArrayList();
		String sql = "select * from Wf_Task ";

		// "where " has no leading space because the base string already ends with one.
		if (strWhereCondition != null && strWhereCondition.length() > 0) {
			sql += "where " + strWhereCondition;
		}

		// With no ORDER BY, which rows fall within the first totalCount is up to the database.
		if (orderBy != null && !orderBy.trim().equals("")) {
			sql += " ORDER BY " + orderBy;
		}

		// DB2 "fetch first N rows only" caps the result at N rows. "for update with RS" asks for
		// update locks under read-stability isolation, so the rows read are meant to stay
		// unchanged by other transactions while the locks are held.
		sql += " fetch first " + totalCount + " rows only for update with RS";

		if (WorkflowLog.isDebug())
			WorkflowLog
				.debug("EngineUtilDb2.searchTask(String condition, String orderBy, int totalCount)，sql="
					   + sql);
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		TaskDao wftd = new TaskDao();
		try {
			conn = DBConnection.getConnection();
			// A plain Statement is enough here because nothing is bound.
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			// Each locked row is mapped with TaskDao.mapRow, and the list keeps the query order.
			while (rs != null && rs.next()) {
				retLst.add(wftd.mapRow(rs));
			}
		} catch (Exception e) {
			WorkflowLog
				.error("EngineUtilDb2.searchTask(String condition, String orderBy, int totalCount)，sql="
					   + sql);
			throw new WorkflowException("查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 根据aCriteria查询条件获取日志总数。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public int countLogs(CriteriaImpl aCriteria) throws WorkflowException {
		// Counts Wf_Log rows with the same format switch and binding loop as the other counts.
		int wfLogCount = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;

		try {
			String whereCond = null;
			if (ConfigInfo.getSQLFormat() == 2) {
				whereCond = aCriteria.getStaticWhereCondition();
			} else {
				whereCond = aCriteria.getWhereCondition();
			}

			// count(*) includes every matching log row.
			sql = "select count(*) as WfRowCount from Wf_Log ";
			if (whereCond != null && !whereCond.trim().equals("")) {
				sql += " where " + whereCond;
			}
			if (WorkflowLog.isDebug())
				WorkflowLog.debug("EngineUtilDb2.getLogCount(CriteriaImpl)，sql=" + sql);

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式，给类CriteriaImpl赋予的参数值将动态填充到这些绑定变量中
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();

				int pInx = 0;
				// 增加操作语句在进行确定后的记录
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) {
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.getLogCount(CriteriaImpl)，sql parameters = ");
				}

				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}

				// 增加操作语句在进行确定后的记录
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			if (rs != null && rs.next()) {
				wfLogCount = rs.getInt("WfRowCount");
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.getLogCount(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("查询日志总数信息出错，请检查日志表Wf_Log的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}
		return wfLogCount;
	}

	/**
	 * 根据aCriteria查询条件对日志信息进行分页查询。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public List searchLogs(CriteriaImpl aCriteria) throws WorkflowException {
		// Pages Wf_Log rows. The structure matches searchProcesses; only the table, the default
		// order and the DAO differ.
		List retLst = new ArrayList();
		String sql = null;

		String whereCond = null;
		if (ConfigInfo.getSQLFormat() == 2) {
			whereCond = aCriteria.getStaticWhereCondition();
		} else {
			whereCond = aCriteria.getWhereCondition();
		}
		String orderBy = aCriteria.getOrderBy();
		int startRow = aCriteria.getFirstResult();
		int pageSize = aCriteria.getMaxResult();

		if (startRow <= 0) { // 注意，DB2的语句中"select * from (...) as temp_"括号范围中"..."中一定要写成'select
								// ...* ... from'的格式，其中"..."不能有分隔符等其他字符
			sql = "select Wf_Log.* from Wf_Log ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				// Default order is newest action first by ActionDatetime.
				sql += " ORDER BY ActionDatetime DESC ";
			}
		} else {
			sql = "select * from ( select Wf_Log.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY ActionDatetime DESC ";
			}
			sql += ") as rownumber_ from Wf_Log ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and "
					+ (startRow + pageSize - 1);
		}

		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.searchLog(CriteriaImpl)，sql=" + sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// LogDao.mapRow turns each row into a list entry.
		LogDao wfLogd = new LogDao();
		try {
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式
				int pInx = 0;
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) { // 增加操作语句在进行确定后的记录
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.searchLog(CriteriaImpl)，sql parameters = ");
				}
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();
				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);
					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			while (rs != null && rs.next()) {
				retLst.add(wfLogd.mapRow(rs));
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.searchLog(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询日志信息出错，请检查日志表Wf_Log的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 根据aCriteria查询条件对工作历信息进行分页查询。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public List searchCalendars(CriteriaImpl aCriteria) throws WorkflowException {
		// Pages Wf_Calendar rows with the same criteria and paging rules as the other search
		// methods.
		List retLst = new ArrayList();
		String sql = null;

		String whereCond = null;
		if (ConfigInfo.getSQLFormat() == 2) {
			whereCond = aCriteria.getStaticWhereCondition();
		} else {
			whereCond = aCriteria.getWhereCondition();
		}
		String orderBy = aCriteria.getOrderBy();
		int startRow = aCriteria.getFirstResult();
		int pageSize = aCriteria.getMaxResult();

		if (startRow <= 0) { // 注意，DB2的语句中"select * from (...) as temp_"括号范围中"..."中一定要写成'select
								// ...* ... from'的格式，其中"..."不能有分隔符等其他字符
			sql = "select Wf_Calendar.* from Wf_Calendar ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				// Without a given order, calendars are listed newest created first.
				sql += " ORDER BY CreatedDatetime DESC ";
			}
		} else {
			sql = "select * from ( select Wf_Calendar.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY CreatedDatetime DESC ";
			}
			sql += ") as rownumber_ from Wf_Calendar ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and "
					+ (startRow + pageSize - 1);
		}

		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.searchCalendar(CriteriaImpl)，sql=" + sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		CalendarDao calendarDao = new CalendarDao();
		try {
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式
				int pInx = 0;
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) { // 增加操作语句在进行确定后的记录
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.searchCalendar(CriteriaImpl)，sql parameters = ");
				}
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();
				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);
					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			while (rs != null && rs.next()) {
				// Calendars are mapped by CalendarDao.mapCalendar instead of a mapRow method, so
				// changes to calendar columns belong there.
				retLst.add(calendarDao.mapCalendar(rs));
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.searchCalendar(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		return retLst;
	}

	/**
	 * 根据aCriteria查询条件获取活动总数。
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public int countActivities(CriteriaImpl aCriteria) throws WorkflowException {
		// Counts Wf_Activity rows. The format switch, binding and release follow countLogs.
		int recActiCount = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;

		try {
			String whereCond = null;
			if (ConfigInfo.getSQLFormat() == 2) {
				whereCond = aCriteria.getStaticWhereCondition();
			} else {
				whereCond = aCriteria.getWhereCondition();
			}

			// count(*) counts each matching activity row.
			sql = "select count(*) as WfRowCount from Wf_Activity ";
			if (whereCond != null && !whereCond.trim().equals("")) {
				sql += " where " + whereCond;
			}
			if (WorkflowLog.isDebug())
				WorkflowLog.debug("EngineUtilDb2.getActivityCount(CriteriaImpl)，sql=" + sql);

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式，给类CriteriaImpl赋予的参数值将动态填充到这些绑定变量中
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();

				int pInx = 0;
				// 增加操作语句在进行确定后的记录
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) {
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.getActivityCount(CriteriaImpl)，sql parameters = ");
				}

				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);

					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}

				// 增加操作语句在进行确定后的记录
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			if (rs != null && rs.next()) {
				recActiCount = rs.getInt("WfRowCount");
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.getActivityCount(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("查询活动总数信息出错，请检查流程表Wf_Activity的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}
		return recActiCount;
	}

	/**
	 * 根据aCriteria查询条件对活动信息进行分页查询
	 * 
	 * @param aCriteria
	 * @return
	 * @throws WorkflowException
	 */
	public List searchActivities(CriteriaImpl aCriteria) throws WorkflowException {
		// Pages Wf_Activity rows. It is the only search here whose default order is ascending.
		List retLst = new ArrayList();
		String sql = null;

		String whereCond = null;
		if (ConfigInfo.getSQLFormat() == 2) {
			whereCond = aCriteria.getStaticWhereCondition();
		} else {
			whereCond = aCriteria.getWhereCondition();
		}
		String orderBy = aCriteria.getOrderBy();
		int startRow = aCriteria.getFirstResult();
		int pageSize = aCriteria.getMaxResult();

		if (startRow <= 0) { // 注意，DB2的语句中"select * from (...) as temp_"括号范围中"..."中一定要写成'select
								// ...* ... from'的格式，其中"..."不能有分隔符等其他字符
			sql = "select Wf_Activity.* from Wf_Activity ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				// Defaults to oldest StartDatetime first, which lists activities in the order they
				// started; both branches use it, so pages stay consistent.
				sql += " ORDER BY StartDatetime ASC ";
			}
		} else {
			sql = "select * from ( select Wf_Activity.*, rownumber() over(";
			if (orderBy != null && !orderBy.trim().equals("")) {
				sql += " ORDER BY " + orderBy;
			} else {
				sql += " ORDER BY StartDatetime ASC ";
			}
			sql += ") as rownumber_ from Wf_Activity ";
			if (whereCond != null && whereCond.length() > 0) {
				sql += " where " + whereCond;
			}
			sql += ") as temp_ where temp_.rownumber_ between " + startRow + " and "
					+ (startRow + pageSize - 1);
		}

		if (WorkflowLog.isDebug())
			WorkflowLog.debug("EngineUtilDb2.searchActivity(CriteriaImpl)，sql=" + sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		ActivityDao recActiDao = new ActivityDao();
		try {
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			if (ConfigInfo.getSQLFormat() == 1) { // 绑定变量方式
				int pInx = 0;
				StringBuffer afterExecOperationSQLEntity = null;
				if (WorkflowLog.isDebug()) { // 增加操作语句在进行确定后的记录
					afterExecOperationSQLEntity = new StringBuffer();
					afterExecOperationSQLEntity
							.append("EngineUtilDb2.searchActivity(CriteriaImpl)，sql parameters = ");
				}
				Object[] values = aCriteria.getPositionalParameterValues();
				Type[] types = aCriteria.getPositionalParameterTypes();
				for (int j = 0; j < values.length; j++) {
					types[j].nullSafeSet(pstmt, values[j], ++pInx);
					// 增加操作语句在进行确定后的记录
					if (WorkflowLog.isDebug()) {
						if (j > 0)
							afterExecOperationSQLEntity.append(", ");
						afterExecOperationSQLEntity
								.append(CriterionHelper.getStringRepresentation(values[j]));
					}
				}
				if (WorkflowLog.isDebug())
					WorkflowLog.debug(afterExecOperationSQLEntity.toString());
			}
			rs = pstmt.executeQuery();

			while (rs != null && rs.next()) {
				// ActivityDao.extractActivity performs the row mapping for activities.
				retLst.add(recActiDao.extractActivity(rs));
			}
		} catch (Exception e) {
			WorkflowLog.error("EngineUtilDb2.searchActivity(CriteriaImpl)，sql=" + sql);
			throw new WorkflowException("分页查询流程信息出错，请检查流程表Wf_Activity的表结构，异常信息如下："
										+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
				// 由于不影响业务逻辑，此处忽略对应异常
			}
		}

		// An empty list, never null, when no activity matches; failures come out as
		// WorkflowException instead.
		return retLst;
	}

}
