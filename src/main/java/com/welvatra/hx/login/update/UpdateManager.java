/*
 * Offers and runs an app update. checkUpdateInfo either shows a confirm dialog or, with showDialog
 * false, goes straight to download. download fetches the package at clientPath into
 * Constants.SAVE_IMAGE_PATH and opens the system installer on success. The handler is used only by
 * the "later" button.
 */
package com.welvatra.hx.login.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.AsyncDownloadFile1;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.xhzwt.R;

import java.io.File;

/**
 * 版本更新：询问后下载新版安装包并安装。
 * 可选更新(7)可以稍后再说，此时通知登录页继续(150)；强制更新(8)只能更新。
 */
public class UpdateManager {
	/** 可选更新 */
	private static final int OPTIONAL = 7;

	private final Context context;
	private final String serverVersion;
	private final String clientPath;
	private final Handler handler;
	private final boolean showDialog;

	public UpdateManager(Context context, String serverVersion, String clientPath, Handler handler, boolean showDialog) {
		this.context = context;
		this.serverVersion = serverVersion;
		this.clientPath = clientPath;
		this.handler = handler;
		this.showDialog = showDialog;
	}

	public UpdateManager(Context context, String serverVersion, String clientPath, boolean showDialog) {
		this(context, serverVersion, clientPath, null, showDialog);
	}

	public void checkUpdateInfo(int type) {
		if (!showDialog) {
			download();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.updatetitle);
		builder.setMessage(context.getString(R.string.updateMsg) + " " + serverVersion);
		builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				download();
			}
		});
		// Any type other than 7, or a missing handler, leaves only the update button and makes the
		// dialog non-cancelable, so Back cannot skip it.
		if (type == OPTIONAL && handler != null) {
			builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(150);
				}
			});
		} else {
			builder.setCancelable(false);
		}
		builder.show();
	}

	private void download() {
		// The progress dialog has no progress value, cannot be cancelled by the user, and is
		// dismissed in both callbacks.
		final ProgressDialog pd = ProgressDialog.show(context, "", "正在下载新版本...", true, false);
		// The local file name is the last path segment of the URL. A path with no "/" keeps the
		// whole string, since lastIndexOf returns -1.
		String fileName = clientPath.substring(clientPath.lastIndexOf("/") + 1);
		AsyncDownloadFile1 task = new AsyncDownloadFile1(context);
		task.setFileUrl(clientPath);
		task.setFilePath(Constants.SAVE_IMAGE_PATH + fileName);
		task.setListener(new ServiceSyncListener() {
			@Override
			public void onSuccess(ActionResponse result) {
				pd.dismiss();
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile((File) result.getData()), "application/vnd.android.package-archive");
				// NEW_TASK lets the installer start from a context that is not an Activity.
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}

			@Override
			public void onError(ActionResponse result) {
				pd.dismiss();
				Toast.makeText(context, "下载失败：" + result.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
		task.execute("");
	}
}
