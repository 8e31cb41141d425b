/*
 * Manages a group's members through two tabs on a bottom radio group, one for selecting people and
 * one for the group's current members. The group arrives as the "GroupData" extra, and initData
 * loads the people not yet in it. Each tab's screen is a view kept in a static collection in
 * Constants. When a tab is chosen while its collection is empty, the tab's activity is started
 * through the local activity manager and its decor view is stored; later choices reuse the stored
 * view. onCheckedChanged detaches the chosen view from any parent and makes it the only child of
 * mainView.
 */
package com.welvatra.hx.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.crms.contact.adaptor.GroupManaAdapter;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员管理界面
 */
public class GroupManaActivity extends BaseActivity implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener {
	
	private static final String TAG = "GroupManaActivity";
	
	private ContactPersonService m_personDb;
	private GroupManaAdapter m_contactAdapter;
	
	private GroupBean m_groupBean;
	/**
	 * Filled by initData before onCreate builds the adapter around it.
	 */
	private List<PersonBean> m_personList = new ArrayList<PersonBean>();
	
	private View view;
	private ListView m_contactListView;
	private RadioGroup m_groupRadioGroup;
	
	private Intent intent;
	
	private RelativeLayout.LayoutParams params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();		
		initData();
		
		m_contactAdapter = new GroupManaAdapter(this, m_personList);
		m_contactListView.setAdapter(m_contactAdapter);
		
		onCheckedChanged(m_groupRadioGroup, R.id.radioSelectPerson);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView(){
		// Clearing first keeps contactBottomView from being added to bottomView twice;
		// onCheckedChanged repeats these three steps after every tab switch.
		bottomView.setVisibility(View.VISIBLE);
		bottomView.removeAllViews();
		bottomView.addView(contactBottomView);
		
		// 设置中间位置页面
		view = getLayoutInflater().inflate(R.layout.activity_group_mana_main,null);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mainView.addView(view);
		
		m_contactListView = (ListView)view.findViewById(R.id.listViewGroupMana);
		
		//设置底部菜单页面
		m_groupRadioGroup = (RadioGroup)contactBottomView.findViewById(R.id.groupContactBottom);
		m_groupRadioGroup.setOnCheckedChangeListener(this);
		
		setTitleText("群组成员管理");
		setTitleLeftButtonBack("", R.drawable.back_selector,returnClickListener);
		
		// Storing this layout here means groupManaStack is not empty when onCreate selects the
		// first tab, so that tab reuses a stored view instead of starting another
		// GroupManaActivity.
		Constants.groupManaStack.add(view);
	}
	
	private View.OnClickListener returnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GroupManaActivity.this.finish();
		}
	};
	
	private void initData(){
		
		// Without the extras m_groupBean stays null and the getPrimaryId call below throws, so
		// callers must supply "GroupData".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_groupBean = (GroupBean)bundle.getSerializable("GroupData");
		}
		
		m_personDb = new ContactPersonService(getApplicationContext());
		// 选择联系人：只列出尚未在该群组中的人员
		m_personList = m_personDb.queryPersonNotInGroup(m_groupBean.getPrimaryId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch (checkedId) {
		case R.id.radioSelectPerson:
			// 选择联系人
			if (Constants.groupManaStack.isEmpty()) {
				intent = new Intent(this,GroupManaActivity.class);
				
				view = getLocalActivityManager().startActivity("contactPerson", intent).getDecorView();
				Constants.groupManaStack.add(view);
			}else{
				view = Constants.groupManaStack.peek();
			}
			// A View can have only one parent, and addView throws IllegalStateException otherwise,
			// so the view is detached from wherever it was last shown before it is re-added below.
			ViewGroup parentView = (ViewGroup)view.getParent();
			if(parentView != null){
				parentView.removeView(view);
			}
			break;

		case R.id.radioGroupPerson:
			// 群组联系人
			if (Constants.groupPersonStack.isEmpty()) {
				intent = new Intent(this,GroupPersonActivity.class);
				
				view = getLocalActivityManager().startActivity("groupPerson", intent).getDecorView();
				Constants.groupPersonStack.add(view);
			}else{
				view = Constants.groupPersonStack.peek();
			}
			ViewGroup parentView1 = (ViewGroup)view.getParent();
			if(parentView1 != null){
				parentView1.removeView(view);
			}
			break;
		}
		
		bottomView.setVisibility(View.VISIBLE);
		bottomView.removeAllViews();
		bottomView.addView(contactBottomView);
		
		// The chosen view becomes mainView's only child and fills it.
		mainView.removeAllViews();		
		mainView.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
	}
}
