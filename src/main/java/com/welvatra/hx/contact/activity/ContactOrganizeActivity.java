/*
 * Shows a navigable organization tree from the local contact store: it starts at the top level,
 * drills into a department on tap, and climbs back through the title bar's left button.
 * ContactPersonService answers every list query. The shared fields personList, personListAll and
 * nodeId hold the list on screen, the top-level list and the department to climb from. A server
 * refresh goes through doOrganizeAsyncRequest, whose listener posts to handler; the handler stores
 * the reply, reloads the top level and starts avatar downloads, as the RefreshOrganize broadcast
 * also does. Typing in the search box replaces the list with department matches and swaps the left
 * button to a reset action.
 */
package com.welvatra.hx.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.AsyncDownloadFile1;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.FileCacheManager;
import com.welvatra.hx.common.JsonUtil;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.MAdaptorProgressDialog;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.adapter.ContactOrganizeAdapter;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.xhzwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 组织机构界面 点击组织机构条目时，根据条目的GroupId从本地数据库查询下级数据并在ListView展示.
 */
public class ContactOrganizeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {
	/**
	 * Created in onCreate after initView. Its only case is what 1; any other message just closes
	 * the progress dialog.
	 */
	private Handler handler;
	private static final String TAG = "ContactOrganizeActivity";
	/**
	 * Remote action name, built by appending to Constants.UrlHead and sent only by updateData.
	 */
	private String requestMethod = Constants.UrlHead
			+ "client.action.ContactsAction$getOrganization";
	private List<PersonBean> personList;
	/**
	 * Top-level list kept for going back: the up button, backOnclickListener and a cleared search
	 * all restore it without a new query.
	 */
	private List<PersonBean> personListAll;
	private Message msg;
	private ContactOrganizeAdapter adapter;
	private ListView contactOrganizeListView;
	/**
	 * Gson type token, so JsonUtil can parse the reply into a List<PersonBean> despite generic
	 * erasure.
	 */
	private TypeToken<List<PersonBean>> targetType;
	private Button titleLeftBtn;
	private HashMap<String, Object> requestMap;
	private ContactPersonService personService;
	/**
	 * Group id of the department whose children are shown; set when entering a department that has
	 * children and moved up by the up button, -1 until then.
	 */
	private String nodeId = "-1";
	/**
	 * Counts finished avatar downloads across every downloadFile call; nothing here resets it.
	 */
	private int downLoadCount = 0;
	private RefreshOrganizeReceiver m_refreshOriOrganizeReceiver;
	private RelativeLayout.LayoutParams layoutParams;

	// 搜索相关
	/** 搜索输入框 */
	private EditText edtContactsSearch1;


	/** 第一项的index */
	private int lPosition;
	/** 点击该组织机构前的index */
	private int nowPosition;

	/** 组织机构Preference文件 */
	private SharedPreferences m_organizePreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");

