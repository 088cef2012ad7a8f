/*
 * Date helpers built on four shared static SimpleDateFormat instances, in dash and slash forms
 * with and without time, and on Calendar in the default time zone. Parsers turn text into epoch
 * milliseconds and formatters do the reverse. The week helpers all anchor on getWeekStart, which
 * finds local midnight on the Monday of the given instant's week.
 */
package th.landenia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期相关
 */

public class DateUtils {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	public static String nowDateTime(){
		return dateTimeFormat.format(new Date());
	}
	
	public static String formatDate(long time){
		return dateFormat.format(new Date(time));
	}
	
	public static long parseDate(String date){
		long timestamp = 0L;
		try {
			timestamp = dateFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable string falls back to the current time, so callers cannot tell it
			// apart from a valid date.
			timestamp = (new Date()).getTime();
		}
		return timestamp;
	}
	
	public static String formatSlashDateTime(long time){
		return slashDateTimeFormat.format(new Date(time));
	}
	
	/**
	 * Counts the current year as already begun: when the birthday has been reached this year the
	 * result is the year difference plus one, otherwise the plain difference. Years 30 apart give
	 * 31 on or after the birthday and 30 before it. A birth year not earlier than the current
	 * year, including the current-time fallback from parseDate, gives 0.
	 */
	public static int getAge(String date){
		int age = 0;
		long birthDate = parseDate(date);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH);
		int todayDay = today.get(Calendar.DAY_OF_MONTH);
		
		// The same Calendar is reused to read the birth date's fields; today's fields were
		// captured just above.
		today.setTimeInMillis(birthDate);
		int dateYear = today.get(Calendar.YEAR);
		int dateMonth = today.get(Calendar.MONTH);
		int dateDay = today.get(Calendar.DAY_OF_MONTH);
		if (todayYear > dateYear){
			if (todayMonth > dateMonth 
					|| (todayMonth == dateMonth && todayDay >= dateDay)) {
				age = todayYear - dateYear + 1;
			} else {
				age = todayYear - dateYear;
			}
		}
		
		return age;
	}
	
	public static long parseSlashDate(String date){
		long timestamp = 0L;
		try {
			timestamp = slashDateFormat.parse(date).getTime();
		} catch (ParseException e) {
			// Unlike parseDate, a failed parse returns 0, the epoch.
			e.printStackTrace();
		}
		return timestamp;
	}
	
	/**
	 * Expects date as year, 1-based month and day, and time as "HH:mm:ss". MILLISECOND is never
	 * set, so it keeps the current clock's milliseconds.
	 */
	public static long buildDateTimeMillis(String[] date, String time){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(date[0]));
		cal.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
		
		String[] t = time.split(":");
		cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(t[0]));
		cal.set(Calendar.MINUTE, Integer.valueOf(t[1]));
		cal.set(Calendar.SECOND, Integer.valueOf(t[2]));
		
		return cal.getTimeInMillis();
	}
	
	public static long buildDateMillis(String[] date){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(date[0]));
		cal.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
		// Only hour, minute and second are zeroed; milliseconds stay those of the moment
		// getInstance was called.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		return cal.getTime().getTime();
	}
	
	public static String formatSlashDate(long time){
		return slashDateFormat.format(new Date(time));
	}
	
	public static long getWeekStart(long current){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(current);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. Mapping Sunday to 8 makes it the last
		// day of the Monday-started week: Wednesday (4) steps back 2 days and Sunday steps back 6.
		int index = cal.get(Calendar.DAY_OF_WEEK);
		if (index == Calendar.SUNDAY) {
			index = 8;
		}
		
		cal.add(Calendar.DAY_OF_WEEK, -(index - Calendar.MONDAY));
		return cal.getTimeInMillis();
	}
	
	public static long[] getWeekRange(long current){
		long start = getWeekStart(current);
		// 86400000 * 7 = 604800000 still fits in an int. The end is the next Monday, assuming
		// every day is 24 hours.
		return new long[]{start, start + 86400000 * 7};
	}
	
	public static List<String> getWeekDates(long current){
		List<String> list = new ArrayList<String>();

		long start = getWeekStart(current);
		for (int i = 0; i < 7; i++){
			// Steps in fixed 24-hour blocks from the Monday start and formats each as yyyy-MM-dd,
			// giving seven dates.
			list.add(formatDate(start + i * 86400000L));
		}
		return list;
	}
}
