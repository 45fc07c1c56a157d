/*
 * Fixed error texts for download failures: no space left, a repeated failed task, and timeouts.
 */
package com.obbetia.net;

public class SkyDownloadErrorMessage {

	public static String noMoreSpace = "NO MORE SPACE";
	public static String lastSameTaskError = "Last Same Task Occur Error,Please ReStart";
	public static String timeOutError = "JAVA.NET.SOCKEETTIMEOUTEXCEPTION";
	public static String nativeTimeOutErr = "网络连接超时";
}
