/*
 * Holds app-wide settings in one lazily built instance. getInstance first fills it from the
 * bundled config.properties, then chooses a cache directory, then overlays the client_config group
 * read through the content resolver. Because the provider only fills server host, ip and social
 * version when they are still blank, the properties file wins for those. A non-empty provider
 * market beats the properties market. Built-in defaults cover a host or ip neither source gave.
 */
package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/*
 * desc 这里配置全局变量，每次初始化时都从配置文件里读取（如果配置文件存在的话）
 */

public final class AppConfig2 {

	private static final Logger2 log = LoggerFactory.getLogger();

	public String cachePath;
	
	private static AppConfig2 instance = null;

	/**
	 * Cache location on shared storage, used whenever an SD card is mounted.
	 */
	private static String defaultCacheDir = DeviceUtils.getStoragePath()+ ".TvGuide/cache/";

	/**
	 * Zero-length array used only as the monitor for creating instance and for clearLocalState.
	 */
	private static byte[] lock = new byte[0];
	
	public String userAgent;
	private String propMarket;
	public String market;
	public String serverHost;
	public String serverIp;
	
	public String socialVersion;
	
	public boolean isOms;

	private ContentResolver resolver;
	
	public int osLevel;
	
	/**
	 * Changed only by the constructor and the synchronized methods at the end, which lock this
	 * instance rather than lock.
	 */
	private boolean pending;

	private AppConfig2() {
		cachePath = defaultCacheDir;
		userAgent = "";
		propMarket = "";
		market = "";
		isOms = false;
		osLevel = 3;
		pending = false;
	}

	/**
	 * 单例
	 */
	public static AppConfig2 getInstance(Context applicationContext) {
		// If anything inside throws, instance is reset to null and this call returns null, so the
		// next call builds it again from scratch.
		synchronized (lock) {
			if (instance == null) {
				try {
					instance = new AppConfig2();
					instance.loadProperties(applicationContext);
					String phonePath = applicationContext.getFilesDir()
							.getAbsolutePath();
					if (!phonePath.endsWith(File.separator)) {
						phonePath += File.separator;
					}
					String cachePath = applicationContext.getCacheDir()
							.getAbsolutePath();
					if (!cachePath.endsWith(File.separator)) {
						cachePath += File.separator;
					}
					log.logVerbose("phonePath: "+ phonePath + ", cachePath: " + cachePath);
					// With an SD card the cache goes to defaultCacheDir, otherwise to
					// ".TvGuide/cache/" under the app's own cache directory; phonePath is only
					// logged.
					if (DeviceUtils.isSdCardMounted()) {
						instance.cachePath = defaultCacheDir;
					} else {
						instance.cachePath = cachePath + ".TvGuide/cache/";
					}
					instance.resolver = applicationContext.getContentResolver();
					instance.loadConfigFromProvider(instance.resolver);
					// The properties market is used only when the provider gave none, and it is
					// written back to ConfigStore so later starts read it from the provider.
					if ((instance.market == null || instance.market.length() <= 0) &&
							(instance.propMarket != null && instance.propMarket.length() > 0)) {
						instance.market = instance.propMarket;
						ConfigStore.setConfig(applicationContext.getContentResolver(),"client_config", "market", instance.market);
						log.logIfEnabled("Load market flag from properties. " 
								+ instance.market);
					}
					// Market "all" is replaced by "ziyou", whichever source it came from.
					if (instance.market.equalsIgnoreCase("all")) {
						instance.market = "ziyou";
					}
				} catch (Throwable t) {
					log.logError("exception load cfg, reset to default, t: "
							+ t);
					instance = null;
				}
			}
		}
		return instance;
	}

	/**
	 *从数据库中的config表中获取默认的服务器地址
	 */
	private void loadConfigFromProvider(
			ContentResolver contentResolver) {
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(ConfigStore.confUri, null,
					"confgroup=\"client_config\"", null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
					log.logDebug(name + " = " + value);
					// Rows with a null or empty value are skipped, and an "ap_name" row is read
					// but ignored.
					if (value != null && value.length() > 0) {
						if ("ap_name".equals(name)) {
						} else if ("market".equals(name)) {
							market = value;
						} else if ("server_host".equals(name)) {
							// Host and ip are taken only when loadProperties left them null or
							// shorter than two characters.
							if (serverHost == null || serverHost.length() < 2)
									serverHost = value;
						} else if ("server_ip".equals(name)) {
							if (serverIp == null || serverIp.length() < 2)
								serverIp = value;
						} else if ("social_version".equals(name)) {
							if(socialVersion == null || socialVersion.length() <= 0){
								socialVersion = value;
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.deactivate();
		} catch (Exception e) {
			// A failure is only logged; fields keep what was read so far, and the defaults below
			// still apply.
			log.logError("Exception: " + e.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		// A one-character host or ip counts as missing and gets the default too.
		if (serverHost == null ||serverHost.length() < 2) {
			serverHost = "mobile.epg-server.example";
		}
		if (serverIp == null ||serverIp.length() < 2) {
			serverIp = "203.0.113.21";
		}
		log.logDebug("server_host: " + serverHost);
	}

	/**
	 *加载本地应用目录下的配置文件
	 */
	private void loadProperties(Context content) {
		// 加载配置文件
		try {
			Properties props = new Properties();
			InputStream in = content.getAssets().open("config.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}

			propMarket = props.getProperty("market");
			serverHost = props.getProperty("server_host");
			serverIp = props.getProperty("server_ip");
			socialVersion =  props.getProperty("social_version");
			
			log.logDebug("property market = " + propMarket);
		} catch (Exception e) {
			log.logError("Exception load conf.properties, e: " + e.toString());
		}
		log.logDebug("host: " + serverHost);

		// SDK level comes from Build.VERSION.SDK, falling back to 3 when that string does not
		// parse as a number.
		osLevel  = DeviceUtils.parseIntOrDefault(Build.VERSION.SDK, 3);
		try {
			// Probes by name for one class at level 3 or below and another above it; finding it
			// sets isOms, and any exception means plain Android.
			if (0 >= osLevel ||
					3 >= osLevel) {
				Class.forName("oms.mms.IDMService");
			} else {
				Class.forName("oms.frmwork.gesture.GestureEvent");
			}
			isOms = true;
		}
		catch (Exception e) {
			log.logDebug("The os is not OMS");
			isOms = false;
        }
		// Example: a non-OMS device with release "4.4", brand "B" and model "M" yields
		// "Android4.4/tvguide/B/M".
		userAgent = (isOms ? "OPhone":"Android") + Build.VERSION.RELEASE  + "/tvguide/" + Build.BRAND + "/" + Build.MODEL;
	}

	/**
	 * Forgets the stored account, as log out does: every "account" value that AccountPrefs keeps
	 * in ConfigStore (user id, passport, nickname, status, registered flag, ...).
	 */
	public static void clearLocalState() {
		// Does nothing until getInstance has built the instance, since the resolver comes from it.
		synchronized (lock) {
			if (instance != null) {
				ConfigStore.clearGroup(instance.resolver, "account");
			}
		}
	}

	public final synchronized boolean isPending() {
		return pending;
	}

	public final synchronized void clearPending() {
		this.pending = false;
	}
	
	public final synchronized void markPending() {
		this.pending = true;
	}
}
