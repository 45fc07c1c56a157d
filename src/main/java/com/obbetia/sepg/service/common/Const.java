/*
 * Holds the service's process-wide configuration and session state in static fields: server
 * endpoints, verification credentials, EPG timing settings, sync flags, channel-group identity and
 * logged-in user details. init sets them up in a fixed order: HTTP config, package version, system
 * properties plus a conf file (unless running on mobile), the verify credentials, and finally
 * values stored in the "config" SharedPreferences. The URL builders combine these fields,
 * preferring host and port from the system conf over server_host and server_port. The saveConfig
 * overloads update fields in memory and then persist the whole stored set through
 * saveConfig(Context), which loadConfig later reads back.
 */
package com.obbetia.sepg.service.common;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.obbetia.sepg.service.common.tools.WeFile;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.common.util.ChannelMd5Util;
import com.obbetia.sepg.service.xml.model.entity.XChannelGroupInfo;
import com.obbetia.sepg.service.xml.model.entity.XConfig;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Const
{
    /**
     * These three channel-group values are read from preferences by loadConfig and are replaced
     * only by non-blank values in saveConfig(Context, XChannelGroupInfo).
     */
    public static String channel_group_id      = "";  // 网络节目单所属频道分组ID
    public static String channel_group_version = "";  // 网络节目单版本号
    public static String channel_group_md5     = "";  // 网络节目单md5校验码
    /**
     * loadConfig fills the social fields from preferences only while they are null or empty, so a
     * value already set in memory takes precedence; logoutSaveConfig clears them and persists the
     * empty strings.
     */
    public static String social_user_id        = "";  // 登录用户ID 如果为空表示没有登录
    public static String social_passport       = "";  // 登录用户通行证
    public static String social_user_qrcode    = "";  // 登录用户二维码

    // EPG配置
    public static int prog_report_time;
    public static int prog_report_interval;
    public static int book_remind_time;
    public static int recommend_remind_time;
    /**
     * Read through cache_time(), cache_time2() and pic_cache_size(), which clamp to 12..1200,
     * 60..6000 and 5..500; the fields themselves keep the raw values.
     */
    private static int cache_time;
    private static int cache_time2;
    private static int pic_cache_size;
    public static int iRequestTimeOutCount;
    
    /**
     * Persisted in preferences, defaulting to false when the key is absent.
     */
    public static boolean is_sync_device_info;           // 是否已经成功上传盒子信息
    public static boolean is_sync_category_list;         // 是否已经成功获取网络分类 
    public static boolean is_sync_recommend_category_list;  // 是否已经成功获取网络推荐分类 
    public static boolean is_sync_server_channel_list;   // 是否已经成功获取网络节目单
    
    // 验证
    public static String system_conf_server_host = "";
    /**
     * Taken from the sepg_port property (default "80") or a conf file; any positive value replaces
     * server_port when URLs are built.
     */
    private static int   system_conf_server_port;
    /**
     * Any positive value is copied into pic_cache_size by pic_cache_size().
     */
    private static int   system_conf_pic_cache_size;
    public static String server_host           = "";
    public static int    server_port           = 80;
    /**
     * Asset name used for the fallback verify read; while it is empty, loadVerify returns before
     * looking at any file.
     */
    public static String verify_file_name      = "";
    
    /**
     * When true, init turns logging on and skips loadSystemConfig, and doLoadConfig leaves
     * pic_cache_path unchanged.
     */
    public static boolean isRunByMobile        = false;  
   
    public final static boolean isEnableModelCache = false; // 缓存数据 默认为false
    public final static int KEYCODE_GUIDE      = 229;
    public final static int KEYCODE_GREEN      = 184;
    public final static int KEYCODE_YELLOW     = 185;
    public final static int KEYCODE_BLUE       = 186;
    public final static int KEYCODE_RED        = 183;
    
    public static boolean is_internal_server   = false; // 是否是内网环境
    public static String resource_server_host  = "";
    public static int    resource_server_port  = 80;
    public static String service_version       = "";
    public static String verify_conf_file_mtime= "";
    public static String verify_name           = "";
    public static String verify_pass           = "";
    /**
     * Counter for getToken: saveConfig(Context, XConfig) sets it, and each getToken call
     * increments it before use, so the first token after a sync is built from the received value
     * plus one. It is not written to preferences.
     */
    public static long  verify_random          = 0;
    public static int   verify_count           = 0;
    public static boolean isDeviceInfoPostOK   = false;     
    public static boolean isDeviceInfoPostIllegalCertification   = false; // 是否是非法认证       
    public static boolean isChannelListFromNetOK = false;     // 是否从网络获取了节目单 true=节目单从网络获取
    /**
     * While false, getToken returns an empty string and leaves verify_random unchanged.
     */
    public static boolean verify_need_auth     = false;     // 是否需要验证
    public static boolean isAutoClearCache     = true;
    public static int verify_failure_count;    // 验证失败次数
    public static boolean isUdpEnable = true;
    
    
    /**
     * The host, ip, port and pic-cache keys are used both as system property names and as line
     * prefixes in the conf file; the log key is used only in the conf file; name and password are
     * line prefixes in the verify file.
     */
    private static final String KEY_HOST   = "sepg_host";
    private static final String KEY_IP     = "sepg_ip";
    private static final String KEY_PORT   = "sepg_port";
    private static final String KEY_PIC_CACHE_SIZE = "sepg_pic_cache_size";
    private static final String KEY_USER   = "name";
    private static final String KEY_PASS   = "password";
    private static final String KEY_LOG_ON = "sepg_log_on"; 
    /**
     * Each of these two file names is appended to each of the three directories below, and the
     * directories are tried in the order 1, 2, 3.
     */
    private static String system_conf_name = "sepg.conf";
    private static String system_verify_name = "scert";
    private static String system_conf_path1= "/mnt/sdcard/";
    private static String system_conf_path2= "/data/obbetia/data/";
    private static String system_conf_path3= "/data/data/";
    /**
     * Records the conf file that supplied a host; it stays empty when none did. system_verify_path
     * does the same for the verify file.
     */
    public static String system_conf_path  = "";
    public static String system_verify_path= "";
    
  
    public static String database_name= "sepg.sqlite";
    /**
     * Keys in the "config" preferences; loadConfig(SharedPreferences) and saveConfig(Context) must
     * use the same key for each field. TAG_PIC_CACHE_TIME stores pic_cache_size.
     */
    private static String TAG_CHANNEL_GROUP_ID = "channel_group_id";
    private static String TAG_CHANNEL_GROUP_VERSION = "channel_group_version";
    private static String TAG_CHANNEL_GROUP_MD5 = "channel_group_md5";
    private static String TAG_PROG_REPORT_TIME = "prog_report_time";
    private static String TAG_PROG_REPORT_INTERVAL = "prog_report_interval";
    private static String TAG_BOOK_REMIND_TIME = "book_remind_time";
    private static String TAG_RECOMMEND_REMIND_TIME = "recommend_remind_time";
    private static String TAG_CACHE_TIME   = "cache_time";
    private static String TAG_CACHE_TIME2  = "cache_time2";
    private static String TAG_PIC_CACHE_TIME  = "pic_cache_size";
    private static String TAG_SYNC_DEVICE_INFO = "sync_device_info";
    private static String TAG_SYNC_CATEGORY_LIST= "category_list";
    private static String TAG_SYNC_RECOMMEND_CATEGORY_LIST = "recommend_category_list";
    private static String TAG_SYNC_CHANNEL_LIST = "channel_list";
    private static String TAG_SOCIAL_USER_ID    = "social_user_id";
    private static String TAG_SOCIAL_PASSPORT   = "social_passport";
    private static String TAG_SOCIAL_USER_QRCODE= "social_user_qrcode";
    
    /**
     * Used only when the preferences have no stored value for the key.
     */
    private static final int    cache_time_default  = 60;
    private static final int    cache_time2_default = 600;
    private static final int    pic_cache_size_default = 25;
    public static String pic_cache_prefix      = "picture_cache_";
    public static String resource_cache_prefix = "resource_cache_";
    /**
     * Set by doLoadConfig to the app's files directory with a trailing slash.
     */
    public static String pic_cache_path        = "";
    public static String device_id             = "";
    
    /**
     * The order matters: loadSystemConfig may change SepgLog.IS_LOG_ON from the conf file, and
     * that flag controls whether the later verify and config steps print stack traces.
     */
    public static void init(Context context)
    {
    	HttpConfig.init();
    	getServiceVersion(context);
    	
    	if (Const.isRunByMobile) {
            SepgLog.IS_LOG_ON = true;
    	} else {
    	    loadSystemConfig();
    	}
    	
    	loadVerify(context);

    	loadConfig(context);
    }
    
    /**
     * Builds its token from the fixed string "0". It ignores verify_need_auth and does not touch
     * verify_random.
     */
    public static String getTokenZero()
    {
        return ChannelMd5Util.genToken(verify_pass, "0");
    }
    
    /**
     * Increments the counter before building the token. Example: verify_random 41 gives a token
     * built from "42" and leaves the field at 42, so two calls never use the same value.
     */
    public static String getToken()
    {
        if (!verify_need_auth)
        {
            SepgLog.v("getToken() not need auth return empty");
            return "";
        }
        SepgLog.v("getToken() r-c " + verify_random); 
        verify_random++;
        return ChannelMd5Util.genToken(verify_pass, Long.toString(verify_random));
    }
    
    /**
     * Stores "v" plus the package versionName, so "2.3" becomes "v2.3". On any exception the
     * previous value (initially empty) is kept and returned.
     */
    public static String getServiceVersion(Context service)
    {       
        try {
            PackageManager pm = service.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(service.getPackageName(), 0);
            Const.service_version = "v"+pi.versionName;              
        } catch (Exception e) {
          if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }
        return service_version;
    }
    
    /**
     * return http://host[:port]/
     * @return
     */
    public static String url_prefix()
    {
        String host = server_host;
        if (!system_conf_server_host.equals(""))
        {
            host = system_conf_server_host;
        }
        
        int port = server_port;
        if (system_conf_server_port>0)
        {
            port = system_conf_server_port;
        }
        
	    String url = "http://" + host;
	    
	    // 80 is the HTTP default, so it is left out of the URL. A port of zero or less is treated
	    // as no port.
	    if (port>0 && port!=80)
	    {
	        url += ":"+port;
	    }
	    url += "/";
    	
    	return url;
    }
    
    public static String url_resource_prefix()
    {
    	// Uses only the resource_server fields; the system conf values do not override them here.
    	String url = "http://" + Const.resource_server_host;
    	if (Const.resource_server_port > 0 && Const.resource_server_port != 80) {
    		url += ":" + Const.resource_server_port;
    	}
    	url += "/";
    	
    	return url;
    }
    
    /**
     * return http://host[:port]/
     * @return
     */
    public static String url_picture_prefix()
    {
    	// Resolves host and port the same way as url_prefix, so both currently produce the same
    	// prefix.
    	String host = server_host;
        if (!system_conf_server_host.equals(""))
        {
            host = system_conf_server_host;
        }
        
        int port = server_port;
        if (system_conf_server_port>0)
        {
            port = system_conf_server_port;
        }

    	String url = "http://" + host;
    	if (port > 0 && port != 80) {
    		url += ":" + port;
    	}
    	url += "/";
    	
    	return url;
    }
    
    /**
     * 节目单信息获取URL
     * @return
     */
    public static String url_detail()
    {
        return url_prefix()+"dtv_guide"+"/"+"programme_info.action";
    }
    
    /**
     * 视图图像URL
     * @return
     */
    public static String url_picture()
    {
        // Has no trailing slash, so callers must add their own separator before appending a file
        // name.
        return url_picture_prefix()+"tvguide"+"/"+"icon";
    }
    
    /**
     * /data/obbetia/data/sepg.conf
     */
    public static void loadSystemConfig()
    {

        // System properties are read first, and sepg_host is preferred over sepg_ip; a conf file
        // found below can overwrite either one.
        system_conf_server_host = System.getProperty(KEY_HOST, "").trim();
        if (system_conf_server_host.equals(""))
        {
            system_conf_server_host = System.getProperty(KEY_IP, "").trim();
        }
        
        String sPort = System.getProperty(KEY_PORT, "80").trim();
        system_conf_server_port = WeMath.IntegerValue(sPort);
        String sPicCacheSize = System.getProperty(KEY_PIC_CACHE_SIZE, "0").trim();
        system_conf_pic_cache_size = WeMath.IntegerValue(sPicCacheSize);  
        
        // The three files are tried in order, and the first one that sets a host ends the search.
        // A file that exists but sets no host still applies its port, cache and log lines and lets
        // the search go on, so a later file can overwrite those values. An exception skips only
        // the current candidate.
        try
        {
            String path = system_conf_path1 + system_conf_name;
            if (WeFile.isFileExists(path))
            {
                SepgLog.i("config file "+path+" exists, read server host & port config.");
                String conf = WeFile.readFileString(path);
                boolean isOk = analyzeSystemConfig(conf);
                if (isOk)
                {
                    system_conf_path = path;
                    return;
                }
            } else {
                SepgLog.i("config file "+path+" not exists");
            }           
        } catch (Exception e) {
          if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }
        
        try
        {
            String path = system_conf_path2 + system_conf_name; 
            if (WeFile.isFileExists(path))
            {
                SepgLog.i("config file "+path+" exists, read server host & port config.");
                String conf = WeFile.readFileString(path);
                boolean isOk = analyzeSystemConfig(conf);
                if (isOk)
                {
                    system_conf_path = path;
                    return;
                }
            } else {
                SepgLog.i("config file "+path+" not exists");
            }           
        } catch (Exception e) {
          if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }
        
        try
        {
            String path = system_conf_path3 + system_conf_name; 

            if (WeFile.isFileExists(path))
            {
                SepgLog.i("config file "+path+" exists, read server host & port config.");
                String conf = WeFile.readFileString(path);
                boolean isOk = analyzeSystemConfig(conf);
                if (isOk)
                {
                    system_conf_path = path;
                    return;
                }
            } else {
                SepgLog.i("config file "+path+" not exists");
            }           
        } catch (Exception e) {
          if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }        
    }
    
    /**
     * analyze system config file.
     * @param conf
     */
    private static boolean analyzeSystemConfig(String conf)
    {
        // The return value is true only when a host or ip line has a non-empty value; port, cache
        // size and log lines alone do not count as a success.
        boolean isHostChange = false;
        SepgLog.v("" + conf);
  
        // Logging is switched off at the start of every parse, so after this call it is on only if
        // this file's own sepg_log_on line turns it on.
        SepgLog.IS_LOG_ON = false;
        
        // Removing carriage returns lets files with Windows line endings split cleanly on "\n".
        conf = conf.replaceAll("\r", "");
        String[] lines = conf.split("\n");
        String line = "";
        for (int i=0; i<lines.length; i++)
        {
        	line = lines[i].trim();
        	// Lines shorter than three characters cannot hold a key and a value, so they are
        	// skipped.
        	if (line.length()<3) continue; 
        	
        	// The key must be followed directly by one or more '=', space or tab characters.
        	// Example: "sepg_port = 8080" yields "8080", while "sepg_hostname=x" does not match.
        	// Host and ip lines both set the same field, so whichever comes last in the file wins.
        	String pattern_host = "^"+KEY_HOST+"[= \t]+";
        	Pattern p = Pattern.compile(pattern_host);
        	Matcher m = p.matcher(line);
        	if (m.find())
        	{
        		String host = line.replaceAll(pattern_host,"").trim();
        		// A key with no value, such as "sepg_host=", leaves the host unchanged and does
        		// not count as a change.
        		if (!host.equals(""))
        		{
        		    system_conf_server_host = host;
        		    isHostChange = true;
        		}
        		continue;
        	}
        	
        	String pattern_ip = "^"+KEY_IP+"[= \t]+";
        	p = Pattern.compile(pattern_ip);
        	m = p.matcher(line);
        	if (m.find())
        	{
        		String host = line.replaceAll(pattern_ip,"").trim();
        		if (!host.equals(""))
        		{
        		    system_conf_server_host = host;
        		    isHostChange = true;
        		}
        		continue;
        	}        	
        	
        	String pattern_port = "^"+KEY_PORT+"[= \t]+";
        	p = Pattern.compile(pattern_port);
        	m = p.matcher(line);
        	if (m.find())
        	{
        		// Unlike host, a port line is applied even when its value is empty.
        		String port = line.replaceAll(pattern_port,"").trim();
        		system_conf_server_port = WeMath.IntegerValue(port);
        		continue;
        	}
        	
        	String pattern_pic_cache_size = "^"+KEY_PIC_CACHE_SIZE+"[= \t]+";
        	p = Pattern.compile(pattern_pic_cache_size);
        	m = p.matcher(line);
        	if (m.find())
        	{
        		String size = line.replaceAll(pattern_pic_cache_size,"").trim();
        		system_conf_pic_cache_size = WeMath.IntegerValue(size);
        		continue;
        	}
        	
            String pattern_log_on = "^"+KEY_LOG_ON+"[= \t]+";
            p = Pattern.compile(pattern_log_on);
            m = p.matcher(line);
            if (m.find())
            {
                String on = line.replaceAll(pattern_log_on,"").trim();
                SepgLog.IS_LOG_ON = WeMath.BooleanValue(on);
                continue;
            }
        }
        
       
        SepgLog.i("system_conf_server_host: " + Const.system_conf_server_host);
        SepgLog.i("system_conf_server_port: " + Const.system_conf_server_port);
        SepgLog.i("system_conf_pic_cache_size: " + Const.system_conf_pic_cache_size);
        SepgLog.i("system_conf_log_on: " + SepgLog.IS_LOG_ON);
        
        return isHostChange;
    }
    
    /**
     * Returns true only when the post succeeded and the illegal-certification flag is clear. msg
     * is used only in the warning log.
     */
    public static boolean isDeviceInfoPostOK(String msg)
    {
        if (isDeviceInfoPostIllegalCertification) SepgLog.w(msg+" isDeviceInfoPostOK() Illegal Certification return false");
        if (Const.isDeviceInfoPostOK && !isDeviceInfoPostIllegalCertification)   
        {
            return true;
        }
        return false;
    }
   
    
    /**
     * load the verify file from the config paths, else from assets
     */
    public static void loadVerify(Context context)
    {
        if (verify_file_name.equals("")) return;
        
        // All three paths share one try block, so an exception on an earlier path skips the later
        // paths and goes straight to the asset fallback.
        try
        {
            String path =  system_conf_path1 + system_verify_name;
            if (WeFile.isFileExists(path))
            {
                SepgLog.i("verify file "+path+" exists, read.");
                String conf = WeFile.readFileString(path);
                boolean isOk = analyzeVerify(conf);
                if (isOk)
                {
                    system_verify_path = path;
                    return ;
                }
            } else {
               SepgLog.v("verify file "+path+" not exists");
            }
            
            path =  system_conf_path2 + system_verify_name;
            if (WeFile.isFileExists(path))
            {
                SepgLog.i("verify file "+path+" exists, read.");
                String conf = WeFile.readFileString(path);
                boolean isOk = analyzeVerify(conf);
                if (isOk)
                {
                    system_verify_path = path;
                    return ;
                }
            } else {
               SepgLog.v("verify file "+path+" not exists");
            }
            
            path =  system_conf_path3 + system_verify_name;
            if (WeFile.isFileExists(path))
            {
                SepgLog.i("verify file "+path+" exists, read.");
                String conf = WeFile.readFileString(path);
                boolean isOk = analyzeVerify(conf);
                if (isOk)
                {
                    system_verify_path = path;
                    return ;
                }
            } else {
               SepgLog.v("verify file "+path+" not exists");
            }
            
        } catch (Exception e)
        {
          if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }       
        
        // Reached only when no file on disk set a name or password. The asset's result is not
        // checked, and system_verify_path stays empty. A missing asset is logged as an error but
        // prints no stack trace.
        try
        {
            String conf = WeFile.readAssetsText(context, verify_file_name);     
            analyzeVerify(conf);
            SepgLog.v("read asset verify file "+verify_file_name);
        } catch (Exception e)
        {
            SepgLog.e("read asset verify file "+verify_file_name+" error : "+e.toString());
            if (e instanceof FileNotFoundException)
            {
                
            } else {
                if (SepgLog.IS_LOG_ON) e.printStackTrace();
            }
        }       
    }
    
    /**
     * analyze verify config.
     * @param conf
     */
    private static boolean analyzeVerify(String conf)
    {
        // Separators may be a colon, a full-width colon, spaces or tabs; for example "name: abc"
        // yields "abc". The fields are not reset first, so a key missing from this file keeps its
        // earlier value. Returns true when the name or the password was set.
        boolean isChange = false;
        try
        {
            conf = conf.replaceAll("\r", "");
            String[] lines = conf.split("\n");
            String line = "";
            for (int i=0; i<lines.length; i++)
            {
                line = lines[i].trim();
                if (line.length()<3) continue; 
                
                String pattern_name = "^"+KEY_USER+"[:： \t]+";
                Pattern p = Pattern.compile(pattern_name);
                Matcher m = p.matcher(line);
                if (m.find())
                {
                    String name = line.replaceAll(pattern_name,"").trim();
                    if (!name.equals(""))
                    {
                        verify_name = name;
                        isChange = true;
                    }
                    continue;
                }
                
                String pattern_pass = "^"+KEY_PASS+"[:： \t]+";
                p = Pattern.compile(pattern_pass);
                m = p.matcher(line);
                if (m.find())
                {
                    String pass = line.replaceAll(pattern_pass,"").trim();
                    if (!pass.equals(""))
                    {
                        verify_pass = pass;
                        isChange = true;
                    }
                    continue;
                }  
            }
            
            // log only the masked lengths of name and password
            String strVerify = "";
            for (int i=0; i<verify_name.length(); i++)
            {
                strVerify = strVerify+"x";
            }
            strVerify = strVerify+":";
            for (int i=0; i<verify_pass.length(); i++)
            {
                strVerify = strVerify+"x";
            }
            // The ":" alone has length 1, so a length above 2 means at least one credential is
            // non-empty. Example: name "ab" with an empty password gives "xx:", which has length 3
            // and is reported as read.
            if (strVerify.length()>2)
            {
                SepgLog.i("verify file read ok "+strVerify);
            } else {
                SepgLog.i("verify file read empty ");
            }
            
            SepgLog.d("analyzeVerify() verify_name:" + verify_name );
        } catch (Exception e) {
          if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }
        
        return isChange;
    }

    /**
     * Example: a stored 5 returns 12, 2000 returns 1200, and the default 60 is returned unchanged.
     * The field itself is never modified here.
     */
    public static int cache_time()
    {
        if (cache_time<12)
        {
            return 12;
        }
        if (cache_time>1200)
        {
            return 1200;
        }
        return cache_time;
    }
    
    public static int cache_time2()
    {
        if (cache_time2<60)
        {
            return 60;
        }
        if (cache_time2>6000)
        {
            return 6000;
        }
        return cache_time2;
    }      
    
    /**
     * Unlike the other getters, this one writes a positive system conf size into the field, so a
     * later saveConfig(Context) persists it. Example: a system value of 800 stores 800 but returns
     * 500.
     */
    public static int pic_cache_size()
    {
        if (system_conf_pic_cache_size>0)
        {
            pic_cache_size = system_conf_pic_cache_size;
        }
        
        if (pic_cache_size<5)
        {
            return 5;
        }
        if (pic_cache_size>500)
        {
            return 500;
        }
        return pic_cache_size;
    }
    
    /**
     * 加载配置文件
     * @param context
     */
    public static void loadConfig(Activity context)
    {
        // The Activity, Service and Context overloads all delegate to doLoadConfig; init uses the
        // Context one.
        doLoadConfig(context);
    }
    
    /**
     * 加载配置文件
     * @param context
     */
    public static void loadConfig(Service context)
    {
        doLoadConfig(context);        
    }
    
    /**
     * 加载配置文件
     * @param context
     */
    public static void loadConfig(Context context)
    {
        doLoadConfig(context);        
    }
    
    
    /**
     * 加载配置文件
     * @param context
     */
    private static void doLoadConfig(Context context)
    {
        // Sets device_id and the picture cache path before reading the "config" preferences, which
        // are the same private file that saveConfig(Context) writes.
        Const.device_id = WeDevice.hashId(context);
        if (!isRunByMobile) {
            pic_cache_path = context.getFilesDir()+"/";
        }
        SharedPreferences sp = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        loadConfig(sp);
    }
    
    
    /**
     * 加载配置文件
     * @param sp
     */
    private static void loadConfig(SharedPreferences sp)
    {
        prog_report_time     = sp.getInt(TAG_PROG_REPORT_TIME, 30); 
        prog_report_interval = sp.getInt(TAG_PROG_REPORT_INTERVAL, 180);
        book_remind_time     = sp.getInt(TAG_BOOK_REMIND_TIME, 120); 
        recommend_remind_time= sp.getInt(TAG_RECOMMEND_REMIND_TIME, 120); 
        cache_time           = sp.getInt(TAG_CACHE_TIME, cache_time_default); 
        cache_time2          = sp.getInt(TAG_CACHE_TIME2, cache_time2_default); 
        pic_cache_size       = sp.getInt(TAG_PIC_CACHE_TIME, pic_cache_size_default); 
        is_sync_device_info  = sp.getBoolean(TAG_SYNC_DEVICE_INFO, false); 
        is_sync_category_list= sp.getBoolean(TAG_SYNC_CATEGORY_LIST, false); 
        is_sync_recommend_category_list = sp.getBoolean(TAG_SYNC_RECOMMEND_CATEGORY_LIST, false); 
        is_sync_server_channel_list     = sp.getBoolean(TAG_SYNC_CHANNEL_LIST, false); 
        channel_group_id     = sp.getString(TAG_CHANNEL_GROUP_ID,"");
        channel_group_version= sp.getString(TAG_CHANNEL_GROUP_VERSION,"");
        channel_group_md5    = sp.getString(TAG_CHANNEL_GROUP_MD5,"");
        
        // An in-memory login set before loading is kept instead of being overwritten by stored
        // values.
        if (social_user_id==null || social_user_id.equals("")) 
        {
            social_user_id    = sp.getString(TAG_SOCIAL_USER_ID,"");
        }
        if (social_passport==null || social_passport.equals("")) 
        {
            social_passport   = sp.getString(TAG_SOCIAL_PASSPORT,"");
        }
        if (social_user_qrcode==null || social_user_qrcode.equals("")) 
        {
            social_user_qrcode= sp.getString(TAG_SOCIAL_USER_QRCODE,"");
        }
        
        SepgLog.d("config social_user_id: " + social_user_id);
        // the passport is a credential, only log whether it is present
        SepgLog.d("config social_passport: " + ((social_passport==null || social_passport.equals("")) ? "" : "***"));
        SepgLog.d("config social_user_qrcode: " + social_user_qrcode);
    }
    
    /**
     * 保存登录用户信息
     * @param context
     * @param user_id
     * @param passport
     * @param qrcode
     */
    public static void saveConfig(Context context, String user_id, String passport, String qrcode)
    {
        // Only non-blank arguments replace the current values, and null or whitespace-only
        // arguments keep the old ones. The blank check uses the trimmed text, but the untrimmed
        // string is stored. If nothing changed, nothing is written.
        boolean isChange = false;
        if (user_id!=null && !user_id.trim().equals("")) 
        {
            isChange = true;
            social_user_id = user_id;
        }
        if (passport!=null && !passport.trim().equals("")) 
        {
            isChange = true;
            social_passport = passport;
        }
        if (qrcode!=null && !qrcode.trim().equals("")) 
        {
            isChange = true;
            social_user_qrcode = qrcode;
        }
        
        if (isChange)
        {
            saveConfig(context);
        }
    }
    
    /**
     * 清除登录用户信息
     * @param context
     */
    public static void logoutSaveConfig(Context context)
    {
        // The empty strings are persisted too, so the next loadConfig also finds no stored user.
        Const.social_user_id = "";
        Const.social_passport = "";
        Const.social_user_qrcode = "";
        saveConfig(context);
    }
    
    public static void saveConfig(Context context, XConfig xc)
    {
        // Server values are copied without range checks; clamping happens later in the cache
        // getters. verify_random and verify_need_auth are kept only in memory, because
        // saveConfig(Context) does not write them.
        cache_time           = xc.getCache_time(); 
        cache_time2          = xc.getCache_time2(); 
        pic_cache_size       = xc.getPic_cache_size();
        prog_report_time     = xc.getProg_report_time(); 
        prog_report_interval = xc.getProg_report_interval();
        book_remind_time     = xc.getBook_remind_time(); 
        recommend_remind_time= xc.getBook_remind_time(); 
        verify_random        = xc.getRandom_code();
        verify_need_auth     = xc.getNeed_auth();
        
        SepgLog.d("config cache_time " +cache_time);
        SepgLog.d("config cache_time2 " +cache_time2);
        SepgLog.d("config pic_cache_size " +pic_cache_size);
        SepgLog.d("config prog_report_time " +prog_report_time);
        SepgLog.d("config verify_random " +verify_random);
        SepgLog.d("config verify_need_auth " +verify_need_auth);
        saveConfig(context);
    }
    
    public static void saveConfig(Context context, XChannelGroupInfo xcgi)
    {
        // These locals shadow the static fields, which is why the assignments below use the Const
        // prefix. A blank value keeps the previous group data.
        String channel_group_id      = WeString.StringValue(xcgi.getGroup_id());
        String channel_group_version = WeString.StringValue(xcgi.getGroup_version());
        String channel_group_md5     = WeString.StringValue(xcgi.getGroup_md5());
        if (!channel_group_id.trim().equals("")) Const.channel_group_id=channel_group_id;
        if (!channel_group_version.trim().equals("")) Const.channel_group_version=channel_group_version;
        if (!channel_group_md5.trim().equals("")) Const.channel_group_md5=channel_group_md5;
        
        SepgLog.d("saveConfig channel_group_id " +channel_group_id+ " " + Const.channel_group_id);
        SepgLog.d("saveConfig channel_group_version " +Const.channel_group_version);
        SepgLog.d("saveConfig channel_group_md5 " +Const.channel_group_md5);
        saveConfig(context);
    }
    
    public static void saveConfig(Context context)
    {
        // Writes every persisted field through one editor, so each save rewrites the full stored
        // set from the current static values. commit writes synchronously before returning.
        SharedPreferences sp = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(TAG_PROG_REPORT_TIME, prog_report_time);
        editor.putInt(TAG_PROG_REPORT_INTERVAL, prog_report_interval);
        editor.putInt(TAG_BOOK_REMIND_TIME, book_remind_time);
        editor.putInt(TAG_RECOMMEND_REMIND_TIME, recommend_remind_time);
        editor.putInt(TAG_CACHE_TIME, cache_time);
        editor.putInt(TAG_CACHE_TIME2, cache_time2);
        editor.putInt(TAG_PIC_CACHE_TIME, pic_cache_size);
        editor.putBoolean(TAG_SYNC_DEVICE_INFO, is_sync_device_info);
        editor.putBoolean(TAG_SYNC_CATEGORY_LIST, is_sync_category_list);
        editor.putBoolean(TAG_SYNC_RECOMMEND_CATEGORY_LIST, is_sync_recommend_category_list);
        editor.putBoolean(TAG_SYNC_CHANNEL_LIST, is_sync_server_channel_list);
        editor.putString(TAG_CHANNEL_GROUP_ID, channel_group_id);
        editor.putString(TAG_CHANNEL_GROUP_VERSION, channel_group_version);
        editor.putString(TAG_CHANNEL_GROUP_MD5, channel_group_md5);
        editor.putString(TAG_SOCIAL_USER_ID, social_user_id);
        editor.putString(TAG_SOCIAL_PASSPORT, social_passport);
        editor.putString(TAG_SOCIAL_USER_QRCODE, social_user_qrcode);
        editor.commit();
    }

}
