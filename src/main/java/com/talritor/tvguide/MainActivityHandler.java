package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.DownloadService;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;

/**
 * Dispatches UI work by msg.what on the thread that owns this handler. Unknown codes are ignored.
 */
public final class MainActivityHandler extends Handler {

	private MainActivity activity;

	public MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.showDialog(108);
			break;
		}
		case 25: {
			activity.showDialog(201);
			break;
		}
		// 8 is View.GONE.
		case 10: {
			MainActivity.getContentContainer(activity).setVisibility(8);
			break;
		}
		// 0 is View.VISIBLE.
		case 11: {
			MainActivity.getContentContainer(activity).setVisibility(0);
			break;
		}
		case 33: {
			MainActivity.getGuideContainer(activity).setVisibility(8);
			break;
		}
		case 32: {
			MainActivity.getGuideContainer(activity).setVisibility(0);
			break;
		}
		case 8: {
			MainActivity.getLogger(activity).logIfEnabled(
					"request guide data again ....");
			MainActivity.switchMenuWithOptions(activity,
					ChannelSelection.selectedChannelId,
					ChannelSelection.selectedChannelName, true, true);
			break;
		}
		// Does nothing when the download service has no instance.
		case 205: {
			if (DownloadService.getInstance() != null) {
				DownloadService.getInstance().ensureUpdateState(
						MainActivity.getActivity(activity));
			}
			break;
		}
		case 31: {
			TvGuideHelper.showDownloadedApkDialog(
					MainActivity.getActivity(activity), true);
			break;
		}
		// The time range must be set on both the adapter manager and the current adapter before
		// channels are updated and the guide is refreshed. Otherwise the refresh would use the old
		// window.
		case 26: {
			MainActivity.setTimeSlotPicker(activity, new TimeSlotPicker(
					MainActivity.getActivity(activity)));
			MainActivity.getTitleView(activity).setText(
					MainActivity.getTimeRangeHelperRef(activity).dayLabel());
			MainActivity.getSubTitleView(activity).setText(
					MainActivity.getTimeRangeHelperRef(activity).currentTimeLabel());
			MainActivity.updateTimeRange(activity);
			// The request window is one hour starting from the begin time.
			ChannelConstants.mCurRequestTime = ChannelConstants.mBeginCurrentTime;
			ChannelConstants.mCurEndTime = ProgramTimeUtils
					.addOneHour(ChannelConstants.mCurRequestTime);
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getGuideAdapterManager(activity).setTimeRange(
						ChannelConstants.mCurRequestTime,
						ChannelConstants.mCurEndTime);
			}
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getGuideAdapterManager(activity).currentAdapter.setTimeRange(
						ChannelConstants.mCurRequestTime,
						ChannelConstants.mCurEndTime);
				activity.app.guideDataManager.updateChannels(
						MainActivity.getGuideAdapterManager(activity).currentAdapter.channelList,
						MainActivity.getTimeRangeHelperRef(activity));
			}
			MainActivity.verifyClassifyState(activity);
			activity.app.guideDataManager.refresh();
			MainActivity.switchMenuWithOptions(activity,
					ChannelSelection.selectedChannelId,
					ChannelSelection.selectedChannelName, true, true);
			break;
		}
		case 29: {
			MainActivity.getLogger(activity).logIfEnabled(
					"user is change , upload roomData has failed , upload again ");
			MainActivity.uploadRoomData(activity);
			break;
		}
		case 208: {
			MainActivity.startStatisticsThread(activity);
			break;
		}
		// The badge is hidden when there is no response or when every new-item count is zero or
		// less. A non-200 response leaves the badge unchanged, but the response is still stored on
		// the app.
		case 209: {
			SocialNewNoticeResponse newNoticeResponse = EpgServiceManager
					.getInstance().getService().socialHasNewNotice();
			if (newNoticeResponse != null) {
				activity.app.setNoticeResponse(newNoticeResponse);				
				if (newNoticeResponse.statusCode == 200) {
					if (newNoticeResponse.newRecommCount <= 0
							&& newNoticeResponse.newShareCount <= 0
							&& newNoticeResponse.newPollCount <= 0
							&& newNoticeResponse.newQuizCount <= 0
							&& newNoticeResponse.newFriendReqCount <= 0) {
						MainActivity.getBottomMenuFragment(activity).hideNewNotice();
					} else {
						MainActivity.getBottomMenuFragment(activity).showNewNotice();
					}
				}
			}else{
				MainActivity.getBottomMenuFragment(activity).hideNewNotice();
			}
			
			PageInfo pageInfo =  new PageInfo("social",
					MainActivity.getActivity(activity).getString(2131427605));
			
			MainActivity.getTopMenuFragment(activity).updatePage(pageInfo);
			
			if (newNoticeResponse != null) {
				Log.i("newNoticeResponse",
						"newNoticeResponse: " + newNoticeResponse 
						+ " code: " + newNoticeResponse.statusCode
						+ " message: " + newNoticeResponse.statusMessage);
				Log.i("newNoticeResponse",
						"newNoticeResponse newPollCount: "
								+ newNoticeResponse.newPollCount
								+ " newRecommCount: "
								+ newNoticeResponse.newRecommCount
								+ " newQuizCount: " + newNoticeResponse.newQuizCount
								+" newShareCount: " + newNoticeResponse.newShareCount);
			}
			break;
		}
		// Re-posts itself every 100 ms until the cache-cleared flag is set, then finishes the
		// activity.
		case 302: {
			Log.d("", "TVGuideUtils::" + TvGuideUtils.cacheCleared);

			if (TvGuideUtils.cacheCleared) {
				activity.finish();
			} else {
				MainActivity.getHandler(activity).sendEmptyMessageDelayed(302,
						100);
			}
			break;
		}
		// Starts network sync, refresh and group sync, and requests the channel classification.
		case 301: {
			MainActivity.startNetworkSyncThread(activity);
			activity.startRefreshThread();
			MainActivity.requestChannelClassify(activity, false);
			MainActivity.startGroupSyncThread(activity);
			break;
		}
		default: {
			break;
		}
		}
	}
}
