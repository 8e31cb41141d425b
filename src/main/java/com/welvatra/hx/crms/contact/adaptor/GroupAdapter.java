/*
 * Adapts a list of GroupBean to rows showing each group's name, inflating activity_group_item only
 * when no convertView is supplied. dataNotifyChange swaps the list and asks the list view to
 * redraw.
 */
package com.welvatra.hx.crms.contact.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

	private static final String TAG = "GroupAdapter";

	private Context context;
	private LayoutInflater layoutInflater;
	private List<GroupBean> m_groupList = new ArrayList<GroupBean>();
	/**
	 * These two fields hold the views of the most recently bound row only and are overwritten on
	 * every getView call.
	 */
	private TextView m_groupNameTxt;
	private TextView m_personNumTxt;

	public GroupAdapter(Context context, List<GroupBean> groupList) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.m_groupList = groupList;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show up after the
	 * next redraw.
	 */
	public void dataNotifyChange(List<GroupBean> groupList) {
		this.m_groupList = groupList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// When the list is null, view stays null and null is returned.
		if (m_groupList != null) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.activity_group_item, null);
			}
			view = convertView;
			m_groupNameTxt = (TextView) view.findViewById(R.id.txtGroupName);
			m_personNumTxt = (TextView) view.findViewById(R.id.txtGroupPersonNum);
			GroupBean groupBean = m_groupList.get(position);
			m_groupNameTxt.setText(groupBean.getGroupName());
		}
		return view;
	}
}
