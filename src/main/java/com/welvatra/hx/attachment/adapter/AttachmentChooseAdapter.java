/*
 * A grid adapter that shows one cell per attachment, with the file name as the cell text.
 */
package com.welvatra.hx.attachment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;

/**
 * 附件表格的适配器：每格一个附件图标和文件名
 */
public class AttachmentChooseAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list, so getCount works before any data is set.
	 */
	private ArrayList<AttachmentBean> attachmentList = new ArrayList<AttachmentBean>();

	public AttachmentChooseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the list by reference without refreshing; the grid shows it only after
	 * notifyDataSetChanged, which changeDataNotify does in one call.
	 */
	public void setAttachmentList(ArrayList<AttachmentBean> list) {
		attachmentList = list;
	}

	/** 换上新列表并刷新表格 */
	public void changeDataNotify(ArrayList<AttachmentBean> list) {
		attachmentList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return attachmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return attachmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are reused, so the file name is overwritten on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attachment_grid_item, null);
		}
		((TextView) convertView.findViewById(R.id.fileNameView)).setText(attachmentList.get(position).getFileName());
		return convertView;
	}
}
