/*
 * Shows the tasks of one day in a list. onCreate fills it from a list passed under "tasklist" in
 * the launch intent, and each onResume, including the first one right after onCreate, replaces it
 * with rows that queryDayTasks reads for the "clickDay" string. tasklist_list and adapter are
 * always reassigned together, so a tapped position indexes the list the adapter shows. A tap
 * copies the task into a MeetingBean and opens ScheduleDetailActivity, and a request-3 result of 3
 * is passed on to the caller before this page closes.
 */
package com.welvatra.hx.task.calendar;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.hx.task.adapter.TaskListAdaptor;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CalendarListActivity extends BaseActivity{
	
	private ListView task_mainView_lv;
	private TaskListAdaptor adapter;
	/**
	 * Day string from the "clickDay" extra, used as the prefix for the database query on every
	 * resume.
	 */
	private String clickDay;
	List<TaskList> tasklist_list = null;
	private DatabaseHelper dbHelper = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleLeftButtonBack("", R.drawable.back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarListActivity.this.finish();
			}
		});

		setTitleText("当日任务");

		View task_mainView = getLayoutInflater().inflate(R.layout.task_list,
				null);
		mainView.addView(task_mainView);
	
		task_mainView_lv = (ListView) findViewById(android.R.id.list);
		task_mainView_lv.setBackgroundColor(Color.TRANSPARENT);
		
		dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		clickDay = intent.getStringExtra("clickDay");
		
		// The extra must hold a List of TaskList; only the List type is checked by this cast, not
		// the element type.
		tasklist_list = (List<TaskList>) bundle.getSerializable("tasklist");
		
		adapter = new TaskListAdaptor(CalendarListActivity.this, tasklist_list);
		task_mainView_lv.setAdapter(adapter);
		task_mainView_lv.setOnItemClickListener(onItemClick);

}
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			TaskList task = tasklist_list.get(position);
			// ScheduleDetailActivity 读取的是 MeetingBean
			MeetingBean bean = new MeetingBean((JSONObject) null);
			bean.setId(task.getId());
			bean.setTitle(task.getTaskTitle());
			bean.setContent(task.getContent());
			// The arrangement time becomes the bean's received time, which the detail page shows
			// as the schedule time.
			bean.setReceivedTime(task.getArrangementTime());
			Intent intent = new Intent(CalendarListActivity.this,
					ScheduleDetailActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		}
	};
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 3 && resultCode == 3) {
			setResult(3);
			this.finish();
		}// 当从任务列表详情返回请求，任务处理回调成功时，保持任务列表页面结束
	}
	
	protected void onResume() {
		// This also runs right after onCreate, so the list from the intent is replaced by database
		// rows before the user can tap. A new adapter is set rather than changing the old one,
		// which keeps tasklist_list and adapter in step.
		tasklist_list = queryDayTasks(clickDay);
		adapter = new TaskListAdaptor(CalendarListActivity.this, tasklist_list);
		task_mainView_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		super.onResume();
		
		
	}
	
	/**
	 * 从本地到读取数据
	 * @param time
	 * @return
	 */
	public List<TaskList> queryDayTasks(String time){
		// Rows of Constants.userId whose arrangementTime falls on the day time ("yyyy-MM-dd"), in
		// time order as the list tab has them. An empty table gives an empty list.
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(this
				.getApplicationContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// LIKE with time + "%" is a prefix match: a day string D matches every arrangementTime
		// that begins with D, whatever follows it. The userId and the pattern are bound as
		// arguments, not concatenated into the SQL.
		Cursor cursor = db.rawQuery(
				"select * from tb_contact_task where userId = ? and arrangementTime like ? order by arrangementTime",
				new String[] {Constants.userId, time + "%"});
		List<TaskList> data = new ArrayList<TaskList>();
		System.out.println("cursor.getColumnCount():"+cursor.getColumnCount());
		while (cursor.moveToNext()) {
			
			TaskList bean = new TaskList();
			// Columns are looked up by name, so their order in the table does not matter; every
			// value is read as a string.
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String assignUserName = cursor.getString(cursor.getColumnIndex("assignUserName"));
			String arrangementTime = cursor.getString(cursor.getColumnIndex("arrangementTime"));
			String taskTitle = cursor.getString(cursor.getColumnIndex("taskTitle"));
			String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
			String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
			String estimateArriveTime = cursor.getString(cursor.getColumnIndex("estimateArriveTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String bool = cursor.getString(cursor.getColumnIndex("bool"));
			String task_state = cursor.getString(cursor.getColumnIndex("task_state"));
			bean.setId(id);
			bean.setContent(content);
			bean.setAssignUserName(assignUserName);
			bean.setArrangementTime(arrangementTime);
			bean.setTaskTitle(taskTitle);
			bean.setLongitude(longitude);
			bean.setLatitude(latitude);
			bean.setEstimateArriveTime(estimateArriveTime);
			bean.setCreateTime(createTime);
			bean.setBool(bool);
			bean.setTaskState(task_state);
			data.add(bean);
		}
		// Both cursor and database are closed before returning; the returned list holds only the
		// strings already read.
		cursor.close();
		db.close();
		return  data;
	}
}
