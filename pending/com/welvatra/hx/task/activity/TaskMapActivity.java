// placeholder until issue (not filed yet): task-gps-meeting
package com.welvatra.hx.task.activity;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.MapView;

public class TaskMapActivity extends Activity {
	public static MapView mMapView;
	public static View mPopView;
}
