/*
 * Reads and writes visit rows in the SQLite table tb_visit and turns each row into a VisitInfoBean
 * by copying the same 24 columns field by field. Query methods differ mainly in their WHERE clause
 * (visit_state, a date window around the current minute, custom_id or update_time), and each walks
 * a Cursor with moveToNext before closing it. Writes take three forms: a bulk insert that
 * generates a new primary_id per row, a transactional bulk update keyed by primary_id, and
 * single-row raw UPDATE statements for sign-in, sign-out and visit content. The constructor
 * fetches the helper and caches a writable database; the three single-row updates reuse that
 * handle, while the other methods ask the helper again on every call. Every update finds its row
 * through primary_id, which the mappers copy into the bean's primaryKey.
 */
package com.welvatra.hx.crms.visit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds no per-query state, so one instance can serve repeated calls; every query returns a newly
 * allocated list.
 */
public class VisitDb
{  
    /**
     * Log tag for the error logs in the plan query, the sign-in update, the bulk update and the
     * cursor mapper.
     */
    private static final String TAG = "VisitDb";
    
    private Context context;

    /**
     * Helper obtained from DatabaseHelper.getInstance. Queries, the insert, the bulk update and
     * updateVisitState ask it for a database on each call instead of using the cached handle
     * below.
     */
    private DatabaseHelper dbOpenHelper;

    /**
     * Writable handle taken once in the constructor. Only updateVisitSignIn, updateVisitSignOut
     * and updateVisitDown run their SQL on it.
     */
    private SQLiteDatabase m_sqliteDatabase;

    public VisitDb(Context context)
    {
        this.context = context;

        dbOpenHelper = DatabaseHelper.getInstance(context);
        // The handle is opened here, so a failure to open the database is thrown from the
        // constructor rather than from the later update calls that depend on it.
        m_sqliteDatabase = dbOpenHelper.getWritableDatabase();
    }  

    /**
     * 查询拜访计划
     */
    public List<VisitInfoBean> selectVisitPlan()
    {       
    	// Starting from an empty list means a failed query still returns a non-null list instead
    	// of null.
    	List<VisitInfoBean> visitList = new ArrayList<VisitInfoBean>();    
    	try
    	{
    		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
    		StringBuilder sql = new StringBuilder();
    		// The states are SQL literals, so only rows whose visit_state is '0' or '1' come back,
    		// ordered by visit_status ascending. Rows in state '2', which
    		// selectVisitHistoryRecords reads, are left out.
    		sql.append("select * from tb_visit where visit_state = '0' or visit_state = '1' order by visit_status asc");
    		
			Cursor cursor = db.rawQuery(sql.toString(), null);	
			// Mapping is handed to getVisitInfoByCursor, which never closes the cursor, so closing
			// it stays with this method. If the mapper hits an error, it returns the rows it read
			// before that point.
			visitList = getVisitInfoByCursor(cursor);
			cursor.close();
    	}catch(Exception e){
    		// Exceptions from opening, querying or closing land here. The returned list is
    		// whatever was assigned before the failure: empty if rawQuery threw, full if only
    		// close threw.
    		Log.e(TAG, "查询拜访计划相关记录异常。。。。。。。。。");
    	}
        return visitList;
    }	
	
