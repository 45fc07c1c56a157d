/*
 * Client calls that create, name-check, change, close, reopen and dismiss circles and add or
 * remove their managers. Each method builds a response, forms an action path and parameter string,
 * sends it through mShare.http and copies the reply's status and message. Methods that carry free
 * text (the circle name and type, or dismissal words) URL-encode it and call queryEncoded; the
 * others pass raw integers or joined lists to query. Only checkCircleName reads data beyond
 * status, taking a circle id from the reply's data map. All exceptions are caught, printed only
 * when logging is on, and the response is always returned.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.circle.SendCircleInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.CheckCircleNameResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeString;

import java.net.URLEncoder;
import java.util.List;

/**
 * 发现圈秀吧->圈的管理
 * 
 */
public class Q_CircleMng extends BaseQuery {
	/**
	 * Passes the shared GlobalShare to BaseQuery, which supplies the mShare.http client used
	 * below.
	 */
	public Q_CircleMng(GlobalShare share) {
		super(share);
	}

	/**
	 * 检查圈名称是否可用
	 * 
	 * @param circleType
	 * @param circleName
	 * @return
	 */
	public CheckCircleNameResponse checkCircleName(String circleType,
			String circleName) {
		// Returned in every case, including when encoding or the query throws.
		CheckCircleNameResponse response = new CheckCircleNameResponse();
		try {
			String funStr = "tv_contact/check_circle_name.action";
			// The name is URL-encoded before being joined with the type. For name abc and type 1
			// this gives circle_name=abc&circle_type=1, and a name holding & or = stays one
			// parameter.
			String paramStr = "circle_name=" + URLEncoder.encode(circleName, "UTF-8") + "&circle_type="
					+ URLEncoder.encode(circleType, "UTF-8");
			// paramStr is already percent-encoded here, and it goes through queryEncoded like the
			// other text-carrying calls in this file.
			QueryResponse rsp = mShare.http.queryEncoded(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				// circle_id is read only when the key is present and parses to a positive value; a
				// reply of 42 sets circleId to 42, while 0 or a negative number leaves the
				// response's default.
				if (rsp.data.containsKey("circle_id")) {
					int intValue = WeMath.IntegerValue(rsp.data.get("circle_id"));
					if (intValue > 0) {
						response.circleId = intValue;
					}
				}
			}
		} catch (Exception e) {
			// A null circleName or circleType makes URLEncoder.encode throw NullPointerException,
			// which lands here and returns a response with only default fields.
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 创建圈
	 * 
	 * @param circleInfo
	 * @return
	 */
	public BaseResponse createCircle(SendCircleInfo circleInfo) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/create_circle.action";		
			// Only the action path is sent, through the one-argument query.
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
	 * 更改圈基本信息
	 * 
	 * @param circleId
	 * @param circleInfo
	 * @return
	 */
	public BaseResponse changeCircleInfo(int circleId,
			SendCircleInfo circleInfo) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/change_circle_info.action";
			// Only circle_id goes in the query string, for example circle_id=5.
			String paramStr = "circle_id=" + circleId;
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
	 * 关闭圈
	 * 
	 * @param circleId
	 * @return
	 */
	public BaseResponse closeCircle(int circleId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/close_circle.action";
			String paramStr = "circle_id=" + circleId;
			// closeCircle, reopenCircle and requestReopenCircle send the same single circle_id;
			// only the action path differs.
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
	 * 重新打开圈
	 * 
	 * @param circleId
	 * @return
	 */
	public BaseResponse reopenCircle(int circleId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/reopen_circle.action";
			String paramStr = "circle_id=" + circleId;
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
	 * 申请重新开启某个已经关闭的圈
	 * 
	 * @param circleId
	 * @return
	 */
	public BaseResponse requestReopenCircle(int circleId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/request_reopen_circle.action";
			String paramStr = "circle_id=" + circleId;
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
	 * 解散圈
	 * 
	 * @param circleId
	 * @param words
	 * @return
	 */
	public BaseResponse dismissCircle(int circleId, String words) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/dismiss_circle.action";
			// words is URL-encoded, so & or = in it stays part of the value.
			String paramStr = "circle_id=" + circleId + "&words=" + URLEncoder.encode(words, "UTF-8");
			// If words is null, encode throws NullPointerException before this call, so nothing is
			// sent and the default response comes back.
			QueryResponse rsp = mShare.http.queryEncoded(funStr, paramStr);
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
	 * 添加圈管理员
	 * 
	 * @param circleId
	 * @param managerList
	 * @return
	 */
	public BaseResponse addCircleManager(int circleId, List<String> managerList) {
		BaseResponse response = new BaseResponse();
		try {
			// Built inside the try, so a failure while joining the list is caught and the default
			// response is returned.
			String managers = WeString.combineList(managerList);
			String funStr = "tv_contact/add_circle_manager.action";
			String paramStr = "circle_id=" + circleId + "&managers=" + managers;
			// The joined managers string is appended as given and sent through query, unlike the
			// encoded text in dismissCircle.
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
	 * 删除圈管理员
	 * 
	 * @param circleId
	 * @param managerList
	 * @return
	 */
	public BaseResponse deleteCircleManager(int circleId,
			List<String> managerList) {
		BaseResponse response = new BaseResponse();
		try {
			String managers = WeString.combineList(managerList);
			String funStr = "tv_contact/delete_circle_manager.action";
			String paramStr = "circle_id=" + circleId + "&managers=" + managers;
			// Same parameters as addCircleManager; only the action path tells the server to remove
			// rather than add.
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
