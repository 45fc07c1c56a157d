/*
 * Header name strings for HTTP requests and responses, plus the client's own device and client
 * headers and the form content type that requestURL sends in passport mode.
 */
package com.talritor.common.network;

public class RequestHeaderConst {
	public static final String REQ_COOKIE = "Cookie";
	public static final String REQ_RANGE = "Range";
    public static final String REQ_HOST = "Host";
    public static final String REQ_CONTENT_LENGTH = "Content-Length";
	/**
	 * requestURL sends "gzip" under this name in passport mode.
	 */
	public static final String REQ_ACCEPT_ENCODEING = "Accept-Encoding";
	public static final String REQ_ACCEPT = "Accept";
	public static final String REQ_IF_NONE_MATCH = "If-None-Match";
	public static final String REQ_IF_MODIFIED_SINCE = "If-Modified-Since";
	public static final String REQ_REFERER = "Referer";
	
	/**
	 * Response header names. Several use lower or mixed case, which does not change their meaning
	 * in HTTP.
	 */
	public static final String RSP_ETAG = "Etag";
	public static final String RSP_LAST_MODIFIED = "Last-Modified";
	public static final String RSP_CACHE_CONTROL = "Cache-Control";
	public static final String RSP_EXPIRES = "Expires";
	public static final String RSP_LOCATION = "location";
	public static final String RSP_SETCOOKIE = "set-cookie";
	public static final String RSP_CONTENT_TYPE = "Content-Type";
	public static final String RSP_CONTENT_ENCODING = "Content-Encoding";
	public static final String RSP_CONTENT_DISPOSITION = "Content-disposition";
	public static final String RSP_TRANSFER_ENCODING = "Transfer-Encoding";
	public static final String RSP_CONTENT_LENGTH = "Content-Length";
	public static final String RSP_RANGE = "Content-Range";
	public static final String RSP_X_POWER_BY = "X-Powered-By";
	public static final String RSP_WWW_AUTHENTICATE = "www-authenticate";
	/**
	 * Not a standard HTTP header.
	 */
	public static final String RSP_START_PIC_VERSION = "startPicVersion";
	
	// bqs
	public static final String MIPT_X_DEVICE_RES = "X-Device-Res";// 设备分辨率
	/**
	 * Sent in passport mode with the value from Utils.getScreenDensity, next to X-Device-Res from
	 * Utils.getScreenParam.
	 */
	public static final String MIPT_X_DEVICE_DENSITY = "X-Device-DensityFactor";// 像素密度参数
	// 市场
	public static final String MIPT_X_MARKET = "X-Bqs-Market";
	// 客户端类型
	public static final String MIPT_X_CLIENT = "X-Bqs-Client";
	/**
	 * Filled from Utils.getAppVersionName.
	 */
	public static final String MIPT_X_VER = "X-Bqs-Ver";// APP版本号
	/**
	 * Filled from Utils.getLanguageString.
	 */
	public static final String MIPT_X_LANG = "X-Bqs-Lang";// APP语言
	/**
	 * Filled from Utils.getDeviceMark.
	 */
	public static final String MIPT_X_DEV = "X-Bqs-Dev";// 设备标识
	
	// bqs http
	public static final String MIPT_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded; charset=utf-8";
}