	/**
	 * Returns every row whose visit_state equals the given string, in whatever order SQLite yields
	 * them, because there is no ORDER BY. rawQuery rejects null bind arguments, so a null state
	 * throws, and nothing in this method catches it.
	 */
	public List<VisitInfoBean> queryall(String state){
        
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from tb_visit where visit_state = ?", new String[]{state});
		List<VisitInfoBean> visitarray = new ArrayList<VisitInfoBean>();
		
	    // A new cursor sits before its first row, so this loop visits each row once and skips the
	    // body entirely when the result is empty.
	    while(cursor.moveToNext())
	    {
	    	VisitInfoBean contentinfo = new VisitInfoBean();
	    	
	    	// Columns are looked up by name. getColumnIndex returns -1 for a name missing from the
	    	// result, and getString(-1) then throws, so each name here must exist in tb_visit.
	    	// visit_state is used to filter but is never copied into the bean.
	    	int createUserIdIndex = cursor.getColumnIndex("create_user_id");
	    	contentinfo.createUserId = cursor.getString(createUserIdIndex);
	    	
	    	int createTimeIndex = cursor.getColumnIndex("create_time");
	    	contentinfo.create_time = cursor.getString(createTimeIndex);
	    	
	    	int customIdIndex = cursor.getColumnIndex("custom_id");
	    	contentinfo.custom_id = cursor.getString(customIdIndex);
	    	
	    	int contentIndex = cursor.getColumnIndex("content");
	    	contentinfo.content = cursor.getString(contentIndex);
	    	
	    	int updateTimeIndex = cursor.getColumnIndex("update_time");
	    	contentinfo.update_time = cursor.getString(updateTimeIndex);
	    	
	    	int telephoneIndex = cursor.getColumnIndex("telephone");
	    	contentinfo.telephone = cursor.getString(telephoneIndex);
	    	
	    	int operateTypeIndex = cursor.getColumnIndex("operateType");
	    	contentinfo.operateType = cursor.getString(operateTypeIndex);
	    	
	    	int idIndex = cursor.getColumnIndex("id");
	    	contentinfo.id = cursor.getString(idIndex);
	    	
	    	int themeIndex = cursor.getColumnIndex("theme");
	    	contentinfo.theme = cursor.getString(themeIndex);
	    	
	    	int partakesIndex = cursor.getColumnIndex("partakes");
	    	contentinfo.partakes = cursor.getString(partakesIndex);
	    	
	    	int detailContentIndex = cursor.getColumnIndex("detailContent");
	    	contentinfo.detailContent = cursor.getString(detailContentIndex);
	    	
	    	int primaryIndex = cursor.getColumnIndex("primary_id");
	    	contentinfo.primaryKey = cursor.getString(primaryIndex);
	    	
	    	int visitRecordIndex = cursor.getColumnIndex("visit_record");
	    	contentinfo.visitRecord = cursor.getString(visitRecordIndex);
	    	
	    	int visitStatusIndex = cursor.getColumnIndex("visit_status");
	    	contentinfo.visitStatus = cursor.getString(visitStatusIndex);
	    	
	    	int visitContentIndex = cursor.getColumnIndex("visit_content");
	    	contentinfo.visitContent = cursor.getString(visitContentIndex);
	    	
	    	int startDateIndex = cursor.getColumnIndex("start_date");
	    	contentinfo.startDate = cursor.getString(startDateIndex);
	    	
	    	int endDateIndex = cursor.getColumnIndex("end_date");
	    	contentinfo.endDate = cursor.getString(endDateIndex);
	    	
	    	int visitTargetIdIndex = cursor.getColumnIndex("visit_target_id");
	    	contentinfo.visitTargetId = cursor.getString(visitTargetIdIndex);

	    	int signInTimeIndex = cursor.getColumnIndex("sign_in_time");
	    	contentinfo.signInTime = cursor.getString(signInTimeIndex);
	    	
	    	int signOutTimeIndex = cursor.getColumnIndex("sign_out_time");
	    	contentinfo.signOutTime = cursor.getString(signOutTimeIndex);
	    	
	    	int signInAddressIndex = cursor.getColumnIndex("sign_in_address");
	    	contentinfo.signInAddress = cursor.getString(signInAddressIndex);
	    	
	    	int signOutAddressIndex = cursor.getColumnIndex("sign_out_address");
	    	contentinfo.signOutAddress = cursor.getString(signOutAddressIndex);
	    	
	    	int visitCustomIndex = cursor.getColumnIndex("visit_custom");
	    	contentinfo.visitCustom = cursor.getString(visitCustomIndex);

	    	int visitTargetIndex = cursor.getColumnIndex("visit_target");
	    	contentinfo.visitTarget = cursor.getString(visitTargetIndex);

	    	visitarray.add(contentinfo);
	    }
	    // The beans already hold their own String values, so closing the cursor here leaves the
	    // returned list usable.
	    cursor.close();
	    
		return visitarray;
	}
	
