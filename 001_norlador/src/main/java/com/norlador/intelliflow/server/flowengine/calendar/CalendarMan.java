/*
 * Answers working-calendar questions for the flow engine: it lists calendars, shifts a time by a
 * duration, counts working time between two instants, tests whether an instant is working time,
 * gives daily working hours, and finds which calendar a department uses. Each time-based method
 * first calls ProcessCacheHelper.toggleProcessCache with the calendar id, then reads the ICalendar
 * from the engine's calendar cache and hands it to a new CalendarService. When the cache holds no
 * calendar for that id, each of these methods logs a warning and returns a fallback value.
 */
package com.norlador.intelliflow.server.flowengine.calendar;

import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.icalendar.CalendarException;
import com.norlador.intelliflow.icalendar.CalendarService;
import com.norlador.intelliflow.util.xml.Duration;
import com.norlador.intelliflow.icalendar.xml.ICalendar;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.cache.ProcessCacheHelper;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.criterion.Restrictions;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 描述：工作历服务类
 * </p>
 */
public class CalendarMan {
	public CalendarMan() {

	}

	/**
	 * 根据查询条件获得工作历集合
	 * 
	 * @param cond
	 *            底层查询器
	 * @return List 工作历对象集合
	 * @throws WorkflowException
	 */
	public List searchCalendar(CriteriaImpl cond) throws WorkflowException {
		// A new facade is built on each call, so the DAO implementation is resolved again from the
		// current database type every time.
		CalendarDaoFacade cdf = new CalendarDaoFacade();
		return cdf.search(cond);
	}

	/**
	 * 根据工作历Id，从base开始加上duration按工作日的算法得到的时间
	 * 
	 * @param calendarId
	 *            工作历Id
	 * @param base
	 *            基准时间
	 * @param duration
	 *            时间长度字符串
	 * @return 从base后duration计算出的时间点
	 * @throws WorkflowException
	 */
	public long getRealTimeByCalendarId(String calendarId, long base,
			String duration) throws WorkflowException {
		long rtn = 0;
		ProcessCacheHelper.toggleProcessCache(calendarId);

		ICalendar iCalendar = Engine.getInstance().getCalendarCache().getCalendar(
				calendarId);
		if (iCalendar != null) {
			CalendarService cs = new CalendarService();
			try {
				// The working-calendar arithmetic is left wholly to CalendarService; a
				// CalendarException is logged with its stack trace and rethrown wrapped in a
				// WorkflowException.
				rtn = cs.getRealTime(iCalendar, base, duration);
			} catch (CalendarException e) {
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				throw new WorkflowException(e);
			}
		} else {
			try {
				// Without a calendar, the duration is added as continuous time, so non-working
				// periods are not skipped. An unparsable duration throws here, before the warning
				// below is logged.
				rtn = base + Duration.parseDuration(duration).toLong();
			} catch (ParseException e) {
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				throw new WorkflowException(e);
			}
			WorkflowLog.warn("根据传入的工作历编号"+calendarId+"，找不到对应的工作历信息！");
		}
		return rtn;
	}


