package com.norlador.intelliflow.icalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norlador.intelliflow.icalendar.xml.ICalendar;
import com.norlador.intelliflow.server.flowengine.util.WorkCalendarUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * CalendarService on the test calendar (002_icalendar/src/test/resources/defaultCalendar.xml):
 * Monday to Friday 09:00-12:00 and 13:00-17:30, the lunar holiday 8/15 (Friday 25 September
 * 2026) and the special workday Sunday 11 October 2026 (09:00-12:00).
 */
public class WorkCalendarTest {

	private static final String CALENDAR_FILE = "002_icalendar/src/test/resources/defaultCalendar.xml";

	private CalendarService service;

	private String calendarXml;

	private ICalendar calendar;

	@Before
	public void setUp() {
		service = new CalendarService();
		calendarXml = service.getCalendarStr(CALENDAR_FILE);
		calendar = service.getCaleByStr(calendarXml);
		assertNotNull(calendar);
	}

	private static long at(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month - 1, day, hour, minute, 0).getTimeInMillis();
	}

	@Test
	public void deadlineSkipsHolidayAndWeekend() throws CalendarException {
		// Thursday 16:00 plus one working day: 90 minutes on Thursday, Friday is the holiday, then
		// the weekend, and the remaining 360 minutes on Monday end at 16:00.
		long end = service.getRealTime(calendarXml, at(2026, 9, 24, 16, 0), "P1DT");
		assertEquals(at(2026, 9, 28, 16, 0), end);
		// Started in the lunch break, two hours run from 13:00.
		assertEquals(at(2026, 9, 28, 15, 0), service.getRealTime(calendar, at(2026, 9, 28, 12, 15), "PT2H"));
	}

	@Test
	public void workingTimeBetweenTwoInstants() {
		// Monday 10:00 to next Monday 10:00: 390 + 3 x 450 + 0 (holiday) + 60 minutes.
		assertEquals(1800, service.countWorkMinutes(calendar, "P2026Y9M21DT10H0M", "P2026Y9M28DT10H0M"));
		Calendar start = new GregorianCalendar(2026, Calendar.SEPTEMBER, 21, 10, 0);
		Calendar end = new GregorianCalendar(2026, Calendar.SEPTEMBER, 28, 10, 0);
		assertEquals(1800L * 60 * 1000, service.countWorkTime(calendar, start, end));
		// Saturday to Monday 09:00: only the special workday's morning counts.
		assertEquals(180, service.countWorkMinutes(calendar, "P2026Y10M10DT0H0M", "P2026Y10M12DT9H0M"));
	}

	@Test
	public void isWorkTime() throws CalendarException {
		assertEquals(0, service.isWorkTime(calendar, at(2026, 9, 28, 10, 0)));
		assertEquals(-2, service.isWorkTime(calendar, at(2026, 9, 28, 12, 30)));
		assertEquals(-1, service.isWorkTime(calendar, at(2026, 9, 25, 10, 0)));
		assertEquals(-1, service.isWorkTime(calendarXml, at(2026, 9, 26, 10, 0)));
		// the special workday is worked in its own span only
		assertEquals(0, service.isWorkTime(calendar, at(2026, 10, 11, 10, 0)));
		assertEquals(-2, service.isWorkTime(calendar, at(2026, 10, 11, 14, 0)));
	}

	@Test
	public void countWorkDay() throws CalendarException {
		// 21 September to 11 October: 4 + 5 + 5 weekdays (the holiday left out) and the special
		// workday.
		assertEquals(15, service.countWorkDay(calendar, "P2026Y9M21D", "P2026Y10M11D"));
	}

	@Test
	public void dayWorkHours() throws Exception {
		assertEquals(450, service.getDayWorkTimeMinutes(calendar));
		assertEquals(7.5, service.getDayWorkHours(calendar), 0.0);
		// the engine turns days into these working hours, the half hour included
		assertEquals("PT8H30M", WorkCalendarUtil.convertToWorkHoursDuration(service.getDayWorkHours(calendar), "P1DT1H"));
	}
}
