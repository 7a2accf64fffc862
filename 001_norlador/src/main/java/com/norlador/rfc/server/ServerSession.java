/*
 * A worker thread that runs one session's remote calls one at a time. run() blocks on the request
 * semaphore, and doFunction() then either drives the session's JTA transaction (the SESSION_BEGIN,
 * SESSION_COMMIT and SESSION_ROLLBACK markers) or reflectively invokes a business method on an
 * instance cached for this session. It waits until the caller is parked on the response semaphore
 * before waking it. Results and errors go back through the shared FuncCaller. The timeout monitor
 * reaches the transaction through the synchronized rollback() and isRollbacked(), which share the
 * rollbacked flag.
 */
package com.norlador.rfc.server;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.rfc.common.RfcException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * 处理session的事物和调用参数方法
 * 
 */
public class ServerSession extends Thread {
	/**
	 * Ownership states kept in inuse; the pool changes them under this object's monitor so one
	 * thread at a time uses the session, and DISPOSED tells waiters the session was removed.
	 */
	public static int USED_BY_NONE = 0;

	public static int USED_BY_RFCSERVLET = 1;

	public static int USED_BY_MONITOR = 2;

	public static int USED_BY_DISPOSED = 3;

	// 以类名为索引，缓存本会话中创建的业务对象实例
	HashMap cachedObjects = new HashMap(10);

	/**
	 * Loop flag for run(): set by activate() before start() and cleared by close(), so the loop
	 * exits at its next wake-up.
	 */
	boolean running = false;

	RequestSemaphor requestSemaphor;

	ResponseSemaphor responseSemaphor;

	/**
	 * Shared call slot: brings className, methodName and parameters in and takes result or error
	 * out, reused for every call.
	 */
	FuncCaller funcCaller;

	/**
	 * Created by SESSION_BEGIN and kept for later calls; while null, commit and rollback requests
	 * fail with an RfcException.
	 */
	UserTransaction userTransaction = null;

	// 事务是否已经回滚（或被标记为回滚）过了
	boolean rollbacked = false;

	// 该session在各个map对象中的id
	String sessionId = null;

	// 本session的使用方，取值为 USED_BY_* 常量之一
	int inuse = USED_BY_NONE;

