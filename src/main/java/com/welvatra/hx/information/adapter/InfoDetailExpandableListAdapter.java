/*
 * Adapts a list of InfoAttachmentBean to an ExpandableListView with exactly one group, whose
 * children are the attachments. A null list is replaced by an empty one, so the counts and getData
 * never see null. Child ids are their positions, and the group object is the whole list.
 */
package com.welvatra.hx.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvatra.hx.information.pojo.InfoAttachmentBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息详情的附件列表：总有一个组(组0，信息详情页打开时展开)，子项是附件
 */
public class InfoDetailExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<InfoAttachmentBean> data;

	public InfoDetailExpandableListAdapter(Context context, List<InfoAttachmentBean> data) {
		this.context = context;
		// The caller's list is kept by reference, so changes made through getData show up after
		// notifyDataSetChanged.
		this.data = data != null ? data : new ArrayList<InfoAttachmentBean>();
	}

	public List<InfoAttachmentBean> getData() {
		return data;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** 组标题"附件(n)"；没有附件时不占高度 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (data.isEmpty()) {
			// A bare View has no content, so the header shrinks to nothing when there are no
			// attachments. With three attachments the header reads "附件(3)".
			return new View(context);
		}
		TextView title = new TextView(context);
		title.setPadding(10, 10, 10, 10);
		title.setText("附件(" + data.size() + ")");
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Recycled child rows are reused, and the name is set on every call so no stale name
			// is left.
			convertView = LayoutInflater.from(context).inflate(R.layout.info_attachment_item, null);
		}
		((TextView) convertView.findViewById(R.id.attachNameTv)).setText(data.get(childPosition).getFileName());
		return convertView;
	}

	/** 附件可点击打开 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
