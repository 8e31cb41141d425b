// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.diary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvatra.hx.diary.pojo.ReviewBean;

import java.util.List;

public class DiaryReviewDetailListAdapter extends BaseAdapter {

	public DiaryReviewDetailListAdapter(Context context, List<ReviewBean> list) {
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
