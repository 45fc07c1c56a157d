/*
 * Dispatches MainActivity's messages by their what code on the handler's thread. The cases show
 * dialogs, toggle the content and list containers, reload guide data, check downloads and app
 * updates, update social notices, and run startup or shutdown steps. Other classes post codes
 * here, such as 10 from HideLoadingCallback and 209 from NoticePollRunnable. Codes without a case
 * are ignored.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.DownloadService;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;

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
		// 10 hides the content container and 11 shows it; 33 and 32 do the same for the list
		// container.
		case 10: {
			MainActivity.getContentContainer(activity).setVisibility(View.GONE);
			break;
		}
		case 11: {
			MainActivity.getContentContainer(activity).setVisibility(View.VISIBLE);
			break;
		}
		case 33: {
			MainActivity.getListContainer(activity).setVisibility(View.GONE);
			break;
		}
		case 32: {
			MainActivity.getListContainer(activity).setVisibility(View.VISIBLE);
			break;
		}
		// Re-requests data for the channel currently held in ChannelSelection, with both flags
		// true.
		case 8: {
			MainActivity.getLogger(activity).logIfEnabled(
					"request guide data again ....");
			MainActivity.runRefreshMenuItemData(activity,
					ChannelSelection.selectedChannelId,
					ChannelSelection.selectedChannelName, true, true);
			break;
		}
		// Skipped when DownloadService has no instance.
		case 205: {
			if (DownloadService.getInstance() != null) {
				DownloadService.getInstance().ensureUpdateState(
						MainActivity.getHostActivity(activity));
			}
			break;
		}
		case 31: {
			TvGuideHelper.showDownloadedApkDialog(
					MainActivity.getHostActivity(activity), true);
			break;
		}
		// Builds the time picker first, because the labels, the listeners and the range below all
		// read it back through getTimeRangeHelper.
		case 26: {
			MainActivity.setTimeRangeHelper(activity, new TimeSlotPicker(
					MainActivity.getHostActivity(activity)));
			MainActivity.getTitleView(activity).setText(
					MainActivity.getTimeRangeHelper(activity).dayLabel());
			MainActivity.getSubTitleView(activity).setText(
					MainActivity.getTimeRangeHelper(activity).currentTimeLabel());
			MainActivity.runSyncTimeRange(activity);
			// The start is copied from MobeeConst.timeStart after runSyncTimeRange has run, and
			// the end is the value addOneHour returns for that start.
			MobeeConst.tempSTime = MobeeConst.timeStart;
			MobeeConst.tempETime = ProgramTimeUtils
					.addOneHour(MobeeConst.tempSTime);
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getGuideAdapterManager(activity).setTimeRange(
						MobeeConst.tempSTime,
						MobeeConst.tempETime);
			}
			if (MainActivity.getGuideAdapterManager(activity) != null) {
				activity.app.dataCache.setListeners(
						MainActivity.getGuideAdapterManager(activity).channelAdapter.channelHelper,
						MainActivity.getTimeRangeHelper(activity));
			}
			MainActivity.runVerifyClassify(activity);
			// Cached details are cleared before menu data is requested again for the selected
			// channel.
			activity.app.dataCache.clearDetails();
			MainActivity.runRefreshMenuItemData(activity,
					ChannelSelection.selectedChannelId,
					ChannelSelection.selectedChannelName, true, true);
			break;
		}
		case 29: {
			MainActivity.getLogger(activity).logIfEnabled(
					"user is change , upload roomData has failed , upload again ");
			MainActivity.onUserChanged(activity);
			break;
		}
		case 208: {
			MainActivity.startStatisticsTask(activity);
			break;
		}
		// A null response hides the bottom menu indicator. Status 200 hides it when all five
		// counts are zero or less and updates it otherwise. Any other status leaves it unchanged.
		// The top menu's social page is refreshed in every case.
		case 209: {
			SocialNewNoticeResponse newNoticeResponse = TVGuideManager
					.getInstance().loginAndGetApi().socialHasNewNotice();
			if (newNoticeResponse != null) {
				activity.app.setSocialNotice(newNoticeResponse);				
				if (newNoticeResponse.statusCode == 200) {
					if (newNoticeResponse.newRecommCount <= 0
							&& newNoticeResponse.newShareCount <= 0
							&& newNoticeResponse.newPollCount <= 0
							&& newNoticeResponse.newQuizCount <= 0
							&& newNoticeResponse.newFriendReqCount <= 0) {
						MainActivity.getBottomMenuFragment(activity).sendHideMessage();
					} else {
						MainActivity.getBottomMenuFragment(activity).sendUpdateMessage();
					}
				}
			}else{
				MainActivity.getBottomMenuFragment(activity).sendHideMessage();
			}
			
			PageInfo pageInfo =  new PageInfo("social",
					MainActivity.getHostActivity(activity).getString(2131427605));
			
			MainActivity.getTopMenuFragment(activity).updateAdapterData(pageInfo);
			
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
		// Polls every 100 ms until TvGuideUtils.cacheCleared is true, then finishes the activity.
		// A clear that takes half a second is seen after about five polls.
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
		// Startup order: welcome picture load, refresh thread, channel classify request with
		// false, then the expired record check.
		case 301: {
			MainActivity.startWelcomePicLoad(activity);
			activity.startRefreshThread();
			MainActivity.requestChannelClassifyData(activity, false);
			MainActivity.startExpiredRecordCheck(activity);
			break;
		}
		default: {
			break;
		}
		}
	}
}
