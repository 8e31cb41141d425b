/*
 * Drives the task screens under Robolectric against a local StubServer, with the TabShadows
 * shadows so TabHost tabs really start their activities and embedded activities see their
 * ActivityGroup parent. Each test resets shared Constants and CalendarActivity.createTime, opens a
 * tab host or list screen, and knows a fetch has finished by polling the tb_contact_task row count
 * or the progress dialog. It then checks saved rows, tab icons, map overlay taps, list clicks and
 * the intents they start. The start, text, tile and loaded helpers come from MeetingMatterTest;
 * the helpers here query the DatabaseHelper database directly, insert task rows and send touch
 * flings.
 */
package com.welvatra.hx.task.activity;

import static com.welvatra.hx.meeting.activity.MeetingMatterTest.loaded;
import static com.welvatra.hx.meeting.activity.MeetingMatterTest.start;
import static com.welvatra.hx.meeting.activity.MeetingMatterTest.text;
import static com.welvatra.hx.meeting.activity.MeetingMatterTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.meeting.activity.DayAddActivity;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.hx.task.calendar.CalendarActivity;
import com.welvatra.hx.task.calendar.CalendarListActivity;
import com.welvatra.hx.task.calendar.ScheduleDetailActivity;
import com.welvatra.xhzwt.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The Config line installs the three TabShadows classes for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Parent.class })
public class TaskScreensTest {

