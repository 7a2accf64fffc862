/*
 * Session bean that carries out the executor operations by handing each one to a new
 * ProcessExceptionHandler. The container supplies the session context through setSessionContext.
 * Fragment execution and failure handling use that context to mark the transaction rollback-only
 * when they fail, so the context must be set before they run. Non-workflow exceptions are wrapped
 * in WorkflowException before being rethrown.
 */
package com.norlador.intelliflow.server.flowengine.executor;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.deploy.ProcessExceptionHandler;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 执行结构片段的session bean。
 */

public class ExecutorBean implements SessionBean {

	private static final long serialVersionUID = -3450025197656499754L;
	/**
	 * Set by the container in setSessionContext and used only to mark the current transaction for
	 * rollback.
	 */
	public EJBContext ejbContext;

	/**
	 * 执行结构片段，失败时回滚并关闭所有已缓存的远程会话
	 * 
	 * @param ai
	 *            ActivityInstance 开始执行结构片段的过程活动实例
	 * @param optType
	 *            int 执行类型
	 * @return List
	 * @throws WorkflowException
	 */
	public List executeFragment(ActivityInstance ai, int optType)
			throws WorkflowException {
		try {
			ProcessExceptionHandler processExceptionHandler = new ProcessExceptionHandler();
			return processExceptionHandler.getNodes(ai, optType);
		} catch (Exception e) {
			// Cached remote sessions map session id to user id. Each session's transaction is
			// rolled back and the session closed before the container transaction is marked below.
			HashMap sessions=RemoteCacheDao.loadSessions();
			if(sessions!=null&&!sessions.isEmpty())
			{
				String userId=null;
				Set keySet=sessions.keySet();
				EngineRemoteService service=new EngineRemoteService();
				for(Iterator itor=keySet.iterator();itor.hasNext();)
				{
					String sessionId=(String)itor.next();
					userId=(String)sessions.get(sessionId);
					service.rollbackTransaction(sessionId ,userId);
					service.closeSession(sessionId , userId);
				}
			}
			ejbContext.setRollbackOnly();
			if (e instanceof WorkflowException) {
				throw (WorkflowException) e;
			} else {
				throw new WorkflowException(e);
			}
		}
	}

	/**
	 * 处理流程执行失败的异常
	 * 
	 * @param ai
	 *            ActivityInstance 异常活动实例
	 * @param ex
	 *            WorkflowException 异常对象
	 * @throws WorkflowException
	 */
	public void handleException(ActivityInstance ai, WorkflowException ex)
			throws WorkflowException {
		try {
			ProcessExceptionHandler processExceptionHandler = new ProcessExceptionHandler();
			processExceptionHandler.handleProcessFailure(ai, ex);
		} catch (Exception e) {
			// Unlike executeFragment, failure handling marks the rollback but leaves cached remote
			// sessions open.
			ejbContext.setRollbackOnly();
			if (e instanceof WorkflowException) {
				throw (WorkflowException) e;
			} else {
				throw new WorkflowException(e);
			}
		}
	}
	
	/**
	 * No catch here: exceptions pass straight to the caller, and the transaction is not marked for
	 * rollback.
	 */
	public List searchActivity(String processId,
			int optType) throws WorkflowException
	{
		ProcessExceptionHandler processExceptionHandler = new ProcessExceptionHandler();
		return processExceptionHandler.getActivities( processId,
				 optType);
	}
		
		
	/**
	 * Container lifecycle callbacks; they have no work to do in this bean.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext sessionContext)
			throws EJBException {
		this.ejbContext = sessionContext;
	}

	public void unsetSessionContext() {
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}
}
