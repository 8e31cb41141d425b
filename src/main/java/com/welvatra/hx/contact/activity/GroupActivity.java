/*
 * Lists every stored group and opens a group's members when one is tapped. Both the btnGroupAdd
 * button and the rl_addnew row show an AddGroupDialog. The list is reloaded from GroupDb whenever
 * a "RefreshGroup" broadcast arrives; the receiver is registered in onCreate and unregistered in
 * onDestroy. A tapped group is stored in Constants.CurrentGroup and also sent to
 * ContactPersonActivity as the "GroupData" extra, so later screens can read it either way.
 */
package com.welvatra.hx.contact.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.contact.adaptor.GroupAdapter;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.hx.crms.contact.db.GroupDb;
import com.welvatra.hx.crms.customer.view.AddGroupDialog;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组界面
 */
public class GroupActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "GroupActivity";

	private AddGroupDialog m_addGroupDialog;
	private GroupDb m_groupDb;
	private GroupAdapter m_groupAdapter;
	
	/**
	 * Replaced by initData before the adapter is built and again by each refresh broadcast;
	 * onItemClick indexes whichever list the adapter last received.
	 */
	private List<GroupBean> m_groupList = new ArrayList<GroupBean>();
	private RelativeLayout rl_addnew;
	private ListView m_groupListView;
	private Button m_addGroupBtn;
	
	private EditText m_groupNameEdt;
	private Button m_cancelBtn;
	private Button m_sureBtn;
	
	private View view;
	private RefreshGroupReceiver m_refreshGroupReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		initData();

		// Built after initData so the adapter gets the loaded groups rather than the empty initial
		// list.
		m_groupAdapter = new GroupAdapter(this, m_groupList);
		m_groupListView.setAdapter(m_groupAdapter);
		m_groupListView.setOnItemClickListener(this);
		
		m_refreshGroupReceiver = new RefreshGroupReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RefreshGroup");
		// Paired with unregisterReceiver in onDestroy, so the receiver listens only while this
		// activity exists.
		registerReceiver(m_refreshGroupReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(m_refreshGroupReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}

	private void initView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);		
		view = getLayoutInflater().inflate(R.layout.activity_group_main, null);
		mainView.addView(view, params);
		
		m_groupListView = (ListView)view.findViewById(R.id.listViewGroup);
		m_addGroupBtn = (Button)view.findViewById(R.id.btnGroupAdd);
		rl_addnew = (RelativeLayout)view.findViewById(R.id.rl_addnew);
				
		setTitleText("群组");

		// The back arrow has its own inline listener that finishes the activity, so onClick below
		// only has to handle btnGroupAdd.
		setTitleLeftButtonBack("", R.drawable.back_selector,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("测试+++");
				finish();
			}
		});
		
		// addGroupClickListener is set by a field initializer, which runs when the activity is
		// constructed, so it already exists when onCreate reaches this line even though it is
		// declared further down.
		rl_addnew.setOnClickListener(addGroupClickListener);
		m_addGroupBtn.setOnClickListener(this);
	}
	/**
	 * Same action as the btnGroupAdd case in onClick; each tap builds a new dialog and overwrites
	 * m_addGroupDialog.
	 */
	private View.OnClickListener addGroupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "弹出新增分组对话框");			
			// 新增分组
			m_addGroupDialog = new AddGroupDialog(GroupActivity.this);
			m_addGroupDialog.show();
		}
	};
	private void initData() {
		m_groupDb = new GroupDb(getApplicationContext());
		m_groupList = m_groupDb.selectAllGroup();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGroupAdd:
			// 新增分组
			m_addGroupDialog = new AddGroupDialog(this);
			m_addGroupDialog.show();

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupBean bean = m_groupList.get(position);

		// GroupPersonActivity reads this shared static both on creation and on refresh, so it has
		// to be set before the next screen starts.
		Constants.CurrentGroup = bean;
		Intent intent = new Intent(this,ContactPersonActivity.class);
		Bundle bundle = new Bundle();
		// putSerializable requires GroupBean to be Serializable; "GroupData" is the same key
		// GroupManaActivity reads from its extras.
		bundle.putSerializable("GroupData", bean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void addGroup() {
		View view = getLayoutInflater().inflate(R.layout.activity_add_group, null);
		m_groupNameEdt = (EditText)view.findViewById(R.id.edtAddGroupName);
		m_cancelBtn = (Button)view.findViewById(R.id.btnAddGroupCancel);
		m_sureBtn = (Button)view.findViewById(R.id.btnAddGroupSure);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);		
		builder.show();
		
		m_cancelBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 取消
			}
		});
		
		m_sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定
				
			}
		});
		
	}
	
	/**
	 * 刷新群组界面
	 */
	private class RefreshGroupReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads all groups and hands the new list to the adapter; the field is replaced
			// too, so later taps index the refreshed rows.
			m_groupList = m_groupDb.selectAllGroup();
			m_groupAdapter.dataNotifyChange(m_groupList);			
		}
	}
	
}