    /**
     * 查询拜访执行记录数据
     */
    public List<VisitInfoBean> selectExecuteRecords(String strState)
    {     	
    	// The current time is formatted to the minute, and start_date and end_date are compared
    	// with it as text. The stored dates therefore need this same pattern for the test to
    	// follow time order. For example, an end_date holding only the day part is a prefix of the
    	// current value, so it compares lower and that row drops out as soon as its last day
    	// begins.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String strCurrentDate = formatter.format(new Date());
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The same minute string fills both bounds. A row qualifies when its visit_state equals
		// strState and start_date <= now <= end_date, and the row with the latest start comes
		// first.
		Cursor cursor = db.rawQuery("select * from tb_visit where visit_state = ? and start_date<=? and end_date >= ? order by start_date desc", new String[]{strState, strCurrentDate, strCurrentDate});
		
		List<VisitInfoBean> visitarray = new ArrayList<VisitInfoBean>();
		
	    while(cursor.moveToNext())
	    {
	    	VisitInfoBean contentinfo = new VisitInfoBean();
	    	
	    	int createUserIdIndex = cursor.getColumnIndex("create_user_id");
	    	contentinfo.createUserId = cursor.getString(createUserIdIndex);
	    	
	    	int createTimeIndex = cursor.getColumnIndex("create_time");
	    	contentinfo.create_time = cursor.getString(createTimeIndex);
	    	
	    	int customIdIndex = cursor.getColumnIndex("custom_id");
	    	contentinfo.custom_id = cursor.getString(customIdIndex);
	    	
	    	int contentIndex = cursor.getColumnIndex("content");
	    	contentinfo.content = cursor.getString(contentIndex);
	    	
	    	int updateTimeIndex = cursor.getColumnIndex("update_time");
	    	contentinfo.update_time = cursor.getString(updateTimeIndex);
	    	
	    	int telephoneIndex = cursor.getColumnIndex("telephone");
	    	contentinfo.telephone = cursor.getString(telephoneIndex);
	    	
	    	int operateTypeIndex = cursor.getColumnIndex("operateType");
	    	contentinfo.operateType = cursor.getString(operateTypeIndex);
	    	
	    	int idIndex = cursor.getColumnIndex("id");
	    	contentinfo.id = cursor.getString(idIndex);
	    	
	    	int themeIndex = cursor.getColumnIndex("theme");
	    	contentinfo.theme = cursor.getString(themeIndex);
	    	
	    	int partakesIndex = cursor.getColumnIndex("partakes");
	    	contentinfo.partakes = cursor.getString(partakesIndex);
	    	
	    	int detailContentIndex = cursor.getColumnIndex("detailContent");
	    	contentinfo.detailContent = cursor.getString(detailContentIndex);
	    	
	    	int primaryIndex = cursor.getColumnIndex("primary_id");
	    	contentinfo.primaryKey = cursor.getString(primaryIndex);
	    	
	    	int visitRecordIndex = cursor.getColumnIndex("visit_record");
	    	contentinfo.visitRecord = cursor.getString(visitRecordIndex);
	    	
	    	int visitStatusIndex = cursor.getColumnIndex("visit_status");
	    	contentinfo.visitStatus = cursor.getString(visitStatusIndex);
	    	
	    	int visitContentIndex = cursor.getColumnIndex("visit_content");
	    	contentinfo.visitContent = cursor.getString(visitContentIndex);
	    	
	    	int startDateIndex = cursor.getColumnIndex("start_date");
	    	contentinfo.startDate = cursor.getString(startDateIndex);
	    	
	    	int endDateIndex = cursor.getColumnIndex("end_date");
	    	contentinfo.endDate = cursor.getString(endDateIndex);
	    	
	    	int visitTargetIdIndex = cursor.getColumnIndex("visit_target_id");
	    	contentinfo.visitTargetId = cursor.getString(visitTargetIdIndex);

	    	int signInTimeIndex = cursor.getColumnIndex("sign_in_time");
	    	contentinfo.signInTime = cursor.getString(signInTimeIndex);
	    	
	    	int signOutTimeIndex = cursor.getColumnIndex("sign_out_time");
	    	contentinfo.signOutTime = cursor.getString(signOutTimeIndex);
	    	
	    	int signInAddressIndex = cursor.getColumnIndex("sign_in_address");
	    	contentinfo.signInAddress = cursor.getString(signInAddressIndex);
	    	
	    	int signOutAddressIndex = cursor.getColumnIndex("sign_out_address");
	    	contentinfo.signOutAddress = cursor.getString(signOutAddressIndex);
	    	
	    	int visitCustomIndex = cursor.getColumnIndex("visit_custom");
	    	contentinfo.visitCustom = cursor.getString(visitCustomIndex);

	    	int visitTargetIndex = cursor.getColumnIndex("visit_target");
	    	contentinfo.visitTarget = cursor.getString(visitTargetIndex);

	    	visitarray.add(contentinfo);
	    }

	    cursor.close();
	    
		return visitarray;    
	}
    
    /**
     * 查询拜访记录历史数据
     */
    public List<VisitInfoBean> selectVisitHistoryRecords()
    {			
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The state is fixed to '2', the one value selectVisitPlan excludes. Rows come back
		// unordered.
		Cursor cursor = db.rawQuery("select * from tb_visit where visit_state = ?", new String[]{"2"});
		List<VisitInfoBean> visitarray = new ArrayList<VisitInfoBean>();
		
	    while(cursor.moveToNext())
	    {
	    	VisitInfoBean contentinfo = new VisitInfoBean();
	    	
	    	int createUserIdIndex = cursor.getColumnIndex("create_user_id");
	    	contentinfo.createUserId = cursor.getString(createUserIdIndex);
	    	
	    	int createTimeIndex = cursor.getColumnIndex("create_time");
	    	contentinfo.create_time = cursor.getString(createTimeIndex);
	    	
	    	int customIdIndex = cursor.getColumnIndex("custom_id");
	    	contentinfo.custom_id = cursor.getString(customIdIndex);
	    	
	    	int contentIndex = cursor.getColumnIndex("content");
	    	contentinfo.content = cursor.getString(contentIndex);
	    	
	    	int updateTimeIndex = cursor.getColumnIndex("update_time");
	    	contentinfo.update_time = cursor.getString(updateTimeIndex);
	    	
	    	int telephoneIndex = cursor.getColumnIndex("telephone");
	    	contentinfo.telephone = cursor.getString(telephoneIndex);
	    	
	    	int operateTypeIndex = cursor.getColumnIndex("operateType");
	    	contentinfo.operateType = cursor.getString(operateTypeIndex);
	    	
	    	int idIndex = cursor.getColumnIndex("id");
	    	contentinfo.id = cursor.getString(idIndex);
	    	
	    	int themeIndex = cursor.getColumnIndex("theme");
	    	contentinfo.theme = cursor.getString(themeIndex);
	    	
	    	int partakesIndex = cursor.getColumnIndex("partakes");
	    	contentinfo.partakes = cursor.getString(partakesIndex);
	    	
	    	int detailContentIndex = cursor.getColumnIndex("detailContent");
	    	contentinfo.detailContent = cursor.getString(detailContentIndex);
	    	
	    	int primaryIndex = cursor.getColumnIndex("primary_id");
	    	contentinfo.primaryKey = cursor.getString(primaryIndex);
	    	
	    	int visitRecordIndex = cursor.getColumnIndex("visit_record");
	    	contentinfo.visitRecord = cursor.getString(visitRecordIndex);
	    	
	    	int visitStatusIndex = cursor.getColumnIndex("visit_status");
	    	contentinfo.visitStatus = cursor.getString(visitStatusIndex);
	    	
	    	int visitContentIndex = cursor.getColumnIndex("visit_content");
	    	contentinfo.visitContent = cursor.getString(visitContentIndex);
	    	
	    	int startDateIndex = cursor.getColumnIndex("start_date");
	    	contentinfo.startDate = cursor.getString(startDateIndex);
	    	
	    	int endDateIndex = cursor.getColumnIndex("end_date");
	    	contentinfo.endDate = cursor.getString(endDateIndex);
	    	
	    	int visitTargetIdIndex = cursor.getColumnIndex("visit_target_id");
	    	contentinfo.visitTargetId = cursor.getString(visitTargetIdIndex);

	    	int signInTimeIndex = cursor.getColumnIndex("sign_in_time");
	    	contentinfo.signInTime = cursor.getString(signInTimeIndex);
	    	
	    	int signOutTimeIndex = cursor.getColumnIndex("sign_out_time");
	    	contentinfo.signOutTime = cursor.getString(signOutTimeIndex);
	    	
	    	int signInAddressIndex = cursor.getColumnIndex("sign_in_address");
	    	contentinfo.signInAddress = cursor.getString(signInAddressIndex);
	    	
	    	int signOutAddressIndex = cursor.getColumnIndex("sign_out_address");
	    	contentinfo.signOutAddress = cursor.getString(signOutAddressIndex);
	    	
	    	int visitCustomIndex = cursor.getColumnIndex("visit_custom");
	    	contentinfo.visitCustom = cursor.getString(visitCustomIndex);

	    	int visitTargetIndex = cursor.getColumnIndex("visit_target");
	    	contentinfo.visitTarget = cursor.getString(visitTargetIndex);

	    	visitarray.add(contentinfo);
	    }
	    cursor.close();
	    
		return visitarray;
	}
    
