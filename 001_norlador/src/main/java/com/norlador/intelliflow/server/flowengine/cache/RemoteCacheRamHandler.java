/*
 * Holds one remote engine session per user for a two-phase commit. The first queryData call for a
 * user opens a session through EngineRemoteService, begins a transaction and caches the session
 * key. write commits and then closes every cached session. deleteData and clearCachedData only
 * drop the map entries and do not close the remote sessions.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.ramdriver.BaseRamHandler;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: 两阶段提交的远程服务会话缓存数据处理器</p>
 */

public class RemoteCacheRamHandler extends BaseRamHandler
{

  private static final long serialVersionUID = -692517986336152198L;

  Map properties;
  /**
   * Maps each user name to the session key returned by openSession.
   */
  HashMap sessions = new HashMap();

  public RemoteCacheRamHandler()
  {
  }

  @Override
  public boolean checkAccess(String password, String password1)
  {
    WorkflowLog.debug("***RAMJDBC*** RemoteCacheRamHandler checkAccess successful!");
    return true;
  }

  /**
   * 设置队列缓存相关参数。
   * @param properties 需要设置的队列缓存相关参数
   */
  @Override
  public void setProperties(Map properties)
  {
    this.properties = properties;
  }

  /**
   * 提交并关闭全部缓冲的远程服务会话。
   */
  @Override
  public void write()
  {
	  try {
		  if (!sessions.isEmpty()) {
	          EngineRemoteService client = new EngineRemoteService();
	          String user = null;
	          String password = null;

	          // Each session is committed and then closed, with the user key passed as the user. A
	          // failure stops the loop, leaving later sessions open, and fails the write for its
	          // caller; sessions is not cleared here.
	          for (String sessionkey :  (Set< String>)sessions.keySet() ) {
	              String sessionValue = (String) sessions.get(sessionkey);
	              user = sessionkey;
	              password = sessionkey;

	              client.commitTransaction(user, sessionValue);
	              client.closeSession(user, sessionValue);
	          }
	      }
	  }catch (Exception e) {
		  WorkflowLog.error("两阶段提交的远程服务缓存处理器提交信息时出错，异常信息如下："+ 
	        		ExceptionMsgUtil.getStacktrace(e));
		  throw new IllegalStateException(e);
	  }
  }

  /**
   * 获取用户session键值
   *
   * @param conditions 用户信息
   * @return session键值
   */
  @Override
  public Object queryData(List conditions)
  {
    Object result = null;
    if (conditions != null && conditions.size() > 0)
    {
      String user = (String) conditions.get(0);
      // A cached user gets its existing key back, so all of a user's work in this phase shares one
      // session and one transaction.
      if (!sessions.containsKey(user))
      {
        EngineRemoteService client = new EngineRemoteService();

        try
        {
          String sessionkey = client.openSession(user);
          try
          {
            client.beginTransaction(user, sessionkey);
          }
          catch (WorkflowException ex)
          {
            // If beginTransaction fails, the new session is closed and nothing is cached, so the
            // next query for the same user opens a fresh session.
            try
            {
              client.closeSession(user, sessionkey);
            }
            catch (Exception closeEx)
            {
              closeEx.printStackTrace();
            }
            throw ex;
          }
          sessions.put(user, sessionkey);
          result = sessionkey;
        }
        catch (WorkflowException ex)
        {
          // Open or begin failures are printed, and null is returned instead of a key.
          ex.printStackTrace();
        }

      }
      else
        result = sessions.get(user);
    }
    else
      result = sessions;
    return result;
  }

  /**
   * 清除所有用户session键值。
   * @param cachedObjects List
   */
  @Override
  public void deleteData(List cachedObjects)
  {
    // Entries are removed without a commit or closeSession call on the remote side.
    sessions.clear();
  }

  @Override
  public void updateData(List cachedObjects)
  {
  }

  @Override
  public void insertData(List cachedObjects)
  {
  }

  @Override
  public void clearCachedData()
  {
    sessions.clear();
  }

}
