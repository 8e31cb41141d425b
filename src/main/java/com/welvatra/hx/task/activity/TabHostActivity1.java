/*
 * Shows a page whose radio group switches tab_body between the calendar activity and the task-list
 * activity. It starts each through the local activity manager and places that activity's window
 * view inside the page. initView looks up the views and builds fill-parent layout params before it
 * registers the checked-change listener. getFileList, the same sync as the tab screens, shows a
 * progress dialog, fetches the user's tasks and copies each new one into tb_contact_task in the
 * success callback.
 */
package com.welvatra.hx.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.hx.task.calendar.CalendarActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class TabHostActivity1 extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	RadioGroup radio_tab;
	RadioButton radio_liebiao,radio_date;
	private RelativeLayout tab_body;
	private View view;
	/**
	 * Built in initView and reused for every embedded view, so each one fills tab_body.
	 */
	private RelativeLayout.LayoutParams params;
	Button title_leftBtn;
	DatabaseHelper dbHelper = null;
    Cursor cursor = null;
    /**
     * Each successful getFileList response replaces this list.
     */
    private List<TaskList> tasklist_list = new ArrayList<TaskList>();
    private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_test_view1);
		initView();
	}
	private void initView() {
		radio_date = (RadioButton) findViewById(R.id.radio_date);
		radio_liebiao = (RadioButton) findViewById(R.id.radio_liebiao); 
		tab_body = (RelativeLayout) findViewById(R.id.tab_body);
		// Must exist before the listener is registered below, because onCheckedChanged passes it
		// to addView.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		radio_tab = (RadioGroup) findViewById(R.id.radio_tab);
		// Nothing is embedded until the checked radio changes after this call.
		radio_tab.setOnCheckedChangeListener(this);
		title_leftBtn = (Button) findViewById(R.id.title_leftBtn);
		title_leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case starts its activity under a fixed id ("date" or "liebiao"), clears tab_body
		// and adds that activity's decor view.
		switch(checkedId ){
		case R.id.radio_date:
			Intent intent = new Intent(this,CalendarActivity.class);
			view = getLocalActivityManager().startActivity("date", intent).getDecorView();
			// Clearing first leaves tab_body holding only the view of the chosen tab.
			tab_body.removeAllViews();
			tab_body.addView(view,params);
			break;
		case R.id.radio_liebiao:
			Intent intent1 = new Intent(this,TaskListActivity.class);
			view = getLocalActivityManager().startActivity("liebiao", intent1).getDecorView();
			tab_body.removeAllViews();
			tab_body.addView(view,params);
			break;
		
		}
		if (checkedId == R.id.radio_date) {
			Intent intent = new Intent(this,CalendarActivity.class);
			view = getLocalActivityManager().startActivity("date", intent).getDecorView();
			tab_body.removeAllViews();
			tab_body.addView(view,params);
		}
		
	}
	

	/**
	 * Sends time as timeStamp with a null condition, and stores each returned task that the user's
	 * rows do not hold yet as a new tb_contact_task row.
	 */
	public void getFileList(String time,Context context){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("userId",Constants.userId);
		requestMap.put("condition",null);
		requestMap.put("timeStamp",time);
		// Indeterminate and cancelable; either callback dismisses it while it is showing.
		pd=ProgressDialog.show(TabHostActivity1.this, "","数据获取中",true,true);
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		// final so the anonymous listener below can write rows with it.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// The catch sees only exceptions thrown by this call itself and only prints them.
			ServerAdaptor.getInstance(this).doAction(1, Constants.UrlHead+ "client.action.TaskAction$getTaskList", requestMap, new ServiceSyncListener() {
				@Override
				public void onError(ActionResponse returnObject) {
					// 判断进度条是否正在显示
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();	
					}
						
				}  
				
				 
				@Override
				public void onSuccess(ActionResponse returnObject) {
					Object jsonData = returnObject.getData();
					// Null data, or data that is not a JSONArray, writes nothing and only closes
					// the dialog.
					if (returnObject.getData() != null){
						if (jsonData instanceof JSONArray) {
							tasklist_list = TaskList.jsonToList((JSONArray)jsonData);
							for (int i = 0; i < tasklist_list.size(); i++) {
								// The 32-character key (UUID minus its 4 dashes) is new on every
								// insert; a task id the user's rows hold is not inserted again.
								String thekey = UUID.randomUUID().toString().replace("-", "");//删除id中的- 
								// Bound values: the random key, userId, eleven task columns ending
								// with bool "0", then userId and task id again for the existence
								// check.
								db.execSQL("insert into tb_contact_task (primary_id, userId ,id , content, assignUserName, arrangementTime, taskTitle, longitude,latitude,estimateArriveTime,createTime,bool) select ?,?,?,?,?,?,?,?,?,?,?,? where not exists (select 1 from tb_contact_task where userId = ? and id = ?)", new Object[]{
										thekey,Constants.userId,tasklist_list.get(i).getId(),tasklist_list.get(i).getContent(),
										tasklist_list.get(i).getAssignUserName(),tasklist_list.get(i).getArrangementTime(),
										tasklist_list.get(i).getTaskTitle(), tasklist_list.get(i).getLongitude(),
										tasklist_list.get(i).getLatitude(), tasklist_list.get(i).getEstimateArriveTime(),
										tasklist_list.get(i).getCreateTime(),"0",Constants.userId,tasklist_list.get(i).getId()});
							}
						}
					}
					
					// 判断进度条是否正在显示
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();	
					}
						
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
