/*
 * Shows the attendance history. On creation it loads the records from GpsWorkService once and
 * lists them under a header row with a line divider. The back title button closes the screen.
 */
package com.welvatra.hx.gpswork.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.gpswork.adapter.GpsHistoryAdaptor;
import com.welvatra.hx.gpswork.pojo.GpsWorkBean;
import com.welvatra.hx.gpswork.service.GpsWorkService;
import com.welvatra.xhzwt.R;

import java.util.List;

public class GpsWorkHistoryActivity extends BaseActivity {

	private ListView lv;

	private GpsHistoryAdaptor adapter;

	private GpsWorkService gpsService;

	private List<GpsWorkBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		View view = View.inflate(this, R.layout.gpsworkhistory, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setTitleText("历史");
		setTitleLeftButtonBack("", R.drawable.back_selector, btnClickListener);
		mainView.addView(view, lp);
		lv = (ListView) view.findViewById(R.id.history_lv);
		lv.setDivider(getResources().getDrawable(R.drawable.line));
		// A transparent hint keeps the list background visible while scrolling.
		lv.setCacheColorHint(Color.TRANSPARENT);
		gpsService = new GpsWorkService(this);
		// Read only here, so records saved later appear only when the screen is opened again.
		list = gpsService.gpsLocationRecord();
		adapter = new GpsHistoryAdaptor(this, list);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		lv.addHeaderView(View.inflate(this, R.layout.history_item, null));
		lv.setAdapter(adapter);

	}

	/**
	 * Only the back button is handled; any other click does nothing.
	 */
	MOAOnClickListener btnClickListener = new MOAOnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_leftBtnBack:
				GpsWorkHistoryActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
