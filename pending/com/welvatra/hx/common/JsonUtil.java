// placeholder until issue 3
package com.welvatra.hx.common;

import com.google.gson.reflect.TypeToken;

public class JsonUtil {
	public static <T> T fromJson(String json, TypeToken<T> type) {
		return null;
	}
}
