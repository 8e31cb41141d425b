/*
 * Feeds a ListView with visits still to be carried out, showing the customer, purpose and content
 * of each VisitInfoBean. dataNotifyChange swaps in a new list and redraws.
 */
package com.welvatra.hx.crms.visit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 待执行的拜访列表
 */
public class VisitExecuteAdapter extends BaseAdapter {

	private Context context;
	private List<VisitInfoBean> list;

	public VisitExecuteAdapter(Context context, List<VisitInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The new list must not be null, because getCount calls size() on it. The old list is dropped,
	 * not merged.
	 */
	public void dataNotifyChange(List<VisitInfoBean> list) {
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
		// Ids equal positions, so they are not stable across dataNotifyChange.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_visit_execute_item, null);
		}
		// All three fields are reset on every call, so recycled rows show only the current item.
		VisitInfoBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.textViewVisitExecuteCustom)).setText(bean.getVisitCustom());
		((TextView) convertView.findViewById(R.id.textViewVisitExecuteTarget)).setText(bean.getVisitTarget());
		((TextView) convertView.findViewById(R.id.textViewVisitExecuteContent)).setText(bean.getContent());
		return convertView;
	}
}
