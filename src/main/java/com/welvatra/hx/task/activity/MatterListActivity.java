/*
 * Fetches received items of type "2" from the server and lists them; tapping a row opens
 * ScheduleDetailActivity with that item. onCreate sets up the title, list and handler, then calls
 * getFileList. Its callback replaces tasklist_list when the data is a JSONArray and posts message
 * 1, whose handler builds a new MeetingListAdapter and sets it on the list. When
 * Constants.sendAuth is "true" a "新增" button opens MatterAddActivity for a result, and result code
 * 1 triggers a reload. tasklist_list is shared by the callback, the handler and the row click
 * listener.
 */
package com.welvatra.hx.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.meeting.adapter.MeetingListAdapter;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.hx.task.bean.Task;
import com.welvatra.hx.task.calendar.ScheduleDetailActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MatterListActivity extends BaseActivity {
	private final String TAG = "MatterListActivity";
	/**
	 * 获取事项列表的type
	 */
	private String type = "2";

	private ListView task_mainView_lv;
	private MeetingListAdapter adapter;
	String timeStamp = "";// 时间戳
	Intent intent;
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * Starts as an empty list; onSuccess replaces it only when the response data is a JSONArray,
	 * otherwise the earlier contents stay.
	 */
	private List<MeetingBean> tasklist_list = new ArrayList<MeetingBean>();
	List<Map<String, Object>> title_list = new ArrayList<Map<String, Object>>();
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	List<Task> tasklist_tit = new ArrayList<Task>();
	ArrayList<String> tasl_list_title = new ArrayList<String>();

	Cursor cursor = null;

	DatabaseHelper dbHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View task_mainView = getLayoutInflater().inflate(
				R.layout.activity_meeting_list, null);
		mainView.addView(task_mainView);
		this.setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		intent = getIntent();
		this.setTitleText("事项");
		// The add button appears only when sendAuth, trimmed, equals "true"; any other value hides
		// the option.
		if(Constants.sendAuth.trim().equals("true")){
			this.setTitleRightButton("新增", R.drawable.title_rightbutton_selector,
					requestClickListener);
		}

		task_mainView_lv = (ListView) findViewById(R.id.meetingLv);
		task_mainView_lv.setOnItemClickListener(onItemClick);
		// adapter is still null here, so the list is empty until the handler sets an adapter after
		// the first response.
		task_mainView_lv.setAdapter(adapter);

		dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		// The listener only sends message 1; the adapter is built inside handleMessage on the
		// thread that created this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The list field starts non-null, so this toast appears only if jsonToList
					// returned null; an empty list just gives an empty adapter.
					if (tasklist_list == null) {
						Toast.makeText(MatterListActivity.this,
								"没有数据", Toast.LENGTH_SHORT).show();
					} else {
						Log.d(TAG, "handle启动");
						adapter = new MeetingListAdapter(MatterListActivity.this,
								tasklist_list,2);
						task_mainView_lv.setAdapter(adapter);
					}

				}

			}
		};
		// getFileList reads neither of its arguments: the request always sends an empty
		// lastReceivedTime.
		this.getFileList("", this);
		}
	
	/**
	 * 用户数据请求
	 */
	public void getFileList(String time, Context context) {
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("userId", Constants.userId);
		requestMap.put("lastReceivedTime", "");
		requestMap.put("type", type);
		// The trailing true arguments make the dialog indeterminate and cancelable, so the user
		// can dismiss it before a reply arrives.
		pd = ProgressDialog.show(MatterListActivity.this, "", "数据获取中", true, true);
		try {
			ServerAdaptor.getInstance(MatterListActivity.this).doAction(1,
					Constants.UrlHead + "client.action.InnerMsgAction$getReceivedMsg",
					requestMap, new ServiceSyncListener() {
						@Override
						public void onError(ActionResponse returnObject) {
							Log.i(TAG, "error" + returnObject.getMessage());
							// Errors still post message 1, so the handler redisplays whatever
							// tasklist_list currently holds.
							handler.sendEmptyMessage(1);
							if (pd != null && pd.isShowing())
								pd.dismiss();
						}

						@Override
						public void onSuccess(ActionResponse returnObject) {
							Object jsonData = returnObject.getData();
							
							Log.i(TAG, "jsonData:" + jsonData);
							if (returnObject.getData() != null
									&& (jsonData instanceof JSONArray)) {
								tasklist_list = MeetingBean.jsonToList((JSONArray) jsonData);
							}
							Log.d("MatterlISTactivity", "请求成功");
							
							handler.sendEmptyMessage(1);
							if (pd != null && pd.isShowing())
								pd.dismiss();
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
				intent = new Intent(MatterListActivity.this,
						MatterAddActivity.class);
				intent.putExtra("typeName", "事项");
				intent.putExtra("type", type);
				// Request code 1 is passed, but onActivityResult checks only the result code.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};

	/** 新增页发送成功(结果 1)后重新获取列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code 1 reloads the list from the server; other codes leave it unchanged.
		if (resultCode == 1) {
			getFileList("", this);
		}
	}

	/**
	 * 短按listview触发事件
	 */
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is used directly as an index into tasklist_list, the list the adapter was
			// last built from.
			MeetingBean bean = tasklist_list.get(position);
			Intent intent = new Intent(MatterListActivity.this, ScheduleDetailActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		}
	};

}