    /**
     * 根据客户id查询拜访相关记录
     */
	public List<VisitInfoBean> queryVisitByCustomId(String customId){
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Matches on custom_id alone, whatever the visit_state. A null customId makes rawQuery
		// throw.
		Cursor cursor = db.rawQuery("select * from tb_visit where custom_id =?", new String[]{customId});
		List<VisitInfoBean> visitarray = new ArrayList<VisitInfoBean>();
		
	    while(cursor.moveToNext())
	    {
	    	VisitInfoBean contentinfo = new VisitInfoBean();
	    	
	    	int createUserIdIndex = cursor.getColumnIndex("create_user_id");
	    	contentinfo.createUserId = cursor.getString(createUserIdIndex);
	    	
	    	int createTimeIndex = cursor.getColumnIndex("create_time");
	    	contentinfo.create_time = cursor.getString(createTimeIndex);
	    	
	    	int customIdIndex = cursor.getColumnIndex("custom_id");
	    	contentinfo.custom_id = cursor.getString(customIdIndex);
	    	
	    	int contentIndex = cursor.getColumnIndex("content");
	    	contentinfo.content = cursor.getString(contentIndex);
	    	
	    	int updateTimeIndex = cursor.getColumnIndex("update_time");
	    	contentinfo.update_time = cursor.getString(updateTimeIndex);
	    	
	    	int telephoneIndex = cursor.getColumnIndex("telephone");
	    	contentinfo.telephone = cursor.getString(telephoneIndex);
	    	
	    	int operateTypeIndex = cursor.getColumnIndex("operateType");
	    	contentinfo.operateType = cursor.getString(operateTypeIndex);
	    	
	    	int idIndex = cursor.getColumnIndex("id");
	    	contentinfo.id = cursor.getString(idIndex);
	    	
	    	int themeIndex = cursor.getColumnIndex("theme");
	    	contentinfo.theme = cursor.getString(themeIndex);
	    	
	    	int partakesIndex = cursor.getColumnIndex("partakes");
	    	contentinfo.partakes = cursor.getString(partakesIndex);
	    	
	    	int detailContentIndex = cursor.getColumnIndex("detailContent");
	    	contentinfo.detailContent = cursor.getString(detailContentIndex);
	    	
	    	int primaryIndex = cursor.getColumnIndex("primary_id");
	    	contentinfo.primaryKey = cursor.getString(primaryIndex);
	    	
	    	int visitRecordIndex = cursor.getColumnIndex("visit_record");
	    	contentinfo.visitRecord = cursor.getString(visitRecordIndex);
	    	
	    	int visitStatusIndex = cursor.getColumnIndex("visit_status");
	    	contentinfo.visitStatus = cursor.getString(visitStatusIndex);
	    	
	    	int visitContentIndex = cursor.getColumnIndex("visit_content");
	    	contentinfo.visitContent = cursor.getString(visitContentIndex);
	    	
	    	int startDateIndex = cursor.getColumnIndex("start_date");
	    	contentinfo.startDate = cursor.getString(startDateIndex);
	    	
	    	int endDateIndex = cursor.getColumnIndex("end_date");
	    	contentinfo.endDate = cursor.getString(endDateIndex);
	    	
	    	int visitTargetIdIndex = cursor.getColumnIndex("visit_target_id");
	    	contentinfo.visitTargetId = cursor.getString(visitTargetIdIndex);

	    	int signInTimeIndex = cursor.getColumnIndex("sign_in_time");
	    	contentinfo.signInTime = cursor.getString(signInTimeIndex);
	    	
	    	int signOutTimeIndex = cursor.getColumnIndex("sign_out_time");
	    	contentinfo.signOutTime = cursor.getString(signOutTimeIndex);
	    	
	    	int signInAddressIndex = cursor.getColumnIndex("sign_in_address");
	    	contentinfo.signInAddress = cursor.getString(signInAddressIndex);
	    	
	    	int signOutAddressIndex = cursor.getColumnIndex("sign_out_address");
	    	contentinfo.signOutAddress = cursor.getString(signOutAddressIndex);

	    	int visitCustomIndex = cursor.getColumnIndex("visit_custom");
	    	contentinfo.visitCustom = cursor.getString(visitCustomIndex);

	    	int visitTargetIndex = cursor.getColumnIndex("visit_target");
	    	contentinfo.visitTarget = cursor.getString(visitTargetIndex);
	    	
	    	visitarray.add(contentinfo);
	    }
	    cursor.close();
	    
		return visitarray;
	}
	
