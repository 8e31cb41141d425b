/*
 * Downloads one file off the UI thread. Call setFileUrl, setFilePath and setListener before
 * execute; the execute arguments are ignored. doInBackground always returns an ActionResponse,
 * whose data is the File on success. onPostExecute passes it to onSuccess or onError.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载文件(GET)到本地路径；服务端相对路径取自 http://&lt;Constants.IP&gt;/。
 * 成功时 onSuccess 的 getData() 为下载的 File，失败时 onError 带说明。
 */
public class AsyncDownloadFile1 extends AsyncTask<String, Integer, ActionResponse> {
	private String fileUrl;
	private String filePath;
	private ServiceSyncListener listener;

	/**
	 * The Context is not stored.
	 */
	public AsyncDownloadFile1(Context context) {
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setListener(ServiceSyncListener listener) {
		this.listener = listener;
	}

	@Override
	protected ActionResponse doInBackground(String... params) {
		// A blank URL or a null path fails at once with CODE_BAD_REPLY, without any network call.
		if (fileUrl == null || fileUrl.trim().equals("") || filePath == null) {
			return new ActionResponse(false, ServerAdaptor.CODE_BAD_REPLY, "文件地址为空", null);
		}
		File file = new File(filePath);
		boolean writing = false;
		try {
			HttpURLConnection conn = ServerAdaptor.open(ServerAdaptor.url(fileUrl.trim()));
			// Any status other than 200 counts as a missing file, and nothing is written to disk.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return new ActionResponse(false, ServerAdaptor.CODE_BAD_REPLY, "文件不存在: " + fileUrl, null);
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			// Set just before the output file is opened, so only a failure after that point
			// deletes the file; an earlier failure leaves any existing file alone.
			writing = true;
			OutputStream out = new FileOutputStream(file);
			try {
				ServerAdaptor.copy(in, out);
			} finally {
				in.close();
				out.close();
				conn.disconnect();
			}
			return new ActionResponse(true, 0, "下载成功", file);
		} catch (IOException e) {
			// 不留下残缺文件，否则调用处以"文件已存在"跳过下次下载
			if (writing) {
				file.delete();
			}
			// A network or write failure is reported with CODE_OFFLINE, which lets callers tell it
			// apart from a bad address or a missing file.
			return new ActionResponse(false, ServerAdaptor.CODE_OFFLINE, "文件下载失败: " + fileUrl, null);
		}
	}

	@Override
	protected void onPostExecute(ActionResponse result) {
		// With no listener the result is dropped.
		if (listener == null) {
			return;
		}
		if (result.isSuccess()) {
			listener.onSuccess(result);
		} else {
			listener.onError(result);
		}
	}
}
