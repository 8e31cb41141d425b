/*
 * Feeds an expandable list with two levels: each group row shows a template type's name with an
 * arrow whose image follows the expanded state, and each child row shows a template's name. The
 * group list and the list of child lists are matched by index, so the children of group i sit at
 * templateChild.get(i). Callers swap in both lists through refreshExpandLvData, which then asks
 * the list to redraw. Row views are reused: the widgets each row needs are looked up once and kept
 * in a holder stored as the view's tag.
 */
package com.welvatra.hx.approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.approval.bean.TemplateBean;
import com.welvatra.hx.approval.bean.TemplateTypeBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateLvAdapter extends BaseExpandableListAdapter {

	private List<TemplateTypeBean> templateTypeGroup = new ArrayList<TemplateTypeBean>();
	/**
	 * Entry i holds the children of group i, so this list needs at least as many entries as there
	 * are groups, or the child methods throw for the later groups.
	 */
	private List<List<TemplateBean>> templateChild = new ArrayList<List<TemplateBean>>();
	private Context context;

	public TemplateLvAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return templateTypeGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException when templateChild has fewer entries than
		// templateTypeGroup.
		return templateChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return templateTypeGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return templateChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are bare positions and hasStableIds reports false, so an id only names a row until
		// the data changes; child ids repeat across groups, e.g. the first child of every group
		// has id 0.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated and searched only when none is passed in; a recycled view returns its
		// holder through getTag, which is why the name and arrow below are set on every call and
		// not only after inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expand_parent_item, null);
			holder = new ViewHolder();
			holder.templateTypeNameTv = (TextView) convertView
					.findViewById(R.id.groupNameTv);
			holder.leftMenuRightIv = (ImageView) convertView
					.findViewById(R.id.leftMenuRightIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.templateTypeNameTv.setText(templateTypeGroup.get(groupPosition)
				.getTemplateTypeName());
		// A recycled row that was drawn expanded gets left_arrow_normal again when it is bound to
		// a collapsed group, so both branches are needed.
		if (isExpanded) {
			holder.leftMenuRightIv
					.setBackgroundResource(R.drawable.left_arrow_click);
		} else {
			holder.leftMenuRightIv
					.setBackgroundResource(R.drawable.left_arrow_normal);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TemplateBean templateBean = templateChild.get(groupPosition).get(
				childPosition);
		ViewHolder holder = null;
		// Child rows use their own layout, and only templateNameTv is filled in their holder; the
		// group-only fields stay null there.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expand_child_item, null);
			holder = new ViewHolder();
			holder.templateNameTv = (TextView) convertView
					.findViewById(R.id.templateNameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.templateNameTv.setText(templateBean.getTemplateName());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 刷新列表
	 * 
	 * @param templateTypeGroup
	 * @param templateChild
	 */
	public void refreshExpandLvData(List<TemplateTypeBean> templateTypeGroup,
			List<List<TemplateBean>> templateChild) {
		// Keeps the caller's list objects by reference, so later changes the caller makes to them
		// show on the next redraw without another call.
		this.templateTypeGroup = templateTypeGroup;
		this.templateChild = templateChild;
		// Comes after both assignments so that the list reads counts and rows from the new data.
		this.notifyDataSetChanged();
	}

	/** 缓存 **/
	private class ViewHolder {
		/**
		 * One holder class serves both row kinds: group rows fill templateTypeNameTv and
		 * leftMenuRightIv, child rows fill templateNameTv.
		 */
		private TextView templateTypeNameTv;
		private TextView templateNameTv;
		private ImageView leftMenuRightIv;
	}
}
