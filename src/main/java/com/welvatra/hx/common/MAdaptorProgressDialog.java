/*
 * Keeps at most one indeterminate progress dialog for the whole app, in a static field. show
 * closes any earlier dialog before opening a new one on the outermost activity. dismiss closes the
 * dialog and clears the field.
 */
package com.welvatra.hx.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 全局唯一的等待框
 */
public class MAdaptorProgressDialog {
	private static ProgressDialog dialog;

	public static void show(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		// Closing the previous dialog first keeps the one-dialog rule even when show is called
		// twice without a dismiss.
		dismiss();
		Context owner = MAMessage.windowOwner(context);
		if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
			return;
		}
		dialog = ProgressDialog.show(owner, title, message, true, cancelable, listener);
	}

	/** 关闭等待框；没有显示时什么也不做 */
	public static void dismiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// 所属界面已销毁，窗口已不在
			}
			// The field is cleared even when dismissing fails, so a dead dialog is never reused.
			dialog = null;
		}
	}
}
