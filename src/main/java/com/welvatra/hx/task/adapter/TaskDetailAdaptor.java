/*
 * Backs an AdapterView with one title row per TaskList item, using the same tasklist_list layout.
 * Rows are built once per position and kept in the views list, so the convertView argument is
 * never used. setData replaces the items while keeping the cached rows.
 */
package com.welvatra.hx.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.task.bean.TaskList;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailAdaptor extends BaseAdapter {
	private List<TaskList> mData;
	private LayoutInflater inflater;
	private List<View> views;
	private Context mContext;

	public TaskDetailAdaptor(Context mContext, List<TaskList> mData) {
		this.mContext = mContext;
		this.inflater =  ((Activity) mContext).getLayoutInflater();
		this.mData = mData;
		this.views = new ArrayList<View>();		
	}
	
	/**
	 * With no list given, getCount is 0 and getItem returns null until setData is called.
	 */
	public TaskDetailAdaptor(Context mContext) {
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
		View view = null;
		if(position >= views.size()){
			view = null;
		}else{
			view = views.get(position);
		}
		
		TaskList tasklist = mData.get(position);
		
		if(view == null){
			view = inflater.inflate(R.layout.tasklist_list,null);
			// Grows the cache with nulls until index position exists, so a first request for
			// position 3 on an empty cache adds four slots.
			while(views.size() <= position){
				views.add(null);
			}
			views.set(position, view);
		}

		TextView title_view = (TextView) view.findViewById(R.id.tasklist_title);
		// The title is written only when the item has an id; otherwise a cached row keeps the text
		// it last showed, and a new row keeps the layout's own text.
		if(tasklist.getId() != null){
			title_view.setText(tasklist.getTaskTitle());
		}

		return view;
	}

	public void setData(List<TaskList> data) {
		this.mData = data;
	}
}
