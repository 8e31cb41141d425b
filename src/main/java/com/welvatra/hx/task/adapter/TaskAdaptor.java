/*
 * Feeds an AdapterView with one row per Task, each row showing only that task's title. getView
 * builds each position's row once from the tasklist_list layout and stores it in fileViews at that
 * index. Later calls for the same position reuse the stored row, and the recycled convertView
 * passed in is never used. setData swaps the backing list but keeps the cached rows, which are
 * refilled on the next getView.
 */
package com.welvatra.hx.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.task.bean.Task;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAdaptor extends BaseAdapter {
	private List<Task> taskList;
	private LayoutInflater inflater;
	private List<View> fileViews;
	private Context mContext;

	public TaskAdaptor(Context mContext, List<Task> taskList) {
		this.mContext = mContext;
		this.taskList = taskList;
		// The cast means the context must be an Activity; any other Context fails here with a
		// ClassCastException.
		this.inflater =  ((Activity) mContext).getLayoutInflater();
		this.fileViews = new ArrayList<View>();		
	}
	
	/**
	 * Leaves taskList null, so getCount reports 0 and getItem returns null until setData supplies
	 * a list.
	 */
	public TaskAdaptor(Context mContext) {
		this.mContext = mContext;
		this.inflater =  ((Activity) mContext).getLayoutInflater();
		this.fileViews = new ArrayList<View>();		
	}

	@Override
	public int getCount() {
		return (taskList == null)? 0: taskList.size();
	}

	@Override
	public Object getItem(int position) {
		return (taskList == null)? null: taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(position >= fileViews.size()){
			view = null;
		}else{
			view = fileViews.get(position);
		}
		
		Task taskBean = taskList.get(position);
		
		if(view == null){
			view = inflater.inflate(R.layout.tasklist_list,null);
			// Pads the cache with nulls up to this index so the set call stays in bounds; with 2
			// cached rows and position 4, three nulls are added and index 4 is then set.
			while(fileViews.size() <= position){
				fileViews.add(null);
			}
			fileViews.set(position, view);
		}
		
		TextView title = (TextView) view.findViewById(R.id.tasklist_title);
		
		if(taskBean != null){
			title.setText(taskBean.getTaskTitle());
		}

		return view;
	}


	public void setData(List<Task> data) {
		this.taskList = data;
	}

}
