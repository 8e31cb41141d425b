/*
 * Shows a list of attachments in an ExpandableListView as one fixed group whose children are the
 * attachments. The group header shows the count, so three items give "附件(3)", and each child row
 * shows a file name. The constructor keeps the caller's list reference, so getData and every count
 * read that same list. A change to that list shows once the view is refreshed.
 */
package com.welvatra.hx.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 公告附件列表：一个分组“附件(n)”，其下每个附件一行
 */
public class AttrDetailExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AttachmentBean> list;

	public AttrDetailExpandableListAdapter(Context context, List<AttachmentBean> list) {
		this.context = context;
		this.list = list;
	}

	public List<AttachmentBean> getData() {
		return list;
	}

	@Override
	public int getGroupCount() {
		// There is always exactly one group, even when the list is empty; the header then reads
		// 附件(0).
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The data of the single group is the whole attachment list.
		return list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because the only group is group 0.
		return list.get(childPosition);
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
		// Ids are list positions, which shift when the list changes, so they are declared
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled rows are reused. The label is set on every call so that a reused row never
		// keeps an old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expand_parent_item, null);
		}
		((TextView) convertView.findViewById(R.id.groupNameTv)).setText("附件(" + list.size() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attachment_item, null);
		}
		((TextView) convertView.findViewById(R.id.attachNameTv)).setText(list.get(childPosition).getFileName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
