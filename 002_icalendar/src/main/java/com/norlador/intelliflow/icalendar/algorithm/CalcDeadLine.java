package com.norlador.intelliflow.icalendar.algorithm;

import com.norlador.intelliflow.icalendar.xml.Holiday;
import com.norlador.intelliflow.icalendar.xml.HolidayList;
import com.norlador.intelliflow.icalendar.xml.HolidayListItem;
import com.norlador.intelliflow.icalendar.xml.ICalendar;
import com.norlador.intelliflow.icalendar.xml.NormalCalendar;
import com.norlador.intelliflow.icalendar.xml.SpecialWorkday;
import com.norlador.intelliflow.icalendar.xml.SpecialWorkdayList;
import com.norlador.intelliflow.icalendar.xml.SpecialWorkdayListItem;
import com.norlador.intelliflow.icalendar.xml.TimeSpan;
import com.norlador.intelliflow.icalendar.xml.TimeSpanListItem;
import com.norlador.intelliflow.icalendar.xml.Timezone;
import com.norlador.intelliflow.icalendar.xml.WeekendDayItem;
import com.norlador.intelliflow.icalendar.xml.WorkTimeItem;
import com.norlador.intelliflow.icalendar.xml.types.HolidayType;
import com.norlador.intelliflow.icalendar.xml.types.WeekendDayItemNameType;
import com.norlador.intelliflow.util.xml.Duration;

import com.ibm.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Work-calendar arithmetic on one calendar from one start instant.
 * <p>
 * A date is a workday when it is a special workday, or when it is neither a holiday nor a weekend
 * day. A workday is worked inside its work spans: those of the special workday when it gives its
 * own, else the normal spans of the calendar. Holidays are Gregorian or Chinese lunar dates, the
 * lunar ones converted with ICU4J's ChineseCalendar for the year asked.
 * <p>
 * The end time is computed only when asked for, and the caller's Calendar is copied, not kept, so
 * an instance is cheap to build inside day loops. Months given to isHoliday, isWeekend and
 * getDaysOfMonth are 1-based; getSpecialWorkday takes the 0-based Calendar.MONTH.
 */
public class CalcDeadLine {

	/**
	 * Offset between ICU's Chinese extended year and the Gregorian year in which that lunar year
	 * begins (lunar year 4661 begins in 2024).
	 */
	private static final int CHINESE_YEAR_OFFSET = 2637;

	/**
	 * getEndTime gives up after this many days in a row without any working time, which only a
	 * calendar without work spans or without workdays reaches.
	 */
	private static final int MAX_IDLE_DAYS = 3660;

	/**
	 * The special workdays of the calendar, or null when it has none. When it is set, callers
	 * take the spans of every date from getSpecialWorkday.
	 */
	public SpecialWorkdayList specialWorkdayList;

	private Timezone timezone;

	private Calendar startTime;

	private String duration;

	private Calendar endTime;

	public CalcDeadLine(ICalendar cal, Calendar start, String duration) {
		this.timezone = cal.getTimezone();
		this.startTime = (Calendar) start.clone();
		this.duration = duration;
		SpecialWorkdayList list = this.timezone.getSpecialWorkdayList();
		if (list != null && list.getSpecialWorkdayListItemCount() > 0) {
			this.specialWorkdayList = list;
		}
	}

	/**
	 * The start plus the duration, counted only inside the work spans of workdays. Outside a span
	 * the count begins at the next span start; a duration used up exactly at a span end gives that
	 * end. A day (D) is one working day, i.e. the minutes of the normal spans; years and months move
	 * the start on the Gregorian calendar first. A negative duration is applied on the wall clock.
	 */
	public Calendar getEndTime() {
		if (this.endTime == null) {
			this.endTime = calcEndTime();
		}
		return (Calendar) this.endTime.clone();
	}

	/**
	 * Working minutes on the start date, from the start time (hour and minute) to the end of that
	 * day; 0 when the date is no workday.
	 */
	public int getFirstTotal() {
		int year = this.startTime.get(Calendar.YEAR);
		int month = this.startTime.get(Calendar.MONTH) + 1;
		int day = this.startTime.get(Calendar.DATE);
		int startMinute = this.startTime.get(Calendar.HOUR_OF_DAY) * 60 + this.startTime.get(Calendar.MINUTE);

		TimeSpan[] spans = getWorkSpans(year, month, day);
		int total = 0;
		for (int i = 0; i < spans.length; i++) {
			int from = toMinutes(spans[i].getFromTime());
			int to = toMinutes(spans[i].getToTime());
			int begin = Math.max(from, startMinute);
			if (to > begin) {
				total += to - begin;
			}
		}
		return total;
	}

