/*
 * Prepares a photo for upload in three steps. decodeWithin subsamples the file by a power of two
 * so it fits 800 by 480. getimage then rotates it by the angle BitmapUtil.readPictureDegree
 * reports. Finally it re-encodes the image as JPEG at falling quality until it is near 100 KB.
 * decode reopens the file on each call, because the bounds pass and the pixel pass each need a
 * fresh stream.
 */
package com.welvatra.hx.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前的照片压缩
 */
public class ImageCompressUtil {
	/** 长边、短边的上限（像素） */
	private static final int MAX_LONG = 800;
	/**
	 * The limits apply to the longer and the shorter side, so a portrait 480x800 image passes just
	 * as a landscape 800x480 one does.
	 */
	private static final int MAX_SHORT = 480;
	/** 压缩后的目标大小（字节） */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * 读出适合上传的照片：按比例缩到 800x480 以内、按 EXIF 方向转正，再降低 JPEG 质量直到约 100KB
	 */
	public static Bitmap getimage(String path) {
		Bitmap bitmap = BitmapUtil.rotate(decodeWithin(path), BitmapUtil.readPictureDegree(path));
		// Decoding can fail, for example on a missing or unreadable file, and then no upload image
		// is made.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops 100, 90, and so on down to 10. The loop stops at 10 even if the output is
		// still over MAX_BYTES, so the size goal is not guaranteed.
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The returned bitmap is decoded from the JPEG bytes, so it is a new object that carries
		// the compression loss. The input bitmap is freed here.
		bitmap.recycle();
		return result;
	}

	/** 按 2 的幂缩小解码，使长边不超过 800、短边不超过 480；读不出时返回 null */
	static Bitmap decodeWithin(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		// Example: for a 4000x3000 photo, sample goes 2 (2000), then 4 (1000), then 8, where 500 ≤
		// 800 and 375 ≤ 480. The photo therefore decodes at about 500x375.
		while (longSide / sample > MAX_LONG || shortSide / sample > MAX_SHORT) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(path, options);
	}

	/**
	 * Any IOException, such as a missing file, becomes null instead of an exception.
	 */
	private static Bitmap decode(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