		// initView runs first because it builds adapter, personService and titleLeftBtn, which the
		// handler below and the receiver it registers both use.
		initView();

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// 对话框消失
				MAdaptorProgressDialog.dismiss();
				switch (msg.what) {
				case 1:
					String returnString = (String) msg.obj;
					// A reply of {} means no contacts: nothing is parsed or stored, but the top
					// level is still reloaded from the local store below.
					if ("{}".equals(returnString)) {
						Toast.makeText(ContactOrganizeActivity.this, "暂无联系人",
								Toast.LENGTH_SHORT).show();
					} else {
						personList = JsonUtil.fromJson(returnString,
								targetType);
						// The parsed list goes to personService before the top level is queried
						// again from it.
						personService.personDataOperate(personList);

					}
					// Any drill-down state on screen is dropped: the up button hides and the list
					// returns to the top level.
					titleLeftBtn.setVisibility(View.GONE);
					personList = personService.queryContactTreeList("0", 0);
					// 返回顶级和清空搜索时显示的也是这份顶级数据
					personListAll = personList;
					adapter.setDataChanged(personList);
					downloadFile();
					break;

				}
				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}
		});

		// 打开组织机构Preference文件
		m_organizePreferences = getSharedPreferences("Organize",
				Context.MODE_PRIVATE);
	}

	/**
	 * 界面初始化
	 */
	private void initView() {
		// peek reads the current title view without removing it from the shared stack;
		// titleLeftBtn is looked up in it below.
		contactTopView = Constants.contactOrgazineTitleStack.peek();
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		View contactView = this.getLayoutInflater().inflate(
				R.layout.contact_organize_list, null);
		mainView.addView(contactView, layoutParams);

		requestMap = new HashMap<String, Object>();
		targetType = new TypeToken<List<PersonBean>>() {
		};
		contactOrganizeListView = (ListView) contactView
				.findViewById(R.id.contact_organize_list);
		personService = new ContactPersonService(this);
		edtContactsSearch1 = (EditText) contactView.findViewById(R.id.edtContactsSearch1);//编辑框
		personService.getLoginUserGroupId();
		// 查询顶级组织机构
		personList = personService.queryContactTreeList("0", 0);
		personListAll= personList;
		// personList is the list the adapter shows and the one onItemClick indexes into, so every
		// later change of adapter data also reassigns personList.
		adapter = new ContactOrganizeAdapter(personList, this);
		contactOrganizeListView.setAdapter(adapter);
		contactOrganizeListView .setOnScrollListener(ScrollLis);// 第一项位置监听器
		contactOrganizeListView.setOnItemClickListener(this);
		titleLeftBtn = (Button) contactTopView
				.findViewById(R.id.contact_title_leftBtn);

		// 注册广播
		m_refreshOriOrganizeReceiver = new RefreshOrganizeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RefreshOrganize");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(m_refreshOriOrganizeReceiver, intentFilter);
		
		edtContactsSearch1.addTextChangedListener(this);//为文本框添加输入文本监听器
	}

	/**
	 * 网络请求操作
	 * 
	 * @param requestMethod
	 *            请求的方法名
	 * @param requestParams
	 *            请求的参数
	 */
	private void doOrganizeAsyncRequest(String requestMethod,
			HashMap<String, Object> requestParams) {
		// The handler closes this dialog for either listener outcome; the catch below closes it if
		// doAction throws.
		MAdaptorProgressDialog.show(this, "", "数据加载中", false, null);
		try {
			ServerAdaptor.getInstance(this).doAction(1, requestMethod,
					requestParams, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							msg = handler.obtainMessage();
							msg.what = 1;
							// The reply data reaches the handler as its toString text, which the
							// handler compares with {} and then parses.
							msg.obj = returnObject.getData().toString();
							handler.sendMessage(msg);
							super.onSuccess(returnObject);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// 出错时只关闭对话框
							handler.sendEmptyMessage(0);
							super.onError(returnObject);
						}

					});
		} catch (MAdaptorException e) {
			// A synchronous failure never reaches the handler, so the dialog is closed and the
			// error shown here.
			e.printStackTrace();
			MAdaptorProgressDialog.dismiss();
			Toast.makeText(this, "获取联系人失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		// 设置请求参数
		requestMap.put("deptLastReceivedTime", "");
		// requestMap is one shared map, so these puts overwrite the values of the previous
		// request.
		requestMap.put("userLastReceivedTime", Constants.userLastTime);
		requestMap.put("userId", Constants.userId);
		doOrganizeAsyncRequest(requestMethod, requestMap);
	}

	/*
	 * 点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
// lPosition changes only when scrolling stops, so this is the first visible row of the last
// finished scroll.
nowPosition = lPosition;
		PersonBean bean = personList.get(position);
		// A null or empty groupId marks a person; any other value marks a department.
		if (bean.getGroupId() == null || "".equals(bean.getGroupId())) {
			/*
			 * 如果是人员，跳转至人员详细信息界面
			 */
			Intent intent = new Intent();
			intent.setClass(this, ContactDetailActivity.class);
			intent.putExtra("personDetailInfo", bean);
			startActivity(intent);
		} else {

			List<PersonBean> tempList = personService.queryContactTreeList(
					bean.getGroupId(), 0);
			// A department with no children leaves the list, nodeId and the up button unchanged;
			// only the Child flag is cleared.
			if (tempList == null || tempList.isEmpty()) {
				SharedPreferences.Editor editor1 = m_organizePreferences
						.edit();
				editor1.putBoolean("Child", false);
				editor1.commit();
				Toast.makeText(this, "无权限或该部门下暂无联系人", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			SharedPreferences.Editor editor1 = m_organizePreferences
					.edit();
			editor1.putBoolean("Child", true);
			editor1.commit();
			// 进入有下级的部门时才记下当前节点
			nodeId = bean.getGroupId();
			
			// 点击后改变ListView显示内容
			personList = tempList;
			adapter.setDataChanged(personList);

			// Attached again on each drill-down because a search replaces this listener with
			// backOnclickListener.
			titleLeftBtn.setOnClickListener(buttonClickListener);
			// 设置整体文件isChild,用于在返回主界面时将搜索框赋空
			// 设置上级按钮为可见
			titleLeftBtn.setVisibility(View.VISIBLE);
			Constants.isChild = true;
			contactOrganizeListView.setSelection(0);
		}
	}

	/**
	 * 广播消息接收器
	 */
	private class RefreshOrganizeReceiver extends BroadcastReceiver {

		/**
		 * Re-reads the top level and refreshes the adapter, but leaves nodeId and the up button as
		 * they are.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			personList = personService.queryContactTreeList("0", 0);
			// 返回顶级和清空搜索时显示的也是这份新数据
			personListAll = personList;
			adapter.setDataChanged(personList);
			downloadFile();
		}

	}

	/**
	 * 广播接收器销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy执行---------------");
		// 取消注册广播
		unregisterReceiver(m_refreshOriOrganizeReceiver);
		
	}

	/**
	 * 上级按钮的动作体现在点击上级，列表显示上一条数据
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		@Override
		public void onClick(View v) {
			List<PersonBean> tempList = null;
			switch (v.getId()) {
		
			case R.id.contact_title_leftBtn:
				// Mode 1 lookup from the department being shown; an empty result, or a first entry
				// whose parent is 0, means the top level is reached.
				tempList = personService.queryContactTreeList(nodeId, 1);
				// 判断是否已回到顶级
				if (tempList.isEmpty() || "0".equals(tempList.get(0).getParentId())) {
					titleLeftBtn.setVisibility(View.GONE);
					// 设置整体文件isChild,用于在返回主界面时将搜索框赋空
					Constants.isChild = false;
					// At the top, the cached top-level list is shown instead of tempList.
					personList = personListAll;
					adapter.setDataChanged(personListAll);
					return;
				}
				List<PersonBean> tempList2 = personService.queryContactTreeList(
						tempList.get(0).getParentId(), 1);
				"0".equals(tempList2.get(0).getParentId());
				adapter.setDataChanged(tempList);
				// nowPosition holds the row from the most recent drill-down click, so each step up
				// returns to that same row.
				contactOrganizeListView.setSelection(nowPosition);
				// 刷新整个界面
				personList = tempList;
				// nodeId moves to the parent of the first department entry, so the next press
				// climbs one more level.
				for (int i = 0; i < tempList.size(); i++) {
					PersonBean tempBean = tempList.get(i);
					if (!"".equals(tempBean.getGroupId())) {
						nodeId = tempBean.getParentId();
						break;
					}
				}
				break;
			// 更新
			case R.id.contact_title_rightBtn:
				updateData();
				break;

			default:
				break;
			}
		}
	};

	//下载文件
	public void downloadFile() {

		// Each person with an avatar is checked, and the avatar is fetched only when its file is
		// not yet cached.
		List<PersonBean> list = personService
				.queryAllPersonListByAvatar();
		Log.i(TAG, "头像数目" + list.size());
		for (int i = 0; i < list.size(); i++) {
			PersonBean bean = list.get(i);
			String avatarUrl = bean.getAvatar();	
			// The cache key is the URL text after its last slash, e.g. a/b/u12.png gives u12.png;
			// a URL with no slash is used whole, since lastIndexOf returns -1.
			boolean flag = FileCacheManager.getCacheAvatarExistsSdCard(avatarUrl
					.substring(avatarUrl.lastIndexOf("/") + 1,
							avatarUrl.length()));
			if (!flag) {// 本地没有头像文件时才从网络下载
				Log.i(TAG, "下载开始");
				AsyncDownloadFile1 download = new AsyncDownloadFile1(this);
				download.setFileUrl(avatarUrl);
				download.setFilePath(Constants.SAVE_IMAGE_PATH
						+ "HeadAvatar/"
						+ avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1,
								avatarUrl.length()));
				download.setListener(new ServiceSyncListener() {
					@Override
					public void onError(ActionResponse returnObject) {
						// A failed download is counted like a successful one, so the completion
						// toast also covers failures.
						onSuccess(returnObject);
					}

					@Override
					public void onSuccess(ActionResponse returnObject) {

						Log.i(TAG, "success"
								+ returnObject.getMessage());
						downLoadCount++;
						// The toast fires only when the shared counter equals the size of the list
						// currently on screen.
						if (downLoadCount == personList.size()) {
							// 提示下载完成
							Toast.makeText(ContactOrganizeActivity.this,
									"数据下载成功", Toast.LENGTH_SHORT).show();
						}
					}
				});
				download.execute("");
			}
		}
	}
		// 滚动条
		private AbsListView.OnScrollListener ScrollLis = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The first visible row is recorded only when scrolling stops, not on every scroll
				// frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					//获得滑动条状态位置
					lPosition = contactOrganizeListView.getFirstVisiblePosition();
					Log.d(TAG, lPosition +"位置");
				}
			}

			// 滚动
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		};
	
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume执行-----------");
		super.onResume();
	}

	//返回键不交给父类处理
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		//输入框
		@Override
		public void afterTextChanged(Editable s) {
		
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		
		}

		/**
		 * Digit-only text is searched with mode 0 and anything else with mode 1, e.g. 123 uses 0
		 * and 12a uses 1. Clearing the box first queries with mode 0, since isNumeric of empty
		 * text is true, and the top-level list then replaces that result.
		 */
		@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					/*查询部门数据*/
					if(isNumeric(s.toString()))
						personList = personService.queryDepartmentInfo(s.toString(),0);
					else
						personList = personService.queryDepartmentInfo(s.toString(),1);
					adapter.setDataChanged(personList);
					contactOrganizeListView.setSelection(0);
					// Whitespace-only text counts as cleared here, even though it was searched
					// above with mode 1.
					if (s.toString().trim().equals("")) {
						titleLeftBtn.setVisibility(View.GONE);
						//设置整体文件isChild,用于在返回主界面时将搜索框赋空
						Constants.isChild = false;
						personList = personListAll;
						adapter.setDataChanged(personListAll);
						

					} else {
						titleLeftBtn.setVisibility(View.VISIBLE);
						Constants.isChild = true;
						// While text is entered, the left button resets to the top level instead
						// of climbing; a new listener instance is made on every change.
						titleLeftBtn.setOnClickListener(new backOnclickListener());
					}
				}
		
		
		/**
		 * 判断字符串是否全部由数字组成
		 * @param str
		 * @return
		 */
		public static boolean isNumeric(String str){
			   // Scans from the last character, so 12a fails at once on a; an empty string skips
			   // the loop and returns true. Character.isDigit also accepts non-ASCII digits.
			   int i = str.length();
			   while (--i >= 0) {
			    if (!Character.isDigit(str.charAt(i))){
			     return false;
			    }
			   }
			   return true;
			} 

		/*
		 * 返回按钮监听器
		 */
		class backOnclickListener implements View.OnClickListener {
			/**
			 * Restores the top-level list and hides the button, but leaves the typed search text
			 * and nodeId as they are.
			 */
			public void onClick(View v) { 
				titleLeftBtn.setVisibility(View.GONE);
				//设置整体文件isChild,用于在返回主界面时将搜索框赋空
				Constants.isChild = false;
				personList = personListAll;
				adapter.setDataChanged(personListAll);
			}
		}
}
