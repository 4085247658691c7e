/*
 * Lists the schedule kinds and converts them to and from the one-byte codes stored in serialized
 * schedules.
 */
package com.us.todo;

public enum ScheduleTypes
{
    None,
    Once,
    Daily,
    Weekly,
    Monthly,
    Yearly;

    /**
     * Maps codes 1–5 to the kinds; 0 and any other value fall back to None instead of failing.
     */
    public static ScheduleTypes fromInteger(int x)
    {
        ScheduleTypes result;
        switch(x)
        {
            case 1: result = Once;                          break;
            case 2: result = Daily;                         break;
            case 3: result = Weekly;                        break;
            case 4: result = Monthly;                       break;
            case 5: result = Yearly;                        break;
            default: result = None;                         break;
        }
        return result;
    }

    /**
     * The reverse of fromInteger, so a value round-trips. Codes are fixed here rather than taken
     * from ordinal(), so reordering the constants keeps stored codes readable.
     */
    public static byte fromType(ScheduleTypes x)
    {
        int result;
        switch(x)
        {
            case Once:      result = 1;                  break;
            case Daily:     result = 2;                 break;
            case Weekly:    result = 3;                break;
            case Monthly:   result = 4;               break;
            case Yearly:    result = 5;                break;
            default:        result = 0;                 break;
        }
        return (byte)result;
    }
}
