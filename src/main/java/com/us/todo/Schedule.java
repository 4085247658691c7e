/*
 * Models when a to-do item recurs (once, daily, weekly, monthly or yearly) and works out the next
 * moment it is due. The bindable setters report every change to data binding and mark the object
 * dirty. setType also resets the fields the new type does not use. getNextScheduledTime picks its
 * branch by type, and for the repeating types checks the candidate against the startDate/endDate
 * window through isBetween. serializeIn and serializeOut move the same fields in the same order,
 * and Validate checks the fields each type needs.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class Schedule extends BaseObject
{
    // region Fields
    public final byte NONE = 0;
    /**
     * Weekday flags are single bits in the day field, with Sunday lowest. Several days are enabled
     * by OR-ing them, e.g. MONDAY | FRIDAY = 2 + 32 = 34.
     */
    private final byte SUNDAY = 1;
    private final byte MONDAY = 2;
    private final byte TUESDAY = 4;
    private final byte WEDNESDAY = 8;
    private final byte THURSDAY = 16;
    private final byte FRIDAY = 32;
    private final byte SATURDAY = 64;
    /**
     * Sets all seven weekday bits (1+2+4+8+16+32+64 = 127) and is the starting value of day.
     */
    private final byte ALL = 127;

    /**
     * Record key, written first by serializeOut. There is no setter, so it changes only through
     * the constructors or serializeIn.
     */
    private int id;
    /**
     * Chooses which fields apply and which branch getNextScheduledTime and Validate take. Change
     * it through setType so the fields the new type does not use are reset.
     */
    @Bindable
    public ScheduleTypes type = ScheduleTypes.None;
    /**
     * For Once, the day the schedule fires; for Yearly, its month and day repeat each year.
     */
    @Bindable
    public Date date;
    /**
     * Time of day as a millisecond offset added to each candidate day; getNextScheduledTime
     * ignores it when null or not positive.
     */
    @Bindable
    public Long time;
    @Bindable
    public Long endTime;
    /**
     * For Daily and Weekly this is the weekday bitmask. For Monthly the same byte holds a day of
     * the month, where 0 means unset and the byte -1 (255 unsigned) means the last day.
     */
    @Bindable
    public byte day = ALL;
    /**
     * Optional second day of the month for Monthly schedules. 0 means unused, and Validate
     * requires it to be greater than day when set.
     */
    @Bindable
    public byte day2;
    /**
     * Optional window bounds. isBetween treats null or a non-positive time as open-ended, the
     * start as inclusive and the end as exclusive.
     */
    @Bindable
    public Date startDate;
    @Bindable
    public Date endDate;
    // endregion

    // region Validation
    public final String VALIDATION_ERROR_DATE = "Please select a date.";
    public final String VALIDATION_ERROR_DAY = "Please select a day.";
    public final String VALIDATION_ERROR_DAY2 = "The second day of the month must be greater than the first day of the month.";
    public final String VALIDATION_ERROR_DATE_RANGE = "The end date must be greater than the start date.";
    // endregion

    // region Constructor
    public Schedule()
    {
    }

    public Schedule(int id, ScheduleTypes type, Date date, Long time, Long endTime, byte day, byte day2, Date startDate, Date endDate)
    {
        this.id = id;
        this.type = type;
        this.date = date;
        this.time = time;
        this.endTime = endTime;
        this.day = day;
        this.day2 = day2;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Copies every field from another schedule; the Date references are shared, not cloned. A null
     * argument leaves the defaults, type None and day ALL.
     */
    public Schedule(Schedule schedule)
    {
        if(schedule != null)
        {
            this.id = schedule.id;
            this.type = schedule.type;
            this.date = schedule.date;
            this.time = schedule.time;
            this.endTime = schedule.endTime;
            this.day = schedule.day;
            this.day2 = schedule.day2;
            this.startDate = schedule.startDate;
            this.endDate = schedule.endDate;
        }
    }
    // endregion

    // region Setters
    public void setType(ScheduleTypes value)
    {
        // Setting the same type does nothing, so the resets below run only on an actual change.
        if(type != value)
        {
            type = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.type);
            // Each reset goes through the normal setter, so each one also notifies and marks the
            // object dirty. Every type except Once starts its window at the current moment.
            switch(type)
            {
                case Once:
                {
                    // A one-off schedule uses only date and time, so the recurrence fields and the
                    // window are cleared.
                    setDay((byte)0);
                    setDay2((byte)0);
                    setStartDate(null);
                    setEndDate(null);
                }
                break;
                case Daily:
                {
                    setDate(null);
                    // Daily selects all seven weekdays.
                    setDay(ALL);
                    setDay2((byte)0);
                    setStartDate(new Date());
                }
                break;
                case Weekly:
                {
                    setDate(null);
                    // Weekly starts with no days selected, so Validate rejects it until at least
                    // one day bit is set.
                    setDay((byte)0);
                    setDay2((byte)0);
                    setStartDate(new Date());
                }
                break;
                case Monthly:
                {
                    setDate(null);
                    // Monthly reuses day as a day of the month, so the weekday mask is cleared.
                    setDay((byte)0);
                    setDay2((byte)0);
                    setStartDate(new Date());
                }
                break;
                case Yearly:
                {
                    // Yearly keeps date, which supplies the month and day that repeat.
                    setDay((byte)0);
                    setDay2((byte)0);
                    setStartDate(new Date());
                }
            }
        }
    }

    public void setDate(Date value)
    {
        // The comparison is by reference, so passing an equal but distinct Date still counts as a
        // change.
        if(date != value)
        {
            date = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.date);
        }
    }

    public void setTime(Long value)
    {
        if(time != value)
        {
            time = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.time);
        }
    }

    public void setEndTime(Long value)
    {
        if(endTime != value)
        {
            endTime = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.endTime);
        }
    }

    /**
     * Every weekday setter below goes through here, so toggling a day raises both the day
     * notification and that weekday's own notification.
     */
    public void setDay(byte value)
    {
        if(day != value)
        {
            day = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.day);
        }
    }

    public void setDay2(byte value)
    {
        if(day2 != value)
        {
            day2 = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.day2);
        }
    }

    public void setStartDate(Date value)
    {
        if(startDate != value)
        {
            startDate = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.startDate);
        }
    }

    public void setEndDate(Date value)
    {
        if(endDate != value)
        {
            endDate = value;
            isDirty = true;
            notifyPropertyChanged(com.us.todo.BR.endDate);
        }
    }

    public boolean IsAllEnabled()
    {
        // True only when all seven weekday bits are set.
        return (day & ALL) == ALL;
    }

    @Bindable
    public boolean getIsSundayEnabled()
    {
        // Tests the Sunday bit of day; the other weekday getters do the same with their own bit.
        return (day & SUNDAY) == SUNDAY;
    }

    /**
     * Acts only when the requested state differs from the current bit. Clearing uses XOR, which
     * removes the bit because that branch runs only while the bit is set. Example: day 35 (Sunday,
     * Monday, Friday) with value false becomes 35 ^ 1 = 34.
     */
    public void setIsSundayAvailable(boolean value)
    {
        if(value && !getIsSundayEnabled())
        {
            setDay((byte)(day | SUNDAY));
            notifyPropertyChanged(com.us.todo.BR.isSundayEnabled);
        }
        else if(!value && getIsSundayEnabled())
        {
            setDay((byte)(day ^ SUNDAY));
            notifyPropertyChanged(com.us.todo.BR.isSundayEnabled);
        }
    }

    @Bindable
    public boolean getIsMondayEnabled()
    {
        return (day & MONDAY) == MONDAY;
    }

    public void setIsMondayAvailable(boolean value)
    {
        if(value && !getIsMondayEnabled())
        {
            setDay((byte)(day | MONDAY));
            notifyPropertyChanged(com.us.todo.BR.isMondayEnabled);
        }
        else if(!value && getIsMondayEnabled())
        {
            setDay((byte)(day ^ MONDAY));
            notifyPropertyChanged(com.us.todo.BR.isMondayEnabled);
        }
    }

    @Bindable
    public boolean getIsTuesdayEnabled()
    {
        return (day & TUESDAY) == TUESDAY;
    }

    public void setIsTuesdayAvailable(boolean value)
    {
        if(value && !getIsTuesdayEnabled())
        {
            setDay((byte)(day | TUESDAY));
            notifyPropertyChanged(com.us.todo.BR.isTuesdayEnabled);
        }
        else if(!value && getIsTuesdayEnabled())
        {
            setDay((byte)(day ^ TUESDAY));
            notifyPropertyChanged(com.us.todo.BR.isTuesdayEnabled);
        }
    }

    @Bindable
    public boolean getIsWednesdayEnabled()
    {
        return (day & WEDNESDAY) == WEDNESDAY;
    }

    public void setIsWednesdayAvailable(boolean value)
    {
        if(value && !getIsWednesdayEnabled())
        {
            setDay((byte)(day | WEDNESDAY));
            notifyPropertyChanged(com.us.todo.BR.isWednesdayEnabled);
        }
        else if(!value && getIsWednesdayEnabled())
        {
            setDay((byte)(day ^ WEDNESDAY));
            notifyPropertyChanged(com.us.todo.BR.isWednesdayEnabled);
        }
    }

    @Bindable
    public boolean getIsThursdayEnabled()
    {
        return (day & THURSDAY) == THURSDAY;
    }

    public void setIsThursdayAvailable(boolean value)
    {
        if(value && !getIsThursdayEnabled())
        {
            setDay((byte)(day | THURSDAY));
            notifyPropertyChanged(com.us.todo.BR.isThursdayEnabled);
        }
        else if(!value && getIsThursdayEnabled())
        {
            setDay((byte)(day ^ THURSDAY));
            notifyPropertyChanged(com.us.todo.BR.isThursdayEnabled);
        }
    }

    @Bindable
    public boolean getIsFridayEnabled()
    {
        return (day & FRIDAY) == FRIDAY;
    }

    public void setIsFridayAvailable(boolean value)
    {
        if(value && !getIsFridayEnabled())
        {
            setDay((byte)(day | FRIDAY));
            notifyPropertyChanged(com.us.todo.BR.isFridayEnabled);
        }
        else if(!value && getIsFridayEnabled())
        {
            setDay((byte)(day ^ FRIDAY));
            notifyPropertyChanged(com.us.todo.BR.isFridayEnabled);
        }
    }

    @Bindable
    public boolean getIsSaturdayEnabled()
    {
        return (day & SATURDAY) == SATURDAY;
    }

    public void setIsSaturdayAvailable(boolean value)
    {
        if(value && !getIsSaturdayEnabled())
        {
            setDay((byte)(day | SATURDAY));
            notifyPropertyChanged(com.us.todo.BR.isSaturdayEnabled);
        }
        else if(!value && getIsSaturdayEnabled())
        {
            setDay((byte)(day ^ SATURDAY));
            notifyPropertyChanged(com.us.todo.BR.isSaturdayEnabled);
        }
    }
    // endregion

    // region ISerializable
    @Override
    public void serializeIn(BinaryReader br) throws IOException
    {
        // Reads fields in exactly the order serializeOut writes them. A change to one must be
        // mirrored in the other, or every later field is read from the wrong bytes.
        id = br.readInt32();
        // The type travels as a one-byte code; an unknown code becomes None.
        type = ScheduleTypes.fromInteger(br.readByte());
        date = br.readNullableDateTime();
        time = br.readNullableTimeSpan();
        endTime = br.readNullableTimeSpan();
        day = br.readByte();
        day2 = br.readByte();
        startDate = br.readNullableDateTime();
        endDate = br.readNullableDateTime();
    }

    @Override
    public void serializeOut(BinaryWriter bw)
    {
        bw.writeInt(id);
        bw.write(ScheduleTypes.fromType(type));
        bw.writeNullable(date);
        bw.writeNullable(time);
        bw.writeNullable(endTime);
        bw.write(day);
        bw.write(day2);
        bw.writeNullable(startDate);
        bw.writeNullable(endDate);
        // Clears the dirty flag set by the setters once all fields are written.
        isDirty = false;
    }
    // endregion

    // region Methods
    public String getShortDescription()
    {
        return "Not implemented yet";
    }

    /**
     * Returns the next due moment at or after now, or null. Once returns its moment only if it has
     * not passed; the repeating types also need it to pass isBetween(Date). None always yields
     * null.
     */
    public Date getNextScheduledTime(Date now)
    {
        Date result = null;
        switch(type)
        {
            case Once:
            {
                // A missing date is filled with now by direct field assignment, so no notification
                // fires and isDirty is unchanged. A one-off with no date is then due at now plus
                // any time offset.
                if(date == null) date = now;

                Date dt = date;
                if(time != null && time > 0)
                {
                    dt = DateUtil.addMilliseconds(dt, time.intValue());
                }
                if(dt.getTime() >= now.getTime())
                    result = dt;
            }
            break;
            case Daily:
            case Weekly:
            {
                // Starts from the date of now as returned by DateUtil.getDate and adds the time of
                // day. If that moment has already passed, it moves to the next day, so the scan
                // starts at the first candidate not earlier than now.
                Date dt = DateUtil.getDate(now);
                if(time != null && time > 0)
                {
                    dt = DateUtil.addMilliseconds(dt, time.intValue());
                }
                if(dt.getTime() < now.getTime())
                    dt = DateUtil.addDays(dt, 1);

                // We need to go 7 days minimum to cycle through the week.
                boolean foundNextDay = false;
                for(int i = 0; i < 7; i++)
                {
                    // Maps the candidate's weekday, given as a Calendar constant, to its bit in
                    // day. Example: day 34 (Monday and Friday) with a Thursday first candidate:
                    // Thursday is off, dt moves to Friday, Friday is on, and the loop stops at
                    // Friday plus the time offset.
                    switch(DateUtil.getDayOfWeek(dt))
                    {
                        case Calendar.SUNDAY:
                            if(getIsSundayEnabled()) foundNextDay = true;
                            break;
                        case Calendar.MONDAY:
                            if(getIsMondayEnabled()) foundNextDay = true;
                            break;
                        case Calendar.TUESDAY:
                            if(getIsTuesdayEnabled()) foundNextDay = true;
                            break;
                        case Calendar.WEDNESDAY:
                            if(getIsWednesdayEnabled()) foundNextDay = true;
                            break;
                        case Calendar.THURSDAY:
                            if(getIsThursdayEnabled()) foundNextDay = true;
                            break;
                        case Calendar.FRIDAY:
                            if(getIsFridayEnabled()) foundNextDay = true;
                            break;
                        case Calendar.SATURDAY:
                            if(getIsSaturdayEnabled()) foundNextDay = true;
                            break;
                    }
                    if(foundNextDay)
                        break;
                    dt = DateUtil.addDays(dt, 1);
                }
                // Daily and Weekly share this path. They differ only in the day mask setType gives
                // them: ALL versus none.
                if(isBetween(dt))
                    result = dt;
            }
            break;
            case Monthly:
            {
                Date localDate = getNextMonthlyScheduledTime(now);
                if(isBetween(localDate))
                    result = localDate;
            }
            break;
            case Yearly:
            {
                Date localDate = getNextYearlyScheduledTime(now);
                if(isBetween(localDate))
                    result = localDate;
            }
            break;

        }
        return result;
    }

    /**
     * Computes a candidate for each of day and day2 and returns the earlier one. A null candidate,
     * or one at or before the epoch, counts as absent. So with day2 0 only day's candidate is
     * used, and null is returned when both are absent.
     */
    private Date getNextMonthlyScheduledTime(Date now)
    {
        Date dt1 = getNextMonthlyScheduledTime(now, day);
        Date dt2 = getNextMonthlyScheduledTime(now, day2);

        if(dt1 == null || dt1.getTime() <= 0)
        {
            if(dt2 == null || dt2.getTime() <= 0)
                return null;
            else
                return dt2;
        }
        else
        {
            if(dt2 == null || dt2.getTime() <= 0)
                return dt1;
            else
            {
                if(dt1.getTime() < dt2.getTime())
                    return dt1;
                else
                    return dt2;
            }
        }
    }

    /**
     * Finds the first occurrence of passedDay from now onward, month by month. If today's day of
     * the month has not passed the target and the target moment plus time is not before now, that
     * moment is returned. Otherwise it retries from DateUtil.getNextMonth(now). Example: target 15
     * and now the 20th: this month's 15th is skipped and the next month is tried.
     */
    private Date getNextMonthlyScheduledTime(Date now, byte passedDay)
    {
        byte localDay = passedDay;

        if(localDay == 0)
            return null;
        else if(localDay == (byte)255) // Last day of month
            localDay = (byte)DateUtil.getDaysInMonth(now);

        int currentDay = DateUtil.getDayOfMonth(now);
        if(currentDay <= localDay)
        {
            Date dt = DateUtil.getDate(now, localDay);
            if(time != null && time > 0)
                dt = DateUtil.addMilliseconds(dt, time.intValue());

            if(now.getTime() <= dt.getTime())
                return dt;
        }
        Date nextMonth =  DateUtil.getNextMonth(now);
        // The original passedDay is passed on, so the last-day marker is resolved again for each
        // month's length.
        return getNextMonthlyScheduledTime(nextMonth, passedDay);
    }

    /**
     * Repeats the month and day of date every year. It starts from the date part of date plus the
     * time offset and adds whole years until the result is not before now. As in the Once case, a
     * null date is replaced by now through direct field assignment.
     */
    private Date getNextYearlyScheduledTime(Date now)
    {
        if(date == null) date = now;

        Date dt = DateUtil.getDate(date);
        if(time != null && time > 0)
            dt = DateUtil.addMilliseconds(dt, time.intValue());

        // A moment that has already passed moves forward a year at a time.
        while(now.getTime() > dt.getTime())
        {
            dt = DateUtil.addYears(dt, 1);
        }
        return dt;
    }

    /**
     * Checks that a moment lies in the half-open range from start to end (start included, end
     * excluded); a null or epoch-zero moment is excluded.
     */
    public static boolean isBetween(Date dateTime, Date startDateFilter, Date endDateFilter)
    {
        return dateTime != null
                && dateTime.getTime() != 0
                && dateTime.getTime() >= startDateFilter.getTime()
                && dateTime.getTime() < endDateFilter.getTime();
    }

    /**
     * False when the schedule's window reaches outside the filter range: startDate earlier than
     * the filter start, or endDate at or after the filter end. Null or non-positive bounds are
     * ignored.
     */
    public boolean isBetween(Date startDateFilter, Date endDateFilter)
    {
        if(startDate != null && startDate.getTime() > 0 && startDate.getTime() < startDateFilter.getTime())
            return false;
        if(endDate != null && endDate.getTime() > 0 && endDate.getTime() >= endDateFilter.getTime())
            return false;
        return true;
    }

    /**
     * True when date is on or after startDate and before endDate; null or non-positive bounds
     * leave that side open. Example: startDate at 10:00 with no endDate accepts 10:00 or later.
     */
    public boolean isBetween(Date date)
    {
        if(startDate != null && startDate.getTime() > 0 && startDate.getTime() > date.getTime())
            return false;
        if(endDate != null && endDate.getTime() > 0 && endDate.getTime() <= date.getTime())
            return false;
        return true;
    }

    /**
     * Combines a day-of-month match with the filter check above. dayOfMonth -1 matches only the
     * last day of date's month; any other value must equal date's day of the month.
     */
    public boolean isBetween(Date date, int dayOfMonth, Date startDateFilter, Date endDateFilter)
    {
        if(dayOfMonth == -1) // Last day of month
        {
            int daysInMonth = DateUtil.getDaysInMonth(date);
            if(daysInMonth == DateUtil.getDayOfMonth(date) && isBetween(startDateFilter, endDateFilter)) return true;
        }
        else
        {
            if(dayOfMonth == DateUtil.getDayOfMonth(date) && isBetween(startDateFilter, endDateFilter)) return true;
        }
        return false;
    }

    /**
     * Throws an Exception carrying one VALIDATION_ERROR text for the first rule broken. None has
     * no per-type rule, so only the date-range check applies to it.
     */
    public void Validate() throws Exception
    {
        switch(type)
        {
            case Once:
            case Yearly:    if(date == null) throw new Exception(VALIDATION_ERROR_DATE);                                   break;
            case Daily:
            case Weekly:    if(day == 0) throw new Exception(VALIDATION_ERROR_DAY);                                         break;
            case Monthly:
            {
                if(day == 0) throw new Exception(VALIDATION_ERROR_DAY);
                // day2 is optional; when set it must be strictly greater, so day 5 with day2 20
                // passes while day 20 with day2 5 fails.
                if(day2 > 0 && day >= day2) throw new Exception(VALIDATION_ERROR_DAY2);
            }
            break;

        }

        // Runs only when both bounds are set; an end equal to the start is rejected too.
        if(startDate != null && endDate != null && startDate.getTime() >= endDate.getTime())
            throw new Exception(VALIDATION_ERROR_DATE_RANGE);
    }
    // endregion
}
