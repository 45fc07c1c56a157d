/*
 * Client calls for the items, comments and praise of one circle, each turning its arguments into a
 * server action path plus a query string. Each public method builds its own response object first,
 * then sends the request through mShare.http.query and copies the returned status and message into
 * it. The methods share no state of their own and need no call order; each stands alone. Every
 * exception inside a method is caught, printed only when SepgLog.IS_LOG_ON is set, and the
 * response is still returned, so callers never get null and must read statusCode to tell success
 * from failure.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.circle.SendCircleItemInfo;
import com.obbetia.sepg.api.model.circle.SendVirtualChannel;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.CheckCircleNameResponse;
import com.obbetia.sepg.api.response.circle.CircleItemListResponse;
import com.obbetia.sepg.api.response.circle.CommentListResponse;
import com.obbetia.sepg.api.response.circle.NewCircleNoticeResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XCircleItemList;
import com.obbetia.sepg.service.xml.model.list.XCommentList;

import java.util.List;

/**
 * 发现圈秀吧->圈Item，评论，赞
 * 
 */
public class Q_CircleItem extends BaseQuery {
	/**
	 * Hands the shared GlobalShare to BaseQuery; every method below reaches the HTTP client
	 * through mShare.http.
	 */
	public Q_CircleItem(GlobalShare share) {
		super(share);
	}

