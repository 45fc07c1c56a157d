/*
 * Wraps the social server's share calls: it sends a share with an optional attached file, and
 * reads paged share lists and the detail of one share. Each method sends a query keyed by
 * Const.social_user_id through mShare's HTTP helper and copies status and message into a new
 * response. It converts the first parsed XML model through ModelUtil and releases the query
 * response. Caught exceptions are printed only when logging is on, and the response object is
 * returned in all cases.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.common.SepgEnum.ItemType;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.common.util.XmlUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XItem;
import com.obbetia.sepg.service.xml.model.list.XShareInfoList;

public class Q_SocialShare extends BaseQuery {

	public Q_SocialShare(GlobalShare share) {
		super(share);
	}
	
	/**
	 * Unlike the recommendation push, this sends no destination list and keeps the item type as
	 * given. The status returned comes from the XML post, not from the file upload.
	 */
	public BaseResponse send(SendItemInfo shareInfo) {
		BaseResponse response = new BaseResponse();
		try {
			String xmlStr = XmlUtil.genShareInfoXml(shareInfo);
			QueryResponse queryResponse = mShare.http.postXml("tv_contact/send_share_info.action", "user_id="
					+ Const.social_user_id, xmlStr);
			// The resource id comes from the post's response, so the upload can only follow the
			// post.
			String resourceId = ModelUtil.getResourceIdFromResponse(queryResponse);
			String resourceType = WeString.getFileSubfix(shareInfo.attachFilePath);
			// Both checks must pass for the upload. A blank resource id or a missing path only
			// logs a verbose message.
			if (resourceId != null && !resourceId.trim().equals("") && shareInfo.attachFilePath != null
					&& !shareInfo.attachFilePath.equals("")) {
				// The resource id decides the endpoint: tv_resources with resourceId and
				// resourceType (the file suffix), or tv_contact with resource_id only.
				if(Q_SocialPicture.isNewResServer(resourceId))
					mShare.http.postFile("tv_resources/uploadResource", "resourceId=" + resourceId
							+ "&resourceType=" + resourceType, shareInfo.attachFilePath);
				else
					mShare.http.postFile("tv_contact/uploadResource", "resource_id=" + resourceId,
							shareInfo.attachFilePath);
			} else {
				SepgLog.v("sendShareInfo uploadResource resource_id or resource_file empty ");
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

	/**
	 * Paging values go to the server as given, and converted entries are tagged ItemType.Share.
	 */
	public ItemListResponse list(int firstNo, int count) {
		ItemListResponse response = new ItemListResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_share_info_list.action",
					"user_id=" + Const.social_user_id + "&first_no=" + firstNo + "&count=" + count);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					// A first model that is not an XShareInfoList throws ClassCastException, which
					// is caught, so the returned list stays empty while the status is already set.
					XShareInfoList xsil = (XShareInfoList) models[0];
					ModelUtil.putShareRecommItemList(response.itemList, xsil.list, ItemType.Share);
				}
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
	 * Same flow as list, against the endpoint for shares the caller made.
	 */
	public ItemListResponse myList(int firstNo, int count) {
		ItemListResponse response = new ItemListResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_my_share_list.action",
					"user_id=" + Const.social_user_id + "&first_no=" + firstNo + "&count=" + count);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XShareInfoList xsil = (XShareInfoList) models[0];
					ModelUtil.putShareRecommItemList(response.itemList, xsil.list, ItemType.Share);
				}
			}		
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public ShareInfoResponse detail(String itemId) {
		ShareInfoResponse response = new ShareInfoResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_share_info.action",
					"user_id=" + Const.social_user_id + "&item_id=" + itemId);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XItem xsid = (XItem) models[0];
					DetailItemInfo dii = new DetailItemInfo();
					// The requested id is put on the detail before the XML item is copied in.
					dii.id = itemId;
					ModelUtil.putDetailItemInfo(dii, xsid);
					response.detailItemInfo = dii;
				}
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
