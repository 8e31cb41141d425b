/*
 * Stores and reads template types, templates and template fields in three SQLite tables.
 * templateOperate applies a sync batch in which each row is tagged I, U or D, and the query
 * methods read rows back as beans, filtered by type id or template id. The three queryMax methods
 * return the largest stored update_date of each table, or null. Every method takes its database
 * from the shared DatabaseHelper instance and closes it before returning.
 */
package com.welvatra.hx.newdr.db;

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
	 * Shared helper from DatabaseHelper.getInstance; each method asks it for a database and closes
	 * that database in its finally block, so no connection is held between calls.
	 */
	private DatabaseHelper dbOpenHelper;

	public TemplateDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 模版信息入库操作
	 * 
	 * @param templateRspJsonBean
	 */
	public boolean templateOperate(TemplateRspJsonBean templateRspJsonBean) {
		// All three lists are applied in one transaction. Any exception, a null list included,
		// skips setTransactionSuccessful, so endTransaction rolls back the whole batch. The
		// exception is printed and false tells the caller that the batch was dropped.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			List<TemplateTypeBean> templateTypeList = templateRspJsonBean.getTemplateType();
			for (int i = 0; i < templateTypeList.size(); i++) {
				// A fresh 32-character hex key (a UUID without its four hyphens) is made for every
				// item but is used only by inserts; updates and deletes match on template_type_id
				// instead.
				String primaryKey = UUID.randomUUID().toString().replace("-", "");
				TemplateTypeBean templateTypeBean = templateTypeList.get(i);
				// Operation codes match case-insensitively; any other code, null included, skips
				// the item without error.
				if ("I".equalsIgnoreCase(templateTypeBean.getOperateType())) {// 新增
					db.execSQL(
							"insert into datareport_template_type(primary_id,template_type_id,template_type_name,update_date) values(?,?,?,?)",
							new Object[] { primaryKey, templateTypeBean.getTemplateTypeId(),
									templateTypeBean.getTemplateTypeName(),
									templateTypeBean.getUpdateDate() });
				} else if ("U".equalsIgnoreCase(templateTypeBean.getOperateType())) {// 更新
					// An update whose template_type_id has no row changes nothing and raises no
					// error, so a U cannot create a missing type.
					db.execSQL(
							"update  datareport_template_type set template_type_name=?,update_date=? where template_type_id =?",
							new Object[] { templateTypeBean.getTemplateTypeName(),
									templateTypeBean.getUpdateDate(),
									templateTypeBean.getTemplateTypeId() });
				} else if ("D".equalsIgnoreCase(templateTypeBean.getOperateType())) {// 删除
					// Only the type row is removed; this code leaves templates and fields that
					// refer to it untouched.
					db.execSQL("delete from datareport_template_type where template_type_id=?",
							new Object[] { templateTypeBean.getTemplateTypeId() });
				}
			}
			List<TemplateBean> templateList = templateRspJsonBean.getTemplate();
			for (int i = 0; i < templateList.size(); i++) {
				String primaryKey = UUID.randomUUID().toString().replace("-", "");
				TemplateBean templateBean = templateList.get(i);
				if ("I".equalsIgnoreCase(templateBean.getOperateType())) {// 新增
					db.execSQL(
							"insert into datareport_template(primary_id,template_id,template_type_id,"
									+ "template_name,template_explain,template_field_layou_type,update_date) values(?,?,?,?,?,?,?)",
							new Object[] { primaryKey, templateBean.getTemplateId(),
									templateBean.getTemplateTypeId(), templateBean.getTemplateName(),
									templateBean.getTemplateExplain(),
									templateBean.getTemplateFieldLayouType(), templateBean.getUpdateDate() });
				} else if ("U".equalsIgnoreCase(templateBean.getOperateType())) {// 更新
					// Every listed column is overwritten, template_type_id included, so a U can
					// move a template to another type.
					db.execSQL(
							"update datareport_template set template_name=?,update_date=?,template_type_id = ?,"
									+ "template_explain=?,template_field_layou_type=? where template_id =?",
							new Object[] { templateBean.getTemplateName(), templateBean.getUpdateDate(),
									templateBean.getTemplateTypeId(), templateBean.getTemplateExplain(),
									templateBean.getTemplateFieldLayouType(), templateBean.getTemplateId() });
				} else if ("D".equalsIgnoreCase(templateBean.getOperateType())) {// 删除
					db.execSQL("delete from datareport_template where template_id=?",
							new Object[] { templateBean.getTemplateId() });
				}
			}
			List<TemplateFieldBean> templateFieldList = templateRspJsonBean.getTemplateField();
			for (int i = 0; i < templateFieldList.size(); i++) {
				String primaryKey = UUID.randomUUID().toString().replace("-", "");
				TemplateFieldBean templateFieldBean = templateFieldList.get(i);
				if ("I".equalsIgnoreCase(templateFieldBean.getOperateType())) {// 新增
					// Only eight columns are written; the bean's field value and creator id are
					// not stored here.
					db.execSQL(
							"insert into datareport_template_field(primary_id,template_field_id,template_id,template_field_name,template_field_name_is_show,template_field_is_detailed,template_field_sort_num,update_date) "
									+ "values(?,?,?,?,?,?,?,?)",
							new Object[] { primaryKey, templateFieldBean.getTemplateFieldId(),
									templateFieldBean.getTemplateId(),
									templateFieldBean.getTemplateFieldName(),
									templateFieldBean.getTemplateFieldNameIsShow(),
									templateFieldBean.getTemplateFieldIsDetailed(),
									templateFieldBean.getTemplateFieldSortNum(),
									templateFieldBean.getUpdateDate() });
				} else if ("U".equalsIgnoreCase(templateFieldBean.getOperateType())) {// 更新
					db.execSQL(
							"update datareport_template_field set template_id=?,template_field_name=?,template_field_name_is_show=?,template_field_is_detailed=?,template_field_sort_num=?,update_date=? "
									+ "where template_field_id=?",
							new Object[] { templateFieldBean.getTemplateId(),
									templateFieldBean.getTemplateFieldName(),
									templateFieldBean.getTemplateFieldNameIsShow(),
									templateFieldBean.getTemplateFieldIsDetailed(),
									templateFieldBean.getTemplateFieldSortNum(),
									templateFieldBean.getUpdateDate(),
									templateFieldBean.getTemplateFieldId() });
				} else if ("D".equalsIgnoreCase(templateFieldBean.getOperateType())) {// 删除
					db.execSQL("delete from datareport_template_field where template_field_id=?",
							new Object[] { templateFieldBean.getTemplateFieldId() });
				}
			}
			// Must remain the last statement in the try, after all three lists, so that a failure
			// anywhere leaves the batch uncommitted.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and failure alike. It commits only if setTransactionSuccessful was
			// reached and otherwise rolls back, and the false returned from the catch still
			// reaches the caller.
			db.endTransaction(); // 结束事务
			db.close();// 关闭数据库
		}
		return true;
	}

	/**
	 * 查询模版类型列表
	 * 
	 * @return
	 */
	public List<TemplateTypeBean> queryTemplateType() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<TemplateTypeBean> templateTypeList = new ArrayList<TemplateTypeBean>();
		Cursor cursor = null;
		try {
			StringBuilder sqlBuilder = new StringBuilder("select * from datareport_template_type");
			// No filter or ORDER BY, so every type row is returned in whatever order SQLite
			// yields.
			cursor = db.rawQuery(sqlBuilder.toString(), new String[] {});
			while (cursor.moveToNext()) {
				TemplateTypeBean templateTypeBean = new TemplateTypeBean();
				// update_date is not read back, so each bean keeps the updateDate it was created
				// with.
				templateTypeBean.setPrimaryKey(cursor.getString(cursor.getColumnIndex("primary_id")));
				templateTypeBean.setTemplateTypeId(cursor.getString(cursor.getColumnIndex("template_type_id")));
				templateTypeBean.setTemplateTypeName(cursor.getString(cursor.getColumnIndex("template_type_name")));
				templateTypeList.add(templateTypeBean);
			}
		} catch (Exception e) {
			// Rows read before a failure are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();// 释放游标
			}
			db.close();// 关闭数据库
		}
		// Empty when the table has no rows or the query fails before the first row.
		return templateTypeList;
	}

	/**
	 * 查询模版列表
	 * 
	 * @return
	 */
	public List<TemplateBean> queryTemplate(String templateTypeId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<TemplateBean> templateList = new ArrayList<TemplateBean>();
		Cursor cursor = null;
		try {
			StringBuilder sqlBuilder = new StringBuilder(
					"select * from datareport_template where template_type_id = ?");
			// A null templateTypeId makes the bind throw IllegalArgumentException, which the catch
			// turns into an empty list.
			cursor = db.rawQuery(sqlBuilder.toString(), new String[] { templateTypeId });
			while (cursor.moveToNext()) {
				TemplateBean templateBean = new TemplateBean();
				// A missing column gives index -1, and getString then throws, which ends the loop
				// through the catch.
				templateBean.setPrimaryKey(cursor.getString(cursor.getColumnIndex("primary_id")));
				templateBean.setTemplateExplain(
						cursor.getString(cursor.getColumnIndex("template_explain")));
				templateBean.setTemplateFieldLayouType(
						cursor.getString(cursor.getColumnIndex("template_field_layou_type")));
				templateBean.setTemplateId(cursor.getString(cursor.getColumnIndex("template_id")));
				templateBean.setTemplateName(cursor.getString(cursor.getColumnIndex("template_name")));
				templateBean.setTemplateTypeId(
						cursor.getString(cursor.getColumnIndex("template_type_id")));
				templateList.add(templateBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();// 释放游标
			}
			db.close();// 关闭数据库
		}
		return templateList;
	}

	/**
	 * 查询模版字段列表
	 * 
	 * @return
	 */
	public List<TemplateFieldBean> queryTemplateField(String templateId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<TemplateFieldBean> templateFieldList = new ArrayList<TemplateFieldBean>();
		Cursor cursor = null;
		try {
			StringBuilder sqlBuilder = new StringBuilder(
					"select * from datareport_template_field where template_id = ?");
			// Rows come back unordered; template_field_sort_num is copied as text and any sorting
			// is left to the caller.
			cursor = db.rawQuery(sqlBuilder.toString(), new String[] { templateId });
			while (cursor.moveToNext()) {
				TemplateFieldBean templateFieldBean = new TemplateFieldBean();
				templateFieldBean.setPrimaryKey(cursor.getString(cursor.getColumnIndex("primary_id")));
				templateFieldBean.setTemplateFieldId(cursor.getString(cursor.getColumnIndex("template_field_id")));
				templateFieldBean.setTemplateFieldIsDetailed(cursor.getString(cursor.getColumnIndex("template_field_is_detailed")));
				templateFieldBean.setTemplateFieldName(cursor.getString(cursor.getColumnIndex("template_field_name")));
				templateFieldBean.setTemplateFieldNameIsShow(cursor.getString(cursor.getColumnIndex("template_field_name_is_show")));
				templateFieldBean.setTemplateFieldSortNum(cursor.getString(cursor.getColumnIndex("template_field_sort_num")));
				templateFieldBean.setTemplateId(cursor.getString(cursor.getColumnIndex("template_id")));
				templateFieldList.add(templateFieldBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();// 释放游标
			}
			db.close();// 关闭数据库
		}
		return templateFieldList;
	}

	/**
	 * 查询最大模版类型更新时间
	 * 
	 * @return
	 */
	public String queryMaxTemplateTypeTime() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// If no database is returned, the method yields null, the same value as for an empty
		// table.
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sqlBuilder = new StringBuilder(
						"select max(update_date) from datareport_template_type");
				// max() always yields exactly one row, holding NULL when the table is empty, so
				// moveToFirst succeeds and getString(0) returns null.
				cursor = db.rawQuery(sqlBuilder.toString(), null);
				cursor.moveToFirst();
				// The string is read before the finally block closes the cursor and database, so
				// the returned value is unaffected by the close.
				return cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();// 关闭数据库
			}
		}
		return null;
	}

	/**
	 * 查询最大模版更新时间
	 * 
	 * @return
	 */
	public String queryMaxTemplateTime() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sqlBuilder = new StringBuilder(
						"select max(update_date) from datareport_template");
				cursor = db.rawQuery(sqlBuilder.toString(), null);
				cursor.moveToFirst();
				// Same pattern as the type query: one row, null when datareport_template is empty,
				// and an exception also ends in null.
				return cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();// 关闭数据库
			}
		}
		return null;
	}

	/**
	 * 查询最大模版字段更新时间
	 * 
	 * @return
	 */
	public String queryMaxTemplateFieldTime() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				StringBuilder sqlBuilder = new StringBuilder(
						"select max(update_date) from datareport_template_field");
				cursor = db.rawQuery(sqlBuilder.toString(), null);
				cursor.moveToFirst();
				// Same pattern again for datareport_template_field: null for an empty table or on
				// any exception.
				return cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();// 关闭数据库
			}
		}
		return null;
	}
}
