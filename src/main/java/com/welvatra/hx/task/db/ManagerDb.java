/*
 * Inserts a manager record into tb_mymanager through the shared database helper, opening a
 * writable connection per call and closing it afterwards.
 */
package com.welvatra.hx.task.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.task.bean.OwnManagerBean;

/**
 * 管理者数据库
 * 
 * 
 */
public class ManagerDb {
	private Context context;
	private DatabaseHelper dbOpenHelper;

	public ManagerDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 插入我的管理者数据
	 * 
	 */
	public void insertMember(OwnManagerBean ownManagerBean) {
		long time = System.currentTimeMillis();
		String primary_id = time + "";
		// The id is the current millisecond timestamp with its first four digits dropped, so
		// 1234567890123 becomes "567890123".
		primary_id = primary_id.substring(4, primary_id.length());
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {

			StringBuilder sql = new StringBuilder();
			sql.append("insert into tb_mymanager (primary_id,userName,mobile) values(?,?,?)");

			db.execSQL(sql.toString(), new String[] { primary_id,
					ownManagerBean.getUserName(), ownManagerBean.getMobile() });
		} catch (Exception e) {
			// Failures are only printed and not rethrown, so callers cannot tell whether the row
			// was written.
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the connection opened above is always
			// released.
			db.close();
		}
	}

}
