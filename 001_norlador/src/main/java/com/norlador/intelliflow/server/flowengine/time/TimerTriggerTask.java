/*
 * Fires one timer on a worker thread. In EJB mode it creates a remote TimerMan through the cached
 * home and calls timerTrigger; otherwise it uses the Spring bean named timerService if the context
 * defines it, and does nothing if not. Any Throwable is logged, so run always returns normally.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

class TimerTriggerTask implements Runnable {
	public TimerTriggerTask(TimerInfoVO timerInfo){
		// A null argument leaves timerInfo null, which is then passed to timerTrigger.
		if(timerInfo != null)
			this.timerInfo = timerInfo;
	}
	public synchronized void run(){
		try{
		TimerManLocal timeMan1 = null;
		if(Engine.isEJB) {
			TimerManHome timerBeanHome = TimerManUtil.getHome();
			TimerMan timeMan2 = timerBeanHome.create();			
			timeMan2.timerTrigger(timerInfo);
		}else {
			String serviceName = "timerService";
			if(ContextUtil.getApplicationContext().containsBean(serviceName)) {
				com.norlador.intelliflow.server.springclient.TimerMan timerMan = (com.norlador.intelliflow.server.springclient.TimerMan)ContextUtil.getBean(serviceName);
				timerMan.timerTrigger(timerInfo);
			}
		}
		}catch(Throwable e){
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}
	private TimerInfoVO timerInfo = null;
}
