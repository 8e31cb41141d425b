/*
 * Keeps work diaries in tb_diary: it inserts single diaries or batches under new 32-character ids,
 * lists them by type for the logged-in user, looks them up, updates them, and deletes them by id
 * list. It also counts how many weekly reports are still due this month. All methods share the
 * DatabaseHelper singleton and read the current user from Constants.userId. They print or log
 * exceptions instead of throwing, and fall back to null, an empty result or a default count.
 */
package com.welvatra.hx.diary.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 数据处理服务类
 */
public class DiaryService {

	private static final String TAG = "DiaryService";

	private DatabaseHelper dbOpenHelper;

	public DiaryService(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 保存日志。安照用户id
	 * 
	 * @param diary
	 */
	public String saveDiaryByUserId(WorkDiaryBean diary) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		// Hyphens are stripped from the UUID, giving a 32-character id that is returned even if
		// the insert fails.
		String primaryId = UUID.randomUUID().toString().replace("-", "");
		if (db != null) {
			try {
				// iscancel is always written as 0 and userid comes from Constants.userId, not the
				// bean; user_name is filled from getAuth.
				db.execSQL(
						"insert into tb_diary"
								+ "(primary_id,id,title,time,content,type,iscancel,userid,addr,di_send_state,attachment_ids,user_name) "
								+ "values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { primaryId, diary.getId(),
								diary.getTitle(), diary.getTime(),
								diary.getContent(), diary.getType(),0,
								Constants.userId, diary.getAddr(),
								diary.getMsgSendState(),
								diary.getAttachmentIds(), diary.getAuth() });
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
	 * 保存日志列表
	 * 
	 * @param list
	 * @param type
	 *            0 自己 1 团队
	 */
	public void saveDiaryListByUserId(List<WorkDiaryBean> list, String type) {
		// Every bean in the list is inserted in one transaction, so an exception on any row rolls
		// back the whole batch.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		// For type "0" every row gets the logged-in user; for type "1" each row takes its own
		// bean's userId instead.
		String userId = Constants.userId;
		if (db != null) {
			try {
				for (WorkDiaryBean bean : list) {
					// These setters change the caller's beans in place; the insert still writes a
					// literal 0 for iscancel.
					bean.setMsgSendState("0");// 消息发送状态
					String primaryId = UUID.randomUUID().toString()
							.replace("-", "");
					bean.setType(type);
					bean.setIsCancel("0");
					// A non-numeric type throws NumberFormatException here, which is caught and
					// rolls back the batch.
					if (Integer.valueOf(type) == 1) {
						userId = bean.getUserId();
					}
					db.execSQL(
							"insert into tb_diary"
									+ "(primary_id,id,title,time,content,type,iscancel,userid,addr,di_send_state,attachment_ids,user_name) "
									+ "values(?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { primaryId, bean.getId(),
									bean.getTitle(), bean.getTime(),
									bean.getContent(), bean.getType(), 0,
									userId, bean.getAddr(),
									bean.getMsgSendState(),
									bean.getAttachmentIds(), bean.getAuth() });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 查询日志内容根据type
	 * 
	 * @param type
	 *            个人日志 1 团队日志, 0 1
	 * @return List<WorkDiaryBean> 异常时返回 null
	 */
	public List<WorkDiaryBean> queryDiaryByUserId(String type) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor c = null;
			try {
				// type is placed directly into the IN list, so a value such as "0,1" returns both
				// kinds; only rows with send state 0 or 2 are listed, newest time first.
				c = db.rawQuery(
						"select * from tb_diary "
								+ "where userid = ? and (di_send_state = 0 or di_send_state = 2) and type in ("
								+ type + ") order by time desc",
						new String[] { Constants.userId });
				List<WorkDiaryBean> dlist = new ArrayList<WorkDiaryBean>();
				while (c.moveToNext()) {
					WorkDiaryBean bean = new WorkDiaryBean();
					bean.setPrimaryId(c.getString(c
							.getColumnIndex("primary_id")));
					bean.setId(c.getString(c.getColumnIndex("id")));
					bean.setTitle(c.getString(c.getColumnIndex("title")));
					bean.setTime(c.getString(c.getColumnIndex("time")));
					bean.setContent(c.getString(c.getColumnIndex("content")));
					bean.setType(c.getString(c.getColumnIndex("type")));
					bean.setIsCancel(c.getString(c.getColumnIndex("iscancel")));
					bean.setAttachmentIds(c.getString(c
							.getColumnIndex("attachment_ids")));
					bean.setAuth(c.getString(c.getColumnIndex("user_name")));
					bean.setAddr(c.getString(c.getColumnIndex("addr")));
					dlist.add(bean);
				}
				// An empty list means no matches; null comes back only from an exception or a null
				// database.
				return dlist;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return null;
	}

	/**
	 * 根据日志推送列表删除已经推送成功的日志
	 * 
	 * @param list
	 */
	public void deleteDiaryById(List<String> list) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// All deletes share one transaction, so either every listed id is removed or none is.
		db.beginTransaction();
		if (db != null) {
			try {
				for (int i = 0; i < list.size(); i++) {
					db.execSQL("delete from tb_diary where primary_id = ?",
							new Object[] { list.get(i) });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

		}
	}

	/**
	 * 根据id查询工作日志
	 * 
	 * @param primaryid
	 * @return WorkDiaryBean 未找到或异常时返回 null
	 */
	public WorkDiaryBean queryDiary(String primaryid) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sql = new StringBuilder(
						"select * from tb_diary where primary_id = ?");
				cursor = db.rawQuery(sql.toString(), new String[] { primaryid });
				// Every match is collected but only the first is returned; null means no row
				// matched.
				List<WorkDiaryBean> list = new ArrayList<WorkDiaryBean>();
				while (cursor.moveToNext()) {
					WorkDiaryBean bean = new WorkDiaryBean();
					bean.setPrimaryId(cursor.getString(cursor
							.getColumnIndex("primary_id")));
					bean.setId(cursor.getString(cursor.getColumnIndex("id")));
					bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
					bean.setContent(cursor.getString(cursor
							.getColumnIndex("content")));
					bean.setType(cursor.getString(cursor.getColumnIndex("type")));
					bean.setIsCancel(cursor.getString(cursor
							.getColumnIndex("iscancel")));
					bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
					bean.setAttachmentIds(cursor.getString(cursor
							.getColumnIndex("attachment_ids")));
					bean.setUserId(cursor.getString(cursor
							.getColumnIndex("userid")));
					list.add(bean);
				}
				if (list.size() > 0) {
					return list.get(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * 更新发送状态
	 * 
	 * @param id
	 */
	public void updateSendStateById(String id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			try {
				StringBuilder builder = new StringBuilder(
						"update tb_diary set di_send_state=? where primary_id = ?");
				// Resets di_send_state to "0", a state that queryDiaryByUserId still lists.
				db.execSQL(builder.toString(), new String[] { "0", id });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据id更新工作日志信息
	 * 
	 * @param diary
	 */
	public void updateDiaryById(WorkDiaryBean diary) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			try {
				StringBuilder builder = new StringBuilder(
						"update tb_diary set "
								+ "title = ?,time = ?,content = ?,type = ?,iscancel = ?,id = ?, addr = ?,attachment_ids=? "
								+ "where primary_id = ?");
				// Every listed column is overwritten with the bean's value, nulls included;
				// userid, user_name and di_send_state keep their stored values.
				db.execSQL(
						builder.toString(),
						new String[] { diary.getTitle(), diary.getTime(),
								diary.getContent(), diary.getType(),
								diary.getIsCancel(), diary.getId(),
								diary.getAddr(), diary.getAttachmentIds(),
								diary.getPrimaryId() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 本月周数减去当前用户本月已汇报的周五周报次数
	 */
	public int countReportedDiary() {
		// Subtracts the reported count from the current week-of-month number; for example, on day
		// 16 weeks() gives 3, and with two matching reports the result is 1.
		int weeks = weeks();
		// Counts type '1' rows whose time falls on a Friday (%w = 5) and whose local month number
		// equals the current local month.
		String sql = "select count(id) from tb_diary where (strftime('%w',time) = '5') and type = '1' and userid = ? and (strftime('%m',datetime(time,'localtime')) = strftime('%m',datetime('now','localtime')))";
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		int count = 0;
		if (db != null) {
			try {
				cursor = db.rawQuery(sql, new String[] { Constants.userId });
				cursor.moveToFirst();
				// If the query throws, count stays 0 and the result is just weeks().
				count = cursor.getInt(0);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return (weeks - count);
	}

	public int weeks() {

		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		// DAY_OF_WEEK_IN_MONTH counts 7-day blocks from the 1st (days 1-7 give 1, days 8-14 give
		// 2), so the Monday first-day setting does not change it.
		int week = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		return week;
	}

}
