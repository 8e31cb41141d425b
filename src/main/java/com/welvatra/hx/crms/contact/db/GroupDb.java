/*
 * Stores and reads groups in tb_group, each row being a generated primary key and a group name.
 * insertGroup adds a batch of names in one transaction, and selectAllGroup maps every row back to
 * a GroupBean through getDataFromCursor. Both methods fetch the DatabaseHelper again if the field
 * is null before opening a writable database.
 */
package com.welvatra.hx.crms.contact.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.crms.contact.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupDb {
	
private static final String TAG = "GroupDb";
	
	private DatabaseHelper m_databaseHelper = null;
	private Context context;
	
	public GroupDb(Context context){
		this.context = context;
		m_databaseHelper =DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Each name gets a new UUID-based key, so inserting the same name twice creates two groups. A
	 * null or empty list returns without opening the database. A failure rolls back the whole
	 * batch and is only logged.
	 */
	public void insertGroup(List<GroupBean> groupList){
		if (groupList != null && groupList.size() >= 1) {
			SQLiteDatabase sqLiteDatabase = null;
			try {
				if(m_databaseHelper == null){
					m_databaseHelper = DatabaseHelper.getInstance(context);
					sqLiteDatabase = m_databaseHelper.getWritableDatabase();
				}else{
					sqLiteDatabase = m_databaseHelper.getWritableDatabase();
				}
				sqLiteDatabase.beginTransaction();
				for(int i=0; i<groupList.size(); i++){
					GroupBean groupBean = groupList.get(i);
					String primaryId = UUID.randomUUID().toString().replace("-", "");
					sqLiteDatabase.execSQL("insert into tb_group(primary_id, group_name) values (?,?)", new Object[]{
							primaryId, groupBean.getGroupName()
					});
				}
				// Marking the transaction successful before ending it is what commits the inserts;
				// ending without it rolls them back.
				sqLiteDatabase.setTransactionSuccessful();
				sqLiteDatabase.endTransaction();
			} catch (Exception e) {
				Log.e(TAG, "新增群组记录异常：" + e.getMessage());
				// 失败时结束事务（回滚），不让事务一直开着
				if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
					sqLiteDatabase.endTransaction();
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Returns every group in whatever order SQLite yields, or an empty list if opening or querying
	 * fails.
	 */
	public List<GroupBean> selectAllGroup(){
		List<GroupBean> groupList = new ArrayList<GroupBean>();
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			if(m_databaseHelper == null){
				m_databaseHelper = DatabaseHelper.getInstance(context);
				sqLiteDatabase = m_databaseHelper.getWritableDatabase();
			} else {
				sqLiteDatabase = m_databaseHelper.getWritableDatabase();
			}
			cursor = sqLiteDatabase.rawQuery("select * from tb_group", null);
			groupList = getDataFromCursor(cursor);
			cursor.close();
		}catch (Exception e) {
			Log.e(TAG, "获取所有群组记录异常：" + e.getMessage());
		}
		return groupList;
	}
	
	/**
	 * The try wraps the whole loop, so an error while reading returns the groups read up to that
	 * row.
	 */
	private List<GroupBean> getDataFromCursor(Cursor cursor){
		List<GroupBean> groupList = new ArrayList<GroupBean>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					GroupBean groupBean = new GroupBean();
					groupBean.setPrimaryId(cursor.getString(cursor.getColumnIndex("primary_id")));
					groupBean.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
					groupList.add(groupBean);
				}
			} catch (Exception e) {
				Log.e(TAG, "从cursor中获取群组数据异常：" + e.getMessage());
			}
		}
		return groupList;
	}
}
