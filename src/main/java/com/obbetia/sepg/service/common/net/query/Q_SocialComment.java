/*
 * Sends social interactions to the tv_contact send_comment action as an XML body. The body is
 * built by XmlUtil, and the user id from Const.social_user_id goes on the query string. Neither
 * method checks network availability first. A comment may also carry an attached file. After the
 * comment is posted, that file is uploaded against the resource id returned by the server. Which
 * upload endpoint is used depends on Q_SocialPicture.isNewResServer.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.common.util.XmlUtil;

public class Q_SocialComment  extends BaseQuery {
	public Q_SocialComment(GlobalShare shareObj) {
		super(shareObj);
	}
	
	/**
	 * A praise is sent through the same action as a comment, with only the XML body differing.
	 */
	public BaseResponse praise(String itemId, String itemType) {
		BaseResponse response = new BaseResponse();

		try {
			String xmlStr = XmlUtil.genPraiseXml();
			QueryResponse queryResponse = 
					mShare.http.postXml("tv_contact/send_comment.action", 
							"user_id=" + Const.social_user_id + 
							"&item_id=" + itemId +
							"&item_type=" + itemType, xmlStr);
			
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
			}
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * The response reflects only the comment post. The result of the file upload is not inspected.
	 */
	public BaseResponse comment(SendCommentInfo commentInfo) {
		BaseResponse response = new BaseResponse();
		
		try {
			String xmlStr = XmlUtil.genCommentXml(commentInfo);
			QueryResponse queryResponse = 
					mShare.http.postXml("tv_contact/send_comment.action", 
							"user_id=" + Const.social_user_id + 
							"&item_id=" + commentInfo.itemId +
							"&item_type=" + SepgEnum.itemTypeStr(commentInfo.itemType), xmlStr);
			
			// The resource id comes from the comment post's reply, so the upload must follow that
			// post.
			String resourceId = ModelUtil.getResourceIdFromResponse(queryResponse);
			String resourceType = WeString.getFileSubfix(commentInfo.attachFilePath);
			// An upload happens only when there is both an attachment path and a non-blank
			// resource id. Otherwise a warning is logged and the comment still counts as sent.
			if (commentInfo.attachFilePath != null && !commentInfo.attachFilePath.equals("") &&
				resourceId != null && !resourceId.trim().equals("")) {
				if (Q_SocialPicture.isNewResServer(resourceId)) { // 根据resource_id是否以recomm_,share_开头判断
					// For example, resource id "abc1" goes here with resourceId and resourceType,
					// the file suffix.
					mShare.http.postFile("tv_resources/uploadResource", 
							"resourceId=" + resourceId + 
							"&resourceType=" + resourceType,
							commentInfo.attachFilePath);
				} else {
					// For example, resource id "share_17" goes here with only resource_id; no file
					// type is sent.
					mShare.http.postFile("tv_contact/uploadResource", 
							"resource_id=" + resourceId, 
							commentInfo.attachFilePath);
				}
			} else {
				SepgLog.w("sendComment uploadResource resource_id empty error ");
			}
			
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
			}
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}

		return response;
	}
}
