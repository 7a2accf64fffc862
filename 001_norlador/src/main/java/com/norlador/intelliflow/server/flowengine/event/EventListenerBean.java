/*
 * Message-driven bean that reads incoming JMS messages and hands each WorkflowEvent payload to the
 * manager from EventExecutorManager.getExectorManager(). A message that is not an ObjectMessage,
 * or whose object is not a WorkflowEvent, is dropped without a log entry. A JMSException while
 * reading the object is logged and that message is dropped. The container lifecycle methods do
 * nothing.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.server.flowengine.event.executor.EventExecutorManager;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * 消息驱动Bean类，用于接收产生事件的调用，处理匹配的事件监控流程
 */

public class EventListenerBean implements MessageDrivenBean,
		MessageListener {

	
	/**
	 * MessageDrivenBean is Serializable through EnterpriseBean, so a fixed id keeps serialized
	 * forms compatible.
	 */
	private static final long serialVersionUID = -883915632442490559L;

	// 设置消息驱动Bean上下文
	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext)
			throws EJBException {
	}

	// 创建消息驱动Bean
	public void ejbCreate() {
	}

	// 移除消息驱动Bean
	public void ejbRemove() {
	}
	
	// 处理接收到的消息对象
	public void onMessage(Message message) {
		// Filtering here lets processMessage cast to ObjectMessage without a ClassCastException.
		if (!(message instanceof ObjectMessage))
			return;

		processMessage(message);
	}
	
	// 处理接收到的消息
	private void processMessage(Object param) {
		WorkflowEvent event = null;
		try {
			Serializable obj = ((ObjectMessage) param).getObject();

			if (!(obj instanceof WorkflowEvent)) // 如果参数对象不是WorkflowEvent对象
				return;

			event = (WorkflowEvent) obj;
		} catch (JMSException jmsE) {
			WorkflowLog.error("Error when the EventListenerBean handles an event, exception info: "
							+ ExceptionMsgUtil.getStacktrace(jmsE));
			return;
		}
		
		// Reached only with a non-null event, because both failure paths above return first.
		EventExecutorManager manger = EventExecutorManager.getExectorManager();
		
		manger.processEvent(event);
	}

}
