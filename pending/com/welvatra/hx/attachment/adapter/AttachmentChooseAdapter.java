// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.attachment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvatra.hx.attachment.bean.AttachmentBean;

import java.util.ArrayList;

public class AttachmentChooseAdapter extends BaseAdapter {

	public AttachmentChooseAdapter(Context context) {
	}

	public void setAttachmentList(ArrayList<AttachmentBean> list) {
	}

	public void changeDataNotify(ArrayList<AttachmentBean> list) {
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
