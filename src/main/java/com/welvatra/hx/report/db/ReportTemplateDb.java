package com.welvatra.hx.report.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.report.bean.TemplateBean;
import com.welvatra.hx.report.bean.TemplateFieldBean;
import com.welvatra.hx.report.bean.TemplateTypeBean;
import com.welvatra.hx.report.bean.rsp.TemplateRspJsonBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReportTemplateDb {

    /**
     * Helper taken from DatabaseHelper.getInstance; the methods ask it for a database handle on
     * each call rather than keeping one open.
     */
    private DatabaseHelper dbOpenHelper;

    public ReportTemplateDb(Context context) {
        dbOpenHelper = DatabaseHelper.getInstance(context);
    }
    
    /**
     * 模板信息操作
     * 
     * @param templateBean
     */
    public boolean templateOperate(TemplateRspJsonBean templateBean) {
        // All three lists are applied in one transaction. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every row of every list; the
        // error is printed and false tells the caller the batch was not applied.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            List<TemplateTypeBean> templateTypeList = templateBean
                    .getTemplateType();

            // Each row's operateType picks the statement, and case is ignored, so 'i' and 'I' both
            // insert. Any other value, null included, makes equalsIgnoreCase return false and
            // leaves the row unapplied. Example: a type with operateType 'u' and templateTypeId
            // 'T1' rewrites the name and updateDate of every row whose templateTypeId is T1.
            for (int i = 0; i < templateTypeList.size(); i++) {
                // Random UUID with its four hyphens removed, giving 32 hex characters (36 minus
                // 4). A key is made for every row, but only the insert branch uses it.
                String primaryKey = UUID.randomUUID().toString()
                        .replace("-", "");
                TemplateTypeBean templateType = templateTypeList.get(i);

                if ("I".equalsIgnoreCase(templateType.getOperateType())) {
                    db.execSQL(
                            "insert into reportTemplateType"
                                    + "(primaryKey,templateTypeId,templateTypeName,updateDate)"
                                    + " values(?,?,?,?)",
                            new Object[] { primaryKey,
                                    templateType.getTemplateTypeId(),
                                    templateType.getTemplateTypeName(),
                                    templateType.getUpdateDate() });
                } else if ("U".equalsIgnoreCase(templateType.getOperateType())) {
                    // Matches on templateTypeId, not primaryKey, so every row carrying that id
                    // changes; if none matches, SQLite changes nothing and no error is raised.
                    db.execSQL(
                            "update reportTemplateType"
                                    + " set templateTypeName=?,updateDate=? where templateTypeId =?",
                            new Object[] { templateType.getTemplateTypeName(),
                                    templateType.getUpdateDate(),
                                    templateType.getTemplateTypeId() });
                } else if ("D".equalsIgnoreCase(templateType.getOperateType())) {
                    // Deletes only the type rows; reportTemplate rows that still carry this
                    // templateTypeId are left in place by this statement.
                    db.execSQL(
                            "delete from reportTemplateType"
                                    + " where templateTypeId=?",
                            new Object[] { templateType.getTemplateTypeId() });
                }
            }

            List<TemplateBean> templateTx = templateBean.getTemplate();

            // Templates are applied after all types in the same transaction, with the same I/U/D
            // rules as the loop above.
            for (int i = 0; i < templateTx.size(); i++) {
                String primaryKey = UUID.randomUUID().toString()
                        .replace("-", "");
                TemplateBean template = templateTx.get(i);

                // templateTypeId is stored as given; it is the value queryTemplate later filters
                // on to list a type's templates.
                if ("I".equalsIgnoreCase(template.getOperateType())) {
                    db.execSQL(
                            "insert into reportTemplate"
                                    + "(primaryKey,templateId,templateTypeId,templateName,templateExplain,templateFieldLayouType,updateDate)"
                                    + " values(?,?,?,?,?,?,?)",
                            new Object[] { primaryKey, template.getTemplateId(),
                                    template.getTemplateTypeId(),
                                    template.getTemplateName(),
                                    template.getTemplateExplain(),
                                    template.getTemplateFieldLayouType(),
                                    template.getUpdateDate() });
                } else if ("U".equalsIgnoreCase(template.getOperateType())) {
                    // Rewrites every column except primaryKey and templateId and matches on
                    // templateId, so an update can move a template to another type.
                    db.execSQL(
                            "update reportTemplate"
                                    + " set templateName=?,updateDate=?,templateTypeId = ?,templateExplain=?,templateFieldLayouType=? where templateId =?",
                            new Object[] { template.getTemplateName(),
                                    template.getUpdateDate(),
                                    template.getTemplateTypeId(),
                                    template.getTemplateExplain(),
                                    template.getTemplateFieldLayouType(),
                                    template.getTemplateId() });
                } else if ("D".equalsIgnoreCase(template.getOperateType())) {
                    // Removes only the template rows; its reportTemplateField rows keep their
                    // templateId unless the batch deletes them too.
                    db.execSQL(
                            "delete from reportTemplate"
                                    + " where templateId=?",
                            new Object[] { template.getTemplateId() });
                }
            }

            List<TemplateFieldBean> templateField = templateBean
                    .getTemplateField();

            // Fields are applied last, with the same I/U/D rules, matching on templateFieldId for
            // updates and deletes.
            for (int i = 0; i < templateField.size(); i++) {
                String primaryKey = UUID.randomUUID().toString()
                        .replace("-", "");
                TemplateFieldBean fields = templateField.get(i);

                if ("I".equalsIgnoreCase(fields.getOperateType())) {
                    // templateFieldSortNum and the two flag values go in as the bean holds them;
                    // queryTemplateField reads all three back as strings.
                    db.execSQL(
                            "insert into reportTemplateField"
                                    + "(primaryKey,templateFieldId,templateId,templateFieldName,templateFieldNameIsShow,templateFieldIsDetailed,templateFieldSortNum,updateDate)"
                                    + " values(?,?,?,?,?,?,?,?)",
                            new Object[] { primaryKey,
                                    fields.getTemplateFieldId(),
                                    fields.getTemplateId(),
                                    fields.getTemplateFieldName(),
                                    fields.getTemplateFieldNameIsShow(),
                                    fields.getTemplateFieldIsDetailed(),
                                    fields.getTemplateFieldSortNum(),
                                    fields.getUpdateDate() });
                } else if ("U".equalsIgnoreCase(fields.getOperateType())) {
                    // templateId is among the updated columns, so an update can move a field to
                    // another template.
                    db.execSQL(
                            "update reportTemplateField"
                                    + " set templateId=?,templateFieldName=?,templateFieldNameIsShow=?,templateFieldIsDetailed=?,templateFieldSortNum=?,updateDate=?"
                                    + " where templateFieldId=?",
                            new Object[] { fields.getTemplateId(),
                                    fields.getTemplateFieldName(),
                                    fields.getTemplateFieldNameIsShow(),
                                    fields.getTemplateFieldIsDetailed(),
                                    fields.getTemplateFieldSortNum(),
                                    fields.getUpdateDate(),
                                    fields.getTemplateFieldId() });
                } else if ("D".equalsIgnoreCase(fields.getOperateType())) {
                    db.execSQL(
                            "delete from reportTemplateField"
                                    + " where templateFieldId=?",
                            new Object[] { fields.getTemplateFieldId() });
                }
            }
            // Reached only when every statement above ran without throwing. Without this call,
            // endTransaction in the finally block would roll the whole batch back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning from the catch still runs the finally block, so the rollback and close
            // happen before false reaches the caller.
            return false;
        } finally {
            // Commits if setTransactionSuccessful ran and rolls back otherwise; it has to come
            // before close so the transaction is finished on an open handle.
            db.endTransaction();
            db.close();
        }
        return true;
    }
    
    /**
     * 查询模板类型
     * @return
     */
    public List<TemplateTypeBean> queryTemplateType() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<TemplateTypeBean> templateTypeBeanList = new ArrayList<TemplateTypeBean>();// 返回数据
        Cursor c = null;
        try {
            // No WHERE and no ORDER BY, so every type row comes back in whatever order SQLite
            // returns.
            StringBuilder sql = new StringBuilder("select * from reportTemplateType");
            // The statement has no placeholders, so the binding array is empty.
            c = db.rawQuery(sql.toString(), new String[] {});
            // moveToNext returns false at once on an empty table, which leaves the list empty.
            while (c.moveToNext()) {
                TemplateTypeBean templateTypeBean = new TemplateTypeBean();
                // Columns are looked up by name; updateDate is not read, so it is not set on these
                // beans.
                templateTypeBean.setPrimaryKey(c.getString(c.getColumnIndex("primaryKey")));
                templateTypeBean.setTemplateTypeId(c.getString(c.getColumnIndex("templateTypeId")));
                templateTypeBean.setTemplateTypeName(c.getString(c.getColumnIndex("templateTypeName")));
                templateTypeBeanList.add(templateTypeBean);
            }
            return templateTypeBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the rows read so far are returned, so a caller cannot tell a failed
            // read from a short table.
            return templateTypeBeanList;
        } finally {
            // The cursor is closed before the database, and only if rawQuery got far enough to
            // return one.
            if (c != null) c.close();
            db.close();
        }
    }
    
    /**
     * 查询模板
     * @return
     */
    public List<TemplateBean> queryTemplate(String templateTypeId) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<TemplateBean> templateBeanList = new ArrayList<TemplateBean>();// 返回数据
        Cursor c = null;
        try {
            // Only templates whose templateTypeId equals the argument; a null argument makes
            // Android's rawQuery reject the binding, and the catch turns that into an empty list.
            StringBuilder sql = new StringBuilder("select * from reportTemplate where templateTypeId = ?");
            c = db.rawQuery(sql.toString(), new String[] {templateTypeId});
            while (c.moveToNext()) {
                TemplateBean template = new TemplateBean();
                // updateDate is not read here, so it is not set on the returned templates.
                template.setPrimaryKey(c.getString(c.getColumnIndex("primaryKey")));
                template.setTemplateExplain(c.getString(c.getColumnIndex("templateExplain")));
                template.setTemplateFieldLayouType(c.getString(c.getColumnIndex("templateFieldLayouType")));
                template.setTemplateId(c.getString(c.getColumnIndex("templateId")));
                template.setTemplateName(c.getString(c.getColumnIndex("templateName")));
                template.setTemplateTypeId(c.getString(c.getColumnIndex("templateTypeId")));

                templateBeanList.add(template);
            }
            return templateBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as queryTemplateType: partial or empty results on error, with the
            // trace printed.
            return templateBeanList;
        } finally {
            if (c != null) c.close();
            db.close();
        }
    }
    
    /**
     * 查询模板字段信息
     * @return
     */
    public List<TemplateFieldBean> queryTemplateField(String templateId) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<TemplateFieldBean> templateFieldList = new ArrayList<TemplateFieldBean>();// 返回数据
        Cursor c = null;
        try {
            // Fields of one template, found by templateId. There is no ORDER BY, so rows are not
            // sorted by templateFieldSortNum.
            StringBuilder sql = new StringBuilder("select * from reportTemplateField where templateId = ?");
            c = db.rawQuery(sql.toString(), new String[] {templateId});
            while (c.moveToNext()) {
                TemplateFieldBean field = new TemplateFieldBean();
                field.setPrimaryKey(c.getString(c.getColumnIndex("primaryKey")));
                field.setTemplateFieldId(c.getString(c.getColumnIndex("templateFieldId")));
                field.setTemplateFieldIsDetailed(c.getString(c.getColumnIndex("templateFieldIsDetailed")));
                field.setTemplateFieldName(c.getString(c.getColumnIndex("templateFieldName")));
                field.setTemplateFieldNameIsShow( c.getString(c.getColumnIndex("templateFieldNameIsShow")));
                // Sort number is read as a string whatever type the column holds.
                field.setTemplateFieldSortNum(c.getString(c.getColumnIndex("templateFieldSortNum")));
                field.setTemplateId(c.getString(c.getColumnIndex("templateId")));
                templateFieldList.add(field);
            }
            return templateFieldList;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors yield the rows collected so far rather than null.
            return templateFieldList;
        } finally {
            if (c != null) c.close();
            db.close();
        }
    }
    
    /**
     * 获取模板类别最新更新时间
     * 
     * @return
     */
    public String queryMaxTemplateTypeTime() {
        // Stays null when the handle is null, the query fails, or the table has no rows.
        String maxTime = null;
        // Unlike the list queries, these lookups use a readable handle and check it for null
        // before querying.
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                // SQLite's max compares stored values; for text this is the lexically largest
                // string, which is the newest time only when every updateDate uses the same
                // fixed-width format.
                StringBuilder sql = new StringBuilder("select max(updateDate) from reportTemplateType");
                c = db.rawQuery(sql.toString(), null);
                // An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds
                // even on an empty table; getString(0) then returns null because max over no rows
                // is NULL.
                c.moveToFirst();
                maxTime = c.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
                // Closed inside the null check, so a null handle skips both the query and the
                // close.
                db.close();
            }
        }
        return maxTime;
    }
    
    /**
     * 获取模板表最新更新时间
     * 
     * @return
     */
    public String queryMaxTemplateTime() {
        // Same lookup as queryMaxTemplateTypeTime, over reportTemplate; null means no stored
        // templates or a failed read.
        String maxTime = null;
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                StringBuilder sql = new StringBuilder("select max(updateDate) from reportTemplate");
                c = db.rawQuery(sql.toString(), null);
                c.moveToFirst();
                // The single aggregate row holds max(updateDate) in column 0.
                maxTime = c.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return maxTime;
    }
    
    /**
     * 获取模板字段表最新更新时间
     * 
     * @return
     */
    public String queryMaxTemplateFieldTime() {
        // Same lookup again, over reportTemplateField; null means no stored fields or a failed
        // read.
        String maxTime = null;
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                StringBuilder sql = new StringBuilder("select max(updateDate) from reportTemplateField");
                c = db.rawQuery(sql.toString(), null);
                c.moveToFirst();
                // Returns the newest field updateDate as text, or null when the table is empty.
                maxTime = c.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        // Errors are only printed, so a failure returns the same null as an empty table.
        return maxTime;
    }
}
