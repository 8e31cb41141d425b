// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.crms.visit.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvatra.hx.crms.visit.bean.VisitInfoBean;

public class VisitExecuteAdapter extends BaseAdapter {

	public VisitExecuteAdapter(Context context, List<VisitInfoBean> list) {
	}

	public void dataNotifyChange(List<VisitInfoBean> list) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
