/*
 * Runs one HTTP download as a SkyTask: every constructor installs a SkyHttpDownloader with the
 * task as its listener, so downloader callbacks become the task's notify calls. runTask and
 * resumeTask first resolve the final address through getRedirectUrl. A null there has already been
 * reported via onFailed, so notifyStart is skipped and nothing is fetched. pauseTask and
 * cancelTask only set flags that the running download loop polls. serialize and the String
 * constructor carry url, foreground, priority and fordbstring between runs.
 */
package com.obbetia.net;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SdCardChecker;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkySystemUtil;
import com.obbetia.utils.SkyTask;

import java.util.List;

public class SkyDownloadTask extends SkyTask implements SkyDownloadListener {

	private SkyDownloader downloader = null;
	private String downURL = null;
	private String downPath = null;
	/**
	 * Final URL found by runTask or resumeTask through getRedirectUrl; null before either runs or
	 * when the lookup failed.
	 */
	private String redirectUrl = null;

	private String forDBString = "";

	// 增加判断下载空间容量。
	private boolean isHasDownSpace = false;

	/**
	 * A null or empty downloadPath selects a folder through getDownloadLocation; if none
	 * qualifies, the downloader keeps its default folder. An explicit path is used as given, and
	 * isHasMoreSpace then stays false.
	 */
	public SkyDownloadTask(int priority, String url, String downloadPath) {
		super(priority, "DOWNLOAD", true);

		SkyHttpDownloader httpdownloader = new SkyHttpDownloader(this);
		if (downloadPath == null || downloadPath.equals("")) {
			String path = getDownloadLocation();
			if (path != null) {
				httpdownloader.setDownloadPath(path);
				isHasDownSpace = true;
			}
		} else {
			httpdownloader.setDownloadPath(downloadPath);
		}

		downPath = downloadPath;
		downURL = url;
		this.downloader = httpdownloader;
	}

	/**
	 * Leaves the downloader on its default folder with no space check, so isHasMoreSpace stays
	 * false.
	 */
	public SkyDownloadTask(int priority, String url, boolean runInForeground) {
		super(priority, "DOWNLOAD", runInForeground);
		this.downloader = new SkyHttpDownloader(this);
		downURL = url;
	}

	public SkyDownloadTask(String serializedData) {
		super(0, "DOWNLOAD", false);

		SkyHttpDownloader httpdownloader = new SkyHttpDownloader(this);

		// This runs before deserialize, so it reads the foreground flag the superclass constructor
		// set, not the one in serializedData.
		if (!this.foreGround) {
			String path = getDownloadLocation();
			if (path != null) {
				httpdownloader.setDownloadPath(path);
				isHasDownSpace = true;
			}
		}

		this.downloader = httpdownloader;
		deserialize(serializedData);
	}

	public SkyDownloadTask(String url, String extraInfo) {
		super(0, "DOWNLOAD", false);

		SkyHttpDownloader httpdownloader = new SkyHttpDownloader(this);

		if (!this.foreGround) {
			String path = getDownloadLocation();
			if (path != null) {
				httpdownloader.setDownloadPath(path);
				isHasDownSpace = true;
			}
		}
		downURL = url;

		forDBString = extraInfo;
		this.downloader = httpdownloader;
	}

	@Override
	protected void cancelTask() {
		this.downloader.cancel();
	}

	@Override
	protected void pauseTask() {
		this.downloader.pause();

		// Sent as soon as the flag is set; the download loop stops only when it next checks, after
		// its current read.
		notifyPaused();
	}

	@Override
	protected void resumeTask() {
		this.downloader.resume();

		SkyHttpDownloader resumeDownloader = (SkyHttpDownloader) this.downloader;

		// A null result means the lookup failed and onFailed has already reported it, so nothing
		// is resumed.
		redirectUrl = resumeDownloader.getRedirectUrl(downURL);

		if (redirectUrl != null) {
			notifyStart();
			resumeDownloader.resumeDownloadFromUrl(redirectUrl);
		}

	}

	@Override
	protected void runTask() {
		SkyHttpDownloader resumeDownloader = (SkyHttpDownloader) this.downloader;

		// Redirects are resolved first; download then runs on this thread until it ends, fails or
		// sees the cancel or pause flag.
		redirectUrl = resumeDownloader.getRedirectUrl(downURL);

		if (redirectUrl != null) {
			notifyStart();
			this.downloader.download(this.downURL);
		}

	}

	@Override
	public void onDownloaded(float complete) {
		notifyComplete(complete);
	}

	@Override
	public void onDownloaded(float finished, float total) {

	}

	@Override
	public void onFailed(String error) {

		String nativeError = error;

		// Any message containing the timeout text is replaced by the native timeout message;
		// others pass through unchanged.
		if (error.contains(SkyDownloadErrorMessage.timeOutError)) {
			nativeError = SkyDownloadErrorMessage.nativeTimeOutErr;
		}

		notifyFailed(nativeError);
	}

