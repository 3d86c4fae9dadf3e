/*
 * Static helpers for picked images and files. compression shrinks a picked image to a JPEG in the
 * cache directory. getImageAbsolutePath turns a content Uri into a readable file path, copying the
 * data when no path is found. The rest read image size or a GIF header, copy, unzip and save
 * bitmaps.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 文件工具：图片压缩、图片信息、Uri转路径、复制、解压、保存
 */
public class FileUtils {

	private static final int MAX_SIDE = 1280; // 压缩后长边不超过的像素
	private static final int QUALITY = 80;

	/**
	 * 把选中的图片压缩成缓存目录下的jpg，用于上传
	 */
	public static File compression(Context context, Uri uri) {
		// nanoTime in the name keeps quick successive calls from writing the same file.
		File out = new File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image size and allocates no pixels.
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			options.inSampleSize = 1;
			// The sample size doubles until the long side fits. For 4000x3000: 4000/1 and 4000/2 =
			// 2000 both exceed 1280, 4000/4 = 1000 does not, so the decode is about 1000x750. If
			// the size read fails, outWidth is -1 and the sample size stays 1.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			// The stream is reopened, since the first decode used up the earlier one.
			Bitmap bitmap = decode(context, uri, options);
			if (bitmap == null) {
				// 不能解码的文件原样上传
				copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(out));
			} else {
				OutputStream os = new FileOutputStream(out);
				bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			out.delete();
		}
		return out;
	}

	/**
	 * The stream is closed even when decoding throws. openInputStream signals a missing source
	 * with FileNotFoundException, which is an IOException.
	 */
	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream is = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			if (is != null) is.close();
		}
	}

	/**
	 * 图片信息 "宽,高,路径"；不是图片时返回空串
	 */
	public static String getPath(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or non-image file leaves outWidth and outHeight at -1, so "" is returned;
		// otherwise the result looks like "1080,1920,<path>".
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return "";
		}
		return options.outWidth + "," + options.outHeight + "," + path;
	}

	/**
	 * 本地文件内容是否为gif（扩展名不是.gif的动图也要按动图加载）
	 */
	public static boolean isImage(Context context, String path) {
		if (path == null || !new File(path).isFile()) {
			return false;
		}
		byte[] head = new byte[4];
		try {
			InputStream is = new FileInputStream(path);
			int n = is.read(head);
			is.close();
			// ISO-8859-1 maps each byte to one char, so the first four bytes compare exactly with
			// "GIF8". A file shorter than 4 bytes gives false.
			return n == 4 && "GIF8".equals(new String(head, "ISO-8859-1"));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Uri对应的文件路径；拿不到路径时复制到缓存目录
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// The MediaStore DATA column can be null or point at an unreadable file. Any such
			// case, and any exception here, falls through to the copy below.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		try {
			// The copy has no extension, so callers cannot tell the type from the name.
			File out = new File(context.getCacheDir(), "pick_" + System.nanoTime());
			copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(out));
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void copyFileUsingFileChannels(File source, File dest) {
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		// try-with-resources closes both channels even when the transfer throws; errors are only
		// printed.
		try (FileChannel in = new FileInputStream(source).getChannel();
			 FileChannel out = new FileOutputStream(dest).getChannel()) {
			out.transferFrom(in, 0, in.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解压（可带密码）到目录
	 */
	public static void unzip(File zip, String destDir, String password) throws ZipException {
		ZipFile zipFile = new ZipFile(zip);
		// The password is set only for encrypted archives.
		if (zipFile.isEncrypted()) {
			zipFile.setPassword(password);
		}
		new File(destDir).mkdirs();
		zipFile.extractAll(destDir);
	}

	/**
	 * 保存图片到目录，返回文件路径
	 */
	public static String savePicture(Bitmap bitmap, String dir) {
		// Named by milliseconds and written as JPEG via ImageUtils; null is returned if writing
		// fails.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			ImageUtils.saveToFile(file.getAbsolutePath(), false, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			// Copies 8 KB chunks until read returns -1.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			// Both streams are closed even when reading or writing fails, so callers pass them in
			// open and never close them.
			in.close();
			out.close();
		}
	}
}
