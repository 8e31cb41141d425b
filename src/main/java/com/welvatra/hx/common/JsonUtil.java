package com.welvatra.hx.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 解析
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	/** 按 type 解析 json；json 为 null 时返回 null */
	public static <T> T fromJson(String json, TypeToken<T> type) {
		if (json == null) {
			return null;
		}
		return GSON.fromJson(json, type.getType());
	}
}
