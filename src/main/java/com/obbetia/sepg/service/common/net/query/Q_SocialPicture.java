/*
 * Builds resource download URLs and turns them into local cached files or QR codes through
 * mShare.resourceCache. A resource id's prefix selects one of two server actions. The id is tested
 * by isNewResServer, which Q_SocialComment also uses to choose its upload endpoint. The returned
 * strings come from the cache, not the raw URLs.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.tools.SepgUtil;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;

public class Q_SocialPicture  extends BaseQuery {
	public Q_SocialPicture(GlobalShare shareObj) {
		super(shareObj);
	}
	
	// 新的资源服务器命名规则为：recomm_  share_ 开头的为旧服务器，其它的为新服务器
	public static boolean isNewResServer(String resourceId) {
		// For example, "recomm_9" and "share_3" give false, and "abc" gives true. A null id throws
		// here.
		return !resourceId.startsWith("recomm_") && 
				!resourceId.startsWith("share_");
	}
	
	public String resource(String resourceId, int width, int height,
			boolean isZoomNotCut, boolean isJustThubm) {
		// 根据resource_id是否以recomm_,share_开头判断
		String picture_url;
		
		if (isNewResServer(resourceId)) {
			picture_url = mShare.http.getActionUrl("tv_resources/downloadResource");
			picture_url += "?resourceId=" + resourceId;
		} else {
			picture_url = mShare.http.getActionUrl("tv_contact/resource");
			picture_url += "?resource_id=" + resourceId;
		}
		
		// width, height and the two flags are passed to SepgUtil.picUrlAddParams to amend the URL
		// after the server choice.
		picture_url = SepgUtil.picUrlAddParams(picture_url, width, height, isZoomNotCut, isJustThubm);
					
		return mShare.resourceCache.getCacheFile(picture_url, false);
	}
	
	/**
	 * The URL carries the portrait id and Const.social_passport. The cache is asked with true,
	 * whereas resource asks with false.
	 */
	public String portrait(String portraitId) {
		String picture_url = mShare.http.getActionUrl("ucenter/basic/download_portrait.action");
					picture_url += "?portrait_id=" + portraitId +
						"&bqsPassport=" + Const.social_passport;
		return mShare.resourceCache.getCacheFile(picture_url, true);
	}
	
	/**
	 * The QR content falls back in order: the argument, then Const.social_user_qrcode, then a
	 * fixed download link. A blank string counts as missing at each step.
	 */
	public String qrCode(String qrCodeStr) {
		if (qrCodeStr == null || qrCodeStr.trim().equals("")) {
			qrCodeStr = Const.social_user_qrcode;
		}
		if (qrCodeStr == null || qrCodeStr.trim().equals("")) {
			qrCodeStr = "http://www.download.example/oms/download/downloadSoftwareLatestVer.action?softName=tvguide";
		}
		
		return mShare.resourceCache.getQRCode(qrCodeStr);
	}
}
