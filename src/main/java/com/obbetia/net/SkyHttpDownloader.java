/*
 * Downloads over HttpURLConnection, either into memory through the static downloadToMemory or into
 * a file under downloadPath, reporting progress and results to the listener. download and
 * resumeDownloadFromUrl block the calling thread, reading 1 KiB chunks with 20-second timeouts.
 * cancel and pause only set flags that those loops check between chunks. downloadURL records the
 * file it writes in locallocation, which resumeDownloadFromUrl reuses to ask for the remaining
 * bytes with a Range header.
 */
package com.obbetia.net;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkySystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class SkyHttpDownloader extends SkyDownloader {
	static final String boundary = "*****";
	static final String lineEnd = "\r\n";
	static final String twoHyphens = "--";
	URL url = null;
	HttpURLConnection connection = null;
	String downloadPath = "./";
	int downloadID = 0;
	String currentDownloadURL = null;
	/**
	 * Polled between reads by both download loops; each loop clears it just before its first read,
	 * so a cancel issued before that point has no effect.
	 */
	boolean downloadCanceled = false;
	/**
	 * Polled with downloadCanceled but never cleared by a download, so after pause a new download
	 * stops at its first chunk until resume is called.
	 */
	private boolean downloadPaused = false;
	private File localFile = null;// 本地文件路径
	private long rfPosit = 0;
	private int resumeFileLength = 0;// 下载任务已下载的长度
	/**
	 * Full path of the file being written; set by downloadURL and reused by resumeDownloadFromUrl,
	 * so a resume continues the same file.
	 */
	private String locallocation = null;
	// 创建文件夹是否成功。
	private boolean isCreatePathSuccess = true;

	public SkyHttpDownloader(SkyDownloadListener listener) {
		super(listener);
		// The default folder is /skydir until setDownloadPath is called again.
		String downloadCache = "/skydir";
		if (downloadCache == null) {
			downloadCache = "/skydir/download_cache";
		}

		setDownloadPath(downloadCache);
	}

	/**
	 * Creates the directory if missing and records in isCreatePathSuccess whether it now exists.
	 * The stored path always ends with a separator, so names can be
	 * appended directly.
	 */
	public void setDownloadPath(String path) {
		downloadPath = path;
		File downloadDir = new File(downloadPath);
		// Reset on every call, so a later working path clears an earlier failure.
		isCreatePathSuccess = true;

		if (downloadDir.exists() == false) {
			downloadDir.mkdirs();
		}

		if (downloadDir.exists() == false) {
			Logger.error("Create download folder failed:" + path);
			isCreatePathSuccess = false;

		}

		downloadPath = downloadDir.getAbsolutePath() + File.separator;

		Logger.info("succeeded to generate download folder:" + downloadPath);
	}

	private String getFileName(String downloadURL) {
		String filename = "";

		// Find filename's end position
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
	 * Keeps only the last path element of a header-supplied name, with either slash kind, so
	 * ..\x\y.apk gives y.apk; . and .. give an empty name, so the caller keeps the URL name.
	 */
	private String getBaseName(String name) {
		String baseName = new File(name.replace('\\', '/')).getName();
		if (baseName.equals(".") || baseName.equals("..")) {
			return "";
		}
		return baseName;
	}

	/**
	 * Static, so it shares no state with instance downloads and cannot be cancelled or paused.
	 * Returns null when fewer bytes arrive than Content-Length, for example 2048 of 3000; with an
	 * unknown length (-1) all data is returned and onFinished gets null. Exceptions reach the
	 * caller.
	 */
	public static byte[] downloadToMemory(String downloadURL,
			SkyDownloadListener downListener) throws Exception {
		URL url_helpver = new URL(downloadURL);

		HttpURLConnection connection = (HttpURLConnection) url_helpver
				.openConnection();

		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);
		// Sends the request, following any redirects, before the stream is read; the status code
		// itself is not checked.
		connection.getResponseCode();

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		InputStream in = connection.getInputStream();
		int fileLength = connection.getContentLength();
		int totalDownloadLen = 0;

		int readBytesLen = in.read(buffer);

		while (readBytesLen > 0) {
			output.write(buffer, 0, readBytesLen);
			totalDownloadLen += readBytesLen;

			// Progress is reported only when the length is known, and the loop ends once the count
			// reaches it.
			if (downListener != null && fileLength > 0) {
				downListener.onDownloaded(totalDownloadLen, fileLength);
				float procent = (float) totalDownloadLen / (float) fileLength;

				downListener.onDownloaded(procent);
				if (procent >= 1.0f) {
					break;
				}
			}

			readBytesLen = in.read(buffer);
		}

		byte[] imageData = output.toByteArray();

		output.close();
		connection.disconnect();

		if (totalDownloadLen < fileLength) {
			imageData = null;
		} else {
			if (downListener != null) {
				downListener.onFinished(null);
			}
		}

		return imageData;
	}

	private boolean downloadURL(String downloadURL) throws Exception {
		currentDownloadURL = downloadURL;
		url = new URL(downloadURL);
		Logger.i("pic url :" + url.toString());

		connection = (HttpURLConnection) url.openConnection();
		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);
		// Sending the request follows redirects, so getURL then gives the final address, whose
		// last path element names the file.
		connection.getResponseCode();

		String redirectUrl = connection.getURL().toString();

		if (connection == null) {
			return false;
		}

		String filename = getFileName(redirectUrl);

		if (filename.equals("")) {
			connection.disconnect();
			if (downListener != null)
				downListener.onFailed("No file name in url:" + redirectUrl);
			return false;
		}

		int fileLength = connection.getContentLength();
		long memorySpace = SkySystemUtil.getAvailSpace(downloadPath);

		// Free space must be at least twice the announced length; an unknown length of -1 makes
		// the bound -2, which always passes.
		if (memorySpace >= (long) fileLength * 2) {
			String contentDisp = connection
					.getHeaderField("Content-Disposition");
			if (contentDisp != null) {
				// Only an RFC 5987 style filename*=UTF-8'' value is used: the text after the
				// marker is percent-decoded and reduced to a base name.
				int endPos = contentDisp.indexOf("UTF-8''");
				if (endPos > 0) {
					String dispName = getBaseName(URLDecoder.decode(
							contentDisp.substring(endPos + 7), "UTF-8"));
					if (!dispName.equals("")) {
						filename = dispName;
					}
				}
			}

			filename = downloadPath + filename;
			// 记下下载位置
			locallocation = filename;
			File downfile = new File(filename);

			// A fresh download always starts from zero bytes, discarding any earlier partial file
			// with that name.
			if (downfile.exists()) {
				downfile.delete();
			}

			downfile.createNewFile();

			FileOutputStream output = new FileOutputStream(downfile);
			byte[] buffer = new byte[1024];
			int totalDownloadLen = 0;
			boolean stopped = false;
			try {
			InputStream in = connection.getInputStream();

			downloadCanceled = false;
			int readBytesLen = in.read(buffer);
			while (readBytesLen > 0) {
				// The flags are checked after a read and before writing, so the chunk read when a
				// stop is noticed is discarded.
				if (downloadCanceled || downloadPaused) {
					stopped = true;
					break;
				}

				output.write(buffer, 0, readBytesLen);
				totalDownloadLen += readBytesLen;

				if (downListener != null) {
					if (fileLength > 0) {
						downListener.onDownloaded(totalDownloadLen, fileLength);
						float procent = (float) totalDownloadLen
								/ (float) fileLength;

						downListener.onDownloaded(procent);
						if (procent >= 1.0f) {
							break;
						}
					}
				}

				readBytesLen = in.read(buffer);

			}

			} finally {
			output.close();
			connection.disconnect();
			}

			// A stop or short body returns without any listener call, leaving the partial file for
			// resumeDownloadFromUrl.
			if (stopped || totalDownloadLen < fileLength) {
				Logger.i("Download canceled");
				return false;
			}

			if (downListener != null) {
				downListener.onFinished(filename);
			}

			return true;
		} else {
			downListener.onFailed(SkyDownloadErrorMessage.noMoreSpace);
			connection.disconnect();
			return false;
		}

	}

	@Override
	public void download(String url) {
		try {
			// Exceptions, including I/O errors mid-stream, are logged and passed to the listener
			// as text.
			downloadURL(url);
		} catch (Exception e) {
			Logger.error("Download url error:" + e.toString());

			if (downListener != null)
				downListener.onFailed(e.toString());
		}

	}

	/**
	 * Manual demo: builds a file downloader it never starts, downloads one image into memory and
	 * prints its byte count.
	 */
	public static void main(String[] args) {
		SkyHttpDownloader helper = new SkyHttpDownloader(
				new SkyDownloadListener() {

					@Override
					public void onDownloaded(float complete) {
						Logger.i("Downloading:" + complete);
					}

					@Override
					public void onDownloaded(float finished, float total) {

					}

					@Override
					public void onFailed(String error) {

					}

					@Override
					public void onFinished(String downloadedFile) {
						Logger.i("Finished:" + downloadedFile);
					}

				});

		try {

			byte[] array = SkyHttpDownloader
					.downloadToMemory(
							"http://i2.sinaimg.cn/dy/deco/2012/0406/sina_logo_2012_olympic.png",
							new SkyDownloadListener() {

								@Override
								public void onDownloaded(float complete) {
									System.out.println("Downloading:"
											+ complete);
								}

								@Override
								public void onDownloaded(float finished,
										float total) {

								}

								@Override
								public void onFailed(String error) {

								}

								@Override
								public void onFinished(String downloadedFile) {
									System.out.println("Finished:"
											+ downloadedFile);
								}

							});

			System.out.println("Bytes:" + array.length);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void cancel() {
		// Takes effect only at the next check in a running download loop, so it has to come from a
		// thread other than the one running download.
		downloadCanceled = true;
	}

	@Override
	public void pause() {
		downloadPaused = true;
	}

	@Override
	public void resume() {
		downloadPaused = false;
	}

	/**
	 * The file name comes from this URL, unless a download here already chose the file; then that
	 * file is continued. Download exceptions are printed and sent to the listener.
	 */
	public void resumeDownloadFromUrl(String downloadURL) {
		// 认真对待缓存的所在文件夹，只有文件名，没有文件夹无法断点下载
		String filename = getFileName(downloadURL);

		if (locallocation == null) {
			locallocation = downloadPath + filename;
		}
		localFile = new File(locallocation);
		currentDownloadURL = downloadURL;

		try {
			// A missing file gives 0, so the range then asks for the whole body.
			rfPosit = getFileSize(localFile);
			resumeFileLength = (int) rfPosit;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			resumedownload();
		} catch (Exception e) {
			e.printStackTrace();
			if (downListener != null)
				downListener.onFailed(e.toString());
		}
	}

	/**
	 * Requests bytes from rfPosit onward. If a full (non-range) response's length equals the bytes
	 * already held, the file counts as finished without reading; otherwise a full response
	 * restarts the file.
	 */
	private void resumedownload() throws Exception {
		url = new URL(currentDownloadURL);
		Logger.i("pic url :" + url.toString());

		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("RANGE", "bytes=" + rfPosit + "-");

		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);
		int responseCode = connection.getResponseCode();

		if (connection == null) {
			return;
		}

		int fileLength = connection.getContentLength();

		// 实际长度和已下载长度相等的时候，则认为已经下载完成。
		if (responseCode != HttpURLConnection.HTTP_PARTIAL
				&& fileLength == resumeFileLength) {
			if (downListener != null) {
				downListener.onFinished(locallocation);

			}

		} else {
			long memorySpace = SkySystemUtil.getAvailSpace(downloadPath);

			if (memorySpace >= (long) fileLength * 2) {
				Logger.i("得到HttpInputStream.");
				InputStream httpIn = connection.getInputStream();

				// 打开本地文件输出流
				RandomAccessFile fileOut = new RandomAccessFile(localFile, "rw");
				int downloadingLength;
				boolean stopped = false;
				try {
				// Appends at the file end, matching the range start; a full response starts over.
				fileOut.seek(fileOut.length());// 搜索至文件结尾
				if (responseCode == HttpURLConnection.HTTP_OK) {
					fileOut.setLength(0);
					resumeFileLength = 0;
				}
				byte[] buffer = new byte[1024];
				// Example: 4000 bytes held and a 206 reply of 6000 bytes give a total of 10000, so
				// progress counts up from 4000 of 10000; a 200 reply of 10000 bytes resets the
				// count first, so the total is 10000 and the file is rewritten from zero.
				downloadingLength = fileLength + resumeFileLength;
				// 分段下载，不断刷新localFile
				downloadCanceled = false;
				int readBytesLen = httpIn.read(buffer);

				while (readBytesLen > 0) {
					if (downloadCanceled || downloadPaused) {
						stopped = true;
						break;
					}
					fileOut.write(buffer, 0, readBytesLen);
					resumeFileLength += readBytesLen;

					if (downListener != null) {

						if (downloadingLength > 0) {
							downListener.onDownloaded(resumeFileLength,
									downloadingLength);
							float procent = (float) resumeFileLength
									/ (float) downloadingLength;

							downListener.onDownloaded(procent);
							if (procent >= 1.0f) {
								break;
							}
						}

					}

					readBytesLen = httpIn.read(buffer);

				}

				} finally {
				fileOut.close();
				connection.disconnect();
				}

				// As in downloadURL, a stop or short body returns without a listener call; the
				// bytes written stay on disk for the next resume.
				if (stopped || resumeFileLength < downloadingLength) {
					Logger.i("Download canceled");
					return;
				}

				if (downListener != null) {
					downListener.onFinished(locallocation);
				}

			} else {
				downListener.onFailed(SkyDownloadErrorMessage.noMoreSpace);
				connection.disconnect();

			}

		}

	}

	/**
	 * Returns 0 when the file doesn't exist; otherwise returns the count that
	 * FileInputStream.available gives on a fresh stream.
	 */
	private long getFileSize(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			FileInputStream fiStream = null;
			fiStream = new FileInputStream(f);
			size = fiStream.available(); // 返回下次读取时估计要从此文件获取的字节数（长度）
			fiStream.close();
		}

		return size;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	/**
	 * 获取下载的路径是否正常
	 * 
	 * @return
	 */
	public boolean isFilePathExit() {
		return isCreatePathSuccess;
	}

	/**
	 * 获取真实的下载的地址
	 * 
	 * @param downUrl
	 *            ;下载地址
	 * @return （真实地址）
	 */
	public String getRedirectUrl(String downUrl) {

		// Returns null on any exception after reporting it through onFailed; SkyDownloadTask
		// relies on that null to skip starting the download.
		String urlString = null;

		try {
			urlString = getRealUrl(downUrl);
		} catch (Exception e) {
			Logger.error("getRedirectUrl error:" + e.toString());

			if (downListener != null)
				downListener.onFailed(e.toString());
		}

		return urlString;
	}

	/**
	 * Uses its own short-lived connection, separate from the one a download opens, only to learn
	 * the address after redirects; an empty result falls back to the input.
	 */
	private String getRealUrl(String downUrl) throws Exception {
		URL url_helpver = new URL(downUrl);
		HttpURLConnection connection = (HttpURLConnection) url_helpver
				.openConnection();

		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);
		connection.getResponseCode();
		String redirectUrl = connection.getURL().toString();

		if (connection == null) {
			return null;
		}

		if (redirectUrl.equals("") == false)
			downUrl = redirectUrl;
		connection.disconnect();

		return downUrl;
	}
}
