/*
 * Shows one task taken from a task list passed in the intent, and lets an open task be marked as
 * done. The caller must pass "tasklist" and "taskID". onCreate scans the list for the matching id
 * and fills the title, time and content views. The 完成 button appears only when "task_state" is
 * "0"; it writes state "1" through TaskDb, sets result 3 and closes the screen.
 */
package com.welvatra.hx.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.hx.task.db.TaskDb;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 任务详情：显示 tasklist 中 id 为 taskID 的任务；未处理(task_state 为 "0")的任务可标记为完成，
 * 完成后返回结果 3
 */
public class TaskDetailActivity extends BaseActivity {
	private String taskId;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.task_detail, null));
		setTitleText("任务详情");
		setTitleLeftButtonBack("", R.drawable.back_selector, null);
		taskId = getIntent().getStringExtra("taskID");
		// Every match is written to the views, so with duplicate ids the last match wins. With no
		// match the views keep their layout text.
		for (TaskList task : (List<TaskList>) getIntent().getSerializableExtra("tasklist")) {
			if (task.getId() != null && task.getId().equals(taskId)) {
				((TextView) findViewById(R.id.taskTitleTv)).setText(task.getTaskTitle());
				((TextView) findViewById(R.id.taskTimeTv)).setText(task.getArrangementTime());
				((TextView) findViewById(R.id.taskContentTv)).setText(task.getContent());
			}
		}
		if ("0".equals(getIntent().getStringExtra("task_state"))) {
			setTitleRightButton("完成", R.drawable.title_rightbutton_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The taskID extra is the key of the update, not a field of the matched task.
					new TaskDb(TaskDetailActivity.this).updateTaskState(taskId, "1");
					setResult(3);
					finish();
				}
			});
		}
	}
}
