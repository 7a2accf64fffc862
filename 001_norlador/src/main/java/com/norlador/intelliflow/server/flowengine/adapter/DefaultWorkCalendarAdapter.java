package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.adapter.IWorkCalendarAdapter;
import com.norlador.intelliflow.server.flowengine.calendar.CalendarMan;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * <p>
 * Title: 默认的工作日历管理适配器
 * </p>
 * 
 * <p>
 * Description: 默认的工作日历操作适配器
 * </p>
 */
public class DefaultWorkCalendarAdapter implements IWorkCalendarAdapter {

		/**
		 * 按照给定组织机构本地时间获取真实时间
		 * 
		 * @param strOrgId
		 *            组织机构ID
		 * @param calendarTime
		 *            给定的时间
		 * @param strCalendarType
		 *            日历类型
		 * @return 将给定时间值转化为实际时间值.
		 */
		public long getRealTime(String strOrgId, long calendarTime,String strCalendarType) throws WorkflowException {
			// Each call makes a new CalendarMan. It first maps the organisation ID to a calendar
			// ID, then asks that calendar.
			CalendarMan manCalendar = new CalendarMan();

			return manCalendar.getRealTimeByCalendarId(manCalendar
					.getCalendarIdByOrgId(strOrgId), calendarTime,
					strCalendarType);
		}

		/**
		 * 获取组织结构的每日工作时间.
		 * 
		 * @param strOrgId
		 *            指定组织机构ID
		 * @return 每日工作小时数.
		 */
		public double getDayWorkHours(String strOrgId) throws WorkflowException {

			CalendarMan manCalendar = new CalendarMan();
			return manCalendar.getDayWorkHours(manCalendar
					.getCalendarIdByOrgId(strOrgId));
		}

		/**
		 * 判断给定时间,组织机构是否工作时间
		 * 
		 * @param strOrgId
		 *            指定组织机构代码
		 * @param calendarTime
		 *            给定的时间
		 * @return 日历管理器给出的工作时间判断结果
		 */
		public int isWorkTime(String strOrgId, long calendarTime) throws WorkflowException {
		
			CalendarMan manCalendar = new CalendarMan();
			// The int result is handed back from CalendarMan unchanged.
			return manCalendar.isWorkTime(manCalendar
					.getCalendarIdByOrgId(strOrgId), calendarTime);
		}

}
