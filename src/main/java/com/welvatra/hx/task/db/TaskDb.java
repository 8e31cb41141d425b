/*
 * Updates the state of a contact task row for the current user, opening a connection per call and
 * closing it once the statement finishes.
 */
package com.welvatra.hx.task.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;

/**
 * 任务数据库
 * 
 * 
 */
public class TaskDb {
	private DatabaseHelper dbOpenHelper;

	public TaskDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 更新任务状态信息
	 * 
	 * @param id
	 */
	public void updateTaskState(String id, String taskState) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			try {
				StringBuilder sql = new StringBuilder();
				// The userId condition limits the change to rows owned by Constants.userId, so a
				// matching id owned by another user is left untouched.
				sql.append("update tb_contact_task set task_state = ? where id = ? and userId = ?");
				db.execSQL(sql.toString(),
						new String[] { taskState, id, Constants.userId });
			} catch (Exception e) {
				// Errors are printed and swallowed, so the caller gets no signal that the update
				// failed.
				e.printStackTrace();
			} finally {
				db.close();
			}

		}
	}

}
