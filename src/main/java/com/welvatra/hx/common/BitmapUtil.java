/*
 * Loads a photo, scaled down to within the upload size, and rotates it upright using its EXIF
 * orientation. For example, ORIENTATION_ROTATE_90 gives 90, and the bitmap is turned 90 degrees
 * clockwise.
 */
package com.welvatra.hx.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 照片的方向处理
 */
public class BitmapUtil {

	/** 读出照片（缩到上传大小以内），按 EXIF 记下的方向转正 */
	public static Bitmap rotaingImageView(File file) {
		return rotate(ImageCompressUtil.decodeWithin(file.getPath()), readPictureDegree(file.getPath()));
	}

	/** 照片 EXIF 里记下的旋转角度：0、90、180 或 270 */
	static int readPictureDegree(String path) {
		try {
			// A missing tag defaults to NORMAL, which gives 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations, and any other value, give 0, so those photos
			// are not rotated.
			default:
				return 0;
			}
		} catch (IOException e) {
			// A file whose EXIF data can't be read is treated as upright.
			return 0;
		}
	}

	/** 顺时针转 degree 度；原图不再使用时回收 */
	static Bitmap rotate(Bitmap bitmap, int degree) {
		// A null bitmap (failed decode) is passed through, and 0 degrees returns the same instance
		// without copying.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 or 270 degrees the width and height swap in the result; filtering smooths the
		// rotated pixels.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return the same object, and recycling it in that case would break the
		// returned bitmap.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
