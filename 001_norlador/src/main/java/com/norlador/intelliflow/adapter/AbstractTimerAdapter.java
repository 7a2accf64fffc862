/*
 * Runs the subclass's invoke() each time a java.util.Timer fires this task, and keeps one static
 * list shared by all subclasses.
 */
package com.norlador.intelliflow.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class AbstractTimerAdapter extends TimerTask{

	public AbstractTimerAdapter(){
		
	}
	
	/**任务实现**/
	public abstract void invoke();
	
	public void run() {
		invoke();
	}

	public static List schedulerMonitorMailInfoList = new ArrayList();//记录要监控的邮箱信息
}
