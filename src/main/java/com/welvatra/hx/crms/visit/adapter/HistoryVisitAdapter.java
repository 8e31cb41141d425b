/*
 * Feeds a ListView with past visits. Each row shows the customer, purpose, content, start and end
 * of a VisitInfoBean, plus a status label derived from its visitStatus code.
 */
package com.welvatra.hx.crms.visit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.crms.visit.bean.VisitInfoBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 拜访历史记录列表
 */
public class HistoryVisitAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and never replaced, so callers change rows by editing this list and then
	 * calling notifyDataSetChanged.
	 */
	private List<VisitInfoBean> list;

	public HistoryVisitAdapter(Context context, List<VisitInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the first use of a row inflates the layout; a recycled row passed in by the list is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_visit_history_item, null);
		}
		// Every field is written on each call, so a reused row never keeps text from its previous
		// item. A null visitStatus falls through to 未执行 because the literals are compared with
		// equals.
		VisitInfoBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.textViewVisitHistoryCustom)).setText(bean.getVisitCustom());
		((TextView) convertView.findViewById(R.id.textViewVisitHistoryTarget)).setText(bean.getVisitTarget());
		((TextView) convertView.findViewById(R.id.textViewVisitHistoryContent)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.textViewVisitHistoryStartTime)).setText(bean.getStartDate());
		((TextView) convertView.findViewById(R.id.textViewVisitHistoryEndTime)).setText(bean.getEndDate());
		// 执行状态：1 进行中，2 已执行，其他未执行
		String status = bean.getVisitStatus();
		((TextView) convertView.findViewById(R.id.textViewVisitHistoryState))
				.setText("2".equals(status) ? "已执行" : "1".equals(status) ? "进行中" : "未执行");
		return convertView;
	}
}
