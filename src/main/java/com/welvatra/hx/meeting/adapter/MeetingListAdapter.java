/*
 * Adapts a list of MeetingBean to list rows in one of two styles chosen by type. Type 2 builds
 * task rows showing a title and time, and caches one row view per position. Type 1 builds meeting
 * rows showing a title and a response button; the button opens MeetingFeedbackActivity with the
 * bean's id. refreshListData replaces the list and tells the list view to redraw, while setData
 * only replaces it. For any other type, getView returns null.
 */
package com.welvatra.hx.meeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvatra.hx.meeting.activity.MeetingFeedbackActivity;
import com.welvatra.hx.meeting.bean.MeetingBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingListAdapter extends BaseAdapter {

	private List<MeetingBean> meetingListData;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * 1是会议管理、2是任务管理
	 */
	private int type;
	/**
	 * Per-position cache of type 2 rows. Only the three-argument constructor creates this list,
	 * and type 2 rows read it, so type 2 needs that constructor.
	 */
	private List<View> views;

	public MeetingListAdapter(Context context, int type) {
		super();
		this.context = context;
		this.meetingListData = new ArrayList<MeetingBean>();
		this.type = type;

	}

	/**
	 * Keeps the caller's list reference. The ArrayList created just before is replaced by data
	 * straight away.
	 */
	public MeetingListAdapter(Context context, List<MeetingBean> data, int type) {
		Log.d("MeetingListAdapter", "MeetingListAdapter启动");
		this.type = type;
		this.meetingListData = new ArrayList<MeetingBean>();
		this.context = context;
		this.meetingListData = data;
		views= new ArrayList<View>();
	}

	@Override
	public int getCount() {
		System.out.println("2");
		return meetingListData.size();

	}

	@Override
	public Object getItem(int position) {
		return (meetingListData != null ? meetingListData.get(position): null);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.d("MatterListActivity", "getView启动");
		ViewHolder holder = null;
		View result = null;

		if (type == 2) {
			View rowView = null;
			// A row cached for this position is reused; otherwise a new one is inflated and cached
			// at this position.
			if (position >= views.size()) {
				rowView = null;
			}else {
				rowView = views.get(position);
			}
			// Type 2 ignores convertView: rows are tied to their position through the views cache
			// instead.
			MeetingBean bean = meetingListData.get(position);
			if (null == rowView) {
				rowView = View.inflate(context, R.layout.tasklist_list,
						null);
				// Pads the cache with nulls so that set() is in range. For example, with a size of
				// 2 and position 4, three nulls are added (size becomes 5), and then index 4
				// receives the row.
				while (views.size() <= position) {
					views.add(null);
				}
				views.set(position, rowView);
			}
			

			TextView title_Tv = (TextView) rowView
					.findViewById(R.id.tasklist_title);
			TextView time_Tv = (TextView) rowView
					.findViewById(R.id.tasklist_time);

			// Only isRead "3" and "2" fill the row: "3" in the row's own colour, "2" in gray. Titles
			// over 14 characters keep their first 14, so a 20-character title shows 14.
			if (bean.getTitle() != null) {
				if (bean.getIsRead().equals("3")) {
					String title = bean.getTitle().trim();
					String time = bean.getReceivedTime().trim();
					// This row takes its colour from the grey colour resource, whereas isRead "2"
					// uses Color.GRAY.
					title_Tv.setTextColor(context.getResources().getColor(R.color.grey));
					time_Tv.setTextColor(context.getResources().getColor(R.color.grey));
					if (title.length() > 14) {
						title_Tv.setText(title.substring(0, 14));
					} else {
						title_Tv.setText(title);
					}
					time_Tv.setText(time);

				} else if (bean.getIsRead().equals("2")) {
					String title = bean.getTitle().trim();
					String time = bean.getReceivedTime().trim();

					title_Tv.setTextColor(Color.GRAY);
					time_Tv.setTextColor(Color.GRAY);
					if (title.length() > 14) {
						title_Tv.setText(title.substring(0, 14));
					} else {
						title_Tv.setText(title);
					}
					time_Tv.setText(time);
				}

			}

			result = rowView;
		} else if (type == 1) {
			// 根据位置得到对象
			MeetingBean bean = meetingListData.get(position);
			// Type 1 recycles convertView and keeps its looked-up views in a ViewHolder tag, so
			// findViewById runs only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.meeting_item, null);
				// 创建一个ViewHoder对象
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.titleTv);
				holder.responeBtn=(Button) convertView.findViewById(R.id.responeBtn);
				// 将ViewHolder存储在View中
				convertView.setTag(holder);
			} else {
				 holder = (ViewHolder) convertView.getTag();
			 }

			holder.titleTv.setText(bean.getTitle());
			// The listener is replaced on every bind, so a recycled row opens feedback for the
			// bean now at this position. That bean's id is passed as the "id" extra.
			holder.responeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MeetingFeedbackActivity.class);
					intent.putExtra("id", bean.getId());
					context.startActivity(intent);
				}
			});
			result = convertView;
		}
		return result;

	}

	/**
	 * 配置list
	 */
	public void setData(List<MeetingBean> data) {
		// No notifyDataSetChanged is called here, so the list view is not told that the data
		// changed until something else triggers a redraw.
		meetingListData = data;
	}

	public void refreshListData(List<MeetingBean> meetingListData) {
		this.meetingListData = meetingListData;
		// Replaces the list and triggers a redraw, which calls getCount and getView again.
		this.notifyDataSetChanged();
	}
	
	/**
	 * 存放控件 
	 */
	static class ViewHolder{
		private TextView titleTv;
		private Button responeBtn;	
	}

}
