/*
 * Owns the single SQLite file hx.db at version 1 and creates every table from TABLES in onCreate.
 * getInstance returns one helper per Application. Both database getters add a reference on each
 * hand-out, so a caller can close its database, as UnSendDb and AttachmentBeanService do in
 * finally, without closing it for others still using it. Every column is text apart from
 * tb_haoxin_msg's autoincrement key, so values are compared and sorted as strings.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用唯一的数据库帮助类：建表，并把同一个数据库交给所有调用者。
 * 
 * 调用者用完会 close() 数据库，也有调用者在异步回调里继续使用自己拿到的数据库，
 * 所以每次交出数据库时都多加一次引用：调用者的 close() 只释放它自己那一次引用。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The database file name; changing it makes the app start with a new, empty database.
	 */
	private static final String DB_NAME = "hx.db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing, so tables or columns
	 * added to TABLES reach only fresh installs.
	 */
	private static final int DB_VERSION = 1;

	/** 所有列都按文本读写（getString）；主键由写入的代码给出（UUID 等文本）。 */
	private static final String[] TABLES = {
			// 任务
			"create table tb_contact_task (primary_id text primary key, userId text, id text, content text,"
					+ " assignUserName text, arrangementTime text, taskTitle text, longitude text, latitude text,"
					+ " estimateArriveTime text, createTime text, bool text, task_state text default '0')",
			"create table tb_contact_taskdetail (id text, taskContent text, phoneNum text, longitude text,"
					+ " completeUserName text, place text, refuseUserName text, customerName text,"
					+ " assignUserName text, taskTitle text, refuseReason text, tasksState text, latitude text,"
					+ " arrangementTime text, estimateArriveTime text)",
			"create table tb_mymanager (primary_id text primary key, userName text, mobile text)",
			// 联系人分组
			"create table tb_group (primary_id text primary key, group_name text)",
			// 考勤
			"create table tb_work_norm (primary_id text primary key, attendanceStandardId text,"
					+ " attendanceAddress text, onWorkTime text, offWorkTime text, repeats text, delay text,"
					+ " createTime text)",
			"create table tb_gps_location (primary_id text primary key, loc_longitude text, loc_latitude text,"
					+ " loc_time text, loc_send_state text, user_id text, flag text, work_image_path text)",
			// 数据上报、日志
			"create table tb_dataupload (primary_id text primary key, title text, address text, content text,"
					+ " original_name text, attachment_url text, user_id text, send_time text,"
					+ " attachment_path text, loc_send_state text)",
			"create table tb_diary (primary_id text primary key, id text, title text, time text, content text,"
					+ " type text, iscancel text, userid text, addr text, di_send_state text,"
					+ " attachment_ids text, user_name text)",
			// 客户、联系人、拜访
			"create table tb_customer (primary_id text primary key, id text, user_name text, type text,"
					+ " mobile text, telephone text, create_user_id text, create_time text, update_time text,"
					+ " operate_type text, belong_user_id text, longitude text, latitude text, attachment text,"
					+ " attachmentId text, address text)",
			"create table tb_contacts (primary_id text primary key, id text, user_name text, sex text, age text,"
					+ " mobile text, telephone text, qq text, off_position text, email text, address text,"
					+ " content text, create_user_id text, create_time text, update_user_id text,"
					+ " update_time text, operate_type text, fax text, birthday text, custom_id text)",
			"create table tb_visit (primary_id text primary key, id text, content text, partakes text,"
					+ " theme text, detailContent text, custom_id text, create_time text, create_user_id text,"
					+ " create_user text, update_user_id text, update_time text, operateType text,"
					+ " visit_state text, visit_status text, visit_content text, visit_target_id text,"
					+ " visit_target text, visit_custom text, visit_record text, telephone text,"
					+ " start_date text, end_date text, sign_in_time text, sign_out_time text,"
					+ " sign_in_address text, sign_out_address text)",
			// 公告、新闻
			"create table tb_contact_notice (primary_id text primary key, userId text, id text, top text,"
					+ " topDate text, title text, startTime text, releaseName text, details text,"
					+ " briefIntroduction text, bool text)",
			"create table tb_contact_notice_detail (primary_id text primary key, id text, title text,"
					+ " startDate text, details text, releaseName text, attachment text)",
			"create table announce (primaryKey text primary key, id text, title text, createTime text,"
					+ " updateTime text, publishDate text, details text, clickCount text, formId text,"
					+ " type text, author text, origin text)",
			// 审批模板
			"create table templateType (primaryKey text primary key, templateTypeId text,"
					+ " templateTypeName text, updateDate text)",
			"create table template (primaryKey text primary key, templateId text, templateTypeId text,"
					+ " templateName text, templateExplain text, templateFieldLayouType text, updateDate text)",
			"create table templateField (primaryKey text primary key, templateFieldId text, templateId text,"
					+ " templateFieldName text, templateFieldNameIsShow text, templateFieldIsDetailed text,"
					+ " templateFieldSortNum text, updateDate text)",
			// 上报模板
			"create table reportTemplateType (primaryKey text primary key, templateTypeId text,"
					+ " templateTypeName text, updateDate text)",
			"create table reportTemplate (primaryKey text primary key, templateId text, templateTypeId text,"
					+ " templateName text, templateExplain text, templateFieldLayouType text, updateDate text)",
			"create table reportTemplateField (primaryKey text primary key, templateFieldId text,"
					+ " templateId text, templateFieldName text, templateFieldNameIsShow text,"
					+ " templateFieldIsDetailed text, templateFieldSortNum text, updateDate text)",
			// 数据上报模板
			"create table datareport_template_type (primary_id text primary key, template_type_id text,"
					+ " template_type_name text, update_date text)",
			"create table datareport_template (primary_id text primary key, template_id text,"
					+ " template_type_id text, template_name text, template_explain text,"
					+ " template_field_layou_type text, update_date text)",
			"create table datareport_template_field (primary_id text primary key, template_field_id text,"
					+ " template_id text, template_field_name text, template_field_name_is_show text,"
					+ " template_field_is_detailed text, template_field_sort_num text, update_date text)",
			// 推送消息(外壳)
			"create table tb_haoxin_msg (primary_id integer primary key autoincrement, messageId text,"
					+ " messageTitle text, messageAppType text, messageObj text, messageObjName text,"
					+ " messageCreateTime text)",
			// 日志、公告的附件
			"create table tb_attachment (primary_id text primary key, file_name text, file_type text,"
					+ " intent_type text, server_path text, app_path text)",
			// 内部信息(info-crm)：列名与 InformationBean、InfoAttachmentBean 的字段同名；tb_info_select 是选收件人时已勾选的节点
			"create table tb_information (primaryId text primary key, id text, title text, content text,"
					+ " userName text, receivedUser text, receivedTime text, isRead text, isMark text,"
					+ " attachmentIds text, avatar text, hasAttachment text)",
			"create table tb_info_attachment (primaryId text primary key, fileName text, fileExt text,"
					+ " fileUrl text, intentType text)",
			"create table tb_info_select (primary_id text primary key)",
			// 待发送数据(手机考勤上传失败时记下；task/gpswork/meeting)
			"create table tb_unsend_data (primary_id text primary key, msg_id text, msg_title text,"
					+ " msg_send_time text, image_path text, table_name text, user_id text)",
			// 通讯录：人员和部门(group_id 非空为部门)、更新时间戳、群组成员、文件柜
			"create table tb_person (primary_id text primary key, user_id text, name text, mobile text,"
					+ " work_phone text, email text, qq text, skype text, avatar text, parent_id text,"
					+ " group_id text, sort_index text, post text, text text, person_type text)",
			"create table tb_timestamp (department_timestamp text, person_timestamp text)",
			"create table tb_group_person (group_id text, person_id text, primary key (group_id, person_id))",
			"create table tb_filecabinet (file_id text, parent_id text, file_name text, file_size text,"
					+ " create_date text, tab_index text, primary key (file_id, tab_index))" };

	/**
	 * Guarded by the synchronized getInstance.
	 */
	private static DatabaseHelper instance;

	/**
	 * Kept so getInstance can tell whether the Application has changed.
	 */
	private final Context appContext;

	private DatabaseHelper(Context appContext) {
		// A null cursor factory means the default cursors are used.
		super(appContext, DB_NAME, null, DB_VERSION);
		this.appContext = appContext;
	}

	/**
	 * 每个进程一个实例，建在 Application 的 Context 上。
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// If getApplicationContext returns null, the given context is used as it is.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// 进程内只有一个 Application；换了 Application（如测试用例之间）才重建
		if (instance == null || instance.appContext != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created, and SQLiteOpenHelper wraps it in a
		// transaction. If any statement throws, the version is not recorded and creation is tried
		// again on the next open. tb_group_person and tb_filecabinet have two-column keys, so
		// inserting the same pair twice fails; tb_timestamp and tb_contact_taskdetail have no key.
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 交出的数据库多加一次引用，调用者 close() 时只释放这一次。 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// super returns the cached open database. acquireReference adds one count, and each
		// caller's close() removes one, so the database really closes only when the count reaches
		// zero. For example, if caller A and caller B each get it and A closes, B can still use
		// it.
		SQLiteDatabase db = super.getWritableDatabase();
		db.acquireReference();
		return db;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Usually returns the same open database as the writable getter, and adds a reference in
		// the same way, so callers close it the same way.
		SQLiteDatabase db = super.getReadableDatabase();
		db.acquireReference();
		return db;
	}
}
