/*
 * Lists the current user's tasks from tb_contact_task and opens a task's detail on tap. onResume
 * reloads the tasks every time and rebuilds the adapter. The click handler reads from the same
 * tasks field, so a position always refers to the row on screen. queryTasks is static, and the
 * calendar and map tabs also use it as their source.
 */
package com.welvatra.hx.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.task.adapter.TaskListAdaptor;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;

/**
 * 任务列表(标签页)：当前用户保存在本地的全部任务，点击进入任务详情
 */
public class TaskListActivity extends Activity {
	private ListView listView;
	private ArrayList<TaskList> tasks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// tasks is set in onResume before any row can be clicked, so it is filled here.
				TaskList task = tasks.get(position);
				Intent intent = new Intent(TaskListActivity.this, TaskDetailActivity.class);
				// The whole list is passed because the detail screen finds the task by its id
				// inside the list.
				intent.putExtra("tasklist", tasks);
				intent.putExtra("enter_flag", "1");
				intent.putExtra("taskID", task.getId());
				// Decides whether the detail screen offers marking the task as done; only "0"
				// does.
				intent.putExtra("task_state", task.getTaskState());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页(切换标签、从详情返回)都重新读取
		tasks = queryTasks(this);
		listView.setAdapter(new TaskListAdaptor(this, tasks));
	}

	/**
	 * 当前用户保存在 tb_contact_task 中的任务，按安排时间排序
	 */
	public static ArrayList<TaskList> queryTasks(Context context) {
		ArrayList<TaskList> list = new ArrayList<TaskList>();
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		// Rows are filtered to Constants.userId, so tasks of other users stored on this device are
		// left out. The sort is by text, which is chronological for values that share one format
		// such as "yyyy-MM-dd HH:mm".
		Cursor cursor = db.rawQuery("select id, content, taskTitle, arrangementTime, estimateArriveTime,"
				+ " longitude, latitude, createTime, task_state from tb_contact_task where userId = ?"
				+ " order by arrangementTime", new String[] { Constants.userId });
		try {
			while (cursor.moveToNext()) {
				TaskList task = new TaskList();
				// Column indexes follow the order of the select list, from 0 for id to 8 for
				// task_state. Adding a column means changing both the query and these indexes.
				task.setId(cursor.getString(0));
				task.setContent(cursor.getString(1));
				task.setTaskTitle(cursor.getString(2));
				task.setArrangementTime(cursor.getString(3));
				task.setEstimateArriveTime(cursor.getString(4));
				task.setLongitude(cursor.getString(5));
				task.setLatitude(cursor.getString(6));
				task.setCreateTime(cursor.getString(7));
				task.setTaskState(cursor.getString(8));
				list.add(task);
			}
		} finally {
			// Closing in finally releases the cursor and the database even if reading a row
			// throws.
			cursor.close();
			db.close();
		}
		return list;
	}
}
