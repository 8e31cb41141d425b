/*
 * Shows a three-tab task screen: calendar, map and task list, each an activity started from its
 * own Intent. onCreate sets the title, wires the back button and calls init, which tags each tab
 * with its index. onTabChanged parses that tag to swap in the pressed icon. getFileList shows a
 * progress dialog, requests the user's tasks and copies each new one into tb_contact_task in the
 * success callback, dismissing the dialog in either callback.
 */
package com.welvatra.hx.task.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.hx.task.calendar.CalendarActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class TabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Assigned at the end of onCreate to the tab host's content container.
	 */
	private FrameLayout frameLayout;
	private AnimationTabHost mTabHost;
	private TabWidget mTabWidget;
	private ProgressDialog pd;
	private GestureDetector gestureDetector;
	/**
	 * Replaced as a whole by each successful getFileList response.
	 */
	private List<TaskList> tasklist_list = new ArrayList<TaskList>();
    /**
     * Holds the last fling's target tab between flings; a fling shorter than the threshold selects
     * it again.
     */
    private int currentTabID = 0;
    DatabaseHelper dbHelper = null;
    Cursor cursor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_test_view);

		// Shared helper; getFileList fetches it again into a local of the same name.
		dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		mTabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// onTabChanged uses mTabWidget, assigned on the line above.
		mTabHost.setOnTabChangedListener(this);
		((TextView) findViewById(R.id.TitleText)).setText("工作任务");
		Button title_leftBtn = (Button) findViewById(R.id.title_leftBtn);
		title_leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Must come after mTabHost is found; the tabs get the tags "0", "1" and "2".
		init();
		@SuppressWarnings("unused")
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event );
			}
		};
		frameLayout = mTabHost.getTabContentView();
	}

	private void init() {
		// Indexes 0–2 must line up with the normal array and the pressed branches in onTabChanged.
		setIndicator(R.drawable.task_normal_0,0,new Intent(this,CalendarActivity.class),"  ");
		setIndicator(R.drawable.task_normal_1,1,new Intent(this, TaskMapActivity.class),"  ");
		setIndicator(R.drawable.task_normal_2,2,new Intent(this, TaskListActivity.class),"  ");
		mTabHost.setOpenAnimation(true);
	}

	/**
	 * Each tab gets a new inflated indicator view holding its icon, and the spec tag is tabId as a
	 * decimal string.
	 */
	private void setIndicator(int icon, int tabId, Intent intent,String title) {
		View tabView = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.tab_widget_view, null);
		ImageView iv = (ImageView) tabView.findViewById(R.id.main_activity_tab_image);
		iv.setImageResource(icon);
		String tabIdStr = String.valueOf(tabId);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabIdStr)
				.setIndicator(tabView)
				.setContent(intent);
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tag is the index from setIndicator; a non-numeric tag throws NumberFormatException.
		int tabID = Integer.valueOf(tabId);
		int count = mTabWidget.getChildCount();
		// Icons in tab index order; it needs an entry for every child of mTabWidget.
		int[] normal = { R.drawable.task_normal_0, R.drawable.task_normal_1, R.drawable.task_normal_2 };
		for (int i = 0; i < count; i++) {

			// 每个标签先恢复普通图标，选中的再换成按下图标
			((ImageView) mTabWidget.getChildAt(i).findViewById(R.id.main_activity_tab_image)).setImageResource(normal[i]);
			// Example with tab 2 selected: i=0 and i=1 reset their own child and press child 2;
			// i=2 resets child 2 and then presses it, so only child 2 ends pressed.
			if (tabID == 0) {
				LinearLayout layout = (LinearLayout) mTabWidget.getChildAt(0);
				ImageView iv = (ImageView) layout.findViewById(R.id.main_activity_tab_image);
				iv.setImageDrawable(getResources().getDrawable(R.drawable.task_pressed_0));
			}
			else if (tabID == 1) {
				LinearLayout layout = (LinearLayout) mTabWidget.getChildAt(1);
				ImageView iv = (ImageView) layout.findViewById(R.id.main_activity_tab_image);
				iv.setImageDrawable(getResources().getDrawable(R.drawable.task_pressed_1));
			}
			else if (tabID == 2) {
				LinearLayout layout = (LinearLayout) mTabWidget.getChildAt(2);
				ImageView iv = (ImageView) layout.findViewById(R.id.main_activity_tab_image);
				iv.setImageDrawable(getResources().getDrawable(R.drawable.task_pressed_2));
			}
		}
	}

	/**
	 * Maps a horizontal fling of 80 pixels or more to the previous or next tab, wrapping at both
	 * ends.
	 */
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

		private static final int ON_TOUCH_DISTANCE = 80;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Example with three tabs, on tab 0: a rightward drag of 90 px gives −1, which wraps
			// to tab 2.
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) { // left to right
				currentTabID = mTabHost.getCurrentTab() - 1;
				if (currentTabID < 0) {
					currentTabID = mTabHost.getTabCount() - 1;
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) { // right to left
				// Example on tab 2: a leftward drag gives 3, which equals the tab count and wraps
				// to 0.
				currentTabID = mTabHost.getCurrentTab() + 1;
				if (currentTabID >= mTabHost.getTabCount()) {
					currentTabID = 0;
				}
			}
			// Runs even if the drag was under 80 px, selecting the stored currentTabID again.
			mTabHost.setCurrentTab(currentTabID);
			// false leaves the fling reported as not consumed.
			return false;
		}
	}
	
	/**
	 * Sends time as timeStamp with a null condition, and inserts one row per returned task that the
	 * user's rows do not hold yet.
	 */
	public void getFileList(String time,Context context){
		// Request parameters: userId, condition (null) and timeStamp, passed as the map to
		// doAction.
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("userId",Constants.userId);
		requestMap.put("condition",null);
		requestMap.put("timeStamp",time);
		// Cancelable and indeterminate; both callbacks close it only if it is still showing.
		pd=ProgressDialog.show(TabHostActivity.this, "","数据获取中",true,true);
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		// final so the anonymous listener can run inserts on it.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Only an exception thrown by this call itself reaches the catch, which prints it.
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
					// Null data, or data that is not a JSONArray, skips straight to dismissing the
					// dialog.
					if (returnObject.getData() != null){
						if (jsonData instanceof JSONArray) {
							tasklist_list = TaskList.jsonToList((JSONArray)jsonData);
							for (int i = 0; i < tasklist_list.size(); i++) {
								// A random UUID without dashes gives a 32-character hex key (36 −
								// 4). A task the user's table already holds is not added again.
								String thekey = UUID.randomUUID().toString().replace("-", "");//删除id中的- 
								// Fourteen bound values: twelve column values with bool set to
								// "0", then userId and task id again for the NOT EXISTS subquery.
								db.execSQL("insert into tb_contact_task (primary_id, userId ,id , content, assignUserName, arrangementTime, taskTitle, longitude,latitude,estimateArriveTime,createTime,bool) select ?,?,?,?,?,?,?,?,?,?,?,? where not exists (select 1 from tb_contact_task where userId = ? and id = ?)", new Object[]{
										thekey,Constants.userId,tasklist_list.get(i).getId(),tasklist_list.get(i).getContent(),
										tasklist_list.get(i).getAssignUserName(),tasklist_list.get(i).getArrangementTime(),
										tasklist_list.get(i).getTaskTitle(), tasklist_list.get(i).getLongitude(),
										tasklist_list.get(i).getLatitude(), tasklist_list.get(i).getEstimateArriveTime(),
										tasklist_list.get(i).getCreateTime(),"0",Constants.userId,tasklist_list.get(i).getId()});
							}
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
