/*
 * Feeds a ListView with FileBean rows showing name, size and creation date. setData replaces the
 * list without notifying, so callers set it before setAdapter or call notifyDataSetChanged
 * afterwards.
 */
package com.welvatra.hx.filecabinet.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.filecabinet.pojo.FileBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件柜列表：文件名、大小、创建日期
 */
public class FileListAdaptor extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so the adapter reports zero rows before setData is called.
	 */
	private List<FileBean> fileList = new ArrayList<FileBean>();

	public FileListAdaptor(Context context) {
		this.context = context;
	}

	public void setData(List<FileBean> list) {
		this.fileList = list;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.files_item, null);
		}
		// Every view is rewritten on each call, so recycled rows show only the current file.
		FileBean bean = fileList.get(position);
		((TextView) convertView.findViewById(R.id.file_Name)).setText(bean.getFileName());
		((TextView) convertView.findViewById(R.id.file_size)).setText(bean.getFileSize());
		((TextView) convertView.findViewById(R.id.file_create_date)).setText(bean.getCreateDate());
		return convertView;
	}
}
