/*
 * Bootstraps the workflow engine when the servlet container initializes this servlet, and stops it
 * on destroy. init picks the runtime mode by trying to create a local worklist session bean.
 * Success means EJB mode; any exception means the data source is taken from the Spring-style
 * application context instead. It then records the server type and the configured context path,
 * and starts the engine unless autoStart says otherwise. GET and POST are not served here.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelli.license.LicenseInfo;
import com.norlador.intelliflow.server.client.worklist.WorklistUtil;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * 引擎自维护Servlet
 *
 */
public class EngineSelfMgmServlet extends HttpServlet
{

	private static final long serialVersionUID = -217725689645557531L;

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init()
	{
		// Both branches set Engine.isEJB and DBConnection's IOC flag together, so later code sees
		// one consistent mode.
		try {
			//尝试创建EJB，成功则表示运行在EJB环境中
			WorklistUtil.getLocalHome().create();
			
			Engine.isEJB = true;
			WorkflowLog.info("IntelliFlow engine runs in EJB mode (session beans of the container)");
			
			//set in IOC environment false
			DBConnection.setIocEnv(false);
		} catch (Exception e) {
			WorkflowLog.error(e.getMessage());
			
			//非EJB环境下，从spring容器中获取数据源
			Engine.isEJB = false;
			
			//set in IOC environment true
			DBConnection.setIocEnv(true);
			
			// The bean is looked up by DBConnection.DATASOURCE_BEANID; a missing bean only
			// produces the log line below, and init carries on.
			DataSource dataSource = (javax.sql.DataSource) ContextUtil.getBean(DBConnection.DATASOURCE_BEANID);
			DBConnection.setExternalDataSource(dataSource);
			if (dataSource == null) WorkflowLog.error("Cannot find the DataSource bean with ID \"dataSource\".");
		}
		
		//记录应用服务器类型
		J2EEServerUtil.setJ2EEServerType(this.getServletConfig().getServletContext().getServerInfo());
		
		//设置请求的上下文路径
		String contextPath = this.getServletConfig().getInitParameter("requestContextPath");
		J2EEServerUtil.setContextPath(contextPath);
		
		//set context path for license info
		LicenseInfo.setContextPath(contextPath);
		
		//未配置autoStart时默认自动启动引擎
		String autoStart = this.getServletConfig().getInitParameter("autoStart");
		// Only a case-insensitive "true" starts the engine: an absent parameter counts as true,
		// while "yes" or "false" leave it stopped.
		if (autoStart == null)
			autoStart = "true";
		if ("true".equalsIgnoreCase(autoStart)) {
			EngineStartServer.getInstance().start();
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Delegates to HttpServlet's default handler, which answers with an error status instead
		// of serving content.
		super.doPost(request, response);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		super.doGet(request, response);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy()
	{
		// Called whatever autoStart was, so EngineStartServer.stop() receives a stop request even
		// if start() never ran.
		EngineStartServer.getInstance().stop();
	}

}
