/*
 * Reuses the parent adapter's row view and only hides its btnGroupManaMove button.
 */
package com.welvatra.hx.crms.contact.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 群组成员列表：与选择成员的列表相同，只是成员已在组中，不显示"移入"按钮
 */
public class GroupPersonAdapter extends GroupManaAdapter {

	public GroupPersonAdapter(Context context, List<PersonBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Applied on every call, after the parent binds the row, so it overrides whatever
		// visibility the parent set.
		view.findViewById(R.id.btnGroupManaMove).setVisibility(View.GONE);
		return view;
	}
}
