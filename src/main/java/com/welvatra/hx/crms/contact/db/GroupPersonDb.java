/*
 * Reads and inserts rows of tb_group_person through the shared DatabaseHelper. Each call opens the
 * database and closes it before returning, so a caller such as saveGroupByPerson can run a read
 * and then a write back to back.
 */
package com.welvatra.hx.crms.contact.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.crms.contact.bean.GroupPersonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员关系(tb_group_person)
 */
public class GroupPersonDb {
	private DatabaseHelper m_databaseHelper;

	public GroupPersonDb(Context context) {
		m_databaseHelper = DatabaseHelper.getInstance(context);
	}

	/** 群组的成员关系，没有时为空列表 */
	public List<GroupPersonBean> getPersonByGroupId(String groupId) {
		List<GroupPersonBean> list = new ArrayList<GroupPersonBean>();
		SQLiteDatabase db = m_databaseHelper.getReadableDatabase();
		// A null groupId is bound as '', so it matches only links stored with an empty group id.
		Cursor cursor = db.rawQuery("select group_id, person_id from tb_group_person where group_id = ?",
				new String[] { groupId == null ? "" : groupId });
		while (cursor.moveToNext()) {
			GroupPersonBean bean = new GroupPersonBean();
			bean.setGroupId(cursor.getString(0));
			bean.setPersonId(cursor.getString(1));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/** 已在组中的人员不重复加入 */
	public void insertPerson(List<GroupPersonBean> list) {
		SQLiteDatabase db = m_databaseHelper.getWritableDatabase();
		// The list is inserted in one transaction, so an exception rolls back every insert in it.
		db.beginTransaction();
		try {
			for (GroupPersonBean bean : list) {
				// insert or ignore drops a row that violates a table constraint. Duplicate links
				// are skipped only when the table's key covers group_id and person_id.
				db.execSQL("insert or ignore into tb_group_person (group_id, person_id) values (?,?)",
						new Object[] { bean.getGroupId(), bean.getPersonId() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
