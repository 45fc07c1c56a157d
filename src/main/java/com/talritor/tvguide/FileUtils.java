package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers for the cache files the app keeps under AppStorage's directories. Paths are plain
 * file system paths; a null or empty path counts as a missing file. Writers create the parent
 * directories first. Errors are logged and give false, null or 0.
 */
public final class FileUtils {
	private static final Logger2 log = LoggerFactory.getLogger();

	private static boolean isEmpty(String path) {
		return path == null || path.length() <= 0;
	}

	public static boolean exists(String path) {
		return !isEmpty(path) && new File(path).exists();
	}

	/**
	 * Opens the file for reading, or returns null when it does not exist. The caller closes it.
	 */
	public static InputStream openStream(String path) {
		if (!exists(path)) {
			return null;
		}
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			log.logError("Exception: " + e.toString());
			return null;
		}
	}

	public static boolean writeBytes(String path, byte[] data) {
		if (isEmpty(path) || data == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			log.logError("Exception: " + e.toString());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	/**
	 * Writes the text as UTF-8, replacing the file.
	 */
	public static boolean writeString(String path, String text) {
		if (text == null) {
			return false;
		}
		try {
			return writeBytes(path, text.getBytes("UTF-8"));
		} catch (IOException e) {
			log.logError("Exception: " + e.toString());
			return false;
		}
	}

	/**
	 * Reads the rest of the stream and closes it. A null stream gives null.
	 */
	public static byte[] readBytes(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int len;
			while ((len = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, len);
			}
			return buffer.toByteArray();
		} catch (IOException e) {
			log.logError("Exception: " + e.toString());
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	public static boolean deleteFile(String path) {
		return exists(path) && new File(path).delete();
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void deleteDir(String path) {
		if (exists(path)) {
			deleteTree(new File(path));
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	/**
	 * Last-modified time in milliseconds, or 0 when the file does not exist.
	 */
	public static long lastModified(String path) {
		return exists(path) ? new File(path).lastModified() : 0L;
	}

	/**
	 * Last-modified time as "yyyy-MM-dd HH:mm:ss" (the form DeviceUtils.isExpired reads), or null
	 * when the file does not exist.
	 */
	public static String getFileTime(String path) {
		if (!exists(path)) {
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastModified(path)));
	}

	public static boolean setLastModified(String path, long time) {
		return exists(path) && new File(path).setLastModified(time);
	}

	/**
	 * Copies a local file to a file path or a file:// or content:// URI.
	 */
	public static boolean copyFile(ContentResolver resolver, String fromPath, String toUri) {
		if (!exists(fromPath) || isEmpty(toUri)) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			String lower = toUri.toLowerCase();
			if (lower.startsWith("content://") || lower.startsWith("file://")) {
				out = resolver.openOutputStream(Uri.parse(toUri));
			} else {
				File target = new File(toUri);
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				out = new FileOutputStream(target);
			}
			in = new FileInputStream(fromPath);
			byte[] chunk = new byte[4096];
			int len;
			while ((len = in.read(chunk)) != -1) {
				out.write(chunk, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			log.logError("Exception: " + e.toString());
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// ignored
			}
		}
	}

	/**
	 * Makes a download target writable: a file URI gets its directory created, a content URI of
	 * this app gets read and write permission granted to the app itself.
	 */
	public static void grantUriPermission(Context context, Uri uri) {
		if (uri == null) {
			return;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			String path = uri.getPath();
			if (path != null) {
				File parent = new File(path).getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			context.grantUriPermission(context.getPackageName(), uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
