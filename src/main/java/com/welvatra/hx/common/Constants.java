/*
 * Process-wide mutable statics holding server settings, login session fields and shared UI stacks.
 * They are plain fields, not saved anywhere, so they return to these defaults when the process
 * restarts and have to be loaded again. Other classes read them directly, for example UnSendDb's
 * user filter on userId and the action names built from UrlHead.
 */
package com.welvatra.hx.common;

import android.os.Environment;
import android.view.View;

import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.hx.crms.visit.bean.VisitTargetBean;

import java.io.File;
import java.util.List;
import java.util.Stack;

/**
 * 全局常量与登录后的会话数据
 */
public class Constants {
	/** 服务端动作名前缀，后接 "client.action.XxxAction$method" */
	public static String UrlHead = "com.welvatra.";
	/** 服务器地址(主机:端口)，启动时从 client_preferences 的 ip 读入 */
	public static String IP = "";
	/** 本地文件目录，以分隔符结尾 */
	public static String SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory() + File.separator + "moa" + File.separator;
	/** 请求超时(毫秒) */
	public static int TIME_OUT = 3000;
	/** "0" 表示通讯录尚未导入 */
	public static String isFirst = "0";
	/** 当前用户id，"" 表示未登录 */
	public static String userId = "";
	/**
	 * Session fields start as "" and are filled elsewhere after login.
	 */
	public static String partyId = "";
	public static String loginName = "";
	public static String lastName = "";
	/**
	 * SYS_VERSION is the OS release string, and SDK_VERSION is the API level written as text.
	 */
	public static String SYS_VERSION = android.os.Build.VERSION.RELEASE;
	public static String SDK_VERSION = String.valueOf(android.os.Build.VERSION.SDK_INT);
	public static String IMEI = "";
	public static String IMSI = "";
	public static String DEVICE_IMEI = "";
	public static String DEVICE_IMSI = "";
	/**
	 * A fixed product code.
	 */
	public static String PRODUCT_ID = "hx";
	public static String APP_ID = "";
	public static String COMPANY_ID = "";
	public static String SERVER_VERSON = "";
	public static String MENU_AUTH_CODE = "";
	public static String AUTHORITY = "";
	public static String sendAuth = "";
	public static String LOCATE_STATUS = "";
	public static String ON_WORK_TIME = "";
	public static String OFF_WORK_TIME = "";
	public static String PUSH_SERVER_IP = "";
	public static String isInside = "";
	/**
	 * null until assigned.
	 */
	public static List<VisitTargetBean> targetList;
	/** 登录背景图的本地路径，"" 表示无 */
	public static String filePATH = "";
	/**
	 * Starts at 0.
	 */
	public static long TOTAL_CONTACTS = 0;
	public static String SharelastReceivedTime = "";
	public static String userLastTime = "0";
	/** 验证码倒计时剩余秒数，61 或 0 表示空闲 */
	public static int verifyCountdown = 61;
	/** 组织架构是否在下级 */
	public static boolean isChild = false;
	/**
	 * null until a group is chosen.
	 */
	public static GroupBean CurrentGroup;
	/**
	 * Static View stacks, created empty and shared by every screen for the life of the process.
	 */
	public static Stack<View> contactListStack = new Stack<View>();
	public static Stack<View> contactOrgazineStack = new Stack<View>();
	public static Stack<View> contactOrgazineTitleStack = new Stack<View>();
	public static Stack<View> groupManaStack = new Stack<View>();
	public static Stack<View> groupPersonStack = new Stack<View>();
}
