/*
 * Reads task data through the shared database helper. getMaxId and getMinId scan tb_contact_task
 * for tasks with task_state 0 and return -100 when no database is available or the query fails.
 * queryTaskDetailById reads tb_contact_taskdetail and maps rows through getTaskBeanList, returning
 * the first mapped task or null. Each public method opens its own connection and closes it, along
 * with any cursor, before returning.
 */
package com.welvatra.hx.task.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.task.bean.TaskDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详细
 * 
 * 
 * 
 */
public class TaskService {
	private static final String TAG = "TaskService";
	private DatabaseHelper dbOpenHelper;

	public TaskService(Context context) {
		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 获取最大值的任务id
	 * 
	 */
	public int getMaxId() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		StringBuilder sql = new StringBuilder();
		// Only tasks whose task_state is 0 are considered.
		sql.append("select max(id) from tb_contact_task where task_state = 0");
		try {
			db = dbOpenHelper.getReadableDatabase();
			if (null == db) {
				// -100 is the failure value shared by getMaxId and getMinId.
				return -100;
			}
			cursor = db.rawQuery(sql.toString(), null);
			// An aggregate with no GROUP BY yields exactly one row, so this step lands on a row
			// even when no task matches.
			cursor.moveToNext();
			return cursor.getInt(0);
		} catch (Exception e) {
			// Any exception is logged and execution falls through to the -100 return below.
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// The finally block runs before the returned value reaches the caller, so the cursor
			// and connection are closed on the early returns as well.
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
			if (null != db) {
				db.close();
				db = null;
			}
		}
		return -100;
	}

	/**
	 * 获取最小值的任务id
	 * 
	 */
	public int getMinId() {

		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		// Mirrors getMaxId but takes the smallest id among tasks with task_state 0.
		sql.append("select min(id) from tb_contact_task where task_state = 0");
		Cursor cursor = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			if (null == db) {
				return -100;
			}
			cursor = db.rawQuery(sql.toString(), null);
			cursor.moveToNext();
			return cursor.getInt(0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
			if (null != db) {
				db.close();
				db = null;
			}
		}
		return -100;

	}

	/**
	 * Builds one TaskDetail per cursor row by looking up each column by name, so the query feeding
	 * it must expose columns with these exact names. A null cursor gives an empty list.
	 */
	private List<TaskDetail> getTaskBeanList(Cursor cursor) {
		List<TaskDetail> datas = new ArrayList<TaskDetail>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				TaskDetail taskBean = new TaskDetail();
				taskBean.setTaskContent(cursor.getString(cursor
						.getColumnIndex("taskContent")));
				taskBean.setId(cursor.getString(cursor.getColumnIndex("id")));
				taskBean.setPhoneNum(cursor.getString(cursor
						.getColumnIndex("phoneNum")));
				taskBean.setLongitude(cursor.getString(cursor
						.getColumnIndex("longitude")));
				taskBean.setCompleteUserName(cursor.getString(cursor
						.getColumnIndex("completeUserName")));
				taskBean.setPlace(cursor.getString(cursor
						.getColumnIndex("place")));
				taskBean.setRefuseUserName(cursor.getString(cursor
						.getColumnIndex("refuseUserName")));
				taskBean.setCustomerName(cursor.getString(cursor
						.getColumnIndex("customerName")));
				taskBean.setAssignUserName(cursor.getString(cursor
						.getColumnIndex("assignUserName")));
				taskBean.setTaskTitle(cursor.getString(cursor
						.getColumnIndex("taskTitle")));
				taskBean.setRefuseReason(cursor.getString(cursor
						.getColumnIndex("refuseReason")));
				taskBean.setTasksState(cursor.getString(cursor
						.getColumnIndex("tasksState")));
				taskBean.setLatitude(cursor.getString(cursor
						.getColumnIndex("latitude")));
				taskBean.setArrangementTime(cursor.getString(cursor
						.getColumnIndex("arrangementTime")));
				taskBean.setEstimateArriveTime(cursor.getString(cursor
						.getColumnIndex("estimateArriveTime")));

				// Rows whose id is the empty string are dropped. A null id is kept, because
				// "".equals(null) is false.
				if (!"".equals(taskBean.getId())) {
					datas.add(taskBean);
				}
			}
		}
		return datas;
	}

	/**
	 * 通过ID查询任务
	 * 
	 * @param taskId
	 * @return
	 */
	public TaskDetail queryTaskDetailById(String taskId) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		// The query selects every column so that all the names read in getTaskBeanList are
		// present.
		sql.append("select * from tb_contact_taskdetail where id = ?");
		try {
			db = dbOpenHelper.getReadableDatabase();
			if (null == db) {
				return null;
			}
			cursor = db.rawQuery(sql.toString(), new String[] { taskId });
			List<TaskDetail> datas = getTaskBeanList(cursor);
			// Only the first matching row is returned. The method returns null when nothing
			// matches, when no database is available, or when an error occurs.
			if (datas.size() > 0) {
				return datas.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

}
