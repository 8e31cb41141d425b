/*
 * Shows the contact organization tree as a list you can drill into, built from the local store
 * behind ContactPersonService and starting at group "1". Tapping a group replaces the list with
 * that group's members and records it in nodeId. Tapping a person opens ContactDetailActivity. The
 * title "返回" button, the contacts title left button and the back key all climb one level with
 * queryContactTreeList(nodeId, 1), or finish at the top. A server fetch posts its JSON to a
 * main-thread Handler, which stores the people, reloads the root and downloads missing avatars; a
 * "RefreshOrganize" broadcast triggers the same reload without the fetch.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class OrganizationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ContactOrganizeActivity";
	private ListView contactOrganizeListView;
	private ContactOrganizeAdapter adapter;
	private Button titleLeftBtn;
	private RelativeLayout.LayoutParams layoutParams;
	private RefreshOrganizeReceiver m_refreshOriOrganizeReceiver;
	private ContactPersonService personService;
	/**
	 * Always the list the adapter is showing, because onItemClick indexes it by row position;
	 * every setDataChanged call below is paired with an assignment here.
	 */
	private List<PersonBean> personList;
	//设置保存组织机构的SharedPreferences变量
	private SharedPreferences m_organizePreferences;
	
	/**
	 * Reused by every updateData call, which overwrites the same three keys each time.
	 */
	private HashMap<String, Object> requestMap;
	private TypeToken<List<PersonBean>> targetType;
	private String requestMethod=Constants.UrlHead+"client.action.ContactsAction$getOrganization";
	
	/**
	 * "-1" means no group has been entered yet; onResume only reloads when the value differs from
	 * it.
	 */
	private String nodeId="-1";

	private Handler handler;
	private Message msg;
	
	/**
	 * Never reset, so it accumulates across every downloadFile run.
	 */
	private int downLoadCount =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initView();
		// Created in onCreate, so it is bound to the main thread's looper and handleMessage can
		// touch views. A message with what 1 carries the response text, and what 0 only closes the
		// dialog.
		handler = new Handler(new Handler.Callback() {		
			@Override
			public boolean handleMessage(Message msg) {
				//关闭进度提示框
				MAdaptorProgressDialog.dismiss();
				switch (msg.what) {
				case 1:
					String returnString = (String) msg.obj;
					// An empty JSON object means no contacts, so nothing is written to the store
					// but the root is still reloaded.
					if ("{}".equals(returnString)) {
						Toast.makeText(OrganizationActivity.this, "暂无联系人",
								Toast.LENGTH_SHORT).show();
					} else {
						personList = JsonUtil.fromJson(returnString,targetType);
						personService.personDataOperate(personList);
					}
					// Reloading from the store after the write resets the view to the root,
					// whatever group was open.
					personList = personService.queryContactTreeList("1",0);
					adapter.setDataChanged(personList);
					downloadFile();
					break;

				default:
					break;
				}
				return false;
			}
		});
		// Opened after initView, which is safe only because the preferences are first used from
		// click handlers that run later.
		m_organizePreferences=getSharedPreferences("Organize", Context.MODE_PRIVATE);
	}
	
	/**
	 * 初始化界面。。
	 */
	private void initView() {
		setTitleText("组织机构");
		setTitleLeftButton("返回", R.drawable.title_leftbutton_selector
				, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same climb logic as buttonClickListener and onKeyDown: an empty result, or a
					// first entry whose parent id is "0", counts as the top and closes the screen.
					List<PersonBean> tempList = personService.queryContactTreeList(nodeId, 1);
					if (tempList.isEmpty() || "0".equals(tempList.get(0).getParentId())) {
						OrganizationActivity.this.finish();
					} 
					else{
						// When the level above also has "0" as its first parent id, the next press
						// will finish, so the "Child" flag is cleared here.
						if ("0".equals(personService.queryContactTreeList(tempList.get(0).getParentId(), 1).get(0).getParentId())) {
							titleLeftBtn.setVisibility(View.VISIBLE);
							SharedPreferences.Editor editor = m_organizePreferences.edit();
							editor.putBoolean("Child", false);
							editor.commit();
						}
							
						adapter.setDataChanged(tempList);
						personList = tempList;	
						// nodeId becomes the parent id of the first entry with a non-empty group
						// id, so the next press climbs from that level.
						for (int i = 0; i < tempList.size(); i++) {
							PersonBean tempBean = tempList.get(i);
							if (!"".equals(tempBean.getGroupId())) {
								nodeId = tempBean.getParentId();
								break;
							}
						}
					}
				}			
			});
		
		// The contacts tab's title view is taken from the top of the shared stack; titleLeftBtn
		// below is this screen's own button.
		contactTopView = Constants.contactOrgazineTitleStack.peek();
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View contactView = getLayoutInflater().inflate(R.layout.contact_organize_list, null);
		mainView.addView(contactView, layoutParams);
		requestMap = new HashMap<String, Object>();

		targetType=new TypeToken<List<PersonBean>>(){};
		contactOrganizeListView = (ListView) contactView.findViewById(R.id.contact_organize_list);
		personService = new ContactPersonService(OrganizationActivity.this);
		// The root level is group "1" with flag 0, the same query used after a fetch and on
		// broadcast.
		personList = personService.queryContactTreeList("1", 0);
		adapter = new ContactOrganizeAdapter(personList, OrganizationActivity.this);
		contactOrganizeListView.setAdapter(adapter);
		contactOrganizeListView.setOnItemClickListener(this);
		// 本页自己的"返回"按钮，通讯录页标题栏的按钮不归本页使用
		titleLeftBtn=(Button) findViewById(R.id.title_leftBtn);
		
		// 注册广播
		m_refreshOriOrganizeReceiver = new RefreshOrganizeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RefreshOrganize");
		// Paired with unregisterReceiver in onDestroy; the receiver lives exactly as long as the
		// activity.
		registerReceiver(m_refreshOriOrganizeReceiver, intentFilter);
	}
	
	/**
	 * 发起一个异步请求。
	 * @param action
	 * @param parameters
	 */	
	private void doOrganizeAsyncRequest(String action, HashMap<String, Object> parameters) {
		// The dialog is closed by the handler on success (what 1) or error (what 0), or by the
		// catch block if doAction throws.
		MAdaptorProgressDialog.show(this, "", "数据加载中", false, null);
		try {
			ServerAdaptor.getInstance(this).doAction(1, action, parameters,
							new ServiceSyncListener() {
								@Override
								public void onSuccess(ActionResponse returnObject) {
									msg = handler.obtainMessage();
									msg.what = 1;
									// Posting to the handler rather than updating views here keeps
									// all list and adapter changes on the main thread.
									msg.obj = returnObject.getData().toString();
									handler.sendMessage(msg);
									super.onSuccess(returnObject);
								}
								@Override
								public void onError(ActionResponse returnObject) {
									// 只关闭进度提示框
									handler.sendEmptyMessage(0);
									super.onError(returnObject);
								}
							});
		} catch (MAdaptorException e) {
			e.printStackTrace();
			MAdaptorProgressDialog.dismiss();
			Toast.makeText(this, "获取联系人失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void updateData(){
		// Sending an empty department time while passing the stored user time; updateData runs
		// only from the contacts title right button.
		requestMap.put("deptLastReceivedTime","");
		requestMap.put("userLastReceivedTime", Constants.userLastTime);
		requestMap.put("userId", Constants.userId);
		doOrganizeAsyncRequest(requestMethod, requestMap);	
	}

	/**
	 * The left-button branch repeats the title "返回" logic; the right button starts a server fetch
	 * through updateData.
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.contact_title_leftBtn:
				List<PersonBean> tempList = personService.queryContactTreeList(nodeId, 1);
				if (tempList.isEmpty() || "0".equals(tempList.get(0).getParentId())) {
					OrganizationActivity.this.finish();
				} 
				else{
					if ("0".equals(personService.queryContactTreeList(tempList.get(0).getParentId(), 1).get(0).getParentId())) {
						titleLeftBtn.setVisibility(View.VISIBLE);
						SharedPreferences.Editor editor = m_organizePreferences.edit();
						editor.putBoolean("Child", false);
						editor.commit();
					}
						
					adapter.setDataChanged(tempList);
					personList = tempList;	
					for (int i = 0; i < tempList.size(); i++) {
						PersonBean tempBean = tempList.get(i);
						if (!"".equals(tempBean.getGroupId())) {
							nodeId = tempBean.getParentId();
							break;
						}
					}
				}
				break;

			case R.id.contact_title_rightBtn:
				updateData();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Valid only while personList matches the adapter rows.
		PersonBean bean = personList.get(position);
			
			// A null or empty group id marks a person, not a department.
			if (bean.getGroupId()==null||"".equals(bean.getGroupId())) {
				Intent intent=new Intent();
				intent.setClass(OrganizationActivity.this, ContactDetailActivity.class);
				intent.putExtra("personDetailInfo", bean);
				startActivity(intent);
				
			} else {
				List<PersonBean> tempList = personService.queryContactTreeList(bean.getGroupId(),0);
				if (tempList == null || tempList.isEmpty()) {
					// An empty group is not entered: nodeId and the list stay as they were and
					// only the flag and a toast change.
					SharedPreferences.Editor editor = m_organizePreferences.edit();
					editor.putBoolean("Child", false);
					editor.commit();
					Toast.makeText(OrganizationActivity.this, "无权限或该部门下暂无联系人", Toast.LENGTH_SHORT).show();					
				} else {		
					SharedPreferences.Editor editor = m_organizePreferences.edit();
					editor.putBoolean("Child", true);
					editor.commit();
					// 进入有下级的部门时才记下当前节点
					nodeId = bean.getGroupId();
					
					adapter.setDataChanged(tempList);
					personList = tempList;
					titleLeftBtn.setVisibility(View.VISIBLE);
					titleLeftBtn.setText("返回");
				}
			}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "执行了onDestroy方法---------------");
		// Must pair with the registration in initView.
		unregisterReceiver(m_refreshOriOrganizeReceiver);
	}
	
	public void downloadFile() { 
		
		// Each returned bean's avatar string is used as a download URL.
		List<PersonBean> list=personService.queryAllPersonListByAvatar();
		Log.i(TAG, "头像数目"+list.size());
		for (int i = 0; i < list.size(); i++) {
			PersonBean bean=list.get(i);
			String avatarUrl=bean.getAvatar();
			
			// The cache file name is the text after the last "/", so an avatar "img/u12.png" is
			// checked and saved as "u12.png" under HeadAvatar/.
			boolean state=FileCacheManager.getCacheAvatarExistsSdCard(avatarUrl.substring(avatarUrl.lastIndexOf("/")+1, avatarUrl.length()));
			 if (state==false) {
				 Log.i(TAG, "下载开始");
				 //下载线程
					AsyncDownloadFile1 download = new AsyncDownloadFile1(OrganizationActivity.this);
    				download.setFileUrl(avatarUrl);			

    				download.setFilePath(Constants.SAVE_IMAGE_PATH + "HeadAvatar/" + 
    						avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1, avatarUrl.length()));
    				
    			 	download.setListener(new ServiceSyncListener() {
   						@Override
   						public void onError(ActionResponse returnObject) {
   							//下载头像失败时按成功计数
   							onSuccess(returnObject);
   						}
   						
   						@Override
   						public void onSuccess(ActionResponse returnObject) {
   							Log.i(TAG, "success"+returnObject.getMessage());
   							// Failures also land here through onError, so the count includes both
   							// outcomes.
   							downLoadCount +=1;
   							// The toast fires only when the running total equals the size of the
   							// list currently shown, not the number of downloads started.
   							if(downLoadCount==personList.size()){
   								Toast.makeText(OrganizationActivity.this, "数据下载成功", Toast.LENGTH_SHORT).show();
   							}
   						
   						}
   					});
    				download.execute("");
			 }
			 }
	}
		


	
	@Override
	protected void onResume() {
		Log.d(TAG, "执行了onResume方法----------------");
		// Reloads the current group's members when coming back from another screen, before calling
		// super.
		if (!nodeId.equals("-1")) {
			List<PersonBean> tempList = personService.queryContactTreeList(nodeId, 0);
			adapter.setDataChanged(tempList);
			personList = tempList;	
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same climb as the title button, except the "Child" flag is not written.
			List<PersonBean> tempList = personService.queryContactTreeList(nodeId, 1);
			if (!tempList.isEmpty() && !"0".equals(tempList.get(0).getParentId())) {
				if ("0".equals(personService.queryContactTreeList(tempList.get(0).getParentId(), 1).get(0).getParentId())) {
					titleLeftBtn.setVisibility(View.VISIBLE);
				}
				
				adapter.setDataChanged(tempList);
				personList = tempList;
				for (int i = 0; i < tempList.size(); i++) {
					PersonBean tempBean = tempList.get(i);
					if (!"".equals(tempBean.getGroupId())) {
						nodeId = tempBean.getParentId();
						break;
					}
				}
			} 
			else{
				this.finish();
			}
			
			// The back key is consumed in both branches, so the system never handles it directly.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	

	private class RefreshOrganizeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Like a finished fetch, a broadcast resets the list to the root and re-runs avatar
			// downloads.
			personList = personService.queryContactTreeList("1", 0);
			adapter.setDataChanged(personList);
			downloadFile();
		}
	}

}
