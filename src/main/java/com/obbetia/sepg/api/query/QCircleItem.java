/*
 * Carries per-item circle operations to the server interface. These cover listing items and
 * comments, posting items and virtual-channel items, praise, comments, deletion, click and inform
 * reports, notice checks, and sharing between circles or to buddies. A lazily created singleton
 * keeps the first SepgQuery passed to I. Every method checks checkServiceNullAndSleep and makes
 * one server call inside a try, passing any exception to handleException. It substitutes a
 * handlerErrResponse result named after the operation when the response is still null. No state is
 * kept here beyond mQuery, so this class requires no order of calls.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.circle.SendCircleItemInfo;
import com.obbetia.sepg.api.model.circle.SendVirtualChannel;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.CircleItemListResponse;
import com.obbetia.sepg.api.response.circle.CommentListResponse;
import com.obbetia.sepg.api.response.circle.NewCircleNoticeResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.List;

public class QCircleItem extends BaseQ {
	static QCircleItem inst;

	/**
	 * Ignores query on every call after the first, so the instance stays bound to the original
	 * SepgQuery.
	 */
	public static QCircleItem I(SepgQuery query) {
		if (inst == null) {
			inst = new QCircleItem();
			inst.mQuery = query;
		}
		return inst;
	}

	/**
	 * circleId picks the circle, and startNo with count picks the page; all three are forwarded
	 * without checks.
	 */
	public CircleItemListResponse getCircleItemList(int circleId, int startNo, int count) {
		CircleItemListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getCircleItemList ");
				response = mQuery.mServerInterface.getCircleItemList(circleId, startNo, count);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getCircleItemList", CircleItemListResponse.class)
				: response;
	}

	/**
	 * Pages through the comments of a circle, using the same startNo and count scheme as
	 * getCircleItemList.
	 */
	public CommentListResponse getCircleCommentList(int circleId, int startNo, int count) {
		CommentListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getCircleCommentList ");
				response = mQuery.mServerInterface.getCircleCommentList(circleId, startNo, count);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getCircleCommentList", CommentListResponse.class)
				: response;
	}

	/**
	 * The item object is forwarded as given; a null item reaches the server interface unchanged.
	 */
	public BaseResponse postVirtualChannelItem(SendVirtualChannel item) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("postVirtualChannelItem ");
				response = mQuery.mServerInterface.postVirtualChannelItem(item);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("postVirtualChannelItem", BaseResponse.class) : response;
	}

	public BaseResponse postCircleItem(SendCircleItemInfo item) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("postCircleItem ");
				response = mQuery.mServerInterface.postCircleItem(item);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("postCircleItem", BaseResponse.class) : response;
	}

	/**
	 * Logs and labels errors as hasNewNotice while calling circleHasNewNotice on the interface, so
	 * log searches should use the former name.
	 */
	public NewCircleNoticeResponse hasNewNotice(int circleId) {
		NewCircleNoticeResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("hasNewNotice ");
				response = mQuery.mServerInterface.circleHasNewNotice(circleId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("hasNewNotice", NewCircleNoticeResponse.class) : response;
	}

	/**
	 * Items are addressed by circleId plus itemId; the same pair identifies the item for the
	 * praise, click, inform and sharing calls.
	 */
	public BaseResponse deleteCircleItem(int circleId, int itemId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("deleteCircleItem ");
				response = mQuery.mServerInterface.deleteCircleItem(circleId, itemId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("deleteCircleItem", BaseResponse.class) : response;
	}

	/**
	 * sendCirclePraise and deleteCirclePraise take the same pair, and each makes a single server
	 * call with no local record of the praise.
	 */
	public BaseResponse sendCirclePraise(int circleId, int itemId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("sendCirclePraise ");
				response = mQuery.mServerInterface.sendCirclePraise(circleId, itemId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("sendCirclePraise", BaseResponse.class) : response;
	}

	public BaseResponse deleteCirclePraise(int circleId, int itemId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("deleteCirclePraise ");
				response = mQuery.mServerInterface.deleteCirclePraise(circleId, itemId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("deleteCirclePraise", BaseResponse.class) : response;
	}

	public BaseResponse sendCircleComment(SendCommentInfo commentInfo) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("sendCircleComment ");
				response = mQuery.mServerInterface.sendCircleComment(commentInfo);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("sendCircleComment", BaseResponse.class) : response;
	}

	/**
	 * A comment needs all three IDs: circle, item and commentId.
	 */
	public BaseResponse deleteCircleComment(int circleId, int itemId, int commentId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("deleteCircleComment ");
				response = mQuery.mServerInterface.deleteCircleComment(circleId, itemId, commentId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("deleteCircleComment", BaseResponse.class) : response;
	}

	/**
	 * When the service check fails the report is not sent, and the method returns whatever
	 * handlerErrResponse gives.
	 */
	public BaseResponse reportClickCircleitem(int circleId, int itemId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("reportClickCircleitem ");
				response = mQuery.mServerInterface.reportClickCircleitem(circleId, itemId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("reportClickCircleitem", BaseResponse.class) : response;
	}

	public BaseResponse informCircleItem(int circleId, int itemId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("informCircleItem ");
				response = mQuery.mServerInterface.informCircleItem(circleId, itemId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("informCircleItem", BaseResponse.class) : response;
	}

	/**
	 * destCircleId names the target circle; the source stays the circleId and itemId pair.
	 */
	public BaseResponse shareItemBetweenCircles(int circleId, int itemId, int destCircleId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("shareItemBetweenCircles ");
				response = mQuery.mServerInterface.shareItemBetweenCircles(circleId, itemId, destCircleId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("shareItemBetweenCircles", BaseResponse.class)
				: response;
	}

	/**
	 * itemType is a free string and destList a list of strings, both passed on unchanged.
	 */
	public BaseResponse shareCircleItemToBuddys(int circleId, int itemId, String itemType, List<String> destList) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("shareCircleItemToBuddys ");
				response = mQuery.mServerInterface.shareCircleItemToBuddys(circleId, itemId, itemType, destList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		// As elsewhere, a null response and a thrown exception both end in this error response.
		return (response == null) ? mQuery.handlerErrResponse("shareCircleItemToBuddys", BaseResponse.class)
				: response;
	}
}
