/*
 * Lists received items of type "1" under the meeting title, fetched from the getReceivedMsg
 * action, and opens MeetingListDetailActivity for a tapped row. When Constants.sendAuth is "true",
 * an add button also launches MeetingAddActivity. When any activity returns result code 1, the
 * list is fetched again with the same parameters. Each successful fetch replaces meetingListData
 * and refreshes the adapter from it, and row taps index into that list.
 */
package com.welvatra.hx.meeting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.JsonUtil;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.meeting.adapter.MeetingListAdapter;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "MeetingListActivity";
	private Intent intent;
	private ListView meetingLv;// 用于展示数据
	private List<MeetingBean> meetingListData;// 用于存放接口返回的数据
	private ProgressDialog pd;
	private MeetingListAdapter meetingListAdapter;
	private HashMap<String, String> reqMap;
	/**
	 * Passed to MeetingAddActivity as its "type" extra; the fetch request sets its own literal "1"
	 * instead of reading this field.
	 */
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initView();
	}

	private void initView() {

		intent = getIntent();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View contentView = getLayoutInflater().inflate(
				R.layout.activity_meeting_list, null);
		mainView.addView(contentView, params);

		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MeetingListActivity.this.finish();
					}
				});

		setTitleText("会议");

		// trim() tolerates surrounding spaces, so " true " also enables the button; any other
		// value, including "TRUE", leaves no right button and the add flow cannot be reached.
		if(Constants.sendAuth.trim().equals("true")){
			setTitleRightButton("新增", R.drawable.title_rightbutton_selector,
					requestClickListener);
		}

		meetingLv = (ListView) findViewById(R.id.meetingLv);
		meetingLv.setOnItemClickListener(this);
		meetingListData = new ArrayList<MeetingBean>();
		meetingListAdapter = new MeetingListAdapter(MeetingListActivity.this, 1);
		meetingLv.setAdapter(meetingListAdapter);
		// Built once, and the refetch after an add reuses this same map.
		reqMap = new HashMap<String, String>();
		reqMap.put("userId", Constants.userId);
		reqMap.put("lastReceivedTime", "");
		reqMap.put("type", "1");

		// The list is fetched here and again when MeetingAddActivity has sent a meeting (result 1).
		doAsyncJsonAction(
				Constants.UrlHead + "client.action.InnerMsgAction$getReceivedMsg",
				reqMap);

	}

	// 请求服务器
	private void doAsyncJsonAction(String url, HashMap<String, String> reqMap) {

		// The user can cancel the dialog, so the callbacks dismiss it only if it is still showing.
		pd = ProgressDialog.show(MeetingListActivity.this, "", "数据请求中，请稍后",
				true, true);
		try {
			ServerAdaptor.getInstance(MeetingListActivity.this).doAction(1, url,
					reqMap, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// Replacing the list before refreshing the adapter keeps row positions
							// aligned with onItemClick.
							meetingListData = JsonUtil.fromJson(returnObject.getData()
									.toString(),
									new TypeToken<List<MeetingBean>>() {
									});

							meetingListAdapter.refreshListData(meetingListData);

						}

						@Override
						public void onError(ActionResponse returnObject) {

							Log.i(TAG, "error" + returnObject.getMessage());
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	MOAOnClickListener requestClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.title_rightBtn:
				intent = new Intent(MeetingListActivity.this,MeetingAddActivity.class);
				intent.putExtra("type", type);
				// Request code 1 is sent, but onActivityResult checks only the result code.
				startActivityForResult(intent, 1);

				break;

			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code 1 triggers a refetch, whatever the request code, while a back press from
		// the add screen gives RESULT_CANCELED and no refetch.
		if (resultCode == 1) {
			doAsyncJsonAction(Constants.UrlHead + "client.action.InnerMsgAction$getReceivedMsg", reqMap);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		intent = new Intent(MeetingListActivity.this,
				MeetingListDetailActivity.class);
		// position indexes meetingListData directly and matches the row because the adapter was
		// filled from this list.
		intent.putExtra("bean", meetingListData.get(position));
		startActivity(intent);
	}

}
