/*
 * Runs the 300 ms slide animation for the bottom tab indicator image.
 */
package com.welvatra.hx.common;

import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AppUtils {
	/**
	 * 底部标签指示图的滑动：从 (fromX, fromY) 移到 (toX, toY)，停在终点
	 */
	public static void SetImageSlide(ImageView view, int fromX, int toX, int fromY, int toY) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(300);
		// fillAfter keeps the image drawn at the end point, but the view's real layout position
		// does not change.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}
