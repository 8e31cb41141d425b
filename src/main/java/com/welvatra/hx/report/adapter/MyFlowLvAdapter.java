/*
 * Feeds a ListView with ApprovedFormBean rows, each showing a title, a status label and a creation
 * date. The list starts empty and is replaced as a whole through setDataChanged, which also asks
 * the view to redraw. getView then reads the bean at each position and reuses row views through a
 * ViewHolder kept in the row's tag.
 */
package com.welvatra.hx.report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.report.bean.ApprovedFormBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class MyFlowLvAdapter extends BaseAdapter
{
    /**
     * Rows shown by the list. getCount and getView read it directly, so it must not be null.
     */
    private List<ApprovedFormBean> approvedBeanList;
    private Context context;

    public MyFlowLvAdapter(Context context)
    {
        this.context = context;
        this.approvedBeanList = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        return this.approvedBeanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return  position;
    }

    @Override
    public long getItemId(int position)
    {
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The list view passes a position between 0 and getCount()-1, so this get stays in range
        // as long as the list is not changed between the count and the redraw.
        ApprovedFormBean approvedFormBean = this.approvedBeanList.get(position);
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.my_approval_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.templateNameTv = (TextView)convertView.findViewById(R.id.templateNameTv);
            viewHolder.templateStateTv = (TextView)convertView.findViewById(R.id.templateStateTv);
            viewHolder.timeTv = (TextView)convertView.findViewById(R.id.timeTv);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.templateNameTv.setText(approvedFormBean.getTitle());
        // The constant is compared first, so a null data state matches no branch instead of
        // throwing. For example, "3" selects the fourth label.
        if ("0".equals(approvedFormBean.getDataState())){
            // 未处理
            viewHolder.templateStateTv.setText("未处理");
        }else if ("1".equals(approvedFormBean.getDataState())){
            // 已处理
            viewHolder.templateStateTv.setText("已处理");
        }else if ("2".equals(approvedFormBean.getDataState())){
            // 已拒绝
            viewHolder.templateStateTv.setText("已拒绝");
        }else if ("3".equals(approvedFormBean.getDataState())){
            // 正在处理
            viewHolder.templateStateTv.setText("正在处理");
        }
        // The colour is set on every bind as well as the text, so a reused row always shows the
        // date in gray.
        viewHolder.timeTv.setTextColor(Color.GRAY);
        viewHolder.timeTv.setText(approvedFormBean.getCreateDate());

        return convertView;
    }

    private class ViewHolder
    {
        public TextView templateNameTv;
        public TextView templateStateTv;
        public TextView timeTv;
    }
    /**
     * Keeps the given list by reference and does not copy it, so the caller's later edits appear
     * after the next notify. Passing null makes the next getCount throw.
     */
    public void setDataChanged(List<ApprovedFormBean> approvedBeans)
    {
        this.approvedBeanList = approvedBeans;
        this.notifyDataSetChanged();
    }
}
