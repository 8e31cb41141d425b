// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.task.calendar;

import android.app.Activity;

public class CalendarActivity extends Activity {
	public static String createTime = "";
}
