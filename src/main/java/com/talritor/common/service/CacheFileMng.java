/*
 * Maps a network URL to a location in the on-disk cache and reads the cached header record back.
 * The Context overloads first adjust the URL host through NetworkRequestMng and take the cache
 * root from the client config, then delegate to the two-string forms. The header path is the body
 * path plus CacheHeaderItem's extension. It also builds content URIs for cached files and sends
 * change notifications through a ContentResolver.
 */
package com.talritor.common.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.network.NetworkRequestMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.StrUtils;

import java.io.File;
import java.net.URL;

/**
 * CacheFileMng cache文件管理器
 */
public class CacheFileMng {

	private static final Logger2 log = LoggerFactory.getLogger();
	/**
	 * Length budget for the whole body path; a query that would push the path past it is replaced
	 * by a short hash.
	 */
	public static final int MAX_PATH_LEN = 255;

	/**
	 * mkCacheFilePathHeader 生成目标缓存header文件路径
	 * 
	 * @param ctx
	 * @param Url
	 * @return header文件路径
	 */
	public static String mkCacheFilePathHeader(Context ctx, String Url) {
		String fUrl = NetworkRequestMng.fixUrlHost(ctx, Url);
		String basePath = ClientConfigMng.o(ctx).m_strCacheFilePath;
		return mkCacheFilePathHeader(fUrl, basePath);
	}

	/**
	 * mkCacheFilePathHeader 生成目标缓存header文件路径
	 * 
	 * @param Url
	 * @param basePath
	 * @return header文件路径
	 */
	public static String mkCacheFilePathHeader(String Url, String basePath) {
		return (mkCacheFilePathBody(Url, basePath) + CacheHeaderItem.HEADER_EXT);
	}

	/**
	 * mkCacheFilePathBody 生成目标缓存body文件路径
	 * 
	 * @param ctx
	 * @param Url
	 * @return body文件路径
	 */
	public static String mkCacheFilePathBody(Context ctx, String Url) {
		String fUrl = NetworkRequestMng.fixUrlHost(ctx, Url);
		String basePath = ClientConfigMng.o(ctx).m_strCacheFilePath;
		return mkCacheFilePathBody(fUrl, basePath);
	}

	/**
	 * mkCacheFilePathBody 生成目标缓存body文件路径
	 * 
	 * @param Url
	 *            ：url文件在网络上的地址
	 * @param basePath
	 *            ：缓存文件在文件系统上的地址
	 * @return 缓存文件在文件系统上的地址
	 */
	public static String mkCacheFilePathBody(String Url, String basePath) {

		// The path is built as basePath/host/directory/fileName, then %3F and the query if there
		// is one. For basePath "/cache", host "host", path "/a/b.png" and query "x=1", assuming
		// urlEncode leaves letters, digits and dots alone and encodes '=' as %3D, the result is
		// "/cache/host/a/b.png%3Fx%3D1". A malformed URL is logged and gives null.
		StringBuilder sb = new StringBuilder();
		sb.append(basePath);
		URL url = null;
		String t;
		try {
			url = new URL(Url); // 用于获取 host、path、query
		} catch (Exception ex) {
			log.logError("Invalid url: " + url + ex.toString());
			return null;
		}
		if (null == url) {
			log.logError("Invalid url: " + url);
			return null;
		}

		if (!basePath.endsWith("/"))
			sb.append("/");

		t = url.getHost();
		if (t != null)
			sb.append(StrUtils.urlEncode(t)); // 主机名url编码后作为目录

		t = url.getPath();
		if (null == t || t.length() < 1) // 无path时用"/"
			t = "/";

		// 在缓存文件路径后面加上其路径，即补齐"host/path"
		if (!t.startsWith("/"))
			sb.append("/");

		// A path ending in "/" keeps fileName as "/", which is encoded as %2F, so a directory URL
		// still maps to a file rather than to a directory.
		String fileName = "/";
		if (!t.endsWith("/")) // 如果包含文件名，把文件名分离出来
		{
			int idx = t.lastIndexOf("/");
			if (idx < 0) {
				fileName = t; // path中无 “ / ”，则t为文件名
			} else {
				fileName = t.substring(idx + 1); // 取最后一个“/”之后的文件名
				t = t.substring(0, idx + 1); // t只保留目录部分
			}
		}

		// 目录url编码后，还原路径分隔符
		t = escapeDotSegments(StrUtils.replaceAllStr(StrUtils.replaceAllStr(StrUtils.urlEncode(t), "%2F", "/"), "%2f", "/"));

		// Only the directory part is appended here; because the separators were restored after
		// encoding, the URL's directory levels become real subdirectories under the host
		// directory.
		sb.append(t);

		if (!t.endsWith("/"))
			sb.append("/");
		sb.append(escapeDotSegments(StrUtils.urlEncode(fileName))); //追加文件名

		t = url.getQuery();
		if (t != null && t.length() > 0) {
			sb.append("%3F"); // add '?' -> %3F

			// Measured after "%3F" is appended. For example, with 240 characters so far,
			// leftLength is 15, so any encoded query longer than 11 characters is replaced by the
			// hex of its hashCode (at most 8 characters).
			int leftLength = MAX_PATH_LEN - sb.length();

			String par = StrUtils.urlEncode(t);
			if (par.length() > leftLength - 4) {
				String op = par;
				par = Integer.toHexString(par.hashCode()).toLowerCase();
				log.logWarning("Path length exceed: " + MAX_PATH_LEN
						+ ", query part changed to: " + par + " from: " + op);
			}

			sb.append(par);
		}

		return sb.toString();
	}

