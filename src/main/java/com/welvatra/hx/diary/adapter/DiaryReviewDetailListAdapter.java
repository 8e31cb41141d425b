/*
 * Feeds a ListView with diary reviews, one row per ReviewBean showing reviewer, time and text. The
 * list is held by reference and has no setter, so it must be non-null from construction.
 */
package com.welvatra.hx.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.diary.pojo.ReviewBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 日志点评列表：点评人、时间、内容
 */
public class DiaryReviewDetailListAdapter extends BaseAdapter {
	private Context context;
	private List<ReviewBean> list;

	public DiaryReviewDetailListAdapter(Context context, List<ReviewBean> list) {
		this.context = context;
		this.list = list;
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
		// Ids are positions and change if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.reviewlist_item, null);
		}
		// All three views are rewritten on every call, so a recycled row never shows the previous
		// review.
		ReviewBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.review_author)).setText(bean.getAuthor());
		((TextView) convertView.findViewById(R.id.review_time)).setText(bean.getReviewTime());
		((TextView) convertView.findViewById(R.id.review_content)).setText(bean.getReviewContent());
		return convertView;
	}
}
