/*
 * Draws TaskList items as rows holding a title and a time, caching one inflated row per position
 * in views and ignoring convertView. The read state picks the title colour, titles are cut to 14
 * characters, and the time text comes from estimateArriveTime. setData swaps the items without
 * clearing the cache, so an existing row is refilled in place on the next getView call.
 */
package com.welvatra.hx.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdaptor extends BaseAdapter {
	private List<TaskList> mData;
	private LayoutInflater inflater;
	private List<View> views;
	private Context mContext;

	public TaskListAdaptor(Context mContext, List<TaskList> mData) {
		this.mContext = mContext;
		this.inflater =  ((Activity) mContext).getLayoutInflater();
		this.mData = mData;
		this.views = new ArrayList<View>();		
	}
	
	public TaskListAdaptor(Context mContext) {
		this.mContext = mContext;
		this.inflater =  ((Activity) mContext).getLayoutInflater();
		this.views = new ArrayList<View>();		
	}
	
	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	 @Override 
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("MatterListActivity", views.size()+"");
		View view = null;
		// A row cached for this position is reused; otherwise a fresh row is inflated and cached
		// at this position.
		if(position >= views.size()){
			view = null;
		}else{
			view = views.get(position);
		}
		
		TaskList tasklist = mData.get(position);
		
		if(view == null){
			view = inflater.inflate(R.layout.tasklist_list,null);
			while(views.size() <= position){
				views.add(null);
			}
			views.set(position, view);
		}

		TextView title_view = (TextView) view.findViewById(R.id.tasklist_title);
		TextView time_view = (TextView) view.findViewById(R.id.tasklist_time);
		// Title text is written only when taskTitle is non-null and taskState is non-blank after
		// trimming; TaskList's JSON constructor leaves taskState at its empty default, so such
		// items pass only after setTaskState.
		if(tasklist.getTaskTitle() != null && !tasklist.getTaskState().trim().equals("")){
			// isRead of null, empty or "3" shows the title in the row's current colours; "2" greys
			// it; any other value leaves the title text as it was.
			if(tasklist.getIsRead() == null || tasklist.getIsRead().equals("3") || tasklist.getIsRead().equals("")){
				String title = tasklist.getTaskTitle().trim();
				// Titles longer than 14 characters after trimming are cut to their first 14: a
				// 20-character title shows characters 0 to 13, while one of exactly 14 is shown
				// whole.
				if(title.length() > 14){
					title = title.substring(0,14);
					title_view.setText(title);
				}else{
					title_view.setText(title);
				}
			}else if(tasklist.getIsRead().equals("2")){
				// read items are shown greyed out
				String title = tasklist.getTaskTitle().trim();
				// These colours stay on the cached row for this position, because the other branch
				// never sets a colour back.
				title_view.setTextColor(Color.GRAY);
				time_view.setTextColor(Color.GRAY);
				if(title.length() > 14){
					title = title.substring(0,14);
					title_view.setText(title);
				}else{
					title_view.setText(title);
				}
			}
		}
		// The time column shows estimateArriveTime.
		if(tasklist.getReceivedTime()!= null){
			time_view.setText(tasklist.getEstimateArriveTime());
		}

		return view;
	}

	public void setData(List<TaskList> data) {
		this.mData = data;
	}
}
