// placeholder until issue 3
package com.welvatra.hx.common;

import android.widget.ImageView;

public class AppUtils {
	public static void SetImageSlide(ImageView view, int fromX, int toX, int fromY, int toY) {
	}
}
