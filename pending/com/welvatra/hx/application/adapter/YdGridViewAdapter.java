// placeholder until issue (not filed yet): shell
package com.welvatra.hx.application.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvatra.hx.application.bean.YdGridBean;

import java.util.List;

public class YdGridViewAdapter extends BaseAdapter {

	public YdGridViewAdapter(Context context) {
	}

	public void setDataChanged(List<YdGridBean> list) {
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
