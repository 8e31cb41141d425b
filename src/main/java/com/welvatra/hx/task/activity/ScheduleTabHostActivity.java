/*
 * Shows a two-tab screen: a calendar page and a task-list page, each run as an activity from its
 * own Intent. onCreate wires the title buttons, takes the shared DatabaseHelper and calls init,
 * which tags each tab with its index. onTabChanged parses that tag back to choose the pressed
 * icon. The right title button reads the date held by CalendarActivity and opens DayAddActivity
 * with it. getFileList shows a progress dialog, asks the server for the user's tasks and, in the
 * success callback, writes them to tb_contact_task before dismissing the dialog.
 */
package com.welvatra.hx.task.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.meeting.activity.DayAddActivity;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.hx.task.calendar.CalendarActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Screen with two tabs, a calendar and a task list. The right title button opens the add screen
 * for the date picked in the calendar. getFileList pulls the user's tasks from the server into
 * tb_contact_task.
 */
public class ScheduleTabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Set at the end of onCreate to the tab host's content container.
	 */
	private FrameLayout frameLayout;
	private AnimationTabHost mTabHost;
	private TabWidget mTabWidget;
	private ProgressDialog pd;
	private GestureDetector gestureDetector;
	/**
	 * Each successful getFileList response replaces this list; it does not append to it.
	 */
	private List<TaskList> tasklist_list = new ArrayList<TaskList>();
    /**
     * Target of the last fling, kept between flings, so a fling too short to count selects this
     * stored tab again.
     */
    private int currentTabID = 0;
    DatabaseHelper dbHelper = null;
    Cursor cursor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_test_view);
		// The listener reads the calendar's chosen date only when tapped, not here.
		Button bt = (Button) this.findViewById(R.id.title_rightBtn);
		bt.setOnClickListener(new RightBtn());
		// One shared helper from getInstance; getFileList opens its writable database.
		dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		mTabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// onTabChanged reads mTabWidget, which is assigned on the line above.
		mTabHost.setOnTabChangedListener(this);
		((TextView) findViewById(R.id.TitleText)).setText("日程安排");
		Button title_leftBtn = (Button) findViewById(R.id.title_leftBtn);
		title_leftBtn.setBackgroundResource(R.drawable.back_selector);
		title_leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("ScheduleTabHostActivity", "按钮点击事件");
				finish();
			}
		});
		// Runs after mTabHost is found, because every tab is added to it; the tabs get the tags
		// "0" and "1".
		init();
		@SuppressWarnings("unused")
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		frameLayout = mTabHost.getTabContentView();
	}

	private void init() {
		// Index order matters: the normal and pressed icon choices in onTabChanged go by these
		// indexes.
		setIndicator(R.drawable.task_normal_0, 0, new Intent(this, CalendarActivity.class),"  ");
		setIndicator(R.drawable.task_normal_2, 1, new Intent(this,     TaskListActivity.class),"  ");
		mTabHost.setOpenAnimation(true);
	}

	/**
	 * Inflates a new indicator view per tab, puts the icon in it and tags the spec with tabId as a
	 * decimal string.
	 */
	private void setIndicator(int icon, int tabId, Intent intent, String title) {
		View tabView = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.tab_widget_view, null);
		ImageView iv = (ImageView) tabView.findViewById(R.id.main_activity_tab_image);
		iv.setImageResource(icon);
		String tabIdStr = String.valueOf(tabId);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabIdStr).setIndicator(tabView).setContent(intent);
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The selected tab's icon is set to its pressed image, the others to their normal one.
		int tabID = Integer.valueOf(tabId);
		// The tag parsed above is the index given by setIndicator; a non-numeric tag would throw
		// NumberFormatException.
		int count = mTabWidget.getChildCount();
		// One normal icon per tab in index order; a widget with more children than entries would
		// index past this array.
		int[] normal = { R.drawable.task_normal_0, R.drawable.task_normal_2 };
		for (int i = 0; i < count; i++) {

			((ImageView) mTabWidget.getChildAt(i).findViewById(R.id.main_activity_tab_image)).setImageResource(normal[i]);
			// Example with tab 1 selected: at i=0 child 0 is reset and child 1 pressed; at i=1
			// child 1 is reset, then pressed again. It ends pressed because each reset comes
			// before the press.
			if (tabID == 0) {
				LinearLayout layout = (LinearLayout) mTabWidget.getChildAt(0);
				ImageView iv = (ImageView) layout.findViewById(R.id.main_activity_tab_image);
				iv.setImageDrawable(getResources().getDrawable(R.drawable.task_pressed_0));
			} else if (tabID == 1) {
				LinearLayout layout = (LinearLayout) mTabWidget.getChildAt(1);
				ImageView iv = (ImageView) layout.findViewById(R.id.main_activity_tab_image);
				iv.setImageDrawable(getResources().getDrawable(R.drawable.task_pressed_2));
			}
		}
	}
	
	/**
	 * Reads the static createTime held by CalendarActivity; it must not be null, because equals is
	 * called on it.
	 */
	class RightBtn implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			//获取所选日期，未选择时提示
			String time = CalendarActivity.createTime;
			if(time.equals("")){
				Toast.makeText(ScheduleTabHostActivity.this, "请选择日期", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(ScheduleTabHostActivity.this,DayAddActivity.class);
				// DayAddActivity receives the date under the extra key "time".
				intent.putExtra("time", time);
				startActivity(intent);
			}
		}
	}

	/**
	 * Turns a horizontal fling of at least 80 pixels into a tab change that wraps at both ends.
	 */
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

		private static final int ON_TOUCH_DISTANCE = 80;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Example with two tabs, on tab 0: a rightward drag of 100 px gives 0 − 1 = −1, which
			// wraps to tab 1.
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) { // left to right
				currentTabID = mTabHost.getCurrentTab() - 1;
				if (currentTabID < 0) {
					currentTabID = mTabHost.getTabCount() - 1;
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) { // right to left
				currentTabID = mTabHost.getCurrentTab() + 1;
				if (currentTabID >= mTabHost.getTabCount()) {
					currentTabID = 0;
				}
			}
			// Also runs when neither branch matched, selecting the stored currentTabID again.
			mTabHost.setCurrentTab(currentTabID);
			// Returning false reports the fling as not consumed.
			return false;
		}
	}
	 
	/**
	 * Sends time as timeStamp with a null condition, and inserts one row per returned task that the
	 * user's rows do not hold yet.
	 */
	public void getFileList(String time,Context context){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("userId",Constants.userId);
		requestMap.put("condition",null);
		requestMap.put("timeStamp",time);
		// Indeterminate and cancelable; both callbacks dismiss it if it is still showing.
		pd=ProgressDialog.show(ScheduleTabHostActivity.this, "","数据获取中",true,true);
		// Opened before the request and made final so the anonymous listener can write with it.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// The catch below sees only exceptions thrown by this call itself, and it only prints
			// them.
			ServerAdaptor.getInstance(this).doAction(1, Constants.UrlHead+ "client.action.TaskAction$getTaskList", requestMap, new ServiceSyncListener() {
				@Override
				public void onError(ActionResponse returnObject) {
					// 判断进度条是否正在显示
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();
					}
				}

				@Override
				public void onSuccess(ActionResponse returnObject) {
					Object jsonData = returnObject.getData();
					// Any other data, null included, skips the inserts and only dismisses the
					// dialog.
					if (jsonData instanceof JSONArray) {
						tasklist_list = TaskList.jsonToList((JSONArray)jsonData);
						for (int i = 0; i < tasklist_list.size(); i++) {
							String thekey = UUID.randomUUID().toString().replace("-", "");//删除id中的-
							// Fourteen arguments in order: the random 32-character key, userId,
							// the task fields, bool fixed at "0", then userId and task id again
							// for the NOT EXISTS subquery.
							db.execSQL("insert into tb_contact_task (primary_id, userId ,id , content, assignUserName, arrangementTime, taskTitle, longitude,latitude,estimateArriveTime,createTime,bool) select ?,?,?,?,?,?,?,?,?,?,?,? where not exists (select 1 from tb_contact_task where userId = ? and id = ?)", new Object[]{
									thekey,Constants.userId,tasklist_list.get(i).getId(),tasklist_list.get(i).getContent(),
									tasklist_list.get(i).getAssignUserName(),tasklist_list.get(i).getArrangementTime(),
									tasklist_list.get(i).getTaskTitle(), tasklist_list.get(i).getLongitude(),
									tasklist_list.get(i).getLatitude(), tasklist_list.get(i).getEstimateArriveTime(),
									tasklist_list.get(i).getCreateTime(),"0",Constants.userId,tasklist_list.get(i).getId()});
						}
					}
					// 判断进度条是否正在显示
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();
					}
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
