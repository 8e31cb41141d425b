/*
 * Lists the user's work diary entries from the local diary store and keeps them in step with the
 * server. Entries of type "0" open in the write screen and type "1" in the read-only detail
 * screen, and a long press deletes one locally. A pull to refresh, or an empty local list at
 * start, sends a journal-list request whose response is posted to the handler, which parses it,
 * stores attachments and diaries, then requeries the store and binds a new adapter. The handler
 * also turns a what-0 message carrying review JSON into a launch of the review detail screen.
 * Several static Constants fields are written to saved state and restored from it.
 */
package com.welvatra.hx.diary.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.attachment.service.AttachmentBeanService;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.RefreshListView;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.adapter.DiaryListAdapter;
import com.welvatra.hx.diary.pojo.ReviewBean;
import com.welvatra.hx.diary.pojo.ReviewBeanJsonUtil;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.pojo.WorkDiaryBeanJsonUtil;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.hx.diary.views.ContactBottomGroupView;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkDiaryListActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener, RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {

	private RefreshListView workdiaryListView;

	private DiaryService diaryService;

	private DiaryListAdapter diaryListAdapter;

	private List<WorkDiaryBean> diaryList = new ArrayList<WorkDiaryBean>();

	private static final String TAG = "WorkDiaryListActivity";

	private WorkDiaryBean workDiaryBean;

	/**
	 * Message code the request callback uses for journal-list responses; the handler treats what 0
	 * as review data instead.
	 */
	private final int HANDLER_REQUEST_WORK_SUCCESS = 201;

	private Handler handler;

	/** 附件 */
	private AttachmentBeanService attachBeanService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");

		// 退出APP时数据丢失处理
		sp = getSharedPreferences("basic_info", MODE_PRIVATE);
		// userId always comes from the basic_info preferences, defaulting to an empty string, even
		// when saved state exists; the other static fields are restored only from saved state.
		String id = sp.getString("userID", "");
		if (savedInstanceState != null) {
			Constants.IMSI = savedInstanceState.getString("imsi");
			Constants.partyId = savedInstanceState.getString("partyId");
			Constants.SDK_VERSION = savedInstanceState.getString("SDK_VERSION");
			Constants.SYS_VERSION = savedInstanceState.getString("SYS_VERSION");
			Constants.IMEI = savedInstanceState.getString("imei");
			Log.e(TAG,
					"onRestoreInstanceState+IntTest=" + Constants.userId);
		}
		Constants.userId = id;

		// The handler must exist before init(), which hands it to each DiaryListAdapter and may
		// call updateData, whose callback posts to it.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				String jsonData = msg.getData().getString("respData");

				Intent intent = new Intent();
				switch (msg.what) {

				// An empty payload still opens the review screen with an empty list; invalid JSON
				// is only logged and nothing opens.
				case 0:
					try {
						ArrayList<ReviewBean> reviewList = null;
						if ("".equals(jsonData)) {
							reviewList = new ArrayList<ReviewBean>();

						} else {
							JSONArray json = new JSONArray(jsonData);

							reviewList = ReviewBeanJsonUtil.getreviewList(json);
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("reviewList", reviewList);
						intent.putExtras(bundle);
						intent.setClass(WorkDiaryListActivity.this,
								DiaryReviewDetailActivity.class);
						startActivity(intent);
					} catch (JSONException e) {
						Log.i(TAG, e.getMessage(), e);
					}
					break;
				case HANDLER_REQUEST_WORK_SUCCESS:

					try {
						// Null, empty or "[]" means there are no newer entries: a toast is shown
						// and the current list is kept.
						if (jsonData == null || jsonData.equals("") || jsonData.equals("[]")) {
							Toast.makeText(WorkDiaryListActivity.this, "暂无日志更新", Toast.LENGTH_SHORT).show();
						} else {
							JSONArray json = new JSONArray(jsonData);
							List<WorkDiaryBean> received = WorkDiaryBeanJsonUtil.getDiaryList(json);
								// Each diary's attachments are saved first and the returned ids
								// stored on the diary, so the saved entry can find them again, as
								// the detail screen does through getAttachmentIds.
								for (WorkDiaryBean diary : received) {
									diary.setAttachmentIds(attachBeanService
											.saveAttachmentList(diary
													.getAttachBeans()));
								}
							diaryService.saveDiaryListByUserId(received,
									"1");

							// The list is reloaded from the store with "0,1" rather than merged in
							// memory, so it shows both codes in the store's order, and a new
							// adapter replaces the old one.
							diaryList = diaryService
									.queryDiaryByUserId("0,1");
							diaryListAdapter = new DiaryListAdapter(
									WorkDiaryListActivity.this, diaryList,
									handler);
							workdiaryListView.setAdapter(diaryListAdapter);
						}

					} catch (Exception e) {
						// Any parse or save failure is logged and the displayed list stays as it
						// was.
						Log.i(TAG, e.getMessage(), e);
					}
					break;

				default:
					break;
				}
				// Returning false lets Handler.handleMessage run as well after this callback.
				return false;
			}
		});
		init();

	}

	private void init() {

		// 添加listView
		View listView = getLayoutInflater().inflate(R.layout.refresh_list_view,
				null);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.mainView.addView(listView, rparams);

		workdiaryListView = (RefreshListView) this
				.findViewById(R.id.refreshListView);

		workdiaryListView.setDivider(getResources().getDrawable(
				R.drawable.line));

		// A zero cache color hint is transparent, so scrolling does not paint a solid background
		// behind the rows.
		workdiaryListView.setCacheColorHint(0);
		workdiaryListView.setOnItemClickListener(diaryItemClickListener);
		workdiaryListView.setOnItemLongClickListener(this);
		workdiaryListView.setOnRefreshListener(this);
		workdiaryListView.setOnLoadMoreListener(this);

		diaryService = new DiaryService(this);
		attachBeanService = new AttachmentBeanService(this);
		// 返回

		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setTitleText("工作日志");

		// 新建
		setTitleRightButtonSend("", R.drawable.send_selector, buttonClickListener);

		diaryList = diaryService
				.queryDiaryByUserId("0,1");

		diaryListAdapter = new DiaryListAdapter(this, diaryList, handler);
		workdiaryListView.setAdapter(diaryListAdapter);

		// Only an empty local list triggers a fetch at start; otherwise new entries arrive through
		// pull to refresh.
		if (diaryList.size() == 0) {
			updateData();
		}

	}

	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_rightBtnSend1:// 写日志
				Intent intent = new Intent();
				intent.putExtra("flag", 1);
				intent.setClass(WorkDiaryListActivity.this,
						WorkDiaryWriteActivity.class);
				// Request code 0 is shared with item clicks; onActivityResult reloads only when
				// the child returns result code 1.
				startActivityForResult(intent, 0);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves the list unchanged; on result 1 the store is requeried because
		// the child screen may have saved or changed entries.
		if (requestCode == 0 && resultCode == 1) {
			Log.d(TAG, "in onActivityResult method");
			diaryList = diaryService.queryDiaryByUserId("0,1");
			diaryListAdapter = new DiaryListAdapter(
					WorkDiaryListActivity.this, diaryList,
					handler);
			workdiaryListView.setAdapter(diaryListAdapter);
			diaryListAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	AdapterView.OnItemClickListener diaryItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intent = new Intent();
			// Adapter positions run one ahead of diaryList indices, so position 1 is the first
			// entry; a type other than "0" or "1" sets no target class.
			workDiaryBean = diaryList.get(position - 1);
			if (workDiaryBean.getType().equals("0")) {
				intent.putExtra("flag", 2);
				intent.setClass(WorkDiaryListActivity.this,
						WorkDiaryWriteActivity.class);
			} else {
				if (workDiaryBean.getType().equals("1")) {
					intent.setClass(WorkDiaryListActivity.this,
							WorkDiaryDetailActivity.class);
				}
			}

			// Both targets receive the entry as the diaryBean extra, which the detail screen
			// requires.
			intent.putExtra("diaryBean", workDiaryBean);
			startActivityForResult(intent, 0);

		}

	};

	/**
	 * 会话过期对话框
	 */
	public void sessionOverdueDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				WorkDiaryListActivity.this);
		builder.setMessage("会话已过期请重新登录");
		builder.setPositiveButton("确定",
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The login screen is opened with sessionOverdue set to true; finish() is
						// not called, so this screen stays in the back stack.
						Intent intent = new Intent();
						intent.setClass(WorkDiaryListActivity.this,
								TeLoginActivity.class);
						intent.putExtra("sessionOverdue", true);
						startActivity(intent);
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Copied to a final local so the dialog callback can use it after this method has returned
		// true.
		final int itemposition = position;
		new AlertDialog.Builder(this).setTitle("删除日志").setItems(

		R.array.diaryItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 删除日志
					// The same one-position offset applies as in item clicks: the entry is deleted
					// from the store by primary id, then removed from the in-memory list, and a
					// fresh adapter is bound.
					WorkDiaryBean item = diaryList.get(itemposition - 1);
					List<String> primaryIds = new ArrayList<String>();
					primaryIds.add(item.getPrimaryId());
					diaryService.deleteDiaryById(primaryIds);
					Toast.makeText(WorkDiaryListActivity.this, "日志删除成功",
							Toast.LENGTH_SHORT).show();
					diaryList.remove(itemposition - 1);
					diaryListAdapter = new DiaryListAdapter(
							WorkDiaryListActivity.this, diaryList,
							handler);
					workdiaryListView.setAdapter(diaryListAdapter);
					diaryListAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}

			}
		}).create().show();
		return true;
	}

	/**
	 * Keeps a reference to a bottom button group; its click handler has no effect.
	 */
	class WorkJournalButtonClickListener extends MOAOnClickListener {

		ContactBottomGroupView buttonGroup;

		public WorkJournalButtonClickListener(ContactBottomGroupView buttonGroup) {
			this.buttonGroup = buttonGroup;
		}

		@Override
		public void onClick(View v) {
		}
	}

	// ----------------------------------------------------------------------
	// 异步请求
	private void doAsyncJsonAction(final String progressText, String method,
			HashMap<String, Object> map) {
		// 如果需求为异步请求,则调用此方法.
		try {
			// Both callbacks end the refresh indicator; successful data is handed to the handler
			// rather than parsed here.
			ServerAdaptor.getInstance(this).doAction(
					1, method, map,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							// The response data is converted with toString and carried under the
							// respData key that handleMessage reads.
							Message msg = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("respData", returnObject.getData()
									.toString());
							msg.setData(bundle);
							msg.what = HANDLER_REQUEST_WORK_SUCCESS;
							handler.sendMessage(msg);
							workdiaryListView.onRefreshComplete();

						}

						@Override
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							workdiaryListView.onRefreshComplete();
							// Errors with code 3 are only logged; any other code also shows a
							// message dialog with the server's text.
							if (returnObject.getCode() != 3) {
								MAMessage.ShowMessage(
										WorkDiaryListActivity.this, "数据传送失败",
										returnObject.getMessage());
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load more is accepted but fetches nothing; only refresh requests newer entries.
	 */
	@Override
	public void OnLoadMore() {

	}

	// 请求比最新一条日志更新的日志
	public void updateData() {
		// 如果需求为异步请求,则调用此方法.
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// 草稿(type "0")按写的时间排在前面，取来自服务端(type "1")的最新一条日志的时间；没有时发空串
		requestMap.put("lastReceivedTime", "");
		for (WorkDiaryBean bean : diaryList) {
			if (bean.getType().equals("1")) {
				requestMap.put("lastReceivedTime", bean.getTime());
				break;
			}
		}
		// userId is the preference value set in onCreate.
		requestMap.put("userId", Constants.userId);
		// The reply is handled asynchronously through doAsyncJsonAction and the handler; the list
		// is not touched here.
		doAsyncJsonAction("工作日志更新中", Constants.UrlHead
				+ "client.action.JournalAction$journalList", requestMap);
	}

	@Override
	public void OnRefresh() {
		updateData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// All six values are saved; onCreate reads back every one except userId, which it takes
		// from preferences instead.
		outState.putString("userId", Constants.userId);
		outState.putString("imsi", Constants.IMSI);
		outState.putString("partyId", Constants.partyId);
		outState.putString("SDK_VERSION", Constants.SDK_VERSION);
		outState.putString("SYS_VERSION", Constants.SYS_VERSION);
		outState.putString("imei", Constants.IMEI);
		super.onSaveInstanceState(outState);
	}
}
