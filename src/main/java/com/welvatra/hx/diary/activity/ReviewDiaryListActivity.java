/*
 * Shows the work diaries awaiting the user's review, kept in local storage by DiaryService under
 * type "3" and refreshed from the server. onResume reloads the stored list and calls updateData
 * when it is empty, and pull-to-refresh also calls updateData. A successful response is posted as
 * message 0 to the handler, which parses the JSON array, saves it under type "3", reads the stored
 * list back and installs a new adapter. onSaveInstanceState writes the session values in
 * Constants, and onCreate reads them back.
 */
package com.welvatra.hx.diary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.RefreshListView;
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
import org.json.JSONException;

/**
 * 待点评日志<br>
 */
public class ReviewDiaryListActivity extends BaseActivity implements
		RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {
	
	private static final String TAG = "ReviewDiaryListActivity";
	
	private Handler handler;
	
	private List<WorkDiaryBean> diaryList;
	private DiaryListAdapter diaryListAdapter;
	private DiaryService diaryService;
	private ProgressDialog pd;
	private RefreshListView workdiaryListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The stored userID, empty if absent, is read before the saved-state restore and assigned
		// to Constants.userId afterwards. It therefore replaces any restored userId, even with an
		// empty string.
		sp= this.getSharedPreferences("basic_info", Context.MODE_PRIVATE);
		String id=sp.getString("userID", "");
		if(savedInstanceState!=null){
			Constants.IMSI = savedInstanceState.getString("imsi");
			Constants.partyId = savedInstanceState.getString("partyId");
			Constants.SDK_VERSION = savedInstanceState.getString("SDK_VERSION");
			Constants.SYS_VERSION = savedInstanceState.getString("SYS_VERSION");
			Constants.IMEI = savedInstanceState.getString("imei");
			Constants.userId = savedInstanceState.getString("userId");
			Log.e(TAG, "onRestoreInstanceState+IntTest="+Constants.userId);
		}
		Constants.userId=id;
		this.initView();
		
		// Because the handler is created in onCreate it is bound to the main thread's looper, so
		// the adapter work in case 0 runs on that thread whatever thread the server callback used.
		this.handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				switch (msg.what) {
				case 0:
					String jsonData = bundle.getString("respData");
					try {
						// A missing or "{}" body only shows a toast, and the current list and
						// adapter stay as they were.
						if (jsonData == null || jsonData.equals("{}")) {
							Toast.makeText(ReviewDiaryListActivity.this,
									"暂无点评日志更新", Toast.LENGTH_SHORT)
									.show();
						}else{
							if("{}".equals(jsonData)){
								diaryList = new ArrayList<WorkDiaryBean>();
							}else{
								JSONArray json = new JSONArray(jsonData);
								diaryList = WorkDiaryBeanJsonUtil
										.getDiaryList(json);
							}
							// The rows are stored first and then read back, so the adapter shows
							// the stored type "3" list rather than the parsed response alone. A
							// JSONException skips this step and leaves the list unchanged.
							diaryService.saveDiaryListByUserId(diaryList,"3");
							diaryList=diaryService.queryDiaryByUserId("3");
							diaryListAdapter = new DiaryListAdapter(ReviewDiaryListActivity.this,
									diaryList);
							workdiaryListView.setAdapter(diaryListAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
		
	}

	private void initView(){
		Log.d(TAG, "in onCreate method");
		
		View listView = this.getLayoutInflater().inflate(R.layout.refresh_list_view, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mainView.addView(listView, layoutParams);
		
		workdiaryListView = (RefreshListView) this.findViewById(R.id.refreshListView);
		workdiaryListView.setCacheColorHint(0);
		workdiaryListView.setDivider(this.getResources().getDrawable(R.drawable.line));
		workdiaryListView.setOnItemClickListener(diaryItemClickListener);
		workdiaryListView.setOnRefreshListener(this);
		workdiaryListView.setOnLoadMoreListener(this);
		
		diaryList = new ArrayList<WorkDiaryBean>();
		diaryService=new DiaryService(this);
		
		this.setTitleText("待点评日志");
		this.setTitleLeftButtonBack("", R.drawable.back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReviewDiaryListActivity.this.finish();
			}
		});
	}

	AdapterView.OnItemClickListener diaryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent();
			// the list has a header row, so item positions are shifted by one
			intent.putExtra("diaryBean",diaryList.get(position-1));
			intent.setClass(ReviewDiaryListActivity.this,DiaryReviewActivity.class);
			// Request code 1 is used here. On return, onResume runs again and rebuilds the list
			// from storage.
			startActivityForResult(intent, 1);
		}
	};
	/**
	 * <br>方法说明：获取未点评日志列表action操作
	 * <br>输入参数：
	 * <br>返回类型：
	 */
	private void getJournalListReviewedAction(String url,
			HashMap<String, Object> map) {
		// Request type 1 is passed with the URL and map. Both callbacks call onRefreshComplete, so
		// the pull-to-refresh indicator closes whether the call succeeds or fails.
		try {
			ServerAdaptor.getInstance(this).doAction(
					1, url, map,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							Message msg = handler.obtainMessage();
							Bundle bundle = new Bundle();
							msg.what = 0;
							// Only the string form of the response data reaches the handler, under
							// the key "respData" that case 0 reads.
							bundle.putString("respData", returnObject.getData()
									.toString());
							msg.setData(bundle);
							handler.sendMessage(msg);
							workdiaryListView.onRefreshComplete();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							workdiaryListView.onRefreshComplete();
							MAMessage.ShowMessage(
									ReviewDiaryListActivity.this,
									"数据获取失败", returnObject.getMessage());

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// The adapter is rebuilt from storage on every resume. A network request is made only when
		// nothing is stored; otherwise new data waits for a pull-to-refresh.
		diaryList = diaryService.queryDiaryByUserId("3");
		diaryListAdapter = new DiaryListAdapter(ReviewDiaryListActivity.this,
				diaryList);
		workdiaryListView.setAdapter(diaryListAdapter);
		if(diaryList.size()==0)
			updateData();
		Log.d(TAG,"onResume");
		super.onResume();
	}
	
	/**
	 * <br>方法说明：下拉刷新
	 * <br>输入参数：
	 * <br>返回类型：
	 */
	@Override
	public void OnRefresh() {
		updateData();
	}

	/**
	 * <br>方法说明：加载更多
	 * <br>输入参数：
	 * <br>返回类型：
	 */
	@Override
	public void OnLoadMore() {

	}
	
	/**
	 * <br>方法说明：Activity回收事件
	 * <br>输入参数：
	 * <br>返回类型：
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the same six Constants keys that onCreate reads back when the activity is
		// recreated.
		outState.putString("userId", Constants.userId);
		outState.putString("imsi", Constants.IMSI);
		outState.putString("partyId", Constants.partyId);
		outState.putString("SDK_VERSION", Constants.SDK_VERSION);
		outState.putString("SYS_VERSION", Constants.SYS_VERSION);
		outState.putString("imei", Constants.IMEI);
		super.onSaveInstanceState(outState);
	}
	private void updateData(){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// The time of the first stored diary is sent as lastReceivedTime, or an empty string when
		// there are none. For example, with nothing stored the request carries "" and the current
		// user id.
		if(diaryList.size()>0){
			requestMap.put("lastReceivedTime", diaryList.get(0).getTime());
		}else{
			requestMap.put("lastReceivedTime", "");
		}
		requestMap.put("userId", Constants.userId);
		getJournalListReviewedAction(Constants.UrlHead + "client.action.JournalAction$getJournalListReviewed",
				requestMap);
	}
	
}
