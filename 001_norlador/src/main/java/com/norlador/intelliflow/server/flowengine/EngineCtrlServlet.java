/*
 * Handles engine control requests over GET or POST. START logs the request, tries
 * Engine.startEngine and turns any failure into a 500 reply. REFRESH only reports the status. Any
 * other operation, including a missing one, gets a 400. Every reply path first sets the
 * EngineStatus header from Engine.getStatus through statusText.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.rfc.common.ExceptionMsgUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 引擎控制Servlet（/EngineCtrlServlet），由EngineStartServer调用。
 * <p>Parameters: operation REFRESH (report the status) or START (start the engine), engineid,
 * operator, remark. The reply header EngineStatus carries "start" while the engine runs,
 * "pause" while it is paused and "stop" otherwise.</p>
 */
public class EngineCtrlServlet extends HttpServlet
{

	private static final long serialVersionUID = 3804915652380421877L;

	/**
	 * Header name used on all three reply paths; its value is always one of start, pause or stop.
	 */
	public static final String STATUS_HEADER = "EngineStatus";

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String operation = request.getParameter("operation");
		String engineId = request.getParameter("engineid");
		String operator = request.getParameter("operator");
		String remark = request.getParameter("remark");

		boolean failed = false;
		// Matching ignores case, so start or Start also triggers a start; a null operation matches
		// neither branch and ends in the 400 path.
		if ("START".equalsIgnoreCase(operation)) {
			WorkflowLog.info("Engine " + engineId + " start requested by " + operator + ": " + remark);
			try {
				Engine.getInstance().startEngine(engineId);
			} catch (Throwable th) {
				failed = true;
				WorkflowLog.error("Engine " + engineId + " cannot start, message: \n" + ExceptionMsgUtil.getStacktrace(th));
			}
		} else if (!"REFRESH".equalsIgnoreCase(operation)) {
			response.setHeader(STATUS_HEADER, statusText(Engine.getInstance().getStatus()));
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown operation: " + operation);
			return;
		}

		// The status is read after the start attempt, so a failed start still reports whatever
		// state the engine is left in.
		response.setHeader(STATUS_HEADER, statusText(Engine.getInstance().getStatus()));
		if (failed)
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Engine " + engineId + " cannot start.");
		else
			response.setStatus(HttpServletResponse.SC_OK);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doGet(request, response);
	}

	/**
	 * Any status that is neither running nor paused, including an unknown code, is reported as
	 * stop.
	 */
	private static String statusText(int status) {
		if (status == Constant.ENGINE_STATUS_RUNNING)
			return "start";
		else if (status == Constant.ENGINE_STATUS_PAUSED)
			return "pause";
		else
			return "stop";
	}
}
