/*
 * Entry point for remote calls over HTTP. Requests carry __session_id__ and/or __method_name__,
 * and every answer is a Java-serialized object. init reads six init parameters into static
 * settings and then starts both monitor threads. doGet, which doPost also uses, forwards a request
 * whose session id names another address or port. It creates a session on SESSION_INIT and retires
 * one on SESSION_CLOSE. Any other request with a session id goes to that session's FuncCaller.
 * Sessions live in ServerSessionPool while in use and return to the idle pool afterwards.
 */
package com.norlador.rfc.server;

import com.norlador.rfc.common.RfcException;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 远程过程调用的入口Servlet
 */
public class RfcServlet extends HttpServlet {
    private static final long serialVersionUID = -4928662703399574431L;

    public static String netAddress = "localhost"; // 本地网络地址
    public static int httpPort = 80;  // 监听的网络端口
    public static long sessionTimeout = 90;       // 会话超时值
    public static long sessionIdleTimeout = 300;  // 空闲会话超时值
    public static int sessionPoolMinCount = 20;  // 空闲会话池的最小空闲会话数
    public static int sessionPoolMaxCount = 150; // 空闲会话池的最多空闲会话数

    @Override
    public void init() throws ServletException {
        // Each parameter must be present, and numeric where parsed, or init throws. These statics
        // are shared by all instances and read by the idle pool and idle monitor constructors.
        // That is why they are set before either monitor starts.
        this.netAddress = this.getInitParameter("netAddress");
        this.httpPort = Integer.parseInt(this.getInitParameter("httpPort"));
        this.sessionTimeout = Long.parseLong(this.getInitParameter("sessionTimeout"));
        this.sessionIdleTimeout = Long.parseLong(this.getInitParameter("sessionIdleTimeout"));
        this.sessionPoolMinCount = Integer.parseInt(this.getInitParameter("sessionPoolMinCount"));
        this.sessionPoolMaxCount = Integer.parseInt(this.getInitParameter("sessionPoolMaxCount"));

        // 启动会话监控
        RfcSessionMonitor.getInstance().start();

        // 启动空闲回话监控
        IdleSessionMonitor.getInstance().start();
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.doGet(request, response);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // 1.请求初始处理
        String sessionId = request.getParameter("__session_id__");
        String methodName = request.getParameter("__method_name__");
        // A request with neither parameter gets an empty response.
        if (sessionId == null && methodName == null) {
            return;
        }

        // 解析会话Id
        String netAddress = null;
        // The default port matters only when sessionId is null, and then the forwarding test
        // short-circuits before using it.
        int httpPort = 80;
        if (sessionId != null) {
            netAddress = SessionIdGenerator.getNetAddress(sessionId);
            httpPort = SessionIdGenerator.getPort(sessionId);
        }

        // 2.判断是否需要转发到其它RFC服务器
        if (!(sessionId == null || (netAddress.equals(this.netAddress) || (netAddress.equals("127.0.0.1") && this.netAddress.equals("localhost"))) && httpPort == this.httpPort)) {
            String contPath = request.getContextPath();

            String url = "http://" + netAddress + ":" + httpPort + contPath + "/RfcServlet";
            ServletContext sc = this.getServletConfig().getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(url);
            rd.forward(request, response);

        // 3.如果是初始化Session请求，则生成Session，然后立即返回应答
        } else if ("SESSION_INIT".equals(methodName)) {
            // 生成新的会话Id
            String mNetAddress = this.netAddress;
            int mHttpPort = this.httpPort;
            // The new id embeds this server's address and port, which later requests are decoded
            // against in the forwarding test.
            String newSessionId = SessionIdGenerator.generate(mNetAddress, mHttpPort);

            // 从空闲会话池中获取一个空闲会话，如果没有则新建一个服务器会话，同时把Session添加到指定的会话缓存里
            ServerSession session = IdleServerSessionPool.getInstance().get();
            // A new session gets its own semaphore pair, which its FuncCaller shares. The servlet
            // thread and the session thread signal each other only through these two objects.
            if (session == null) {
                RequestSemaphor requestSemaphor = new RequestSemaphor();
                ResponseSemaphor responseSemaphor = new ResponseSemaphor();
                FuncCaller funcCaller = new FuncCaller(requestSemaphor, responseSemaphor);
                session = new ServerSession(funcCaller, requestSemaphor, responseSemaphor);
                session.activate(); // 启动服务器会话线程
            }
            session.setSessionId(newSessionId);

            // 把新生成的Session放入服务器会话池ServerSessionPool中
            ServerSessionPool.getInstance().put(newSessionId, session);

            // 返回结果
            ObjectOutputStream objOut = new ObjectOutputStream(response.getOutputStream());
            objOut.writeObject(newSessionId);
            objOut.flush();
            objOut.close();
            objOut = null;

        // 4.如果是关闭Session请求，则关闭Session，然后立即返回应答
        } else if ("SESSION_CLOSE".equals(methodName)) {
            ServerSessionPool.getInstance().getByRfcServlet(sessionId); // 表示一个会话被使用

            ServerSession session = ServerSessionPool.getInstance().remove(sessionId);// 从服务器会话池中删除该会话

            ObjectOutputStream objOut = new ObjectOutputStream(response.getOutputStream());
            // An unknown or already-removed id still receives "SUCCESS".
            if (session != null) {
                session.cleanEnv();
                // The session is reset first, then either kept for reuse or closed outright if the
                // idle pool has reached its maximum.
                if (IdleServerSessionPool.getInstance().isFull()) {
                    session.close();
                } else {
                    IdleServerSessionPool.getInstance().put(session);
                }
            }

            objOut.writeObject("SUCCESS");
            objOut.flush();
            objOut.close();
            objOut = null;

        // 5.分发处理Session操作请求
        } else if (sessionId != null) {
            // 根据会话Id获得对应的服务器会话
            ServerSession serverSession = ServerSessionPool.getInstance().getByRfcServlet(sessionId);
            // endUseSession runs only after runFunction returns, which is after the response
            // semaphore has been released or an error was logged.
            if (serverSession != null) {
                serverSession.funcCaller.runFunction(request, response);
                ServerSessionPool.getInstance().endUseSession(sessionId);
            } else {
                // A missing session is reported as a serialized RfcException, so the client reads
                // an error object where a result would be.
                String errorMessage1 = "执行会话操作 " + methodName + " 失败 (会话Id:" + sessionId + ")，找不到对应的事务会话信息，原因是由于会话超时而导致会话被会话事务监控器删除。";
                ObjectOutputStream objOut = new ObjectOutputStream(response.getOutputStream());
                objOut.writeObject(new RfcException(errorMessage1));
                objOut.flush();
                objOut.close();
                objOut = null;
            }
        }
    }
}
