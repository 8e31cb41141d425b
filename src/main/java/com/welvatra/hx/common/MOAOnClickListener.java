/*
 * No-op click listener that subclasses extend, overriding onClick only where they react.
 */
package com.welvatra.hx.common;

import android.view.View;

/**
 * 点击事件监听基类
 */
public class MOAOnClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