	/**
	 * readCachedFileHeader 读取并创建CacheHeaderItem
	 * 
	 * @param ctx
	 * @param Url
	 * @return 加载成功的CacheHeaderItem，失败为null
	 */
	public static CacheHeaderItem readCachedFileHeader(Context ctx, String Url) {
		// Returns null for bad arguments, a path that can't be built, a header file that is
		// missing or fails to load, or any exception. Only a fully loaded header is returned.
		if (ctx == null || Url == null || Url.length() < 1) {
			log.logError("Invalid param. ctx:" + ctx + ", url:" + Url);
			return null;
		}
		log.logVerbose("readCachedFileHeader: " + Url);

		CacheHeaderItem res = null;
		try {
			String headerPath = mkCacheFilePathHeader(ctx, Url);
			if (headerPath == null || headerPath.length() < 1)
				return null;

			res = new CacheHeaderItem(headerPath);
			if (!res.load()) {
				res = null;
			}
		} catch (Exception ex) {
			res = null;
			log.logError("Exception, ex: " + ex.toString());
		}

		return res;
	}

	/**
	 * notifyUriChanged
	 * 
	 * @param cr
	 * @param uri
	 */
	public static void notifyUriChanged(ContentResolver cr, String uri) {
		if (cr == null || uri == null || uri.length() < 1) {
			log.logError("notifyUriChanged Invalid param. uri=" + uri + ", cr=" + cr);
			return;
		}
		// content://com.talritor.common.login/file/filename
		try {
			String lwUri = uri.toLowerCase();
			Uri ntfUri;
			// The scheme test is case-insensitive through the lowered copy, but the original
			// string is what gets parsed. Anything without one of these schemes is treated as a
			// local file path.
			if (lwUri.startsWith("content://") || lwUri.startsWith("file://"))
				ntfUri = Uri.parse(uri);
			else
				ntfUri = Uri.fromFile(new File(uri));

			if (ntfUri != null)
				cr.notifyChange(ntfUri, null);
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
	}

	/**
	 * mkCacheFileUri 取得目标CacheFile的Uri
	 * 
	 * @param Url
	 * @return Uri
	 */
	public static Uri mkCacheFileUri(String Url) {
		// The whole URL is encoded into a single path segment under the cached-file list URI, so
		// its own slashes don't add segments.
		Uri uri = CacheFileMng.mkCachedFileListUri();
		return Uri.withAppendedPath(uri, StrUtils.urlEncode(Url));
	}

	/**
	 * mkCachedFileListUri 取得缓存Uri
	 * 
	 * @return Uri
	 */
	public static Uri mkCachedFileListUri() {
		Uri uri = Uri.parse("content://com.talritor.common.login");
		uri = Uri.withAppendedPath(uri, "file");
		return uri;
	}

	/**
	 * Rewrites only segments that are exactly "." or "..". For example, "a/../b" becomes
	 * "a/%2E%2E/b", so these segments can't act as current or parent directory. The limit -1 keeps
	 * trailing empty segments, so a trailing "/" survives.
	 */
	private static String escapeDotSegments(String path) {
		String[] parts = path.split("/", -1);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				b.append('/');
			if (parts[i].equals(".") || parts[i].equals(".."))
				b.append(parts[i].replace(".", "%2E"));
			else
				b.append(parts[i]);
		}
		return b.toString();
	}
}
