/*
 * Keeps image files in a local cache directory, each named by a fixed prefix plus the MD5 of its
 * source string, so the same QR text or picture URL maps to the same file on every call. getQRCode
 * renders text to a trimmed black-and-white PNG. getCacheFile downloads a URL once the shared
 * request control accepts it, and picks a writer by run mode and a response header. Both call
 * initCachePath before building paths, and both accept a cached file only after isCacheFileReady.
 * clearCache removes only prefixed files, and the constructor runs it when Const.isAutoClearCache
 * is set.
 */
package com.obbetia.sepg.service.common.task;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.tools.WeFile;
import com.obbetia.sepg.service.common.tools.WeString;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资源缓存下载类
 *
 */
public class ResourceCache {
    /**
     * Supplies the service object passed to the WeFile writers and the request control consulted
     * before each download.
     */
    private GlobalShare mShare;

    public ResourceCache(GlobalShare share) {
        mShare = share;
        // Runs at every construction, so with auto-clear enabled each new instance starts without
        // any prefixed cache files.
        if (Const.isAutoClearCache) clearCache();
    }

    //gen QR code, returns the cached png path or "" on failure
    public String getQRCode(String qrStr) {
    	String cache_file="";
    	try{
    		// Null or blank text returns an empty string before any directory is created or
    		// anything is logged.
    		if(qrStr==null||qrStr.trim().equals("")) return "";
    		SepgLog.v("getQRCode( "+qrStr+" ) ");
    		
    		// initCachePath runs here so the directory exists before the lookup and the write that
    		// follow.
    		String cache_file_name = WeString.md5(qrStr); initCachePath();
            cache_file_name = Const.resource_cache_prefix + cache_file_name;

            String file_path = Const.pic_cache_path + cache_file_name;
            // A cache hit returns at once without rendering; a file of one byte or less is deleted
            // by the check and then regenerated.
            if (isCacheFileReady(file_path)) {
                SepgLog.v("getQRCode() cache file exists, return from cache " + file_path);
                return file_path;
            } else {                
                SepgLog.v("getQRCode() cache file not exists, gen one " + file_path);
                //gen QR code
                	int width=200,height=200;
                    // The UTF-8 hint makes non-ASCII text go into the symbol as UTF-8 bytes.
                    Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>(); 
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); 
                    // The 200 by 200 matrix includes a white border around the symbol, which the
                    // diagonal scan below measures and trims.
                    BitMatrix bitMatrix = new QRCodeWriter().encode(qrStr, BarcodeFormat.QR_CODE, width,
                            height, hints);
                    
                    // walk the diagonal to find the white border, keeping a margin of 10
                    int cutEnd=0;
                    // Counts light cells along the diagonal until the first dark one. Example: a
                    // first dark cell at (30,30) gives cutEnd 30, minus the 10-pixel margin leaves
                    // 20; a dark cell within the first 10 steps clamps cutEnd to 0.
                    for(int xy=0;xy<width;xy++)
                    {
                    	if(bitMatrix.get(xy, xy)==false)
                    	{
                    		cutEnd++;
                    	}
                    	else
                    	{
                    		cutEnd-=10;
                    		if(cutEnd<0){cutEnd=0;}
                    		break;
                    	}
                    }
                    
                    
                    // Continuing the example, 200 - 2*20 gives a 160 by 160 image; one cut serves
                    // both axes because the matrix is square.
                    int finalWidth=width-cutEnd*2;
                    int finalHeight=height-cutEnd*2;
                    SepgLog.v("getQRCode() cut padding "+cutEnd+", final width "+finalWidth);
                    
                    
                    int[] pixels = new int[finalWidth * finalHeight];
                    // Copies only rows and columns from cutEnd up to size minus cutEnd, shifting
                    // each by cutEnd into a row-major array of stride finalWidth; dark cells
                    // become opaque black and light cells opaque white.
                    for (int y = cutEnd; y < height-cutEnd; y++) {
                        for (int x = cutEnd; x < width-cutEnd; x++) {
                            if (bitMatrix.get(x, y)) {
                                pixels[(y-cutEnd) * finalWidth + (x-cutEnd)] = 0xff000000;
                            } else {
                                pixels[(y-cutEnd) * finalWidth + (x-cutEnd)] = 0xffffffff;
                            }
                        }
                    }

                    Bitmap bitmap = Bitmap.createBitmap(finalWidth, finalHeight,Bitmap.Config.ARGB_8888);                     
                    bitmap.setPixels(pixels, 0, finalWidth, 0, 0, finalWidth, finalHeight);
                    
                    // The writer is given only the prefixed file name, while the returned path is
                    // built from Const.pic_cache_path.
                    boolean isWriteOk = WeFile.writeSharedBitmapFilePNG(mShare.mService, cache_file_name, bitmap);                                                            
                    // The bitmap is recycled right after writing because only the file path leaves
                    // this method.
                    bitmap.recycle();
                    
                    // A failed write returns an empty string, so a render that was not stored
                    // never yields the path.
                    if(!isWriteOk) return "";
                    cache_file = file_path;

            }
         	
    	} catch (Exception e) {
            // Any exception from encoding, bitmap creation or writing becomes an empty-string
            // result; the stack trace prints only when logging is on.
            cache_file = "";
            if (SepgLog.IS_LOG_ON) {
                e.printStackTrace();
            }
        }
    	
