/*
 * Forwards a workflow event to the event listener service. The service is obtained as an EJB local
 * bean when Engine.isEJB is set, or otherwise as the Spring bean named eventListenerInitService.
 * Any exception during lookup or processing is logged and swallowed.
 */
package com.norlador.intelliflow.server.flowengine.event.executor;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.event.EventListenerInitLocal;
import com.norlador.intelliflow.server.flowengine.event.EventListenerInitUtil;
import com.norlador.intelliflow.server.springclient.EventListenerInit;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

public class EventWatchExecutor implements IEventExecutor {
	public EventWatchExecutor() {
		super();
	}

	public void execute(WorkflowEvent event) {
		dispatchEvent(event);
	}

	private void dispatchEvent(WorkflowEvent event) {
		try {

			EventListenerInitLocal eventListenerInitLocal = null;
			EventListenerInit eventListenerInit = null;

			if (Engine.isEJB) {
				eventListenerInitLocal = EventListenerInitUtil.getLocalHome()
						.create();
			} else {
				String eventListenerInitName = "eventListenerInitService";
				// The Spring bean is fetched only if the application context contains it.
				if (ContextUtil.getApplicationContext().containsBean(
						eventListenerInitName)) {
					eventListenerInit = (EventListenerInit) ContextUtil
							.getBean(eventListenerInitName);
				}
			}


			// This branch tests the same Engine.isEJB flag as the lookup above, so the reference
			// called is the one initialised for the current mode.
			if (Engine.isEJB) {
				eventListenerInitLocal.processEvent(event);
			} else {
				eventListenerInit.processEvent(event);
			}
		} catch (Exception e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}

	}
}
