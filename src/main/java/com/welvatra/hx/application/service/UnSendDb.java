package com.welvatra.hx.application.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.application.bean.UnSendBean;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;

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
		values.put("primary_id", UUID.randomUUID().toString().replace("-", ""));
		values.put("msg_id", bean.getMsgId());
		values.put("msg_title", bean.getMsgTitle());
		values.put("msg_send_time", bean.getMsgSendTime());
		values.put("image_path", bean.getImagePath());
		values.put("table_name", bean.getTableName());
		values.put("user_id", Constants.userId);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.insert("tb_unsend_data", null, values);
		} finally {
			db.close();
		}
	}
}
