/*
 * Shows one visit record read-only. onCreate inflates the detail layout into the base activity's
 * mainView, reads the VisitInfoBean passed in the intent, and copies ten of its string fields into
 * matching TextViews through show().
 */
package com.welvatra.hx.crms.visit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.xhzwt.R;

/**
 * 拜访详情(只读)："DetailVisitData" 是要显示的拜访记录
 */
public class VisitPlanDetailActivity extends BaseActivity {

	/**
	 * Root of the inflated layout. show() looks ids up inside it, so it must be set before any
	 * show() call.
	 */
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.activit_visit_plan_detail, null);
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setTitleText("拜访详情");
		setTitleLeftButtonBack("", R.drawable.back_selector, this);

		// The caller must set this extra, because bean is used without a null check.
		VisitInfoBean bean = (VisitInfoBean) getIntent().getSerializableExtra("DetailVisitData");
		show(R.id.textViewVisitDetailName, bean.getVisitCustom());
		show(R.id.textViewVisitDetailTarget, bean.getVisitTarget());
		show(R.id.textViewVisitDetailContent, bean.getContent());
		show(R.id.textViewVisitDetailStartTime, bean.getStartDate());
		show(R.id.textViewVisitDetailEndTime, bean.getEndDate());
		show(R.id.textViewVisitDetailSignInTime, bean.getSignInTime());
		show(R.id.textViewVisitDetailSignInAddress, bean.getSignInAddress());
		show(R.id.textViewVisitDetailSignOutTime, bean.getSignOutTime());
		show(R.id.textViewVisitDetailSignOutAddress, bean.getSignOutAddress());
		show(R.id.textViewVisitDetailSummary, bean.getVisitContent());
	}

	/**
	 * Each id must name a TextView in this layout, since the lookup result is cast directly.
	 */
	private void show(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
