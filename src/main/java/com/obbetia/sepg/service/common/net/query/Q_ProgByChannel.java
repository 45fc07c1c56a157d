/*
 * Answers program-guide requests about channels, and each public method follows one pattern. It
 * looks up a response in the shared cache by a key built from its arguments and returns it if
 * found. Otherwise it builds a new response, queries a guide action through the shared HTTP
 * helper, converts the returned XML models into API objects, and caches network results only when
 * they are non-empty. The week, start-time-and-count and start-time-and-end-time queries first try
 * per-channel week lists kept in the shared channel map, and skip the server when those lists are
 * recent. All state comes from the shared object given to the constructor, and every query
 * response is released in a finally block once read.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.ChannelInfo;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.response.ChannelWeekProgListResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.model.ServerChannel;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChannel;
import com.obbetia.sepg.service.xml.model.list.XChannelList;

import java.util.HashMap;
import java.util.Map;

public class Q_ProgByChannel extends BaseQuery {

	public Q_ProgByChannel(GlobalShare shared) {
		super(shared);
	}

	/**
	 * Returns the programs of one channel by server id, cached under that bare id. A recent local
	 * week list is used in place of a server query to traditional_guide.action.
	 */
	public ChannelWeekProgListResponse week(int channelServerID) {
		mShare.autoGetDataTask.updateRequestChannelId(channelServerID);
		BaseResponse response = mShare.getResponseFromCache(
				ChannelWeekProgListResponse.class.getSimpleName(),
				channelServerID);
		if (response != null) {
			return (ChannelWeekProgListResponse) response;
		}
		ChannelWeekProgListResponse responseObject = new ChannelWeekProgListResponse();
		// The local week list is checked only inside this branch, so when isNetworkAvailable
		// returns false the response comes back with no programs even if fresh local data exists.
		if (mShare.http.isNetworkAvailable(responseObject)) {
			boolean isCacheDataOk = false;
			try {
				ServerChannel sc = mShare.channelServerMap.get(channelServerID);
				if (sc != null) {
					// Age in whole seconds since the channel's last sync; the integer division
					// truncates, so an age of 1199.9 s counts as 1199.
					long lastSyncSeconds = (System.currentTimeMillis() - sc.syncTime) / 1000;
					// Fresh means more than 15 entries and under 1200 seconds old: a sync 19
					// minutes ago gives 1140 and passes, while one 21 minutes ago gives 1260 and
					// forces a server query.
					if (sc.weekProgEventList.size() > 15
							&& lastSyncSeconds < 20 * 60) {
						ModelUtil.removeOldProgsFromList(sc.weekProgEventList);
						// The response takes the same list object the ServerChannel holds, not a
						// copy, so the trimming above and any later change to either side show in
						// both.
						responseObject.progEventList = sc.weekProgEventList;
						responseObject.statusCode = 200;
						mShare.http.putResponseToCache(responseObject,
								channelServerID);
						isCacheDataOk = true;
					}
				}
				if (!isCacheDataOk) {
					QueryResponse queryResponse = mShare.http.query(
							"dtv_guide/traditional_guide.action",
							"channel_id=" + channelServerID,
							channelServerID, true, true);
					try {
					if (queryResponse != null) {
						responseObject.statusCode = queryResponse.status;
						responseObject.statusMessage = queryResponse.message;
						XModel[] xModels = queryResponse.getModels();
						if (xModels != null && xModels.length > 0) {
							XChannel xc = (XChannel) xModels[0];
							ModelUtil.putProgEventList(
									responseObject.progEventList,
									xc.progList.list, channelServerID);
							// Only non-empty lists are cached, so an empty reply is fetched again
							// on the next call instead of being served from the cache.
							if (responseObject.progEventList.size() > 0) {
								mShare.http.putResponseToCache(responseObject,
										channelServerID);
							}
						}
					}
					} finally {
						// The release runs even when reading the models throws, before the outer
						// catch prints the exception.
						mShare.http.releaseQueryResponse(queryResponse);
					}
				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ChannelWeekProgListResponse) response;
	}

	/**
	 * Fetches the next programs of one channel, limited by count. The key joins the id, "_C" and
	 * the count, so channel 12 with 5 programs gives "12_C5", which stays apart from the "_T" keys
	 * of followProgsByTime.
	 */
	public ProgListResponse followProgsByCount(int channelServerID,
			int progCount) {
		String cacheKey = channelServerID + "_C" + progCount;
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(), cacheKey);
		if (response != null) {
			return (ProgListResponse) response;
		}
		ProgListResponse responseObject = new ProgListResponse();
		if (mShare.http.isNetworkAvailable(responseObject)) {
			try {
				QueryResponse queryResponse = mShare.http.query(
						"dtv_guide/channel_programmes.action",
						"channel_id=" + channelServerID + "&count="
								+ progCount, channelServerID, true);
				try {
				if (queryResponse != null) {
					responseObject.statusCode = queryResponse.status;
					responseObject.statusMessage = queryResponse.message;
					XModel[] xModels = queryResponse.getModels();
					if (xModels != null && xModels.length > 0) {
						XChannel xc = (XChannel) xModels[0];
						ModelUtil.putProgEventList(
								responseObject.progEventList, xc.progList.list,
								channelServerID);
						if (responseObject.progEventList.size() > 0) {
							mShare.http.putResponseToCache(responseObject,
									cacheKey);
						}
					}
				}
				} finally {
					mShare.http.releaseQueryResponse(queryResponse);
				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ProgListResponse) response;
	}

	/**
	 * Same flow as followProgsByCount, but it sends minutes instead of count; channel 12 with 30
	 * minutes gives the key "12_T30".
	 */
	public ProgListResponse followProgsByTime(int channelServerID,
			int beforeMinutes) {
		String cacheKey = channelServerID + "_T" + beforeMinutes;
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(), cacheKey);
		if (response != null) {
			return (ProgListResponse) response;
		}
		ProgListResponse responseObject = new ProgListResponse();
		if (mShare.http.isNetworkAvailable(responseObject)) {
			try {
				QueryResponse queryResponse = mShare.http.query(
						"dtv_guide/channel_programmes.action",
						"channel_id=" + channelServerID + "&minutes="
								+ beforeMinutes, channelServerID, true);
				try {
				if (queryResponse != null) {
					responseObject.statusCode = queryResponse.status;
					responseObject.statusMessage = queryResponse.message;
					XModel[] xModels = queryResponse.getModels();
					if (xModels != null && xModels.length > 0) {
						XChannel xc = (XChannel) xModels[0];
						ModelUtil.putProgEventList(
								responseObject.progEventList, xc.progList.list,
								channelServerID);
						if (responseObject.progEventList.size() > 0) {
							mShare.http.putResponseToCache(responseObject,
									cacheKey);
						}
					}
				}
				} finally {
					mShare.http.releaseQueryResponse(queryResponse);
				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ProgListResponse) response;
	}

	/**
	 * Lists the channels of one category with their current and following programs, cached under
	 * the bare category id.
	 */
	public ChannelProgListResponse byCatId(int channelCategoryID) {
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(),
				channelCategoryID);
		if (response != null) {
			return (ChannelProgListResponse) response;
		}
		ChannelProgListResponse responseObject = new ChannelProgListResponse();
		boolean isNetworkAvailable = mShare.http
				.isNetworkAvailable(responseObject);
		try {
			if (isNetworkAvailable) {
				QueryResponse queryResponse = mShare.http.query(
						"dtv_guide/channel_list.action", "channel_category_id="
								+ channelCategoryID, channelCategoryID, true);
				try {
				if (queryResponse != null) {
					responseObject.statusCode = queryResponse.status;
					responseObject.statusMessage = queryResponse.message;
					XModel[] xModels = queryResponse.getModels();
					if (xModels != null && xModels.length > 0) {
						XChannelList xcl = (XChannelList) xModels[0];
						for (XChannel xc : xcl.list) {
							// Each server channel id from the reply is turned into a ChannelInfo
							// by the shared object; a null result is logged and left out of the
							// list.
							ChannelInfo ci = mShare.createChannelInfo(WeMath
									.IntegerValue(xc.getId()));
							if (ci != null) {
								ModelUtil.putCurrentFollowProg(ci, xc.progList);
								responseObject.channelList.add(ci);
							} else {
								SepgLog.e("ChannelInfo null error");
							}
						}
						if (responseObject.channelList.size() > 0) {
							mShare.http.putResponseToCache(responseObject,
									channelCategoryID);
						}
					}
				}
				} finally {
					mShare.http.releaseQueryResponse(queryResponse);
				}
			}
		} catch (Exception e) {
			// Unlike the other methods, which only print the stack trace, this one hands the
			// exception to handleException together with the response.
			handleException(responseObject, e);
		}
		response = responseObject;
		return (ChannelProgListResponse) response;
	}

	/**
	 * Builds the full channel list in the order of the local EPG channel list. It then decorates
	 * each entry, matched by channel name, with server-side details and current and following
	 * programs from channel_list.action, queried with no parameters. The result is cached under
	 * the fixed key "all_channel_prog".
	 */
	public ChannelProgListResponse byAllChannel() {
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(),
				"all_channel_prog");
		if (response != null) {
			return (ChannelProgListResponse) response;
		}
		ChannelProgListResponse responseObject = new ChannelProgListResponse();
		try {
			// With no local EPG channels, status 200 is set with an empty list and nothing is
			// cached, so the next call runs this check again.
			if (mShare.epgChannelList.size() > 0) {
				// Index of server channels by name; a later channel whose name is already present
				// replaces the earlier one, so for duplicate names only the last entry survives.
				Map<String, ChannelInfo> nameMap = new HashMap<String, ChannelInfo>();
				for (int i = 0; i < mShare.channelServerMap.size(); ++i) {
					ServerChannel sc = mShare.channelServerMap.valueAt(i);
					ChannelInfo ci = new ChannelInfo();
					ci.channelServerID = sc.channelServerID;
					ci.channelName = sc.channelName;
					ci.pictureID = sc.pictureID;
					ci.isHD = sc.isHD;
					nameMap.put(sc.channelName, ci);
				}
				// Result entries start with only the EPG id and name; without network or server
				// channels they are returned in this state.
				for (EpgChannel ec : mShare.epgChannelList) {
					ChannelInfo ci = new ChannelInfo();
					ci.channelEpgID = ec.channelEpgID;
					ci.channelName = ec.channelName;
					responseObject.channelList.add(ci);
				}
				SepgLog.d("Q_ChannelProgEventListAll mShare.epgChannelList local channel size "
						+ mShare.epgChannelList.size());
				if (mShare.http.isNetworkAvailable(responseObject)) {
					QueryResponse queryResponse = mShare.http.query(
							"dtv_guide/channel_list.action", true);
					try {
					if (queryResponse != null) {
						responseObject.statusCode = queryResponse.status;
						responseObject.statusMessage = queryResponse.message;
						XModel[] xModels = queryResponse.getModels();
						if (xModels != null && xModels.length > 0) {
							XChannelList xcl = (XChannelList) xModels[0];
							if (xcl.list != null && xcl.list.size() > 0) {
								for (XChannel xc : xcl.list) {
									int channelServerId = WeMath
											.IntegerValue(xc.getId());
									ServerChannel sc = mShare.channelServerMap
											.get(channelServerId);
									// A server entry counts only if its id resolves in the local
									// channel map and its name is in nameMap; other entries in the
									// reply are skipped.
									if (sc != null
											&& nameMap.containsKey(sc.channelName)) {
										ChannelInfo ci = nameMap
												.get(sc.channelName);
										if (ci != null) {
											ModelUtil.putCurrentFollowProg(ci,
													xc.progList);
										} else {
											SepgLog.e("ChannelInfo null error");
										}
									}
								}
								// Copies picture, HD flag, server id and programs from the entry
								// with the same name; the program list is shared by reference. EPG
								// channels with no server channel of that name keep only their id
								// and name.
								for (ChannelInfo ci : responseObject.channelList) {
									ChannelInfo sameNameInfo = nameMap
											.get(ci.channelName);
									if (ci != null && sameNameInfo != null) {
										ci.pictureID = sameNameInfo.pictureID;
										ci.isHD = sameNameInfo.isHD;
										ci.channelServerID = sameNameInfo.channelServerID;
										ci.currentEvent = sameNameInfo.currentEvent;
										ci.followEvent = sameNameInfo.followEvent;
										ci.progEventList = sameNameInfo.progEventList;
									}
								}
								SepgLog.d("Q_ChannelProgEventListAll mShare.epgChannelList xml channnel size "
										+ xcl.list.size());
								if (responseObject.channelList.size() > 0) {
									mShare.http.putResponseToCache(
											responseObject, "all_channel_prog");
								}
							} else {
								SepgLog.w("Q_ChannelProgEventListAll mShare.epgChannelList xml channnel size 0 ");
							}

						}
					}
					} finally {
						mShare.http.releaseQueryResponse(queryResponse);
					}
				} else {
					SepgLog.w("Q_ChannelProgEventListAll isNetworkAvailable() false");
				}
			} else {
				responseObject.statusCode = 200;
				SepgLog.w("Q_ChannelProgEventListAll mShare.epgChannelList local channnel size 0 ");
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		response = responseObject;
		return (ChannelProgListResponse) response;
	}

	/**
	 * The id string is sent unchanged as channel_ids and also serves unchanged as the cache key.
	 */
	public ChannelProgListResponse byChannelIds(String channelServerIDS) {
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(),
				channelServerIDS);
		if (response != null) {
			return (ChannelProgListResponse) response;
		}
		ChannelProgListResponse responseObject = new ChannelProgListResponse();
		if (mShare.http.isNetworkAvailable(responseObject)) {
			try {
				QueryResponse queryResponse = mShare.http.query(
						"dtv_guide/channel_list.action", "channel_ids="
								+ channelServerIDS, true);
				try {
				if (queryResponse != null) {
					responseObject.statusCode = queryResponse.status;
					responseObject.statusMessage = queryResponse.message;
					XModel[] xModels = queryResponse.getModels();
					if (xModels != null && xModels.length > 0) {
						XChannelList xcl = (XChannelList) xModels[0];
						for (XChannel xc : xcl.list) {
							ChannelInfo ci = mShare.createChannelInfo(WeMath
									.IntegerValue(xc.getId()));
							if (ci != null) {
								ModelUtil.putCurrentFollowProg(ci, xc.progList);
							}
							responseObject.channelList.add(ci);
						}
						if (responseObject.channelList.size() > 0) {
							mShare.http.putResponseToCache(responseObject,
									channelServerIDS);
						}
					}
				}
				} finally {
					mShare.http.releaseQueryResponse(queryResponse);
				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ChannelProgListResponse) response;
	}

	/**
	 * Returns programs for comma-separated channel ids, paged by begin time, count and page. The
	 * key joins all four with underscores: ids "3,4", begin "B", count 10 and page 2 give
	 * "3,4_B_10_2".
	 */
	public ChannelProgListResponse byStartTimeAndCount(
			String channelServerIDS, String beginTime, int count,
			int page) {
		mShare.autoGetDataTask.updateRequestChannelId(channelServerIDS);
		String cacheKey = channelServerIDS + "_" + beginTime + "_" + count + "_"
				+ page;
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(), cacheKey);
		if (response != null) {
			return (ChannelProgListResponse) response;
		}
		ChannelProgListResponse responseObject = new ChannelProgListResponse();
		if (mShare.http.isNetworkAvailable(responseObject)) {
			boolean isCacheDataOk = false;
			try {
				// use the local week list only if every requested channel has fresh data
				cacheLabel: {
					// Ids that parse to zero or less are skipped. If every id is skipped, the flag
					// stays false and the server is queried.
					String[] ids = channelServerIDS.split(",");
					for (String id : ids) {
						int csid = WeMath.IntegerValue(id);
						if (csid <= 0) {
							continue;
						}
						boolean isThisChannelOk = false;
						ChannelInfo ci = mShare.createChannelInfo(csid);
						ServerChannel sc = mShare.channelServerMap.get(csid);
						if (ci != null && sc != null) {
							long lastSyncSeconds = (System.currentTimeMillis() - sc.syncTime) / 1000;
							// Same freshness rule as in week: more than 15 entries and a sync
							// under 20 minutes ago.
							if (sc.weekProgEventList.size() > 15
									&& lastSyncSeconds < 20 * 60) {
								// The page is cut from the local week list; the current and
								// following events are set to empty objects, since only the list
								// is filled from local data.
								ci.progEventList = ModelUtil
										.getProgsFromList(
												sc.weekProgEventList,
												beginTime, count, page);
								ci.currentEvent = new ProgEventInfo();
								ci.followEvent = new ProgEventInfo();
								responseObject.channelList.add(ci);
								isThisChannelOk = true;
							}
						}
						// One channel that is stale or unknown ends the scan. For "5,7" with 5
						// fresh and 7 stale, 5 is added, 7 breaks out of the block, and the flag
						// ends false.
						if (isThisChannelOk) {
							isCacheDataOk = true;
							continue;
						} else {
							isCacheDataOk = false;
							break cacheLabel;
						}
					}
				}
				if (isCacheDataOk) {
					responseObject.statusCode = 200;
					mShare.http.putResponseToCache(responseObject, cacheKey);
				} else {
					// Drops entries already added from local lists, so they do not mix with the
					// server result.
					responseObject.channelList.clear();
					boolean isShortTimeout = true;
					// More than three ids turn the short timeout off: "1,2,3" keeps it, while
					// "1,2,3,4" does not.
					if (channelServerIDS.split(",").length > 3) {
						isShortTimeout = false;
					}
					QueryResponse queryResponse = mShare.http.query(
							"dtv_guide/traditional_programmes.action",
							"channel_ids=" + channelServerIDS + "&begin_time="
									+ beginTime + "&count=" + count + "&page="
									+ page, true, isShortTimeout);
					try {
					if (queryResponse != null) {
						responseObject.statusCode = queryResponse.status;
						responseObject.statusMessage = queryResponse.message;
						XModel[] xModels = queryResponse.getModels();
						if (xModels != null && xModels.length > 0) {
							XChannelList xcl = (XChannelList) xModels[0];
							for (XChannel xc : xcl.list) {
								int channelServerID = WeMath.IntegerValue(xc
										.getId());
								ChannelInfo ci = mShare
										.createChannelInfo(channelServerID);
								if (ci != null) {
									ci.currentEvent = new ProgEventInfo();
									ci.followEvent = new ProgEventInfo();
									// Unlike the week queries, this fills the ChannelInfo's own
									// list through putProgList2 and passes no channel id.
									ModelUtil.putProgList2(ci.progEventList,
											xc.progList.list);
									responseObject.channelList.add(ci);
								}
							}
							if (responseObject.channelList.size() > 0) {
								mShare.http.putResponseToCache(responseObject,
										cacheKey);
							}
						}
					}
					} finally {
						mShare.http.releaseQueryResponse(queryResponse);
					}
				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ChannelProgListResponse) response;
	}

	/**
	 * Same flow as byStartTimeAndCount for a begin-to-end time window. The key joins ids, begin
	 * and end with underscores, for example "3,4_B_E".
	 */
	public ChannelProgListResponse byStartTimeAndEndTime(
			String channelServerIDS, String beginTime, String endTime) {
		mShare.autoGetDataTask.updateRequestChannelId(channelServerIDS);
		String cacheKey = channelServerIDS + "_" + beginTime + "_" + endTime;
		BaseResponse response = mShare.getResponseFromCache(
				ChannelProgListResponse.class.getSimpleName(), cacheKey);
		if (response != null) {
			return (ChannelProgListResponse) response;
		}
		ChannelProgListResponse responseObject = new ChannelProgListResponse();
		if (mShare.http.isNetworkAvailable(responseObject)) {
			boolean isCacheDataOk = false;
			try {
				// use the local week list only if every requested channel has fresh data
				cacheLabel: {
					String[] ids = channelServerIDS.split(",");
					for (String id : ids) {
						int csid = WeMath.IntegerValue(id);
						if (csid <= 0) {
							continue;
						}
						boolean isThisChannelOk = false;
						ChannelInfo ci = mShare.createChannelInfo(csid);
						ServerChannel sc = mShare.channelServerMap.get(csid);
						// Freshness here is decided by isProgListCacheOk instead of the inline
						// count-and-age test used in byStartTimeAndCount.
						if (ci != null && sc != null && sc.isProgListCacheOk()) {
							ci.progEventList = ModelUtil.getProgsFromList(
									sc.weekProgEventList, beginTime, endTime);
							ci.currentEvent = new ProgEventInfo();
							ci.followEvent = new ProgEventInfo();
							responseObject.channelList.add(ci);
							isThisChannelOk = true;
						}
						if (isThisChannelOk) {
							isCacheDataOk = true;
							continue;
						} else {
							isCacheDataOk = false;
							break cacheLabel;
						}
					}
				}
				if (isCacheDataOk) {
					responseObject.statusCode = 200;
					mShare.http.putResponseToCache(responseObject, cacheKey);
				} else {
					// Clears any channels taken from local lists before the loop broke, so the
					// server reply stands alone.
					responseObject.channelList.clear();
					boolean isShortTimeout = true;
					// As in byStartTimeAndCount, more than three ids use the longer timeout.
					if (channelServerIDS.split(",").length > 3) {
						isShortTimeout = false;
					}
					QueryResponse queryResponse = mShare.http.query(
							"dtv_guide/traditional_programmes.action",
							"channel_ids=" + channelServerIDS + "&begin_time="
									+ beginTime + "&end_time=" + endTime, true,
							isShortTimeout);
					try {
					if (queryResponse != null) {
						responseObject.statusCode = queryResponse.status;
						responseObject.statusMessage = queryResponse.message;
						XModel[] xModels = queryResponse.getModels();
						if (xModels != null && xModels.length > 0) {
							XChannelList xcl = (XChannelList) xModels[0];
							for (XChannel xc : xcl.list) {
								ChannelInfo ci = mShare.createChannelInfo(WeMath
										.IntegerValue(xc.getId()));
								if (ci != null) {
									ci.currentEvent = new ProgEventInfo();
									ci.followEvent = new ProgEventInfo();
									ModelUtil.putProgList2(ci.progEventList,
											xc.progList.list);
									responseObject.channelList.add(ci);
								}
							}
							if (responseObject.channelList.size() > 0) {
								mShare.http.putResponseToCache(responseObject,
										cacheKey);
							}
						}
					}
					} finally {
						mShare.http.releaseQueryResponse(queryResponse);
					}
				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ChannelProgListResponse) response;
	}

}
