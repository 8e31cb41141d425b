/*
 * Hosts the main tabbed screen and, on first launch, pulls the whole contact directory from the
 * server into local storage. onCreate reads the device MAC for push registration, builds the
 * bottom tab bar, then checks the stored timestamps to decide whether an initial import is needed.
 * The import first asks the server for the record count. Below 2000 it fetches everything in one
 * request; otherwise it fetches departments and then pages of persons on a background thread.
 * Responses update the shared timestamp bean and database, and full-list results pass through a
 * main-thread Handler that inserts them and marks first-run sync as done.
 */
package com.welvatra.hx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.application.activity.ApplicationGroupActivity;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.AppUtils;
import com.welvatra.hx.common.AsyncDownloadFile1;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.FileCacheManager;
import com.welvatra.hx.common.JsonUtil;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.MAdaptorProgressDialog;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.activity.ContactListActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.bean.TimestampBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.contact.service.TimestampDb;
import com.welvatra.hx.haoxin.activity.HaoXinGroupActivity;
import com.welvatra.hx.jpush.JPushNoticeInit;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.hx.set.SetGroupActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaoXinProjectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String TAG = "HaoXinProjectActivity";
	private int bottomStartLeft;
	private Intent intent;
	private View view;
	private RelativeLayout.LayoutParams params;
	/**
	 * Starts at 0, so the first back press always sees more than 2000 ms elapsed and shows the
	 * exit hint.
	 */
	private long exitTime = 0;
	private RadioGroup bottomRadioGroup;
	private ImageView bottomFrontBgTv;
	private TypeToken<List<PersonBean>> targetType;// 指定解析类型
	private ContactPersonService personService;
	/**
	 * One map is reused by every request and never cleared, so keys set earlier stay in later
	 * requests unless overwritten. For example, partyId from the count request is still sent, and
	 * isDept flips from 1 to 0 when paging starts.
	 */
	private HashMap<String, Object> requestMap;
	private ProgressDialog pd;
	private Message msg;
	private int downLoadCount = 0;
	private long totalCount = 0;
	private List<PersonBean> personList = new ArrayList<PersonBean>();
	private String requestMethod = Constants.UrlHead + "client.action.ContactsAction$getOrganization";
	private String contactCountMethod = Constants.UrlHead + "client.action.ContactsAction$getOrganizationSize";// 通讯录总记录数接口
	private TimestampBean m_timestampBean;
	private TimestampDb m_timestampDb;
	private int m_iStartPosition = 0;
	private int m_iEndPosition = 0;
	private int m_iNumber = 2000;
	private int pageCount = 0;
	private int count = 0;
	private int flagType = 0;
	private String m_strJsonData = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Log.d(TAG, "in onCreate method");
        
        // This instance is replaced by the database read below. It only guards against a null bean
        // before then.
        m_timestampBean = new TimestampBean();

		// Must run before push registration, because it fills m_strMac, which is used as the
		// alias.
		getDevMac();
		// 以本机Mac为别名注册推送
		new JPushNoticeInit(this, m_strMac);
		
		// Must precede selectTimestamp, since initViews is where m_timestampDb is created.
		initViews();

		m_timestampBean = m_timestampDb.selectTimestamp();
		// The import runs only while the first-run flag is "0" and both the department and person
		// timestamps are still "0", meaning nothing has been synced yet.
		if (Constants.isFirst.equals("0")) {
			if ("0".equals(m_timestampBean.getDepartmentTimestamp()) && "0".equals(m_timestampBean.getPersonTimestamp())) {
				
				initContactData();
			}		
		}
	}
	
	/**
	 * 初始化调用的方法
	 */
	private void initViews() {
		
		// 底部bar的布局参数
		bottomRadioGroup = (RadioGroup) bottomView.findViewById(R.id.bottom_radio_group);
		bottomRadioGroup.setVisibility(View.VISIBLE);
		bottomRadioGroup.setOnCheckedChangeListener(this);
		bottomFrontBgTv = new ImageView(this);
		bottomView.addView(bottomFrontBgTv);
		
		view = new View(this);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		
		//默认进入应用界面
		onCheckedChanged(bottomRadioGroup, R.id.radio_application);

		// 获得设备id信息
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Constants.DEVICE_IMEI = tm.getDeviceId();
		Constants.DEVICE_IMSI = tm.getSubscriberId();
		
		personService = new ContactPersonService(this);


		targetType = new TypeToken<List<PersonBean>>() {
		};// 指定解析类型
		requestMap = new HashMap<String, Object>();

		m_timestampDb = new TimestampDb(getApplicationContext());
	}

	/**
	 * 底部bar监听器
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Tab order gives the indicator offset as index times indicator width: haoxin 0, contact
		// 1, application 2, set 3. bottomStartLeft remembers the old offset so the next slide
		// starts from it.
		switch (checkedId) {
		//chat Button
		case R.id.radio_haoxin:
			AppUtils.SetImageSlide(bottomFrontBgTv, bottomStartLeft,0, 0,0);
			bottomStartLeft = 0;
			intent = new Intent(this, HaoXinGroupActivity.class);
			view = getLocalActivityManager().startActivity("haoxin", intent).getDecorView();
			break;
		//contact Button	
		case R.id.radio_contact:
			AppUtils.SetImageSlide(bottomFrontBgTv, bottomStartLeft,bottomFrontBgTv.getWidth(), 0,0);
			bottomStartLeft = bottomFrontBgTv.getWidth();

				Log.i(TAG, "普通模式");
				intent = new Intent(this, ContactListActivity.class);
				view = getLocalActivityManager().startActivity("contact", intent).getDecorView();
			
			break;
		//application Button	
		case R.id.radio_application:
			AppUtils.SetImageSlide(bottomFrontBgTv, bottomStartLeft,bottomFrontBgTv.getWidth()*2, 0,0);
			bottomStartLeft = bottomFrontBgTv.getWidth()*2;
			intent = new Intent(this, ApplicationGroupActivity.class);
			view = getLocalActivityManager().startActivity("application", intent).getDecorView();
			break;
		//myConfig Button	
		case R.id.radio_set:
			AppUtils.SetImageSlide(bottomFrontBgTv, bottomStartLeft,bottomFrontBgTv.getWidth()*3, 0,0);
			bottomStartLeft = bottomFrontBgTv.getWidth()*3;
			intent = new Intent(this, SetGroupActivity.class);
			view = getLocalActivityManager().startActivity("set", intent).getDecorView();
			break;

		default:
			break;
		}
		
		// The chosen tab's child activity window replaces whatever was shown. An unknown id
		// re-adds the previous view.
		mainView.removeAllViews();
		mainView.addView(view, params);
	}
	
	/**
	 * 返回键监听器，两次按下时退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG,"触发onKeyDown方法。。。。。。。。。。。。。。");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 2000 ms of the first counts as exit. Anything slower just
			// re-arms the timer and consumes the key.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			} else {

				// Exit is delegated to the login activity. CLEAR_TOP pops activities above it, and
				// the AppExit extra tells it to close.
				Intent intent = new Intent(this, TeLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("AppExit", "app_exit");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		// Reached on the confirming press and for non-back keys, so default handling still runs
		// after the login activity is started.
		return super.onKeyDown(keyCode, event);
	}
	
	
	private String m_strMac = "";
	public void getDevMac() {
		try {
			m_strMac = "";

			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifi.getConnectionInfo();

			String strMac = info.getMacAddress();

			// Lowercases only ASCII A–Z by adding 32, the distance from 'A' to 'a'.
			char[] sMac = strMac.toCharArray();
			for (int i = 0; i < sMac.length; i++) {
				if (sMac[i] >= 'A' && sMac[i] <= 'Z') {
					sMac[i] += 32;
				}
			}

			strMac = String.valueOf(sMac);
			Log.e("LoginActivity", "将字母转换后的Mac地址为：" + strMac);
			
			// Joins the colon-separated octets with underscores, e.g. "0A:1B" becomes "0a_1b".
			String[] strMacs = strMac.split(":");
			for (int i = 0; i < strMacs.length; i++) {
				if (i == (strMacs.length - 1)) {
					m_strMac = m_strMac + strMacs[i];
				} else {
					m_strMac = m_strMac + strMacs[i] + "_";
				}
			}

			
			Log.e("LoginActivity", "MAC地址为：" + m_strMac);
		} catch (Exception e) { 
			m_strMac = "";
			Toast.makeText(this, "获取MAC地址失败，请检查网络状态。", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Only the count endpoint is called here. Its callback chooses between the single-request and
	 * the paged import.
	 */
	private void initContactData() {
		/* 本地无通讯录数据，从服务端拉取 */
		requestMap.put("partyId", Constants.partyId);
		doContactAsyncRequest(contactCountMethod, requestMap);
	}
	
	private void updateData(int startNo) {

		// Reads the stored person timestamp for every page. An empty string sends 0, and any other
		// value must parse as a long.
		m_timestampBean = m_timestampDb.selectTimestamp();
		if ("".equals(m_timestampBean.getPersonTimestamp())) {
			requestMap.put("userLastReceivedTime", 0);
		} else {
			requestMap.put("userLastReceivedTime", Long.valueOf(m_timestampBean.getPersonTimestamp()));

		}
		// Each page asks for 500 rows starting at startNo, which matches the 500-row step used by
		// updatePersonThread.
		requestMap.put("offset", 500);
		requestMap.put("startNo", startNo);
		requestMap.put("userId", Constants.userId);
		requestMap.put("isDept", 0);
		doOrganizeAsyncRequest(requestMethod, requestMap);
	}
	
	private void doOrganizeAsyncRequest(String method, HashMap<String, Object> map) {
		// 显示通知栏的图标和文号
		showNotification(R.drawable.notificationicon, getString(R.string.stringPersionImport),
				getString(R.string.stringPersionImport), "");

		try {

			ServerAdaptor.getInstance(HaoXinProjectActivity.this).doAction(
					// 网络请求标志
					1,
					// 请求方法
					method,
					// 请求参数map
					map,
					// 解析Json监听器
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							try {
								// The timestamps from each page are written to the database before
								// the records are stored, so a later page reuses the newest person
								// timestamp.
								JSONObject object = (JSONObject) returnObject.getReturnData();
								if (!object.isNull("deptLastReceivedTime")) {
									long lDepartTime = object.getLong("deptLastReceivedTime");
									/* 将服务端返回的部门时间戳更新到本地数据库 */
									if (0 ==lDepartTime) {
										m_timestampBean.setDepartmentTimestamp("0");
									} else {
										m_timestampBean.setDepartmentTimestamp(String.valueOf(lDepartTime));
									}
								}
								if (!object.isNull("userLastReceivedTime")) {
									long lUserTime = object.getLong("userLastReceivedTime");
									/* 将服务端返回的人员时间戳更新到本地数据库 */
									if (0 == lUserTime) {
										m_timestampBean.setPersonTimestamp("0");
									} else {
										m_timestampBean.setPersonTimestamp(String.valueOf(lUserTime));
									}
								}
								
								m_timestampDb.updateTimestamp(m_timestampBean);

								if (!object.isNull("records")) {
									JSONArray jsonArray = object.getJSONArray("records");
									m_strJsonData = jsonArray.toString();
									if ("{}".equals(m_strJsonData)) {
										Log.d(TAG, "暂无数据");
									} else {
										personList = JsonUtil.fromJson(m_strJsonData, targetType);
										// Paged results use personDataOperate, while the one-shot
										// path inserts through the Handler.
										personService.personDataOperate(personList);
										showNotification(R.drawable.icon_notification_success_bar, "通讯录分批数据导入中", "通讯录分批数据导入中", "");

									}
								} else {
									Log.d(TAG, "暂无数据");
								}
							} catch (Exception e) {
								Log.e(TAG, "解析获取到的通讯录时间戳异常：" + e.getMessage());
							}
							super.onSuccess(returnObject);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
						}

					});

		} catch (MAdaptorException e) {
			e.printStackTrace();
			Log.e(TAG, "通讯录数据加载异常：" + e.getMessage());
		}
	}
	
	private void doContactAsyncRequest(String method, HashMap<String, Object> map) {
		try {
			ServerAdaptor.getInstance(HaoXinProjectActivity.this).doAction(
					// 网络请求标志
					1,
					// 请求方法
					method,
					// 请求参数map
					map,
					// 解析Json监听器
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							try {

								// Zero timestamps ask the server for a full load rather than
								// changes since a time.
								requestMap.put("deptLastReceivedTime", 0);
								requestMap.put("userLastReceivedTime", 0);
								requestMap.put("userId", Constants.userId);
								JSONObject object = (JSONObject) returnObject.getReturnData();
								if (!object.isNull("totalCount")) {// 记录总数
									totalCount = object.getLong("totalCount");
									Constants.TOTAL_CONTACTS = totalCount;

									// Fewer than 2000 records go in one request with a blocking
									// dialog. Otherwise departments come first (isDept 1), and
									// person pages run off the main thread.
									if (totalCount < 2000) {
										doOrganizeAsyncRequest(requestMethod, requestMap, 0);
										flagType = 1;
									} else {
										requestMap.put("isDept", 1);
										doDeptAsyncRequest(requestMethod, requestMap);
										// 启动分批获取通讯录信息的线程
										new Thread(updatePersonThread).start();
									}	
								}
							} catch (Exception e) {
								Log.e(TAG, "总记录数出错：" + e.getMessage());
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
						}
					});
		} catch (MAdaptorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 导入数据的handler
	 */
	Handler handler = new Handler(new Handler.Callback() {

		// The Handler is created with the activity, so this runs on the main thread and can touch
		// dialogs and toasts that network callbacks post to it.
		@Override
		public boolean handleMessage(Message msg) {
			// Both the adaptor's own dialog and this activity's pd are dismissed, whichever is
			// showing.
			MAdaptorProgressDialog.dismiss();
			switch (msg.what) {
			case 1:

				String returnString = (String) msg.obj;
				if ("{}".equals(returnString)) {
					Log.i(TAG, "暂无联系人记录更新");
					Toast.makeText(HaoXinProjectActivity.this, "暂无更新", Toast.LENGTH_SHORT).show();

				} else {
					personList = JsonUtil.fromJson(returnString, targetType);
					Log.i(TAG,"从服务端获取到的联系人记录数为：" + personList.size() + "条记录");
					personService.insert(personList);
				}
				Log.i(TAG, "联系人数据入库成功");	
				// Setting the flag to "1" stops onCreate from starting another initial import
				// while the flag keeps this value.
				Constants.isFirst = "1";
				
				personList.clear();
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				break;

			default:
				break;
			}
			return false;
		}
	});
	
	private Runnable updatePersonThread = new Runnable() {

		public void run() {

			// Integer division plus one page, e.g. 2300 records give 4 + 1 = 5 requests with
			// startNo 0, 500, 1000, 1500 and 2000.
			pageCount = (int)(totalCount / 500 )+ 1;
			Log.i(TAG, "分" + pageCount + "次取数据");
			for (int i = 0; i < pageCount; i++) {
				updateData(i*500);
			}
		}
	};

	
	/**
	 * 下载本地不存在的联系人头像
	 */
	public void downloadFile() {
		// Downloads one task per stored avatar path whose file is not already cached locally.
		List<PersonBean> list = personService.queryAllPersonListByAvatar();
		Log.i(TAG, "头像数目" + list.size());
		for (int i = 0; i < list.size(); i++) {
			PersonBean personBean = list.get(i);
			String filePath = personBean.getAvatar();
			// The cache key is the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". A path
			// with no '/' is used whole.
			boolean isExist = FileCacheManager.getCacheAvatarExistsSdCard(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
			if (!isExist) {
				Log.i(TAG, "下载开始");

				AsyncDownloadFile1 task = new AsyncDownloadFile1(this);
				task.setFileUrl(filePath);
				task.setFilePath(Constants.SAVE_IMAGE_PATH + "HeadAvatar/" + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
				task.setListener(new ServiceSyncListener() {

					@Override
					public void onSuccess(ActionResponse returnObject) {
						Log.i(TAG, "success" + returnObject.getMessage());
						// The counter is shared across all download tasks and compared with
						// personList's current size.
						downLoadCount++;
						if (downLoadCount == personList.size()) {
							Toast.makeText(HaoXinProjectActivity.this, "数据下载成功", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onError(ActionResponse returnObject) {
						// A failed download counts toward completion the same as a success.
						onSuccess(returnObject);
					}

				});

				task.execute("");
			}
		}
	}


	private void doOrganizeAsyncRequest(String method, HashMap<String, Object> map, int i) {
		try {
			// The dialog is indeterminate and not cancelable. It closes only in the Handler or in
			// onError.
			pd = ProgressDialog.show(this, "", "通讯录同步中，请稍后....", true, false);

			ServerAdaptor.getInstance(HaoXinProjectActivity.this).doAction(
					// 网络请求标志
					1,
					// 请求方法
					method,
					// 请求参数map
					map,
					// 解析Json监听器
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							try {
								JSONObject object = (JSONObject) returnObject.getReturnData();
								if (!object.isNull("deptLastReceivedTime")) {
									long lDepartTime = object.getLong("deptLastReceivedTime");
									/* 将服务端返回的部门时间戳更新到本地数据库 */
									if (0 ==lDepartTime) {
										m_timestampBean.setDepartmentTimestamp("0");
									} else {
										m_timestampBean.setDepartmentTimestamp(String.valueOf(lDepartTime));
									}
								}
								if (!object.isNull("userLastReceivedTime")) {
									long lUserTime = object.getLong("userLastReceivedTime");
									/* 将服务端返回的人员时间戳更新到本地数据库 */
									if (0 == lUserTime) {
										// A zero person timestamp from the server triggers avatar
										// downloads for the persons already in the database.
										downloadFile();
										m_timestampBean.setPersonTimestamp("0");
									} else {
										m_timestampBean.setPersonTimestamp(String.valueOf(lUserTime));
									}
								}
								m_timestampDb.updateTimestamp(m_timestampBean);
							} catch (Exception e) {
								Log.e(TAG, "更新时间戳异常：" + e.getMessage());
							}

							// The raw response data goes to the main-thread Handler as a string
							// for parsing and insertion.
							msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = returnObject.getData().toString();
							handler.sendMessage(msg);
							super.onSuccess(returnObject);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							super.onError(returnObject);
						}

					});

		} catch (MAdaptorException e) {
			e.printStackTrace();
		}
	}
	
	private void doDeptAsyncRequest(String method, HashMap<String, Object> map) {
		try {
			// The dialog stays open until the department response reaches the Handler or fails.
			pd = ProgressDialog.show(this, "", "通讯录首次导入,数据较多,根据网络情况需要几分钟,请耐心等候....", true, false);

			ServerAdaptor.getInstance(HaoXinProjectActivity.this).doAction(
					// 网络请求标志
					1,
					// 请求方法
					method,
					// 请求参数map
					map,
					// 解析Json监听器
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							try {
								JSONObject object = (JSONObject) returnObject.getReturnData();
								// Only the department timestamp is taken from this response.
								// Person timestamps come from the paged requests.
								if (!object.isNull("deptLastReceivedTime")) {
									long lDepartTime = object.getLong("deptLastReceivedTime");
									/* 将服务端返回的部门时间戳更新到本地数据库 */
									if (0 ==lDepartTime) {
										m_timestampBean.setDepartmentTimestamp("0");
									} else {
										m_timestampBean.setDepartmentTimestamp(String.valueOf(lDepartTime));
									}
								}
								m_timestampDb.updateTimestamp(m_timestampBean);
							} catch (Exception e) {
								Log.e(TAG, "更新时间戳异常：" + e.getMessage());
							}

							// The department response is handed to the same Handler, which parses
							// it with the person type token and inserts it.
							msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = returnObject.getData().toString();
							handler.sendMessage(msg);
							super.onSuccess(returnObject);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							super.onError(returnObject);
						}

					});

		} catch (MAdaptorException e) {
			e.printStackTrace();
		}
	}
}
