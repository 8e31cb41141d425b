/*
 * Reads and writes customer rows in the tb_customer SQLite table and deletes related rows from
 * tb_contacts and tb_visit. The database comes from the shared DatabaseHelper instance:
 * updateCustomer uses the handle cached by the constructor, and the other methods ask the helper
 * again on each call. Both read methods pass their cursor to getListCursor, which maps each row
 * into a CustomerBean by column name, and then close it. The batch insert and the batch update
 * each run in one transaction. SQL errors are caught inside the methods, and only saveCustomer
 * reports failure through its return value.
 */
package com.welvatra.hx.crms.customer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.crms.customer.bean.CustomerBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerDb {
    
    private static final String TAG = "CustomerDb";
    
    /**
     * 数据库工具帮助类 
     */
    private DatabaseHelper dbOpenHelper;
    
    private Context context;

    /**
     * Writable handle opened once in the constructor; only updateCustomer uses it.
     */
    private SQLiteDatabase m_sqliteDatabase;
    
    /**
     * Fetches the shared helper and opens the writable database at once, so a failure to open
     * surfaces from the constructor rather than from a later call.
     */
    public CustomerDb(Context context) {
        this.context = context;
        dbOpenHelper = DatabaseHelper.getInstance(context);
        m_sqliteDatabase = dbOpenHelper.getWritableDatabase();
    }
    
    
    /**
     * 批量插入客户记录
     * @param list
     * @return 全部插入成功为 true；任一条失败则整批回滚，返回 false
     */
    public boolean saveCustomer(List<CustomerBean> list) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // 开始事务
            db.beginTransaction();
            
            // The transaction is begun before the list is read, so a null list throws inside the
            // try, returns false and still ends the transaction; an empty list commits nothing and
            // returns true.
            int j = list.size();
            for (int i=0; i < j; i++) {
                CustomerBean cb = list.get(i);
                String sql = "insert into tb_customer" +
                        "(primary_id,id,user_name,type,mobile,telephone,create_user_id,create_time,update_time,operate_type," +
                        "belong_user_id,longitude,latitude,attachment,attachmentId,address) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Values are bound by position, so their order must follow the sixteen columns
                // listed above; the telephone column takes getTelophone.
                db.execSQL(sql, new Object[]{cb.getPrimaryId(),cb.getId(),cb.getUserName(),cb.getType(),cb.getMobile(),
                        cb.getTelophone(),cb.getCreateUserId(),cb.getCreateTime(),cb.getUpdateTime(),
                        cb.getOperateType(), cb.getBelongUserId(),cb.getLongitude(),cb.getLatitude(),
                        cb.getAttachment(),cb.getAttachmentId(),cb.getAddress()});
            }
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        }catch(Exception e){
            // Returning here skips setTransactionSuccessful, so the finally block rolls the batch
            // back: if the third of five inserts fails, none of the five rows is kept.
            e.printStackTrace();
            return false;
        }finally {
            // 结束事务
            db.endTransaction();
        }
        return true;
    }
    
    /**
     * 修改客户记录
     * @param cb 更新Id  与主键ID
     */
    public void updateCustomerId(CustomerBean cb) {
        // Runs without a transaction and ignores any error; when no row has the given primary_id
        // nothing changes and the caller cannot tell.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            String sql = "update tb_customer set id=? where primary_id=?" ;
            db.execSQL(sql, new Object[]{cb.getId(),cb.getPrimaryId()});
        } catch (Exception e){
            
        }
    }
    
    /**
     * 批量修改客户记录
     * @param list
     */
    public void updateCustomer(List<CustomerBean> list) {
        // A failure in any row rolls back every row of the batch; the caller is not told, and only
        // a log line is written.
        try {
            // 开始事务
             m_sqliteDatabase.beginTransaction();
            for(int i=0; i < list.size();i++){
                CustomerBean bean = list.get(i);
                String strSql="update tb_customer set user_name=?,type=?,mobile=?,telephone=?," +
                "longitude=?,latitude=?,attachment=?,attachmentId=?,update_time=?,address=? where primary_id=?";
                // Bound as strings in placeholder order, with primary_id last because it feeds the
                // WHERE clause.
                m_sqliteDatabase.execSQL(
                        strSql,
                        new String[]{bean.getUserName(),bean.getType(),bean.getMobile(),bean.getTelophone(),bean.getLongitude(),
                        bean.getLatitude(),bean.getAttachment(),bean.getAttachmentId(),
                        bean.getUpdateTime(),bean.getAddress(),bean.getPrimaryId()});
            }
            // 设置事务标志为成功，当结束事务时就会提交事务
            m_sqliteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            Log.e(TAG, "更新指定客户记录异常。。。。。");
        }finally {
            // 结束事物
            m_sqliteDatabase.endTransaction();
        }
    }
    
    /**
     * 查询所有客户记录
     * @returnsList<CustomerBean>
     */
    public List<CustomerBean> queryAllCustomer() {
        // Rows come back ordered by update_time descending; on a query error the empty list
        // created below is what gets returned.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<CustomerBean> list = new ArrayList<CustomerBean>();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from tb_customer order by update_time desc");
            cursor = db.rawQuery(sb.toString(), new String[]{});
            list = getListCursor(cursor);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
    
    /**
     * 根据ID查询
     * @returnsList<CustomerBean>
     */
    public List<CustomerBean> queryCustomerById(String primaryKey) {
        // Looks up rows by the local primary_id; the result is a list, empty when nothing matches.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<CustomerBean> list = new ArrayList<CustomerBean>();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from tb_customer where primary_id = ?");
            cursor = db.rawQuery(sb.toString(), new String[]{primaryKey});
            list = getListCursor(cursor);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
    
    /**
     * Walks the cursor forward from its current position to the end and leaves closing it to the
     * caller; columns are found by name, so a column missing from tb_customer makes getString fail
     * for that field.
     */
    private List<CustomerBean> getListCursor(Cursor cursor) {
        List<CustomerBean> list = new ArrayList<CustomerBean>();
        
        while (cursor.moveToNext()) {
            CustomerBean cb = new CustomerBean();
            cb.setBelongUserId(cursor.getString(cursor.getColumnIndex("belong_user_id")));
            cb.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            cb.setCreateUserId(cursor.getString(cursor.getColumnIndex("create_user_id")));
            cb.setId(cursor.getString(cursor.getColumnIndex("id")));
            cb.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            cb.setOperateType(cursor.getString(cursor.getColumnIndex("operate_type")));
            cb.setPrimaryId(cursor.getString(cursor.getColumnIndex("primary_id")));
            cb.setTelophone(cursor.getString(cursor.getColumnIndex("telephone")));
            cb.setType(cursor.getString(cursor.getColumnIndex("type")));
            cb.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
            cb.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
            cb.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            cb.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            cb.setAttachment(cursor.getString(cursor.getColumnIndex("attachment")));
            cb.setAttachmentId(cursor.getString(cursor.getColumnIndex("attachmentId")));
            cb.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            list.add(cb);
        }
        return list;
    }

    /**
     * 删除客户信息
     */
    public void deleteCustomerById(String deleteIds){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Customers are deleted by matching the id column, not primary_id.
            String sql = "delete from tb_customer where id in (?)";
            db.execSQL(sql, new String[]{deleteIds});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 删除客户 所属联系人
     */
    public void deleteContactById(String deleteIds){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Contacts belonging to a customer are found through their custom_id column.
            String sql = "delete from tb_contacts where custom_id in (?)";
            db.execSQL(sql, new String[]{deleteIds});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 删除客户 所属拜访记录
     */
    public void deleteVisitById(String deleteIds){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Visits belonging to a customer are found through their custom_id column.
            String sql = "delete from tb_visit where custom_id in (?)";
            db.execSQL(sql, new String[]{deleteIds});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 根据主键 删除指定联系人
     */
    public void delContactByPrimaryKey(String deleteIds){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Removes a single contact by its own primary_id rather than by the customer it
            // belongs to.
            String sql = "delete from tb_contacts where primary_id =?";
            db.execSQL(sql, new String[]{deleteIds});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 根据主键 删除指定拜访记录
     */
    public void delVisitByPrimaryKey(String deleteId){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Removes a single visit by its own primary_id rather than by the customer it belongs
            // to.
            String sql = "delete from tb_visit where primary_id =?";
            db.execSQL(sql, new String[]{deleteId});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
