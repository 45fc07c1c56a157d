/*
 * Maps a request URL to a file location under the configured cache directory and reads a cached
 * response from there. Paths starting with "/" are first resolved to full URLs by
 * HttpRequester.resolveUrl. buildCachePath then lays out host, directory, file name and query as
 * encoded path parts under AppConfig2's cachePath. "." and ".." segments are escaped so they are
 * not read as directory references. getCacheFileName adds ".dat" to that path, and
 * readCachedFileHeader loads a ResponseCache from the result, returning null whenever any step
 * fails.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.net.Uri;

import java.net.URL;

public final class CacheFiles 
{
	private static final Logger2 logger = LoggerFactory.getLogger();

    
    public static Uri buildFileUri(String url)
    {
    	
        return Uri.withAppendedPath(Uri.withAppendedPath(Uri.parse("content://com.talritor.common.login"), "file"), UrlUtils.urlEncode(url));
    }

    public static String getCacheFileName(Context context, String url)
    {
        String resolvedUrl = HttpRequester.resolveUrl(context, url);
        // buildCachePath returns null for a URL that java.net.URL cannot parse, and that null is
        // passed on without the ".dat" suffix.
        String cachePath = buildCachePath(resolvedUrl, AppConfig2.getInstance(context).cachePath);
        if(cachePath == null)
            return null;
        return (new StringBuilder()).append(cachePath).append(".dat").toString();
    }

    private static String buildCachePath(String url, String cacheDir)
    {
        String result = null;
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(cacheDir);
        URL urlObj=null;
        try{
        	urlObj = new URL(url);
        }catch(Exception e){
        	logger.logError((new StringBuilder()).append("Invalid url: ").append(url).append(e.toString()).toString());
        	result = null;
            return result;
        }
        if(urlObj == null)
        {
        	logger.logError((new StringBuilder()).append("Invalid url: ").append(urlObj).toString());
        }
        else
        {
            // Adds a separator only when cacheDir lacks a trailing one, so "/cache" and "/cache/"
            // give the same result.
            if(!cacheDir.endsWith("/"))
                pathBuilder.append("/");
            String host = urlObj.getHost();
            if(host != null)
            {
                pathBuilder.append(UrlUtils.urlEncode(host));
            }
            String filePath = urlObj.getPath();
            String path = "/";
            // An empty URL path is treated as the root "/".
            if(filePath == null || filePath.length() <= 0)
            	path = "/";
            else
            	path = filePath;
            if(!path.startsWith("/"))
            	pathBuilder.append("/");
            String file_name = "";
            String file_path = "";
            // A path ending in "/" names a directory. Its file name is set to "/", which gets the
            // same encoding at the end as any other name.
            if(path.endsWith("/"))// 末尾 /
            {
            	file_path = path;
            	file_name = "/";
            }
            else
            {
	            int position = path.lastIndexOf("/");
	            // With no slash at all, the whole path is the file name and the directory part is
	            // empty.
	            if(position < 0)
	            {
	                file_name = path;
	                file_path = "";
	            } else
	            {
	            	file_path = path.substring(0, position + 1);
	            	file_name = path.substring(position + 1);
	            	// From here on path holds only the directory part, so the encoding below never
	            	// touches the file name.
	            	path = file_path;
	            }
            }
            String str_dir_path = path;
            str_dir_path = UrlUtils.urlEncode(str_dir_path);
            // Turns encoded slashes back into real ones, so the URL's directories become real
            // subdirectories of the cache. Both hex letter cases are handled.
            str_dir_path = UrlUtils.replaceString(str_dir_path, "%2F", "/");
            str_dir_path = UrlUtils.replaceString(str_dir_path, "%2f", "/");
            // Escaping "." and ".." keeps a URL such as "/a/../b" inside its own cache subtree.
            str_dir_path = escapeDotSegments(str_dir_path);
            pathBuilder.append(str_dir_path);
            if(!str_dir_path.endsWith("/"))// 末尾 /
            	pathBuilder.append("/");
            // The file name is encoded as a whole, so any "/" inside it cannot make a new
            // directory.
            pathBuilder.append(escapeDotSegments(UrlUtils.urlEncode(file_name)));
            String rawQuery = urlObj.getQuery();
            if(rawQuery != null && rawQuery.length() > 0)
            {
                // "%3F" marks the start of the query, so the query becomes part of the file name.
                pathBuilder.append("%3F");
                String query = "";
                // Room left for the query under a 255-character limit. For example, with a
                // 200-character prefix the limit is 55. An encoded query longer than 51 characters
                // is then replaced by the lowercase hex of its hashCode, which is at most 8
                // characters.
                int maxQueryLength = 255 - pathBuilder.length();// 网络路径 不能超过 255
                query = UrlUtils.urlEncode(rawQuery);
                if(query.length() > maxQueryLength - 4)
                {
                    String queryHash = Integer.toHexString(query.hashCode()).toLowerCase();
                    logger.logWarning((new StringBuilder()).append("Path length exceed: 255, query part changed to: ").append(queryHash).append(" from: ").append(query).toString());
                    query = queryHash;
                }
                pathBuilder.append(query);
            }
            result = pathBuilder.toString();
        }
        
        return result;
    }

    /**
     * Replaces each dot in segments that are exactly "." or ".." with "%2E", so "/../x" becomes
     * "/%2E%2E/x". Names such as "a..b" are left alone.
     */
    private static String escapeDotSegments(String path)
    {
        // A limit of -1 keeps trailing empty parts, so "/a/" is rebuilt as "/a/" and keeps its
        // trailing slash.
        String[] parts = path.split("/", -1);
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < parts.length; i++)
        {
            if(i > 0)
                sb.append('/');
            if(parts[i].equals(".") || parts[i].equals(".."))
                sb.append(parts[i].replace(".", "%2E"));
            else
                sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * Same path as getCacheFileName but without ".dat". It returns null when the resolved URL
     * cannot be parsed.
     */
    public static String getCachePath(Context ctx, String url)
    {
        String resolvedUrl = HttpRequester.resolveUrl(ctx, url);
        return buildCachePath(resolvedUrl, AppConfig2.getInstance(ctx).cachePath);
    }

    /**
     * Returns null for a null context, a null or empty url, a path that cannot be built, a failed
     * readFromFile, or any exception. Each of these is logged, and none is thrown to the caller.
     */
    public static ResponseCache readCachedFileHeader(Context context, String url)
    {
        ResponseCache responsecache = null;
        if(context != null && url != null && url.length() > 0)
        {
            logger.logVerbose((new StringBuilder()).append("readCachedFileHeader: ").append(url).toString());
            try
            {
                String fileName = getCacheFileName(context, url);
                if(fileName != null && fileName.length() > 0)
                {
                    ResponseCache cache = new ResponseCache(fileName);
                    if(cache.readFromFile())
                        responsecache = cache;
                }
            }
            catch(Exception exception)
            {
                logger.logError((new StringBuilder()).append("Exception, ex: ").append(exception.toString()).toString());
            }
        } else
        {
            logger.logError((new StringBuilder()).append("Invalid param. ctx:").append(context).append(", url:").append(url).toString());
        }
        return responsecache;
    }
}
