/*
 * Backs an ExpandableListView with template types as groups and their templates as children. Two
 * parallel lists hold the data: entry i of the child list holds the templates under group i. The
 * two lists must therefore line up by index, and the child list needs at least one entry for each
 * group. refreshExpandLvData swaps in both lists together and triggers a redraw. After that, the
 * group and child view methods read by position and reuse rows through a ViewHolder kept in the
 * row's tag.
 */
package com.welvatra.hx.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.report.bean.TemplateBean;
import com.welvatra.hx.report.bean.TemplateTypeBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateLvAdapter extends BaseExpandableListAdapter
{
    private List<TemplateTypeBean> templateTypeGroup;
    /**
     * Indexed the same way as templateTypeGroup. getChildrenCount, getChild and getChildView all
     * call get(groupPosition) on it, so a missing inner list throws IndexOutOfBoundsException.
     */
    private List<List<TemplateBean>> templateChild;
    private Context context;

    public TemplateLvAdapter(Context context)
    {
        this.templateTypeGroup = new ArrayList<TemplateTypeBean>();
        this.templateChild = new ArrayList<List<TemplateBean>>();
        this.context = context;
    }
    @Override
    public int getGroupCount()
    {
        return this.templateTypeGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return this.templateChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this.templateTypeGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return this.templateChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Child ids are unique only within one group. For example, the first child of every group gets
     * id 0, which fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        TemplateTypeBean templateTypeBean = this.templateTypeGroup.get(groupPosition);
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expand_parent_item, null);
            viewHolder = new ViewHolder();
            viewHolder.templateTypeNameTv = (TextView) convertView.findViewById(R.id.groupNameTv);
            viewHolder.leftMenuRightIv = (ImageView) convertView.findViewById(R.id.leftMenuRightIv);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.templateTypeNameTv.setText(templateTypeBean.getTemplateTypeName());
        // The arrow drawable is chosen from the expand state on every bind, so a recycled group
        // row does not keep the arrow of the group it showed before.
        if (isExpanded)
        {
            viewHolder.leftMenuRightIv.setBackgroundResource(R.drawable.left_arrow_click);
        }
        else
        {
            viewHolder.leftMenuRightIv.setBackgroundResource(R.drawable.left_arrow_normal);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        TemplateBean templateBean = this.templateChild.get(groupPosition).get(childPosition);
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expand_child_item, null);
            viewHolder = new ViewHolder();
            viewHolder.templateNameTv = (TextView) convertView.findViewById(R.id.templateNameTv);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.templateNameTv.setText(templateBean.getTemplateName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * One holder type serves both kinds of row. Group rows fill only templateTypeNameTv and
     * leftMenuRightIv, child rows fill only templateNameTv, and the unused fields stay null.
     */
    private class ViewHolder
    {
        private TextView templateTypeNameTv;
        private ImageView leftMenuRightIv;
        private TextView templateNameTv;
    }

    /**
     * Both lists are stored by reference and replaced before notifying, so the redraw pairs the
     * new groups with the new children.
     */
    public void refreshExpandLvData(List<TemplateTypeBean> templateTypeBeans, List<List<TemplateBean>> templateBeans)
    {
        this.templateTypeGroup = templateTypeBeans;
        this.templateChild = templateBeans;
        this.notifyDataSetChanged();
    }
}
