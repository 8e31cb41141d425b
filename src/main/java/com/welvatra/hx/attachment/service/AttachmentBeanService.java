/*
 * Stores attachments in tb_attachment and turns comma-separated id strings back into beans.
 * saveAttachmentList writes all rows in one transaction and returns their new ids joined by
 * commas. Other records keep that string, and queryAttachmentBean splits it to look up each id in
 * the same order. For example, "a, b,x" where x has no row returns the beans for a and b.
 */
package com.welvatra.hx.attachment.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.hx.common.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 附件表 tb_attachment：日志、公告只保存附件的 id 串(逗号分隔)，附件本身存在这里
 */
public class AttachmentBeanService {

	private DatabaseHelper dbOpenHelper;

	public AttachmentBeanService(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 按 id 串(逗号分隔)查附件，顺序同 id 串；空串或 null 返回空列表
	 */
	public ArrayList<AttachmentBean> queryAttachmentBean(String ids) {
		ArrayList<AttachmentBean> list = new ArrayList<AttachmentBean>();
		// A blank or null string returns at once, without opening the database.
		if (ids == null || ids.trim().length() == 0) {
			return list;
		}
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// String.split drops trailing empty parts, and each part is trimmed; an empty middle
			// part, as in "a,,b", matches no row and is skipped.
			for (String id : ids.split(",")) {
				Cursor c = db.rawQuery("select * from tb_attachment where primary_id = ?", new String[] { id.trim() });
				// An id with no row adds nothing, and a repeated id adds its bean twice.
				if (c.moveToFirst()) {
					AttachmentBean bean = new AttachmentBean();
					bean.setFileName(c.getString(c.getColumnIndex("file_name")));
					bean.setFileType(c.getString(c.getColumnIndex("file_type")));
					bean.setIntentType(c.getString(c.getColumnIndex("intent_type")));
					bean.setServerPath(c.getString(c.getColumnIndex("server_path")));
					bean.setAppPath(c.getString(c.getColumnIndex("app_path")));
					list.add(bean);
				}
				// Each id's cursor is closed before the next query runs.
				c.close();
			}
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 保存附件，返回新附件的 id 串(逗号分隔)；空列表或 null 返回 ""
	 */
	public String saveAttachmentList(List<AttachmentBean> list) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuilder ids = new StringBuilder();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// One transaction covers all the inserts, so the rows are committed together.
		db.beginTransaction();
		try {
			for (AttachmentBean bean : list) {
				String id = UUID.randomUUID().toString().replace("-", "");
				ContentValues values = new ContentValues();
				values.put("primary_id", id);
				values.put("file_name", bean.getFileName());
				values.put("file_type", bean.getFileType());
				values.put("intent_type", bean.getIntentType());
				values.put("server_path", bean.getServerPath());
				values.put("app_path", bean.getAppPath());
				db.insert("tb_attachment", null, values);
				// A comma is written only before the second and later ids; two beans give "u1,u2".
				ids.append(ids.length() == 0 ? "" : ",").append(id);
			}
			// Without this call, endTransaction would roll back every insert made in the loop.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		return ids.toString();
	}
}