	@Override
	public void onFinished(String downloadedFile) {
		notifyFinish(downloadedFile);
	}

	@Override
	public void deserialize(String data) {
		SkyDataDecomposer deposer = new SkyDataDecomposer(data);

		this.downURL = deposer.getStringValue("url");
		this.foreGround = deposer.getBooleanValue("foreground");

		this.forDBString = deposer.getStringValue("fordbstring");

		this.setPriority(deposer.getIntValue("priority"));
	}

	@Override
	public String serialize() {
		SkyDataComposer composer = new SkyDataComposer();

		composer.addValue("type", this.getType());
		composer.addValue("priority", this.getPriority());
		composer.addValue("url", this.downURL);
		composer.addValue("foreground", this.foreGround);
		composer.addValue("fordbstring", this.forDBString);

		return composer.toString();
	}

	public String getDBString() {
		return this.forDBString;
	}

	/**
	 * 判断下载的路径是否创建成功
	 */
	public boolean isFilePathExit() {
		SkyHttpDownloader httpDownloader = (SkyHttpDownloader) downloader;
		return httpDownloader.isFilePathExit();
	}

	/**
	 * 判断是否找到了有足够空间的下载目录
	 */
	public boolean isHasMoreSpace() {

		return isHasDownSpace;

	}

	/**
	 * 通过下载地址获得文件名字
	 * 
	 * @param downloadURL
	 * @return
	 */
	public String getFileNameByUrl(String downloadURL) {
		// Example: a/b/app.zip?v=2 gives app.zip. A string with no slash, or only a leading one,
		// gives an empty name.
		String filename = "";

		int seperatorPos = downloadURL.lastIndexOf("/");

		if (seperatorPos > 0) {
			filename = downloadURL.substring(seperatorPos + 1,
					downloadURL.length());
		}

		seperatorPos = filename.lastIndexOf("?");

		if (seperatorPos > 0) {
			filename = filename.substring(0, seperatorPos);
		}

		return filename;
	}

	/**
	 * 获取下载重定向的地址
	 */
	public String getDownloadRedirectUrl() {

		return redirectUrl;
	}

	/**
	 * 获取下载地址
	 */
	public String getDownloadUrl() {
		return downURL;
	}

	/**
	 * 获取绝对路径
	 * 
	 * @param downURL
	 *            :下载地址
	 * @return
	 */
	public String getAbsluteFilePath(String downURL) {
		SkyHttpDownloader httpDownloader = (SkyHttpDownloader) downloader;

		// The folder path ends with a separator, so plain concatenation works; a
		// Content-Disposition name chosen during download is not consulted here.
		String absluteString = httpDownloader.getDownloadPath()
				+ getFileNameByUrl(downURL);

		return absluteString;

	}

	/**
	 * 获取内存下载配置地址
	 * 
	 * @return
	 */
	private String getDownloadLocation() {
		String urlString = null;
		// Only the number of |-separated entries matters, not their text: two or more allow
		// external storage, and exactly three also allow /skydir/download_cache, so a|b with no
		// external space returns null.
		String downloadCache = SkyGeneralConfig
				.getConfig("DOWNLOAD_CACHE_DIR");

		if (downloadCache != null) {
			String[] paths = downloadCache.split("\\|");
			int pathCount = paths.length;
			if (pathCount >= 2) {
				if (SdCardChecker.isSDCardAvaiable()) {
					long sdCardSpaceSize = SdCardChecker
							.getSDCardAvailableStore();
					// Needs more than 10 * 1024 * 1024 = 10485760 free bytes; when the card is
					// present but too full, other external disks are not tried.
					if (sdCardSpaceSize > 10 * 1024 * 1024) {
						urlString = SdCardChecker.getExternalStoragePath()
								+ "/download_cache";

						SkySystemUtil.execCmd("busybox chmod 775 " + urlString);
						return urlString;
					}
				} else {

					List<SkySystemUtil.ExternDiskInfo> externDiskInfos = SkySystemUtil
							.getExternDisks();
					if (externDiskInfos.size() > 0) {
						for (SkySystemUtil.ExternDiskInfo info : externDiskInfos) {
							if (info.availSpace > 10 * 1024 * 1024) {
								urlString = info.path + "/download_cache";

								SkySystemUtil.execCmd("busybox chmod 775 "
										+ urlString);
								return urlString;
							}
						}
					}
				}
			}

			if (pathCount == 3) {
				urlString = "/skydir/download_cache";

				long memorySpace = SkySystemUtil.getAvailSpace(urlString);

				if (memorySpace > 10 * 1024 * 1024) {
					// 将缓存下载目录权限修改为775 mode
					SkySystemUtil.execCmd("busybox chmod 775 " + urlString);
				} else {
					urlString = null;
				}

			}
		}

		return urlString;
	}

}
