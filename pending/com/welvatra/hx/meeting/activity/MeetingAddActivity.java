// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.meeting.activity;

import android.app.Activity;

public class MeetingAddActivity extends Activity {
}
