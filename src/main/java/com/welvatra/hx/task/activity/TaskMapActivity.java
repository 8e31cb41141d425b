/*
 * Shows the user's tasks as markers on a map tab. The map view and a popup view are kept in static
 * fields so that OverItemT can place and show the popup. onCreate adds the popup to the map once,
 * and onResume rebuilds the marker overlay from TaskListActivity.queryTasks.
 */
package com.welvatra.hx.task.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.welvatra.xhzwt.R;

/**
 * 任务地图(标签页)：未处理且有坐标的任务标在地图上，点击标记弹出气泡(OverItemT)
 */
public class TaskMapActivity extends Activity {
	/** OverItemT 在其中摆放气泡 */
	public static MapView mMapView;
	/** 气泡，mMapView 的子视图，点击标记时显示 */
	public static View mPopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_map);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mPopView = getLayoutInflater().inflate(R.layout.popview, null);
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, new GeoPoint(0, 0), 81));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都按本地任务重新标注，地图以第一个标记为中心
		mPopView.setVisibility(View.GONE);
		OverItemT overlay = new OverItemT(getResources().getDrawable(R.drawable.iconmarka), this,
				TaskListActivity.queryTasks(this));
		// Old overlays are cleared first, so markers are not drawn twice after returning to this
		// tab.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(overlay);
		// With no markers, the map keeps its current center.
		if (overlay.size() > 0) {
			mMapView.setMapCenter(overlay.getItem(0).getPoint());
		}
	}
}
