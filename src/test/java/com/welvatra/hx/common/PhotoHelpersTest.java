/*
 * Writes blank JPEG files with a chosen EXIF orientation, then checks that BitmapUtil turns an
 * image by its orientation tag and that ImageCompressUtil scales a large photo down into the
 * upload bounds.
 */
package com.welvatra.hx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode lets Bitmap encode and decode real JPEG data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoHelpersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File photo(int width, int height, int orientation) throws Exception {
		File file = tmp.newFile();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(file.getPath());
		// The orientation tag is written after compressing, as a separate step on the finished
		// file.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	@Test
	public void photoIsTurnedByExifAndScaledIntoUploadBounds() throws Exception {
		// A 400x200 image tagged as rotated 90 degrees must come back 200 wide and 400 tall.
		Bitmap turned = BitmapUtil.rotaingImageView(photo(400, 200, ExifInterface.ORIENTATION_ROTATE_90));
		assertEquals(200, turned.getWidth());
		assertEquals(400, turned.getHeight());

		Bitmap upload = ImageCompressUtil.getimage(photo(2000, 1200, ExifInterface.ORIENTATION_NORMAL).getPath());
		// A 2000x1200 photo must fit within 800x480 yet stay at least 400 wide, half the bound
		// width, so the image is not over-shrunk.
		assertTrue(upload.getWidth() <= 800 && upload.getHeight() <= 480);
		assertTrue(upload.getWidth() >= 400);
	}
}
