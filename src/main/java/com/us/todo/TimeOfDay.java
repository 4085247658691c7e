/*
 * Formats a count of minutes since midnight as a clock time, such as "9:30 AM".
 */
package com.us.todo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeOfDay {
	public Long Value;

	@Override
	public String toString() {
		String time = "";

		// Null, zero and negative values give an empty string, so midnight also shows as blank.
		// Calendar is lenient by default, so 570 minutes rolls over to 9:30 AM.
		if(this.Value != null && this.Value > 0) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, this.Value.intValue());

			SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");

			time = sdf.format(cal.getTime());
		}

		return time;
	}
}
