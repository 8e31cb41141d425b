/*
 * Stores and reads GPS attendance records in tb_gps_location, always scoped to the user id in
 * Constants.userId. saveGpsLocation inserts a record and returns its generated key.
 * queryGpsRecordById and updateGpsRecordById take that key to read the record back or to set
 * loc_send_state to 1 after an upload. gpsLocationRecord returns the five latest records with flag
 * "1" for the history list. The last two lookup methods close the database handle they used, while
 * the first two leave it open.
 */
package com.welvatra.hx.gpswork.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.gpswork.pojo.GpsWorkBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * GPS考勤
 */
public class GpsWorkService {
    private DatabaseHelper dbOpenHelper;

    public GpsWorkService(Context context) {
        this.dbOpenHelper = DatabaseHelper.getInstance(context);
    }

    public String saveGpsLocation(GpsWorkBean bean) {
        SQLiteDatabase db = this.dbOpenHelper.getWritableDatabase();
        // The key is generated before the insert and returned even if the insert throws, so
        // callers cannot tell from it whether a row exists.
        String primaryKey = UUID.randomUUID().toString().replace("-", "");
        try {
            db.execSQL(
                    "insert into tb_gps_location (primary_id,loc_longitude,loc_latitude,loc_time,loc_send_state,user_id,flag,work_image_path) values (?,?,?,?,?,?,?,?)",
                    new Object[] { primaryKey, bean.getLongitude(), bean.getLatitude(),bean.getLocTime(), bean.getSendState(),Constants.userId, bean.getFlag(), bean.getImagePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return primaryKey;
    }

    /**
     * 历史记录
     * 
     * @return List<GpsWorkBean>
     */
    public List<GpsWorkBean> gpsLocationRecord() {
        List<GpsWorkBean> list = new ArrayList<GpsWorkBean>();
        SQLiteDatabase db = this.dbOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder(
                "select * from tb_gps_location where user_id = ? and flag = ? order by loc_time desc limit 5");
        // Only records with flag "1" for the current user appear in the history.
        Cursor cursor = db.rawQuery(sql.toString(), new String[] { Constants.userId,"1"});
        try {
            while (cursor.moveToNext()) {
                GpsWorkBean bean = new GpsWorkBean();
                // History rows load id, position, send state and time only. Image path and flag
                // are left unset.
                bean.setPrimaryId(cursor.getString(cursor.getColumnIndex("primary_id")));
                bean.setLongitude(cursor.getString(cursor.getColumnIndex("loc_longitude")));
                bean.setLatitude(cursor.getString(cursor.getColumnIndex("loc_latitude")));
                bean.setSendState(cursor.getString(cursor.getColumnIndex("loc_send_state")));
                bean.setLocTime(cursor.getString(cursor.getColumnIndex("loc_time")));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 查询id
     * @param primaryId
     * @return
     * GpsWorkBean
     */
    public GpsWorkBean queryGpsRecordById(String primaryId) {
        // If no row matches, this bean is returned without any setter having been called.
        GpsWorkBean bean = new GpsWorkBean();
        SQLiteDatabase db = this.dbOpenHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder(
                "select * from tb_gps_location where user_id = ? and primary_id = ?");
        Cursor cursor = db.rawQuery(sql.toString(), new String[] { Constants.userId,primaryId});
        try {
            // Only the first matching row is read. This is enough because each primary_id is a
            // freshly generated UUID.
            if (cursor.moveToFirst()) {
                bean.setPrimaryId(cursor.getString(cursor.getColumnIndex("primary_id")));
                bean.setLongitude(cursor.getString(cursor.getColumnIndex("loc_longitude")));
                bean.setLatitude(cursor.getString(cursor.getColumnIndex("loc_latitude")));
                bean.setSendState(cursor.getString(cursor.getColumnIndex("loc_send_state")));
                bean.setImagePath(cursor.getString(cursor.getColumnIndex("work_image_path")));
                bean.setLocTime(cursor.getString(cursor.getColumnIndex("loc_time")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
            } 
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            // Closes the database handle obtained from the shared helper, in addition to the
            // cursor.
            db.close();
        }
        return bean;
    }
    
    
    /**
     * 上传数据库后修改状态 
     * @param primaryId
     */
    public void updateGpsRecordById(String primaryId){
        // The null check skips the update entirely when no database handle is returned.
        SQLiteDatabase db = this.dbOpenHelper.getReadableDatabase();
        if(db != null){
            try {
                // Sets the send state to 1, the value the history adapter shows as 是.
                StringBuilder sql = new StringBuilder("update tb_gps_location set loc_send_state = 1 where primary_id = ?");
                db.execSQL(sql.toString(), new String[]{primaryId});
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                db.close();
            }
        }
    }
}
