package com.obbetia.sepg.service.common.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 文件读写: 配置文件、assets文本、图片及资源缓存文件.
 * "Shared" files are cache files other programs may read (the service hands their paths out),
 * so they are made readable by everyone.
 */
public class WeFile {

	public static boolean isFileExists(String path) {
		if (path == null || path.equals("")) return false;
		return new File(path).isFile();
	}

	/** The whole file as UTF-8 text, line breaks kept. */
	public static String readFileString(String path) throws IOException {
		InputStream is = new FileInputStream(path);
		try {
			return readText(is);
		} finally {
			is.close();
		}
	}

	/** An asset as UTF-8 text, line breaks kept; FileNotFoundException when there is none. */
	public static String readAssetsText(Context context, String name) throws IOException {
		InputStream is = context.getAssets().open(name);
		try {
			return readText(is);
		} finally {
			is.close();
		}
	}

	private static String readText(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(is, out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** MIME type of a file to upload, from its suffix. */
	public static String getContentType(String path) {
		String suffix = WeString.getFileSubfix(path).toLowerCase(Locale.ENGLISH);
		if (suffix.equals("jpg") || suffix.equals("jpeg")) return "image/jpeg";
		if (suffix.equals("png")) return "image/png";
		if (suffix.equals("gif")) return "image/gif";
		if (suffix.equals("bmp")) return "image/bmp";
		if (suffix.equals("mp3")) return "audio/mpeg";
		if (suffix.equals("amr")) return "audio/amr";
		if (suffix.equals("mp4")) return "video/mp4";
		if (suffix.equals("txt")) return "text/plain";
		return "application/octet-stream";
	}

	/** Writes the stream to the file at path, creating its folder. */
	public static boolean writeFileData(Context context, String path, InputStream is) {
		return write(path, is, false);
	}

	/** Writes a downloaded file to path (named name in the cache), readable by everyone. */
	public static boolean writeSharedFile(Context context, String path, String name, InputStream is) {
		return write(path, is, true);
	}

	/** Writes a downloaded picture to path (named name in the cache), readable by everyone. */
	public static boolean writeSharedBitmapFile(Context context, String path, String name, InputStream is) {
		return write(path, is, true);
	}

	/** Saves a bitmap as PNG under name in the picture cache folder, readable by everyone. */
	public static boolean writeSharedBitmapFilePNG(Context context, String name, Bitmap bitmap) {
		String folder = Const.pic_cache_path;
		if (folder == null || folder.equals("")) folder = context.getFilesDir() + "/";
		File file = new File(folder, name);
		File tmp = new File(folder, name + ".tmp");
		try {
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(tmp);
			boolean ok;
			try {
				ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (!ok || !tmp.renameTo(file)) {
				tmp.delete();
				return false;
			}
			file.setReadable(true, false);
			return true;
		} catch (Exception e) {
			SepgLog.w("writeSharedBitmapFilePNG " + name + " " + e);
			tmp.delete();
			return false;
		}
	}

	/** Writes to a temporary file first so no half-written file is ever found in the cache. */
	private static boolean write(String path, InputStream is, boolean shared) {
		if (path == null || path.equals("") || is == null) return false;
		File file = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(tmp);
			try {
				copy(is, out);
			} finally {
				out.close();
			}
			if (tmp.length() == 0 || !tmp.renameTo(file)) {
				tmp.delete();
				return false;
			}
			if (shared) file.setReadable(true, false);
			return true;
		} catch (Exception e) {
			SepgLog.w("write file " + path + " " + e);
			tmp.delete();
			return false;
		}
	}

	private static void copy(InputStream is, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
