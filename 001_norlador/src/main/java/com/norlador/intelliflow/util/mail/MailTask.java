/*
 * A timer adapter whose invoke only writes a debug log line and does no mail work.
 */
package com.norlador.intelliflow.util.mail;

import com.norlador.intelliflow.adapter.AbstractTimerAdapter;
import com.norlador.intelliflow.util.log.WorkflowLog;

public class MailTask  extends AbstractTimerAdapter{

	@Override
	public void invoke() {
		WorkflowLog.debug("MailTask:invokedddd");
	}

}
