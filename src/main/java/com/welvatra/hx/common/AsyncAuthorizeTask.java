/*
 * Posts a JSON request to the authorize endpoint off the UI thread and reports the outcome to a
 * Handler. doInBackground returns the parsed reply, or null on any failure. onPostExecute runs on
 * the UI thread. It stores a granted value through AuthorizeManager and sends 150; otherwise it
 * sends -1 with a reason string in obj.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 向授权服务(http://服务器地址/authorize)申请授权。
 * 授权成功时保存授权并通知 150；被拒绝或无法连接时以 -1 带上原因。
 */
public class AsyncAuthorizeTask extends AsyncTask<Void, Void, JSONObject> {
	private final Handler handler;
	private final JSONObject request;
	private final Context context;

	public AsyncAuthorizeTask(Handler handler, JSONObject request, Context context) {
		this.handler = handler;
		this.request = request;
		// Keeps the application context, so the task does not hold the Activity that started it.
		this.context = context.getApplicationContext();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = ServerAdaptor.open(ServerAdaptor.url("authorize"));
			// setDoOutput gives the request a body, which makes HttpURLConnection send it as a
			// POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ServerAdaptor.copy(in, body);
			in.close();
			// The reply body is decoded as UTF-8 and must be a JSON object.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// Any exception ends up here, including an HTTP error status (getInputStream throws)
			// or a body that is not JSON, and the UI then reports that the server can't be
			// reached.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// Needs both success true and a non-empty grant; a successful reply with no grant counts
		// as a rejection.
		if (reply != null && reply.optBoolean("success") && reply.optString("grant").length() > 0) {
			new AuthorizeManager(context).saveGrant(reply.optString("grant"));
			handler.sendEmptyMessage(150);
			return;
		}
		Message msg = handler.obtainMessage(-1);
		// A null reply means no usable answer arrived; otherwise the server's message is added
		// after the failure text.
		msg.obj = reply == null ? "无法连接授权服务器" : "授权验证失败：" + reply.optString("message");
		handler.sendMessage(msg);
	}
}
