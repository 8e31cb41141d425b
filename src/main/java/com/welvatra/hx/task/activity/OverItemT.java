/*
 * Map overlay that puts a marker, labelled in blue with its title, on each task with state "0" and
 * non-empty latitude and longitude. The constructor fills mGeoList and mGeoTaskList in step and
 * then calls populate, after which createItem, size and onTap all use the same index. Tapping a
 * marker fills and shows the shared popup from TaskMapActivity; tapping its image sets the task's
 * bool column to "1" in tb_contact_task and opens TaskDetailActivity. Tapping the map elsewhere
 * hides the popup.
 */
package com.welvatra.hx.task.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.xhzwt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class OverItemT extends ItemizedOverlay<OverlayItem> {

	/**
	 * Items handed out by createItem; an index i from onTap points into this list.
	 */
	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	// 与mGeoList一一对应的任务
	private List<TaskList> mGeoTaskList = new ArrayList<TaskList>();
	/**
	 * The full, unfiltered list, handed whole to the detail page.
	 */
	private List<TaskList> tasklist_list=null;
		
	private Drawable marker;
	private Context mContext;

	private TextView bubbleTitle;
	private TextView bubbleText;

	public OverItemT(Drawable marker, Context context,List<TaskList> tasklist_list) {

		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = context;
		this.tasklist_list=tasklist_list;

		for (int i = 0; i < tasklist_list.size(); i++) {
			TaskList bean=tasklist_list.get(i);
			if("0".equals(bean.getTaskState())){
				if(bean.getLatitude()!=null&&bean.getLongitude()!=null&&!bean.getLatitude().equals("")&&!bean.getLongitude().equals("")){
					// Degrees are scaled by 1E6 and cast to int microdegrees, so a latitude of
					// "39.915" becomes 39915000.
					GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(tasklist_list.get(i).getLatitude()) * 1E6),
						(int) (Double.parseDouble(tasklist_list.get(i).getLongitude()) * 1E6));
					mGeoList.add(new OverlayItem(geoPoint, "", tasklist_list.get(i).getTaskTitle()));
					mGeoTaskList.add(bean);
				}
			}
		}

		// Must run after both lists are filled, because populate reads size() and createItem to
		// build the overlay's items.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	@Override
	public int size() {
		return (mGeoList.size());
	}

	@Override
	public void draw(android.graphics.Canvas canvas, MapView mapView,
			boolean shadow) {

		Projection projection = mapView.getProjection();
		// For each item, text is drawn at the projected point shifted 30 pixels left.
		for (int index = size() - 1; index >= 0; index--) { // 遍历mGeoList
			OverlayItem overLayItem = getItem(index); // 得到给定索引的item

			String title = overLayItem.getTitle();
			// 把经纬度变为本地坐标
			Point point = projection.toPixels(overLayItem.getPoint(), null);

			/**
			 * 直接绘制文字
			 */
			// 画笔
			Paint paintText = new Paint();
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(15);
			canvas.drawText(title, point.x - 30, point.y, paintText); // 绘制文本

		}
		// Markers are drawn after the labels, so a marker covers any text under it.
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}

	@Override
	protected boolean onTap(final int i) {

		setFocus(mGeoList.get(i));

		GeoPoint pt = mGeoList.get(i).getPoint();

		// mPopView是MapView中View或ViewGroup
		TaskMapActivity.mMapView.updateViewLayout(TaskMapActivity.mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt,
				81)); // 81: 底部居中
		TaskMapActivity.mPopView.setVisibility(View.VISIBLE);
		// mContext is cast to Activity and must contain the bubble views; the lookups run on every
		// tap.
		bubbleTitle = (TextView) ((Activity) mContext)
				.findViewById(R.id.map_bubbleTitle);
		bubbleText = (TextView)((Activity) mContext).findViewById(R.id.map_bubbleText);
		bubbleTitle.setText("当前任务");
		bubbleText.setText(mGeoList.get(i).getSnippet());

		ImageView imageView = (ImageView) ((Activity) mContext)
				.findViewById(R.id.map_bubbleImage);

		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				ContentValues values = new ContentValues();
				values.put("bool", "1");
				// i is the tapped index, so the update and extras refer to the task at that
				// position in mGeoTaskList.
				db.update("tb_contact_task", values,"id=?", new String[]{mGeoTaskList.get(i).getId()});
				db.close();
				
				Intent intent=new Intent();
				// The list is cast to Serializable to be put in the intent as one extra.
				intent.putExtra("tasklist", (Serializable) tasklist_list);
				intent.putExtra("enter_flag", "2");
				intent.putExtra("taskID", mGeoTaskList.get(i).getId());
				intent.putExtra("task_state", mGeoTaskList.get(i).getTaskState());
				intent.setClass(mContext, TaskDetailActivity.class);
				mContext.startActivity(intent);
				
				TaskMapActivity.mPopView.setVisibility(View.GONE);
				
			}
		});

		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {

		// 消除bubble
		TaskMapActivity.mPopView.setVisibility(View.GONE);
		return super.onTap(point, mapView);
	}
}
