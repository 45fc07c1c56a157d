/*
 * Uses the same delegation as SkyJNIDownloader: download, cancel, pause and resume go to native
 * methods, and the jni_cb_ methods forward results to the listener when it is set. The
 * SFLDownloader library is loaded at class initialization, before any native call can run.
 */
package com.obbetia.net;

public class SkySFLDownloader extends SkyDownloader {
	
	public SkySFLDownloader(SkyDownloadListener listener){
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
	
	native public void jni_init(String config);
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
	
	static{
		// Runs once when the class is first initialized; a missing library makes that
		// initialization fail.
		System.loadLibrary("SFLDownloader");
	}
}
