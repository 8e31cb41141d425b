/*
 * A TabHost that can animate the newly shown tab page when the tab changes. Animation stays off
 * until setOpenAnimation(true) is called. setCurrentTab then compares the old index with the new
 * one to choose the slide direction.
 */
package com.welvatra.hx.task.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.welvatra.xhzwt.R;

/**
 * 切换标签时新页面从左或从右滑入的 TabHost
 */
public class AnimationTabHost extends TabHost {
	private boolean isOpenAnimation;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否打开切换动画 */
	public void setOpenAnimation(boolean isOpenAnimation) {
		this.isOpenAnimation = isOpenAnimation;
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before super changes it, so the direction can be worked out: going from tab 0 to
		// tab 2 picks push_left_in.
		int current = getCurrentTab();
		super.setCurrentTab(index);
		// 切到右边的标签时从右滑入，切到左边的标签时从左滑入
		if (isOpenAnimation && current >= 0 && getCurrentTab() != current && getCurrentView() != null) {
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
					index > current ? R.anim.push_left_in : R.anim.push_right_in));
		}
	}
}
