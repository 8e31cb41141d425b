/*
 * The immutable result of a server call or a download. It is built either from a JSON reply or
 * directly, and listeners read its message, code and data.
 */
package com.welvatra.hx.common;

import org.json.JSONObject;

/**
 * 服务端应答或下载结果
 */
public class ActionResponse {
	private final boolean success;
	private final int code;
	private final String message;
	private final Object data;
	private final Object returnData;

	/** 由服务端应答 {"success","code","message","data",...} 构造 */
	ActionResponse(JSONObject reply) {
		success = reply.optBoolean("success");
		// A reply without a code gets 0 on success and ServerAdaptor.CODE_BAD_REPLY on failure.
		code = reply.optInt("code", success ? 0 : ServerAdaptor.CODE_BAD_REPLY);
		// isNull is true for both a missing key and JSON null, so message is never null here.
		message = reply.isNull("message") ? "" : reply.optString("message");
		// data is null when the key is missing or JSON null; otherwise it is the raw value.
		data = reply.isNull("data") ? null : reply.opt("data");
		returnData = reply;
	}

	/** 未得到服务端应答时的结果，或下载结果(data 为下载的文件) */
	ActionResponse(boolean success, int code, String message, Object data) {
		this.success = success;
		this.code = code;
		this.message = message;
		this.data = data;
		this.returnData = null;
	}

	/**
	 * Package-private, so only classes in this package check it, for example
	 * AsyncDownloadFile1.onPostExecute when choosing onSuccess or onError.
	 */
	boolean isSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/** 应答的 data：JSONObject、JSONArray 或 null；下载时为 File */
	public Object getData() {
		return data;
	}

	/** 整个应答 JSONObject(含 records、totalCount 等顶层字段) */
	public Object getReturnData() {
		return returnData;
	}
}
