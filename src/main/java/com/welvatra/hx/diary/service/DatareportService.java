/*
 * Stores, reads and marks data reports in the tb_dataupload table through the shared
 * DatabaseHelper instance. saveDatareport inserts a row under a new 32-character id and returns
 * that id. queryDataReportById reads the row back for the current Constants.userId, and
 * updateDataReportById sets its loc_send_state to '1'. Exceptions are printed and swallowed rather
 * than passed to the caller.
 */
package com.welvatra.hx.diary.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.data.bean.DataUploadBean;

import java.util.UUID;

/**
 * 数据上报服务类，处理数据库中存取的信息
 */
public class DatareportService {

	private static final String TAG = "DiaryService";

	private DatabaseHelper dbOpenHelper;

	public DatareportService(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 保存数据上报信息
	 * 
	 * @param dataUploadBean
	 */
	public String saveDatareport(DataUploadBean dataUploadBean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		// The 36-character UUID string minus its four hyphens gives a 32-character id, which is
		// returned even when the insert throws, since the exception is caught below.
		String primaryId = UUID.randomUUID().toString().replace("-", "");
		if (db != null) {
			try {
				// original_name, attachment_url and attachment_path are always written as empty
				// strings; the bean is not read for them.
				db.execSQL(
						"insert into tb_dataupload (primary_id,title,address,content,original_name,attachment_url,user_id,send_time,attachment_path,loc_send_state) "
								+ "values(?,?,?,?,?,?,?,?,?,?)",
						new Object[] { primaryId, dataUploadBean.getTitle(),
								dataUploadBean.getAddress(), dataUploadBean.getContent(),
								"", "", dataUploadBean.getUserId(),
								dataUploadBean.getSendTime(), "",
								dataUploadBean.getSendState() });
				// Only after this call does endTransaction commit; an exception skips it, so the
				// insert is rolled back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

		}
		return primaryId;
	}

	/**
	 * 根据Id查询数据库，返回DataUploadBean 对象
	 */
	public DataUploadBean queryDataReportById(String id) {
		// Returned even when no row matches, so callers get an empty bean rather than null.
		DataUploadBean dataUpload = new DataUploadBean();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		StringBuilder sql = new StringBuilder(
				"select * from tb_dataupload where user_id = ? and primary_id = ?");
		// Both the current user and the id must match, so a row saved under another user id is not
		// found.
		Cursor cursor = db.rawQuery(sql.toString(), new String[] {
				Constants.userId, id });
		try {
			if (cursor.moveToFirst()) {
				dataUpload.setPrimaryId(cursor.getString(cursor
						.getColumnIndex("primary_id")));
				dataUpload.setAddress(cursor.getString(cursor
						.getColumnIndex("address")));
				dataUpload.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				dataUpload.setSendTime(cursor.getString(cursor
						.getColumnIndex("send_time")));
				dataUpload.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				dataUpload.setUserId(cursor.getString(cursor
						.getColumnIndex("user_id")));
				dataUpload.setSendState(cursor.getString(cursor
						.getColumnIndex("loc_send_state")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including when moveToFirst finds no row.
			cursor.close();
		}

		return dataUpload;
	}

	/**
	 * 根据ID更改状态 (loc_send_state = '1')
	 */
	public void updateDataReportById(String id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			try {
				StringBuilder builder = new StringBuilder(
						"update tb_dataupload set loc_send_state = '1' where primary_id = ?");
				// No row count is checked, so an unknown id silently changes nothing.
				db.execSQL(builder.toString(), new String[] { id });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
