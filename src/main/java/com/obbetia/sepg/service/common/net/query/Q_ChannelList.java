/*
 * Keeps the shared channel state in step with a channel list supplied by the device. The list is
 * stored in mShare.epgChannelList and posted as XML to the central server. The reply rebuilds two
 * things: the category list in mShare.channelListResponse, and mShare.channelServerMap, keyed by
 * server ID. initChannelList and replaceChannelList store the list before posting. getListByCat
 * reposts only when the shared state is not ready, and getAllList merges the local order with
 * server data. Each replacement evicts the cached all_channel and all_channel_prog responses so
 * they are rebuilt from the new state.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.ChannelCategoryInfo;
import com.obbetia.sepg.api.model.ChannelInfo;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.model.ServerChannel;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.util.ChannelMd5Util;
import com.obbetia.sepg.service.common.util.XmlUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChannel;
import com.obbetia.sepg.service.xml.model.entity.XChannelCategory;
import com.obbetia.sepg.service.xml.model.entity.XChannelGroupInfo;
import com.obbetia.sepg.service.xml.model.list.XChannelCategoryList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Q_ChannelList extends BaseQuery {

	/**
	 * Static, so it orders list replacements across every instance of this class, not just one.
	 */
	private static final Object sLocalListLock = new Object();

	public Q_ChannelList(GlobalShare share) {
		super(share);
	}

	/**
	 * 把本地的频道列表，post到中心服务器
	 * 
	 * @param list
	 */
	public ChannelCategoryListResponse post(List<EpgChannel> list) {
		ChannelCategoryListResponse resultResponse = null;

		// A null list yields null; an empty list is answered locally by clearing the shared
		// categories, without contacting the server.
		if (list == null) {
			SepgLog.e("replaceChannelList in list null error ");
			resultResponse = null;
		} else if (list.size() == 0) {
			mShare.channelListResponse.channelCategoryList.clear();
			mShare.channelListResponse.statusCode = 200;
			mShare.channelListResponse.statusMessage = "";
			resultResponse = mShare.channelListResponse;
		} else {
			// When the network check fails, null is returned and no shared state is touched.
			if (!WeDevice.isNetworkAvailable(mShare.mService,
					"channel_list_post"))
				return null;
			try {
				// An incremental update is asked for only when the stored list is OK and the last
				// net fetch succeeded. Otherwise isInit makes this a full initial post, and
				// !isInit is what postXml receives.
				boolean isOK = mShare.isChannelListOK();
				if (!Const.isChannelListFromNetOK)
					isOK = false;

				boolean isInit = !isOK;

				String xml = XmlUtil.genChannelPostXml(list, isOK);
				// Posts that lock this same object cannot interleave their rebuilds of the shared
				// response.
				synchronized (mShare.channelListResponse) {
					QueryResponse httpResponse = mShare.http.postXml(
							"dtv_guide/channel_list_post.action", xml, !isInit);
					try {

					if (httpResponse != null) {
						// Status and message are copied even when the body is unusable, so callers
						// still see the server's error.
						mShare.channelListResponse.statusCode = httpResponse.status;
						mShare.channelListResponse.statusMessage = httpResponse.message;
						XModel[] models = httpResponse.getModels();
						// A usable reply carries at least two models, with group info first and
						// the category list second; anything shorter leaves the old categories
						// untouched.
						if (httpResponse.status == 200 && models != null
								&& models.length > 1) {
							XChannelCategoryList xlist = (XChannelCategoryList) models[1];
							XChannelGroupInfo xinfo = (XChannelGroupInfo) models[0];
							// An empty group md5 from the server is replaced by one computed from
							// the posted list before the config is saved.
							if (xinfo.getGroup_md5().equals(""))
								xinfo.setGroup_md5(ChannelMd5Util
										.genChannelsMd5(list));
							Const.saveConfig(mShare.mService, xinfo);

							if (xlist != null && xlist.list != null
									&& xlist.list.size() > 0) {
								// Both maps are keyed by channel name. sort is the 1-based
								// position in the posted list, e.g. [A, B, C] gives A=1, B=2, C=3.
								// A repeated name keeps the ChannelInfo and position of its last
								// occurrence.
								Map<String, ChannelInfo> channelEpgMap = new HashMap<String, ChannelInfo>();
								Map<String, Integer> sortMap = new HashMap<String, Integer>();
								synchronized (mShare.channelServerMap) {
									int sort = 0;
									for (EpgChannel epgChannel : list) {
										ChannelInfo channelInfo = new ChannelInfo();
										channelInfo.channelEpgID = epgChannel.channelEpgID;
										channelInfo.channelName = epgChannel.channelName;
										sort++;
										sortMap.put(epgChannel.channelName,
												sort);
										channelEpgMap.put(
												epgChannel.channelName,
												channelInfo);
									}
								}

								int hasChannelList = 0;

								// Old categories are dropped only after a valid reply has arrived,
								// so a reply without usable models leaves the previous result in
								// place.
								mShare.channelListResponse.channelCategoryList
										.clear();
								synchronized (mShare.channelServerMap) {
									mShare.channelServerMap.clear();
									for (XChannelCategory category : xlist.list) {
										ChannelCategoryInfo cci = new ChannelCategoryInfo();
										cci.id = category.getId();
										cci.name = category.getName();
										// Server channels are matched to local ones by name only,
										// and server names the device did not post are dropped. A
										// channel listed in several categories adds the same
										// ChannelInfo object to each.
										for (XChannel channel : category.channelList.list) {
											if (channelEpgMap
													.containsKey(channel
															.getName())
													&& sortMap
															.containsKey(channel
																	.getName())) {
												ChannelInfo info = channelEpgMap
														.get(channel.getName());
												info.channelEpgID = info.channelEpgID;
												info.channelName = channel
														.getName();
												info.channelServerID = WeMath
														.IntegerValue(channel
																.getId());
												info.pictureID = "CH_"
														+ channel.getIcon_id();
												info.isHD = channel.getIs_hd();
												cci.channelList.add(info);

												ServerChannel serverChannel = new ServerChannel();
												serverChannel.sort = sortMap
														.get(channel.getName());
												serverChannel.channelEpgID = info.channelEpgID;
												serverChannel.channelServerID = info.channelServerID;
												serverChannel.channelName = info.channelName;
												serverChannel.pictureID = info.pictureID;
												serverChannel.isHD = info.isHD;
												// Only positive server IDs enter the map, and the
												// first category listing an ID wins; later
												// duplicates are ignored.
												if (serverChannel.channelServerID > 0)
													if (mShare.channelServerMap
															.indexOfKey(serverChannel.channelServerID) < 0)
														mShare.channelServerMap
																.append(serverChannel.channelServerID,
																		serverChannel);
											}
										}
										hasChannelList += 1;
										mShare.channelListResponse.channelCategoryList
												.add(cci);
									}
									// startTick is called once the server map is rebuilt, while
									// its lock is still held.
									mShare.autoGetDataTask.startTick();
								}
								// hasChannelList counts categories, not channels. The result is
								// written to the database and marked as fetched from the net only
								// when the server sent two or more; a single category stays in
								// memory only.
								if (hasChannelList > 1) {
									Const.isChannelListFromNetOK = true;
									mShare.writeDatabase(
											mShare.mService,
											mShare.channelListResponse.channelCategoryList);
								}
							}
						}
					}
					} finally {
					// 释放资源
					mShare.http.releaseQueryResponse(httpResponse);
					}
				}
				// Reached only when nothing above threw; any exception leaves resultResponse null.
				resultResponse = mShare.channelListResponse;

			} catch (Exception ex) {
				if (SepgLog.IS_LOG_ON)
					ex.printStackTrace();
			}
		}
		return resultResponse;
	}

	/**
	 * Reposts the stored local list, or returns the shared response unchanged when no list is
	 * stored.
	 */
	private ChannelCategoryListResponse tryInitChannelList() {
		ChannelCategoryListResponse response = null;
		if (mShare.epgChannelList == null) {
			SepgLog.w("tryInitChannelList() channel list empty return");
			response = mShare.channelListResponse;
		} else
			response = replaceChannelList(mShare.epgChannelList);
		return response;
	}

	/**
	 * Swaps in the caller's list by reference and evicts both cached channel responses, so the
	 * next getAllList rebuilds from the new list.
	 */
	private void putLocalChannelList(List<EpgChannel> channelList) {
		SepgLog.d("putLocalChannelList()");
		// The outer lock orders replacements; the old list's own lock still keeps
		// GlobalShare.readDatabase from filling a list that is being replaced.
		synchronized (sLocalListLock) {
		synchronized (mShare.epgChannelList) {
			mShare.epgChannelList = channelList;
			// An empty list also clears the categories, matching what post does for an empty list.
			if (mShare.epgChannelList.size() == 0) {
				mShare.channelListResponse.channelCategoryList.clear();
			}
			
			mShare.removeResponseFromCache(ChannelListResponse.class.getSimpleName(), "all_channel");
			mShare.removeResponseFromCache(ChannelProgListResponse.class.getSimpleName(), "all_channel_prog");
		}
		}
	}

	/**
	 * 初始化频道列表
	 * 
	 * @param list
	 *            频道列表
	 */
	public ChannelCategoryListResponse initChannelList(List<EpgChannel> list) {
		SepgLog.d("initChannelList()");
		// Until device info has been posted, or when the list is null, the current shared response
		// is returned and nothing is stored.
		if (!Const.isDeviceInfoPostOK("initChannelList()"))
			return mShare.channelListResponse;

		if (list == null)
			return mShare.channelListResponse;

		// A list whose first channel is the test entry never replaces a stored list that already
		// has channels.
		boolean isSampleSignalChannel = list.size() > 0
				&& list.get(0).channelName.equals("SEPG测试");

		if (isSampleSignalChannel && mShare.epgChannelList.size() > 0)
			return mShare.channelListResponse;

		// The md5 of the list held so far must be taken here, because putLocalChannelList below
		// overwrites that list.
		String localChannelListMd5 = mShare.epgChannelList == null ? ""
				: ChannelMd5Util.genChannelsMd5(mShare.epgChannelList);

		putLocalChannelList(list);

		String sourceChannelListMd5 = ChannelMd5Util.genChannelsMd5(list);
		// A changed list clears the net-OK flag, so post sends a full initial post rather than an
		// incremental one.
		if (!localChannelListMd5.equals(sourceChannelListMd5)) {
			Const.isChannelListFromNetOK = false;

			SepgLog.i("initChannelList() channel list size: " + list.size()
					+ ", md5 not match re post");
			return tryInitChannelList();
		}

		// For an unchanged list, a repost happens only if the shared categories are not marked as
		// fetched from the net.
		if (mShare.isResponseChannelCategoryFromNetOk()) {
			SepgLog.i("initChannelList() channel list size: " + list.size()
					+ ", cache ok return");
			return mShare.channelListResponse;
		} else {

			SepgLog.i("initChannelList() channel list size: " + list.size()
					+ ",cache not ok re post");
			return tryInitChannelList();
		}
	}

	/**
	 * 上传一个频道列表
	 * 
	 * @param list
	 *            EPGChannel
	 */
	public ChannelCategoryListResponse replaceChannelList(List<EpgChannel> list) {
		SepgLog.d("replaceChannelList()");
		ChannelCategoryListResponse response = null;
		if (list == null) {
			SepgLog.w("replaceChannelList in list empty return ");
		} else {
			// The list is stored before posting, so it remains the local list even if the post
			// fails.
			putLocalChannelList(list);
			response = post(list);

			if (response != null) {
				List<ChannelCategoryInfo> categoryList = mShare.channelListResponse.channelCategoryList;
				// Any categories in the shared response, including ones left from an earlier post,
				// force status 200 on the returned object.
				if (categoryList != null && categoryList.size() > 0) {
					response.statusCode = 200;
					response.statusMessage = "";
				}
				
				// Evicted again after post, because post may have rebuilt the server map that
				// those cached responses were built from.
				mShare.removeResponseFromCache(ChannelListResponse.class.getSimpleName(), "all_channel");
				mShare.removeResponseFromCache(ChannelProgListResponse.class.getSimpleName(), "all_channel_prog");
			}
		}
		// Never returns null: a null list or a failed post yields a fresh empty response.
		if (response == null)
			response = new ChannelCategoryListResponse();
		return response;
	}

	public ChannelCategoryListResponse getListByCat() {
		ChannelCategoryListResponse response = null;
		// The list is reposted only when one is stored but the shared state is not OK; otherwise
		// the shared response is returned with status 200.
		if (mShare.isChannelListOK() || mShare.epgChannelList == null) {
			mShare.channelListResponse.statusCode = 200;
			response = mShare.channelListResponse;
		} else
			response = replaceChannelList(mShare.epgChannelList);
		return response;
	}

	/**
	 * Returns every local channel in its stored order, with server ID, picture and HD flag filled
	 * in wherever a server channel has the same name.
	 */
	public ChannelListResponse getAllList() {
		BaseResponse resultResponse = mShare
				.getResponseFromCache(ChannelListResponse.class.getSimpleName(),
						"all_channel");
		if (resultResponse != null) {
			resultResponse = (ChannelListResponse) resultResponse;
		} else {

			ChannelListResponse response = new ChannelListResponse();
			try {
				// Snapshot of the server map by channel name, taken under its lock; if two entries
				// share a name, the one at the later index wins.
				Map<String, ServerChannel> map = new HashMap<String, ServerChannel>();
				synchronized (mShare.channelServerMap) {
				for (int i = 0; i < mShare.channelServerMap.size(); i++) {
					ServerChannel sc = mShare.channelServerMap.valueAt(i);
					map.put(sc.channelName, sc);
				}
				}
				// Channels with no server match keep only their EPG ID and name.
				for (EpgChannel epgChannel : mShare.epgChannelList) {
					ChannelInfo channelInfo = new ChannelInfo();
					channelInfo.channelEpgID = epgChannel.channelEpgID;
					channelInfo.channelName = epgChannel.channelName;
					if (map.containsKey(epgChannel.channelName)) {
						ServerChannel sc = map.get(epgChannel.channelName);
						channelInfo.channelServerID = sc.channelServerID;
						channelInfo.pictureID = sc.pictureID;
						channelInfo.isHD = sc.isHD;
					}
					response.channelList.add(channelInfo);
				}

				// Cached only when server data exists, so a list built before any successful post
				// is rebuilt on the next call.
				if (mShare.channelServerMap.size() > 0) {
					response.statusCode = 200;
					mShare.http.putResponseToCache(response, "all_channel");
				}

			} catch (Exception ex) {
				if (SepgLog.IS_LOG_ON)
					ex.printStackTrace();
			}
			// Also reached after an exception, in which case the uncached response holds whatever
			// channels were added before the failure.
			resultResponse = response;
		}
		return (ChannelListResponse) resultResponse;
	}

}
