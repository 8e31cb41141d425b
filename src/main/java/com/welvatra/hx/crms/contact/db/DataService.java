/*
 * Reads and writes contact records in the tb_contacts SQLite table through DatabaseHelper. Each
 * query runs its SQL and hands the cursor to getContactsInfoCursor, which maps every row into a
 * ContactsInfo; the list queries log errors and return an empty list instead of throwing.
 * saveContacts inserts new rows with generated primary keys, updateContactRecords rewrites
 * existing rows matched by primary_id, and seletMaxTimeContacts and getMenuUpdateTime return the
 * newest create or update time. getContactsInfoByUpdateTime fetches rows changed after a given
 * time. The database field is opened in the constructor and reassigned by several methods.
 */
package com.welvatra.hx.crms.contact.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.crms.contact.bean.ContactsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * sqlite 数据库使用类。（增改查）
 * 
 * 
 */
public class DataService {

	/**
	 * Writable handle opened by the constructor; seletMaxTimeContacts and saveContacts reassign it
	 * with a writable handle, getMenuUpdateTime with a readable one.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper dbOpenHelper;
	private Context context;
	
	/**
	 * Opens a writable database only if the field is still null.
	 */
	public SQLiteDatabase getDatabase() {
		if(database == null){
			database = dbOpenHelper.getWritableDatabase();
		}
		return database;
	}

	private static final String TAG = "DataService";

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DataService(Context context) {
		this.context = context;
		dbOpenHelper = DatabaseHelper.getInstance(context);
		database = dbOpenHelper.getWritableDatabase();
	}
	
	/**
	 * Matches user_name anywhere in the name: "Li" is bound as "%Li%". A '%' or '_' in keyword acts
	 * as a LIKE wildcard, and a null keyword searches for "%null%". Errors are logged and an empty
	 * list is returned.
	 */
	public List<ContactsInfo> search(String keyword){
		List<ContactsInfo> contactsInfos = new ArrayList<ContactsInfo>();
		String sql = "select * from tb_contacts where user_name like  ? ";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.rawQuery(sql, new String[]{"%"+keyword+"%"});
				contactsInfos = getContactsInfoCursor(cursor);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return contactsInfos;
	}
	
	/**
	 * Returns every row of tb_contacts in whatever order SQLite yields, since no ORDER BY is
	 * given; empty on error.
	 */
	public List<ContactsInfo> getAllContactsInfo() {
		List<ContactsInfo> list = new ArrayList<ContactsInfo>();
		String sql = "select * from tb_contacts";

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.rawQuery(sql, null);
				list = getContactsInfoCursor(cursor);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return list;
	}
	
	/**
	 * Exact match on custom_id. A null custom_id is rejected when the argument is bound, which
	 * ends in the catch and gives an empty list.
	 */
	public List<ContactsInfo> getContactsInfoByCustomId(String custom_id) {
		List<ContactsInfo> list = new ArrayList<ContactsInfo>();
		String sql = "select * from tb_contacts where custom_id = ?";

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.rawQuery(sql, new String[] { custom_id });
				list = getContactsInfoCursor(cursor);

			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return list;
	}
	