	public ServerSession(FuncCaller funcCaller, RequestSemaphor requestSemaphor, ResponseSemaphor respSemaphore) {
		this.funcCaller = funcCaller;
		this.requestSemaphor = requestSemaphor;
		this.responseSemaphor = respSemaphore;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public FuncCaller getFuncCaller() {
		return this.funcCaller;
	}

	public void setInuse(int inuse) {
		this.inuse = inuse;
	}

	public int getInuse() {
		return this.inuse;
	}

	/**
	 * 设置该会话运行中，并启动该会话
	 * 
	 */
	public void activate() {
		// Must be true before start(), or run() would see false and return at once.
		this.running = true;

		try {
			this.start();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 在会话超时等情况下，将事务标记为只能回滚
	 * 
	 */
	public synchronized void rollback() {
		try {
			if (userTransaction != null) {
				/**
				 * 只有处于活动状态的事务才标记为只能回滚
				 */
				if (userTransaction.getStatus() == javax.transaction.Status.STATUS_ACTIVE) {
					userTransaction.setRollbackOnly();
				}
				// Set even when the transaction was not active, so later business calls in this
				// session are refused.
				rollbacked = true;
			}
		} catch (SystemException ex) {
			/**
			 * 获取事务状态或设置回滚出错时，同样视为已回滚
			 */
			rollbacked = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Besides reading the flag, this re-marks an active transaction rollback-only when the flag is
	 * set, and folds MARKED_ROLLBACK, ROLLEDBACK or a status failure into the flag, so once true
	 * it stays true. stat stays -1 without a transaction, giving false unless the flag is set.
	 */
	public synchronized boolean isRollbacked() {
		// 获取事务状态时是否发生了system的错误
		boolean systemError = false;
		int stat = -1;
		// 获取事务的当前状态
		if (userTransaction != null) {
			try {
				stat = userTransaction.getStatus();
			} catch (SystemException ex) {
				ex.printStackTrace();
				systemError = true;
			}
		}

		if (rollbacked) {
			// An active transaction here means the earlier mark did not take effect, for example
			// after rollback() hit a SystemException, so the mark is tried again.
			if (!systemError && stat == Status.STATUS_ACTIVE) {
				try {
					userTransaction.setRollbackOnly();
				} catch (SystemException ex) {
					ex.printStackTrace();
				}
			}

			return true;
		}
		/**
		 * 获取事务状态失败
		 */
		if (systemError) {
			rollbacked = true;
			return true;
		}

		if (stat != -1) {
			if ((stat == Status.STATUS_MARKED_ROLLBACK) || (stat == Status.STATUS_ROLLEDBACK)) {
				rollbacked = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * 清理会话的环境，释放缓存的对象并重置状态
	 * 
	 */
	public void cleanEnv() {
		funcCaller.cleanEnv();
		// Clearing the cache gives the next user of this thread fresh business objects rather than
		// ones holding this session's state.
		cachedObjects.clear();
		inuse = USED_BY_NONE;
		userTransaction = null;
		rollbacked = false;
		sessionId = null;
	}

	/**
	 * 关闭该会话使用到的资源
	 * 
	 */
	public void close() {
		this.running = false;

		// Wakes run() from waitting(); since running is already false, the loop breaks instead of
		// calling doFunction().
		requestSemaphor.callup();

		requestSemaphor = null;
		responseSemaphor = null;

		// 调用FuncCaller的close()方法
		this.funcCaller.close();
		this.funcCaller = null;

		userTransaction = null;
	}

	@Override
	public void run() {
		while (running) {
			this.requestSemaphor.waitting();

			// close() wakes the thread through this same semaphore, so the flag is checked again
			// before doing any work.
			if (!running) {
				break;
			}
			/**
			 * 实际的运行入口
			 */
			doFunction();

			/**
			 * 等待取响应的一方进入等待状态后再唤醒它
			 */
			while (!responseSemaphor.isWaitting()) {
				try {
					// Polls every 50 ms; an interrupt is only logged and the wait goes on.
					sleep(50);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			// The caller then reads result or error from funcCaller.
			responseSemaphor.callup();
		}
	}

	/**
	 * The three marker names handle the transaction and return without setting result or error;
	 * any other name is a business call. Every Throwable is stored in funcCaller.error and
	 * followed by rollback(), so a failed call marks the transaction rollback-only.
	 */
	private void doFunction() {
		String methodName = this.funcCaller.methodName;

		try {
			// 调用sessionBegin
			if ("SESSION_BEGIN".equals(methodName)) {
				// A repeated SESSION_BEGIN reuses the existing transaction instead of starting
				// another.
				if (this.userTransaction == null) {
					InitialContext ctx = new InitialContext();
					this.userTransaction = (UserTransaction) ctx.lookup("java:comp/UserTransaction");
					this.userTransaction.begin();
				}

				return;
			}
			// 调用sessionCommit
			else if ("SESSION_COMMIT".equals(methodName)) {
				if (this.userTransaction == null) {
					throw new RfcException("会话 " + sessionId + " 没有启动事务，因此无法提交事务。");
				} else if ((this.userTransaction.getStatus() == Status.STATUS_ACTIVE)
						|| (this.userTransaction.getStatus() == Status.STATUS_MARKED_ROLLBACK)) {
					// A transaction already marked rollback-only is passed to commit() as well;
					// JTA then rolls it back and throws, which lands in the catch below.
					this.userTransaction.commit();
				}

				return;
			}
			// 调用sessionRollback
			else if ("SESSION_ROLLBACK".equals(methodName)) {
				if (this.userTransaction == null) {
					throw new RfcException("会话 " + sessionId + " 没有启动事务，因此无法回滚事务。");
				} else if ((userTransaction.getStatus() == Status.STATUS_ACTIVE)
						|| (userTransaction.getStatus() == Status.STATUS_MARKED_ROLLBACK)) {
					this.userTransaction.rollback();
				}

				return;
			}

			String className = this.funcCaller.className;
			// 如果没有被回退，则开始执行业务代码
			if (!isRollbacked()) {
				Class cla = ClassCache.getInstance().getClass(className);
				InputParametersContainer inPmts = this.funcCaller.getInputParametersContainer();
				Method method = ReflectionUtil
						.getMethod(className, methodName, inPmts.paramTypeList);
				// retC存放本次调用获得的结果
				Object retC = method.invoke(getOrCreateInstance(cla), inPmts.paramValueList.toArray());

				// Checked again because the monitor may have marked the transaction during the
				// call; the return value is then dropped and an error reported.
				if (isRollbacked()) {
					String errMsg = "执行会话操作 " + className + "." + methodName + " 失败 (会话Id:" + sessionId + ")，原因是由于会话超时导致会话的事务被回滚";

					funcCaller.error = new RfcException(errMsg);
				} else {
					funcCaller.result = retC;
				}
			} else {
				String errMsg = "执行会话操作 " + className + "." + methodName + " 失败 (会话Id:" + sessionId + ")，原因是由于会话超时导致会话的事务被回滚";
				funcCaller.error = new RfcException(errMsg);
			}
		} catch (Throwable ex) {
			// Exceptions thrown by the business method are unwrapped so the client sees the
			// original cause; other failures get this method's stack text.
			if (ex instanceof InvocationTargetException) {
				funcCaller.error = ((InvocationTargetException) ex).getCause();
			} else {
				String errMsg = "ServerSession.doFunction，异常信息是："
						+ ExceptionMsgUtil.getStacktrace(ex);
				funcCaller.error = new RfcException(errMsg);
			}

			rollback();
		}
	}

	/**
	 * One instance per class name for the session's life, made with the no-arg constructor on
	 * first use, so business objects keep state across calls until cleanEnv().
	 */
	private Object getOrCreateInstance(Class cla) throws IllegalAccessException, InstantiationException {
		String clsName = cla.getName();
		Object obj = this.cachedObjects.get(clsName);

		if (obj == null) {
			obj = cla.newInstance();
			this.cachedObjects.put(clsName, obj);
		}

		return obj;
	}
}
