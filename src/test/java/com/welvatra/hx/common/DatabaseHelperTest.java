/*
 * Exercises the shared DatabaseHelper through several Db classes that open and close it. The first
 * test writes work norms, diaries and tasks, closes the helper, and checks that reads afterwards
 * still see the data. The second test holds a writable handle while other classes open and close
 * the database, and checks the handle stays usable.
 */
package com.welvatra.hx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.hx.gpswork.db.WorkNormDb;
import com.welvatra.hx.gpswork.pojo.WorkNormBean;
import com.welvatra.hx.task.db.TaskDb;
import com.welvatra.hx.task.db.TaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A task row as TabHostActivity.getFileList inserts it: task_state is left to the table. */
	private void insertTask(SQLiteDatabase db, String id) {
		// userId comes from the static Constants.userId, and primary_id is "k" followed by the id.
		db.execSQL("insert into tb_contact_task (primary_id, userId ,id , content, assignUserName, arrangementTime, taskTitle, longitude,latitude,estimateArriveTime,createTime,bool) values(?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { "k" + id, Constants.userId, id, "", "", "", "", "", "", "", "", "0" });
	}

	@Test
	public void tablesKeepWhatTheDbClassesWriteAcrossCloseAndReopen() {
		// Constants.userId is global state read by the Db classes, so it is set before any write.
		Constants.userId = "u1";
		WorkNormBean norm = new WorkNormBean();
		norm.setAttendanceAddress("一号楼");
		norm.setOnWorkTime("09:00");
		new WorkNormDb(context()).saveWorkNorm(norm);
		norm.setOnWorkTime("08:30");
		// A second save of the same bean with a changed time must replace the first, since the
		// read below expects 08:30 and not 09:00.
		new WorkNormDb(context()).saveWorkNorm(norm);

		WorkDiaryBean diary = new WorkDiaryBean();
		diary.setId("7");
		diary.setTitle("周报");
		diary.setTime("2024-05-03 10:00:00");
		DiaryService diaries = new DiaryService(context());
		// The diary list is saved under the key "0" and queried under the same key below.
		diaries.saveDiaryListByUserId(Arrays.asList(diary), "0");

		SQLiteDatabase db = DatabaseHelper.getInstance(context()).getWritableDatabase();
		insertTask(db, "42");
		// Closing this handle must not stop TaskService and TaskDb from reopening the database
		// through the same helper.
		db.close();
		TaskService tasks = new TaskService(context());
		// getMaxId gives 42, the id of the row just inserted.
		assertEquals(42, tasks.getMaxId());
		new TaskDb(context()).updateTaskState("42", "1");

		// Closing the helper itself closes the shared database, so every read below has to reopen
		// it.
		DatabaseHelper.getInstance(context()).close();

		WorkNormBean read = new WorkNormDb(context()).queryWorkNorm();
		assertEquals("08:30", read.getOnWorkTime());
		assertEquals("一号楼", read.getAttendanceAddress());
		List<WorkDiaryBean> list = diaries.queryDiaryByUserId("0");
		assertEquals(1, list.size());
		assertEquals("周报", list.get(0).getTitle());
		// isCancel is never set on the bean, so this "0" comes from the store.
		assertEquals("0", list.get(0).getIsCancel());
		// After updateTaskState set task 42 to state 1, getMaxId no longer counts that row and
		// gives 0 when no task matches.
		assertEquals(0, tasks.getMaxId());
	}

	@Test
	public void handleHeldAcrossACallbackSurvivesAnotherCallersClose() {
		// The handle is taken before the other classes open and close the database, as a callback
		// holding it would.
		SQLiteDatabase held = DatabaseHelper.getInstance(context()).getWritableDatabase();
		new TaskService(context()).getMaxId();
		new TaskDb(context()).updateTaskState("1", "1");

		// The handle must still be open after those calls.
		assertTrue(held.isOpen());
		insertTask(held, "5");
		held.close();
		// The row inserted through the held handle must be visible to a new service.
		assertEquals(5, new TaskService(context()).getMaxId());
	}
}
