/*
 * Lists the task states and converts them to and from the numeric codes the protocol uses: None=0,
 * New=1, Assigned=2, InProgress=3, Complete=4.
 */
package com.us.todo;

public enum TaskStates {
	None,
    New,
    Assigned,
    InProgress,
    Complete;

    /**
     * Any number outside 1–4, such as 7 or -1, falls back to None.
     */
    public static TaskStates fromInteger(int x) {
        TaskStates value = None;

        switch (x) {
            case 1:
                value = New;
                break;
            case 2:
                value = Assigned;
                break;
            case 3:
                value = InProgress;
                break;
            case 4:
                value = Complete;
                break;
            default:
                value = None;
                break;
        }

        return value;
    }

    /**
     * Returns the byte written on the wire; for example InProgress gives 3, and None gives 0.
     */
    public static byte fromType(TaskStates x) {
        byte value = 0;

        switch (x) {
            case New:
                value = 1;
                break;
            case Assigned:
                value = 2;
                break;
            case InProgress:
                value = 3;
                break;
            case Complete:
                value = 4;
                break;
            default:
                value = 0;
                break;
        }

        return value;
    }
}