	/**
	 * 根据工作历Id，从startTime到endTime时间间隔有效工作时间
	 * 
	 * @param calendarId
	 *            工作历Id
	 * @param startTime
	 *            起始时间
	 * @param endTime
	 *            结束时间
	 * @return 有效工作时间
	 * @throws WorkflowException
	 */
	public long countWorkTime(String calendarId, String startTime, String endTime) throws WorkflowException {
		long rtn = 0;
		ProcessCacheHelper.toggleProcessCache(calendarId);
		ICalendar iCalendar = Engine.getInstance().getCalendarCache().getCalendar(calendarId);
		// Both strings are parsed before the calendar check, so they are converted on either path.
		Date start = DatetimeUtil.toDatetime(startTime);
		Date end = DatetimeUtil.toDatetime(endTime);
		if(iCalendar != null){
			Calendar sc = new GregorianCalendar();
			Calendar ec = new GregorianCalendar();
			sc.setTime(start);
			ec.setTime(end);
			CalendarService cs = new CalendarService();
			rtn = cs.countWorkTime(iCalendar, sc, ec);
		} else {
			WorkflowLog.warn("根据传入的工作历编号"+calendarId+"，找不到对应的工作历信息！");
			// The fallback counts elapsed milliseconds with no calendar rules: 09:00 to 10:30 on
			// the same day gives 5,400,000. If end comes before start, the result is negative.
			rtn = end.getTime() - start.getTime();
		}
		return rtn;
	}	
	/**
	 * 判断当前时间是否是有效工作时间
	 * 
	 * @param calendarId
	 *            工作历Id
	 * @param currTime
	 *            当前时间
	 * @return 是否是有效工作时间
	 * @throws WorkflowException
	 */
	public int isWorkTime(String calendarId, long currTime) throws WorkflowException {
		int rtn = 0;
		ProcessCacheHelper.toggleProcessCache(calendarId);
		ICalendar iCalendar = Engine.getInstance().getCalendarCache().getCalendar(calendarId);
		if(iCalendar != null){
			CalendarService cs = new CalendarService();
			try {
				// A CalendarException is only logged and not rethrown, so the method then returns
				// 0, the same value it returns for a missing calendar.
				rtn = cs.isWorkTime(iCalendar, currTime);
			} catch (CalendarException e) {
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			}
		} else {
			WorkflowLog.warn("根据传入的工作历编号"+calendarId+"，找不到对应的工作历信息！");
			rtn = 0;
		}
		return rtn;
	}	
	/**
	 * 获得一天的有效工作时间
	 * 
	 * @param calendarId
	 *            工作历Id
	 * @return 获得一天的有效工作时间
	 * @throws WorkflowException
	 */
	public double getDayWorkHours(String calendarId) throws WorkflowException {
		// 24 is the value returned when no calendar is cached, which counts the whole day as
		// working time.
		double rtn = 24;
		ProcessCacheHelper.toggleProcessCache(calendarId);
		ICalendar iCalendar = Engine.getInstance().getCalendarCache().getCalendar(calendarId);
		if(iCalendar != null){
			CalendarService cs = new CalendarService();
			rtn = cs.getDayWorkHours(iCalendar);
		} else {
			WorkflowLog.warn("根据传入的工作历编号"+calendarId+"，找不到对应的工作历信息！");
			rtn = 24;
		}
		return rtn;
	}	
	/**
	 * 根据部门ID查找该部门对应的工作历ID
	 * 
	 * @param orgId
	 *            部门ID
	 * @return 工作历ID
	 * @throws WorkflowException
	 */
	public String getCalendarIdByOrgId(String orgId) throws WorkflowException {
		//从缓存中取工作历信息
		String calendarId = Engine.getInstance().getCalendarCache().getCalendarId(orgId);
		// On a cache miss, the calendar is looked up in storage by matching CalendarVO.UnitId to
		// orgId.
		if(calendarId == null){
			//从持久化中取
			CalendarDaoFacade cdf = new CalendarDaoFacade();
			CriteriaImpl cond = new CriteriaImpl(CalendarVO.class);
			cond.add(Restrictions.eq(CalendarVO.UnitId, orgId));
			List list = cdf.search(cond);
			// The loop returns on its first pass, so when several records match, only the first
			// one's calendar id is used.
			for (int i = 0; i < list.size(); i++) {
				CalendarVO vo = (CalendarVO) list.get(i);
				return vo.getCalendarId();
			}
			
			// This is reached only when no record matches: the org id is evicted through
			// ProcessCacheHelper and the fixed id defaultCalendar is returned.
			ProcessCacheHelper.evictProcess(orgId);
			return "defaultCalendar";//没有配置，则用默认工作历
		} else {
			return calendarId;
		}
	}
}
