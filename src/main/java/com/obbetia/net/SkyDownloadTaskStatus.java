/*
 * Negative status codes for download tasks; the last marks an empty download path.
 */
package com.obbetia.net;

public class SkyDownloadTaskStatus {
	public static int runned    = -1;
	public static int paused    = -2;
	public static int finished  = -3;
	public static int faileded  = -4;

	public static int nofilepath = -5;//判断下载路径是否为空
}
