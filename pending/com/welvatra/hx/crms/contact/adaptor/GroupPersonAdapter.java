// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.crms.contact.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvatra.hx.contact.bean.PersonBean;

import java.util.List;

public class GroupPersonAdapter extends BaseAdapter {

	public GroupPersonAdapter(Context context, List<PersonBean> list) {
	}

	public void dataNotifyChange(List<PersonBean> list) {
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
