/*
 * Callback base with empty onSuccess and onError; subclasses override the ones they need.
 */
package com.welvatra.hx.common;

/**
 * 服务端请求与下载的回调，在主线程执行
 */
public class ServiceSyncListener {
	public void onSuccess(ActionResponse returnObject) {
	}

	public void onError(ActionResponse returnObject) {
	}
}
