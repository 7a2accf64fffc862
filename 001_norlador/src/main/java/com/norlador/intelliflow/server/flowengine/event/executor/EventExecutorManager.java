/*
 * Dispatches a workflow event to an executor class chosen by name, optionally running a business
 * adapter first. The two-argument processEvent creates and invokes the adapter, then hands off to
 * the one-argument form. That form resolves the executor name from the event, instantiates the
 * class through ClassCache and calls execute. When the executor is not the default watch executor,
 * the event is also saved as a consumed event through EventWatchFacade. Adapter, instantiation and
 * WorkflowException failures are logged rather than thrown.
 */
package com.norlador.intelliflow.server.flowengine.event.executor;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.xml.Event;
import com.norlador.intelliflow.flowmodel.xml.EventKeys;
import com.norlador.intelliflow.server.flowengine.event.EventWatchFacade;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.event.WorkflowEventUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.sql.Timestamp;
import java.util.Map;

public class EventExecutorManager {
	/**
	 * Fully qualified class name used when the event names no executor; comparing against it
	 * decides whether a consumed-event record is written.
	 */
	private static String defaultExecutorName = "com.norlador.intelliflow.server.flowengine." +
			"event.executor.EventWatchExecutor";

	public EventExecutorManager() {
		super();
	}

	public void processEvent(WorkflowEvent event,String adapterClassName,VariableSet adapterParams){
		try
		{

			// A null or blank adapter name skips the adapter; a failure while creating or invoking
			// it is only logged, and the event is still processed below.
			if(adapterClassName!=null&&adapterClassName.trim().length()>0)
			{
			IBusinessAdapter  businessAdapter=(IBusinessAdapter)ClassCache.getInstance().getClass(adapterClassName).newInstance();
			
			
				// A missing parameter set is replaced by an empty VariableSet, so invoke never
				// receives null.
				if(adapterParams==null)
					adapterParams=new VariableSet();
				businessAdapter.invoke(adapterParams);
			
			
			}
		}
		catch(Exception e)
		{
			 WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
		processEvent(event);
		
		
	
	}
	public void processEvent(WorkflowEvent event) {
		String executorName = resolveExecutorName(event);
		executorName = normalizeExecutorName(executorName);
		IEventExecutor executor = createExecutor(executorName);
		
		// Creation errors were already logged in createExecutor, so the event is dropped here
		// without further notice.
		if (executor == null) {
			return;
		}
		try {
			executor.execute(event);
			// Events handled by the default executor are not recorded; any other executor gets a
			// consumed-event record built from the event's keys, title and XML.
			if (!defaultExecutorName.equals(executorName)) {
				Event xmlEvent = WorkflowEventUtil.constructEvent(event);
				EventKeys eventKeys = xmlEvent.getEventHeader().getEventKeys();
				String eventTitle = event.getEventTitle();
				Map map = EventWatchFacade.buildEventKeysMap(eventKeys,
						null, null, null);
				String keysString = (String) map
						.get(WorkflowEventUtil.KeysString);
				String valuesString = (String) map
						.get(WorkflowEventUtil.ValuesString);

				ConsumedEventVO vo = new ConsumedEventVO();
				vo.setPOID(UUIDGenerator.generate(null));
				vo.setConsumerId(executorName);
				vo.setConsumerKind(2);
				vo.setStatus(1);
				vo.setTitle(eventTitle);
				vo.setEventKeys(keysString);
				vo.setEventValues(valuesString);
				// One timestamp serves as both received and consumed time, since consumption
				// happens in this same call.
				Timestamp timestamp = new Timestamp(System.currentTimeMillis());
				vo.setReceivedDatetime(timestamp);
				vo.setConsumedDatetime(timestamp);
				vo.setEvent(WorkflowEventUtil.getEventXmlStr(xmlEvent));

				EventWatchFacade watchFacade = new EventWatchFacade();
				watchFacade.saveConsumedEvent(vo);
			}
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}

	public static EventExecutorManager getExectorManager() {
		return new EventExecutorManager();
	}

	/**
	 * Only null falls back to the default; an empty string is passed on as a class name.
	 */
	private String resolveExecutorName(WorkflowEvent event) {
		String executorName = event.getExecutorInfo();
		if (executorName == null) {
			executorName = defaultExecutorName;
		}
		return executorName;
	}

	private String normalizeExecutorName(String executorName) {
		return executorName;
	}

	private IEventExecutor createExecutor(String executorName) {
		try {
			return (IEventExecutor) ClassCache.getInstance().getClass(
					executorName).newInstance();
		} catch (InstantiationException e) {
			WorkflowLog
					.error("事件执行器在获取一个执行器实例时出错，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} catch (IllegalAccessException e) {
			WorkflowLog
					.error("事件执行器在获取一个执行器实例时出错，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} catch (ClassNotFoundException e) {
			WorkflowLog
					.error("事件执行器在获取一个执行器实例时出错，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		}

		return null;
	}
}
