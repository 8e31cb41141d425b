/*
 * Shows visit plans whose state is "0", the not-yet-executed ones, and opens
 * VisitExecuteDetailActivity for the tapped one, passing the bean under "conventinfomation". The
 * records are queried in onCreate, and queried again in every onResume, which also runs on first
 * start. Each reload replaces m_visitExecuteList and hands the new list to the adapter, so a tap
 * position always indexes the list currently on screen.
 */
package com.welvatra.hx.crms.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.adapter.VisitExecuteAdapter;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.hx.crms.visit.db.VisitDb;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面功能 显示当天的未执行的拜访计划.
 * 
 */
public class VisitExecuteActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "VisitExecuteActivity";

	private View view;

	private VisitExecuteAdapter m_visitExecuteAdapter;

	private ListView m_executeListView;

	/**
	 * This is replaced on every load. The click listener reads the field at tap time, so it sees
	 * the latest list.
	 */
	private List<VisitInfoBean> m_visitExecuteList = new ArrayList<VisitInfoBean>();

	private VisitDb m_visitDb;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The order matters: initView creates the ListView, initData opens the database that
		// onResume also uses, and the adapter needs the loaded list.
		initView();

		initData();

		m_visitExecuteAdapter = new VisitExecuteAdapter(this,
				m_visitExecuteList);
		m_executeListView.setAdapter(m_visitExecuteAdapter);
		m_executeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent = new Intent(VisitExecuteActivity.this,
						VisitExecuteDetailActivity.class);
				intent.putExtra(
						"conventinfomation",
						m_visitExecuteList
								.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so m_visitDb and the adapter already exist here. Changes
		// made on the detail screen show up when the user returns.
		m_visitExecuteList = m_visitDb
				.selectExecuteRecords("0");
		// The adapter is given the new list, not left holding the old one, so its rows and the
		// field used in onItemClick match.
		m_visitExecuteAdapter.dataNotifyChange(m_visitExecuteList);
	}

	/**
	 * 初始化控件.
	 */
	private void initView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view = getLayoutInflater().inflate(R.layout.activity_visit_execute_main,
				null);
		mainView.addView(view, params);
		m_executeListView = (ListView) view
				.findViewById(R.id.listViewVisitExecute);

		setTitleText("拜访执行");
		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VisitExecuteActivity.this.finish();
					}
				});
	}

	/**
	 * 初始化数据.
	 */
	private void initData() {
		m_visitDb = new VisitDb(getApplicationContext());
		// Passing "0" selects the not-yet-executed state.
		m_visitExecuteList = m_visitDb
				.selectExecuteRecords("0");
	}

}
