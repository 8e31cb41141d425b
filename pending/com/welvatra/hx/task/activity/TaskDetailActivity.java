// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.task.activity;

import android.app.Activity;

public class TaskDetailActivity extends Activity {
}
