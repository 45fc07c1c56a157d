/*
 * Holds the client's runtime configuration as one shared instance built from three layers: a
 * bundled properties asset, rows saved in the account content provider under one group, and
 * hard-coded defaults. o() builds and loads the instance lazily under a static lock and hands back
 * null if loading throws. reload() builds a fresh instance outside the lock and swaps it in only
 * on success. load() must call loadProperty() before getSavedCfg(): saved host, ip and social
 * values only fill fields the properties left short, while saved access point and market values
 * always override. save() writes the same five values back to that group.
 */
package com.talritor.common.account;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class ClientConfigMng 
{   
	// default APN name.
    public static final String DEFAULT_APN_NAME = "internet";

    private static final Logger2 log = LoggerFactory.getLogger();

    public static final String MARKET_NO_SPECIFIED = "ziyou";
    
    /**
     * Computed once when the class is initialized from Utils.getRootFilePath(); CACHE_FILE_FOLDER
     * is the same suffix, appended to the app cache directory when there is no SD card.
     */
    static final String SD_CACHE_FILE_PATH = Utils.getRootFilePath() + ".TvGuide/cache/";
    static final String CACHE_FILE_FOLDER = ".TvGuide/cache/";

    public static final String CONFIG_GROUP_NAME = "client_config";
    
    public static final String CFG_NAME_AP_NAME = "ap_name";
    public static final String CFG_NAME_MARKET = "market";
    public static final String CFG_NAME_SERVERHOST = "server_host";
    public static final String CFG_NAME_SERVERIP = "server_ip";
    public static final String CFG_NAME_SOCIAL = "social_version";
    /**
     * Used only when neither the properties asset nor a saved row gives a host or ip of at least
     * two characters.
     */
    private final String  defaultHost = "guide.example";
    private final String  defaultIp = "203.0.113.10";

	/**
	 * Starts at 3 and is replaced in loadProperty by the parsed Build.VERSION.SDK string, with 3
	 * passed as the fallback.
	 */
	public int sdkVersion = 3;
	
	public String m_strServerHost;
	public String m_strServerIp;
	
	public String m_strCacheFilePath = SD_CACHE_FILE_PATH;
	/**
	 * Built in loadProperty as a prefix chosen by systemIsOMS followed by release, "/tvguide/",
	 * brand, "/" and model.
	 */
	public String m_strHdrClientType = "";
	
    /**
     * Market from the properties asset, kept apart so load() uses it only when no saved market
     * exists.
     */
    String m_strPropMarket = "";
	public String m_strMarket = "";
	
	public boolean systemIsOMS = false;
	
	public String m_strAPName = DEFAULT_APN_NAME;
	
	public String m_socialVision;

    
    /**
     * Zero-length array used only as the monitor that guards m_instance in o(), reload() and
     * clearInstance().
     */
    private static byte[]                   lock = new byte[0];
    private static ClientConfigMng          m_instance = null;
    
    

    /**
     * After this, the next o() call builds and loads a new instance.
     */
    public void clearInstance(){
        synchronized (lock) {
            m_instance = null;
        }
    }

    /**
     * Loading runs while the lock is held, so concurrent callers wait for it. On any Throwable
     * m_instance stays null, the caller receives null, and the next call tries again.
     */
    public static ClientConfigMng o(Context ctx)
    {
        synchronized (lock) {
            if (m_instance == null) {
                try {
                    m_instance = new ClientConfigMng();
                    m_instance.load(ctx);
                } catch (Throwable t) {
                    log.logError("exception load cfg, reset to default, t: " + t);
                    m_instance = null;
                }
            }
            return m_instance;
        }
            
    }
    
    /**
     * Guarded by this instance's monitor, not by the static lock; a reloaded instance starts again
     * at false.
     */
    private boolean isShowing=false;
    public synchronized boolean isShowManualLogin(){
    	return isShowing;
    }
    
    public synchronized void exitManualLogin(){
    	isShowing=false;
    }
    
    public synchronized void showManualLogin(){
    	isShowing=true;
    }
    
     
    /**
     * Readers keep getting the old instance while the new one loads. If loading fails, the old
     * instance, possibly null, stays in place.
     */
    public static void reload(Context ctx)
    {    
        ClientConfigMng newConfig = null;
        try {
            newConfig = new ClientConfigMng();
            newConfig.load(ctx);
        } catch (Throwable t) {
            log.logError("Exception reload cfg, t: " + t);
            newConfig = null;
        }

        if (newConfig != null)
        {
            synchronized (lock) {
                m_instance = newConfig;
            }
        }
    }
    
    /**
     * Any failure opening or reading the asset is only logged, leaving host, ip and social fields
     * null and the property market empty. A key missing from the file makes getProperty return
     * null for that field.
     */
    private void loadProperty(Context ctx) {
        try {
            Properties p = new Properties();
            InputStream in = ctx.getAssets().open("config.properties");
            try {
                p.load(in);
            } finally {
                in.close();
            }
            m_strPropMarket = p.getProperty("market");
            m_strServerHost = p.getProperty("server_host");
            m_strServerIp = p.getProperty("server_ip");
            m_socialVision = p.getProperty("social_version");
            log.logDebug("property market = " + m_strPropMarket );
        } catch (Exception e) {
            log.logError("Exception load conf.properties, e: " + e.toString());
        }   
        log.logDebug("host: " + m_strServerHost);
        // The parsed SDK level picks which class name is probed below: one name for level 3 or
        // lower, another above.
        sdkVersion = Utils.String2Int(Build.VERSION.SDK, 3);
        // Class.forName throws when the class is absent, which lands in the catch and marks the
        // system as not OMS.
        try {
            if ( sdkVersion <= 3)
                Class.forName("oms.mms.IDMService");
            else 
                Class.forName("oms.frmwork.gesture.GestureEvent");
        	systemIsOMS = true;
        } catch(Exception e) {
        	log.logDebug("The os is not OMS");
            systemIsOMS = false;
        }  
        
        // For example, a device with systemIsOMS false, release "4.0", brand "b" and model "m"
        // yields "Android4.0/tvguide/b/m".
        m_strHdrClientType = "";
        if ( systemIsOMS == true )
        	m_strHdrClientType = "OPhone";
        else
        	m_strHdrClientType = "Android";
        	
        m_strHdrClientType += Build.VERSION.RELEASE + "/tvguide/" + Build.BRAND + "/" + Build.MODEL;
    }

    /**
     * Throws only what is not caught inside; callers treat any Throwable as a failed load.
     */
    private void load(Context ctx) throws Exception
    {
        loadProperty(ctx);
        
        String phonePath = ctx.getFilesDir().getAbsolutePath();
        // A trailing separator is added so that appending CACHE_FILE_FOLDER gives a path such as
        // ".../cache/.TvGuide/cache/" rather than ".../cache.TvGuide/cache/".
        if (!phonePath.endsWith(File.separator))
            phonePath = phonePath + File.separator;
        
        String cachePath = ctx.getCacheDir().getAbsolutePath();
        if (!cachePath.endsWith(File.separator))
            cachePath = cachePath + File.separator;
        
        log.logVerbose("phonePath: " + phonePath + ", cachePath: " + cachePath);
        
        if (Utils.hasSDCard())
            m_strCacheFilePath = SD_CACHE_FILE_PATH;
        else
            m_strCacheFilePath = cachePath + CACHE_FILE_FOLDER;
                       
        getSavedCfg(ctx.getContentResolver());
        
        // The properties market is used only when no saved market exists, and it is then saved, so
        // later loads find it in the provider.
        if ((m_strMarket == null || m_strMarket.length() < 1) && 
        		(m_strPropMarket != null && m_strPropMarket.length() > 0))
        {
            m_strMarket = m_strPropMarket;
            AccountDBHelper.putString(ctx.getContentResolver(), CONFIG_GROUP_NAME, CFG_NAME_MARKET, m_strMarket);
            log.logInfo("Load market flag from properties. " +  m_strMarket);
        }
        
        // The value "all" is replaced by MARKET_NO_SPECIFIED.
        if ( m_strMarket.equalsIgnoreCase("all") ) 
        	m_strMarket = MARKET_NO_SPECIFIED;
    }
    
    
    /**
     * Reads every row of the client_config group and applies non-empty values by name. For access
     * point and market, a later duplicate row overwrites an earlier one. For host, ip and social,
     * a row only fills a field that is still missing, so the first usable row wins. Host and ip
     * fall back to the defaults afterwards.
     */
    private void getSavedCfg(ContentResolver cr)
    {
        Cursor c = null;
        try {
            c = cr.query(AccountDBHelper.CONTENT_URI, null, 
            		"confgroup=\"" + CONFIG_GROUP_NAME + "\"", null, null);
            
            if (c.getCount() > 0)
            {
            	c.moveToFirst();
                do {
                    String name = c.getString(c.getColumnIndexOrThrow("name"));
                    String value = c.getString(c.getColumnIndexOrThrow("value"));
                    
                    log.logDebug(name + " = " + value);
                    
                    if ( value == null || value.length() < 1 )
                    	continue;
                    
                    if ( CFG_NAME_AP_NAME.equals(name) )
                        m_strAPName = value;
                    else if ( CFG_NAME_MARKET.equals(name) )
                        m_strMarket = value;
                    else if ( CFG_NAME_SERVERHOST.equals(name)) {
                    	// The threshold is two characters, so a one-character property value
                    	// counts as missing and the saved value replaces it.
                    	if ( m_strServerHost == null || m_strServerHost.length() < 2 )
                    		m_strServerHost = value;
                    } else if ( CFG_NAME_SERVERIP.equals(name)) {
                    	if ( m_strServerIp == null || m_strServerIp.length() < 2 )
                    		m_strServerIp = value;
                    } else if ( CFG_NAME_SOCIAL.equals(name)){
                    	if ( m_socialVision == null || m_socialVision.length() < 1 )
                    		m_socialVision = value;
                     }
                } while (c.moveToNext());
            } 
            
            c.deactivate();
        }
        catch (Exception e) {
            log.logError("Exception: " + e.toString());
        }   
        finally {
            // The cursor is closed on every path, and errors from close are ignored.
            if (c != null) 
            {
                try { c.close(); }
                catch (Exception e) {}
            }
        }

        // Example: with no properties asset and no saved rows, the host is still null here and
        // becomes defaultHost.
        if ( m_strServerHost == null || m_strServerHost.length() < 2 )
        	m_strServerHost = defaultHost;
       if ( 	m_strServerIp == null || 	m_strServerIp.length() < 2)
       		m_strServerIp = defaultIp;
        log.logDebug("server_host: " + m_strServerHost);
    }
    
    /**
     * Writes all five fields, including nulls, and returns true whatever AccountDBHelper.putString
     * does.
     */
    public boolean save(ContentResolver cr)
    {
        AccountDBHelper.putString(cr, CONFIG_GROUP_NAME, CFG_NAME_AP_NAME, m_strAPName);
        AccountDBHelper.putString(cr, CONFIG_GROUP_NAME, CFG_NAME_MARKET, m_strMarket);
        AccountDBHelper.putString(cr, CONFIG_GROUP_NAME, CFG_NAME_SERVERHOST, m_strServerHost);
        AccountDBHelper.putString(cr, CONFIG_GROUP_NAME, CFG_NAME_SERVERIP, m_strServerIp);
        AccountDBHelper.putString(cr, CONFIG_GROUP_NAME, CFG_NAME_SOCIAL, m_socialVision);
        return true;
    }
    
    /**
     * Private, so instances come only from o() and reload().
     */
    private ClientConfigMng()
    {
        m_strCacheFilePath = SD_CACHE_FILE_PATH;
    }
}
