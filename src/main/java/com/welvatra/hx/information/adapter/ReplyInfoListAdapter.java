/*
 * Shows each AttachmentBean as a row with its file name and icon, reusing recycled rows through a
 * holder kept in the view's tag.
 */
package com.welvatra.hx.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.information.pojo.AttachmentBean;
import com.welvatra.xhzwt.R;

import java.util.List;

public class ReplyInfoListAdapter extends BaseAdapter {
	/** 上下文环境 */
	private Context context;
	/** 可回复信息 */
	private List<AttachmentBean> replyinfobeans;
	/**
	 * <p>
	 * ReplyInfoListAdapter
	 * </p>
	 * 信息回复列表构造方法
	 * @param context
	 * 上下文环境
	 * @param replyinfobeans
	 * 可回复信息
	 */
	public ReplyInfoListAdapter(Context context, List<AttachmentBean> replyinfobeans){
		this.context = context;
		this.replyinfobeans = replyinfobeans;
	}
	@Override
	public int getCount() {
		// The list given to the constructor is used as is, so it must be non-null, and later
		// changes to it show after notifyDataSetChanged.
		return replyinfobeans.size();
	}

	@Override
	public Object getItem(int position) {
		return replyinfobeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentBean bean = replyinfobeans.get(position);
		ViewHolder holder;
		if( convertView == null){
			// 当前view不存在，构造该view
			convertView = LayoutInflater.from(context).inflate(R.layout.inforeplylist_item, null);
			holder = new ViewHolder();
			holder.replylist_tv = (TextView) convertView.findViewById(R.id.replylist_tv);
			holder.replylist_iv = (ImageView) convertView.findViewById(R.id.replylist_iv);
			// 存储
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.replylist_tv.setText(bean.getFileName());
		// getFileIcon must return a drawable resource id, since setImageResource takes one.
		holder.replylist_iv.setImageResource(bean.getFileIcon());
		return convertView;
	}

	/**
	 * Caches the two child views found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView replylist_tv;
		ImageView replylist_iv;
	}
}
