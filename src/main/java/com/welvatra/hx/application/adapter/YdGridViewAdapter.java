/*
 * A grid adapter that reuses GridMenuAdapter's cell rendering and lets callers replace all cells
 * in one step.
 */
package com.welvatra.hx.application.adapter;

import android.app.Activity;
import android.content.Context;

import com.welvatra.hx.application.bean.YdGridBean;
import com.welvatra.hx.menu.adaptor.GridMenuAdapter;
import com.welvatra.hx.menu.pojo.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用表格的适配器
 */
public class YdGridViewAdapter extends GridMenuAdapter {
	/** 与父类共用的同一个列表 */
	private final List<MenuBean> items;

	public YdGridViewAdapter(Context context) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException
		// here.
		this((Activity) context, new ArrayList<MenuBean>());
	}

	private YdGridViewAdapter(Activity activity, List<MenuBean> items) {
		super(activity, items);
		this.items = items;
	}

	/**
	 * Clears and refills the list instance shared with GridMenuAdapter instead of swapping it out,
	 * so the parent sees the new cells; YdGridBean extends MenuBean, so the list fits.
	 */
	public void setDataChanged(List<YdGridBean> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}
}
