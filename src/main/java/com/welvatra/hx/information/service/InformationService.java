/*
 * Reads and updates rows of the local tb_information table for InformationBean. Updates and
 * queryInfoById match on the server id column, while deleteInfoById matches on primaryId.
 * queryInfoById and InfoAttachmentDb both turn a row into a bean by converting it to JSON with
 * rowOf and letting Gson map columns to fields.
 */
package com.welvatra.hx.information.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.information.pojo.InformationBean;

import java.util.List;

/**
 * 本地信息表 tb_information 的读写
 */
public class InformationService {

	private DatabaseHelper dbHelper;

	public InformationService(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/** 保存标旗和已读状态 */
	public void updateInfoMark(InformationBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("isMark", bean.getIsMark());
		cv.put("isRead", bean.getIsRead());
		// Only isMark and isRead are written and other columns keep their values. No row changes
		// if the id is not stored.
		update(cv, bean.getId());
	}

	/** 保存从服务端取回的正文、附件id和已读状态 */
	public void updateInfoById(InformationBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("content", bean.getContent());
		cv.put("attachmentIds", bean.getAttachmentIds());
		cv.put("isRead", bean.getIsRead());
		update(cv, bean.getId());
	}

	private void update(ContentValues cv, String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update("tb_information", cv, "id = ?", new String[] { id });
		db.close();
	}

	public void deleteInfoById(List<String> primaryIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (String primaryId : primaryIds) {
			db.delete("tb_information", "primaryId = ?", new String[] { primaryId });
		}
		db.close();
	}

	/** 按服务端信息id查询，没有时返回 null */
	public InformationBean queryInfoById(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from tb_information where id = ?", new String[] { id });
		InformationBean bean = null;
		if (cursor.moveToFirst()) {
			bean = new Gson().fromJson(rowOf(cursor), InformationBean.class);
		}
		cursor.close();
		db.close();
		return bean;
	}

	/** 当前行转成 JSON 对象，列名即字段名 */
	static JsonObject rowOf(Cursor cursor) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// Every value is read as a string, so numeric columns reach Gson as text. A null
			// column becomes a JSON null, which leaves the bean field null.
			row.addProperty(cursor.getColumnName(i), cursor.getString(i));
		}
		return row;
	}
}