	/**
	 * 获取某条Circle的items
	 * 
	 * @param circleId
	 * @param startNo
	 * @param count
	 * @return
	 */
	public CircleItemListResponse getCircleItemList(int circleId,
			int startNo, int count) {
		// Created before the try, so this object is returned even when the query throws; in that
		// case it keeps whatever default status its class sets.
		CircleItemListResponse response = new CircleItemListResponse();
		try {
			String funStr = "tv_contact/get_circle_item_list.action";
			// Integers are joined as decimal text, so circleId 7, startNo 0 and count 20 give
			// circle_id=7&start_no=0&page_count=20.
			String paramStr = "circle_id=" + circleId + "&start_no=" + startNo+ "&page_count=" + count;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			// A null reply skips both copies, so the caller sees the response's default status and
			// message.
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if (models != null && models.length > 0) {
					// Status and message are copied before this cast, so if the first model is not
					// an XCircleItemList the ClassCastException is caught below and the caller
					// still gets the server's status.
					XCircleItemList xlist = (XCircleItemList) models[0];
				}
			}
		} catch (Exception e) {
			// Failures are never rethrown; the stack trace is the only trace of them, and only
			// when logging is on.
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 获取某条Circle的评论
	 * 
	 * @param circleId
	 * @param startNo
	 * @param count
	 * @return
	 */
	public CommentListResponse getCircleCommentList(int circleId,
			int startNo, int count) {
		CommentListResponse response = new CommentListResponse();
		try {
			String funStr = "tv_contact/get_circle_comment_list.action";
			String paramStr = "circle_id=" + circleId + "&start_no=" + startNo+ "&page_count=" + count;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if (models != null && models.length > 0) {
					// As in getCircleItemList, a failing cast here is caught after the status is
					// already set.
					XCommentList xlist = (XCommentList) models[0];
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 用户发送电视频道相关信息。
	 * 
	 * @param item
	 * @return
	 */
	public BaseResponse postVirtualChannelItem(SendVirtualChannel item) {
		// A CheckCircleNameResponse is built but handed back through the BaseResponse type, so
		// callers see only the status fields unless they cast.
		CheckCircleNameResponse response = new CheckCircleNameResponse();
		try {
			String funStr = "tv_contact/post_virtual_channel_item.action";			
			// The single-argument query sends the action path with no parameter string.
			QueryResponse rsp = mShare.http.query(funStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 用户发送圈Item
	 * 
	 * @param item
	 * @return
	 */
	public BaseResponse postCircleItem(SendCircleItemInfo item) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/post_circle_item.action";			
			// Like postVirtualChannelItem, this calls the one-argument query, so only the action
			// path goes out.
			QueryResponse rsp = mShare.http.query(funStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 删除Item
	 * 
	 * @param circleId
	 * @param itemId
	 * @return
	 */
	public BaseResponse deleteCircleItem(int circleId, int itemId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/delete_circle_item.action";
			// For circle 3 and item 15 this gives circle_id=3&item_id=15.
			String paramStr = "circle_id=" + circleId + "&item_id=" + itemId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 点赞
	 * 
	 * @param circleId
	 * @param itemId
	 * @return
	 */
	public BaseResponse sendCirclePraise(int circleId, int itemId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/post_praise.action";
			String paramStr = "circle_id=" + circleId + "&item_id=" + itemId;
			// sendCirclePraise and deleteCirclePraise send the same two ids in the same order;
			// only the action path decides whether praise is added or removed.
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 取消点赞
	 * 
	 * @param circleId
	 * @param itemId
	 * @return
	 */
	public BaseResponse deleteCirclePraise(int circleId, int itemId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/delete_praise.action";
			String paramStr = "circle_id=" + circleId + "&item_id=" + itemId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 发送评论
	 * 
	 * @param commentInfo
	 * @return
	 */
	public BaseResponse sendCircleComment(SendCommentInfo commentInfo) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/post_comment.action";		
			// The one-argument query form, as in postCircleItem.
			QueryResponse rsp = mShare.http.query(funStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 删除评论
	 * 
	 * @param circleId
	 * @param itemId
	 * @param commentId
	 * @return
	 */
	public BaseResponse deleteCircleComment(int circleId, int itemId,
			int commentId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/delete_comment.action";
			String paramStr = "circle_id=" + circleId + "&item_id=" + itemId
					+ "&comment_id=" + commentId;
			// Three ids in fixed order, for example circle_id=3&item_id=15&comment_id=40.
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 检查是否某个Circle有新的Item或评论
	 * 
	 * @param circleId
	 * @return
	 */
	public NewCircleNoticeResponse hasNewNotice(int circleId) {
		NewCircleNoticeResponse response = new NewCircleNoticeResponse();
		try {
			String funStr = "tv_contact/has_new_notice.action";
			String paramStr = "circle_id=" + circleId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				// A null model array is skipped; an empty array just gives a count of zero.
				if (models != null) {
					int count = models.length;
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 上报刷新的结果，即最新条目的itemId
	 * 
	 * @param circleId
	 * @param newestItemId
	 * @return
	 */
	public BaseResponse reportRefreshCircleList(int circleId,
			int newestItemId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/report_refresh_list.action";
			// For circle 3 whose newest item is 90 this gives circle_id=3&newest_item_id=90.
			String paramStr = "circle_id=" + circleId + "&newest_item_id="
					+ newestItemId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 举报Item
	 * 
	 * @param circleId
	 * @param itemId
	 * @return
	 */
	public BaseResponse informCircleItem(int circleId,
			int itemId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/inform_circle_item.action";
			String paramStr = "circle_id=" + circleId + "&item_id="
					+ itemId;
			// Same two-id query string as deleteCircleItem, sent to the inform action.
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 分享圈Item到另一个圈
	 * 
	 * @param circleId
	 * @param itemId
	 * @param destCircleId
	 * @return
	 */
	public BaseResponse shareItemBetweenCircles(int circleId,
			int itemId, int destCircleId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/share_item_between_circles.action";
			String paramStr = "circle_id=" + circleId + "&item_id="
					+ itemId + "&dest_circle_id=" + destCircleId;
			// For item 15 moved from circle 3 to circle 8 this gives
			// circle_id=3&item_id=15&dest_circle_id=8.
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 分享Item给好友
	 * 
	 * @param circleId
	 * @param itemId
	 * @param itemType
	 * @param destList
	 * @return
	 */
	public BaseResponse shareCircleItemToBuddys(int circleId,
			int itemId, String itemType, List<String> destList) {
		BaseResponse response = new BaseResponse();
		try {
			// Joined inside the try, so an exception while combining the list is caught like a
			// network failure and the default response is returned.
			String buddyIds = WeString.combineList(destList);
			String funStr = "tv_contact/share_circle_item_to_buddys.action";
			String paramStr = "circle_id=" + circleId + "&item_id=" + itemId
					+ "&type=" + itemType + "&dest_buddy_ids=" + buddyIds;
			// itemType and the joined ids are concatenated as given and sent through query, not
			// through queryEncoded.
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
