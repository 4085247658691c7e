/*
 * Checks Schedule's Validate messages and getNextScheduledTime for each schedule type. Dates come
 * from at() in the default time zone, and schedules from schedule(), which fixes the time of day
 * at 09:00. Each case compares the next time found from a given moment with an expected date and
 * hour, or with null when no time remains.
 */
package com.us.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedule's validation and next-time rules, at fixed dates in the default time zone.
 */
public class ScheduleTest {
    /**
     * Nine hours in milliseconds, the time of day every test schedule fires at.
     */
    private static final long NINE = 9 * 3600000L;
    /**
     * An empty schedule used only to read the expected validation messages.
     */
    private static final Schedule E = new Schedule();

    /**
     * 2024-05-08 is a Wednesday.
     */
    static Date at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds, milliseconds and all other unset fields, so equal arguments give
        // equal Dates instead of picking up the current time.
        c.clear();
        // Calendar months start at 0, so month 5 becomes index 4.
        c.set(year, month - 1, day, hour, 0);
        return c.getTime();
    }

    static Schedule schedule(ScheduleTypes type, Date date, int day, int day2, Date start, Date end) {
        return new Schedule(0, type, date, NINE, null, (byte) day, (byte) day2, start, end);
    }

    static String error(Schedule s) {
        try {
            s.Validate();
            return null;
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @Test
    public void validateNamesTheBrokenRule() {
        Date d = at(2024, 5, 10, 0);
        assertNull(error(schedule(ScheduleTypes.None, null, 0, 0, null, null)));
        assertEquals(E.VALIDATION_ERROR_DATE, error(schedule(ScheduleTypes.Once, null, 0, 0, null, null)));
        assertEquals(E.VALIDATION_ERROR_DATE, error(schedule(ScheduleTypes.Yearly, null, 0, 0, null, null)));
        assertNull(error(schedule(ScheduleTypes.Once, d, 0, 0, null, null)));
        assertEquals(E.VALIDATION_ERROR_DAY, error(schedule(ScheduleTypes.Daily, null, 0, 0, null, null)));
        assertEquals(E.VALIDATION_ERROR_DAY, error(schedule(ScheduleTypes.Weekly, null, 0, 0, null, null)));
        assertNull(error(schedule(ScheduleTypes.Weekly, null, 2, 0, null, null)));
        // Monthly needs a first day, and day2 must come after it. 10 after 15 and 15 after 15 both
        // fail, while LAST_DAY_OF_MONTH passes after 15.
        assertEquals(E.VALIDATION_ERROR_DAY, error(schedule(ScheduleTypes.Monthly, null, 0, 10, null, null)));
        assertEquals(E.VALIDATION_ERROR_DAY2, error(schedule(ScheduleTypes.Monthly, null, 15, 10, null, null)));
        assertEquals(E.VALIDATION_ERROR_DAY2, error(schedule(ScheduleTypes.Monthly, null, 15, 15, null, null)));
        assertNull(error(schedule(ScheduleTypes.Monthly, null, 15, DayOfMonth.LAST_DAY_OF_MONTH, null, null)));
        assertNull(error(schedule(ScheduleTypes.Monthly, null, 10, 20, null, null)));
        // A range whose start equals its end fails; one day apart passes.
        assertEquals(E.VALIDATION_ERROR_DATE_RANGE, error(schedule(ScheduleTypes.Once, d, 0, 0, d, d)));
        assertNull(error(schedule(ScheduleTypes.Once, d, 0, 0, d, at(2024, 5, 11, 0))));
    }

    @Test
    public void onceAndYearlyComeOnTheirDateAtTheirTime() {
        Schedule once = schedule(ScheduleTypes.Once, at(2024, 5, 10, 0), 0, 0, null, null);
        // Midnight plus NINE gives 09:00, still ahead from 08:00. From 10:00 it has passed, so the
        // one-off yields null.
        assertEquals(at(2024, 5, 10, 9), once.getNextScheduledTime(at(2024, 5, 10, 8)));
        assertNull(once.getNextScheduledTime(at(2024, 5, 10, 10)));
        assertNull(schedule(ScheduleTypes.None, null, 0, 0, null, null).getNextScheduledTime(at(2024, 5, 10, 8)));

        Schedule yearly = schedule(ScheduleTypes.Yearly, at(2020, 3, 10, 0), 0, 0, null, null);
        // Yearly reuses its date's month and day: from January the coming March 10 is this year,
        // from May it is next year.
        assertEquals(at(2024, 3, 10, 9), yearly.getNextScheduledTime(at(2024, 1, 15, 12)));
        assertEquals(at(2025, 3, 10, 9), yearly.getNextScheduledTime(at(2024, 5, 1, 12)));
    }

    @Test
    public void dailyAndWeeklyTakeTheNextEnabledWeekdayInsideTheWindow() {
        Date wednesday10 = at(2024, 5, 8, 10);
        Schedule daily = schedule(ScheduleTypes.Daily, null, 127, 0, null, null);
        assertEquals(at(2024, 5, 8, 9), daily.getNextScheduledTime(at(2024, 5, 8, 8)));
        assertEquals(at(2024, 5, 9, 9), daily.getNextScheduledTime(wednesday10));

        // Monday | Friday
        Schedule weekly = schedule(ScheduleTypes.Weekly, null, 34, 0, at(2024, 5, 1, 0), at(2024, 5, 10, 10));
        assertEquals(at(2024, 5, 10, 9), weekly.getNextScheduledTime(wednesday10));
        weekly.endDate = at(2024, 5, 10, 9);
        // An end equal to the 09:00 slot excludes that slot.
        assertNull(weekly.getNextScheduledTime(wednesday10));
        weekly.endDate = null;
        weekly.startDate = at(2024, 5, 11, 0);
        assertNull(weekly.getNextScheduledTime(wednesday10));
    }

    @Test
    public void monthlyTakesTheEarlierDayAndResolvesTheLastDayPerMonth() {
        Schedule monthly = schedule(ScheduleTypes.Monthly, null, 15, 0, null, null);
        assertEquals(at(2024, 6, 15, 9), monthly.getNextScheduledTime(at(2024, 5, 15, 10)));
        monthly.day2 = 25;
        // With a second day, the earlier one still ahead wins: from the 20th, the 25th.
        assertEquals(at(2024, 5, 25, 9), monthly.getNextScheduledTime(at(2024, 5, 20, 0)));

        Schedule last = schedule(ScheduleTypes.Monthly, null, DayOfMonth.LAST_DAY_OF_MONTH, 0, null, null);
        // The last day resolves per month: 29 in a leap February, and after 09:00 on May 31 it is
        // June 30.
        assertEquals(at(2024, 2, 29, 9), last.getNextScheduledTime(at(2024, 2, 10, 0)));
        assertEquals(at(2024, 6, 30, 9), last.getNextScheduledTime(at(2024, 5, 31, 10)));
    }

    @Test
    public void timeOfDayShowsItsMinutesAsAClockTime() {
        TimeOfDay time = new TimeOfDay();
        time.Value = 90L;
        // Value 90 is 1 hour 30 minutes; the expected text uses the same "h:mm a" pattern, so it
        // matches in any locale.
        assertEquals(new SimpleDateFormat("h:mm a").format(new Date(at(2024, 5, 8, 1).getTime() + 30 * 60000)), time.toString());
    }

    @Test
    public void isBetweenIsHalfOpenAndNeverMatchesNullOrTheEpoch() {
        Date start = at(2024, 5, 8, 0), end = at(2024, 5, 9, 0);
        assertTrue(Schedule.isBetween(start, start, end));
        assertFalse(Schedule.isBetween(end, start, end));
        assertFalse(Schedule.isBetween(null, start, end));
        // The epoch never matches, even inside a range around it.
        assertFalse(Schedule.isBetween(new Date(0), new Date(-1), new Date(1)));
    }
}
