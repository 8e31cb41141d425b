/*
 * Starts the JPush service from its constructor and registers the given device identifier as this
 * install's alias so pushes can be addressed to it.
 */
package com.welvatra.hx.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

/**
 * JPush推送消息开启入口
 */
public class JPushNoticeInit extends InstrumentedActivity {

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param strMac 要推送到的手持机标识Mac
	 */
	public JPushNoticeInit(Context context, String strMac) {

		try {
			JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
			JPushInterface.init(context);     		// 初始化 JPush
			JPushInterface.setAliasAndTags(context, strMac, null); // 设置别名为Mac
		} catch (Exception e) {
			// Any failure is only logged, and the object is still built.
			Log.e("JPushNoticeInit", "JPush服务注册失败。。。。。。。");
		}


	}
}