	/**
     * 插入拜访记录，每条记录生成新的primary_id
     */
    public void insertCustomsInfo(List<VisitInfoBean> list)
    {
    	// Rows are inserted one at a time with no surrounding transaction, so each insert commits
    	// on its own. insert signals a rejected row by returning -1 rather than throwing, and the
    	// loop carries on with the next bean.
    	SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
    	// An empty list inserts nothing, and a null list throws NullPointerException on size().
    	for(int i=0;i<list.size();i++)
    	{
    		VisitInfoBean bean = list.get(i);
    		
    		ContentValues cv = new ContentValues();
    		cv.put("content", bean.getContent());
    		cv.put("partakes", bean.getPartakes());
    		cv.put("theme", bean.getTheme());
    		cv.put("id", bean.getId());
    		cv.put("detailContent", bean.getDetailContent());
    		cv.put("custom_id", bean.getCustom_id());
    		cv.put("create_time", bean.getCreate_time());
    		cv.put("create_user_id", bean.getCreateUserId());
    		cv.put("update_user_id", bean.getUpdate_user_id());
    		cv.put("update_time", bean.getUpdate_time());
    		cv.put("create_user", bean.getCreate_user());
    		cv.put("operateType", bean.getOperateType());
    		cv.put("visit_state", bean.getVisitState());
    		// Each row gets a fresh UUID. Its 36-character string loses its four hyphens, leaving
    		// 32 hex digits. Inserting the same bean twice therefore creates two rows, and any
    		// primaryKey already set on the bean is ignored.
    		cv.put("primary_id", UUID.randomUUID().toString().replace("-", ""));
    		cv.put("visit_status", bean.getVisitStatus());
    		cv.put("visit_content", bean.getVisitContent());
    		cv.put("visit_target_id", bean.getVisitTargetId());
    		cv.put("sign_in_time", bean.getSignInTime());
    		cv.put("sign_out_time", bean.getSignOutTime());
    		cv.put("sign_in_address", bean.getSignInAddress());
    		cv.put("sign_out_address", bean.getSignOutAddress());
    		cv.put("start_date", bean.getStartDate());
    		cv.put("end_date", bean.getEndDate());
    		cv.put("visit_custom", bean.getVisitCustom());
    		cv.put("visit_target", bean.getVisitTarget());
    		// telephone and visit_record are never put, so those two columns take whatever default
    		// the table defines.
    		db.insert("tb_visit", null, cv);
    	}
    }
	
