/*
 * Fetches channel lists from the server interface through a lazily created singleton and keeps the
 * SepgQuery channel cache in step. The three fetch methods pass each returned channel list to
 * putChannelTag. replace instead rebuilds mChannelMap and mChannelList locally before sending the
 * new list to the server. Every method checks checkServiceNullAndSleep first, routes exceptions to
 * handleException, and returns an error response from handlerErrResponse when no response was
 * obtained.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.ChannelCategoryInfo;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.ArrayList;

public class QChannelList extends BaseQ {
	static QChannelList inst;

	public static QChannelList I(SepgQuery query) {
		if (inst == null) {
			inst = new QChannelList();
			inst.mQuery = query;
		}
		return inst;
	}

	public ChannelCategoryListResponse getList() {
		ChannelCategoryListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getChannelList ");
				response = mQuery.mServerInterface.getChannelList();

				// An exception in this loop, such as from a null category list, is caught below;
				// the already fetched response is still returned, with only the earlier categories
				// tagged.
				for (ChannelCategoryInfo cci : response.channelCategoryList) {
					if (null != cci)
						mQuery.putChannelTag(cci.channelList);
					else
						SepgLog.e("getChannelList ChannelCategoryInfo null error");
				}

			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		return (response == null) ? mQuery.handlerErrResponse("getChannelList", ChannelCategoryListResponse.class)
				: response;
	}

	public ChannelListResponse getAll() {
		ChannelListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getAllChannelList ");
				response = mQuery.mServerInterface.getAllChannelList();
				mQuery.putChannelTag(response.channelList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		return (response == null) ? mQuery.handlerErrResponse("getAllChannelList", ChannelListResponse.class) : response;
	}

	public ChannelProgListResponse getAllPlaying() {
		ChannelProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getAllChannelProgEventList ");
				response = mQuery.mServerInterface.getAllChannelProgEventList();
				mQuery.putChannelTag(response.channelList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getAllChannelProgEventList",
				ChannelProgListResponse.class) : response;
	}

	public ChannelCategoryListResponse replace(ArrayList<EpgChannel> channelList) {
		ChannelCategoryListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {

			try {
				SepgLog.i("server replaceChannelList ");
				// The map is cleared before the null check, so a null list leaves the cache empty
				// and mChannelList null without contacting the server.
				mQuery.mChannelMap.clear();
				mQuery.mChannelList = channelList;

				if (mQuery.mChannelList != null) {
					SepgLog.i("replaceChannelList ");
					for (EpgChannel ec : mQuery.mChannelList) {
						// Only the first channel for each channelEpgID enters the map; for
						// example, with two channels of ID 5 the earlier one is kept, though both
						// stay in mChannelList and are sent to the server.
						if (mQuery.mChannelMap.indexOfKey(ec.channelEpgID) < 0)
							mQuery.mChannelMap.append(ec.channelEpgID, ec);
					}

					// Locks on the interface object so this replace is serialized with any other
					// code synchronizing on it.
					synchronized (mQuery.mServerInterface) {

						response = mQuery.mServerInterface.replaceChannelList(mQuery.mChannelList);
					}
				} else
					SepgLog.e("replaceChannelList channel null error");
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("replaceChannelList", ChannelCategoryListResponse.class)
				: response;
	}
}
