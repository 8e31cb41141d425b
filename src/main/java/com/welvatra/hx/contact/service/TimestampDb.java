/*
 * Keeps the contact sync timestamps in tb_timestamp as one row. selectTimestamp reads the first
 * row into a TimestampBean, and updateTimestamp replaces the table's contents with a single new
 * row.
 */
package com.welvatra.hx.contact.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.contact.bean.TimestampBean;

/**
 * 通讯录更新时间戳(tb_timestamp，只有一行)
 */
public class TimestampDb {
	private DatabaseHelper helper;

	public TimestampDb(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	/** 从未保存时为 "0","0" */
	public TimestampBean selectTimestamp() {
		TimestampBean bean = new TimestampBean();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select department_timestamp, person_timestamp from tb_timestamp", null);
		// With no row, the bean keeps its "0" defaults. The column order follows the select list:
		// department first, then person.
		if (c.moveToFirst()) {
			bean.setDepartmentTimestamp(c.getString(0));
			bean.setPersonTimestamp(c.getString(1));
		}
		c.close();
		db.close();
		return bean;
	}

	public void updateTimestamp(TimestampBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and insert share one transaction, which keeps the table at one row. If the
			// insert throws, endTransaction rolls back the delete too.
			db.execSQL("delete from tb_timestamp");
			// A null timestamp is stored as "0".
			db.execSQL("insert into tb_timestamp (department_timestamp, person_timestamp) values (?,?)", new Object[] {
					bean.getDepartmentTimestamp() == null ? "0" : bean.getDepartmentTimestamp(),
					bean.getPersonTimestamp() == null ? "0" : bean.getPersonTimestamp() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
