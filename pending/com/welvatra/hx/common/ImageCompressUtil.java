// placeholder until issue 3
package com.welvatra.hx.common;

import android.graphics.Bitmap;

public class ImageCompressUtil {
	public static Bitmap getimage(String path) {
		return null;
	}
}
