/*
 * Shows a one-button alert dialog from any thread. A call made off the main thread reposts itself
 * to the main looper. The dialog is attached to the outermost activity of an ActivityGroup chain,
 * and nothing is shown if that activity is finishing. The progress dialog also uses windowOwner to
 * find its owner.
 */
package com.welvatra.hx.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvatra.xhzwt.R;

/**
 * 提示框：标题、内容和一个确定按钮，总在主线程上显示
 */
public class MAMessage {

	public static void ShowMessage(Context context, int title, String message) {
		ShowMessage(context, context.getString(title), message);
	}

	public static void ShowMessage(Context context, int title, int message) {
		ShowMessage(context, context.getString(title), context.getString(message));
	}

	public static void ShowMessage(final Context context, final String title, final String message) {
		// Dialogs must be built on the UI thread; the posted runnable calls this same method
		// again, which then passes this check.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ShowMessage(context, title, message);
				}
			});
			return;
		}
		Context owner = windowOwner(context);
		// 界面已关闭时不再弹框
		if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
			return;
		}
		// A null listener on the OK button just closes the dialog.
		new AlertDialog.Builder(owner).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.app_ok, null).show();
	}

	/**
	 * ActivityGroup 里的子界面没有自己的窗口，对话框要挂在最外层的界面上
	 */
	static Context windowOwner(Context context) {
		// Example: a child activity in a group that sits inside another group walks up two parents
		// to the outermost activity. A context that is not an activity is returned unchanged.
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		return context;
	}
}
