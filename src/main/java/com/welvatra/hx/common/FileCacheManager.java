/*
 * Tells whether an avatar is already saved as a regular file under the HeadAvatar folder of
 * SAVE_IMAGE_PATH.
 */
package com.welvatra.hx.common;

import java.io.File;

/**
 * 头像缓存
 */
public class FileCacheManager {
	/** SD 卡上是否已有该头像文件 (SAVE_IMAGE_PATH/HeadAvatar/fileName) */
	public static boolean getCacheAvatarExistsSdCard(String fileName) {
		return new File(Constants.SAVE_IMAGE_PATH + "HeadAvatar/" + fileName).isFile();
	}
}
