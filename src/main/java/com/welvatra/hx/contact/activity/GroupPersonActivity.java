/*
 * Shows the contacts belonging to the group held in Constants.CurrentGroup. initData reads that
 * group's person links from GroupPersonDb and resolves each person id through
 * ContactPersonService, keeping only ids that resolve to a person. m_personList is one list
 * object, filled in place and shared with the adapter. A "RefreshGroupPerson" broadcast,
 * registered in onCreate and unregistered in onDestroy, clears and refills that list and notifies
 * the adapter.
 */
package com.welvatra.hx.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.crms.contact.adaptor.GroupPersonAdapter;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.hx.crms.contact.bean.GroupPersonBean;
import com.welvatra.hx.crms.contact.db.GroupPersonDb;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组联系人界面
 */
public class GroupPersonActivity extends BaseActivity {
	
	private static final String TAG = "GroupPersonActivity";
	
	private GroupBean m_groupBean;
	private GroupPersonDb m_groupPersonDb;
	private ContactPersonService m_personDb;
	private GroupPersonAdapter m_personAdapter;
	
	/**
	 * Never reassigned; initData and the receiver only add to it or clear it, so the adapter built
	 * in onCreate keeps seeing the same object.
	 */
	private List<PersonBean> m_personList = new ArrayList<PersonBean>();
	private List<GroupPersonBean> m_groupPersonList = new ArrayList<GroupPersonBean>();
	private List<GroupPersonBean> groupPersonList = new ArrayList<GroupPersonBean>();
	private RefreshPersonReceiver m_refreshPersonReceiver;

	private View view;
	private Intent intent;
	private ListView m_personListView;
	
	private RelativeLayout.LayoutParams params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();		
		initData();

		m_personAdapter = new GroupPersonAdapter(this, m_personList);
		m_personListView.setAdapter(m_personAdapter);
		
		m_refreshPersonReceiver = new RefreshPersonReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RefreshGroupPerson");
		registerReceiver(m_refreshPersonReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(m_refreshPersonReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		
		view = getLayoutInflater().inflate(R.layout.activity_group_person_main,null);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mainView.addView(view,params);
		
		m_personListView = (ListView)view.findViewById(R.id.listViewGroupPerson);
		
	}
	
	private void initData(){
		
		m_groupPersonDb = new GroupPersonDb(getApplicationContext());
		m_personDb = new ContactPersonService(getApplicationContext());
		
		// The group comes from the static that GroupActivity.onItemClick sets, not from the
		// intent; if it is null the list stays empty.
		m_groupBean = Constants.CurrentGroup;
		
		if (m_groupBean != null) {
			m_groupPersonList = m_groupPersonDb.getPersonByGroupId(m_groupBean.getPrimaryId());
			// Links whose person id does not resolve are skipped, so five links with one
			// unresolved id give four rows.
			if (m_groupPersonList != null && m_groupPersonList.size() > 0) {
				for (int i = 0; i < m_groupPersonList.size(); i++) {
					PersonBean bean = m_personDb.queryPersonById(m_groupPersonList.get(i).getPersonId());
					if (bean != null) {
						m_personList.add(bean);
					}
				}
			}
		}		
	}
	
	/**
	 * 刷新群组成员界面
	 */
	private class RefreshPersonReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			m_groupBean = Constants.CurrentGroup;
			
			// When CurrentGroup is null the old rows are kept, and the adapter is still notified
			// with them below.
			if (m_groupBean != null) {
				// 重新加载前清空旧数据，避免重复
				m_personList.clear();
				m_groupPersonList = m_groupPersonDb.getPersonByGroupId(m_groupBean.getPrimaryId());
				if (m_groupPersonList != null && m_groupPersonList.size() > 0) {
					for (int i = 0; i < m_groupPersonList.size(); i++) {
						PersonBean bean = m_personDb.queryPersonById(m_groupPersonList.get(i).getPersonId());
						if (bean != null) {
							m_personList.add(bean);
						}
					}
				}
			}
			// Hands the adapter the same list object it already holds, after the in-place clear
			// and refill.
			m_personAdapter.dataNotifyChange(m_personList);
		}
	}
	
}
