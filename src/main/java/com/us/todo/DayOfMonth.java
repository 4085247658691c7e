/*
 * Holds one day-of-month value and renders it as an ordinal label, with -1 standing for the
 * month's last day and 0 for no day at all.
 */
package com.us.todo;

public class DayOfMonth {
    public static final byte LAST_DAY_OF_MONTH = -1;

    /**
     * Public and set directly, so no range is checked before toString reads it.
     */
    public byte value;

    public DayOfMonth() {

    }

    public String toString() {
        String s;
        switch (value) {
            case LAST_DAY_OF_MONTH:
                s = "Last";
                break;
            case 0:
                s = "";
                break;
            case 1:
                s = "1st";
                break;
            case 2:
                s = "2nd";
                break;
            case 3:
                s = "3rd";
                break;
            case 21:
                s = "21st";
                break;
            case 22:
                s = "22nd";
                break;
            case 23:
                s = "23rd";
                break;
            case 31:
                s = "31st";
                break;
            default:
                // Every value not listed above gets "th", so 4 becomes "4th", 11 becomes "11th"
                // and 12 becomes "12th".
                s = value + "th";
        }
        return s;
    }
}
