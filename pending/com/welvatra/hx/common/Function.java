// placeholder until issue 3
package com.welvatra.hx.common;

import android.content.Context;

public class Function {
	public static int getWidthPixels(Context context) {
		return 0;
	}

	public static int getHeightPixels(Context context) {
		return 0;
	}
}
