/*
 * Hands out RamPreparedStatement objects bound to a RAM handler that lives for one JTA
 * transaction. prepareStatement finds the current transaction through the server's
 * TransactionManager, then asks resolveHandlers whether a handler is already registered for that
 * data source and transaction. The first statement in a transaction takes a pooled handler, ties
 * it to the transaction as an XA resource or a synchronization according to the data source's
 * CommitMode property, and registers it in RamHandlerManager; later statements in the same
 * transaction reuse that handler.
 */
package com.norlador.intelliflow.ramdriver;

import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.ReflectionUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class RamDriver {
	
	/**
	 * Resolved relative to this class's package by getResourceAsStream, since the name has no
	 * leading slash.
	 */
	private static final String propertiesFileName = "RamDriver.properties"; 
	private static Properties properties = null;
	
	static{
		// Failures are only logged and class loading still succeeds: a missing file leaves
		// properties null, and a failed load leaves it partly filled.
		try{
			InputStream in = RamDriver.class.getResourceAsStream(propertiesFileName);
			if(in == null){
				WorkflowException we = new WorkflowException(22);
				we.setMsgParam("Location", "两阶段提交驱动RamDriver初始化");
				we.setMsgParam("FileName", propertiesFileName);
				throw we;
			}
			properties = new Properties();
			try{
				properties.load(in); 
			}finally{
				in.close();
			}
		}catch(Throwable th){
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(th));
		}
	}
	
	/**
	 * Each branch reaches the server's manager by reflection on that server's own classes, so none
	 * of them is a compile-time dependency; any failure, including an unknown server type, is
	 * logged and rethrown as an SQLException carrying only the message.
	 */
	public static TransactionManager getTransactionManager() throws SQLException {	
			TransactionManager tm = null;
			try{
				String ServerType = J2EEServerUtil.getJ2EEServerType();
				// In EJB mode the beans run in the container's transactions: its manager comes first
				// (TomEE calls itself Tomcat, and the Tomcat branch hands out the Spring mode's manager)
				if(Engine.isEJB && (tm = lookupContainerTransactionManager()) != null)
					return tm;
				if(ServerType.indexOf("WebLogic") != -1){
					Object helper = ReflectionUtil.getMethod("weblogic.transaction.TransactionHelper","getTransactionHelper",null).invoke(null,null);
					tm = (TransactionManager) ReflectionUtil.getMethod("weblogic.transaction.TransactionHelper","getTransactionManager",null).invoke(helper,null);
				}else if(ServerType.indexOf("WebSphere") != -1){
					tm = (TransactionManager)ReflectionUtil.getMethod("com.ibm.ws.Transaction.TransactionManagerFactory","getTransactionManager",null).invoke(null,null);
				}else if(ServerType.indexOf("JBoss") != -1){
					Object helper = ReflectionUtil.getMethod("org.jboss.tm.TransactionManagerLocator","getInstance",null).invoke(null,null);
					tm = (TransactionManager) ReflectionUtil.getMethod("org.jboss.tm.TransactionManagerLocator","locate",null).invoke(helper,null);
				}else if(ServerType.indexOf("Tomcat") != -1){
					Object helper = ReflectionUtil.getMethod("org.objectweb.jotm.Jotm","getInstance",null).invoke(null,null);
					tm = (TransactionManager)ReflectionUtil.getMethod("org.objectweb.transaction.jta.TMService","getTransactionManager",null).invoke(helper,null);
				}else if(ServerType.indexOf("TongWeb") != -1){
					InitialContext jc = new InitialContext();   
					tm = (TransactionManager)jc.lookup("java:internal/TransactionManager");
				}else if(ServerType.indexOf("Apusic") != -1){
					tm = (TransactionManager)ReflectionUtil.getMethod("com.apusic.server.Config","getTransactionManager",null).invoke(null,null);
				}else{
					throw new SQLException("工作流引擎在获取事务管理器时遇到未知的应用服务器"+ServerType);
				}
			}catch (Throwable ent){
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ent));
				throw new SQLException(ent.getMessage());
			}
			return tm;
	}
	
	/** The container's manager as TomEE (OpenEJB) binds it, or null where it is not bound. */
	private static TransactionManager lookupContainerTransactionManager() {
		try {
			return (TransactionManager) new InitialContext().lookup("java:comp/TransactionManager");
		} catch (NamingException e) {
			return null;
		}
	}

	/**
	 * Requires an active transaction on the calling thread; without one it fails before touching
	 * any pool. The handler is registered in RamHandlerManager only after enlistment or
	 * synchronization registration has succeeded.
	 */
	public static RamPreparedStatement prepareStatement(String dataSourceName, String sql)
		throws SQLException {
		
		try{
			TransactionManager tm = getTransactionManager();
			Transaction tx = tm.getTransaction();
			if(tx == null){
				throw new SQLException("RamDriver does not get a javax.transaction.Transaction object, maybe you do not start a transaction.");
			}
			
			List result = resolveHandlers(dataSourceName, tx);
			BaseRamHandler handler = null;
			// Only the first statement of a transaction takes this branch, because register below
			// makes later lookups return HANDLER_FOUND.
			if(((Integer)result.get(0)).intValue() == RamConstants.HANDLER_NEW){
				handler = (BaseRamHandler)RamHandlerPool.getFromPool(dataSourceName);
				handler.setTransaction(tx);
				int mode = ((Integer)result.get(1)).intValue();
				// IN_TX: the transaction manager then drives the handler through RamXAResource
				// start, commit and rollback.
				if (mode == RamConstants.MODE_XA) {
					RamXAResource xares = RamXAResourcePool.acquire();
					xares.attach(handler);
					tx.enlistResource(xares);
				} else if (mode == RamConstants.MODE_SYNC) {
					RamTxSynchronization sync = RamTxSyncPool.getFromPool();
					sync.setRamHandler(handler);
					sync.setCommitMode(mode);
					sync.setTransaction(tx);
					tx.registerSynchronization(sync);
				} else if (mode == RamConstants.MODE_BEFORE_TX_SYNC) {
					RamTxSynchronization sync = RamTxSyncPool.getFromPool();
					sync.setRamHandler(handler);
					sync.setCommitMode(mode);
					sync.setTransaction(tx);
					tx.registerSynchronization(sync);
				}

				RamHandlerManager.register(dataSourceName, tx, handler);
			}else{
				handler = (BaseRamHandler)result.get(1);
			}
			RamPreparedStatement rs = RamPreparedStatementPool.getFromPool();
			rs.init(handler, sql);
			return rs;
		}catch(Throwable th){
			throw new SQLException(th.getMessage());
		}
	}
	
	/**
	 * The key is the data source name plus .CommitMode; for example data source ds1 reads
	 * ds1.CommitMode, and an absent key returns null.
	 */
	public static String getCommitMode(String dataSourceName){
		return properties.getProperty(dataSourceName + ".CommitMode");
    }
		
	public static String getRamHandler(String dataSourceName){
		return properties.getProperty(dataSourceName + ".RamHandler");
    }
	
	/**
	 * 查找当前事务已关联的 RamHandler；返回列表第一项为查找结果标志，
	 * 第二项为提交模式（未找到时）或已关联的 RamHandler（找到时）
	 */
	private static List resolveHandlers(String dataSourceName, Transaction tx) {
		// Example: with ds1.CommitMode=BEFORE_TX and nothing registered, the result is
		// [HANDLER_NEW, MODE_BEFORE_TX_SYNC]; with no CommitMode at all it is [HANDLER_NEW,
		// MODE_SYNC].
		List result = new ArrayList(2);

		RamHandler handler = RamHandlerManager.lookup(dataSourceName, tx);
		if (handler == null) {
			result.add(new Integer(RamConstants.HANDLER_NEW));			
			if (RamConstants.IN_TX_MODE.equals(properties.getProperty(dataSourceName + ".CommitMode"))) {
				result.add(new Integer(RamConstants.MODE_XA));
			} else if (RamConstants.BEFORE_TX_MODE.equals(properties.getProperty(dataSourceName + ".CommitMode"))) {
				result.add(new Integer(RamConstants.MODE_BEFORE_TX_SYNC));
			} else {
				result.add(new Integer(RamConstants.MODE_SYNC));
			}
		} else {
			result.add(new Integer(RamConstants.HANDLER_FOUND));
			result.add(handler);
		}
		return result;
	}

}
