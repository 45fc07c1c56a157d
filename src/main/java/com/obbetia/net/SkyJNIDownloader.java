/*
 * Passes download, cancel, pause and resume to native methods, and forwards each jni_cb_ method's
 * arguments to the listener, doing nothing when the listener is null. Unlike SkySFLDownloader, it
 * has no static block that loads a library.
 */
package com.obbetia.net;

public class SkyJNIDownloader extends SkyDownloader {
	
	public SkyJNIDownloader(SkyDownloadListener listener){
		super(listener);
	}
	
	@Override
	public void download(String url) {
		jni_download(url);
	}

	@Override
	public void cancel() {
		jni_cancel();
	}

	@Override
	public void pause(){
		jni_pause();
	}
	
	@Override
	public void resume(){
		jni_resume();
	}
	
	native public void jni_download(String url);
	native public void jni_cancel();
	native public void jni_resume();
	native public void jni_pause();
	
	
	public void jni_cb_onFailed(String error){
		if (downListener != null){
			downListener.onFailed(error);
		}
	}
	
	public void jni_cb_onDownloaded(float complete){
		if (downListener != null){
			downListener.onDownloaded(complete);
		}
	}
	
	public void jni_cb_onDownloaded(float finished, float total){
		if (downListener != null){
			downListener.onDownloaded(finished, total);
		}
	}
	
	public void jni_cb_onFinished(String downloadedFile){
		if (downListener != null){
			downListener.onFinished(downloadedFile);
		}
	}
}
