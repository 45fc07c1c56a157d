/*
 * Holds the details of one app listed on the network and converts them to and from the key-value
 * text handled by SkyDataComposer and SkyDataDecomposer. serialize writes a task_type marker
 * followed by the same keys that deserialize reads. Any field added here must go into both methods
 * under the same key, or it will not survive a round trip. ap_ keys carry app-level data and vs_
 * keys carry version-level data.
 */
package com.obbetia.app;

import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

public class SkyNetAppInfo extends SkyAppInfo {
    public String downloadUrl = "";//应用下载地址
    public String iconUrl="";//图标URL
    /**
     * Stays -1 until deserialize overwrites it from ap_id.
     */
    public int appid = -1;
    public String screenShotsUrl;//截图URL地址
    public String createDate;//上架日期
    public String note;//版本说明
    public String score = "";//评分
    public String downloadedTimes = ""; //已下载次数
    /**
     * Neither serialize nor deserialize touches this field, so it is lost in a round trip.
     */
    public String updateInfo = ""; //应用更新日志
    public String description;//应用描述
    public String size;//应用大小
    
    public SkyNetAppInfo()
    {
    	super();
    }
    /**
     * 将获取的网络apk信息解析到SkyNetAppInfo实体对象中
     * @param netinfo
     */
    public void deserialize(String netinfo) {
    	// Fills the inherited fields appName, pname, versionCode, versionName and minSdkVersion
    	// alongside this class's own. versionCode, minSdkVersion and appid are read as integers
    	// and the rest as strings.
    	SkyDataDecomposer deposer = new SkyDataDecomposer(netinfo);
    	appName=deposer.getStringValue("ap_name");
    	pname =deposer.getStringValue("ap_package");
    	description=deposer.getStringValue("ap_introduction");
    	iconUrl=deposer.getStringValue("ap_icon");
        screenShotsUrl=deposer.getStringValue("vs_cover");
    	versionCode=deposer.getIntValue("vs_code");
    	createDate=deposer.getStringValue("vs_created_date");
    	versionName=deposer.getStringValue("vs_name");
    	downloadUrl=deposer.getStringValue("vs_res");
    	size=deposer.getStringValue("vs_filesize");
    	minSdkVersion=deposer.getIntValue("vs_minsdkversion");
    	note=deposer.getStringValue("vs_note");
    	appid=deposer.getIntValue("ap_id");
    	score=deposer.getStringValue("ap_score");
    	downloadedTimes=deposer.getStringValue("ap_download_times");
    }

    /**
     * 将SkyNetAppInfo实体对象转化成字符串格式
     * @return
     */
    public String serialize() {
    	SkyDataComposer composer = new SkyDataComposer();
    	// task_type goes first and is never read back by deserialize.
    	composer.addValue("task_type", "SKYWORTHAPP");
    	composer.addValue("ap_name", appName);
    	composer.addValue("ap_package", pname);
    	composer.addValue("ap_introduction", description);
    	composer.addValue("ap_icon", iconUrl);
    	composer.addValue("vs_cover", screenShotsUrl);
    	composer.addValue("vs_code", versionCode);
    	composer.addValue("vs_created_date", createDate);
    	composer.addValue("vs_name", versionName);
    	composer.addValue("vs_res", downloadUrl);
    	composer.addValue("vs_filesize", size);
    	composer.addValue("vs_minsdkversion", minSdkVersion);
    	composer.addValue("vs_note", note);
    	composer.addValue("ap_id", appid);
    	composer.addValue("ap_score", score);
    	composer.addValue("ap_download_times", downloadedTimes);
    	return composer.toString();
    }
}
