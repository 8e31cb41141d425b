// placeholder until issue 3
package com.welvatra.hx.common;

import android.content.Context;

public class MAMessage {
	public static void ShowMessage(Context context, int title, String message) {
	}

	public static void ShowMessage(Context context, String title, String message) {
	}

	public static void ShowMessage(Context context, int title, int message) {
	}
}
