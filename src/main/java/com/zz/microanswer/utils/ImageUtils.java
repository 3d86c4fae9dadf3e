/*
 * Creates any missing parent directories, writes the bitmap as PNG or JPEG at quality 90, and
 * closes the stream even if compress throws. Bitmap.compress ignores the quality for PNG.
 */
package com.zz.microanswer.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtils {

	/**
	 * 保存bitmap到path（png或jpg），返回path
	 */
	public static String saveToFile(String path, boolean isPng, Bitmap bitmap) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
		} finally {
			fos.close();
		}
		return path;
	}
}
