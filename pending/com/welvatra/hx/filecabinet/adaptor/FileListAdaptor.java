// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.filecabinet.adaptor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvatra.hx.filecabinet.pojo.FileBean;

import java.util.List;

public class FileListAdaptor extends BaseAdapter {

	public void setData(List<FileBean> list) {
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
