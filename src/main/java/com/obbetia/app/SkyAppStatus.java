package com.obbetia.app;

/**
 * enum Sky App Status
 * @enum
 * 应用状态
 *
 */
public enum SkyAppStatus {
	/** 应用有更新 */
	SKY_APP_STATUS_HASUPDATE,
	/** 应用已经下载 */
	SKY_APP_STATUS_DOWNLOADED,
	/** 应用还没下载 */
	SKY_APP_STATUS_NOTFOUND,
	/** 应用已经安装 */
	SKY_APP_STATUS_INSTALLED,
	/** 公测版 */
	SKY_APP_STATUS_NOT_OFFICIAL
}
