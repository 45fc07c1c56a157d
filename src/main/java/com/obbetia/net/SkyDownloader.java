/*
 * Base for downloaders: keeps the listener given at construction for subclasses to notify, and
 * declares download, cancel, pause and resume.
 */
package com.obbetia.net;

abstract public class SkyDownloader {
	protected SkyDownloadListener downListener = null;

	public SkyDownloader(SkyDownloadListener listener){
		this.downListener = listener;
		
	}
	
	abstract public void download(String url);
	abstract public void cancel();
	abstract public void pause();
	abstract public void resume();
}
