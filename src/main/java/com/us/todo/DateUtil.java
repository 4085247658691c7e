package com.us.todo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic in the default time zone. Dates passed in are never modified.
 */
public class DateUtil {

    private static Calendar calendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    private static Date add(Date date, int field, int amount) {
        Calendar cal = calendar(date);
        cal.add(field, amount);
        return cal.getTime();
    }

    public static Date addMilliseconds(Date date, int milliseconds) {
        return add(date, Calendar.MILLISECOND, milliseconds);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addYears(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * The date at midnight, without its time of day.
     */
    public static Date getDate(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Midnight of the given day of the date's month.
     */
    public static Date getDate(Date date, int dayOfMonth) {
        Calendar cal = calendar(getDate(date));
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return cal.getTime();
    }

    /**
     * Midnight of the first day of the following month.
     */
    public static Date getNextMonth(Date date) {
        Calendar cal = calendar(getDate(date, 1));
        cal.add(Calendar.MONTH, 1);
        return cal.getTime();
    }

    /**
     * One of Calendar.SUNDAY to Calendar.SATURDAY.
     */
    public static int getDayOfWeek(Date date) {
        return calendar(date).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The day's full name, such as "Monday".
     */
    public static String getDayOfWeekAsString(Date date) {
        return new SimpleDateFormat("EEEE").format(date);
    }

    public static int getDayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysInMonth(Date date) {
        return calendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
