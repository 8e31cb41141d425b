/*
 * Feeds the popup menu list with the name of each InfoPopWindowBean. The list starts empty, so the
 * view shows no rows until setList supplies items.
 */
package com.welvatra.hx.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.diary.pojo.InfoPopWindowBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单的列表：每行一项的名称
 */
public class InfoPopWindowListAdapter extends BaseAdapter {
	private Context context;
	private List<InfoPopWindowBean> list = new ArrayList<InfoPopWindowBean>();

	public InfoPopWindowListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list and redraws at once. A null list would make getCount fail, so pass an
	 * empty list to clear the menu.
	 */
	public void setList(List<InfoPopWindowBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item_v3, null);
		}
		((TextView) convertView.findViewById(R.id.popListItemName)).setText(list.get(position).getName());
		return convertView;
	}
}
