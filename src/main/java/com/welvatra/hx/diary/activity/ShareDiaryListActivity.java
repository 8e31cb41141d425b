/*
 * Shows diaries that others have shared, kept in local storage by DiaryService under type "2".
 * initView builds a plain ListView, fills it from storage and calls updateData when storage is
 * empty, and the title's right button also calls updateData. updateData sends the request through
 * doAsyncJsonAction behind a cancelable progress dialog. A successful response is posted as
 * message 0 to the handler, which parses it, saves it under type "2", reads the stored list back
 * and sets a new adapter.
 */
package com.welvatra.hx.diary.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.adapter.DiaryListAdapter;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.pojo.WorkDiaryBeanJsonUtil;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 别人分享的日志<br>
 */
public class ShareDiaryListActivity extends BaseActivity {
	private static final String TAG = "ShareDiaryListActivity";

	private List<WorkDiaryBean> diaryList;
	private Handler handler;
	private ProgressDialog pd;
	private ListView sharediaryListView;
	private DiaryService diaryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "in onCreate method");

		this.initView();

		this.handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				switch (msg.what) {
				case 0:
					try {
						String jsonData = bundle.getString("respData");
						// A "{}" body stores an empty list, and any other body must parse as a
						// JSON array. A parse or storage exception is logged and leaves the
						// displayed list unchanged.
						if ("{}".equals(jsonData)) {
							diaryList = new ArrayList<WorkDiaryBean>();
						} else {
							JSONArray json = new JSONArray(jsonData);
							diaryList = WorkDiaryBeanJsonUtil
									.getShareDiaryList(json);
						}
						// Saving and then re-querying makes the displayed rows exactly what
						// storage returns for type "2".
						diaryService.saveDiaryListByUserId(diaryList, "2");
						diaryList = diaryService.queryDiaryByUserId("2");
						DiaryListAdapter diaryListAdapter = new DiaryListAdapter(
								ShareDiaryListActivity.this, diaryList);
						sharediaryListView.setAdapter(diaryListAdapter);
						pd.dismiss();
						break;
					} catch (Exception e) {
						Log.i("ShareDiaryListActivity", e.getMessage(), e);
					}
				}
				return false;
			}
		});
	}

	/**
	 * <br>
	 * 方法说明：初始化View<br>
	 * 输入参数：<br>
	 * 返回类型：
	 */
	private void initView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list is created in code and added to mainView to fill it, with no header row, so
		// click positions index diaryList directly.
		this.sharediaryListView = new ListView(this);
		this.sharediaryListView.setDivider(this.getResources().getDrawable(
				R.drawable.line));
		this.sharediaryListView.setCacheColorHint(0);
		this.sharediaryListView.setOnItemClickListener(diaryItemClickListener);
		this.mainView.addView(sharediaryListView, params);

		diaryService = new DiaryService(this);
		this.diaryList = diaryService.queryDiaryByUserId("2");

		// The request goes out before the adapter is set, so the adapter first shows the stored
		// list, which is empty in this case.
		if (diaryList.size() == 0)
			updateData();
		DiaryListAdapter diaryListAdapter = new DiaryListAdapter(this,
				diaryList);
		this.sharediaryListView.setAdapter(diaryListAdapter);

		this.setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareDiaryListActivity.this.finish();
					}
				});
		this.setTitleText(getResources().getString(R.string.diary_shareType));
		this.setTitleRightButton(
				getResources().getString(R.string.update),
				R.drawable.title_rightbutton_selector, requestClickListener);
	}

	/**
	 * <br>方法说明：按钮点击事件<br>
	 * <br>输入参数：<br>
	 * <br>返回类型：
	 */
	MOAOnClickListener requestClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_rightBtn:

				// Records the first stored diary's time in Constants.SharelastReceivedTime, then
				// refreshes. With an empty list the constant keeps its previous value.
				if (diaryList.size() > 0) {
					Constants.SharelastReceivedTime = diaryList.get(0).getTime();
				}
				updateData();
				break;
			default:
				break;
			}

		}
	};

	public void updateData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Same rule as the review list: the first stored diary's time, or an empty string when
		// nothing is stored, is sent as lastReceivedTime with the current user id.
		if (diaryList.size() > 0) {
			map.put("lastReceivedTime", diaryList.get(0).getTime());
		} else {
			map.put("lastReceivedTime", "");
		}
		map.put("userId", Constants.userId);
		this.doAsyncJsonAction(
				this.getResources().getString(R.string.getsharediary),
				Constants.UrlHead + "client.action.JournalAction$getJournalShare", map);
	}

	AdapterView.OnItemClickListener diaryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("position", position + "");
			Intent intent = new Intent();
			intent.setFlags(3);
			WorkDiaryBean workDiaryBean = diaryList.get(position);
			intent.putExtra("diaryBean", workDiaryBean);
			intent.setClass(ShareDiaryListActivity.this,
					WorkDiaryDetailActivity.class);
			startActivity(intent);
		}
	};

	private void doAsyncJsonAction(String progressText, String url,
			HashMap<String, Object> map) {
		// The dialog is indeterminate and cancelable, so the user can close it with back before
		// the response arrives. Both callbacks dismiss it only if it is still showing.
		pd = ProgressDialog.show(this, "", progressText, true, true);
		try {
			ServerAdaptor.getInstance(this).doAction(
					1, url, map,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Message msg = handler.obtainMessage();
							Bundle bundle = new Bundle();
							msg.what = 0;
							bundle.putString("respData", returnObject.getData()
									.toString());
							msg.setData(bundle);
							handler.sendMessage(msg);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							Log.i("ShareDiaryListActivity", "error"
									+ returnObject.getMessage());
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							// Errors with code 3 are only logged and the dialog closed, with no
							// message to the user. Any other code shows the server's message.
							if (returnObject.getCode() != 3) {
								MAMessage.ShowMessage(
										ShareDiaryListActivity.this, "数据传送失败",
										returnObject.getMessage());
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
