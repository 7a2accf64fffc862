/*
 * Writes one message object through RamDriver's prepared INSERT statement for JMSCACHE, binding it
 * as the only parameter. Any failure is rethrown as a WorkflowException that carries the full
 * stack trace.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.ramdriver.RamDriver;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.PreparedStatement;

public class JmsCacheWriter
{
  public static String JMS_CACHE_NAME = "JMSCACHE";

  public static void insertJmsMessage(Object message)
    throws WorkflowException
  {
    PreparedStatement updater = null;
    try
    {
      updater = RamDriver.prepareStatement(JMS_CACHE_NAME, "INSERT");
      updater.setObject(1, message);
      updater.executeUpdate();
    }
    catch (Throwable t)
    {
      throw new WorkflowException("JMS消息缓存工具在将JMS放入cache时出错，异常信息如下:" + 
        ExceptionMsgUtil.getStacktrace(t));
    }
    finally
    {
      // Close errors are swallowed, including the one raised when no statement was prepared, so
      // the WorkflowException from the catch is what reaches the caller.
      try {   updater.close();   } catch (Throwable t2) {
      }
    }
  }
}
