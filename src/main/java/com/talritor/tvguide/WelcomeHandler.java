/*
 * Handler that runs the welcome screen's startup steps by message code on its looper thread.
 * Message 204 resolves the server host and then queues 205, 206 and 207 in that order. 205 sends
 * the category, channel and video-config requests, 206 starts the user check, and 207 starts host
 * resolution (203) only when no welcome picture is stored. Message 100 moves on only when all four
 * readiness checks pass. Message 101 sends itself again every second to animate the indicator, and
 * 202 shows the cached welcome picture.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.talritor.tvguide.activity.WelcomActivity;

public final class WelcomeHandler extends Handler {
	private WelcomActivity activity;

	public WelcomeHandler(WelcomActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 202:
			ImageView iView = (ImageView) activity
					.findViewById(R.id.welcome_imageview);
			// hostName holds the stored welcome picture path, which case 207 reads later.
			activity.hostName = AppStorage.getWelcomePic(WelcomActivity.getHostActivity(activity),
					"welcome_pic_id");
			if (activity.hostName != null && !activity.hostName.equals("")) {
				// Any exception while loading or setting the bitmap is logged, and the ImageView
				// is left unchanged.
				try {
					Bitmap bitmap = BitmapCache.loadFileCached(activity.hostName);

					if (bitmap != null) {
						iView.setImageDrawable(new BitmapDrawable(WelcomActivity.getHostActivity(activity).getResources(), bitmap));
					}
				} catch (Exception ex) {
					Log.d("", "onCreate setBackgroundDrawable error");
				}
			}
			break;
		case 201:
			MobeeLog.logInfo("WelcomeActivity excute finish()");
			activity.finish();
			break;

		case 100:
			// Navigation is skipped after back has been pressed, and if any readiness check is
			// false nothing happens, so another 100 must be sent to try again.
			if (!WelcomActivity.isBackPressed(activity)) {

				if (WelcomActivity.isUserInfoReady(activity)
						&& WelcomActivity.isChannelClassifyReady(activity)
						&& WelcomActivity.isGuideClassifyReady(activity)
						&& WelcomActivity.isVideoConfigReady(activity)) {
					WelcomActivity.triggerNavigateNext(activity);
				}

			}
			break;
		case 101:
			WelcomActivity.animateIndicator(activity);
			WelcomActivity.getHandler(activity).sendEmptyMessageDelayed(101, 1000);
			break;
		case 102:
			WelcomActivity.getIndicatorImage(activity).clearAnimation();
			break;
		case 103:
			if (!activity.hasShortcut()) {
				activity.notifyIfBackground();
			}
			break;
		case 110:
			try {
				// Exceptions from showDialog are printed rather than propagated.
				activity.showDialog(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 203:
			WelcomActivity.startHostResolveThread(activity);
			break;
		case 204:
			WelcomActivity.resolveServerHost(activity);
			WelcomActivity.getHandler(activity).sendEmptyMessage(205);
			WelcomActivity.getHandler(activity).sendEmptyMessage(206);
			WelcomActivity.getHandler(activity).sendEmptyMessage(207);
			break;
		case 205:
			WelcomActivity.requestGuideClassify(activity);
			WelcomActivity.requestChannelClassify(activity);
			WelcomActivity.requestVideoPlayingConfig(activity);
			break;
		case 206:
			WelcomActivity.triggerUserCheck(activity);
			break;
		case 207:
			Log.d("", "loadWelcomePic picPath::" + activity.hostName);
			if (activity.hostName == null || activity.hostName.equals("")) {
				WelcomActivity.getHandler(activity).sendEmptyMessage(203);
			}
			break;
		default:
			break;
		}
	}
}
