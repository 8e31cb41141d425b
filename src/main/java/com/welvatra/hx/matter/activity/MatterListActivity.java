/*
 * Shows a list of received items of type "2", fetched from the getReceivedMsg action, and opens
 * MatterListDetailActivity for a tapped row. initView builds the screen and sends the first
 * request. The title's right button repeats that request with the same parameters. Each successful
 * response is parsed into meetingListData and handed to the adapter, and onItemClick reads the
 * bean back from that list by position, so the list and the adapter must stay in step.
 */
package com.welvatra.hx.matter.activity;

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

public class MatterListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "MeetingListActivity";
	/**
	 * Holds the launching intent after initView, then is replaced by the detail-screen intent on
	 * each row tap.
	 */
	private Intent intent;
	private ListView meetingLv;// 用于展示数据
	/**
	 * Replaced wholesale by each successful response; onItemClick indexes into it, so it must be
	 * the list last given to the adapter.
	 */
	private List<MeetingBean> meetingListData;// 用于存放接口返回的数据
	private ProgressDialog pd;
	private MeetingListAdapter meetingListAdapter;
	private HashMap<String, String> reqMap;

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
		// mainView comes from BaseActivity; the inflated list layout fills it through the
		// MATCH_PARENT params.
		mainView.addView(contentView, params);

		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MatterListActivity.this.finish();
					}
				});

		setTitleText("事项");

		setTitleRightButton("刷新", R.drawable.title_rightbutton_selector,
				requestClickListener);

		meetingLv = (ListView) findViewById(R.id.meetingLv);
		meetingLv.setOnItemClickListener(this);
		meetingListData = new ArrayList<MeetingBean>();
		meetingListAdapter = new MeetingListAdapter(MatterListActivity.this, 1);
		meetingLv.setAdapter(meetingListAdapter);
		// Built once and reused by the refresh button, so every refresh sends this userId, an
		// empty lastReceivedTime and type "2".
		reqMap = new HashMap<String, String>();
		reqMap.put("userId", Constants.userId);
		reqMap.put("lastReceivedTime", "");
		reqMap.put("type", "2");

		doAsyncJsonAction(
				Constants.UrlHead + "client.action.InnerMsgAction$getReceivedMsg",
				reqMap);

	}

	// 请求服务器
	private void doAsyncJsonAction(String url, HashMap<String, String> reqMap) {

		// The dialog is cancelable, so the user can dismiss it with back while the request keeps
		// running; the callbacks therefore check isShowing before dismissing.
		pd = ProgressDialog.show(MatterListActivity.this, "", "数据请求中，请稍后",
				true, true);
		try {
			ServerAdaptor.getInstance(MatterListActivity.this).doAction(1, url,
					reqMap, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

							// The parsed list replaces meetingListData before the adapter is
							// refreshed with it, which keeps row positions matching the lookup in
							// onItemClick.
							meetingListData = JsonUtil.fromJson(returnObject.getData()
									.toString(),
									new TypeToken<List<MeetingBean>>() {
									});

							meetingListAdapter.refreshListData(meetingListData);

						}

						@Override
						public void onError(ActionResponse returnObject) {

							// On error only the dialog is closed, and the list shown before stays
							// as it was.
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

				doAsyncJsonAction(
						Constants.UrlHead + "client.action.InnerMsgAction$getReceivedMsg", reqMap);

				break;

			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		intent = new Intent(MatterListActivity.this,
				MatterListDetailActivity.class);
		// position maps straight into meetingListData because the adapter was filled from that
		// list.
		intent.putExtra("bean", meetingListData.get(position));
		startActivity(intent);
	}

}
