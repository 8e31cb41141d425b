/*
 * Saves attachments into tb_info_attachment under fresh random keys and loads them back by those
 * keys. The keys travel as one comma-separated string, which saveInfoAttachment returns and
 * selectRecordById accepts. Rows become beans through InformationService.rowOf and Gson.
 */
package com.welvatra.hx.information.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.information.pojo.InfoAttachmentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 信息附件表 tb_info_attachment 的读写；信息只记附件主键，以逗号分隔
 */
public class InfoAttachmentDb {

	private DatabaseHelper dbHelper;

	public InfoAttachmentDb(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/** 按逗号分隔的主键依次取出附件；ids 为空时返回空列表 */
	public List<InfoAttachmentBean> selectRecordById(String ids) {
		List<InfoAttachmentBean> list = new ArrayList<InfoAttachmentBean>();
		if (ids == null || ids.length() == 0) {
			return list;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Gson gson = new Gson();
		// Keys are looked up in the given order, and a key with no row is skipped. "a,b" with only
		// b stored yields one attachment.
		for (String id : ids.split(",")) {
			Cursor cursor = db.rawQuery("select * from tb_info_attachment where primaryId = ?", new String[] { id });
			if (cursor.moveToFirst()) {
				list.add(gson.fromJson(InformationService.rowOf(cursor), InfoAttachmentBean.class));
			}
			cursor.close();
		}
		db.close();
		return list;
	}

	/** 保存附件，返回逗号分隔的新主键；list 为 null 时返回 "" */
	public String saveInfoAttachment(List<InfoAttachmentBean> list) {
		StringBuilder ids = new StringBuilder();
		if (list == null) {
			return "";
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (InfoAttachmentBean bean : list) {
			// A random UUID with its dashes removed is 32 hex characters with no comma, so it
			// never breaks the joined list.
			String primaryId = UUID.randomUUID().toString().replace("-", "");
			ContentValues cv = new ContentValues();
			cv.put("primaryId", primaryId);
			cv.put("fileName", bean.getFileName());
			cv.put("fileExt", bean.getFileExt());
			cv.put("fileUrl", bean.getFileUrl());
			cv.put("intentType", bean.getIntentType());
			db.insert("tb_info_attachment", null, cv);
			// The first key gets no leading comma, so three saves give "k1,k2,k3" and an empty
			// list gives "".
			ids.append(ids.length() == 0 ? "" : ",").append(primaryId);
		}
		db.close();
		return ids.toString();
	}
}
