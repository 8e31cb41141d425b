/*
 * Lists the contacts the user has marked for attention inside the main view supplied by
 * BaseActivity, and opens a detail screen for the tapped row. initViews fills the list once from
 * ContactPersonService.queryAttentionPersonList. onResume queries again and hands the fresh list
 * to the adapter, so follow and unfollow changes made in the detail screens show up on return. Row
 * taps index the personList field, so that field must always hold the same list the adapter is
 * showing.
 */
package com.welvatra.hx.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.adapter.ContactListAdapter;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 我的关注Activity
 */
public class ContactAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private static final String TAG = "ContactAttentionActivity";
	private ListView contactListView;
	private ContactListAdapter contactListAdapter;
	/**
	 * Replaced on every resume; onItemClick maps positions into it, so it must stay in step with
	 * the adapter's data.
	 */
	private List<PersonBean> personList;
	private ContactPersonService personService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initViews();
	}

	
	private void initViews(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Inflated with no parent and then added to mainView, which this class inherits and does
		// not declare.
		View view = getLayoutInflater().inflate(R.layout.contact_attention_list,null);
		this.mainView.addView(view,params);
		
		contactListView = (ListView)view.findViewById(R.id.contact_attention_list);
		contactListView.setOnItemClickListener(this);

		// Kept as a field because onResume reuses it for the re-query.
		personService = new ContactPersonService(this);
		// 查询已关注的联系人
		personList = personService.queryAttentionPersonList();
		contactListAdapter = new ContactListAdapter(this,personList);
		contactListView.setAdapter(contactListAdapter);
		
		//设置标题栏内容
		this.setTitleText("我的关注");
		// 嵌在通讯录页中时不显示"返回"：关闭嵌入的页面会连同宿主一起关闭
		if (!isChild()) {
		this.setTitleLeftButton("返回", R.drawable.title_leftbutton_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ContactAttentionActivity.this.finish();
					}

				});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row position indexes personList directly. The whole bean is passed serialized under
		// "personDetailInfo", the key ContactDetailActivity reads.
		PersonBean bean = personList.get(position);
		Intent intent = new Intent();
		intent.setClass(this, ContactDetailActivity.class);
		intent.putExtra("personDetailInfo",bean);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first open the list is queried twice.
		personList = personService.queryAttentionPersonList();
		contactListAdapter.setDataChanged(personList);
	}

}
