/*
 * Shows a drop-down menu of two diary choices under an anchor view. The constructor inflates the
 * list, fills its adapter from popWindowDataInit and wraps it in a focusable PopupWindow. Clicking
 * an item starts the matching activity for a result on the owning Activity and then dismisses the
 * popup. Lifting a finger anywhere on the popup content also dismisses it.
 */
package com.welvatra.hx.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvatra.hx.diary.adapter.InfoPopWindowListAdapter;
import com.welvatra.hx.diary.pojo.InfoPopWindowBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面添加日志弹出菜单
 * 
 */
public class DiaryPopupMenu {
	/**
	 * The owning Activity, used to inflate the layout and to start the chosen screen so that its
	 * result returns there.
	 */
	private Activity context;
	/**
	 * 弹出菜单
	 */
	private PopupWindow popupWindow;
	/**
	 * 弹出菜单的点击事件
	 */
	AdapterView.OnItemClickListener popWindowClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Rebuilds the list on each click; the position still matches because the adapter was
			// filled by the same method in the same order.
			InfoPopWindowBean bean = popWindowDataInit().get(position);
			Intent intent = new Intent();
			// The branches match on display names, so they must stay in step with the labels in
			// popWindowDataInit.
			if ("工作日志".equals(bean.getName())) {
				intent.setFlags(1);
				intent.setClass(context, WorkDiaryWriteActivity.class);
				context.startActivityForResult(intent, 0);
			} else if ("小组日志".equals(bean.getName())) {
				intent.setClass(context, ShareDiaryListActivity.class);
				context.startActivityForResult(intent, 0);
			} else if ("便签".equals(bean.getName())) {

			}
			// Runs after every item click, whichever branch was taken.
			destroyPopupWindow();
		}
	};

	/**
	 * 构造方法
	 */
	public DiaryPopupMenu(Activity context) {

		this.context = context;
		View popupWindowView = context.getLayoutInflater().inflate(
				R.layout.pop_list_v3, null, false);
		ListView listview = (ListView) popupWindowView
				.findViewById(R.id.popWindowList);
		InfoPopWindowListAdapter popWindowAdapter = new InfoPopWindowListAdapter(
				context);
		popWindowAdapter.setList(popWindowDataInit());
		listview.setAdapter(popWindowAdapter);
		listview.setOnItemClickListener(popWindowClickListener);
		// The popup is 180 pixels wide, wraps its content in height and is focusable.
		popupWindow = new PopupWindow(popupWindowView, 180,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置成这样, 点其他地方才能让PopupWindow消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.info_bubble_pop));
		// ACTION_UP dismisses the popup; returning false lets the list still handle the touch, so
		// item clicks still fire.
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					destroyPopupWindow();
				}
				return false;
			}
		});
		popupWindow.update();
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.info_bubble_pop));
	}

	/**
	 * 销毁弹窗
	 */
	private void destroyPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 弹出弹窗在某个控件下方
	 */
	public void showAsDropDown(View v) {
		// Shifts the popup 50 pixels left of the anchor's edge, with no vertical offset.
		popupWindow.showAsDropDown(v, -50, 0);
	}

	/**
	 * 数据赋值
	 */
	private List<InfoPopWindowBean> popWindowDataInit() {
		// The list order sets the positions: 0 is the work diary entry and 1 is the group diary
		// entry.
		List<InfoPopWindowBean> popWindowList = new ArrayList<InfoPopWindowBean>();
		// 动态初始化要展示的数据
		InfoPopWindowBean bean = new InfoPopWindowBean("", "工作日志");
		popWindowList.add(bean);

		bean = new InfoPopWindowBean("", "小组日志");
		popWindowList.add(bean);

		return popWindowList;
	}

}