        return cache_file;
    }
    
    

    /**
     * 根据图片地址获取缓存文件
     * @param isUseCache 是否使用缓存，使用缓存表示如果有缓存文件，则不使用新下载的
     * @return 缓存文件路径，下载或写入失败时返回空字符串
     */
    public String getCacheFile(String picture_url,boolean isUseCache) {
        // Uses the same prefix-plus-MD5 naming as getQRCode, so repeated requests for one URL
        // share one file.
        String cache_file_name = WeString.md5(picture_url); initCachePath();
        cache_file_name = Const.resource_cache_prefix + cache_file_name;

        String file_path = Const.pic_cache_path + cache_file_name;
        // With isUseCache false the download runs even when a usable file exists, replacing it.
        if (isUseCache && isCacheFileReady(file_path)) {
            SepgLog.v("ResourceCache.getCacheFile() cache file exists, return from cache " +  picture_url);
        } else {

        		// A download is attempted only when requestCtrl.isPass accepts the URL.
        		if(mShare.requestCtrl.isPass(picture_url))
        		{
        			
        			            SepgLog.v("ResourceCache.getCacheFile() not exists , get from net " + picture_url);
        			            boolean isWriteOk = false;
        			            InputStream is = null;
        			            boolean isPng = false;
        			
        			            try {
        			                URL url = new URL(picture_url);
        			                URLConnection conn = url.openConnection();
        			                // Scans every response header. isPng becomes true only when a
        			                // header named FileType carries the value image, and the break
        			                // leaves only the inner value loop.
        			                Map<String, List<String>> map = conn.getHeaderFields();
        			                Set<Map.Entry<String, List<String>>> mapEntrys = map.entrySet();
        			                Iterator<Map.Entry<String, List<String>>> iter = mapEntrys.iterator();
        			                while (iter.hasNext()) {
        			                    Map.Entry<String, List<String>> entry = iter.next(); List<String> values = entry.getValue();
        			                    Iterator<String> it = values.iterator();
        			                    while (it.hasNext()) {
        			                        String value = it.next();
        			                        if (entry.getKey() != null && entry.getKey().equals(new String("FileType")) && value != null && value.equals(new String("image"))) {
        			                            isPng = true;
        			                            break;
        			                        }
        			                    }
        			                }
        			
        			
        			                is = conn.getInputStream();
        			
        			
        			                // The run-mode check takes precedence over the header. On
        			                // mobile the stream goes to writeFileData with the full path;
        			                // otherwise the header selects either the bitmap writer or the
        			                // plain shared-file writer, each given both the path and the
        			                // name.
        			                if (Const.isRunByMobile) {
        			                    isWriteOk = WeFile.writeFileData(mShare.mService, file_path, is);
        			                } else if (isPng) {
        			                    isWriteOk = WeFile.writeSharedBitmapFile(mShare.mService, file_path, cache_file_name, is);
        			                } else {
        			                    isWriteOk = WeFile.writeSharedFile(mShare.mService, file_path, cache_file_name, is);
        			                }
        			
        			
        			                if (is != null) {
        			                    try {
        			                        is.close();
        			                    } catch (Exception e) {
        			                        if (SepgLog.IS_LOG_ON) {
        			                            e.printStackTrace();
        			                        }
        			                    }
        			                }
        			
        			
        			                // A failed write, or any exception while connecting, reading
        			                // or writing, turns the returned path into an empty string.
        			                if (!isWriteOk) {
        			                    file_path = "";
        			                }
        			            } catch (Exception e) {
        			                file_path = "";
        			                if (SepgLog.IS_LOG_ON) {
        			                    e.printStackTrace();
        			                }
        			            }
        			
        		
        		}
        	
            
        }
        
        SepgLog.v("getCacheFile() return path: "+file_path);

        return file_path;
    }

    /**
     * 判断缓存文件是否存在，空文件会被删除
     * @return 存在为True
     */
    private static boolean isCacheFileReady(String file_path) {
        boolean is_ready = false;
        File file = new File(file_path);
        // A file of zero or one byte counts as not ready and is deleted, so the caller writes it
        // again.
        if (file.exists()) {
            if (file.length() > 1) {
                is_ready = true;
            } else {
                file.delete();
            }
        }
        return is_ready;
    }

    public static boolean isCachePathOk() {
        // Tries to create the directory first, so false means it is still missing after that
        // attempt.
        initCachePath();
        boolean isOk = true;

        File destDir = new File(Const.pic_cache_path);
        if (!destDir.exists()) {
            isOk = false;
        }

        return isOk;
    }

    private static void initCachePath() {
        File destDir = new File(Const.pic_cache_path);
        // Parents are created too, and the directory is made readable, only when it does not yet
        // exist; an existing directory is left as it is.
        if (!destDir.exists()) {
            destDir.mkdirs();
            destDir.setReadable(true);
        }
    }

    public static void clearCache() {
        File destDir = new File(Const.pic_cache_path);
        int del_count = clearCacheFolder(destDir);
        SepgLog.i("clearCache clear files count: " + del_count);
    }

    private static int clearCacheFolder(File dir) {
        int del_count = 0;
        // Ensures the directory exists first; a directory created only now holds no files and
        // yields a count of 0.
        initCachePath();

        if (dir != null && dir.isDirectory()) {
        	SepgLog.d( "clearCacheFolder "+dir.getPath() );
            try {
                // If listFiles returns null, the loop throws and the catch logs it, returning the
                // count reached so far.
                File[] files = dir.listFiles();
                for (File file : files) {
                    // Only names starting with Const.resource_cache_prefix are removed, which are
                    // the names this class gives its files, and only successful deletes are
                    // counted.
                    if (file.getName().startsWith(Const.resource_cache_prefix) && file.delete()) {
                        SepgLog.v("delete one resource file: " + file.getAbsolutePath());

                        del_count++;
                    }
                }
            } catch(Exception e) {
            	SepgLog.e( String.format("Sepg-> Failed to clean the cache, error %s", e.getMessage()) );
            }
        }

        return del_count;
    }
}
