/*
 * Stores and reads file-cabinet entries in tb_filecabinet through the shared DatabaseHelper, with
 * each row tagged by the tab it belongs to. Both methods close the database they opened.
 */
package com.welvatra.hx.filecabinet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.filecabinet.pojo.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件柜列表(tb_filecabinet)，tabIndex "0" 我的网盘、"1" 公共文件柜、"2" 共享文件柜
 */
public class FilecabinetDb {
	private DatabaseHelper helper;

	public FilecabinetDb(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	/** 保存获取到的文件，同一文件再次保存时覆盖 */
	public void saveFileList(List<FileBean> list, String tabIndex) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// All rows are written in one transaction. If an insert throws, endTransaction runs
		// without setTransactionSuccessful, so none of the rows are kept.
		db.beginTransaction();
		try {
			for (FileBean bean : list) {
				// A null parent id is stored as "", the value getFileList is given to find
				// top-level files.
				db.execSQL("insert or replace into tb_filecabinet (file_id, parent_id, file_name, file_size,"
						+ " create_date, tab_index) values (?,?,?,?,?,?)", new Object[] { bean.getFileId(),
						bean.getParentId() == null ? "" : bean.getParentId(), bean.getFileName(), bean.getFileSize(),
						bean.getCreateDate(), tabIndex });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** flag 0：parentId 下的文件；flag 1：文件夹 parentId 所在的那一级 */
	public List<FileBean> getFileList(String parentId, int flag, String tabIndex) {
		// Any flag other than 0 uses the subquery, and its arguments follow the placeholder order:
		// file id, then the subquery tab, then the outer tab. For parentId "F7" whose row has
		// parent_id "A", the result is every row in the tab with parent_id "A", F7 included. If F7
		// is not in the tab, the subquery yields NULL and the list is empty.
		String parent = flag == 0 ? "?" : "(select parent_id from tb_filecabinet where file_id = ? and tab_index = ?)";
		String[] args = flag == 0 ? new String[] { parentId, tabIndex } : new String[] { parentId, tabIndex, tabIndex };
		List<FileBean> list = new ArrayList<FileBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select file_id, parent_id, file_name, file_size, create_date from tb_filecabinet"
				+ " where parent_id = " + parent + " and tab_index = ? order by file_name", args);
		while (c.moveToNext()) {
			FileBean bean = new FileBean();
			bean.setFileId(c.getString(0));
			bean.setParentId(c.getString(1));
			bean.setFileName(c.getString(2));
			bean.setFileSize(c.getString(3));
			bean.setCreateDate(c.getString(4));
			list.add(bean);
		}
		c.close();
		db.close();
		return list;
	}
}
