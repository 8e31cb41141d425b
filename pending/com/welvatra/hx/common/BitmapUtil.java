// placeholder until issue 3
package com.welvatra.hx.common;

import android.graphics.Bitmap;

import java.io.File;

public class BitmapUtil {
	public static Bitmap rotaingImageView(File file) {
		return null;
	}
}
