/*
 * Hosts three contact pages in one screen and switches among them with a radio group in the title
 * bar. Setup puts the inherited contactTopView into titleView, links the radio group to this class
 * and shows the list page. Each later check starts the chosen activity through the local activity
 * manager and puts its decor view into mainView.
 */
package com.welvatra.hx.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

public class ContactGroupActivity extends BaseActivity implements
	RadioGroup.OnCheckedChangeListener {
    private final static String TAG = "ContactGroupActivity";

    private RadioGroup bottomRadioGroup;

    /** 用于跳转页面 */
    private Intent intent;
    /** 用于显示activity布局 */
    private View view;

    private RelativeLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Log.d(TAG, "in onCreate method");
	initViews();
    }

    private void initViews() {

	intent = new Intent();
	titleView.setVisibility(View.VISIBLE);
	titleView.removeAllViews();
	titleView.addView(contactTopView);

	bottomRadioGroup = (RadioGroup) contactTopView
		.findViewById(R.id.contact_radio);
	bottomRadioGroup.setOnCheckedChangeListener(this);

	// Each embedded page fills mainView in both width and height.
	params = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT,
		RelativeLayout.LayoutParams.FILL_PARENT);

	// 默认选择的是列表形式
	onCheckedChanged(bottomRadioGroup, R.id.radio_listForm);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

	switch (checkedId) {

	// 列表形式
	case R.id.radio_listForm:

	    intent = new Intent(ContactGroupActivity.this,
		    ContactListActivity.class);
	    // The string is the id under which the local activity manager holds this embedded
	    // activity.
	    view = getLocalActivityManager().startActivity("contact_attention",
		    intent).getDecorView();
	    titleView.setVisibility(View.VISIBLE);
	    break;
	// 我的关注
	case R.id.radio_attention:

	    intent = new Intent(ContactGroupActivity.this,
		    ContactAttentionActivity.class);
	    view = getLocalActivityManager().startActivity("contact_list",
		    intent).getDecorView();
	    break;
	// 组织形式
	case R.id.radio_organize:

	    intent = new Intent(ContactGroupActivity.this,
		    ContactOrganizeActivity.class);
	    view = getLocalActivityManager().startActivity("contact_organize",
		    intent).getDecorView();
	    break;

	// An unmatched id leaves view unchanged, so the page shown last is attached again.
	default:
	    break;
	}

	// Clearing first keeps only the chosen page in mainView.
	mainView.removeAllViews();
	mainView.addView(view, params);
    }

}
