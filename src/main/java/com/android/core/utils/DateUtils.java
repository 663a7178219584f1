/*
 * Static helpers that parse and format dates with SimpleDateFormat, defaulting to a year-month-day
 * hour-minute-second pattern. Each call builds its own formatter. Parse failures give null or
 * false instead of an exception.
 */
package com.android.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String CN_DATE_PATTERN = ":MM月dd日 HH:mm";

    /**
     * Returns true only when the parsed time is later than the current time. An unparseable string
     * prints a message and returns false.
     */
    public static boolean isBeforeNow(String expirationTime) {
        try {

            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat(DATE_TIME_PATTERN);
            // 截止到期时间
            Date endtime = sdf.parse(expirationTime);
            // 当前系统时间
            Date now = new Date();

            return endtime.after(now);
        } catch (ParseException exc) {
            System.err.println("格式不正确");
        }
        return false;
    }

    public static Date parseDateTime(String dateString) {
        return parseDate(dateString, DATE_TIME_PATTERN);
    }

    public static Date parseDate(String dateString, String formatStyle) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStyle);

            return sdf.parse(dateString);
        } catch (ParseException exc) {
            return null;
        }
    }
	public static String formatChineseDate(Long time) {
		try {

			SimpleDateFormat sdf = new SimpleDateFormat(CN_DATE_PATTERN);

			// format accepts the Long as milliseconds. A null time throws inside format, and the
			// catch turns that into a null result.
			return sdf.format(time);
		} catch (Exception exc) {
			return null;
		}
	}

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    public static String formatDate(Date date, String formatStyle) {
        if (date == null) { return null; }

        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);

        return formatter.format(date);
    }

    public static boolean isWithinDays(Date date, Date nowDate, int dayGap) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // Adding to DAY_OF_WEEK shifts the date by whole days. The result is true when date plus
        // dayGap days is still before nowDate: a date on day 1 with dayGap 7 gives day 8, which is
        // before a nowDate of day 10, so the method returns true.
        calendar.add(Calendar.DAY_OF_WEEK, dayGap);

        return calendar.getTime().before(nowDate);
    }

    public static String nowDateTime() {
        return formatDateTime(new Date());
    }
}