	@Before
	public void startServer() throws Exception {
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		// Most tests run with sendAuth off; the matter-list test switches it on.
		Constants.sendAuth = "false";
		// createTime is static and is set when a calendar day is picked; clearing it keeps a date
		// picked in one test from carrying into the next.
		CalendarActivity.createTime = "";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static String query(String sql, String... args) {
		SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// Returns null when there is no row; count(*) comes back as text such as "2", which is why
		// callers compare strings.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}

	private static void waitForTasks(final String count) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The fetch saves in the background, so this polls until exactly count rows exist
				// for u1 instead of sleeping a fixed time.
				return count.equals(query("select count(*) from tb_contact_task where userId = ?", "u1"));
			}
		});
	}

	private static int icon(TabActivity host, int index) {
		View tab = ((TabWidget) host.findViewById(android.R.id.tabs)).getChildTabViewAt(index);
		// Reads which drawable resource the tab's image was created from, so the tests can tell
		// the normal icon from the pressed one.
		return shadowOf(((ImageView) tab.findViewById(R.id.main_activity_tab_image)).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the latest fetch's progress dialog is gone. */
	private static void fetched() throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Takes the latest dialog to be the fetch's progress dialog; once it is closed the
				// fetched tasks have been handled.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static Activity tab(TabActivity host, int index) {
		((TabWidget) host.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		// Clicking the tab view switches the TabHost, and the LocalActivityManager's current
		// activity is then that tab's embedded activity.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void workTasksFetchOnceAndTheMapLeadsToTheTaskDetail() throws Exception {
		TabHostActivity host = Robolectric.setupActivity(TabHostActivity.class);
		// The first open fetches both server tasks.
		waitForTasks("2");
		// 再次打开只取上次之后的新任务，不重复保存
		Robolectric.setupActivity(TabHostActivity.class);
		fetched();
		// Counts across all users, so any duplicate row from either later fetch would show.
		assertEquals("2", query("select count(*) from tb_contact_task"));
		// 再取一遍全部任务也不重复保存
		host.getFileList("", host);
		fetched();
		assertEquals("2", query("select count(*) from tb_contact_task"));

		tab(host, 1);
		assertEquals(R.drawable.task_normal_0, icon(host, 0));
		assertEquals(R.drawable.task_pressed_1, icon(host, 1));
		// Switching tabs is expected to start an animation on the new tab's view.
		assertNotNull(((TabHost) host.findViewById(android.R.id.tabhost)).getCurrentView().getAnimation());
		ItemizedOverlay<?> overlay = TaskMapActivity.mMapView.getOverlays().get(0);
		assertEquals(2, overlay.size());
		GeoPoint point = overlay.getItem(0).getPoint();
		// The tap is 1000 microdegrees off item 0's point in latitude only; the overlay matches a
		// tap against each marker's bounds around its point, and the bubble then shows item 0's
		// title.
		overlay.onTap(new GeoPoint(point.getLatitudeE6() + 1000, point.getLongitudeE6()), TaskMapActivity.mMapView);
		assertEquals(View.VISIBLE, TaskMapActivity.mPopView.getVisibility());
		assertEquals("拜访客户", ((TextView) TaskMapActivity.mPopView.findViewById(R.id.map_bubbleText)).getText().toString());

		TaskMapActivity.mPopView.findViewById(R.id.map_bubbleImage).performClick();
		// Clicking the bubble image sets t1's bool column to 1 and starts the detail screen with
		// enter_flag "2".
		assertEquals("1", query("select bool from tb_contact_task where id = ?", "t1"));
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("enter_flag"));
		TaskDetailActivity detail = start(open);
		assertEquals("拜访客户", text(detail, R.id.taskTitleTv));
		detail.findViewById(R.id.title_rightBtn).performClick();
		// The detail's right title button finishes with result code 3 and stores task_state 1 for
		// t1.
		assertEquals(3, shadowOf(detail).getResultCode());
		assertEquals("1", query("select task_state from tb_contact_task where id = ?", "t1"));

		// Tab 2 holds the task list; leaving tab 1 turns its icon back to the normal drawable.
		ListView list = (ListView) tab(host, 2).findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(R.drawable.task_normal_1, icon(host, 1));
		list.performItemClick(null, 1, 1);
		// Position 1 of the list is task t2, passed as the taskID extra.
		assertEquals("t2", shadowOf(host).getNextStartedActivity().getStringExtra("taskID"));
		tab(host, 1);
		// After t1 has been handled, the map overlay is expected to hold only one item.
		assertEquals(1, TaskMapActivity.mMapView.getOverlays().get(0).size());
	}

	@Test
	public void radioTabsEmbedTheListAndTheCalendar() throws Exception {
		TabHostActivity1 host = Robolectric.setupActivity(TabHostActivity1.class);
		host.findViewById(R.id.radio_liebiao).performClick();
		// The radio buttons load their activities into the LocalActivityManager under the tags
		// "liebiao" and "date".
		assertTrue(host.getLocalActivityManager().getActivity("liebiao") instanceof TaskListActivity);
		host.findViewById(R.id.radio_date).performClick();
		assertTrue(host.getLocalActivityManager().getActivity("date") instanceof CalendarActivity);
		waitForTasks("2");
		host.getFileList("", host);
		fetched();
		assertEquals("2", query("select count(*) from tb_contact_task"));
	}

	@Test
	public void fetchedTaskKeepsItsOwnTitleAssigneeAndArrivalTime() throws Exception {
		// Each JSON key is expected to come back from its own getter, unchanged.
		TaskList task = TaskList.jsonToList(new JSONArray("[{\"id\": \"t3\", \"taskTitle\": \"送样品\", \"assignUserName\": \"李四\","
				+ " \"estimateArriveTime\": \"2015-06-04 10:00:00\", \"receivedTime\": \"2015-06-04 08:00:00\"}]")).get(0);
		assertEquals("送样品", task.getTaskTitle());
		assertEquals("李四", task.getAssignUserName());
		assertEquals("2015-06-04 10:00:00", task.getEstimateArriveTime());
	}

	private static void addTask(String id, String title, String day) {
		SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// The id argument fills both primary_id and id; the task is due at 09:00:00 on the given
		// day and is saved with bool '0'.
		db.execSQL("insert into tb_contact_task (primary_id, userId, id, content, taskTitle, arrangementTime, createTime, bool)"
				+ " values (?, 'u1', ?, '内容', ?, ?, '2015-06-01 00:00:00', '0')", new Object[] { id, id, title, day + " 09:00:00" });
		db.close();
	}

	private static void fling(Activity activity, float from, float to) {
		// All three events share down time t and are 20 ms apart at y 100; for example, from 300
		// to 50 moves through x 175 and swipes leftward.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void scheduleCalendarListsThePickedDaysTasks() throws Exception {
		Calendar now = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime());
		addTask("t1", "今日任务", today); // the server's task t1, as the device holds it, due today
		// This task falls on a day in 2015, so it stays off today's list.
		addTask("a2", "旧任务", "2015-06-02");
		ScheduleTabHostActivity host = tile(8);
		// The two server tasks plus a2 give 3 rows, since t1 was already on the device.
		waitForTasks("3"); // t1 is not saved twice
		host.findViewById(R.id.title_rightBtn).performClick();
		// Pressing the right button before a day is picked only shows the prompt toast.
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

		CalendarActivity calendar = (CalendarActivity) host.getLocalActivityManager().getCurrentActivity();
		GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
		now.set(Calendar.DAY_OF_MONTH, 1);
		// The cell is 7, plus the month's first day's offset from Sunday, plus the day minus 1;
		// e.g. a month starting on Tuesday (3 - 1 = 2) with today the 10th gives 7 + 2 + 9 = 18.
		int position = 7 + now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Integer.parseInt(today.substring(8)) - 1;
		// Today's cell is expected in blue, as t1 is due today.
		assertEquals(Color.BLUE, ((TextView) grid.getAdapter().getView(position, null, grid)).getCurrentTextColor());
		grid.performItemClick(null, position, position);
		assertEquals(today, CalendarActivity.createTime);
		CalendarListActivity day = start(shadowOf(host).getNextStartedActivity());
		ListView list = (ListView) day.findViewById(android.R.id.list);
		// Only t1 lists for today; a2 lies on another date.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		final ScheduleDetailActivity detail = start(shadowOf(day).getNextStartedActivity());
		assertEquals("今日任务", text(detail, R.id.titleTv));
		assertEquals(today + " 09:00:00", text(detail, R.id.schTimeTv));
		detail.findViewById(R.id.contentBtn1).performClick();
		// Hands the detail screen result code 3 and the content, as if the edit screen it started
		// had returned them.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 3, new Intent().putExtra("content", "已完成"));
		detail.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("数据上传成功", ShadowToast.getTextOfLatestToast());
		// The server records the upload under "tasks", and its body carries the edited content.
		assertTrue(StubServer.kept("tasks").contains("\"content\":\"已完成\""));

		host.findViewById(R.id.title_rightBtn).performClick();
		// With a day picked, the right button opens the add screen showing that day.
		assertEquals(today, text(start(shadowOf(host).getNextStartedActivity()), R.id.DayTime));

		fling(calendar, 300, 50);
		now.add(Calendar.MONTH, 1);
		// The leftward fling moves the calendar on one month; the header shows the year and the
		// 1-based month.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.toptext));
	}

	@Test
	public void matterListOfTheTaskPackageGreysReadItemsSubmitsDetailAndOffersAdd() throws Exception {
		Constants.sendAuth = "true";
		MatterListActivity matters = Robolectric.setupActivity(MatterListActivity.class);
		ListView list = loaded(matters, 2);
		TextView read = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tasklist_title);
		assertEquals("整理客户名单", read.getText().toString());
		// Item 0 is a read item and is drawn grey.
		assertEquals(Color.GRAY, read.getCurrentTextColor());
		list.performItemClick(null, 1, 1);
		final ScheduleDetailActivity detail = start(shadowOf(matters).getNextStartedActivity());
		assertEquals("请于本周五前提交周报。", text(detail, R.id.contentTv));
		detail.findViewById(R.id.contentBtn1).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(edit, 3, new Intent().putExtra("content", "已阅"));
		detail.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// Matter details upload under "messages" rather than "tasks".
		assertTrue(StubServer.kept("messages").contains("\"content\":\"已阅\""));
		matters.findViewById(R.id.title_rightBtn).performClick();
		assertEquals("新增事项", text(start(shadowOf(matters).getNextStartedActivity()), R.id.titleTextView));
	}

	@Test
	public void scheduleEntryIsSavedOnItsDayAndTheDayListsByTime() throws Exception {
		ActivityController<ScheduleTabHostActivity> controller = Robolectric.buildActivity(ScheduleTabHostActivity.class).setup();
		ScheduleTabHostActivity host = controller.get();
		// Nothing is preloaded here, so only the two server tasks are saved.
		waitForTasks("2");
		CalendarActivity calendar = (CalendarActivity) host.getLocalActivityManager().getCurrentActivity();
		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.DAY_OF_MONTH);
		now.set(Calendar.DAY_OF_MONTH, 1);
		int position = 7 + now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + today - 1;
		((GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0)).performItemClick(null, position, position);
		// This day-list intent is kept so the list can be opened again after more tasks are added.
		Intent dayList = shadowOf(host).getNextStartedActivity();
		host.findViewById(R.id.title_rightBtn).performClick();
		DayAddActivity add = start(shadowOf(host).getNextStartedActivity());
		((EditText) add.findViewById(R.id.infoThemeText)).setText("部门例会");
		add.findViewById(R.id.save).performClick();
		// With only the theme filled, saving shows the validation toast and the add screen stays
		// open.
		assertEquals("主题和内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.infoContentText)).setText("讨论下周计划");
		((EditText) add.findViewById(R.id.scheduleText)).setText("15:00");
		add.findViewById(R.id.save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		// Pausing and resuming refreshes the calendar, so the day of the new entry is drawn in
		// blue.
		controller.pause().resume();
		GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
		assertEquals(Color.BLUE, ((TextView) grid.getAdapter().getView(position, null, grid)).getCurrentTextColor());
		// 09:00 的任务后存入，当日任务仍排在前面
		addTask("a1", "上午任务", CalendarActivity.createTime);
		ListView day = (ListView) start(dayList).findViewById(android.R.id.list);
		// The 09:00 task is listed before the 15:00 entry although it was stored after it.
		assertEquals("上午任务", ((TaskList) day.getAdapter().getItem(0)).getTaskTitle());
		assertEquals("部门例会", ((TaskList) day.getAdapter().getItem(1)).getTaskTitle());
		// The tab 1 list holds four rows: the two server tasks, the new entry and a1.
		assertEquals(4, ((ListView) tab(host, 1).findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals(R.drawable.task_normal_0, icon(host, 0));

		// 一屏放不下时列表跳到最后一行(如恢复原先的位置)
		for (int i = 0; i < 8; i++) {
			addTask("b" + i, "晚间任务" + i, CalendarActivity.createTime);
		}
		ListView more = (ListView) start(dayList).findViewById(android.R.id.list);
		// The day now has ten rows; after selecting the last one, idling the main looper runs
		// layout so the visible range can be read.
		more.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, more.getLastVisiblePosition());
	}
}