	/**
	 * True when the date falls on a holiday of the calendar and is not a special workday.
	 */
	public boolean isHoliday(int year, int month, int day) {
		if (findSpecialWorkday(year, month, day) != null) {
			return false;
		}
		HolidayList holidayList = this.timezone.getHolidayList();
		if (holidayList == null) {
			return false;
		}
		HolidayListItem[] items = holidayList.getHolidayListItem();
		for (int i = 0; i < items.length; i++) {
			Holiday holiday = items[i].getHoliday();
			if (holiday == null) {
				continue;
			}
			if (HolidayType.LUNAR_HOLIDAY.equals(holiday.getType())) {
				if (isLunarHoliday(holiday, year, month, day)) {
					return true;
				}
			} else if (isGregorianHoliday(holiday, year, month, day)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the date falls on a weekend day of the normal week and is not a special workday.
	 */
	public boolean isWeekend(int year, int month, int day) {
		if (findSpecialWorkday(year, month, day) != null) {
			return false;
		}
		NormalCalendar normal = this.timezone.getNormalCalendar();
		if (normal == null || normal.getWeekendDay() == null) {
			return false;
		}
		int dayOfWeek = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);
		WeekendDayItem[] items = normal.getWeekendDay().getWeekendDayItem();
		for (int i = 0; i < items.length; i++) {
			WeekendDayItemNameType name = items[i].getName();
			if (name != null && toDayOfWeek(name) == dayOfWeek) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Length of a Gregorian month (1-based), with leap years.
	 */
	public int getDaysOfMonth(int year, int month) {
		switch (month) {
		case 2:
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * The work spans of a date, the month given 0-based as Calendar.MONTH: those of the special
	 * workday on that date when it has its own, else the normal spans. Never null.
	 */
	public TimeSpanListItem[] getSpecialWorkday(int year, int month, int day) {
		SpecialWorkday special = findSpecialWorkday(year, month + 1, day);
		if (special != null && special.getTimeSpanList() != null
				&& special.getTimeSpanList().getTimeSpanListItemCount() > 0) {
			return special.getTimeSpanList().getTimeSpanListItem();
		}
		TimeSpan[] normal = getNormalSpans();
		TimeSpanListItem[] items = new TimeSpanListItem[normal.length];
		for (int i = 0; i < normal.length; i++) {
			items[i] = new TimeSpanListItem();
			items[i].setTimeSpan(normal[i]);
		}
		return items;
	}

	private Calendar calcEndTime() {
		Duration dur;
		try {
			dur = Duration.parseDuration(this.duration);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid duration " + this.duration + ": " + e.getMessage());
		}
		Calendar cur = (Calendar) this.startTime.clone();
		if (dur == null) {
			return cur;
		}
		if (dur.isNegative()) {
			cur.setTimeInMillis(dur.patchFrom(cur.getTimeInMillis()));
			return cur;
		}
		cur.add(Calendar.YEAR, dur.getYear());
		cur.add(Calendar.MONTH, dur.getMonth());

		long remaining = ((long) dur.getDay() * getNormalDayMinutes() + dur.getHour() * 60L + dur.getMinute()) * 60000L
				+ dur.getSeconds() * 1000L;
		if (remaining <= 0) {
			return cur;
		}

		int idleDays = 0;
		while (true) {
			int year = cur.get(Calendar.YEAR);
			int month = cur.get(Calendar.MONTH) + 1;
			int day = cur.get(Calendar.DATE);
			TimeSpan[] spans = getWorkSpans(year, month, day);
			for (int i = 0; i < spans.length; i++) {
				long from = timeOfDay(cur, spans[i].getFromTime());
				long to = timeOfDay(cur, spans[i].getToTime());
				long now = cur.getTimeInMillis();
				if (now >= to) {
					continue;
				}
				long begin = Math.max(now, from);
				long available = to - begin;
				if (remaining <= available) {
					cur.setTimeInMillis(begin + remaining);
					return cur;
				}
				remaining -= available;
				cur.setTimeInMillis(to);
			}
			if (spans.length == 0) {
				idleDays++;
				if (idleDays > MAX_IDLE_DAYS) {
					throw new IllegalStateException("The work calendar has no working time after " + this.startTime.getTime());
				}
			} else {
				idleDays = 0;
			}
			// on to 00:00 of the next day
			cur.set(year, month - 1, day, 0, 0, 0);
			cur.set(Calendar.MILLISECOND, 0);
			cur.add(Calendar.DATE, 1);
		}
	}

	/**
	 * The work spans of a date (1-based month) in order of their start; none on a non-workday.
	 */
	private TimeSpan[] getWorkSpans(int year, int month, int day) {
		SpecialWorkday special = findSpecialWorkday(year, month, day);
		TimeSpan[] spans;
		if (special != null) {
			TimeSpanListItem[] items = getSpecialWorkday(year, month - 1, day);
			spans = new TimeSpan[items.length];
			for (int i = 0; i < items.length; i++) {
				spans[i] = items[i].getTimeSpan();
			}
		} else if (isHoliday(year, month, day) || isWeekend(year, month, day)) {
			return new TimeSpan[0];
		} else {
			spans = getNormalSpans();
		}
		// insertion sort by start; calendars hold a few spans
		for (int i = 1; i < spans.length; i++) {
			TimeSpan span = spans[i];
			int j = i - 1;
			while (j >= 0 && toMinutes(spans[j].getFromTime()) > toMinutes(span.getFromTime())) {
				spans[j + 1] = spans[j];
				j--;
			}
			spans[j + 1] = span;
		}
		return spans;
	}

	private TimeSpan[] getNormalSpans() {
		NormalCalendar normal = this.timezone.getNormalCalendar();
		if (normal == null || normal.getWorkDays() == null || normal.getWorkDays().getWorkTime() == null) {
			return new TimeSpan[0];
		}
		WorkTimeItem[] items = normal.getWorkDays().getWorkTime().getWorkTimeItem();
		TimeSpan[] spans = new TimeSpan[items.length];
		for (int i = 0; i < items.length; i++) {
			spans[i] = items[i].getTimeSpan();
		}
		return spans;
	}

	/**
	 * Minutes of one working day: the sum of the normal spans.
	 */
	private int getNormalDayMinutes() {
		TimeSpan[] spans = getNormalSpans();
		int total = 0;
		for (int i = 0; i < spans.length; i++) {
			total += toMinutes(spans[i].getToTime()) - toMinutes(spans[i].getFromTime());
		}
		return total;
	}

	private SpecialWorkday findSpecialWorkday(int year, int month, int day) {
		if (this.specialWorkdayList == null) {
			return null;
		}
		SpecialWorkdayListItem[] items = this.specialWorkdayList.getSpecialWorkdayListItem();
		for (int i = 0; i < items.length; i++) {
			SpecialWorkday special = items[i].getSpecialWorkday();
			if (special != null && special.getYear() == year && special.getMonth() == month && special.getDay() == day) {
				return special;
			}
		}
		return null;
	}

	/**
	 * A Gregorian holiday covers its month/day (in its year, or every year) and the days-1 days
	 * after it.
	 */
	private boolean isGregorianHoliday(Holiday holiday, int year, int month, int day) {
		int days = holiday.hasDays() ? holiday.getDays() : 1;
		Calendar date = new GregorianCalendar(year, month - 1, day);
		for (int k = 0; k < days; k++) {
			if (date.get(Calendar.MONTH) + 1 == holiday.getMonth() && date.get(Calendar.DATE) == holiday.getDay()
					&& (!holiday.hasYear() || date.get(Calendar.YEAR) == holiday.getYear())) {
				return true;
			}
			date.add(Calendar.DATE, -1);
		}
		return false;
	}

	/**
	 * A lunar holiday covers its lunar month/day (not in a leap month) and the days-1 days after
	 * it; its year, when given, is the Gregorian year in which that lunar year begins.
	 */
	private boolean isLunarHoliday(Holiday holiday, int year, int month, int day) {
		int days = holiday.hasDays() ? holiday.getDays() : 1;
		// noon keeps the date clear of daylight-saving shifts
		Calendar date = new GregorianCalendar(year, month - 1, day, 12, 0, 0);
		ChineseCalendar lunar = new ChineseCalendar();
		for (int k = 0; k < days; k++) {
			lunar.setTime(new Date(date.getTimeInMillis()));
			if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0 && lunar.get(ChineseCalendar.MONTH) + 1 == holiday.getMonth()
					&& lunar.get(ChineseCalendar.DAY_OF_MONTH) == holiday.getDay()
					&& (!holiday.hasYear() || lunar.get(ChineseCalendar.EXTENDED_YEAR) - CHINESE_YEAR_OFFSET == holiday.getYear())) {
				return true;
			}
			date.add(Calendar.DATE, -1);
		}
		return false;
	}

	private static int toDayOfWeek(WeekendDayItemNameType name) {
		switch (name.getType()) {
		case WeekendDayItemNameType.MONDAY_TYPE:
			return Calendar.MONDAY;
		case WeekendDayItemNameType.TUESDAY_TYPE:
			return Calendar.TUESDAY;
		case WeekendDayItemNameType.WEDNESDAY_TYPE:
			return Calendar.WEDNESDAY;
		case WeekendDayItemNameType.THURSDAY_TYPE:
			return Calendar.THURSDAY;
		case WeekendDayItemNameType.FRIDAY_TYPE:
			return Calendar.FRIDAY;
		case WeekendDayItemNameType.SATURDAY_TYPE:
			return Calendar.SATURDAY;
		default:
			return Calendar.SUNDAY;
		}
	}

	private static int toMinutes(org.exolab.castor.types.Time time) {
		return time.getHour() * 60 + time.getMinute();
	}

	/**
	 * The instant of the given time of day on the date of day.
	 */
	private static long timeOfDay(Calendar day, org.exolab.castor.types.Time time) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, time.getHour());
		c.set(Calendar.MINUTE, time.getMinute());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
