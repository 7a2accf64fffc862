/*
 * Stores and reads timer records in Wf_TimerInfo, keyed by POID, and maps plain rows into
 * TimerInfoVO through TimerInfoRowMapper. Single-row insert, update, delete and lookup bind their
 * values as parameters. The condition-based delete and the list queries instead append a
 * caller-supplied WHERE fragment. Two detail queries join each timer to its activity, process,
 * template and package, and map the wider row through TimerInfoQueryMapper. The paged one and its
 * matching count pass their SQL to PagedQuery, while every other method takes its own connection,
 * returns it through DBConnection.releaseConnection in finally, and wraps any failure in a
 * WorkflowException.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoQueryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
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

public class TimerInfoDao 
{
	/**
	 * A fresh mapper is made for each row. The cast relies on its mapRow yielding a TimerInfoVO,
	 * and the cursor must already sit on a row.
	 */
	public TimerInfoVO mapTimerInfo(ResultSet rs) throws SQLException
	{
		TimerInfoRowMapper timerInfoMapper = new TimerInfoRowMapper();

		return (TimerInfoVO)timerInfoMapper.mapRow(rs);
	}

	public void insertTimerInfo(TimerInfoVO timerInfo) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;

		try
		{
			// The 21 columns and 21 placeholders must stay in the same order as the setter calls
			// below, because each bind takes the next position from i, running from 1 for POID to
			// 21 for IntervalKind.
			String SQL = "insert into Wf_TimerInfo" 
				+ "(POID,MPID,ProcessPOID,ActivityPOID,TargetPOID,TargetType,Status,LoopKind,LoopInterval,Times,Duration,"
				+ "RegisteredTime,TriggerTime,EndTime,PolicyName,RemainPercent,RemainTime,AdapterName,ExceptionHandler,DurationKind,IntervalKind) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			c = DBConnection.getConnection();
			ps = c.prepareStatement(SQL);
			int i = 0;
			ps.setString(++i, timerInfo.getPOID());
			ps.setString(++i, timerInfo.getMPID());
			ps.setString(++i, timerInfo.getProcessPOID());
			ps.setString(++i, timerInfo.getActivityPOID());
			ps.setString(++i, timerInfo.getTargetPOID());
			// TargetType, Status, LoopKind, Times, RemainPercent, DurationKind and IntervalKind
			// are bound as int. LoopInterval, Duration and the three time columns are bound as
			// long, so these setter types must match the VO getters.
			ps.setInt(++i, timerInfo.getTargetType());
			ps.setInt(++i, timerInfo.getStatus());
			ps.setInt(++i, timerInfo.getLoopKind());
			ps.setLong(++i, timerInfo.getLoopInterval());
			ps.setInt(++i, timerInfo.getTimes());
			ps.setLong(++i, timerInfo.getDuration());
			ps.setLong(++i, timerInfo.getRegisteredTime());
			ps.setLong(++i, timerInfo.getTriggerTime());
			ps.setLong(++i, timerInfo.getEndTime());
			ps.setString(++i, timerInfo.getPolicyName());
			ps.setInt(++i, timerInfo.getRemainPercent());
			ps.setString(++i, timerInfo.getRemainTime());
			ps.setString(++i, timerInfo.getAdapterName());
			ps.setString(++i, timerInfo.getExceptionHandler());
			ps.setInt(++i, timerInfo.getDurationKind());
			ps.setInt(++i, timerInfo.getIntervalKind());

			ps.execute();
		}
		catch (Exception e)
		{
			throw new WorkflowException("新增定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}
	}

	public void updateTimerInfo(TimerInfoVO timerInfo) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;

		try
		{
			// POID is the key and MPID is absent from the SET list, so an update never changes
			// either of them. All nineteen other columns are overwritten from the VO.
			String SQL = "update Wf_TimerInfo set ProcessPOID=?,ActivityPOID=?,TargetPOID=?,TargetType=?,"
				+ "Status=?,LoopKind=?,LoopInterval=?,Times=?,Duration=?,RegisteredTime=?,"
				+ "TriggerTime=?,EndTime=?,PolicyName=?,RemainPercent=?,RemainTime=?,AdapterName=?,"
				+ "ExceptionHandler=?,DurationKind=?,IntervalKind=? where POID=?";

			c = DBConnection.getConnection();
			ps = c.prepareStatement(SQL);
			int i = 0;
			ps.setString(++i, timerInfo.getProcessPOID());
			ps.setString(++i, timerInfo.getActivityPOID());
			ps.setString(++i, timerInfo.getTargetPOID());
			ps.setInt(++i, timerInfo.getTargetType());
			ps.setInt(++i, timerInfo.getStatus());
			ps.setInt(++i, timerInfo.getLoopKind());
			ps.setLong(++i, timerInfo.getLoopInterval());
			ps.setInt(++i, timerInfo.getTimes());
			ps.setLong(++i, timerInfo.getDuration());
			ps.setLong(++i, timerInfo.getRegisteredTime());
			ps.setLong(++i, timerInfo.getTriggerTime());
			ps.setLong(++i, timerInfo.getEndTime());
			ps.setString(++i, timerInfo.getPolicyName());
			ps.setInt(++i, timerInfo.getRemainPercent());
			ps.setString(++i, timerInfo.getRemainTime());
			ps.setString(++i, timerInfo.getAdapterName());
			ps.setString(++i, timerInfo.getExceptionHandler());
			ps.setInt(++i, timerInfo.getDurationKind());
			ps.setInt(++i, timerInfo.getIntervalKind());

			// After the 19 SET values i equals 19, so the pre-increment binds POID to placeholder
			// 20, the one in the WHERE clause.
			ps.setString(++i, timerInfo.getPOID());
			ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("更新定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}
	}

	public void deleteByCondition(String whereStr) throws WorkflowException
	{
		Connection c = null;
		Statement s = null;

		try
		{
			String SQL = "delete from Wf_TimerInfo ";
			// With whereStr null or empty, no WHERE is added and every timer row is deleted.
			// Otherwise the text is appended as written, so it must be valid SQL over Wf_TimerInfo
			// columns.
			if (whereStr != null && whereStr.length() > 0)
				SQL += (" where " + whereStr);

			c = DBConnection.getConnection();
			s = c.createStatement();
			s.executeUpdate(SQL);
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (s != null)
				{
					s.close();
					s = null;
				}
			}
			catch (Exception e)
			{}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Removing a POID that does not exist affects zero rows and is not reported.
	 */
	public void deleteTimerInfo(String poid) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;

		try
		{
			String SQL = "delete from Wf_TimerInfo where POID = ? ";

			c = DBConnection.getConnection();
			ps = c.prepareStatement(SQL);
			ps.setString(1, poid);
			ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new WorkflowException("删除定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{}
			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}
	}

	public List queryTimerInfos(String whereStr) throws WorkflowException
	{
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		// Starting from an empty list means that no matching rows yield an empty list, never null.
		List list = new ArrayList();

		try
		{
			String SQL = "select * from Wf_TimerInfo ";
			if (whereStr != null && whereStr.length() > 0)
				SQL += (" where " + whereStr);

			c = DBConnection.getConnection();
			s = c.createStatement();
			rs = s.executeQuery(SQL);

			while (rs.next())
			{
				// Every row goes through mapTimerInfo, so the plain-row mapping lives in a single
				// place.
				list.add(this.mapTimerInfo(rs));
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch (Exception e)
			{}

			try
			{
				if (s != null)
				{
					s.close();
					s = null;
				}
			}
			catch (Exception e)
			{}

			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}

		return list;
	}

	public TimerInfoVO findTimerInfo(String poid) throws WorkflowException
	{
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		TimerInfoVO timerInfo = null;

		try
		{
			String SQL = "select * from Wf_TimerInfo where POID = ? ";

			c = DBConnection.getConnection();
			ps = c.prepareStatement(SQL);
			ps.setString(1, poid);
			rs = ps.executeQuery();

			// Only the first row is read. With no match the method returns null.
			if (rs.next())
			{
				timerInfo = this.mapTimerInfo(rs);
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch (Exception e)
			{}

			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			}
			catch (Exception e)
			{}

			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}

		return timerInfo;

	}

	/**
	 * Maps the current row of the joined SELECT through a new TimerInfoQueryMapper and casts the
	 * result to TimerInfoQueryVO.
	 */
	protected TimerInfoQueryVO mapQueryInfo(ResultSet rs,TimerInfoVO tvo) throws SQLException
	{
		TimerInfoQueryMapper mapper = new TimerInfoQueryMapper();
		
		return (TimerInfoQueryVO)mapper.mapRow(rs);
		
	}
	public List queryTimerInfoPage(String whereStr, int page_index,
			int page_size) throws WorkflowException
	{
		// Timer columns are qualified with Wf_TimerInfo and aliased back to bare names, because
		// Wf_Activity and Wf_Process also have a POID column. The LEFT JOINs keep timers whose
		// activity or process row is missing; for those timers the joined columns come back null.
		String SQL = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.MPID as MPID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID," +
				"Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration," +
				"RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent," +
				"Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler," +
				"Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind," +
				"Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName " +
				"FROM Wf_TimerInfo " +
				"LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
				"LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
				"LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
				"LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
		
		// whereStr is appended after the joins, so a name shared with a joined table, such as
		// POID, must carry its table prefix, e.g. "Wf_TimerInfo.POID='t1'".
		if (whereStr != null && whereStr.length() > 0)
			SQL += (" where " + whereStr);
		// PagedQuery receives the whole SQL, the page index and size, and the mapper, and runs the
		// query itself, so this method opens no connection.
		return PagedQuery.queryPage(SQL, page_index, page_size, new TimerInfoQueryMapper());
	}
	
	public int countTimerInfos(String whereStr) throws WorkflowException
	{
		// The FROM clause and joins copy those of queryTimerInfoPage, so for the same whereStr the
		// count covers the same rows as the pages. A change to one join list must also be made in
		// the other.
		String SQL = "SELECT count(*) as wfrowcount " +
				"FROM Wf_TimerInfo " +
				"LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
				"LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
				"LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
				"LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
		
		if (whereStr != null && whereStr.length() > 0)
			SQL += (" where " + whereStr);
		return PagedQuery.queryRowCount(SQL);
	}
	
	
	public List queryTimerInfoDetails(String whereStr) throws WorkflowException
	{
		Connection c = null;
		Statement s = null;
		String SQL = "";
		ResultSet rs = null;
		List list = new ArrayList();

		try
		{
			// This is the same SELECT as queryTimerInfoPage, but every matching row is read at
			// once without paging, so the two copies must be kept in step.
			SQL = "SELECT Wf_TimerInfo.POID as POID, Wf_TimerInfo.MPID as MPID, Wf_TimerInfo.ProcessPOID as ProcessPOID,Wf_TimerInfo.ActivityPOID as ActivityPOID,Wf_TimerInfo.TargetPOID as TargetPOID," +
					"Wf_TimerInfo.TargetType as TargetType,Wf_TimerInfo.Status as Status,LoopKind,LoopInterval,Times,Wf_TimerInfo.Duration as Duration," +
					"RegisteredTime,TriggerTime,Wf_TimerInfo.EndTime,Wf_TimerInfo.PolicyName as PolicyName, Wf_TimerInfo.RemainPercent as RemainPercent," +
					"Wf_TimerInfo.RemainTime as RemainTime,Wf_TimerInfo.AdapterName as AdapterName,Wf_TimerInfo.ExceptionHandler as ExceptionHandler," +
					"Wf_TimerInfo.DurationKind as DurationKind,Wf_TimerInfo.IntervalKind as IntervalKind," +
					"Wf_Activity.NodeName,Wf_Activity.StartDatetime,Wf_Process.Subject,Wf_Process.MainVersion,Wf_Process.TemplateName,Wf_Package.Name as PackageName " +
					"FROM Wf_TimerInfo " +
					"LEFT JOIN Wf_Activity ON Wf_TimerInfo.ActivityPOID = Wf_Activity.POID " +
					"LEFT JOIN Wf_Process ON Wf_TimerInfo.ProcessPOID = Wf_Process.POID " +
					"LEFT JOIN Wf_Template ON Wf_Process.TemplateHandle = Wf_Template.Handle " +
					"LEFT JOIN Wf_Package ON Wf_Template.PackageHandle = Wf_Package.Handle ";
			if (whereStr != null && whereStr.length() > 0)
				SQL += (" where " + whereStr);

			c = DBConnection.getConnection();
			s = c.createStatement();
			rs = s.executeQuery(SQL);

			while (rs.next())
			{
				// The cursor does not move between the two mapper calls, so both read the same
				// row, and the list holds the TimerInfoQueryVO from mapQueryInfo.
				list.add(this.mapQueryInfo(rs,this.mapTimerInfo(rs)));
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("查询定时器信息出错，请检查定时器表Wf_TimerInfo的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch (Exception e)
			{}

			try
			{
				if (s != null)
				{
					s.close();
					s = null;
				}
			}
			catch (Exception e)
			{}

			try
			{
				if (c != null)
				{
					DBConnection.releaseConnection(c);
					c = null;
				}
			}
			catch (Exception e)
			{}
		}

		return list;
	}

}