	/**
	 * Returns rows whose update_time is strictly greater than the given value. Passing in the
	 * value from getMenuUpdateTime returns nothing, since no row exceeds the maximum, and a null
	 * time makes rawQuery throw.
	 */
	public List<VisitInfoBean> queryByUpdateTime(String time){
		
    	SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from tb_visit where update_time >?", new String[]{time});
        List<VisitInfoBean> visitarray = new ArrayList<VisitInfoBean>();
        while (cursor.moveToNext()) {
            VisitInfoBean contentinfo = new VisitInfoBean();
            
            int createUserIdIndex = cursor.getColumnIndex("create_user_id");
            contentinfo.createUserId = cursor.getString(createUserIdIndex);
            
            int createTimeIndex = cursor.getColumnIndex("create_time");
            contentinfo.create_time = cursor.getString(createTimeIndex);
            
            int customIdIndex = cursor.getColumnIndex("custom_id");
            contentinfo.custom_id = cursor.getString(customIdIndex);
            
            int contentIndex = cursor.getColumnIndex("content");
            contentinfo.content = cursor.getString(contentIndex);
            
            int updateTimeIndex = cursor.getColumnIndex("update_time");
            contentinfo.update_time = cursor.getString(updateTimeIndex);
            
            int telephoneIndex = cursor.getColumnIndex("telephone");
            contentinfo.telephone = cursor.getString(telephoneIndex);
            
            int operateTypeIndex = cursor.getColumnIndex("operateType");
            contentinfo.operateType = cursor.getString(operateTypeIndex);
            
            int idIndex = cursor.getColumnIndex("id");
            contentinfo.id = cursor.getString(idIndex);
            
            int themeIndex = cursor.getColumnIndex("theme");
            contentinfo.theme = cursor.getString(themeIndex);
            
            int partakesIndex = cursor.getColumnIndex("partakes");
            contentinfo.partakes = cursor.getString(partakesIndex);
            
            int detailContentIndex = cursor.getColumnIndex("detailContent");
            contentinfo.detailContent = cursor.getString(detailContentIndex);
            
            int primaryIndex = cursor.getColumnIndex("primary_id");
            contentinfo.primaryKey = cursor.getString(primaryIndex);
            
            int visitRecordIndex = cursor.getColumnIndex("visit_record");
            contentinfo.visitRecord = cursor.getString(visitRecordIndex);
            
            int visitStatusIndex = cursor.getColumnIndex("visit_status");
            contentinfo.visitStatus = cursor.getString(visitStatusIndex);
            
            int visitContentIndex = cursor.getColumnIndex("visit_content");
            contentinfo.visitContent = cursor.getString(visitContentIndex);
            
            int startDateIndex = cursor.getColumnIndex("start_date");
            contentinfo.startDate = cursor.getString(startDateIndex);
            
            int endDateIndex = cursor.getColumnIndex("end_date");
            contentinfo.endDate = cursor.getString(endDateIndex);
            
            int visitTargetIdIndex = cursor.getColumnIndex("visit_target_id");
            contentinfo.visitTargetId = cursor.getString(visitTargetIdIndex);

	    	int signInTimeIndex = cursor.getColumnIndex("sign_in_time");
	    	contentinfo.signInTime = cursor.getString(signInTimeIndex);
	    	
	    	int signOutTimeIndex = cursor.getColumnIndex("sign_out_time");
	    	contentinfo.signOutTime = cursor.getString(signOutTimeIndex);
	    	
	    	int signInAddressIndex = cursor.getColumnIndex("sign_in_address");
	    	contentinfo.signInAddress = cursor.getString(signInAddressIndex);
	    	
	    	int signOutAddressIndex = cursor.getColumnIndex("sign_out_address");
	    	contentinfo.signOutAddress = cursor.getString(signOutAddressIndex);
            
	    	int visitCustomIndex = cursor.getColumnIndex("visit_custom");
	    	contentinfo.visitCustom = cursor.getString(visitCustomIndex);

	    	int visitTargetIndex = cursor.getColumnIndex("visit_target");
	    	contentinfo.visitTarget = cursor.getString(visitTargetIndex);

            visitarray.add(contentinfo);
        }

        cursor.close();

        return visitarray;
	}
	
	/**
     * 查询所有拜访记录当前最大更新时间
     */
    public String getMenuUpdateTime()
    {
    	// Starts as an empty string, so an exception anywhere below makes the method return "".
    	// The empty catch hides the cause.
    	String updateTime = "";
    	try
    	{
    		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
    		String sql = "select max(update_time) from tb_visit ";
    		
    		Cursor cursor = db.rawQuery(sql, null);
    		// An aggregate without GROUP BY always yields exactly one row, even on an empty table,
    		// so getCount is 1 and the else branch runs. With no rows, or only NULL update_time
    		// values, max is NULL and getString(0) returns null rather than "".
    		if(cursor.getCount() == 0)
    		{
    			updateTime = "";
    		}
    		else
    		{
    			cursor.moveToFirst();
    			
    			// max compares the stored values, so for text timestamps the largest string wins.
    			// That matches the latest time only when all values share one format.
    			updateTime = cursor.getString(0);
    		}    		
    		cursor.close();
    	}
    	catch(Exception e){}
    	
		return updateTime;   	
    }
    
    /**
     * 更新指定拜访记录的签到信息
     */
	public boolean updateVisitSignIn(
			VisitInfoBean visitInfoBean) 
	{		
        try
        {
        	// Sets the sign-in time and address plus update_time and update_user_id on the row
        	// whose primary_id equals the bean's primaryKey. visit_state and visit_status keep
        	// their stored values.
        	String strSql = "update tb_visit set " +
			                   "sign_in_time=?," +
			                   "sign_in_address=?," +
			                   "update_time=?," +
			                   "update_user_id=? " +			                   
			                   "where primary_id=?";
        	
        	// execSQL does not report how many rows matched, so a primaryKey that matches no row
        	// still produces true. Null values in the bean are bound as SQL NULL and overwrite the
        	// stored ones.
        	m_sqliteDatabase.execSQL(strSql, new String[]{visitInfoBean.getSignInTime(), 
        			                                      visitInfoBean.getSignInAddress(),
        			                                      visitInfoBean.getUpdate_time(),
        			                                      visitInfoBean.getUpdate_user_id(),        					                              
        			                                      visitInfoBean.getPrimaryKey()});
        }
        catch(Exception e)
        {
        	Log.e(TAG, "更新指定记录的签到信息异常。。。。。。");
        	// Any failure is logged and reported as false, and the exception itself is not
        	// rethrown.
        	return false;
        }
		
        return true;
	}	
	
