/*
 * Keeps local SQLite tables of template types, templates and template fields in step with batches
 * of changes, and reads them back as beans. templateOperate applies a TemplateRspJsonBean whose
 * rows each carry an operate type of I, U or D. The query methods rebuild beans row by row,
 * filtering templates by type id and fields by template id. The three queryMax methods return the
 * largest updateDate stored in each table. Every method opens its database through the one
 * DatabaseHelper taken in the constructor, so all of them share that helper's connection.
 */
package com.welvatra.hx.approval.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.approval.bean.TemplateBean;
import com.welvatra.hx.approval.bean.TemplateFieldBean;
import com.welvatra.hx.approval.bean.TemplateTypeBean;
import com.welvatra.hx.approval.bean.rsp.TemplateRspJsonBean;
import com.welvatra.hx.common.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TemplateDb {

	/**
	 * Shared instance from DatabaseHelper.getInstance; methods fetch a database from it on each
	 * call instead of keeping an SQLiteDatabase in a field.
	 */
	private DatabaseHelper dbOpenHelper;

	public TemplateDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Applies types, then templates, then fields, all in one transaction. Any exception is printed
	 * and the whole batch rolls back, because setTransactionSuccessful is never reached; false then
	 * tells the caller the batch was not applied.
	 */
	public boolean templateOperate(TemplateRspJsonBean templateBean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			// 开始事务
			db.beginTransaction();
			List<TemplateTypeBean> templateTypeList = templateBean.getTemplateType();
			for (int i = 0; i < templateTypeList.size(); i++) {
				// A new 32-character hex key (a 36-character UUID with its four hyphens removed)
				// is made for every row, but only the insert branch uses it. Updates and deletes
				// match on templateTypeId instead.
				String id = UUID.randomUUID().toString().replace("-", "");
				TemplateTypeBean templateTypeBean = templateTypeList.get(i);
				// The operate type is matched ignoring case, so "i" also inserts. Any other value,
				// including null, matches no branch and the row is skipped without error.
				if ("I".equalsIgnoreCase(templateTypeBean.getOperateType())) {
					db.execSQL(
							"insert into templateType(primaryKey,templateTypeId,templateTypeName,updateDate) values(?,?,?,?)",
							new Object[] { id, templateTypeBean.getTemplateTypeId(),
									templateTypeBean.getTemplateTypeName(),
									templateTypeBean.getUpdateDate()});
				} else if ("U".equalsIgnoreCase(templateTypeBean.getOperateType())) {
					// An update whose templateTypeId matches no row changes nothing and raises no
					// error, so the batch still commits.
					db.execSQL(
							"update templateType set templateTypeName=?,updateDate=? where templateTypeId =?",
							new Object[] { templateTypeBean.getTemplateTypeName(),
									templateTypeBean.getUpdateDate() ,templateTypeBean.getTemplateTypeId()});
				} else if ("D".equalsIgnoreCase(templateTypeBean.getOperateType())) {
					db.execSQL("delete from templateType where templateTypeId=?",
							new Object[] { templateTypeBean.getTemplateTypeId() });
				}
			}

			List<TemplateBean> templateBeanList = templateBean.getTemplate();
			for (int i = 0; i < templateBeanList.size(); i++) {
				String id = UUID.randomUUID().toString().replace("-", "");
				TemplateBean tempBean = templateBeanList.get(i);
				if ("I".equalsIgnoreCase(tempBean.getOperateType())) {
					db.execSQL(
							"insert into template(primaryKey,templateId,templateTypeId,templateName,templateExplain,templateFieldLayouType,updateDate) values(?,?,?,?,?,?,?)",
							new Object[] { id, tempBean.getTemplateId(),
									tempBean.getTemplateTypeId(), tempBean.getTemplateName(),
									tempBean.getTemplateExplain(),
									tempBean.getTemplateFieldLayouType(),tempBean.getUpdateDate() });
				} else if ("U".equalsIgnoreCase(tempBean.getOperateType())) {
					// Every non-key column is rewritten from the bean, so a getter that returns
					// null stores NULL rather than keeping the old value.
					db.execSQL(
							"update template set templateName=?,updateDate=?,templateTypeId = ?,templateExplain=?,templateFieldLayouType=? where templateId =?",
							new Object[] { tempBean.getTemplateName() ,tempBean.getUpdateDate(),
									tempBean.getTemplateTypeId(), tempBean.getTemplateExplain(),
									tempBean.getTemplateFieldLayouType(),
									tempBean.getTemplateId() });
				} else if ("D".equalsIgnoreCase(tempBean.getOperateType())) {
					db.execSQL("delete from template where templateId=?",
							new Object[] { tempBean.getTemplateId() });
				}
			}

			// Fields are applied last. Their templateId is written as given, and nothing here
			// checks that the template exists.
			List<TemplateFieldBean> templateFieldList = templateBean.getTemplateField();
			for (int i = 0; i < templateFieldList.size(); i++) {
				String id = UUID.randomUUID().toString().replace("-", "");
				TemplateFieldBean tempFieldBean = templateFieldList.get(i);
				if ("I".equalsIgnoreCase(tempFieldBean.getOperateType())) {
					db.execSQL(
							"insert into templateField(primaryKey,templateFieldId,templateId,templateFieldName,templateFieldNameIsShow,templateFieldIsDetailed,templateFieldSortNum,updateDate) values(?,?,?,?,?,?,?,?)",
							new Object[] { id, tempFieldBean.getTemplateFieldId(),
									tempFieldBean.getTemplateId(),
									tempFieldBean.getTemplateFieldName(),
									tempFieldBean.getTemplateFieldNameIsShow(),
									tempFieldBean.getTemplateFieldIsDetailed(),
									tempFieldBean.getTemplateFieldSortNum(),tempFieldBean.getUpdateDate()});
				} else if ("U".equalsIgnoreCase(tempFieldBean.getOperateType())) {
					// Because templateId is in the SET list, an update can move a field to another
					// template.
					db.execSQL(
							"update templateField set templateId=?,templateFieldName=?,templateFieldNameIsShow=?,templateFieldIsDetailed=?,templateFieldSortNum=?,updateDate=? where templateFieldId=?",
							new Object[] { tempFieldBean.getTemplateId(),
									tempFieldBean.getTemplateFieldName(),
									tempFieldBean.getTemplateFieldNameIsShow(),
									tempFieldBean.getTemplateFieldIsDetailed(),
									tempFieldBean.getTemplateFieldSortNum(),tempFieldBean.getUpdateDate(),tempFieldBean.getTemplateFieldId()});
				} else if ("D".equalsIgnoreCase(tempFieldBean.getOperateType())) {
					db.execSQL("delete from templateField where templateFieldId=?",
							new Object[] { tempFieldBean.getTemplateFieldId() });
				}
			}
			// 设置事务标志为成功，当结束事务时就会提交事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// 结束事务
			db.endTransaction();
		}
		// Reached only after setTransactionSuccessful, so the finally block has committed every
		// statement.
		return true;
	}

	/**
	 * Rows come back in whatever order SQLite yields them, since there is no ORDER BY. updateDate
	 * is not copied into the bean. On an error, the rows read so far are returned, so a failure
	 * looks like a short or empty table.
	 */
	public List<TemplateTypeBean> queryTemplateType() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<TemplateTypeBean> templateTypeList = new ArrayList<TemplateTypeBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from templateType");
			cursor = db.rawQuery(sb.toString(), new String[] {});
			while (cursor.moveToNext()) {
				TemplateTypeBean templateTypeBean = new TemplateTypeBean();
				templateTypeBean.setPrimaryKey(cursor.getString(cursor
						.getColumnIndex("primaryKey")));
				templateTypeBean.setTemplateTypeId(cursor.getString(cursor
						.getColumnIndex("templateTypeId")));
				templateTypeBean.setTemplateTypeName(cursor.getString(cursor
						.getColumnIndex("templateTypeName")));
				templateTypeList.add(templateTypeBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return templateTypeList;
	}
	
	/**
	 * Returns templates whose templateTypeId equals the argument, in no set order. As in the type
	 * query, updateDate is not read and an error yields a partial or empty list.
	 */
	public List<TemplateBean> queryTemplate(String templateTypeId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<TemplateBean> templateList = new ArrayList<TemplateBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from template where templateTypeId = ?");
			cursor = db.rawQuery(sb.toString(), new String[] {templateTypeId});
			while (cursor.moveToNext()) {
				TemplateBean templateBean = new TemplateBean();
				templateBean.setPrimaryKey(cursor.getString(cursor
						.getColumnIndex("primaryKey")));
				templateBean.setTemplateExplain(cursor.getString(cursor
						.getColumnIndex("templateExplain")));
				templateBean.setTemplateFieldLayouType(cursor.getString(cursor
						.getColumnIndex("templateFieldLayouType")));
				templateBean.setTemplateId(cursor.getString(cursor
						.getColumnIndex("templateId")));
				templateBean.setTemplateName(cursor.getString(cursor
						.getColumnIndex("templateName")));
				templateBean.setTemplateTypeId(cursor.getString(cursor
						.getColumnIndex("templateTypeId")));
				templateList.add(templateBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return templateList;
	}
	
	/**
	 * templateFieldSortNum is read as a string and is not used to order the result, so the list is
	 * not sorted by it.
	 */
	public List<TemplateFieldBean> queryTemplateField(String templateId){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<TemplateFieldBean> templateFieldList = new ArrayList<TemplateFieldBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from templateField where templateId = ?");
			cursor = db.rawQuery(sb.toString(), new String[] {templateId});
			while (cursor.moveToNext()) {
				TemplateFieldBean templateFieldBean = new TemplateFieldBean();
				templateFieldBean.setPrimaryKey(cursor.getString(cursor
						.getColumnIndex("primaryKey")));
				templateFieldBean.setTemplateFieldId(cursor.getString(cursor
						.getColumnIndex("templateFieldId")));
				templateFieldBean.setTemplateFieldIsDetailed(cursor.getString(cursor
						.getColumnIndex("templateFieldIsDetailed")));
				templateFieldBean.setTemplateFieldName(cursor.getString(cursor
						.getColumnIndex("templateFieldName")));
				templateFieldBean.setTemplateFieldNameIsShow(cursor.getString(cursor
						.getColumnIndex("templateFieldNameIsShow")));
				templateFieldBean.setTemplateFieldSortNum(cursor.getString(cursor
						.getColumnIndex("templateFieldSortNum")));
				templateFieldBean.setTemplateId(cursor.getString(cursor
						.getColumnIndex("templateId")));
				templateFieldList.add(templateFieldBean);
			}
			// This early return still runs the finally block, so the cursor is closed on both
			// return paths.
			return templateFieldList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return templateFieldList;
	}
	
	/**
	 * max(updateDate) always yields exactly one row. On an empty table its value is NULL and
	 * getString(0) returns null, the same result an error gives. Text values compare character by
	 * character, so "9" ranks above "10"; the result is the latest date only if dates are stored
	 * in a fixed-width, sortable form.
	 */
	public String queryMaxTemplateTypeTime() {
		String maxTime = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("select max(updateDate) from templateType");
				cursor = db.rawQuery(sb.toString(), null);
				// The result of moveToFirst is not checked; the aggregate always returns one row,
				// so column 0 exists.
				cursor.moveToFirst();
				maxTime = cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return maxTime;
	}
	/**
	 * Works like queryMaxTemplateTypeTime but over the template table, with the same null result
	 * for an empty table or an error.
	 */
	public String queryMaxTemplateTime() {
		String maxTime = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("select max(updateDate) from template");
				cursor = db.rawQuery(sb.toString(), null);
				cursor.moveToFirst();
				maxTime = cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return maxTime;
	}
	
	/**
	 * Works like queryMaxTemplateTypeTime but over the templateField table. Null means either no
	 * rows or a caught error.
	 */
	public String queryMaxTemplateFieldTime() {
		String maxTime = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("select max(updateDate) from templateField");
				cursor = db.rawQuery(sb.toString(), null);
				cursor.moveToFirst();
				maxTime = cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return maxTime;
	}
}
