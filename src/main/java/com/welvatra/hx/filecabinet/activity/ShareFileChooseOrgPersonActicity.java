/*
 * Shows the persons returned by ContactPersonService.queryAllPerson("") in the layout's
 * shareFilePersonLv list, with ContactListAdapter drawing the rows.
 */
package com.welvatra.hx.filecabinet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.adapter.ContactListAdapter;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.xhzwt.R;

/**
 * 选择共享文件(extra "fileId")的人员：列出本地通讯录的人员
 */
public class ShareFileChooseOrgPersonActicity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.file_share_list, null);
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setTitleText("选择共享人员");
		setTitleLeftButton("返回", R.drawable.title_leftbutton_selector, null);
		ListView listView = (ListView) view.findViewById(R.id.shareFilePersonLv);
		// The query runs synchronously in onCreate, before the screen is first drawn.
		listView.setAdapter(new ContactListAdapter(this, new ContactPersonService(this).queryAllPerson("")));
	}
}
