/*
 * Lists the top level of one file-cabinet tab from the local database. onCreate calls the
 * overridable tabIndex() and title() hooks, so a subclass changes the tab and title without
 * touching the list code.
 */
package com.welvatra.hx.filecabinet.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.filecabinet.adaptor.FileListAdaptor;
import com.welvatra.hx.filecabinet.db.FilecabinetDb;
import com.welvatra.xhzwt.R;

/**
 * 我的网盘：列出本地文件柜中本栏目顶级的文件
 */
public class MyCabinetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(title());

		FileListAdaptor adaptor = new FileListAdaptor(this);
		// Parent id "" with flag 0 selects top-level rows, the value saveFileList stores for a
		// null parent. The data is set before setAdapter because setData does not notify.
		adaptor.setData(new FilecabinetDb(this).getFileList("", 0, tabIndex()));
		ListView listView = new ListView(this);
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setAdapter(adaptor);
		mainView.addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/** FileListActivity 的栏目序号 */
	protected String tabIndex() {
		return "0";
	}

	protected String title() {
		return "我的网盘";
	}
}