	/**
	 * Follows the sign-in update, but also writes visit_state and visit_status from the bean. The
	 * bean must carry the wanted state, or the stored one is overwritten with whatever it holds,
	 * null included. Failures return false without a log entry.
	 */
	public boolean updateVisitSignOut(VisitInfoBean visitBean) {
			
		try
		{
			String strSql = "update tb_visit set " +
				               "sign_out_time=?," +
				               "sign_out_address=?," +
				               "update_time=?," +
				               "update_user_id=?," +
				               "visit_state=?," +
				               "visit_status=? " +
				               "where primary_id=?";
		
			// The seven values must keep the placeholder order: sign_out_time, sign_out_address,
			// update_time, update_user_id, visit_state, visit_status, and last the primary_id for
			// the WHERE clause.
			m_sqliteDatabase.execSQL(strSql, new String[]{visitBean.getSignOutTime(), 
				                                      visitBean.getSignOutAddress(),
				                                      visitBean.getUpdate_time(),
				                                      visitBean.getUpdate_user_id(),
				                                      visitBean.getVisitState(),
				                                      visitBean.getVisitStatus(),
				                                      visitBean.getPrimaryKey()});
		}
		catch(Exception e)
		{
		   return false;
		}
		
		return true;
	}	
    
	/**
	 * Writes visitRecord into the visit_record column of the row keyed by primaryId and leaves
	 * visit_state as it was. It returns nothing, so callers cannot tell whether the write took
	 * effect.
	 */
	public void updateVisitState(String visitRecord, String primaryId){
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		
		// If the helper hands back null, the method does nothing.
		if(db != null){
			try
			{
				StringBuilder sql = new StringBuilder();
				sql.append("update tb_visit set visit_record = ? where primary_id = ?");
				
				db.execSQL(sql.toString(), new String[]{visitRecord, primaryId});
			}
			catch(Exception e)
			{
				// Errors are printed as a stack trace and swallowed.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 更新拜访内容及状态
	 * */
	public boolean updateVisitDown(VisitInfoBean visitBean) {
			
		// Works like the sign-out update, but writes visit_content in place of the sign-out time
		// and address. The bean's visit_state and visit_status replace the stored values.
		try
		{
			String strSql = "update tb_visit set " +
				               "visit_content=?," +
				               "update_time=?," +
				               "update_user_id=?," +
				               "visit_state=?," +
				               "visit_status=? " +
				               "where primary_id=?";
		
			m_sqliteDatabase.execSQL(strSql, new String[]{visitBean.getVisitContent(), 
				                                      visitBean.getUpdate_time(),
				                                      visitBean.getUpdate_user_id(),
				                                      visitBean.getVisitState(),
				                                      visitBean.getVisitStatus(),
				                                      visitBean.getPrimaryKey()});
		}
		catch(Exception e)
		{
		   return false;
		}
		
		return true;
	}
	
    /**
    * 更新拜访记录数据
    */   	
	public boolean updateVisitRecord(List<VisitInfoBean> list) {
		
		// This outer try turns any exception, including one that escapes after endTransaction has
		// run, into a logged false.
		try {
			boolean isSaveSuccess = true;
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			
			// All updates in the list share one transaction. If any update throws,
			// setTransactionSuccessful is skipped, and endTransaction rolls back every row changed
			// so far.
			db.beginTransaction();
			try {
		    	// An empty list opens and commits an empty transaction, and the method returns
		    	// true.
		    	for(int i=0;i<list.size();i++) {
		    		
		    		VisitInfoBean bean = list.get(i);
		    		
		    		// Only these 17 columns are written. id, theme, partakes, detailContent,
		    		// create_time, create_user_id, operateType, telephone and visit_record keep
		    		// their stored values. A null bean value is put as null and sets its column to
		    		// NULL.
		    		ContentValues cv = new ContentValues();
		    		cv.put("content", bean.getContent());
		    		cv.put("custom_id", bean.getCustom_id());
		    		cv.put("update_user_id", bean.getUpdate_user_id());
		    		cv.put("update_time", bean.getUpdate_time());
		    		cv.put("create_user", bean.getCreate_user());
		    		cv.put("visit_state", bean.getVisitState());
		    		cv.put("visit_status", bean.getVisitStatus());
		    		cv.put("visit_content", bean.getVisitContent());
		    		cv.put("visit_target_id", bean.getVisitTargetId());
		    		cv.put("sign_in_time", bean.getSignInTime());
		    		cv.put("sign_out_time", bean.getSignOutTime());
		    		cv.put("sign_in_address", bean.getSignInAddress());
		    		cv.put("sign_out_address", bean.getSignOutAddress());
		    		cv.put("start_date", bean.getStartDate());
		    		cv.put("end_date", bean.getEndDate());
		    		cv.put("visit_custom", bean.getVisitCustom());
		    		cv.put("visit_target", bean.getVisitTarget());
		    		// A bean whose primaryKey matches no row changes nothing and does not fail the
		    		// batch.
		    		db.update("tb_visit", cv, "primary_id=?", new String[]{bean.getPrimaryKey()});
		    	}	    		    	    	
			
				// This must stay after the last update inside the try. Marking success earlier
				// would let a partial batch commit if a later update threw.
				db.setTransactionSuccessful();
			} finally {
				// close the transaction on failure too, so the database is not left locked
				db.endTransaction();
			}
						
			// Reaching this line means the transaction has committed.
			return isSaveSuccess;
		} catch (Exception e) {
			// Unlike the other log calls in this class, this one appends the exception message.
			Log.e(TAG, "编辑拜访记录异常。。。。。。。。。。。。"+e.getMessage());
			return false;
		}
	}
	
	/**
	 * 用于组装visitInfoBean对象
	 * */
	public List<VisitInfoBean> getVisitInfoByCursor(Cursor cursor) {
		
		// Takes a cursor owned by the caller and leaves closing it to the caller. A null cursor
		// yields an empty list.
		List<VisitInfoBean> visitList = new ArrayList<VisitInfoBean>();
		
    	try {
			
    		if(cursor != null){
    			
    			// Reading continues from the cursor's current position, so a cursor that has
    			// already moved past some rows yields only the rest.
    			while(cursor.moveToNext()) {
        	    	
        	    	VisitInfoBean contentinfo = new VisitInfoBean();
        	    	
        	    	int createUserIdIndex = cursor.getColumnIndex("create_user_id");
        	    	contentinfo.createUserId = cursor.getString(createUserIdIndex);
        	    	
        	    	int createTimeIndex = cursor.getColumnIndex("create_time");
        	    	contentinfo.create_time = cursor.getString(createTimeIndex);
        	    	
        	    	int customIdIndex = cursor.getColumnIndex("custom_id");
        	    	contentinfo.custom_id = cursor.getString(customIdIndex);
        	    	
        	    	int contentIndex = cursor.getColumnIndex("content");
        	    	contentinfo.content = cursor.getString(contentIndex);
        	    	
        	    	int updateTimeIndex = cursor.getColumnIndex("update_time");
        	    	contentinfo.update_time = cursor.getString(updateTimeIndex);
        	    	
        	    	int telephoneIndex = cursor.getColumnIndex("telephone");
        	    	contentinfo.telephone = cursor.getString(telephoneIndex);
        	    	
        	    	int operateTypeIndex = cursor.getColumnIndex("operateType");
        	    	contentinfo.operateType = cursor.getString(operateTypeIndex);
        	    	
        	    	int idIndex = cursor.getColumnIndex("id");
        	    	contentinfo.id = cursor.getString(idIndex);
        	    	
        	    	int themeIndex = cursor.getColumnIndex("theme");
        	    	contentinfo.theme = cursor.getString(themeIndex);
        	    	
        	    	int partakesIndex = cursor.getColumnIndex("partakes");
        	    	contentinfo.partakes = cursor.getString(partakesIndex);
        	    	
        	    	int detailContentIndex = cursor.getColumnIndex("detailContent");
        	    	contentinfo.detailContent = cursor.getString(detailContentIndex);
        	    	
        	    	// primary_id goes into primaryKey, the value every update method uses to find
        	    	// this row again.
        	    	int primaryIndex = cursor.getColumnIndex("primary_id");
        	    	contentinfo.primaryKey = cursor.getString(primaryIndex);
        	    	
        	    	int visitRecordIndex = cursor.getColumnIndex("visit_record");
        	    	contentinfo.visitRecord = cursor.getString(visitRecordIndex);
        	    	
        	    	int visitStatusIndex = cursor.getColumnIndex("visit_status");
        	    	contentinfo.visitStatus = cursor.getString(visitStatusIndex);
        	    	
        	    	int visitContentIndex = cursor.getColumnIndex("visit_content");
        	    	contentinfo.visitContent = cursor.getString(visitContentIndex);
        	    	
        	    	int startDateIndex = cursor.getColumnIndex("start_date");
        	    	contentinfo.startDate = cursor.getString(startDateIndex);
        	    	
        	    	int endDateIndex = cursor.getColumnIndex("end_date");
        	    	contentinfo.endDate = cursor.getString(endDateIndex);
        	    	
        	    	int visitTargetIdIndex = cursor.getColumnIndex("visit_target_id");
        	    	contentinfo.visitTargetId = cursor.getString(visitTargetIdIndex);

        	    	int signInTimeIndex = cursor.getColumnIndex("sign_in_time");
        	    	contentinfo.signInTime = cursor.getString(signInTimeIndex);
        	    	
        	    	int signOutTimeIndex = cursor.getColumnIndex("sign_out_time");
        	    	contentinfo.signOutTime = cursor.getString(signOutTimeIndex);
        	    	
        	    	int signInAddressIndex = cursor.getColumnIndex("sign_in_address");
        	    	contentinfo.signInAddress = cursor.getString(signInAddressIndex);
        	    	
        	    	int signOutAddressIndex = cursor.getColumnIndex("sign_out_address");
        	    	contentinfo.signOutAddress = cursor.getString(signOutAddressIndex);
        	    	
        	    	int visitCustomIndex = cursor.getColumnIndex("visit_custom");
        	    	contentinfo.visitCustom = cursor.getString(visitCustomIndex);

        	    	int visitTargetIndex = cursor.getColumnIndex("visit_target");
        	    	contentinfo.visitTarget = cursor.getString(visitTargetIndex);

        	    	visitList.add(contentinfo);
        	    }
    		}
    	}catch(Exception e){
    		// An error partway through is logged, and the beans built before it are still
    		// returned, so the list can be shorter than the cursor.
    		Log.e(TAG, "查询拜访记录异常。。。。");
    	}
		
		return visitList;
	}
}
