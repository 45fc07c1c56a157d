package com.talritor.tvguide;

import android.content.Context;
import android.net.Uri;

import java.net.URL;

public final class CacheFiles 
{
	private static final Logger2 logger = LoggerFactory.getLogger();

    
    public static Uri buildFileUri(String url)
    {
    	
        Uri file_uri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.parse("content://com.talritor.common.login"), "file"), UrlUtils.urlEncode(url));
    	return file_uri;
    }

    public static String getCacheFileName(Context context, String url)
    {
        String s = HttpRequester.resolveUrl(context, url);
        String p = buildCachePath(s, AppConfig2.getInstance(context).cachePath);
        if(p == null)
            return null;
        String s1 = (new StringBuilder()).append(p).append(".dat").toString();
        return s1;
    }

    private static String buildCachePath(String url, String cacheDir)
    {
        String s = null;
        StringBuilder sb1 = new StringBuilder();
        sb1.append(cacheDir);
        URL urlObj=null;
        try{
        	urlObj = new URL(url);
        }catch(Exception ocx){
        	logger.logError((new StringBuilder()).append("Invalid url: ").append(url).append(ocx.toString()).toString());
        	s = null;
            return s;
        }
        if(urlObj == null)
        {
        	logger.logError((new StringBuilder()).append("Invalid url: ").append(urlObj).toString());
        }
        else
        {
            if(!cacheDir.endsWith("/"))
                sb1.append("/");
            String s1 = urlObj.getHost();
            if(s1 != null)
            {
            	String s2 = s1;
                String s3 = UrlUtils.urlEncode(s2);
                sb1.append(s3);
            }
            String filePath = urlObj.getPath();
            String path = "/";
            if(filePath == null || filePath.length() <= 0)
            	path = "/";
            else
            	path = filePath;
            if(!path.startsWith("/"))
            	sb1.append("/");
            String file_name = "";
            String file_path = "";
            if(path.endsWith("/"))// 末尾 /
            {
            	file_path = path;
            	file_name = "/";
            }
            else
            {
	            int position = path.lastIndexOf("/");
	            if(position < 0)
	            {
	                file_name = path;
	                file_path = "";
	            } else
	            {
	            	file_path = path.substring(0, position + 1);
	            	file_name = path.substring(position + 1);
	            	path = file_path;
	            }
            }
            String str_dir_path = path;
            str_dir_path = UrlUtils.urlEncode(str_dir_path);
            str_dir_path = UrlUtils.replaceString(str_dir_path, "%2F", "/");
            str_dir_path = UrlUtils.replaceString(str_dir_path, "%2f", "/");
            str_dir_path = escapeDotSegments(str_dir_path);
            sb1.append(str_dir_path);
            if(!str_dir_path.endsWith("/"))// 末尾 /
            	sb1.append("/");
            sb1.append(escapeDotSegments(UrlUtils.urlEncode(file_name)));
            String s19 = urlObj.getQuery();
            if(s19 != null && s19.length() > 0)
            {
                sb1.append("%3F");
                String query = "";
                int i1 = 255 - sb1.length();// 网络路径 不能超过 255
                query = UrlUtils.urlEncode(s19);
                if(query.length() > i1 - 4)
                {
                    String j1 = Integer.toHexString(query.hashCode()).toLowerCase();
                    logger.logWarning((new StringBuilder()).append("Path length exceed: 255, query part changed to: ").append(j1).append(" from: ").append(query).toString());
                    query = j1;
                }
                sb1.append(query);
            }
            s = sb1.toString();
        }
        
        return s;
    }

    private static String escapeDotSegments(String path)
    {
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

    public static String getCachePath(Context ctx, String url)
    {
        String s;
        String s1 = HttpRequester.resolveUrl(ctx, url);
        s = buildCachePath(s1, AppConfig2.getInstance(ctx).cachePath);
        return s;
    }

    public static ResponseCache readCachedFileHeader(Context context, String url)
    {
        ResponseCache responsecache = null;
        if(context != null && url != null && url.length() > 0)
        {
            logger.logVerbose((new StringBuilder()).append("readCachedFileHeader: ").append(url).toString());
            try
            {
                String s = getCacheFileName(context, url);
                if(s != null && s.length() > 0)
                {
                    ResponseCache responsecache1 = new ResponseCache(s);
                    boolean flag = responsecache1.readFromFile();
                    if(flag)
                        responsecache = responsecache1;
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
