package com.norlador.intelliflow.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * 工作日历适配器
 *
 */
public interface  IWorkCalendarAdapter{

	/**
	 * 获取给定时间后期望的真实时间
	 * 
	 * @param calendarId 日历ID
	 * @param futrureTime 给定时间
	 * @param timeUnit 时间单位-- HH=小时
	 * @throws WorkflowException 
	 */
	public  long getRealTime(String calendarId,long futrureTime,String timeUnit) throws WorkflowException;
	
	/**
	 * 工作日时候可以正常工作时间(单位为 小时)  例如，8=8小时
	 * @param calendarId
	 * @throws WorkflowException 
	 */
	public  double getDayWorkHours(String calendarId) throws WorkflowException;
	/**是否是工作时间 1表示是  0表示不是**/
	public  int isWorkTime(String calendarId,long time) throws WorkflowException;
	
}
