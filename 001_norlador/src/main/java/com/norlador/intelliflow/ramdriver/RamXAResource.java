/*
 * Lets a JTA transaction manager drive a RAM handler: start empties the handler's cache, commit
 * writes it out and then releases the handler, and rollback releases it without writing. prepare
 * always returns 0, the value of XAResource.XA_OK, and recover reports no transactions. It also
 * implements WebSphere's OnePhaseXAResource, whose getResourceName returns the data source name.
 */
package com.norlador.intelliflow.ramdriver;

import com.ibm.ws.Transaction.OnePhaseXAResource;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class RamXAResource implements OnePhaseXAResource, XAResource {

	protected BaseRamHandler handler;
	protected String  dataSourceName;
	protected Xid xid;
	protected int transactionTimeout = 0;

	public RamXAResource() {
		super();
	}

	public RamXAResource(BaseRamHandler handler) {
		this.handler = handler;
		this.dataSourceName = handler.getDataSourceName();
		this.transactionTimeout = 0;
	}

	/**
	 * Used when the object comes from RamXAResourcePool; the handler must already carry its data
	 * source name, because isSameRM and getResourceName read the copy taken here.
	 */
	public void attach(BaseRamHandler handler) {
		this.handler = handler;
		this.dataSourceName = handler.getDataSourceName();
		this.transactionTimeout = 0;
	}

	protected String getDataSourceName() {
		return dataSourceName;
	}

	/* *
	 * @see javax.transaction.xa.XAResource#getTransactionTimeout()
	 */
	public int getTransactionTimeout() throws XAException {
		return transactionTimeout;
	}

	/* *
	 * @see javax.transaction.xa.XAResource#setTransactionTimeout(int)
	 */
	public boolean setTransactionTimeout(int seconds) throws XAException {
		// Negative values are refused and leave the previous timeout in place; zero is accepted.
		if (seconds < 0) {
			return false;
		}
		transactionTimeout = seconds;
		return true;
	}

	/*
	 * @see javax.transaction.xa.XAResource#isSameRM(javax.transaction.xa.XAResource)
	 */
	public boolean isSameRM(XAResource xares) throws XAException {
		try {
			if (!(xares instanceof RamXAResource)) {
				return false;
			}
			// Two resources count as one resource manager when their data source names are equal,
			// even if they wrap different handlers.
			return ((RamXAResource) xares).getDataSourceName().equals(dataSourceName);
		}catch(Throwable ex){
			String msg = "在确定目标对象表示的资源管理器实例是否与参数 xares 表示的资源管理器实例相同时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex);
			WorkflowLog.error(msg);
			throw new XAException(msg);
		}
	}

	/*
	 * @see javax.transaction.xa.XAResource#recover(int)
	 */
	public javax.transaction.xa.Xid[] recover(int param1) throws XAException {
		return new javax.transaction.xa.Xid[0];
	}

	/*
	 * @see javax.transaction.xa.XAResource#prepare(javax.transaction.xa.Xid)
	 */
	public int prepare(javax.transaction.xa.Xid xid) throws XAException {		
		return 0;
	}

	/*
	 * @see javax.transaction.xa.XAResource#forget(javax.transaction.xa.Xid)
	 */
	public void forget(javax.transaction.xa.Xid xid) throws XAException {
	}

	/*
	 * @see javax.transaction.xa.XAResource#start(javax.transaction.xa.Xid, int)
	 */
	public void start(Xid xid, int status) throws XAException {
		try {
			this.xid = xid;
			// Clearing here makes the transaction start from an empty cache, so data left in a
			// pooled handler is not carried into it.
			handler.clearCachedData();
		} catch (Throwable ex) {
			String msg = "在开始指定的全局事务" + xid + "时出错，异常信息如下："	+ ExceptionMsgUtil.getStacktrace(ex);
			WorkflowLog.error(msg);
			throw new XAException(msg);
		}
	}

	/*
	 * @see javax.transaction.xa.XAResource#end(javax.transaction.xa.Xid, int)
	 */
	public void end(javax.transaction.xa.Xid xid, int status) throws XAException {

	}

	/*
	 * @see javax.transaction.xa.XAResource#commit(javax.transaction.xa.Xid, boolean)
	 */
	public void commit(javax.transaction.xa.Xid xid, boolean status) throws XAException {
		try {
			// write must run before release, because release clears the cached data; in the other
			// order nothing would be written.
			handler.write();
			handler.release();			
			// Fields are reset so this object keeps no reference to the released handler.
			handler = null;
			this.xid = null;
			this.dataSourceName = null;
			this.transactionTimeout = 0;
		} catch (Throwable ex) {
			String msg = "在提交指定的全局事务" + xid + "时出错，异常信息如下："	+ ExceptionMsgUtil.getStacktrace(ex);
			WorkflowLog.error(msg);
			throw new XAException(msg);
		}
	}

	/*
	 * @see javax.transaction.xa.XAResource#rollback(javax.transaction.xa.Xid)
	 */
	public void rollback(javax.transaction.xa.Xid xid) throws XAException {
		try {
			// Releasing without write discards the cached changes, since release starts with
			// clearCachedData.
			handler.release();
			handler = null;
			this.xid = null;
			this.dataSourceName = null;
			this.transactionTimeout = 0;
		} catch (Throwable ex) {
			String msg = "在回滚指定的全局事务" + xid + "时出错，异常信息如下："	+ ExceptionMsgUtil.getStacktrace(ex);
			WorkflowLog.error(msg);
			throw new XAException(msg);
		}
	}
	
	public String getResourceName(){
    	return dataSourceName;
    }
}
