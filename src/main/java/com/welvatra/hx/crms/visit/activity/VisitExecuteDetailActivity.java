/*
 * Shows a visit's details and records sign-in and sign-out against it. onCreate fills the views
 * from the passed VisitInfoBean and registers a location listener that writes longitude,latitude
 * into locationTv. onClick reads that text as the address, so the stored address is the last fix
 * shown, or the view's layout text if no fix has arrived. Sign-in saves through
 * VisitDb.updateVisitSignIn and stays on this screen. Sign-out sets both state fields to "1",
 * saves through updateVisitSignOut, hands the same bean to DetailActivity and finishes.
 */
package com.welvatra.hx.crms.visit.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.hx.crms.visit.db.VisitDb;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 执行拜访："conventinfomation" 是待执行的拜访。签到、签退记下时间和当前位置(经度,纬度)；
 * 签退后拜访转为进行中("1")，并转到 DetailActivity 写拜访总结。
 */
public class VisitExecuteDetailActivity extends BaseActivity {

	/**
	 * Changed in place by onClick, then passed to DetailActivity after sign-out.
	 */
	private VisitInfoBean bean;
	private VisitDb visitDb;
	private TextView locationTv;
	private TextView signInTimeTv;
	private BMapManager mapManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.visit_execute_detail, null);
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setTitleText("拜访执行");
		setTitleLeftButtonBack("", R.drawable.back_selector, this);

		bean = (VisitInfoBean) getIntent().getSerializableExtra("conventinfomation");
		((TextView) view.findViewById(R.id.textViewVisitExecuteName)).setText(bean.getVisitCustom());
		((TextView) view.findViewById(R.id.textViewVisitExecuteTarget)).setText(bean.getVisitTarget());
		((TextView) view.findViewById(R.id.textViewVisitExecuteContent)).setText(bean.getContent());
		((TextView) view.findViewById(R.id.textViewVisitExecuteStartTime)).setText(bean.getStartDate());
		((TextView) view.findViewById(R.id.textViewVisitExecuteEndTime)).setText(bean.getEndDate());
		signInTimeTv = (TextView) view.findViewById(R.id.textViewVisitExecuteSignInTime);
		signInTimeTv.setText(bean.getSignInTime());
		locationTv = (TextView) view.findViewById(R.id.textViewVisitExecuteLocation);
		view.findViewById(R.id.buttonVisitExecuteRegister).setOnClickListener(this);
		view.findViewById(R.id.buttonVisitExecuteSignOut).setOnClickListener(this);
		visitDb = new VisitDb(this);

		// The manager must be initialised and started before getLocationManager is used, which is
		// why these three calls come first.
		mapManager = new BMapManager(getApplication());
		mapManager.init("", null);
		mapManager.start();
		mapManager.getLocationManager().requestLocationUpdates(new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					// Longitude comes first, then latitude. This text becomes the stored sign-in
					// or sign-out address.
					locationTv.setText(location.getLongitude() + "," + location.getLatitude());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One string serves as both the event time and update_time, in the device's local time
		// zone.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String address = locationTv.getText().toString();
		switch (v.getId()) {
		case R.id.buttonVisitExecuteRegister: // 签到
			// signInTime and signInAddress are assigned as fields directly, not through setters.
			bean.signInTime = now;
			bean.signInAddress = address;
			bean.setUpdate_time(now);
			bean.setUpdate_user_id(Constants.userId);
			visitDb.updateVisitSignIn(bean);
			// Shows the new time at once, without reloading the bean.
			signInTimeTv.setText(now);
			Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.buttonVisitExecuteSignOut: // 签退，再写总结
			bean.signOutTime = now;
			bean.signOutAddress = address;
			bean.setUpdate_time(now);
			bean.setUpdate_user_id(Constants.userId);
			// Both state fields move to "1" before saving, so the saved row and the bean passed on
			// agree.
			bean.setVisitState("1");
			bean.setVisitStatus("1");
			visitDb.updateVisitSignOut(bean);
			// Passes the updated bean under the same extra key. finish removes this screen, so
			// Back does not return to it.
			startActivity(new Intent(this, DetailActivity.class).putExtra("conventinfomation", bean));
			finish();
			break;
		default:
			// Any other click, including the title back button given this as its listener, falls
			// through to BaseActivity.onClick.
			super.onClick(v);
			break;
		}
	}
}
