/*
 * Declares an empty class with no members or behavior.
 */
package com.us.todo;

public class DayOfMonthHelper {
}
