/*
 * Lists stored visit history records and opens a detail screen for the one tapped. onCreate builds
 * the views, loads the records from VisitDb into m_historyList and hands that same list to
 * HistoryVisitAdapter. A tapped row's position therefore indexes the list the adapter is showing.
 * The tapped bean goes to VisitPlanDetailActivity under "DetailVisitData". The data is loaded once
 * per creation, because onResume does not query again.
 */
package com.welvatra.hx.crms.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.adapter.HistoryVisitAdapter;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.hx.crms.visit.db.VisitDb;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示拜访历史记录.
 * 
 */
public class HistoryVisitActivity extends BaseActivity {

	private static final String TAG = "HistoryVisitActivity";

	private View view;

	private HistoryVisitAdapter m_historyVisitAdapter;

	private ListView m_historyVisitListView;

	/**
	 * initData replaces this with the list returned by the database, so the starting empty list is
	 * used only if that replacement never happens.
	 */
	private List<VisitInfoBean> m_historyList = new ArrayList<VisitInfoBean>();

	private VisitDb visitDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must come first, because it creates the ListView that receives the adapter
		// below.
		initView();

		initData();

		// The adapter is built after initData, so it gets the list from the database and not the
		// starting empty one.
		m_historyVisitAdapter = new HistoryVisitAdapter(this, m_historyList);
		m_historyVisitListView.setAdapter(m_historyVisitAdapter);
		m_historyVisitListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						VisitInfoBean visitBean = m_historyList.get(position);
						Intent intent = new Intent(HistoryVisitActivity.this,
								VisitPlanDetailActivity.class);
						intent.putExtra("DetailVisitData", visitBean);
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
		// The list is not reloaded here, so records changed elsewhere appear only when the
		// activity is created again.
		super.onResume();
	}

	/**
	 * 初始化控件.
	 */
	private void initView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view = getLayoutInflater().inflate(
				R.layout.activity_visit_history_main, null);
		mainView.addView(view, params);
		m_historyVisitListView = (ListView) view
				.findViewById(R.id.listViewVisitHistory);

		setTitleText("历史记录");
		setTitleLeftButtonBack("", R.drawable.back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HistoryVisitActivity.this.finish();
					}
				});
	}

	/**
	 * 初始化数据.
	 */
	private void initData() {
		visitDb = new VisitDb(getApplicationContext());
		m_historyList = visitDb.selectVisitHistoryRecords();
	}

}
