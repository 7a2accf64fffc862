/*
 * Reads rows of Wf_ConfigCategory into lists of ConfigCategoryVO. A caller can get every row, only
 * the rows with no UpperCategoryPOID, or the direct children of one POID, so the category tree can
 * be walked level by level: first the roots, then each parent's POID passed back in. Each method
 * opens its own connection from DBConnection, copies the five columns by position, and gives the
 * connection back through DBConnection.releaseConnection in finally. The class keeps no state
 * between calls, and any failure, including one in getConnection, reaches the caller as a
 * WorkflowException.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.flowmodel.vo.ConfigCategoryVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ConfigCategoryDao
{
	/**
	 * Returns every category row. There is no filter or order by, so the order is whatever the
	 * database returns; an empty table gives an empty list, never null.
	 */
	public List<ConfigCategoryVO> findAll() throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<ConfigCategoryVO> result = new ArrayList<ConfigCategoryVO>();
		try
		{
			// The column order in this select fixes the indexes 1 to 5 read in the loop, so
			// changing one without the other puts values into the wrong fields.
			String sqlstr = "select POID, Type, UpperCategoryPOID, Category, Remark from Wf_ConfigCategory";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlstr);
			rset = pstmt.executeQuery();
			while(rset.next())
			{
				ConfigCategoryVO ccvo = new ConfigCategoryVO();
				ccvo.setPOID(rset.getString(1));
				ccvo.setType(rset.getString(2));
				ccvo.setUpperCategoryPOID(rset.getString(3));
				ccvo.setCategory(rset.getString(4));
				ccvo.setRemark(rset.getString(5));

				result.add(ccvo);
			}
		} catch (Exception exe)
		{
			// Any exception in the try, SQL or otherwise, is wrapped with the text from
			// ExceptionMsgUtil.getStacktrace appended. The finally block still runs first, so
			// cleanup happens before the exception leaves.
			throw new WorkflowException(
					"查询引擎参数配置分类出错，请检查引擎参数分类配置表Wf_ConfigCategory的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exe));
		} finally
		{
			// Each close has its own try, so a failure closing the result set or the statement
			// does not stop the connection from being released; such close errors are dropped.
			try
			{
				if (rset != null)
				{
					rset.close();
					rset = null;
				}
			} catch (Exception ex)
			{}
			try
			{
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex)
			{}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex)
			{}
		}
		return result;
	}
	
	/**
	 * Root categories are the rows whose UpperCategoryPOID is SQL NULL; the mapping and cleanup
	 * match findAll.
	 */
	public List<ConfigCategoryVO> findRootCategories() throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<ConfigCategoryVO> result = new ArrayList<ConfigCategoryVO>();
		try
		{
			String sqlstr = "select POID, Type, UpperCategoryPOID, Category, Remark from Wf_ConfigCategory where UpperCategoryPOID is null";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlstr);
			rset = pstmt.executeQuery();
			while(rset.next())
			{
				ConfigCategoryVO ccvo = new ConfigCategoryVO();
				ccvo.setPOID(rset.getString(1));
				ccvo.setType(rset.getString(2));
				ccvo.setUpperCategoryPOID(rset.getString(3));
				ccvo.setCategory(rset.getString(4));
				ccvo.setRemark(rset.getString(5));

				result.add(ccvo);
			}
		} catch (Exception exe)
		{
			throw new WorkflowException(
					"查询引擎参数配置分类出错，请检查引擎参数分类配置表Wf_ConfigCategory的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exe));
		} finally
		{
			try
			{
				if (rset != null)
				{
					rset.close();
					rset = null;
				}
			} catch (Exception ex)
			{}
			try
			{
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex)
			{}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex)
			{}
		}
		return result;
	}
	
	/**
	 * upperPOID is bound as the only parameter. With null, UpperCategoryPOID=NULL matches no row
	 * in standard SQL, so roots must come from findRootCategories instead.
	 */
	public List<ConfigCategoryVO> findByUpperCategoryPOID(String upperPOID) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<ConfigCategoryVO> result = new ArrayList<ConfigCategoryVO>();
		try
		{
			String sqlstr = "select POID, Type, UpperCategoryPOID, Category, Remark from Wf_ConfigCategory where UpperCategoryPOID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlstr);
			pstmt.setString(1, upperPOID);
			rset = pstmt.executeQuery();
			while(rset.next())
			{
				ConfigCategoryVO ccvo = new ConfigCategoryVO();
				ccvo.setPOID(rset.getString(1));
				ccvo.setType(rset.getString(2));
				ccvo.setUpperCategoryPOID(rset.getString(3));
				ccvo.setCategory(rset.getString(4));
				ccvo.setRemark(rset.getString(5));

				result.add(ccvo);
			}
		} catch (Exception exe)
		{
			throw new WorkflowException(
					"查询引擎参数配置分类出错，请检查引擎参数分类配置表Wf_ConfigCategory的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exe));
		} finally
		{
			try
			{
				if (rset != null)
				{
					rset.close();
					rset = null;
				}
			} catch (Exception ex)
			{}
			try
			{
				if (pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ex)
			{}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ex)
			{}
		}
		return result;
	}
	
}
