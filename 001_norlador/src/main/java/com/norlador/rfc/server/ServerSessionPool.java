/*
 * Holds the process-wide map from session id to ServerSession plus each session's registration
 * time, and decides which thread may use a session. The servlet side takes a session with
 * getByRfcServlet() and gives it back with endUseSession(); the timeout monitor claims expired
 * idle sessions with checkTimeoutByMonitor(). Ownership is the session's inuse value, changed
 * while holding the session's monitor, and waiters are woken with notifyAll() on release, removal
 * or clear. Lookups take the pool lock and release it before taking the session lock; remove() and
 * clear() hold both.
 */
package com.norlador.rfc.server;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 管理session与ServerSession的对应关系
 */

public class ServerSessionPool {
	// 以sessionId为索引，获取"途中"提供服务所需的ServerSession
	private HashMap sessions = new HashMap();

	// 以sessionId为索引，获取"途中"ServerSession所操作的session的开始时间
	private HashMap sessionStartTimes = new HashMap();

	private static ServerSessionPool instance = null;

	/**
	 * Replaced in the constructor by RfcServlet.sessionTimeout, which is in seconds.
	 */
	private long timeoutMillis = 60 * 1000;

	private ServerSessionPool() {
		// 1000L makes the product long, so a large seconds value cannot overflow int.
		timeoutMillis = RfcServlet.sessionTimeout * 1000L;
	}

	public static synchronized ServerSessionPool getInstance() {
		if (instance == null) {
			instance = new ServerSessionPool();
		}

		return instance;
	}

	/**
	 * 登记会话，并记录其开始时间
	 */
	public synchronized void put(String sessionId, ServerSession ss) {
		sessions.put(sessionId, ss);
		// Timeout is counted from registration, not from last use.
		sessionStartTimes.put(sessionId, new java.util.Date(System.currentTimeMillis()));
	}

	/*
	 * 供RfcServlet获取会话。会话正被占用时，等待占用方释放；会话已被删除时返回null。
	 */
	public ServerSession getByRfcServlet(String sessionId) {
		ServerSession ss;
		synchronized (this) {
			ss = (ServerSession) this.sessions.get(sessionId);
		}

		if (ss == null) {
			return null;
		}

		synchronized (ss) {
			/**
			 * 目前该Session没有用上，则返回该Session并设为"被RfcServlet所用"，
			 * 否则等候占用该Session的线程用完Session
			 */
			if (ss.getInuse() == ServerSession.USED_BY_NONE) {
				ss.setInuse(ServerSession.USED_BY_RFCSERVLET);
				return ss;
			} else {
				try {
					// Loops because notifyAll() wakes every waiter and another may claim the
					// session first; DISPOSED means remove() or clear() took it away.
					do {
						ss.wait(); // 在这里，ServerSession不由自己释放，而是被其他线程唤醒

						if (ss.getInuse() == ServerSession.USED_BY_DISPOSED) {
							return null;
						}
					} while (ss.getInuse() != ServerSession.USED_BY_NONE);

					ss.setInuse(ServerSession.USED_BY_RFCSERVLET);
					return ss;
				} catch (Exception ex) {
					// An interrupt while waiting ends here and the caller gets null as if the
					// session were gone.
					ex.printStackTrace();
				}
			}

			return null;
		}
	}

	/**
	 * Returns the session only when expired and idle, marked USED_BY_MONITOR. An expired session
	 * in use has its transaction marked for rollback and null is returned; the running call then
	 * reports an error once isRollbacked() sees the mark.
	 */
	public ServerSession checkTimeoutByMonitor(String sessionId) {
		ServerSession ss;
		Date startDate;
		synchronized (this) {
			ss = (ServerSession) this.sessions.get(sessionId);
			startDate = (Date) sessionStartTimes.get(sessionId);
		}

		if (ss != null) {
			synchronized (ss) {
				long startTime = startDate.getTime();
				long nowTime = System.currentTimeMillis();
				// 如果没有超时
				if (nowTime - startTime < timeoutMillis) {
					return null;
				}

				if (ss.getInuse() == ServerSession.USED_BY_NONE) {
					ss.setInuse(ServerSession.USED_BY_MONITOR);
					return ss;
				} else {
					ss.rollback();
					return null;
				}
			}
		} else {
			return null;
		}
	}

	public void endUseSession(String sessionId) {
		ServerSession ss;
		synchronized (this) {
			ss = (ServerSession) this.sessions.get(sessionId);
		}

		synchronized (ss) {
			/**
			 * 唤醒所有等待该会话的线程
			 */
			ss.setInuse(ServerSession.USED_BY_NONE);
			ss.notifyAll();
		}
	}

	/**
	 * 移除会话，并唤醒等待该会话的线程
	 */
	public synchronized ServerSession remove(String sessionId) {
		// Dropped from the map under the pool lock first so new lookups miss it, then waiters see
		// DISPOSED and return null; the session is not closed here.
		ServerSession ss = (ServerSession) this.sessions.remove(sessionId);

		if (ss == null) {
			return null;
		} else {
			synchronized (ss) {
				/**
				 * 有可能有其他线程由于等待得到该Session而被阻塞
				 */
				this.sessionStartTimes.remove(sessionId);
				ss.setInuse(ServerSession.USED_BY_DISPOSED);
				ss.notifyAll();
			}

			return ss;
		}
	}

	public synchronized void clear() {
		String sessionId = null;
		ServerSession ss = null;

		// Each session is rolled back, reset and its thread stopped before waiters are told it is
		// disposed.
		Set keys = this.sessionStartTimes.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			sessionId = (String) iter.next();
			ss = (ServerSession) this.sessions.get(sessionId);
			ss.rollback();
			ss.cleanEnv();
			ss.close();
			synchronized (ss) {
				ss.setInuse(ServerSession.USED_BY_DISPOSED);
				ss.notifyAll();
			}
		}

		this.sessions.clear();
		this.sessionStartTimes.clear();
	}

	public synchronized Date getSessionStarttime(String session) {
		return (Date) this.sessionStartTimes.get(session);
	}

	/**
	 * 返回会话开始时间表的副本
	 */
	public synchronized HashMap cloneSessionTimeMap() {
		try {
			// Copy made by Cloner, so callers can walk the ids without the pool lock; null if
			// copying fails.
			return (HashMap) Cloner.clone(sessionStartTimes);
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public synchronized int size() {
		return sessionStartTimes.size();
	}
}
