/*
 * Collects a title, a time and content for one schedule entry on the day passed in the "time"
 * extra, and writes it as one row of tb_contact_task. onCreate shows the day, fills the time field
 * with the current HH:mm and wires the save button. save checks the input, builds the row and
 * closes the screen. The row belongs to Constants.userId, so TaskListActivity.queryTasks picks it
 * up on its next read.
 */
package com.welvatra.hx.meeting.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 新增日程：在日历所选的日期(time)下填写主题、时间和内容，保存到本地任务表 tb_contact_task，
 * 日历、当日任务和任务列表都从那里读取
 */
public class DayAddActivity extends BaseActivity {
	private String day;
	private EditText themeText, contentText, timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.day_add, null));
		setTitleText("新增日程");
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
		day = getIntent().getStringExtra("time");
		((TextView) findViewById(R.id.DayTime)).setText(day);
		themeText = (EditText) findViewById(R.id.infoThemeText);
		contentText = (EditText) findViewById(R.id.infoContentText);
		timeText = (EditText) findViewById(R.id.scheduleText);
		// The default time is the current clock time, such as 14:05. The user may type any text
		// here, because save only trims it.
		timeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String title = themeText.getText().toString().trim();
		String content = contentText.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty and nothing is
		// written.
		if (title.equals("") || content.equals("")) {
			Toast.makeText(this, "主题和内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Joins the day and the time with a space, so "yyyy-MM-dd" and "09:30" become "yyyy-MM-dd
		// 09:30". The outer trim drops the trailing space when the time field is left empty.
		String time = (day + " " + timeText.getText().toString().trim()).trim();
		// A random UUID without its dashes, which is 32 hex characters. The same value fills both
		// primary_id and id, so the id that TaskDetailActivity later looks up equals the row key.
		String key = UUID.randomUUID().toString().replace("-", "");
		// createTime 留空：取任务时以服务器任务中最新的 createTime 为起点，本地日程不能改变它
		SQLiteDatabase db = DatabaseHelper.getInstance(this).getWritableDatabase();
		// arrangementTime and estimateArriveTime get the same value, and bool is stored as "0".
		// Bound parameters keep quotes typed in the title or content from breaking the statement.
		db.execSQL("insert into tb_contact_task (primary_id, userId, id, content, arrangementTime, taskTitle,"
				+ " estimateArriveTime, bool) values(?,?,?,?,?,?,?,?)",
				new Object[] { key, Constants.userId, key, content, time, title, time, "0" });
		db.close();
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
