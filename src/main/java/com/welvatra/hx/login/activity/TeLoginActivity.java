/*
 * Runs the login screen, sends credentials and device identifiers to the server, and turns each
 * reply into a numbered message on the shared Handler. readLogin or AutoLogin fills the shared val
 * map and calls login. On success, login copies reply fields into static Constants, the
 * preferences and WorkNormDb, then posts message 0. The handler saves the login state and then
 * either opens HaoXinProjectActivity or starts an AsyncAuthorizeTask that posts back to the same
 * handler. Messages 150 and 151 run updata at most once per calendar day. pd, val and editor are
 * fields that every flow reuses and overwrites.
 */
package com.welvatra.hx.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.HaoXinProjectActivity;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.AsyncAuthorizeTask;
import com.welvatra.hx.common.AsyncDownloadFile1;
import com.welvatra.hx.common.AuthorizeManager;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.Function;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.MD5;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.customer.view.LoginDialog;
import com.welvatra.hx.crms.visit.bean.VisitTargetBean;
import com.welvatra.hx.gpswork.db.WorkNormDb;
import com.welvatra.hx.gpswork.pojo.WorkNormBean;
import com.welvatra.hx.login.service.MsgTemplateService;
import com.welvatra.hx.login.update.UpdateManager;
import com.welvatra.hx.setting.activity.AboutActivity;
import com.welvatra.hx.setting.activity.TeSettingActivity;
import com.welvatra.xhzwt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeLoginActivity extends BaseActivity {
	private LoginDialog loginDialog;
	/**
	 * Attendance standard read back from WorkNormDb during login; its createTime becomes
	 * m_strStandardTime.
	 */
	private WorkNormBean workNormBean;
	private WorkNormDb workNormDb;
	private String isFirst;
	private MsgTemplateService templateService;
	/**
	 * Fallback error text for handler case -1, used when the message carries no obj, as with
	 * sendEmptyMessage(-1).
	 */
	private String resMessage = "";
	/**
	 * Package path from the update reply, handed to UpdateManager.
	 */
	private String clientPath = "";
	private boolean isUpdate = false;
	private AuthorizeManager authManager;
	/**
	 * Background image URL from the clientMainImg reply field; an empty or blank value makes
	 * downloadBackgroundPic skip the download.
	 */
	private String fileUrlPath = "";
	/**
	 * Lowercase MAC joined with underscores, rebuilt by getDevMac before every login request.
	 */
	private String m_strMac = "";
	/**
	 * Saved as attendanceStandardTime after a successful login and sent again on the next login.
	 */
	private String m_strStandardTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authManager = new AuthorizeManager(this);
		sp = getSharedPreferences("basic_info", MODE_PRIVATE);
		// Remembers the last saved login name, or "" when none was stored.
		Constants.lastName = sp.getString("loginName", sp.getString("loginName", ""));

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();

		// Runs after sp is set, because initView reads preferences and may auto-login straight
		// away.
		initView();
	}

	// 自动登陆实体方法
	private void AutoLogin() {
		// Runs only when the flag was written by an earlier login; a missing key means no
		// auto-login, even though the getBoolean default is true.
		if (sp.contains("isNeedVoluntaryLogin")) {
			if (sp.getBoolean("isNeedVoluntaryLogin", true) == true) {
				getDevMac();
				Log.e("---------------", "当前imsi值：" + imsi);
				Constants.loginName = sp.getString("loginName", "");
				val = new HashMap<String, String>();
				val.put("loginName", sp.getString("loginName", ""));
				val.put("password", sp.getString("password", ""));// 已保存的即为密码的 MD5
				val.put("imei", imei);
				val.put("imsi", imsi);
				val.put("mac", m_strMac);
				val.put("version", Constants.SYS_VERSION);
				val.put("appVersion", getVersion());
				val.put("mobiletype", "android");
				Log.d("TeLoginActivity", "系统版本号：" + Constants.SYS_VERSION + "软件版本号" + getVersion());
				val.put("partyId", sp.getString("partyId", ""));
				// 获取上下班时间
				val.put("attendanceStandardTime", sp.getString("attendanceStandardTime", ""));
				val.put("product_id", Constants.PRODUCT_ID);

				// The dialog cannot be cancelled; login's callbacks dismiss it.
				pd = ProgressDialog.show(this, "", "自动登录请稍后", true, false);
				login(val);
			}
		}
	}
	
	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// An AppExit extra of "app_exit" ends the activity and the process before any layout
			// is built.
			if ("app_exit".equals(bundle.getString("AppExit"))) {
				finish();
				System.exit(0);
			}
		}
		// Fills mainView with the login layout; each call to initView adds one more copy,
		// including the call from onActivityResult.
		View login_View = getLayoutInflater().inflate(R.layout.moa_login, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainView.addView(login_View, params);
		tvLostPw = ((TextView) login_View.findViewById(R.id.tv_lostPW));
		userEdit = (EditText) login_View.findViewById(R.id.userEdit);
		pwdEdit = (EditText) login_View.findViewById(R.id.passwordEdit);
		tvLostPw.setOnClickListener(this);
		original_password = (EditText) login_View.findViewById(R.id.original_password);
		confirm_password = (EditText) login_View.findViewById(R.id.confirm_password);
		loginBtn = (Button) login_View.findViewById(R.id.loginBtn);
		sp.getString("partyid", sp.getString("partyId", ""));
		// Prefills the name field from the saved login name.
		String username = sp.getString("loginName", sp.getString("loginName", ""));
		userEdit.setText(username);

		loginBtn.setOnClickListener(loginListener);
		md5 = new MD5();
		// Called last so md5 and the listeners exist before a request may start.
		AutoLogin();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Authorization state is read once per message, but only case 0 uses it.
			boolean auth = authManager.isAuth();
			switch (msg.what) {
			case 0:
				downloadBackgroundPic();
				editor = sp.edit();
				// The credentials saved here are the ones in val from this login, so the password
				// kept is the MD5 that was sent. Otherwise everything is cleared and auto-login is
				// turned off.
				if (isSavePwd) {
					editor.putString("loginName", userEdit.getText().toString());
					editor.putString("password", val.get("password"));// 只保存登录时发送的 MD5
					editor.putBoolean("isNeedVoluntaryLogin", true);
				} else {
					editor.putString("partyid", "");
					editor.putString("loginName", "");
					editor.putString("password", "");
					editor.putBoolean("isNeedVoluntaryLogin", false);
				}
				// Server values that login copied into Constants are persisted on every successful
				// login.
				editor.putString("user_id", Constants.userId);
				editor.putString("authCode", Constants.APP_ID);
				editor.putString("authority", Constants.AUTHORITY);
				editor.putString("company_id", Constants.COMPANY_ID);
				editor.putString("serverVerson", Constants.SERVER_VERSON);
				editor.putString("attendanceStandardTime", m_strStandardTime);
				editor.commit();
				Bundle bundle = msg.getData();
				Gson gson = new Gson();
				// An authorized device goes straight to the main screen; otherwise
				// doAuthorizeAction asks the server, and its task reports back through this same
				// handler.
				if (auth) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}

					msg.what = 150;
					bundle.putString("isUpdate", "0");// 负责启动应用程序时，人为增加跳转
					Intent intent = new Intent(TeLoginActivity.this,
							HaoXinProjectActivity.class);
					startActivity(intent);
				} else {
					doAuthorizeAction();
				}
				break;
			case 1:
				MAMessage.ShowMessage(
						TeLoginActivity.this,
						R.string.prompt_message,
						"该用户不存在 ");
				break;

			case 2:
				MAMessage.ShowMessage(
						TeLoginActivity.this,
						R.string.prompt_message,
						"密码错误");
				break;
			case 6:
				MAMessage.ShowMessage(
						TeLoginActivity.this,
						R.string.prompt_message,
						"非法用户，请联系联通运营商");
				break;
			case 7:
				MAMessage.ShowMessage(
						TeLoginActivity.this,
						R.string.prompt_message,
						"服务端配置有误");
				break;
			// login's onError and JSON-error paths set msg.obj; the null-reply and
			// MAdaptorException paths send an empty message, so resMessage supplies the text.
			case -1:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// 空消息时使用已保存的错误信息
				MAMessage.ShowMessage(
						TeLoginActivity.this,
						R.string.prompt_message,
						msg.obj != null ? msg.obj.toString() : String.valueOf(resMessage));
				break;

			// Compares today's date as "yyyy-MM-dd" with the stored now_day. If they match, the
			// update check is skipped and the main screen opens. Otherwise updata runs and today
			// is recorded, so a second such message the same day goes straight through.
			case 150:
			case 151:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
				String datanow = dateformat.format(new Date());
				editor = sp.edit();
				if (sp.getString("now_day", "").equals(datanow)) {// 判断今天是否已经进行了检查更新
					Log.i("NoUpVersion", "now_day:" + datanow);
					Intent intent = new Intent();
					intent.setClass(TeLoginActivity.this,
							HaoXinProjectActivity.class);
					startActivity(intent);
				} else {
					updata();
					editor.putString("now_day", datanow);
					editor.commit();
					Log.i("UpVersion", "commit:" + datanow);
					Log.i("NoUpVersion", "now_day:" + datanow);
				}
				break;
			case 10:
				MAMessage.ShowMessage(
						TeLoginActivity.this,
						R.string.prompt_message,
						"非法登录，请联系管理员！");
				break;
			case 111 :
				// 修改密码后以保存的新密码 MD5 自动登录，输入框不再留旧密码
				pwdEdit.setText("");
				// Does nothing unless isNeedVoluntaryLogin was saved as true.
				AutoLogin();
				break;
			// Sent by login when the reply has no firstlogin field; the dialog gets this handler
			// so it can post results back.
			case CHANG_PWD:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				loginDialog = new LoginDialog(TeLoginActivity.this, handler);
				loginDialog.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the password recovery screen.
		case R.id.tv_lostPW:
			Intent intent = new Intent();
			intent.setClass(TeLoginActivity.this, ForgetPassword.class);
			startActivity(intent);
			break;
		}
		
	}

	/**
	 * Last name typed into the field; login later overwrites Constants.loginName with the server's
	 * value if the reply has one.
	 */
	private String userName;
	private ProgressDialog pd;
	/**
	 * Request map shared by login, updata and handler case 0; readLogin, AutoLogin and updata each
	 * replace it.
	 */
	private HashMap<String, String> val;
	private MD5 md5;
	private EditText userEdit;
	private EditText pwdEdit;
	private EditText original_password;
	private EditText confirm_password;
	private Button loginBtn;
	private SharedPreferences.Editor editor;
	View.OnClickListener quitListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener loginListener = new View.OnClickListener() {
		public void onClick(View v) {
			readLogin();
		}
	};
	
	private TextView tvLostPw;

	private void readLogin() {
		userName = userEdit.getText().toString();
		System.out.println(userName);
		String password = pwdEdit.getText().toString();
		// getText().toString() is never null, so in practice the empty checks decide; either empty
		// field shows an error and stops before any request.
		if (userName == null || userName.equals("")) {
			userEdit.setError("用户名不能为空");
			return;
		}
		if (password == null || password.equals("")) {
			pwdEdit.setError("密码不能为空");
			return;
		}

		Constants.loginName = userName;
		Log.i("TeLoginActivity", "init loginUser info...");
		getDevMac();
		Log.e("---------------", "当前imsi值：" + imsi);
		val = new HashMap<String, String>();
		val.put("loginName", userName);
		// Only the MD5 of the typed password is sent, and that same hash is what case 0 saves for
		// auto-login.
		val.put("password", md5.getMD5ofStr(password));
		val.put("imei", imei);
		val.put("imsi", imsi);
		val.put("mac", m_strMac);
		val.put("version", Constants.SYS_VERSION);
		val.put("appVersion", getVersion());
		Log.d("TeloginActivity", Constants.SYS_VERSION + getVersion());
		// Falls back to Constants.partyId when no partyId was saved.
		val.put("partyId", sp.getString("partyId", Constants.partyId));
		val.put("mobiletype", "android");
		val.put("product_id", Constants.PRODUCT_ID);
		val.put("attendanceStandardTime",sp.getString("attendanceStandardTime", ""));//上下班时间
		val.put("msgTemplateTime", "");
		val.put("MsgTemplateTypeTime", "");
		pd = ProgressDialog.show(this, "", "登录中,请稍后", true, false);
		login(val);
	}

	// -------------------------检测更新------------------------
	String updataType = "";
	
	private void updata() {
		pd = ProgressDialog.show(this, "", "检测更新...", true, true);

		val = new HashMap<String, String>();
		val.put("productId", Constants.PRODUCT_ID);
		val.put("partyId", sp.getString("partyId", Constants.partyId));
		val.put("appVersion", getVersion());
		val.put("mobileType", "android");
		// Update requests get a 5000 timeout; both callbacks set it back to 3000.
		Constants.TIME_OUT = 5000;
		try {
			ServerAdaptor.getInstance(TeLoginActivity.this).doAction(1,
					Constants.UrlHead + "client.action.UpdateAction$update",
					val, new ServiceSyncListener() {
						public void onSuccess(
								ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Log.i("onSuccess", "onSuccess");
							Constants.TIME_OUT = 3000;
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Here server code 100 maps to message 10, while login maps code 10 to
							// message 10.
							if (returnObject == null) {
								resMessage = "返回数据错误";
								handler.sendEmptyMessage(-1);
							} else if (returnObject.getCode() == 6) {
								handler.sendEmptyMessage(6);
							} else if (returnObject.getCode() == 100) {
								handler.sendEmptyMessage(10);
							} else {

								JSONObject resData;
								resData = (JSONObject) returnObject.getData();
								try {
									// isUpdate 0 repeats readLogin with the current fields; 1
									// builds an UpdateManager with this handler, and 2 builds one
									// without it. A reply without isUpdate opens the main screen
									// directly.
									if (!resData.isNull("isUpdate")) {
										// A non-numeric isUpdate throws inside this try, and the
										// empty catch leaves the screen as it is.
										switch (new Integer(
												resData.getString("isUpdate"))) {
										case 0:
											Toast.makeText(
													getApplicationContext(),
													"当前为最新版本",
													Toast.LENGTH_SHORT).show();
											readLogin();
											break;
										case 1:
											clientPath = resData
													.getString("clientPath");
											UpdateManager updataManager = new UpdateManager(
													TeLoginActivity.this, Constants.SERVER_VERSON,
													clientPath, handler, true);
											updataManager.checkUpdateInfo(7);
											break;
										case 2:
											clientPath = resData
													.getString("clientPath");
											UpdateManager updateManager = new UpdateManager(
													TeLoginActivity.this ,Constants.SERVER_VERSON,
													clientPath, true);
											updateManager.checkUpdateInfo(8);
											break;
										}
									}else {
										Intent intent = new Intent();
										intent.setClass(TeLoginActivity.this,
												HaoXinProjectActivity.class);
										startActivity(intent);
									}
								} catch (Exception ex) {
									
								}
							}
						}

						public void onError(
								ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Constants.TIME_OUT = 3000;
							// On error, the main screen opens only when updataType is "checked".
							if (updataType.equals("checked")) {

								Intent intent = new Intent();
								intent.setClass(TeLoginActivity.this,
										HaoXinProjectActivity.class);
								startActivity(intent);
							}
						}
					});
		} catch (Exception e) {
		}
	}

	// ------------------------登陆验证----------------------
	/**
	 * 登陆验证
	 */
	public void login(Map<String, String> val) {
		// The login request uses a 1000 timeout; both callbacks restore 3000.
		Constants.TIME_OUT = 1000;
		try {
			ServerAdaptor.getInstance(TeLoginActivity.this).doAction(1,
					"LoginAction$login", val, new ServiceSyncListener() {
						public void onSuccess(
								ActionResponse returnObject) {
							Constants.TIME_OUT = 3000;
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// A null reply, code 6 and code 10 each map to a fixed message; any
							// other code is treated as data.
							if (returnObject == null) {
								resMessage = "返回数据错误";
								handler.sendEmptyMessage(-1);
							} else if (returnObject.getCode() == 6) {
								handler.sendEmptyMessage(6);
							} else if (returnObject.getCode() == 10) {
								handler.sendEmptyMessage(10);
							} else {

								JSONObject resData;
								resData = (JSONObject) returnObject.getData();
								try {
									// Each optional field overwrites its constant only when
									// present, so values from an earlier login stay otherwise.
									if (!resData.isNull("clientMainImg")) {
										fileUrlPath = resData
												.getString("clientMainImg");
									}
									if (!resData.isNull("sendAuth")) {
										// 发布消息权限赋值
										Constants.sendAuth = resData
												.getString("sendAuth");
									}
									// With no firstlogin field, the password-change dialog opens
									// and none of the fields below are applied or saved.
									if (resData
											.isNull("firstlogin")) {// 判断密码是否需要修改
										handler.sendEmptyMessage(CHANG_PWD);
									} else {
										if (!resData.isNull("userId")) {
											// 用户的id
											Constants.userId = resData
													.getString("userId");
											editor = sp.edit();
											// Stored under "userID", while handler case 0 writes
											// the same id under "user_id".
											editor.putString("userID",
													resData.getString("userId"));
											editor.commit();
										}

										if (!resData.isNull("authCode")) {
											// 权限码
											Constants.APP_ID = resData
													.getString("authCode");
										}
										if (!resData.isNull("loginName")) {
											// 手机用户
											Constants.loginName = resData
													.getString("loginName");
										}
										if (!resData.isNull("companyId")) {
											// 公司id
											Constants.COMPANY_ID = resData
													.getString("companyId");
										}
										if (!resData.isNull("serverVerson")) {
											// 服务器版本号
											Constants.SERVER_VERSON = resData
													.getString("serverVerson");
										}
										if (!resData
												.isNull("menuAuthCode")) {
											// 权限菜单码
											Constants.MENU_AUTH_CODE = resData
													.getString("menuAuthCode");
										}
										if (!resData.isNull("delay")) {
											// 任务运行间隔时间
										}
										if (!resData.isNull("locateStatus")) {
											// 定位状态
											Constants.LOCATE_STATUS = resData
													.getString("locateStatus");
										}
										if (!resData.isNull("onWorkTime")) {
											// 上班时间
											Constants.ON_WORK_TIME = resData
													.getString("onWorkTime");
										}
										if (!resData.isNull("offWorkTime")) {
											// 下班时间
											Constants.OFF_WORK_TIME = resData
													.getString("offWorkTime");
										}
										if (!resData
												.isNull("pushServerAddress")) {
											// 推送消息地址
											Constants.PUSH_SERVER_IP = resData
													.getString("pushServerAddress");
										}

										// The time periods and repeat count collected below are
										// written in one commit further down.
										editor = sp.edit();
										// 上班时间段
										if (!resData
												.isNull("onWorkTimeQuantum")) {
											editor.putString(
													"onWorkTimeQuantum",
													resData.getString("onWorkTimeQuantum"));
										}

										// 下班时间段
										if (!resData
												.isNull("offWorkTimeQuantum")) {
											editor.putString(
													"offWorkTimeQuantum",
													resData.getString("offWorkTimeQuantum"));;
										}

										// 上下班重复定位次数
										if (!resData.isNull("repeats")) {
											// 重复定位次数
											editor.putString("repeats",
													resData.getString("repeats"));;
										}

										// 目的
										if (!resData
												.isNull("visitPurposeType")) {
											// Each entry becomes a VisitTargetBean, and any
											// missing field is left unset. The whole list replaces
											// Constants.targetList only when the array is present.
											JSONArray targetArray = resData
													.getJSONArray("visitPurposeType");
											List<VisitTargetBean> targetList = new ArrayList<VisitTargetBean>();
											for (int i = 0; i < targetArray
													.length(); i++) {
												JSONObject targetObject = targetArray
														.getJSONObject(i);
												VisitTargetBean targetBean = new VisitTargetBean();
												if (!targetObject.isNull("id")) {
													targetBean.setId(targetObject.getString("id"));
												}
												if (!targetObject.isNull("typeName")) {
													targetBean.setTypeName(targetObject.getString("typeName"));
												}
												if (!targetObject.isNull("createTime")) {
													targetBean.setCreateTime(targetObject.getString("createTime"));													
												}
												if (!targetObject.isNull("sort")) {
													targetBean.setSort(targetObject.getString("sort"));
												}
												targetList.add(targetBean);
											}
											Constants.targetList = targetList;
										}
										if (!resData.isNull("isInside")) {
											Constants.isInside = resData
													.getString("isInside");
										}
										DatabaseHelper.getInstance(
												getApplicationContext());
										workNormDb = new WorkNormDb(
												getApplicationContext());
										// 考勤相关的字段start
										if (!resData
												.isNull("attendanceStandard")) {
											// attendanceStandard is a JSON string inside the
											// reply, parsed with Gson into a WorkNormBean and
											// stored.
											Gson gson = new Gson();
											WorkNormBean workNorm = gson
													.fromJson(
															resData.getString("attendanceStandard"),
															new TypeToken<WorkNormBean>() {
															}.getType());
											workNormDb.saveWorkNorm(workNorm);// 存入考勤时间标准
										}

										// Queried even when this reply had no standard, so a
										// previously stored one still supplies m_strStandardTime.
										workNormBean = workNormDb.queryWorkNorm();// 查询考勤时间标准
										m_strStandardTime = workNormBean.getCreateTime();

										editor.commit();
										
										// Posted last because handler case 0 reads the constants
										// set above and persists them.
										handler.sendEmptyMessage(0);

									}
								} catch (JSONException e) {
									// The message carries the raw reply text, so case -1 shows it.
									resMessage = "返回数据格式错误:"
											+ resData.toString();

									Message msg = handler.obtainMessage();
									msg.obj = resMessage;
									msg.what = -1;
									handler.sendMessage(msg);
								}
							}
						}

						public void onError(ActionResponse returnObject) {
							Constants.TIME_OUT = 3000;
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// The server's error message goes to the handler through msg.obj.
							resMessage = returnObject.getMessage();

							Message msg = handler.obtainMessage();
							msg.obj = resMessage;
							msg.what = -1;
							handler.sendMessage(msg);
						}
					});
		} catch (MAdaptorException e) {
			resMessage = e.getMessage();

			// Sent as an empty message, so case -1 shows resMessage.
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	/**
	 * Message id for the password-change dialog; it must stay distinct from the handler's other
	 * cases.
	 */
	private static final int CHANG_PWD = 20;
	/**
	 * Starts true and nothing here changes it, so handler case 0 saves credentials.
	 */
	private static boolean isSavePwd = true;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		// Ids 100 and 101 match the items added in onPrepareOptionsMenu.
		case 100:
			intent = new Intent();
			intent.setClass(TeLoginActivity.this, TeSettingActivity.class);
			startActivity(intent);
			break;
		case 101:
			intent = new Intent();
			intent.setClass(TeLoginActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt before each display; clearing it first prevents duplicate items.
		menu.clear();
		menu.add(0, 100, 0, "系统设置");
		menu.add(0, 101, 0, "关于");

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Result code 2 for request 0 rebuilds the screen, which also repeats the auto-login
			// check.
			if (resultCode == 2) {
				initView();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void doAuthorizeAction() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceNo", imei);
		map.put("mobile_type", "android");
		map.put("version", getVersion());
		// Screen size as "width*height"; for example, 720 by 1280 pixels gives "720*1280".
		map.put("dpi", String.valueOf(Function.getWidthPixels(this)) + "*" + Function.getHeightPixels(this));
		map.put("app_id", Constants.APP_ID);
		map.put("company_id", Constants.COMPANY_ID);
		map.put("imsi", imsi);
		map.put("product_id", Constants.PRODUCT_ID);
		// The menu authorization code from login is sent as the product activation code.
		map.put("productActiveCode", Constants.MENU_AUTH_CODE);
		map.put("server_version", Constants.SERVER_VERSON);
		JSONObject requestJsonObject = new JSONObject(map);
		// The task reports its result to the handler, like the login callbacks do.
		AsyncAuthorizeTask task = new AsyncAuthorizeTask(handler,
				requestJsonObject, this);
		task.execute();
	}
	
	public String getVersion() {
		String appVersion = "";
		
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Uses the manifest versionName; if the package lookup fails, "" is returned.
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
	
	/**
	 * 获取本机Mac地址，转为小写并以"_"分隔，结果存入m_strMac
	 */
	public void getDevMac() {

		try {
			m_strMac = "";
			WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifi.getConnectionInfo();
			// If no address is returned, toCharArray throws, and the catch below clears m_strMac
			// and shows a toast.
			String strMac = info.getMacAddress();

			char[] sMac = strMac.toCharArray();
			for (int i = 0; i < sMac.length; i++) {
				// Adding 32 turns 'A'..'Z' into 'a'..'z' and leaves digits and colons alone, so
				// "0A:1B" becomes "0a:1b".
				if (sMac[i] >= 'A' && sMac[i] <= 'Z') {
					sMac[i] = (char) (sMac[i] + 32);
				}
			}
			strMac = String.valueOf(sMac);

			Log.e("LoginActivity", "将字母转换后的Mac地址为：" + strMac);

			// Swaps colons for underscores, so "0a:1b" becomes "0a_1b"; no underscore follows the
			// last part.
			String[] strMacs = strMac.split(":");

			for (int i = 0; i < strMacs.length; i++) {
				if (i == strMacs.length - 1) {
					m_strMac += strMacs[i];
				} else {
					m_strMac += strMacs[i] + "_";
				}
			}
			Log.e("LoginActivity", "MAC地址为：" + m_strMac);

		} catch (Exception ex) {
			m_strMac = "";
			Toast.makeText(this, "获取MAC地址失败，请检查网络状态。", Toast.LENGTH_LONG).show();

		}
	}

	public void downloadBackgroundPic() {
		// 判断文件路径地址是否为空,为空跳过下载,否则下载

		String fileName = "";
		String filePath = "";
		// 背景图片异步下载
		if (fileUrlPath.trim().equals("")) {
			Constants.filePATH = "";
		} else {
			// 下载背景图片
			fileName = fileUrlPath.substring(
					fileUrlPath.lastIndexOf("/") + 1, fileUrlPath.length());
			filePath = Constants.SAVE_IMAGE_PATH + "HeadAvatar/" + fileName;
			Constants.filePATH = filePath;
			File file = new File(filePath);

			// Downloads only when no file with that name exists, so a changed image under the same
			// name is not fetched again.
			if (!file.exists()) {
				Log.i("-----------", "下载开始");
				AsyncDownloadFile1 downloadPic = new AsyncDownloadFile1(this);
				downloadPic.setFileUrl(fileUrlPath);
				downloadPic.setFilePath(filePath);
				// Either outcome shows the same toast.
				downloadPic.setListener(new ServiceSyncListener() {

					@Override
					public void onSuccess(ActionResponse result) {
						Toast.makeText(TeLoginActivity.this, "背景下载成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(ActionResponse result) {
						onSuccess(result);
					}
				});
				downloadPic.execute("");

			}
		}
	}
}
