/*
 * Download callbacks: progress as a percentage or as amounts, the local path on success, or an
 * error message.
 */
package com.obbetia.net;

public interface SkyDownloadListener {

	/**
	 * 已经下载的文件的进度
	 * @param completePercent
	 */
	public void onDownloaded(float completePercent);

	public void onDownloaded(float downloaded,float totalSize);

	public void onFinished(String localPath);

	public void onFailed(String errorMsg);
}
