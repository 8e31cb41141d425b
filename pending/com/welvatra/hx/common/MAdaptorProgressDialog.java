// placeholder until issue 3
package com.welvatra.hx.common;

import android.content.Context;
import android.content.DialogInterface;

public class MAdaptorProgressDialog {
	public static void show(Context context, String title, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
	}

	public static void dismiss() {
	}
}
