/*
 * Runs countWorkMinutes on a calendar read from a fixed local file path over a week-long range,
 * printing the result rather than asserting it.
 */
package com.norlador.intelliflow.icalendar;

import junit.framework.TestCase;

public class CalendarServiceTest extends TestCase {

	public CalendarServiceTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testCountWorkMinutes() {
		CalendarService service = new CalendarService();

		String calStr = service.getCalendarStr("C:/defaultCalendar.xml");
		long now = System.currentTimeMillis();
		String duration = "P1DT";
		long result = 0;
		long i = 1;

		// Both strings are read as year, month, day, hour and minute: 1 May 2008 05:17 to 8 May
		// 2008 15:17.
		i = service.countWorkMinutes(service.getCaleByStr(calStr), "P2008Y5M1DT5H17M", "P2008Y5M8DT15H17M");
		System.out.println("Result:" + i);
	}
}
