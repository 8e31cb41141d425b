// placeholder until issue 3
package com.welvatra.hx.common;

public class FileCacheManager {
	public static boolean getCacheAvatarExistsSdCard(String fileName) {
		return false;
	}
}
