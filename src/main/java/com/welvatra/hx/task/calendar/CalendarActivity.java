/*
 * Draws a month grid of day numbers under weekday headers, marks the days that have tasks, and
 * opens that day's task list when a day is tapped. onCreate fixes month to day 1 and sets up a
 * fling detector. It also asks the enclosing tab host for tasks newer than the newest local
 * createTime. onResume and each fling call showMonth, which rebuilds the grid from
 * TaskListActivity.queryTasks. The last tapped date is also kept in the public static createTime.
 */
package com.welvatra.hx.task.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvatra.hx.task.activity.ScheduleTabHostActivity;
import com.welvatra.hx.task.activity.TabHostActivity;
import com.welvatra.hx.task.activity.TabHostActivity1;
import com.welvatra.hx.task.activity.TaskListActivity;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 月历(标签页)：有任务的日子标为蓝色，左右滑动换月；点击某天记下所选日期(createTime)并打开当日任务
 */
public class CalendarActivity extends Activity {
	/** 所选日期 yyyy-MM-dd，未选时为 "" */
	public static String createTime = "";

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * One formatter per activity instance. day uses it to build the yyyy-MM-dd keys that are
	 * matched against task times.
	 */
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** 所显示月份的第一天 */
	private final Calendar month = Calendar.getInstance();
	private TextView topText;
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_calendar);
		topText = (TextView) findViewById(R.id.toptext);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// showMonth reads the DAY_OF_WEEK of this date to place day 1 in the grid, so month must
		// stay on the first of the month.
		month.set(Calendar.DAY_OF_MONTH, 1);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float distance = e1.getX() - e2.getX();
				// A horizontal move shorter than 80 pixels is not treated as a month change. It
				// returns false so the touch goes on as usual.
				if (Math.abs(distance) < 80) {
					return false;
				}
				// 向左滑看下个月，向右滑看上个月
				showMonth(distance > 0 ? 1 : -1);
				return true;
			}
		});
		// 工作任务、日程安排页面提供 getFileList：取回上次保存之后的新任务
		String newest = "";
		// Text comparison keeps the largest createTime. Because the search starts from "", any
		// non-empty value wins; null values are skipped, and with no local tasks "" is passed on.
		for (TaskList task : TaskListActivity.queryTasks(this)) {
			if (task.getCreateTime() != null && task.getCreateTime().compareTo(newest) > 0) {
				newest = task.getCreateTime();
			}
		}
		// Only the tab host that actually holds this tab is called. With any other parent, no
		// fetch is made.
		if (getParent() instanceof TabHostActivity) {
			((TabHostActivity) getParent()).getFileList(newest, this);
		} else if (getParent() instanceof TabHostActivity1) {
			((TabHostActivity1) getParent()).getFileList(newest, this);
		} else if (getParent() instanceof ScheduleTabHostActivity) {
			((ScheduleTabHostActivity) getParent()).getFileList(newest, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Step 0 redraws the current month, so tasks added while the screen was away appear.
		showMonth(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before the grid does, so a fling across the day cells
		// still changes the month.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 前后移 step 个月并重画月历 */
	private void showMonth(int step) {
		// month stays on day 1, so adding months keeps it on the first day of the new month.
		month.add(Calendar.MONTH, step);
		topText.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		final Set<String> taskDays = new HashSet<String>();
		for (TaskList task : TaskListActivity.queryTasks(this)) {
			// Only the first 10 characters, the yyyy-MM-dd part, are kept. Null times and times
			// shorter than 10 characters are ignored.
			if (task.getArrangementTime() != null && task.getArrangementTime().length() >= 10) {
				taskDays.add(task.getArrangementTime().substring(0, 10));
			}
		}
		// 前 7 格为星期，然后空出本月第一天之前的格子
		final List<String> cells = new ArrayList<String>();
		for (String week : WEEK) {
			cells.add(week);
		}
		// DAY_OF_WEEK counts from SUNDAY = 1, so a month that starts on a Wednesday (4) gives
		// first = 10. Positions 7 to 9 then stay blank and day 1 sits at position 10.
		final int first = 7 + month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		while (cells.size() < first) {
			cells.add("");
		}
		// getActualMaximum gives 28 to 31, as the month requires.
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			cells.add(String.valueOf(day));
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, convertView, parent);
				cell.setGravity(Gravity.CENTER);
				// A position maps back to its day as position - first + 1, so position 12 with
				// first 10 is day 3.
				boolean hasTask = position >= first && taskDays.contains(day(position - first + 1));
				// Headers are gray. Blank cells are never marked, because they lie below first.
				cell.setTextColor(position < 7 ? Color.GRAY : hasTask ? Color.BLUE : Color.BLACK);
				return cell;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on headers and blank cells are ignored.
				if (position < first) {
					return;
				}
				createTime = day(position - first + 1);
				Intent intent = new Intent(CalendarActivity.this, CalendarListActivity.class);
				intent.putExtra("clickDay", createTime);
				// 当日任务页面在 onResume 中按 clickDay 读取任务
				intent.putExtra("tasklist", new ArrayList<TaskList>());
				startActivity(intent);
			}
		});
		// The flipper holds only the grid of the current month.
		flipper.removeAllViews();
		flipper.addView(grid);
	}

	/** 所显示月份中某天的日期 yyyy-MM-dd */
	private String day(int dayOfMonth) {
		// Works on a clone so that setting the day does not move month off day 1.
		Calendar date = (Calendar) month.clone();
		date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return dayFormat.format(date.getTime());
	}
}
