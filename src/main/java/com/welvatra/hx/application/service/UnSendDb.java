/*
 * Saves, lists and deletes queued records in tb_unsend_data through the shared DatabaseHelper.
 * Each method gets the database, does one operation and closes it in finally. The helper adds a
 * reference on every hand-out, so each close only releases that call's own reference. Rows are
 * stamped with Constants.userId when saved and filtered by it when listed.
 */
package com.welvatra.hx.application.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.application.bean.UnSendBean;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 待发送数据(tb_unsend_data)
 */
public class UnSendDb {
	private DatabaseHelper dbOpenHelper;

	public UnSendDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 保存一条待发送数据，属于当前用户
	 */
	public void saveUnSendData(UnSendBean bean) {
		ContentValues values = new ContentValues();
		// Each save gets a fresh 32-character hex key, so saving the same msgId twice gives two
		// rows.
		values.put("primary_id", UUID.randomUUID().toString().replace("-", ""));
		values.put("msg_id", bean.getMsgId());
		values.put("msg_title", bean.getMsgTitle());
		values.put("msg_send_time", bean.getMsgSendTime());
		values.put("image_path", bean.getImagePath());
		values.put("table_name", bean.getTableName());
		// The user id is read at save time; rows saved while userId is "" do not show for a
		// logged-in user.
		values.put("user_id", Constants.userId);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.insert("tb_unsend_data", null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * 当前用户的待发送数据
	 */
	public List<UnSendBean> queryUnSendData() {
		List<UnSendBean> list = new ArrayList<UnSendBean>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// All columns are text, so this orders by string comparison; it matches time order only
		// when every send-time string has the same fixed layout.
		Cursor cursor = db.rawQuery("select * from tb_unsend_data where user_id = ? order by msg_send_time",
				new String[] { Constants.userId });
		try {
			while (cursor.moveToNext()) {
				UnSendBean bean = new UnSendBean();
				bean.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
				bean.setMsgTitle(cursor.getString(cursor.getColumnIndex("msg_title")));
				bean.setMsgSendTime(cursor.getString(cursor.getColumnIndex("msg_send_time")));
				bean.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
				bean.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
				list.add(bean);
			}
		} finally {
			// The cursor is closed before the database is released.
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 发送成功后删除该记录对应的待发送数据
	 */
	public void deleteUnSendData(String msgId, String tableName) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			// Deletes every row that matches both values, including duplicates from repeated
			// saves, and does not filter by user.
			db.delete("tb_unsend_data", "msg_id = ? and table_name = ?", new String[] { msgId, tableName });
		} finally {
			db.close();
		}
	}
}
