/*
 * Reads the screen size in pixels from the context's resources.
 */
package com.welvatra.hx.common;

import android.content.Context;

public class Function {
	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Context context) {
		// The value follows the current orientation, so width and height swap when the device
		// rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
