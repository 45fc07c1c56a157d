/*
 * Wraps the social server's recommendation calls: it pushes an item to several destinations, with
 * an optional attached file, and reads recommendation lists and single-item details. Each method
 * builds a query string carrying Const.social_user_id and sends it through the shared HTTP helper
 * held in mShare. It then copies the status code and message into a new response object, turns the
 * first parsed XML model into API objects through ModelUtil, and releases the query response.
 * Exceptions are caught and printed only when logging is on, so every method returns its response
 * object, which may keep default fields.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.common.SepgEnum.ItemType;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.response.social.RecommendInfoResponse;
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
import com.obbetia.sepg.service.xml.model.list.XRecommendInfoList;

import java.util.List;

public class Q_SocialRecommend extends BaseQuery {

	public Q_SocialRecommend(GlobalShare share) {
		super(share);
	}
	
	/**
	 * The XML post must come first, because the file upload needs the resource id that ModelUtil
	 * reads from the post's response. The returned status and message describe only that post, not
	 * the upload.
	 */
	public BaseResponse push(SendItemInfo shareInfo, List<String> destList) {
		BaseResponse response = new BaseResponse();
		try {
			// Joins destinations with commas, so ["a","b","c"] becomes "a,b,c" and an empty list
			// sends an empty dest_list. The comma is added only once the string is non-empty, so
			// no separator leads the list.
			String destListStr = "";
			for (String one : destList) {
				if (!destListStr.equals(""))
					destListStr += ",";
				destListStr += one;
			}
			String xmlStr = XmlUtil.genShareInfoXml(shareInfo);
			// An item whose type is ItemType.None is sent with the Recomm type string instead.
			String item_type = SepgEnum.itemTypeStr(shareInfo.itemType);
			if (shareInfo.itemType == ItemType.None)
				item_type = SepgEnum.itemTypeStr(ItemType.Recomm);
			QueryResponse queryResponse = mShare.http.postXml("tv_contact/push_recomm.action", "user_id="
					+ Const.social_user_id + "&item_type=" + item_type + "&dest_list=" + destListStr, xmlStr);
			String resourceId = ModelUtil.getResourceIdFromResponse(queryResponse);
			// The suffix is computed even when there is no attachment, but it is sent only in the
			// tv_resources upload branch.
			String resourceType = WeString.getFileSubfix(shareInfo.attachFilePath);
			// The upload runs only when the resource id is non-blank after trimming and the
			// attachment path is non-null and non-empty. Otherwise only a verbose log line is
			// written.
			if (resourceId != null && !resourceId.trim().equals("") && shareInfo.attachFilePath != null
					&& !shareInfo.attachFilePath.equals("")) {
				// Q_SocialPicture.isNewResServer picks the upload endpoint from the resource id.
				// The tv_resources endpoint takes resourceId plus resourceType, and the tv_contact
				// endpoint takes resource_id alone.
				if(Q_SocialPicture.isNewResServer(resourceId))
					mShare.http.postFile("tv_resources/uploadResource", "resourceId=" + resourceId
							+ "&resourceType=" + resourceType, shareInfo.attachFilePath);
				else
					mShare.http.postFile("tv_contact/uploadResource", "resource_id=" + resourceId,
							shareInfo.attachFilePath);
			} else {
				SepgLog.v("pushRecommend uploadResource resource_id or resource_file empty ");
			}
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
			}				
			// Reached after the upload attempt, whether or not queryResponse is null.
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * firstNo and count pass unchanged as the server's paging parameters, and every converted
	 * entry is tagged ItemType.Recomm.
	 */
	public ItemListResponse list(int firstNo, int count) {
		ItemListResponse response = new ItemListResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_recomm_info_list.action",
					"user_id=" + Const.social_user_id + "&first_no=" + firstNo + "&count=" + count);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					// Only the first model is read. A model of another type throws
					// ClassCastException, which the catch below absorbs, leaving the status set
					// and itemList empty.
					XRecommendInfoList xsil = (XRecommendInfoList) models[0];
					ModelUtil.putShareRecommItemList(response.itemList, xsil.list, ItemType.Recomm);
					SepgLog.d("getRecommendInfoList XShareInfoList size " + xsil.list.size());
					SepgLog.d("getRecommendInfoList ItemListResponse size " + response.itemList.size());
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
	 * Same flow as list, against the endpoint for the caller's own recommendations.
	 */
	public ItemListResponse myList(int firstNo, int count) {
		ItemListResponse response = new ItemListResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_my_recomm_list.action",
					"user_id=" + Const.social_user_id + "&first_no=" + firstNo + "&count=" + count);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XRecommendInfoList xsil = (XRecommendInfoList) models[0];
					ModelUtil.putShareRecommItemList(response.itemList, xsil.list, ItemType.Recomm);
					SepgLog.d("getRecommendInfoList XShareInfoList size " + xsil.list.size());
					SepgLog.d("getRecommendInfoList ItemListResponse size " + response.itemList.size());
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
	 * Returns detailItemInfo only when the server yields at least one model. Otherwise it stays at
	 * whatever RecommendInfoResponse gives it.
	 */
	public RecommendInfoResponse detail(String itemId) {
		RecommendInfoResponse response = new RecommendInfoResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_recomm_info.action",
					"user_id=" + Const.social_user_id + "&item_id=" + itemId);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XItem xsid = (XItem) models[0];
					DetailItemInfo dii = new DetailItemInfo();
					// The requested itemId is put on the detail before ModelUtil fills the rest
					// from the XML item.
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

	/**
	 * Uses the same endpoint as detail but sends no item_id, and dii.id is not assigned here.
	 */
	public RecommendInfoResponse detailNext() {
		RecommendInfoResponse response = new RecommendInfoResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_recomm_info.action",
					"user_id=" + Const.social_user_id);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XItem xsid = (XItem) models[0];
					DetailItemInfo dii = new DetailItemInfo();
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
