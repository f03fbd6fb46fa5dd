// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Dates and times in milliseconds since 1970 UTC, shown and read in the device's time zone. */
public class DateTime {
	/**
	 * Starts from the device's short date pattern in this stub, unlike the library, whose default
	 * date format is MM/dd/yyyy.
	 */
	private static String dateFormat = getDeviceDefaultDateFormat();
	/**
	 * Starts from the device's short time pattern in this stub, unlike the library, whose default
	 * time format is HH:mm:ss.
	 */
	private static String timeFormat = getDeviceDefaultTimeFormat();

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String getDateFormat() {
		return dateFormat;
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static String getTimeFormat() {
		return timeFormat;
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	public static String getDeviceDefaultDateFormat() {
		return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
	}

	public static String getDeviceDefaultTimeFormat() {
		return ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
	}

	/** The device time zone's offset from UTC at that instant, in hours. */
	public static double GetTimeZoneOffsetAt(long ticks) {
		return TimeZone.getDefault().getOffset(ticks) / 3600000.0;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(ticks);
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(ticks);
	}

	public static long DateParse(String date) throws ParseException {
		return new SimpleDateFormat(dateFormat).parse(date).getTime();
	}

	private static int field(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	public static int GetYear(long ticks) {
		return field(ticks, Calendar.YEAR);
	}

	public static int GetMonth(long ticks) {
		return field(ticks, Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return field(ticks, Calendar.DAY_OF_MONTH);
	}

	public static int GetDayOfYear(long ticks) {
		return field(ticks, Calendar.DAY_OF_YEAR);
	}

	public static int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}

	public static int GetSecond(long ticks) {
		return field(ticks, Calendar.SECOND);
	}
}
