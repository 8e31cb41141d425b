/*
 * Defines the permission name strings used by the location and push messaging libraries.
 */
package com.welvatra.xhzwt;

public final class Manifest {

	public static final class permission {
		/**
		 * 百度定位
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		/**
		 * 极光推送
		 */
		public static final String JPUSH_MESSAGE = "com.welvatra.hx.permission.JPUSH_MESSAGE";
	}
}
