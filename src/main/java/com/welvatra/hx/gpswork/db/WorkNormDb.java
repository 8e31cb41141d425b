/*
 * Keeps one attendance rule in tb_work_norm through the shared DatabaseHelper instance.
 * saveWorkNorm reads any existing primary_id inside a transaction, inserts a new row under a
 * generated key when the table is empty, and otherwise overwrites the row with that key.
 * queryWorkNorm reads the table back into a WorkNormBean. Errors in either method are printed and
 * swallowed, so callers get no signal of failure.
 */
package com.welvatra.hx.gpswork.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.gpswork.pojo.WorkNormBean;

import java.util.UUID;

public class WorkNormDb {
    private DatabaseHelper dbOpenHelper;
    private Context context;
    public WorkNormDb(Context context) {
        this.dbOpenHelper = DatabaseHelper.getInstance(context);
        this.context = context;
    }
    
    /**
     * 保存考勤规则
     * @param bean
     */
    public void saveWorkNorm(WorkNormBean bean){
        SQLiteDatabase database = null;
        try {
            // Fetches the helper again before use, replacing the one taken in the constructor.
            this.dbOpenHelper = DatabaseHelper.getInstance(context);
            database = this.dbOpenHelper.getWritableDatabase();
            // The lookup and the write share one transaction, so the choice between insert and
            // update is made against the same state the write sees.
            database.beginTransaction();
            String primaryId = "";
            StringBuilder queryNormSql= new StringBuilder("select * from tb_work_norm");
            Cursor cursor = database.rawQuery(queryNormSql.toString(),null);
            // If several rows exist, the loop leaves the primary_id of the last one returned, and
            // only that row is updated.
            while(cursor.moveToNext()){
                primaryId = cursor.getString(cursor.getColumnIndex("primary_id"));
            }
            cursor.close();
            // An empty primaryId here means the query returned no rows.
            if("".equals(primaryId)){
                // A random UUID with its dashes removed gives a 32-character hex key.
                primaryId = UUID.randomUUID().toString().replace("-","");
                database.execSQL(
                        "insert into tb_work_norm(primary_id,attendanceStandardId,attendanceAddress,onWorkTime,offWorkTime,repeats,delay,createTime) values(?,?,?,?,?,?,?,?)",
                        new Object[] {
                            primaryId,
                            bean.getAttendanceStandardId(),
                            bean.getAttendanceAddress(),
                            bean.getOnWorkTime(),
                            bean.getOffWorkTime(),
                            bean.getRepeats(),
                            bean.getDelay(),
                            bean.getCreateTime()});
            }else{
                // Every rule column, including createTime, is overwritten with the bean's values.
                database.execSQL(
                        "update tb_work_norm set attendanceStandardId=?,attendanceAddress=?,onWorkTime=?,offWorkTime=?,repeats=?,delay=?,createTime=? where primary_id=?",
                        new Object[] {
                            bean.getAttendanceStandardId(),
                            bean.getAttendanceAddress(),
                            bean.getOnWorkTime(),
                            bean.getOffWorkTime(),
                            bean.getRepeats(),
                            bean.getDelay(),
                            bean.getCreateTime(),
                            primaryId});
            }
            // Marks the transaction for commit. If an exception skips this line, endTransaction in
            // the finally block rolls the work back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 出错时也要结束事务，否则共享的连接一直停在事务中
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
    
    /**
     * 查询考勤规则
     * @return
     * WorkNormBean
     */
    public WorkNormBean queryWorkNorm(){
        // With no rows, or when the query fails, the bean keeps its empty-string defaults.
        WorkNormBean bean = new WorkNormBean();
        try {
            SQLiteDatabase database = this.dbOpenHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("select * from tb_work_norm",new String[]{});
            // The bean is overwritten on each row, so with several rows the last one read is
            // returned.
            while(cursor.moveToNext()){
                bean.setPrimaryKey(cursor.getString(cursor.getColumnIndex("primary_id")));
                bean.setAttendanceAddress(cursor.getString(cursor.getColumnIndex("attendanceAddress")));
                bean.setAttendanceStandardId(cursor.getString(cursor.getColumnIndex("attendanceStandardId")));
                bean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                bean.setDelay(cursor.getString(cursor.getColumnIndex("delay")));
                bean.setOffWorkTime(cursor.getString(cursor.getColumnIndex("offWorkTime")));
                bean.setOnWorkTime(cursor.getString(cursor.getColumnIndex("onWorkTime")));
                bean.setRepeats(cursor.getString(cursor.getColumnIndex("repeats")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
