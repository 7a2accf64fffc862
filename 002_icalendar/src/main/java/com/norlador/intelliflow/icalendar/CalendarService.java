/*
 * Turns a business calendar, unmarshalled from XML by Castor into an ICalendar, into time
 * arithmetic. It computes deadlines from a start time plus a duration, counts working minutes,
 * milliseconds and days between two moments, and tells whether a moment is work time. Per-day work
 * is handed to CalcDeadLine: the counting methods build one instance for each day they visit,
 * combine the getFirstTotal values, and handle month and year rollover themselves. The String
 * overloads parse the XML first with getCaleByStr, which yields null on a parse error. isWorkTime
 * and inWorkSpan overwrite the curTime, normalCalendar and normalTimeSpans fields on each call, so
 * these fields hold whatever the last call left in them.
 */
package com.norlador.intelliflow.icalendar;

import com.norlador.intelliflow.icalendar.algorithm.CalcDeadLine;
import com.norlador.intelliflow.util.xml.Duration;
import com.norlador.intelliflow.icalendar.xml.ICalendar;
import com.norlador.intelliflow.icalendar.xml.NormalCalendar;
import com.norlador.intelliflow.icalendar.xml.TimeSpan;
import com.norlador.intelliflow.icalendar.xml.TimeSpanListItem;
import com.norlador.intelliflow.icalendar.xml.WorkTimeItem;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class CalendarService {
	private NormalCalendar normalCalendar;
	private TimeSpanListItem[] normalTimeSpans;
	private Calendar curTime;

	/**
	 * Return codes of isWorkTime: 0 is work time, -1 is a holiday or weekend date, and -2 is a
	 * working date outside every work span.
	 */
	private static final int WORK_TIME = 0;
	private static final int HOLIDAY_TIME = -1;
	private static final int NOT_WORK_TIME = -2;

	/**
	 * Wraps the millisecond count in a Duration so that every public overload ends in the private
	 * Duration version.
	 */
	public long getRealTime(ICalendar cal, long currenttime, long duration) throws CalendarException {
		Duration dur = new Duration(duration);
		return getRealTime(cal, currenttime, dur);
	}
	
	public long getRealTime(String calendarStr, long currenttime, long duration) throws CalendarException {
		return getRealTime(getCaleByStr(calendarStr), currenttime, duration);
	}	

	/**
	 * A string that Duration.parseDuration rejects surfaces as a CalendarException wrapping the
	 * ParseException.
	 */
	public long getRealTime(ICalendar cal, long currenttime, String duration) throws CalendarException {
		Duration d = null;
		try {
			d = Duration.parseDuration(duration);
		} catch (ParseException pe) {
			throw new CalendarException(pe);
		}
		return getRealTime(cal, currenttime, d);
	}	
	
	public long getRealTime(String calendarStr, long currenttime, String duration) throws CalendarException {
		return getRealTime(getCaleByStr(calendarStr), currenttime, duration);
	}
	
	/**
	 * Hands the duration as its string form to CalcDeadLine, which computes the end from the start
	 * calendar; the result is that end in epoch milliseconds.
	 */
	private long getRealTime(ICalendar cal, long currenttime, Duration duration) {

		String durStr = duration.toString();

		Calendar startTime = toCalendar(currenttime);

		CalcDeadLine et = new CalcDeadLine(cal, startTime, durStr);
		Calendar finTime = et.getEndTime();

		return finTime.getTimeInMillis();
	}

	/**
	 * Same computation as getRealTime, but returns the end minus the start, i.e. the wall-clock
	 * milliseconds the working duration spans.
	 */
	private long getRealDuration(ICalendar cal, long currenttime, Duration duration) {

		long durtime = 0;
		String durStr = duration.toString();

		Calendar startTime = toCalendar(currenttime);

		CalcDeadLine et = new CalcDeadLine(cal, startTime, durStr);
		Calendar finTime = et.getEndTime();

		long finishtime = finTime.getTimeInMillis();
		durtime = finishtime - currenttime;
		return durtime;
	}	
	
	/**
	 * Both strings use the duration format, and their year, month, day, hour and minute fields
	 * name a date-time, e.g. "P2008Y5M1DT5H17M" is 1 May 2008 at 05:17. Months are 1-based and
	 * shifted to Calendar's 0-based months. A parse failure becomes IllegalArgumentException
	 * rather than CalendarException.
	 */
	public long countWorkMinutes(ICalendar cal, String startTime, String endTime) {
		long count = 0;
		Duration startDuration = null;
		Duration endDuration = null;
		try {
			startDuration = Duration.parseDuration(startTime);
			endDuration = Duration.parseDuration(endTime);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}

		int startYear = startDuration.getYear();
		int startMonth = startDuration.getMonth();
		int startDay = startDuration.getDay();
		int startHour = startDuration.getHour();
		int startMinute = startDuration.getMinute();

		int endYear = endDuration.getYear();
		int endMonth = endDuration.getMonth();
		int endDay = endDuration.getDay();
		int endHour = endDuration.getHour();
		int endMinute = endDuration.getMinute();

		// Only the date fields are set here; seconds and milliseconds stay those of the moment the
		// calendar was created.
		Calendar startC = new GregorianCalendar();
		startC.set(Calendar.DATE, startDay);
		startC.set(Calendar.MONTH, startMonth - 1);
		startC.set(Calendar.YEAR, startYear);

		Calendar endC = new GregorianCalendar();
		endC.set(Calendar.DATE, endDay);
		endC.set(Calendar.MONTH, endMonth - 1);
		endC.set(Calendar.YEAR, endYear);

		// Same-day case: the count is getFirstTotal at the start time minus getFirstTotal at the
		// end time, with no day walk.
		if (startYear == endYear && startMonth == endMonth && startDay == endDay) {
			startC.set(Calendar.HOUR_OF_DAY, startHour);
			startC.set(Calendar.MINUTE, startMinute);
			endC.set(Calendar.HOUR_OF_DAY, endHour);
			endC.set(Calendar.MINUTE, endMinute);

			CalcDeadLine et = new CalcDeadLine(cal, startC, "P1DT0M");
			CalcDeadLine et2 = new CalcDeadLine(cal, endC, "P1DT0M");
			int startCount = et.getFirstTotal();
			int endCount = et2.getFirstTotal();
			count = (long) (startCount - endCount);
			return count;
		}

		startC.set(Calendar.HOUR_OF_DAY, startHour);
		startC.set(Calendar.MINUTE, startMinute);
		endC.set(Calendar.HOUR_OF_DAY, endHour);
		endC.set(Calendar.MINUTE, endMinute);
		// Each pass before the last adds getFirstTotal for startC (the start time on the first
		// day, midnight afterwards) and moves one day on. The pass where startC equals endC
		// handles the end date and breaks. E.g. 1 May 05:17 to 8 May 15:17 adds 1 May from 05:17,
		// 2 to 7 May from midnight, then the 8 May difference.
		while (startC.before(endC) || startC.equals(endC)) {
			int eYear = endC.get(Calendar.YEAR);
			int eMonth = endC.get(Calendar.MONTH);
			int eDay = endC.get(Calendar.DATE);
			CalcDeadLine et2 = null;
			if (!startC.equals(endC)) {
				et2 = new CalcDeadLine(cal, startC, "P1DT0M");
				count += et2.getFirstTotal();

				startDay = startDay + 1;

				// getDaysOfMonth takes the 1-based month. E.g. startDay 31 in May becomes 32 > 31,
				// so the walk moves to 1 June; after December it moves to January of the next
				// year.
				if (startDay > et2.getDaysOfMonth(startYear, startMonth)) {
					startMonth = startMonth + 1;
					startDay = 1;
					if (startMonth > 12) {
						startMonth = 1;
						startYear = startYear + 1;
					}
				}

				// On reaching the end date, startC becomes the very same object as endC, so the
				// next pass takes the last-day branch through equals.
				if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
					startC = endC;
				} else {
					startC.set(Calendar.DATE, startDay);
					startC.set(Calendar.MONTH, startMonth - 1);
					startC.set(Calendar.YEAR, startYear);
					startC.set(Calendar.HOUR_OF_DAY, 0);
					startC.set(Calendar.MINUTE, 0);
				}
			} else {
				// last day: only the minutes from midnight up to the end time
				Calendar tempC = new GregorianCalendar();
				tempC.set(Calendar.DATE, eDay);
				tempC.set(Calendar.MONTH, eMonth);
				tempC.set(Calendar.YEAR, eYear);
				tempC.set(Calendar.HOUR_OF_DAY, 0);
				tempC.set(Calendar.MINUTE, 0);
				CalcDeadLine et3 = new CalcDeadLine(cal, tempC, "P1DT0M");
				et2 = new CalcDeadLine(cal, startC, "P1DT0M");
				// For an end time of 15:17 this adds getFirstTotal at 00:00 of the end date minus
				// getFirstTotal at 15:17.
				count += (et3.getFirstTotal() - et2.getFirstTotal());
				break;
			}
		}
		return count;
	}

	/**
	 * Same algorithm as countWorkMinutes, but it takes Calendar objects, turns their 0-based MONTH
	 * into 1-based months for the rollover arithmetic, and returns milliseconds: minutes × 60 ×
	 * 1000, so 90 minutes gives 5,400,000.
	 */
	public long countWorkTime(ICalendar cal, Calendar startCalendar, Calendar endCalendar) {
		long count = 0;

		int startYear = startCalendar.get(Calendar.YEAR);
		int startMonth = startCalendar.get(Calendar.MONTH) + 1;
		int startDay = startCalendar.get(Calendar.DATE);
		int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
		int startMinute = startCalendar.get(Calendar.MINUTE);

		int endYear = endCalendar.get(Calendar.YEAR);
		int endMonth = endCalendar.get(Calendar.MONTH) + 1;
		int endDay = endCalendar.get(Calendar.DATE);
		int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
		int endMinute = endCalendar.get(Calendar.MINUTE);

		Calendar startC = new GregorianCalendar();
		startC.set(Calendar.DATE, startDay);
		startC.set(Calendar.MONTH, startMonth - 1);
		startC.set(Calendar.YEAR, startYear);

		Calendar endC = new GregorianCalendar();
		endC.set(Calendar.DATE, endDay);
		endC.set(Calendar.MONTH, endMonth - 1);
		endC.set(Calendar.YEAR, endYear);

		if (startYear == endYear && startMonth == endMonth && startDay == endDay) {
			startC.set(Calendar.HOUR_OF_DAY, startHour);
			startC.set(Calendar.MINUTE, startMinute);
			endC.set(Calendar.HOUR_OF_DAY, endHour);
			endC.set(Calendar.MINUTE, endMinute);

			CalcDeadLine et = new CalcDeadLine(cal, startC, "P1DT0M");
			CalcDeadLine et2 = new CalcDeadLine(cal, endC, "P1DT0M");
			int startCount = et.getFirstTotal();
			int endCount = et2.getFirstTotal();
			count = (long) (startCount - endCount);
			return count * 60 * 1000;
		}

		startC.set(Calendar.HOUR_OF_DAY, startHour);
		startC.set(Calendar.MINUTE, startMinute);
		endC.set(Calendar.HOUR_OF_DAY, endHour);
		endC.set(Calendar.MINUTE, endMinute);
		while (startC.before(endC) || startC.equals(endC)) {
			int eYear = endC.get(Calendar.YEAR);
			int eMonth = endC.get(Calendar.MONTH);
			int eDay = endC.get(Calendar.DATE);
			CalcDeadLine et2 = null;
			if (!startC.equals(endC)) {
				et2 = new CalcDeadLine(cal, startC, "P1DT0M");
				count += et2.getFirstTotal();

				startDay = startDay + 1;

				if (startDay > et2.getDaysOfMonth(startYear, startMonth)) {
					startMonth = startMonth + 1;
					startDay = 1;
					if (startMonth > 12) {
						startMonth = 1;
						startYear = startYear + 1;
					}
				}

				if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
					startC = endC;
				} else {
					startC.set(Calendar.DATE, startDay);
					startC.set(Calendar.MONTH, startMonth - 1);
					startC.set(Calendar.YEAR, startYear);
					startC.set(Calendar.HOUR_OF_DAY, 0);
					startC.set(Calendar.MINUTE, 0);
				}
			} else {
				Calendar tempC = new GregorianCalendar();
				tempC.set(Calendar.DATE, eDay);
				tempC.set(Calendar.MONTH, eMonth);
				tempC.set(Calendar.YEAR, eYear);
				tempC.set(Calendar.HOUR_OF_DAY, 0);
				tempC.set(Calendar.MINUTE, 0);
				CalcDeadLine et3 = new CalcDeadLine(cal, tempC, "P1DT0M");
				et2 = new CalcDeadLine(cal, startC, "P1DT0M");
				count += (et3.getFirstTotal() - et2.getFirstTotal());
				break;
			}
		}
		return count * 60 * 1000;
	}	
	
	public int isWorkTime(String calendarStr, long currenttime) throws CalendarException {
		return isWorkTime(getCaleByStr(calendarStr), currenttime);		
	}
	
	/**
	 * Holiday and weekend dates take precedence over the time of day; otherwise inWorkSpan decides
	 * between -2 and 0. The month passed to isHoliday and isWeekend is 1-based.
	 */
	public int isWorkTime(ICalendar cal, long currenttime) throws CalendarException {
		curTime = toCalendar(currenttime);
		int curYear = curTime.get(Calendar.YEAR);
		int curMon = curTime.get(Calendar.MONTH) + 1;
		int curDay = curTime.get(Calendar.DATE);

		// The zero duration matters little here, since this instance is only used for the holiday
		// and weekend lookups.
		CalcDeadLine et = new CalcDeadLine(cal, curTime, "P0DT0M");

		if (et.isHoliday(curYear, curMon, curDay) || et.isWeekend(curYear, curMon, curDay)) {
			return HOLIDAY_TIME;
		}
		if (!inWorkSpan(cal, toCalendar(currenttime))) {
			return NOT_WORK_TIME;
		}
		return WORK_TIME;
	}
	
	public int countWorkDay(String calendarStr, String startTime, String endTime) throws CalendarException {
		return countWorkDay(getCaleByStr(calendarStr), startTime, endTime);
	}
	
	/**
	 * Counts the dates from start to end, both included, that are neither a holiday nor a weekend;
	 * only the year, month and day of the parsed strings matter. Equal dates yield 0 or 1, and an
	 * end before the start yields 0.
	 */
	public int countWorkDay(ICalendar cal, String startTime, String endTime) throws CalendarException {
		int count = 0;
		Duration startDuration = null;
		Duration endDuration = null;
		try {
			startDuration = Duration.parseDuration(startTime);
			endDuration = Duration.parseDuration(endTime);
		} catch (ParseException e) {
			throw new CalendarException(e);
		}

		int startYear = startDuration.getYear();
		int startMonth = startDuration.getMonth();
		int startDay = startDuration.getDay();
		int endYear = endDuration.getYear();
		int endMonth = endDuration.getMonth();
		int endDay = endDuration.getDay();
		Calendar startC = new GregorianCalendar();
		startC.set(Calendar.DATE, startDay);
		startC.set(Calendar.MONTH, startMonth - 1);
		startC.set(Calendar.YEAR, startYear);

		Calendar endC = new GregorianCalendar();
		endC.set(Calendar.DATE, endDay);
		endC.set(Calendar.MONTH, endMonth - 1);
		endC.set(Calendar.YEAR, endYear);

		// Built once and reused for every date; only its holiday, weekend and month-length lookups
		// are called.
		CalcDeadLine et = new CalcDeadLine(cal, toCalendar(startDuration.toLong()), "P0DT0M");
		while (startC.before(endC) || startC.equals(endC)) {
			if (!et.isHoliday(startYear, startMonth, startDay) && !et.isWeekend(startYear, startMonth, startDay))
				count++;
			startDay++;

			if (startDay > et.getDaysOfMonth(startYear, startMonth)) {
				startMonth = startMonth + 1;
				startDay = 1;
				if (startMonth > 12) {
					startMonth = 1;
					startYear = startYear + 1;
				}
			}
			startC.set(Calendar.DATE, startDay);
			startC.set(Calendar.MONTH, startMonth - 1);
			startC.set(Calendar.YEAR, startYear);
		}
		return count;
	}

	/**
	 * Sums the lengths in minutes of the normal work-day spans; special workdays are not
	 * consulted.
	 */
	public int getDayWorkTimeMinutes(ICalendar calendar) {
		WorkTimeItem[] workTimeItemArray = calendar.getTimezone().getNormalCalendar().getWorkDays().getWorkTime().getWorkTimeItem();
		int totalMinutes = 0;

		for (int i = 0; i < workTimeItemArray.length; i++) {
			TimeSpan timeSpan = workTimeItemArray[i].getTimeSpan();
			totalMinutes += getSpanMinutes(timeSpan);
		}
		return totalMinutes;
	}

	/**
	 * E.g. 450 minutes gives 7 whole hours plus 30/60, i.e. 7.5.
	 */
	public double getDayWorkHours(ICalendar calendar) {
		double workHours = 0;
		int minutes = getDayWorkTimeMinutes(calendar);
		int hours = minutes / 60;
		workHours = hours + (minutes % 60 / 60d);
		return workHours;
	}

	/**
	 * E.g. 08:30 to 12:00 gives (0 − 30) + (12 − 8) × 60 = 210; a to-time earlier than the
	 * from-time yields a negative count.
	 */
	private int getSpanMinutes(TimeSpan span) {
		int totalMinutes = 0;
		int fromHour = span.getFromTime().getHour();
		int fromMin = span.getFromTime().getMinute();
		int toHour = span.getToTime().getHour();
		int toMin = span.getToTime().getMinute();
		totalMinutes = toMin - fromMin + (toHour - fromHour) * 60;
		return totalMinutes;
	}


	/**
	 * Uses the default time zone and locale, as does every GregorianCalendar built in this class.
	 */
	private Calendar toCalendar(long time) {
		Calendar now = new GregorianCalendar();
		now.setTimeInMillis(time);
		return now;
	}

	// true if the time lies within (or exactly on a boundary of) one of the day's work spans
	private boolean inWorkSpan(ICalendar workCalendar, Calendar curTime) {
		// normalTimeSpans is rebuilt from the normal work-day items on each call. Any exception
		// while reading them leaves an empty array, so the result is false unless a special
		// workday list applies.
		boolean in = false;

		int year = curTime.get(Calendar.YEAR);
		int month = curTime.get(Calendar.MONTH);
		int day = curTime.get(Calendar.DATE);

		TimeSpanListItem[] spanList = null;

		CalcDeadLine now = new CalcDeadLine(workCalendar, curTime, "P1DT30M");

		try {
			normalCalendar = workCalendar.getTimezone().getNormalCalendar();

			WorkTimeItem[] workTimeItem = normalCalendar.getWorkDays().getWorkTime().getWorkTimeItem();
			normalTimeSpans = new TimeSpanListItem[workTimeItem.length];

			for (int i = 0; i < workTimeItem.length; i++) {
				normalTimeSpans[i] = new TimeSpanListItem();
				normalTimeSpans[i].setTimeSpan(workTimeItem[i].getTimeSpan());
			}
		} catch (Exception e) {
			e.printStackTrace();
			normalTimeSpans = new TimeSpanListItem[0];
		}

		// When CalcDeadLine holds a special workday list, its spans for this date replace the
		// normal ones; the month passed here is Calendar's 0-based MONTH.
		if (now.specialWorkdayList != null) {
			spanList = now.getSpecialWorkday(year, month, day);
		} else {
			spanList = normalTimeSpans;
		}

		for (int i = 0; i < spanList.length; i++) {
			TimeSpan span = spanList[i].getTimeSpan();
			int fromHour = span.getFromTime().getHour();
			int fromMin = span.getFromTime().getMinute();

			Calendar fromTime = new GregorianCalendar();
			fromTime.set(curTime.get(Calendar.YEAR), curTime.get(Calendar.MONTH), curTime.get(Calendar.DATE));
			fromTime.set(Calendar.HOUR_OF_DAY, fromHour);
			fromTime.set(Calendar.MINUTE, fromMin);
			fromTime.set(Calendar.SECOND, 0);

			int toHour = span.getToTime().getHour();
			int toMin = span.getToTime().getMinute();
			Calendar toTime = new GregorianCalendar();
			toTime.set(curTime.get(Calendar.YEAR), curTime.get(Calendar.MONTH), curTime.get(Calendar.DATE));
			toTime.set(Calendar.HOUR_OF_DAY, toHour);
			toTime.set(Calendar.MINUTE, toMin);
			toTime.set(Calendar.SECOND, 0);

			// An exact match of hour, minute and second with either edge of a span returns true at
			// once; any other time must lie strictly between the edges. E.g. for 09:00 to 12:00,
			// 12:00:00 is true and 12:00:30 is false.
			if ((curTime.get(Calendar.HOUR_OF_DAY) == fromTime.get(Calendar.HOUR_OF_DAY)) && (curTime.get(Calendar.MINUTE) == fromTime.get(Calendar.MINUTE))
					&& (curTime.get(Calendar.SECOND) == fromTime.get(Calendar.SECOND))) {
				return true;
			}
			else if ((curTime.get(Calendar.HOUR_OF_DAY) == toTime.get(Calendar.HOUR_OF_DAY))
					&& (curTime.get(Calendar.MINUTE) == toTime.get(Calendar.MINUTE))
					&& (curTime.get(Calendar.SECOND) == toTime.get(Calendar.SECOND))) {
				return true;
			} else {
				in |= curTime.after(fromTime) && curTime.before(toTime);
			}
		}
		return in;
	}

	/**
	 * Returns null, after printing the stack trace, if the file is missing or the XML fails to
	 * unmarshal or validate. The reader is closed whenever it was opened.
	 */
	public ICalendar getCalendarInc(String file) {
		ICalendar iCalendar = null;
		FileReader reader = null;
		try {
			reader = new FileReader(file);
			iCalendar = ICalendar.unmarshal(reader);
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return iCalendar;
	}

	
	/**
	 * Returns null on Castor marshal or validation errors, and the String overloads pass that null
	 * on unchanged.
	 */
	public ICalendar getCaleByStr(String xmlStr) {
		ICalendar iCalendar = null;
		try {
			iCalendar = ICalendar.unmarshal(new StringReader(xmlStr));
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		}
		return iCalendar;
	}

	/**
	 * Reads the whole file into one string in 1024-character chunks. A missing file gives an empty
	 * string, and a read error returns whatever was read before it.
	 */
	public String getCalendarStr(String file) {
		String str = "";

		FileReader fr = null;
		try {
			fr = new FileReader(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return str;
		}
		BufferedReader br = new BufferedReader(fr);
		StringBuffer scriptBuffer = new StringBuffer();
		char[] buf = new char[1024];
		int num = 0;
		try {
			while ((num = br.read(buf, 0, 1024)) != -1) {
				scriptBuffer.append(buf, 0, num);
			}
			br.close();
			fr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		str = scriptBuffer.toString();
		return str;
	}	
}
