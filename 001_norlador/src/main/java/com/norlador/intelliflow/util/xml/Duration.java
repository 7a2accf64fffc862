/*
 * Holds a signed duration as separate year, month, day, hour, minute and second counts plus a sign
 * flag, and converts it to and from XML Schema style text (PnYnMnDTnHnMnS) and milliseconds. The
 * millisecond constructor and toLong treat a month as 30.42 days and a year as twelve such months,
 * so those conversions are approximate. patchFrom instead applies the counts to a timestamp
 * through a GregorianCalendar and so follows real month lengths. parseDuration scans the text
 * once, collecting digits and, at each designator letter, checking a bit mask of designators
 * already seen to enforce their order. Parsed components are not normalized: "P25M" keeps 25
 * months.
 */
package com.norlador.intelliflow.util.xml;

import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Duration implements Serializable{
	private static final long serialVersionUID = 8492101395811844942L;
	private static final boolean LENIENT = false;
	/**
	 * Equals t_mask in parseDuration; the 'H' branch compares against it so that hours are
	 * accepted only when 'T' has been seen and no hour, minute or second has appeared yet.
	 */
	private static final int DEFAULT_VALUE = 8;
	private short year = 0;
	private short month = 0;
	private short day = 0;
	private short hour = 0;	
	private short minute = 0;
	private short seconds = 0;
	/**
	 * The components carry no sign of their own; toString, toLong and patchFrom apply this flag to
	 * all of them at once.
	 */
	private boolean negative = false;
	
	public Duration(){		
	}
	/**
	 * Splits the magnitude greedily from years down to seconds; for example 90061000 ms gives 0
	 * years, 0 months, 1 day, 1 hour, 1 minute and 1 second.
	 */
	public Duration(long milliseconds){		
		long SECOND = 1000,
		MINUTE = 60 * SECOND,
		HOUR = 60 * MINUTE,
		DAY = 24 * HOUR,
		MONTH = (long)(30.42 * DAY), //only approximate number.
		YEAR = MONTH * 12;
		
		if (milliseconds < 0){
			setNegative();			
			milliseconds = - milliseconds; 
		}
		
		short y = (short) (milliseconds / YEAR);
		long remaining = milliseconds % YEAR;
		short mo = (short) (remaining / MONTH);
		remaining = remaining % MONTH;
		short d = (short)(remaining / DAY);
		remaining = remaining % DAY;
		short h = (short)(remaining / HOUR);
		remaining = remaining % HOUR;
		short mi = (short)(remaining / MINUTE);
		remaining = remaining % MINUTE;
		// The remainder below one second is dropped, so sub-second parts are lost.
		short s = (short)(remaining / SECOND);
		
		setValue(y, mo, d, h, mi, s);
	}
	public void setYear(short year) {
		this.year = year;
	}

	public void setMonth(short month) {
		this.month = month;
	}

	public void setDay(short day) {
		this.day = day;
	}

	public void setHour(short hour) {
		this.hour = hour;
	}

	public void setMinute(short minute) {
		this.minute = minute;
	}

	public void setSeconds(short seconds) {
		this.seconds = seconds;
	}
	
	public void setNegative(){		
		this.negative = true;
	}

	public void setValue(short year, short month, short day, short hour,
			short minute, short seconds) {
		setYear(year);
		setMonth(month);
		setDay(day);
		setHour(hour);
		setMinute(minute);
		setSeconds(seconds);
	}

	public short getYear() {
		return year;
	}

	public short getMonth() {
		return month;
	}

	public short getDay() {
		return day;
	}

	public short getHour() {
		return hour;
	}

	public short getMinute() {
		return minute;
	}

	public short getSeconds() {
		return seconds;
	}
	
	public boolean isNegative(){
		return this.negative;
	}
	/**
	 * 化成毫秒 long, 转换过程有误差？
	 * @return
	 */
	public long toLong(){
		// Computed in double and truncated to long; for example P1DT1H gives ((0 * 30.42 + 1) * 24
		// + 1) * 3600 * 1000 = 90000000.
		long res = (long)((  (  ((  (   year * 12L + month )*30.42 + day)*24 + hour)*60 + minute)*60 
				+  seconds) * 1000);
		if (isNegative()){
			res = -res;
		}
		return res;
	}
	
	/**
	 * The 'T' is always written, even with no time part: zero gives "PT", P1D gives "P1DT" and
	 * P1DT1H gives "P1DT1H", and parseDuration accepts all of these back.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("P");
		if (year != 0){
			buf.append(year);
			buf.append("Y");
		}
		if ( month != 0){
			buf.append(month);
			buf.append("M");
		}
		if (day != 0){
			buf.append(day);
			buf.append("D");
		}
		buf.append("T");
		boolean isTimePart = !(hour == 0 && minute == 0 && seconds == 0);
		if (isTimePart){				
			if (hour != 0){
				buf.append(hour);
				buf.append("H");
			}
			if (minute != 0){
				buf.append(minute);
				buf.append("M");
			}
			if (seconds != 0){
				buf.append(seconds);
				buf.append("S");
			}
		}
		if (negative){
			// The sign goes in last, at position 0, so it precedes 'P' as parseDuration expects.
			buf.insert(0, '-');
		}
		return buf.toString();
	}
	/**
	 * P1Y25M45DT36H100M400S is allowed.
	 * @param text
	 * @return
	 * @throws ParseException
	 */
	public static Object parse(String text) throws ParseException
	{
		return parseDuration(text);
	}
	
	
	/**
	 * P1Y25M45DT36H100M400S is allowed.
	 * @param s
	 * @return the parsed duration, or null for an empty string
	 * @throws ParseException
	 */
	public static Duration parseDuration(String s) throws ParseException
	{
		if (s == null)
		{
			throw new IllegalArgumentException("the string to be parsed must not be null");
		}
		
		Duration l_result = new Duration();
		final char[] text = s.toCharArray();
		int index = 0;				
		// An empty string is not an error here: it yields null, and isValid therefore reports it
		// as valid.
		if (text.length == 0){
			return null;
		}
//	   If an optional sign is relevant, the "+" sign is prohibited and "-" sign is optional.
		if (text[index]== '-') { 
			index++;
            l_result.setNegative();
            if (index >= text.length) {
	            throw new ParseException("'-' is wrong placed",0);
	        }
		}
		if (text[index] != 'P') {
			throw new ParseException("Missing 'P' delimiter", index);
		}
		index++;
		if (index == text.length) {
			throw new ParseException("Bad format for a duration:" + s, index);
		}
		/***
		Years           number + 'Y'
		Months          number + 'M'
		Days            number + 'D'
		Time delimiter  'T', to separate a date value from a time value
		Hours           number + 'H'
		Minutes         number + 'M'
		Seconds         number + 'S'
		***/
		int state = 0;
		// Digits accumulate into number until a designator letter consumes them and clears
		// numberExist, so two designators in a row fail for want of a number.
		int number = 0; //number before the next delimiter
		boolean numberExist = false;
		// Each designator sets its bit, with the highest bit for 'Y'. A letter is rejected when
		// its own bit or any later designator's bit is already set, so "P1D2M" fails at 'M'
		// because d_mask is set.
		final int y_mask = 1 << 6, //64
			mo_mask = 1 << 5, //32
			d_mask = 1 << 4, //16
			t_mask = 1 << 3, //8
			h_mask = 1 << 2, //4
			mi_mask = 1 << 1, //2
			s_mask = 1; // 1			
		
		while (index < text.length) {
			char ch = text[index++];
			switch (ch){
				case 'Y':
					if (state > 0) { 
						throw new ParseException(s + ":Syntax error, 'Y' must proceed all other delimiters.", index);
					}
					state = y_mask;
					if (numberExist) {
						l_result.setYear((short)number);
						numberExist = false;
					}
					else {
						throw new ParseException(s + ":missing number of years before 'Y'", index);
					}
					break;
				case 'M':
					// 'M' means minutes once 'T' has been seen and months otherwise, so "P2M" is
					// two months and "PT2M" is two minutes.
					if ((state & t_mask) == t_mask){
						//handle mi
						if ((state & (s_mask | mi_mask)) > 0){
							throw new ParseException(s + ": Syntax Error...", index);
						}
						state |= mi_mask;
						if (numberExist) {
							l_result.setMinute((short)number);
							numberExist = false;
						}
						else {
							throw new ParseException(s + ": missing number of minutes before 'M'", index);
						}
					}
					else {
						//handle mo
						if ((state & (mo_mask | d_mask | t_mask | h_mask | mi_mask | s_mask)) > 0){
							throw new ParseException(s + ":Syntax Error...", index);							
						}
						state |= mo_mask;
						if (numberExist) {
							l_result.setMonth((short)number);
							numberExist = false;
						}
						else {
							throw new ParseException(s + ":missing number of months before 'M'", index);
						}
					}					
					break;
				case 'D':					
					if ((state & (d_mask | t_mask | h_mask | mi_mask | s_mask)) > 0){
						throw new ParseException(s + ":Syntax Error...", index);							
					}
					state |= d_mask;
					if (numberExist) {
						l_result.setDay((short)number);
						numberExist = false;
					}
					else {
						throw new ParseException(s + ":missing number of days before 'D'", index);
					}
					break;
				case 'T':
					if ((state & t_mask) == t_mask)
					{
						throw new ParseException(s +
	                            ":Syntax error, 'T' may not exist more than once.",
								index);
					}
					// Digits directly before 'T', as in "P1T", lack a designator and are rejected.
					if (numberExist) {
						throw new ParseException(s + ": missing delimiter before 'T'", index);
					}
					state |= t_mask;
					break;
				case 'H':					
					// Requires the time bits to be exactly 'T' alone, so "P1H" fails for the
					// missing 'T' and "PT1M2H" fails because the minute bit is already set.
					if ((state & (t_mask | h_mask | mi_mask | s_mask)) != DEFAULT_VALUE){
						if  ((state & t_mask) != t_mask)
						{
							throw new ParseException(s +
			                            ": Missing 'T' before 'H'", index);
						}
						throw new ParseException(
					            s + ": Syntax Error, 'H' must appear for 'M' or 'S'", index);
					}
					state |= h_mask;
					if (numberExist) {
						l_result.setHour((short)number);
						numberExist = false;
					}
					else {
						throw new ParseException(s + ":missing number of hours before 'H'", index);
					}
					break;
				case 'S':
					// 'S' needs 'T' and may appear only once; an 'H' or 'M' after it is rejected
					// by that letter's own check, since both test s_mask.
					if ((state & t_mask) != t_mask)
					{
						throw new ParseException(s + ": Missing 'T' before 'S'", index);
					}
					if ((state & s_mask) == s_mask)
					{
						throw new ParseException(s + ": Syntax error 'S' may not exist more than once.", index);
					}
					state |= s_mask;
					if (numberExist) {
						l_result.setSeconds((short)number);
						numberExist = false;
					}
					else {
						throw new ParseException(s + ": missing number of seconds before 'S'", index);
					}
					break;
				default:
					// Any other character, including '.', lowercase letters and spaces, is
					// invalid, so fractional seconds such as "PT1.5S" are rejected.
					if ('0' <= ch && ch <= '9') {
						if (numberExist) {
							number = number * 10 + (ch - '0');
						}
						else 
						{
							numberExist = true;
							number = (ch - '0');
						}						
					}
					else 
					{
						throw new ParseException(s + ":Invalid character: " + ch, index);
					}
					break;
			}
		}
		// A 'T' with no hour, minute or second only logs a debug warning and is still accepted,
		// which matches the "PT" and "P1DT" forms that toString writes.
		if ((state & (t_mask | h_mask | mi_mask | s_mask)) == t_mask){
			WorkflowLog.debug("Warning: " + s + ": T shall be omitted");
		}	
		// Trailing digits without a designator, as in "P1", are rejected.
		if (numberExist) {
			throw new ParseException(s + ": expecting ending delimiter", index);
		}
		return l_result;
	}
	

	
	public int hashCode(){
		// The sign is left out, so a duration and its negation hash alike, while equal durations
		// still get equal hashes.
		return  year ^ month ^ day ^ hour ^ minute ^ seconds;
	}
	
	public boolean equals(Object o){
		if (o instanceof Duration)
			return equal((Duration)o);
		else 
			return false;
	}
	
	/**
	 * Compares component by component, so P1D and PT24H are unequal even though toLong gives
	 * 86400000 for both; null gives false.
	 */
	public boolean equal(Duration dur){
		boolean res = false;
		if (dur == null){
			return res;
		}
		res = year == dur.getYear() 
			&& month == dur.getMonth() 
			&& day == dur.getDay() 
			&& hour == dur.getHour()
			&& minute == dur.getMinute() 
			&& seconds == dur.getSeconds()
			&& isNegative() == dur.isNegative();
		return res;
	}
	
	public boolean isGreater(Duration dur)
	{
		// Uses the approximate toLong, so P1M counts as 30.42 days and is greater than P30D; a
		// null argument throws NullPointerException.
		return this.toLong() > dur.toLong();
	}
	
	public long patchFrom(long orgTime){
		long target = orgTime;
		// The calendar uses the JVM's default time zone, so day and hour steps across a
		// daylight-saving change can differ by an hour in milliseconds.
		Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(target);
        int sign = 1;
        // With the flag set, every component is subtracted instead of added.
        if (this.negative)
        	sign = -1;
        // Components are added from years down to seconds, and the order matters at month ends. In
        // a non-leap year, January 30 plus P1M1D gives February 28 and then March 1, whereas
        // adding the day first would end on February 28.
        calendar.add( Calendar.YEAR,  sign * this.getYear() );        	
        calendar.add( Calendar.MONTH, sign * this.getMonth()  );
        calendar.add( Calendar.DATE,  sign * this.getDay() );
        calendar.add( Calendar.HOUR, sign * this.getHour()  );
        calendar.add( Calendar.MINUTE, sign * this.getMinute()  );
        calendar.add( Calendar.SECOND,  sign * this.getSeconds());        	
        target = calendar.getTimeInMillis();
        return target;
	}	
		
	public static boolean isValid(String text)
	{
		// Only ParseException counts as invalid; a null text throws IllegalArgumentException out
		// of this method, and the empty string passes.
		boolean valid = true;
		try 
		{
			Duration duration = parseDuration(text);
		}
		catch (ParseException e)
		{
			valid = false;
		}
		
		return valid;
	}
	
	/**
	 * need not year, month, day
	 * @param milliseconds
	 * @return
	 */
	public static String convertDurationJustTimePart(long milliseconds){		

		long SECOND = 1000,
		MINUTE = 60 * SECOND,
		HOUR = 60 * MINUTE;
		boolean negative = false;
		int hour = 0;	
		int minute = 0;
		int seconds = 0;
		if (milliseconds < 0){
			negative = true;			
			milliseconds = - milliseconds; 
		}
		
		int h = (int)(milliseconds / HOUR);
		long remaining = milliseconds % HOUR;
		int mi = (int)(remaining / MINUTE);
		remaining = remaining % MINUTE;
		int s = (int)(remaining / SECOND);
		StringBuffer buf = new StringBuffer();
		buf.append("PT");		
		boolean isTimePart = !(h == 0 && mi == 0 && s == 0);
		if (isTimePart){				
			if (h != 0){
				buf.append(h);
				buf.append("H");
			}
			if (mi != 0){
				buf.append(mi);
				buf.append("M");
			}
			if (s != 0){
				buf.append(s);
				buf.append("S");
			}
		}
		if (negative){
			buf.insert(0, '-');
		}		
		return buf.toString();
	}	
	
	public static void main(String args[]) throws ParseException{
		// Components beyond calendar ranges, such as 25 months and 100 minutes, parse as written
		// without carrying over.
		Duration d = parseDuration("P1Y25M45DT36H100M400S");
		System.out.println("Y:" + d.getYear());
		System.out.println("M:" + d.getMonth());
		System.out.println("D:" + d.getDay());
		System.out.println("H:" + d.getHour());
		System.out.println("M:" + d.getMinute());
		System.out.println("S:" + d.getSeconds());
		System.out.println("Duration:" + d.toString());
		System.out.println(Duration.convertDurationJustTimePart(d.toLong()));
		System.out.println(d.toLong());
		System.out.println(Duration.parseDuration( Duration.convertDurationJustTimePart(d.toLong()) ).toLong());
		System.out.println(new Duration().toLong());
	}
}
