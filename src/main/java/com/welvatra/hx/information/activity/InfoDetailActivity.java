/*
 * Shows one internal message: its sender or recipient, title, time and content, with the content
 * as the footer of an expandable list of attachments. The activity opens in one of two ways. With
 * a serialized bean and list in the intent, it builds the views at once. With a NOTIFICATION_URI
 * extra, doAsyncJsonAction fetches the message from the server and posts message 2, which builds
 * or refreshes the views through the handler. Flag and read toggles change informationBean, save
 * it through InformationService and post message 0 or 1 to update the icons. Previous and next
 * listeners move index through the static infoList. Tapped attachments are opened, downloaded or,
 * for "arm" files, played.
 */
package com.welvatra.hx.information.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.AsyncDownloadFile1;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.JsonUtil;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MAdaptorProgressDialog;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.information.adapter.InfoDetailExpandableListAdapter;
import com.welvatra.hx.information.pojo.InfoAttachmentBean;
import com.welvatra.hx.information.pojo.InformationBean;
import com.welvatra.hx.information.service.InfoAttachmentDb;
import com.welvatra.hx.information.service.InformationService;
import com.welvatra.xhzwt.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoDetailActivity extends BaseActivity {

	private static final String TAG = "InfoDetailActivity";
	private TextView infoDetailTv;
	private InfoDetailExpandableListAdapter adapter;
	/**
	 * Static, so every instance of the activity shares it. Each onCreate replaces it with the
	 * "infoList" extra, or with an empty list when there is none. index points into it.
	 */
	private static List<InformationBean> infoList = new ArrayList<InformationBean>();
	private InformationService infoService;
	private TextView infoTitleTv;
	private TextView infoDateTv;
	private List<InfoAttachmentBean> attachmentList;
	private Intent intent;
	private InformationService informationService;

	private InformationBean informationBean;
	/**
	 * Used by JsonUtil.fromJson to parse the server's data array into beans; only element 0 of the
	 * result is used.
	 */
	private TypeToken<List<InformationBean>> targetType = new TypeToken<List<InformationBean>>() {
	};
	private Handler handler;
	private Button operateBtn1;
	private Button operateBtn2;
	private Button operateBtn3;

	private ImageView isMarkIv;

	private TextView infoPersonTypeTv;
	private TextView infoPersonNameTv;

	private InfoAttachmentDb infoAttachmentDb;
	private ExpandableListView attachmentListView;

	private ProgressDialog pd;

	private MediaPlayer mediaPlayer;

	/**
	 * Static and shared by all instances. It is true from the start of playback until the
	 * completion callback or a user stop clears it, and it decides whether a tap starts or stops
	 * audio.
	 */
	static private boolean playState = false;
	
	/** 附件列表 */
	private TypeToken<List<InfoAttachmentBean>> attachmentTargetType = new TypeToken<List<InfoAttachmentBean>>() {
	};

	/**
	 * Read from the NOTIFICATION_URI extra; whether that extra is present decides between the
	 * server-load path and the local path in onCreate.
	 */
	private String strInfoId = "";

	private ImageView isReadIv;
	/**
	 * 0 shows the sender and enables previous/next; 1 shows the recipient, hides operateBtn3 and
	 * makes operateBtn2 forward directly. Defaults to 0.
	 */
	private int infoType;
	/**
	 * Position of informationBean in infoList. It stays 0 when no primary id matches.
	 */
	private int index = 0;
	
	

	/**
	 * Both paths add the inflated layout to mainView first, so findViewById in initView and
	 * refreshView can find its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		 intent = getIntent();
		 
		 // The empty-list fallback keeps the size() loops below and in the record listeners from
		 // reading a null list.
		 if (intent.getSerializableExtra("infoList") != null) {
				infoList = (List<InformationBean>) intent
						.getSerializableExtra("infoList");
			} else {
				infoList = new ArrayList<InformationBean>();
			}
		 infoType = intent.getIntExtra("infoType", 0);
		/** 初始化数据 */
		strInfoId = intent.getStringExtra("NOTIFICATION_URI");
		/** 设置主布局View */
		View infoDetailView = this.getLayoutInflater().inflate(
				R.layout.info_detail, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainView.addView(infoDetailView, layoutParams);
		
		// Local path: the bean arrives in "infoDetail" and the loop finds its position by primary
		// id, for example the third entry gives index 2.
		if (!intent.hasExtra("NOTIFICATION_URI")) {

			 informationBean = (InformationBean) intent.getSerializableExtra("infoDetail");
			for (int i = 0; i < infoList.size(); i++) {
				InformationBean bean = infoList.get(i);
				if (bean.getPrimaryId().equals(informationBean.getPrimaryId())) {
					index = i;
					break;
				}
			}
			initView();
		}else{
			// Notification path: no views are built yet; message 2 from the server callback
			// triggers initView.
			doAsyncJsonAction(strInfoId);
		}
		
		
		
			// onSuccess in doAsyncJsonAction uses this handler, which is assigned only after the
			// request is started above. Message 0 shows the flag icon for isMark "1" and hides it
			// for "0". Message 1 shows the read icon for isRead "3" and hides it for "2". Other
			// values leave the icons unchanged.
			handler = new Handler(new Handler.Callback() {	
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					String isMark = informationBean.getIsMark();
					if ("0".equals(isMark)) {
						isMarkIv.setVisibility(View.GONE);
					} else if ("1".equals(isMark)) {
						isMarkIv.setVisibility(View.VISIBLE);
					}
					break;
				case 1:

					String isRead = informationBean.getIsRead();
					if ("2".equals(isRead)) {
						isReadIv.setVisibility(View.GONE);
					} else if ("3".equals(isRead)) {
						isReadIv.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					// Opened from a notification: the views have not been set up yet
					if (infoDetailTv == null) {
						initView();
					} else {
						refreshView();
					}
					break;
				}
				return false;
			}
		});
		
		
	}

	/**
	 * Shared by the title back button and the three operate buttons.
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_leftBtnBack:
				finish();
				break;
			case R.id.bottom_leftBtn1:
				// Replaces the intent field, which onSuccess in doAsyncJsonAction later checks for
				// NOTIFICATION_URI. The new activity starts with no extras.
				intent = new Intent();
				intent.setClass(InfoDetailActivity.this, InfoDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.bottom_leftBtn2:
				intent = new Intent();
				intent.setClass(InfoDetailActivity.this, InfoDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.operateBtn1:
				// Id 1 makes onCreateDialog build the delete confirmation.
				showDialog(1);
				break;
			case R.id.operateBtn2:
				// 转发
				if (infoType == 1) {
					Intent forwardIntent = new Intent(InfoDetailActivity.this,
							InfoTransformActivity.class);
					forwardIntent.putExtra("infoType", 3);
					forwardIntent.putExtra("isForward", true);
					forwardIntent.putExtra("infoBean", informationBean);
					startActivity(forwardIntent);
				} else {
					showOperateDialogs(R.array.operate);
				}
				break;
			case R.id.operateBtn3:
				// Picks the item array from the flag and read state: isMark "0" with isRead "2"
				// gives markType1, and with "3" gives markType2. Any other isMark gives markType3
				// or markType4 in the same way. If isRead is neither "2" nor "3", -1 is passed on.
				int markType=-1;
				String isMark=informationBean.getIsMark();
				String isRead=informationBean.getIsRead();
				if ("0".equals(isMark)) {
					if ("2".equals(isRead)) {
						markType=R.array.markType1;
					} else if ("3".equals(isRead)) {
						markType=R.array.markType2;
					}
				} else {
					if ("2".equals(isRead)) {
						markType=R.array.markType3;
					} else if ("3".equals(isRead)) {
						markType=R.array.markType4;
					}
				}
				showDialogs(markType);
				break;
			}
			;
		}
	};
	
	/** 初始化View */
	private void initView() {
		// Builds the screen from informationBean, so informationBean and infoType must be set
		// first. It creates the content TextView and adds it as the list footer; refreshView
		// reuses that view, so initView must run before refreshView.
		infoService = new InformationService(InfoDetailActivity.this);
		infoPersonTypeTv = (TextView) findViewById(R.id.personTypeTv);
		infoPersonNameTv = (TextView) findViewById(R.id.personNameTv);
		operateBtn3 = (Button) findViewById(R.id.operateBtn3);
		operateBtn3.setOnClickListener(buttonClickListener);
		operateBtn2 = (Button) findViewById(R.id.operateBtn2);
		operateBtn2.setOnClickListener(buttonClickListener);
		operateBtn1 = (Button) findViewById(R.id.operateBtn1);
		operateBtn1.setOnClickListener(buttonClickListener);
		
		// An infoType other than 0 or 1 leaves both person labels at their layout defaults.
		if(infoType==0){
		infoPersonTypeTv.setText("发件人：");
		infoPersonNameTv.setText(informationBean.getUserName());
		}else if(infoType==1){
			infoPersonTypeTv.setText("收件人：");
			infoPersonNameTv.setText(informationBean.getReceivedUser());
		}
		
		informationService = new InformationService(InfoDetailActivity.this);
		if (infoType == 1) {
			operateBtn3.setVisibility(View.GONE);
		}
		
		infoTitleTv = (TextView) findViewById(R.id.infoTitleTv);
		infoTitleTv.setText(informationBean.getTitle());
		
		infoDateTv = (TextView) findViewById(R.id.infoDateTv);
		infoDateTv.setText(informationBean.getReceivedTime());
		
		infoDetailTv = new TextView(this);
		// Puts a blank line before each "来自" marker, for example "hello来自X" becomes
		// "hello\n\n来自X", so the trailing source starts its own paragraph.
		String detailText = informationBean.getContent().replace("来自", "\n\n来自");
		infoDetailTv.setText(detailText);
		infoDetailTv.setTextColor(Color.argb(255, 75, 75, 75));
		infoDetailTv.setTextSize(17);
		setTitleText("信息详情");
		setTitleLeftButtonBack("",R.drawable.back_selector, buttonClickListener);
		
		isReadIv = (ImageView) findViewById(R.id.isReadIv);		
		
		isMarkIv = (ImageView) findViewById(R.id.isMarkIv);
		// This only makes the flag icon visible; handler message 0 hides it again. The read icon
		// is found here but only handler message 1 changes it.
		if ("1".equals(informationBean.getIsMark())) {
			isMarkIv.setVisibility(View.VISIBLE);
		}

		infoAttachmentDb = new InfoAttachmentDb(InfoDetailActivity.this);
		// The bean's attachment id string selects the stored attachment records that feed the
		// adapter.
		attachmentList = infoAttachmentDb.selectRecordById(informationBean
				.getAttachmentIds());
		attachmentListView = (ExpandableListView) findViewById(R.id.attachmentListView);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		attachmentListView.addFooterView(infoDetailTv);
		adapter = new InfoDetailExpandableListAdapter(InfoDetailActivity.this,
				attachmentList);
		attachmentListView.setAdapter(adapter);
		// Group 0 holds the attachments; expanding it shows them without a tap.
		attachmentListView.expandGroup(0);

		if (infoType == 0) {
			// Previous/next controls are wired only for infoType 0.
			setMoveRecord(new PreviousRecord(), new NextRecord());
		}
		attachmentListView.setOnChildClickListener(onChildClickListener);
	}

	/**
	 * Re-binds the views for the current informationBean after navigation or a server load. It
	 * reuses the infoDetailTv created by initView, does not add the footer again, and builds a new
	 * adapter from freshly loaded attachment records. It never hides the flag icon, so the record
	 * listeners hide both icons before calling it.
	 */
	private void refreshView(){
		infoPersonTypeTv = (TextView) findViewById(R.id.personTypeTv);
		infoPersonNameTv = (TextView) findViewById(R.id.personNameTv);
		
		if(infoType==0){
		infoPersonTypeTv.setText("发件人：");
		infoPersonNameTv.setText(informationBean.getUserName());
		}else if(infoType==1){
			infoPersonTypeTv.setText("收件人：");
			infoPersonNameTv.setText(informationBean.getReceivedUser());
		}
		
		operateBtn3 = (Button) findViewById(R.id.operateBtn3);
		operateBtn3.setOnClickListener(buttonClickListener);
		
		if (infoType == 1) {
			operateBtn3.setVisibility(View.GONE);
		}
		
		infoTitleTv = (TextView) findViewById(R.id.infoTitleTv);
		infoTitleTv.setText(informationBean.getTitle());
		
		infoDateTv = (TextView) findViewById(R.id.infoDateTv);
		infoDateTv.setText(informationBean.getReceivedTime());
		
		String detailText = informationBean.getContent().replace("来自", "\n\n来自");
		infoDetailTv.setText(detailText);
		 
		infoDetailTv.setTextColor(Color.argb(255, 75, 75, 75));
		infoDetailTv.setTextSize(17);
		
		setTitleText("信息详情");
		setTitleLeftButtonBack("",R.drawable.back_selector, buttonClickListener);
		
		isReadIv = (ImageView) findViewById(R.id.isReadIv);
		
		isMarkIv = (ImageView) findViewById(R.id.isMarkIv);
		
		if ("1".equals(informationBean.getIsMark())) {
			isMarkIv.setVisibility(View.VISIBLE);
		}

		List<InfoAttachmentBean> attachmentBeans=new ArrayList<InfoAttachmentBean>();
		infoAttachmentDb = new InfoAttachmentDb(InfoDetailActivity.this);
		attachmentBeans = infoAttachmentDb.selectRecordById(informationBean
				.getAttachmentIds());
		setTitleLeftButtonBack("", R.drawable.back_selector, buttonClickListener);
		attachmentListView = (ExpandableListView) findViewById(R.id.attachmentListView);
		attachmentListView.setVisibility(View.VISIBLE);

		adapter = new InfoDetailExpandableListAdapter(this, attachmentBeans);
		attachmentListView.setAdapter(adapter);
		attachmentListView.expandGroup(0);
	}
	
	/**
	 * 弹出标旗对话框
	 * 
	 * @param resourcesItemId
	 */
	public void showDialogs(int resourcesItemId) {
		// Item 0 toggles isMark between "0" and "1", and item 1 toggles isRead between "2" and
		// "3". Either choice is saved with updateInfoMark and followed by a handler message that
		// updates the matching icon. An isMark or isRead value outside those pairs is saved
		// unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(resourcesItemId, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String isMark = informationBean.getIsMark();
				if (which == 0) {
					if ("0".equals(isMark)) {
						informationBean.setIsMark("1");
					} else if ("1".equals(isMark)) {
						informationBean.setIsMark("0");
					}
					infoService.updateInfoMark(informationBean);
					handler.sendEmptyMessage(0);
				} else if (1 == which) {
					/** 标为已读/未读 */
					String isRead = informationBean.getIsRead();
					if ("2".equals(isRead)) {
						informationBean.setIsRead("3");
					} else if ("3".equals(isRead)) {
						informationBean.setIsRead("2");
					}
					infoService.updateInfoMark(informationBean);
					handler.sendEmptyMessage(1);
				}
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * 右键操作弹出框
	 * 
	 * @param resourcesItemId
	 */
	public void showOperateDialogs(int resourcesItemId) {
		// Item 0 opens the reply screen and item 1 the forward screen. Both pass infoType 3 and
		// the current bean.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(resourcesItemId, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (which == 0) {
					/** 回复 */
					Intent intent = new Intent();
					intent.setClass(InfoDetailActivity.this,
							InfoReplyActivity.class);
					intent.putExtra("infoType", 3);
					intent.putExtra("infoBean", informationBean);
					startActivity(intent);
				} else if (1 == which) {
					/** 转发 */
					Intent intent = new Intent();
					intent.setClass(InfoDetailActivity.this,
							InfoTransformActivity.class);
					intent.putExtra("isForward", true);
					intent.putExtra("infoType", 3);
					intent.putExtra("infoBean", informationBean);
					startActivity(intent);
				}
			}

		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * Managed dialogs are built once per id and then reused by showDialog. So the delete dialog
	 * keeps the listener created here, and the flag dialog keeps the item array picked on its
	 * first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle("确定删除该信息")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Deletes by primary id through informationService, which only
									// initView creates, then closes the screen.
									List<String> deleteList = new ArrayList<String>();
									deleteList.add(informationBean.getPrimaryId());
									informationService.deleteInfoById(deleteList);
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		case R.id.markTv:

			// Uses the same state-to-array choice as operateBtn3. Item 2 only prints to standard
			// output.
			int markType=-1;
			String isMark=informationBean.getIsMark();
			String isRead=informationBean.getIsRead();
			
			if ("0".equals(isMark)) {
				if ("2".equals(isRead)) {
					markType=R.array.markType1;
				} else if ("3".equals(isRead)) {
					markType=R.array.markType2;
				}
			} else {
				if ("2".equals(isRead)) {
					markType=R.array.markType3;
				} else if ("3".equals(isRead)) {
					markType=R.array.markType4;
				}
			}
			
			dialog = new AlertDialog.Builder(this)
					.setTitle("标旗")
					.setItems(
							markType,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									String isMark = informationBean.getIsMark();
									if (which == 0) {
										if ("0".equals(isMark)) {
											informationBean.setIsMark("1");
										} else if ("1".equals(isMark)) {
											informationBean.setIsMark("0");
										}
										infoService.updateInfoMark(informationBean);
										handler.sendEmptyMessage(0);
									} else if (1 == which) {

										/** 标为已读/未读 */
										String isRead = informationBean
												.getIsRead();
										if ("2".equals(isRead)) {
											informationBean.setIsRead("3");
										} else if ("3".equals(isRead)) {
											informationBean.setIsRead("2");
										}
										infoService.updateInfoMark(informationBean);
										handler.sendEmptyMessage(1);
									} else if (2 == which) {
										System.out.println("ceshi");
									}
								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Shows a progress dialog and posts action 1 to getMsgContent through ServerAdaptor. The
	 * response data is a JSON array whose first element holds the message and an optional
	 * "attachments" string. Exceptions thrown while starting the request are only printed.
	 */
	private void doAsyncJsonAction(String infoId ) {
		MAdaptorProgressDialog.show(this, "", "", false, null);
		try {
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			// The server takes the message id under the key "isReadId", and answers isRead for userId.
			requestMap.put("isReadId", infoId);
			requestMap.put("userId", Constants.userId);
			String method = Constants.UrlHead + "client.action.InnerMsgAction$getMsgContent";
			ServerAdaptor serverAdaptor = ServerAdaptor
					.getInstance(InfoDetailActivity.this);
			serverAdaptor.doAction(1, method, requestMap,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							MAdaptorProgressDialog.dismiss();
							// The same data is read twice: as a string parsed by Gson into a bean,
							// and as a JSONArray to pull the raw attachments field.
							String jsonData = returnObject.getData().toString();
							InformationBean tempBean = JsonUtil
							.fromJson(jsonData, targetType).get(0);
							JSONArray resData = (JSONArray) returnObject.getData();
							String attachments = null;
							try {
								if (((JSONObject) resData.get(0)).has("attachments")) {
									attachments = ((JSONObject) resData.get(0)).getString("attachments");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// attachments stays null when the first element has no such key.
							// Both branches keep the attachments locally; initView has not run
							// yet on the notification path, so the store is created here.
							List<InfoAttachmentBean> tempList = JsonUtil.fromJson(attachments, attachmentTargetType);
							if (infoAttachmentDb == null) {
								infoAttachmentDb = new InfoAttachmentDb(InfoDetailActivity.this);
							}
							String attachmentIds = infoAttachmentDb.saveInfoAttachment(tempList);
													
							// Notification path: the fetched bean replaces informationBean and is
							// reset to unflagged and read. Otherwise only the content and
							// attachment ids are merged into the current bean, it is marked read
							// ("2") and saved with updateInfoById.
							if(intent.hasExtra("NOTIFICATION_URI")){
								informationBean = tempBean;
								informationBean.setIsMark("0");
								informationBean.setIsRead("2");
								informationBean.setAttachmentIds(attachmentIds);
							}else{
								informationBean.setContent(tempBean.getContent());
								informationBean.setAttachmentIds(attachmentIds);
								informationBean.setIsRead("2");
								
								if(infoService==null){
									infoService=new InformationService(InfoDetailActivity.this);
								}
								infoService.updateInfoById(informationBean);
							}
							
							// The view work is left to the handler; message 2 runs initView or
							// refreshView depending on whether the views exist.
							Message msg=handler.obtainMessage();
							msg.what=2;
							handler.sendMessage(msg);
						}

						// On error only the log and the progress dialog change. informationBean
						// keeps its old content and no message is posted.
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							MAdaptorProgressDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums the measured height of every row and adds one divider between each pair. For example, 3
	 * rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124. measure(0, 0) passes unspecified
	 * specs, so each row reports its natural size. With zero rows, the divider term is -1 times
	 * the divider height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/** 监听expandableListView中的attachment列表的子列表点击事件 */
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// The item is looked up by childPosition alone, treating every child as part of the
			// single attachment group.
			InfoAttachmentBean fileBean = adapter.getData()
					.get(childPosition);
			if (!isInsideSaveFolder(fileBean.getFileName())) {
				MAMessage.ShowMessage(InfoDetailActivity.this,
						R.string.download_file_faile, "不支持的文件名");
				return false;
			}
			// A file already in the save folder is opened or played directly; otherwise it is
			// downloaded, and the download callback opens it.
			File fileFolder = new File(Constants.SAVE_IMAGE_PATH);
			File file = new File(fileFolder, fileBean.getFileName());
			if (!file.exists()) {
				downloadFile(fileBean);
			} else {
				try {
					String intentType = fileBean.getFileExt();
					// For "arm" attachments a tap toggles playback. If playState is false, a new
					// player starts on the local file. If it is true, a still-playing player is
					// stopped and released; otherwise only the flag is cleared.
					if ("arm".equals(intentType)) {
						if (!playState) {
							/** 开始播放 */
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(Constants.SAVE_IMAGE_PATH
									+ fileBean.getFileName());
							mediaPlayer.prepare();
							mediaPlayer.start();
							playState = true;
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(
												MediaPlayer mp) {
											if (playState) {
												playState = false;
											}
											mp.release();
										}
									});
						} else {
							if (mediaPlayer.isPlaying()) {
								/** 停止播放 */
								mediaPlayer.stop();
								mediaPlayer.release();
								playState = false;
							} else {
								playState = false;
							}
						}
					} else {
						// Other types open in an external viewer using the MIME type from the
						// bean. Any failure, including no matching app, lands in the catch block.
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								fileBean.getIntentType());
						startActivity(intent);
					}
				} catch (Exception e) {
					Log.e(TAG, "查看信息详情异常：" + e.getMessage());
					MAMessage.ShowMessage(InfoDetailActivity.this, "提示信息",
							"文件打开失败，缺少工具软件，请先安装指定办公软件");
				}
			}
			// Returning false leaves the click unconsumed.
			return false;
		}
	};

	/** 数据下载 */
	public void downloadFile(InfoAttachmentBean fileBean) {
		// Needs external storage (getSDcard) and a file name that resolves inside the save folder.
		// The progress dialog can be cancelled, and the file is written to the same concatenated
		// path that playback reads.
		if (getSDcard() == null) {
			MAMessage.ShowMessage(this, R.string.prompt_message, R.string.please_check_sd);
			return;
		}
		if (!isInsideSaveFolder(fileBean.getFileName())) {
			MAMessage.ShowMessage(InfoDetailActivity.this,
					R.string.download_file_faile, "不支持的文件名");
			return;
		}
		pd = ProgressDialog.show(InfoDetailActivity.this, "", "数据获取中", true,true);
		String strLocalPath = Constants.SAVE_IMAGE_PATH+ fileBean.getFileName();

		AsyncDownloadFile1 download = new AsyncDownloadFile1(InfoDetailActivity.this);
		download.setFileUrl(fileBean.getFileUrl());
		download.setFilePath(strLocalPath);
		download.setListener(new ServiceSyncListener() {
			@Override
			public void onError(ActionResponse returnObject) {
				Log.i(TAG, "error" + returnObject.getMessage());
				MAMessage.ShowMessage(InfoDetailActivity.this,
						R.string.download_file_faile,
						returnObject.getMessage());
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}

			@Override
			public void onSuccess(ActionResponse returnObject) {
				Log.i(TAG, "success" + returnObject.getMessage());
				// A null result only shows a message, and only when this activity is the task
				// root. Execution then continues with a null file.
				if (returnObject.getData() == null) {

					if (isTaskRoot()){
					MAMessage.ShowMessage(InfoDetailActivity.this,
							R.string.download_file_faile,
							returnObject.getMessage());
					}
				}
				File file = (File) returnObject.getData();
				try {
					String intentType = fileBean.getFileExt();
					// An empty or missing extension shows a message, closes the progress dialog
					// and stops, so nothing is opened.
					if (null == intentType || "".equals(intentType)) {
						if (isTaskRoot()) {
							MAMessage.ShowMessage(InfoDetailActivity.this,
									R.string.download_file_faile, "不支持的格式");
						}
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						return;
					}
					// Same start/stop toggle as a tap on an attachment already on disk.
					if ("arm".equals(intentType)) { // 播放附件是录音
						if (!playState) {
							/** 开始播放 */
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(Constants.SAVE_IMAGE_PATH
									+ fileBean.getFileName());
							mediaPlayer.prepare();
							mediaPlayer.start();
							playState = true;
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(
												MediaPlayer mp) {
											if (playState) {
												playState = false;
											}
											mp.release();
										}
									});
						} else {
							if (mediaPlayer.isPlaying()) {
								/** 停止播放 */
								mediaPlayer.stop();
								mediaPlayer.release();
								playState = false;
							} else {
								playState = false;
							}
						}

					} else {	// 非录音
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								fileBean.getIntentType());
						startActivity(intent);
					}
				} catch (Exception ex) {
					MAMessage.ShowMessage(InfoDetailActivity.this, "提示信息",
							"文件打开失败，缺少工具软件，请先安装指定办公软件");
				}
				// Closed on every success path that reaches the end, including after an opening
				// failure.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
		// Starts the download; its outcome reaches the listener set above.
		download.execute("");
	}

	/** 判断附件文件名解析后是否位于附件保存目录之内 */
	private static boolean isInsideSaveFolder(String fileName) {
		// Canonicalizing resolves ".." and symbolic links. The folder path plus a separator must
		// then be a prefix of the result. With a folder of /sdcard/save, "a.doc" gives
		// /sdcard/save/a.doc and passes. "../x" gives /sdcard/x and fails. A sibling such as
		// /sdcard/save2 also fails because of the separator, and so does "." because it resolves
		// to the folder itself. Null, empty names and IOException return false. The name is
		// concatenated exactly as downloadFile and playback do, so the check matches the path
		// those use.
		if (fileName == null || fileName.length() == 0) {
			return false;
		}
		try {
			String base = new File(Constants.SAVE_IMAGE_PATH).getCanonicalPath();
			String target = new File(Constants.SAVE_IMAGE_PATH + fileName).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	/**
	 * Steps forward: at the last position, for example index 2 in a list of 3, it clamps, greys
	 * the button and shows a toast. Otherwise it hides both icons and reloads the bean from the
	 * local store by getId. It requests the server copy when the bean is unread ("3") or has empty
	 * content, and refreshes at once; message 2 refreshes again after the server reply. It also
	 * resets the previous button's background.
	 */
	class NextRecord extends MOAOnClickListener{

		@Override
		public void onClick(View v) {
			super.onClick(v);
			getPreviousImgBtn().setBackgroundResource(R.drawable.previous_record_btn_selector);
			index++;
			int maxIndex = infoList.size() - 1;
			if (index > maxIndex) {
				index = maxIndex;
				v.setBackgroundResource(R.drawable.next_record_bg_gray);
				Toast.makeText(InfoDetailActivity.this, "没有下一条了", Toast.LENGTH_LONG).show();
			} else {
				isReadIv.setVisibility(View.GONE);
				isMarkIv.setVisibility(View.GONE);
				InformationBean info = infoList.get(index);
				informationBean = infoService.queryInfoById(info.getId());
				if(informationBean.getIsRead().equals("3")||"".equals(informationBean.getContent())){
					doAsyncJsonAction(informationBean.getId());
				}
				refreshView();
			}	
		}
		
	}
	
	/**
	 * The mirror of NextRecord: it clamps at 0 with a grey button and a toast, and otherwise
	 * loads, fetches and refreshes in the same order. It also resets the next button's background.
	 */
	class PreviousRecord extends MOAOnClickListener{

		@Override
		public void onClick(View v) {
			super.onClick(v);
			getNextImgBtn().setBackgroundResource(R.drawable.next_record_btn_selector);
			index--;
			int minIndex = 0;
			if (index < minIndex) {
				index = minIndex;
				v.setBackgroundResource(R.drawable.previous_record_bg_gray);
				Toast.makeText(InfoDetailActivity.this, "没有上一条了", Toast.LENGTH_LONG).show();
			} else {
				isReadIv.setVisibility(View.GONE);
				isMarkIv.setVisibility(View.GONE);
				InformationBean info = infoList.get(index);
				informationBean = infoService.queryInfoById(info.getId());
				if(informationBean.getIsRead().equals("3")||"".equals(informationBean.getContent())){
					doAsyncJsonAction(informationBean.getId());
				}
				refreshView();
			}	
		}
		
	}
}
