/*
 * Answers work-calendar questions through an adapter class named in configuration, creating a new
 * instance for each call. The duration helpers ask the adapter for the work hours in one day and
 * use that figure to fold any day part of a duration into hours. They then parse the result,
 * either subtract two durations or take a share of one, and format a time-only duration.
 */
package com.norlador.intelliflow.server.flowengine.util;

import com.norlador.intelliflow.adapter.IWorkCalendarAdapter;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.xml.Duration;

import java.text.ParseException;

public class WorkCalendarUtil {

	public static long getRealTime(String calendarId,long baseTime,String calendarType) throws WorkflowException
	{
		//这里调用工作日历适配器来获取
		IWorkCalendarAdapter adapter=getWorkCalendarAdapter();
		return adapter.getRealTime(calendarId,baseTime,calendarType);
	}
	
	/**
	 * 按配置参数WorkCalendarAdapter实例化工作日历适配器，未配置时使用默认适配器
	 */
	private static IWorkCalendarAdapter getWorkCalendarAdapter() throws WorkflowException
	{
		IWorkCalendarAdapter adapter=null;
		try
		{
			// Only a null value selects the default adapter class.
			String className=ConfigInfo.getConfigParameterValue("WorkCalendarAdapter");
			if(className==null)
				className="com.norlador.intelliflow.server.flowengine.adapter.DefaultWorkCalendarAdapter";
			Class adaptercls=ClassCache.getInstance().getClass(className);
			// A class that does not implement IWorkCalendarAdapter fails at the cast below with
			// ClassCastException, which these catches do not take.
			Object obj=adaptercls.newInstance();
			adapter=(IWorkCalendarAdapter) obj;
			return adapter;
		}catch(ClassNotFoundException e)
		{
			throw new WorkflowException("Get WorkCalendarAdapter exception!"+ExceptionMsgUtil.getStacktrace(e));
		}catch(InstantiationException e)
		{
			throw new WorkflowException("Get WorkCalendarAdapter exception!"+ExceptionMsgUtil.getStacktrace(e));
		}catch(IllegalAccessException e)
		{
			throw new WorkflowException("Get WorkCalendarAdapter exception!"+ExceptionMsgUtil.getStacktrace(e));
		}
	}

	/**
	 * 将两个时长按工作日历折算为工作小时后相减，返回差值时长
	 */
    public static String getPassedDuration(String calendarId,String duration1,String duration2) throws WorkflowException
    {
        //调用日历接口获取天的小时数
    	IWorkCalendarAdapter calendar=getWorkCalendarAdapter();
    	double hours=calendar.getDayWorkHours(calendarId);
    	
        //将时长全部转换成小时值，然后相减
        String duration1Hours=convertToWorkHoursDuration(hours,duration1);
        String duration2Hours=convertToWorkHoursDuration(hours,duration2);
        //转化为纯小时时长
        try{
        	Duration d1=Duration.parseDuration(duration1Hours);
        	Duration d2=Duration.parseDuration(duration2Hours);
        	// Example at 8 hours a day: 1 day 2 hours becomes 10 hours and 3 hours stays 3, giving
        	// 7 hours. If duration2 is the longer one, the value is negative before formatting.
        	long duration=d1.toLong()-d2.toLong();
        	
        	return Duration.convertDurationJustTimePart(duration);
        }catch(ParseException e)
        {
        	throw new WorkflowException(e);
        }
        
    }
    
    public static String getPassedDurationByPercent(String calendarId,String duration1,int percent) throws WorkflowException
    {
        //调用日历接口获取天的小时数
    	IWorkCalendarAdapter calendar=getWorkCalendarAdapter();
    	double hours=calendar.getDayWorkHours(calendarId);
    	
    	String duration1Hours=convertToWorkHoursDuration(hours,duration1);
        //转化为纯小时时长
        try{
        	Duration d1=Duration.parseDuration(duration1Hours);
        	long duration=d1.toLong();
        	
        	// Keeps the share not yet used: 10 hours at percent 30 gives 10*70/100 = 7 hours.
        	// Percent 0 returns the whole duration and 100 returns zero. The multiplication comes
        	// before the division, and the division truncates.
        	long pdur=duration*(100-percent)/100;        	
        	return Duration.convertDurationJustTimePart(pdur);
        }catch(ParseException e)
        {
        	throw new WorkflowException(e);
        }
    }
    /**
     * 将时间段全部转换为工作小时数纯时间形式
     */
    public static String convertToWorkHoursDuration(double hours,String duration) throws WorkflowException
    {
    	String retDur="";
    	try
    	{
    		Duration dur=Duration.parseDuration(duration);    		
    		short day=dur.getDay();
    		// Days are cleared so they are not counted a second time once folded into hours.
    		dur.setDay((short)0);    		
    		// 2 days 3 hours at 8 hours per day gives 0 days 19 hours; a fraction of an hour is
    		// added as minutes: 1 day at 7.5 hours gives 7 hours 30 minutes.
    		double workHours=hours*day+dur.getHour();
    		// The cast keeps only whole hours, and the next line turns the fraction into minutes.
    		dur.setHour((short)workHours);
    		// Minutes are not carried into hours here, so 45 existing minutes plus a 30-minute
    		// fraction are stored as 75.
    		dur.setMinute((short)(dur.getMinute()+Math.round((workHours-(short)workHours)*60)));
    		return dur.toString();
    	}catch(ParseException e)
    	{
    		throw new WorkflowException(e);
    	}        
    }
}
