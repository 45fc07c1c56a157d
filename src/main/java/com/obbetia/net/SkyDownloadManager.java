/*
 * Reads the download cache directory and size from SkyGeneralConfig when built. getCache lazily
 * keeps a second instance in a per-object field, and get and delete always return null and false.
 */
package com.obbetia.net;

import com.obbetia.config.SkyGeneralConfig;

public class SkyDownloadManager {

	private SkyDownloadManager instance = null;
	private String downloadCacheDir = null;
	private long downloadCacheSize = 0;

	public SkyDownloadManager(){

		downloadCacheDir = SkyGeneralConfig.getConfig("DOWNLOAD_CACHE_DIR");
		downloadCacheSize = SkyGeneralConfig.getIntConfig("DOWNLOAD_CACHE_SIZE");
	}

	public SkyDownloadManager getCache(){

		if (instance == null) {
			instance = new SkyDownloadManager();
		}
		return instance;
	}

	public String get(String url){

		return null;
	}

	public boolean delete(String url){
		return false;
	}
	
}
