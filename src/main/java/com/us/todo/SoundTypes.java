/*
 * Lists the sound kinds and converts them to and from the one-byte codes used when a SoundDetail
 * is serialized.
 */
package com.us.todo;

public enum SoundTypes
{
    None,
    Online,
    Offline,
    NewMessage,
    NewInvitiation,
    NewItem,
    ItemUpdated,
    ItemComplete,
    ItemDeleted;

    /**
     * Codes 1–8 follow the declaration order after None. 0 and any unrecognized code become None
     * instead of causing an exception.
     */
    public static SoundTypes fromInteger(int x)
    {
        SoundTypes result;
        switch(x)
        {
            case 1: result = Online;                          break;
            case 2: result = Offline;                         break;
            case 3: result = NewMessage;                        break;
            case 4: result = NewInvitiation;                       break;
            case 5: result = NewItem;                        break;
            case 6: result = ItemUpdated;                         break;
            case 7: result = ItemComplete;                         break;
            case 8: result = ItemDeleted;                         break;
            default: result = None;                         break;
        }
        return result;
    }

    /**
     * The reverse of fromInteger. A constant added to the enum but not listed here is written as 0
     * and reads back as None.
     */
    public static byte fromType(SoundTypes x)
    {
        int result;
        switch(x)
        {
            case Online:            result = 1;                  break;
            case Offline:           result = 2;                 break;
            case NewMessage:        result = 3;                break;
            case NewInvitiation:    result = 4;               break;
            case NewItem:           result = 5;                break;
            case ItemUpdated:       result = 6;                 break;
            case ItemComplete:      result = 7;                 break;
            case ItemDeleted:       result = 8;                 break;
            default:                result = 0;                 break;
        }
        return (byte)result;
    }
}
