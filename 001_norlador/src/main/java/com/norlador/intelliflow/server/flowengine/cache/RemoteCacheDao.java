/*
 * Reads remote-service session data through RamDriver's prepared QUERY statement for REMOTECACHE
 * and wraps any failure in a WorkflowException that carries the stack trace. Both methods read
 * only the first column of the first row, and both return null when the query returns no rows.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.ramdriver.RamDriver;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class RemoteCacheDao
{
  public static String REMOTE_CACHE_NAME = "REMOTECACHE";
  /**
   * Runs the query with no parameter bound and casts the value to a HashMap, so a value of another
   * type fails with ClassCastException, which is rethrown as a WorkflowException.
   */
  public static HashMap loadSessions()
      throws WorkflowException
  {
    
    PreparedStatement loader = null;
    ResultSet rs = null;

    HashMap list = null;
    try
    {
      loader = RamDriver.prepareStatement(REMOTE_CACHE_NAME, "QUERY");

      rs = loader.executeQuery();

      if (rs.next())
      {
        list = (HashMap)rs.getObject(1);
      }

      return list;
    }
    catch (Throwable t)
    {
      throw new WorkflowException("远程服务缓存工具获取服务会话信息时出错，异常信息如下："+ExceptionMsgUtil.getStacktrace(t));
    }
    finally
    {
      try
      {
        if (loader != null)
        {
          loader.close();
        }
      }
      catch (Throwable t2){
        t2.printStackTrace();
      }
    }

  }
  public static String loadSession(final String serverName)
      throws WorkflowException
  {
    PreparedStatement loader = null;
    ResultSet rs = null;

    String session = null;
    try
    {
      loader = RamDriver.prepareStatement(REMOTE_CACHE_NAME, "QUERY");

      // Binds the server name as the first parameter of the same QUERY statement that loadSessions
      // runs without one.
      loader.setObject(1, serverName);
      rs = loader.executeQuery();

      if (rs.next())
      {
        session = (String)rs.getObject(1);
      }
    }
    catch (Throwable t)
    {
      throw new WorkflowException("远程服务缓存工具打开服务会话信息时出错，异常信息如下："+ExceptionMsgUtil.getStacktrace(t));
    }
    finally
    {
      try {   loader.close();   } catch (Throwable t2) {
        t2.printStackTrace();
      }

    }

    return session;
  }
}
