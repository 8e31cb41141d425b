/*
 * Binds queued records to list rows, each showing a title, a send time and an upload button. It
 * reads straight from the caller's list, so changes the caller makes appear after
 * notifyDataSetChanged.
 */
package com.welvatra.hx.application.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.application.bean.UnSendBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 待发送数据的适配器：标题、日期和发送按钮(按钮的 tag 为该行数据)
 */
public class UnSendDataAdapter extends BaseAdapter {
	private Context context;
	private List<UnSendBean> list;
	private View.OnClickListener uploadListener;

	public UnSendDataAdapter(Context context, List<UnSendBean> list, View.OnClickListener uploadListener) {
		this.context = context;
		// Keeps the caller's reference rather than a copy; UnSendDataActivity removes sent beans
		// from this same list.
		this.list = list;
		this.uploadListener = uploadListener;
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
		// The id is just the position, so the ids of later rows shift down after a row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every field below is set again on each call; otherwise a
		// reused row would show the previous row's data.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.unsend_data_item, null);
		}
		UnSendBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.titleTextView)).setText(bean.getMsgTitle());
		((TextView) convertView.findViewById(R.id.timeTextView)).setText(bean.getMsgSendTime());
		View uploadBtn = convertView.findViewById(R.id.uploadBtn);
		// The tag has to be reset even on a recycled row, because its button still carries the
		// bean from the row it showed before.
		uploadBtn.setTag(bean);
		uploadBtn.setOnClickListener(uploadListener);
		return convertView;
	}
}