	/**
	 * Reads columns by name, so their order in the table does not matter, and every value is read
	 * as a string. The cursor is left open here; each caller closes it.
	 */
	private List<ContactsInfo> getContactsInfoCursor(Cursor cursor) {
		List<ContactsInfo> list = new ArrayList<ContactsInfo>();
		if (cursor != null) {
			ContactsInfo bean = null;
			while (cursor.moveToNext()) {
				bean = new ContactsInfo();
				bean.setPrimaryId(cursor.getString(cursor.getColumnIndex("primary_id")));
				bean.setId(cursor.getString(cursor.getColumnIndex("id")));
				bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				bean.setAge(cursor.getString(cursor.getColumnIndex("age")));
				bean.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				bean.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				bean.setCustom_id(cursor.getString(cursor.getColumnIndex("custom_id")));
				bean.setCreate_user_id(cursor.getString(cursor.getColumnIndex("create_user_id")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setOff_position(cursor.getString(cursor.getColumnIndex("off_position")));
				bean.setOperate_type(cursor.getString(cursor.getColumnIndex("operate_type")));
				bean.setQq(cursor.getString(cursor.getColumnIndex("qq")));
				bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				bean.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				bean.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
				bean.setUpdate_user_id(cursor.getString(cursor.getColumnIndex("update_user_id")));
				bean.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
				list.add(bean);
				bean = null;
			}
			Log.e("List<ContactsInfo>", list.size() + "");
		}

		return list;
	}
	
	/**
	 * Updates each contact by primary_id inside one transaction, so either every update commits
	 * or, on an exception, none do and false is returned. A null or empty list returns true
	 * without touching the database, and a primary_id that matches no row updates nothing but
	 * still counts as success. operate_type and primary_id are not rewritten.
	 */
	public boolean updateContactRecords(List<ContactsInfo> contacts) {
		boolean bln = true;
		try {
			if(contacts!=null && contacts.size() > 0) {
				// Uses the database field opened in the constructor rather than fetching a new
				// handle.
				database.beginTransaction();
				for(int index=0; index<contacts.size(); index++) {
					ContactsInfo contactsInfo = contacts.get(index);
					ContentValues cv = new ContentValues();
					cv.put("user_name", contactsInfo.getUser_name());
					cv.put("sex", contactsInfo.getSex());
					cv.put("age", contactsInfo.getAge());
					cv.put("mobile", contactsInfo.getMobile());
					cv.put("telephone", contactsInfo.getTelephone());
					cv.put("off_position", contactsInfo.getOff_position());
					cv.put("email", contactsInfo.getEmail());
					cv.put("content", contactsInfo.getContent());
					cv.put("fax", contactsInfo.getFax());
					cv.put("qq", contactsInfo.getQq());
					cv.put("address", contactsInfo.getAddress());
					cv.put("birthday", contactsInfo.getBirthday());
					cv.put("custom_id", contactsInfo.getCustom_id());
					cv.put("create_user_id", contactsInfo.getCreate_user_id());
					cv.put("create_time", contactsInfo.getCreate_time());
					cv.put("update_time", contactsInfo.getUpdate_time());
					cv.put("update_user_id", contactsInfo.getUpdate_user_id());
					cv.put("id", contactsInfo.getId());
					database.update("tb_contacts", cv, "primary_id=?", new String[]{contactsInfo.getPrimaryId()});
				}
				// setTransactionSuccessful must come before endTransaction for SQLite to commit;
				// ending without it rolls back.
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		} catch (Exception e) {
			bln = false;
			Log.e(TAG,"编辑联系人记录失败。。。。。。。");
			// 失败时结束事务（回滚），不让事务一直开着
			if (database.inTransaction()) {
				database.endTransaction();
			}
		}
		return bln;
	}
	
	/**
	 * Returns the largest create_time as text. On an empty table MAX still yields one row holding
	 * null, so the null check leaves "" as the result; a failed query also gives "".
	 */
	public String seletMaxTimeContacts(){
		String max_time = "";
		database = dbOpenHelper.getWritableDatabase();
		try {
			String strSql = "select max(create_time) from tb_contacts";
			Cursor cursor = database.rawQuery(strSql, null);
			if(cursor.moveToNext()){
				// 结果列名为 max(create_time)，按下标取值
				String value = cursor.getString(0);
				if (value != null) {
					max_time = value;
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"查询联系人最新时间异常。。。。");
		}
		return max_time; 
	}
	
	/**
	 * Inserts each contact as a new row with a fresh 32-character hex key, a UUID with its dashes
	 * removed, all in one transaction. An exception on any row rolls back every insert of the call
	 * and is only printed. Because keys are always new, saving the same list twice stores each
	 * contact twice.
	 */
	public void saveContacts(List<ContactsInfo> contacts) {
		database = dbOpenHelper.getWritableDatabase();
		if (database != null) {
			try {
				database.beginTransaction();
				ContactsInfo contactsInfo = null;
				for (int i = 0; i < contacts.size(); i++) {
					contactsInfo = contacts.get(i);
					String primary_id = UUID.randomUUID().toString().replace("-", "");
					String sql = "insert into tb_contacts(primary_id ,id,user_name,sex,age,mobile," +
							     "telephone,qq,off_position,email,address,content,create_user_id," +
							     "create_time,update_user_id,update_time,operate_type," +
							     "fax,birthday,custom_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					// Values are bound by position, so this array must follow the column list
					// exactly: twenty entries for twenty placeholders. Null fields are stored as
					// SQL NULL.
					database.execSQL(sql,new String[] {
					 primary_id, 
					 contactsInfo.getId(),
					 contactsInfo.getUser_name(), 
					 contactsInfo.getSex(),
					 contactsInfo.getAge(),
					 contactsInfo.getMobile(),
					 contactsInfo.getTelephone(), 
					 contactsInfo.getQq(),
					 contactsInfo.getOff_position(), 
					 contactsInfo.getEmail(),
					 contactsInfo.getAddress(), 
					 contactsInfo.getContent(), 
					 contactsInfo.getCreate_user_id(), 
					 contactsInfo.getCreate_time(),
					 contactsInfo.getUpdate_user_id(), 
					 contactsInfo.getUpdate_time(), 
					 contactsInfo.getOperate_type(),
					 contactsInfo.getFax(), 
					 contactsInfo.getBirthday(),
					 contactsInfo.getCustom_id()
					 });
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
	}
	
	/**
	 * Returns the largest update_time. An aggregate query always yields one row, so on an empty
	 * table the result is null rather than ""; any exception leaves "".
	 */
	public String getMenuUpdateTime() {
		String max_update_time = "";
		try {
			database = dbOpenHelper.getReadableDatabase();
			String querySql = "select max(update_time) from tb_contacts ";
			Cursor cursor = database.rawQuery(querySql, null);
			if (cursor.getCount() == 0) {
				max_update_time = "";
			} else {
				cursor.moveToFirst();
				max_update_time = cursor.getString(0);
			}
		} catch (Exception e) {
		}
		return max_update_time;
	}
	
	/**
	 * Returns rows whose update_time is greater than the argument. Text values compare character
	 * by character, so "9" counts as later than "10" unless times share a fixed-width format. A
	 * null argument ends in the catch and gives an empty list.
	 */
	public List<ContactsInfo> getContactsInfoByUpdateTime(String update_time) {
		List<ContactsInfo> list = new ArrayList<ContactsInfo>();
		String sql = "select * from tb_contacts where update_time>?";

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[] { update_time });
			list = getContactsInfoCursor(cursor);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return list;
	}
}
