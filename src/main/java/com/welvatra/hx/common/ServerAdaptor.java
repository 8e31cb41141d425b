/*
 * Sends actions to the server as JSON POSTs or as multipart uploads. doAction and gpsUploadFile
 * build the envelope on the calling thread, then start one new thread per request, which calls
 * post. post opens a connection through open and url, writes the body, and turns the reply or any
 * failure into an ActionResponse. deliver then posts that response to the main looper and calls
 * onSuccess or onError according to isSuccess.
 */
package com.welvatra.hx.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端请求：POST 到 http://&lt;Constants.IP&gt;/，正文为 {"actionName":动作名,"parameters":{...}}，
 * 应答为 {"success":bool,"code":n,"message":"...","data":...}。
 * 网络在后台线程进行，回调总在主线程执行。
 */
public class ServerAdaptor {
	/** 连接失败(无应答)的错误码 */
	public static final int CODE_OFFLINE = 1;
	/** 应答无法解析或文件无法读取的错误码 */
	static final int CODE_BAD_REPLY = 2;
	/**
	 * 超时下限(毫秒)。登录前 TIME_OUT 被设为 1000，而刚启动的服务端处理首个请求(加载类、读数据)
	 * 可能超过 1 秒；下限取程序自己恢复的默认值 3000。
	 */
	private static final int MIN_TIME_OUT = 3000;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Created lazily; getInstance is synchronized, so concurrent first calls share one object.
	 */
	private static ServerAdaptor instance;

	private ServerAdaptor() {
	}

	public static synchronized ServerAdaptor getInstance(Context context) {
		if (instance == null) {
			instance = new ServerAdaptor();
		}
		return instance;
	}

	/** flag 为网络请求标志，调用处总传 1 */
	public void doAction(int flag, String action, Map<String, ?> params, ServiceSyncListener listener) throws MAdaptorException {
		doAction(action, params, listener);
	}

	public void doAction(String action, Map<String, ?> params, ServiceSyncListener listener) throws MAdaptorException {
		final byte[] body;
		try {
			// 参数在调用线程取值，Editable 等此刻的文本即为发送的内容
			body = envelope(action, params).toString().getBytes(UTF8);
		} catch (JSONException e) {
			// A bad parameter fails here, synchronously, as MAdaptorException; network failures
			// arrive later through onError instead.
			throw new MAdaptorException("请求参数错误: " + e.getMessage(), e);
		}
		final ServiceSyncListener l = listener;
		// Each call starts its own thread, so replies to several requests may come back in any
		// order.
		new Thread(new Runnable() {
			public void run() {
				deliver(post(body, "application/json; charset=UTF-8"), l);
			}
		}).start();
	}

	/**
	 * 以 multipart/form-data 上传文件：字段 request 为请求 JSON(动作名取自 params 的 actionName)，
	 * 文件放在字段 fileFieldName 下，文件名为 fileFieldName.type。
	 */
	public void gpsUploadFile(String type, final String fileFieldName, HashMap<String, Object> params,
			final InputStream file, ServiceSyncListener listener) {
		// Copying keeps the caller's map intact when actionName is removed below.
		HashMap<String, Object> parameters = new HashMap<String, Object>(params);
		Object action = parameters.remove("actionName");
		final String request;
		try {
			// actionName moves out of the parameters into the top level of the envelope.
			request = envelope(action == null ? null : String.valueOf(action), parameters).toString();
		} catch (JSONException e) {
			// Unlike doAction, a bad parameter here is reported through onError instead of being
			// thrown.
			deliver(new ActionResponse(false, CODE_BAD_REPLY, "请求参数错误: " + e.getMessage(), null), listener);
			return;
		}
		final String fileName = fileFieldName + "." + type;
		final ServiceSyncListener l = listener;
		new Thread(new Runnable() {
			public void run() {
				String boundary = "----hx" + System.currentTimeMillis();
				// The whole body is buffered in memory so that its length is known for
				// fixed-length streaming.
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try {
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"request\"\r\n"
							+ "Content-Type: application/json; charset=UTF-8\r\n\r\n" + request + "\r\n").getBytes(UTF8));
					if (file != null) {
						body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileFieldName
								+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
						copy(file, body);
						body.write("\r\n".getBytes(UTF8));
					}
					body.write(("--" + boundary + "--\r\n").getBytes(UTF8));
				} catch (IOException e) {
					deliver(new ActionResponse(false, CODE_BAD_REPLY, "读取文件失败", null), l);
					return;
				} finally {
					// The stream is closed on every path, so the caller hands ownership of it to
					// this method.
					try {
						if (file != null) {
							file.close();
						}
					} catch (IOException e) {
					}
				}
				deliver(post(body.toByteArray(), "multipart/form-data; boundary=" + boundary), l);
			}
		}).start();
	}

	/**
	 * Example: {age=5, ok=true, name=null} becomes {"age":5,"ok":"true","name":null}. Numbers stay
	 * numbers, and every other value is sent as its String.valueOf text.
	 */
	private static JSONObject envelope(String action, Map<String, ?> params) throws JSONException {
		JSONObject parameters = new JSONObject();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				Object value = entry.getValue();
				if (value == null) {
					value = JSONObject.NULL;
				} else if (!(value instanceof Number)) {
					value = String.valueOf(value);
				}
				parameters.put(entry.getKey(), value);
			}
		}
		JSONObject request = new JSONObject();
		// In org.json, putting a null value removes the key, so a missing action leaves actionName
		// out of the body.
		request.put("actionName", action);
		request.put("parameters", parameters);
		return request;
	}

	private static ActionResponse post(byte[] body, String contentType) {
		String text;
		try {
			HttpURLConnection conn = open(url(""));
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// Fixed-length mode sends a Content-Length header and streams the body without
			// buffering it again.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// For HTTP error statuses this throws IOException, so those replies are reported as
			// CODE_OFFLINE like a failed connection.
			InputStream in = conn.getInputStream();
			copy(in, reply);
			in.close();
			conn.disconnect();
			text = new String(reply.toByteArray(), UTF8);
		} catch (IOException e) {
			return new ActionResponse(false, CODE_OFFLINE, "网络连接失败，请检查网络或服务器地址", null);
		}
		try {
			// A reply that is not a JSON object, such as an HTML error page, becomes
			// CODE_BAD_REPLY.
			return new ActionResponse(new JSONObject(text));
		} catch (JSONException e) {
			return new ActionResponse(false, CODE_BAD_REPLY, "返回数据格式错误", null);
		}
	}

	/** 服务端相对路径取自 http://&lt;Constants.IP&gt;/，完整地址原样使用 */
	static String url(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return "http://" + Constants.IP + "/" + (path.startsWith("/") ? path.substring(1) : path);
	}

	/** 打开连接，超时取请求此刻的 Constants.TIME_OUT(不低于下限) */
	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Example: a TIME_OUT of 1000 is raised to 3000, and 15000 is kept. The same value bounds
		// connecting and each read.
		int timeOut = Math.max(Constants.TIME_OUT, MIN_TIME_OUT);
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		return conn;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// Copies until the end of the stream; neither stream is closed here.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	private static void deliver(final ActionResponse response, final ServiceSyncListener listener) {
		// Without a listener the result is dropped.
		if (listener == null) {
			return;
		}
		// A Handler on the main looper can be posted to from any thread, so callbacks may touch
		// views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (response.isSuccess()) {
					listener.onSuccess(response);
				} else {
					listener.onError(response);
				}
			}
		});
	}
}
