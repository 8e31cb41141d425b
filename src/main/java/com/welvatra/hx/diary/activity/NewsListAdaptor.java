/*
 * Supplies rows for a list of AnnounceNews items, each row showing the item's title on one
 * ellipsized line and its publish date with "20" in front. The data list comes from the first
 * constructor, or later from setData or setDataChanged. After the second constructor the count
 * stays zero until one of those setters runs. Each getView call also records the row it built in
 * views at that position.
 */
package com.welvatra.hx.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdaptor extends BaseAdapter {

	private List<AnnounceNews> mData;
	private LayoutInflater inflater;
	private List<View> views;
	private Context mContext;

	/**
	 * The context is cast to Activity to get its inflater, so any other Context type fails here
	 * with a ClassCastException.
	 */
	public NewsListAdaptor(Context context, List<AnnounceNews> announcements) {
		this.mContext = context;
		inflater = ((Activity) mContext).getLayoutInflater();
		mData = announcements;
		views = new ArrayList<View>();
	}

	public NewsListAdaptor(Context context) {
		this.mContext = context;
		inflater = ((Activity) mContext).getLayoutInflater();
		views = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		// A null data list reports zero rows, so the list asks getView for nothing until data is
		// set.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return mData != null ? mData.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AnnounceNews announ = mData.get(position);
		if (view == null) {
			// The view variable starts as null, so every call inflates a new row from
			// news_list_item.
			view = inflater.inflate(R.layout.news_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.title);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setText(announ.getTitle());
			TextView info = (TextView) view.findViewById(R.id.info);
			Log.e("",
					"------------------------------" + announ.getPublishDate());
			// The shown text is the literal "20" followed by the stored string unchanged, with no
			// parsing or padding.
			String data = announ.getPublishDate();
			StringBuffer sb = new StringBuffer();
			sb.append("20").append(data);
			info.setText(sb.toString());
			// 行可能不按顺序请求：先补足到 position，再放在它的位置上（每行一个，不再插入）
			while (views.size() <= position) {
				views.add(null);
			}
			views.set(position, view);
		}
		return view;
	}

	public void setData(List<AnnounceNews> list) {
		this.mData = list;
	}

	/**
	 * Unlike setData, this also calls notifyDataSetChanged, so an attached list redraws with the
	 * new rows.
	 */
	public void setDataChanged(List<AnnounceNews> list) {
		this.mData = list;
		this.notifyDataSetChanged();

	}

}
