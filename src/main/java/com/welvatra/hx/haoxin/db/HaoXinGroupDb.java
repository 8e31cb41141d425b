/*
 * Keeps pushed messages in the local table tb_haoxin_msg through the shared DatabaseHelper.
 * insertNewMsg appends a batch, resetData empties the table, and queryAllMsg reads every row back
 * into HaoXinMsgBean objects. Each method opens the database itself and closes it before
 * returning.
 */
package com.welvatra.hx.haoxin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.haoxin.bean.HaoXinMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储(tb_haoxin_msg)
 */
public class HaoXinGroupDb {
	private DatabaseHelper dbHelper;

	public HaoXinGroupDb(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public void insertNewMsg(List<HaoXinMsgBean> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (HaoXinMsgBean msg : list) {
			ContentValues values = new ContentValues();
			values.put("messageId", msg.getMessageId());
			values.put("messageTitle", msg.getMessageTitle());
			values.put("messageAppType", msg.getMessageAppType());
			values.put("messageObj", msg.getMessageObj());
			values.put("messageObjName", msg.getMessageObjName());
			values.put("messageCreateTime", msg.getMessageCreateTime());
			// There is one insert per message, so an empty list writes nothing and only opens and
			// closes the database.
			db.insert("tb_haoxin_msg", null, values);
		}
		db.close();
	}

	/** 清空所有消息 */
	public void resetData() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("tb_haoxin_msg", null, null);
		db.close();
	}

	/** 全部消息，最新的在前 */
	public List<HaoXinMsgBean> queryAllMsg() {
		List<HaoXinMsgBean> list = new ArrayList<HaoXinMsgBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Rows are sorted by creation time as text, newest first, and ties go to the higher
		// primary_id. Text order matches time order only when every stored time uses the same
		// fixed-width format.
		Cursor cursor = db.query("tb_haoxin_msg", null, null, null, null, null, "messageCreateTime desc, primary_id desc");
		while (cursor.moveToNext()) {
			HaoXinMsgBean msg = new HaoXinMsgBean();
			msg.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
			msg.setMessageTitle(cursor.getString(cursor.getColumnIndex("messageTitle")));
			msg.setMessageAppType(cursor.getString(cursor.getColumnIndex("messageAppType")));
			msg.setMessageObj(cursor.getString(cursor.getColumnIndex("messageObj")));
			msg.setMessageObjName(cursor.getString(cursor.getColumnIndex("messageObjName")));
			msg.setMessageCreateTime(cursor.getString(cursor.getColumnIndex("messageCreateTime")));
			list.add(msg);
		}
		cursor.close();
		db.close();
		return list;
	}
}
