/*
 * Asks the DLNA controller service to switch the connected TV to the row's channel when the play
 * area is clicked. An EpgInfo is filled with the channel id and name, then the id is parsed as an
 * int for changeTvPlayById.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.dlna.server.EpgInfo;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;

final class DlnaPlayClickListener implements View.OnClickListener {
	private GuideChannelInfo channelItem;

	DlnaPlayClickListener(ChannelGridAdapter owner, GuideChannelInfo channelItem) {
		this.channelItem = channelItem;
	}

	public final void onClick(View v) {
		// TextUtils.isEmpty is true for both null and "", so a channel without an id makes the
		// click do nothing.
		if (!TextUtils.isEmpty(channelItem.channelId)) {
			if (channelItem != null) {
				EpgInfo info = new EpgInfo();
				try {
					info.setChannelID(channelItem.channelId);
				} catch (Exception e) {
					// If setChannelID throws, "-1" is stored instead.
					info.setChannelID("-1");
				} 
				info.setChannelName(channelItem.channelName);
				// channelId must parse as an int. Otherwise Integer.parseInt throws
				// NumberFormatException, and the channel change is skipped.
				int id;
				try {
					id = Integer.parseInt(channelItem.channelId);
				} catch (NumberFormatException e) {
					Log.w("dlna", "invalid channel id: " + channelItem.channelId);
					return;
				}
				DlnaDmcServiceInterface.getInstance().changeTvPlayById(id);
				Log.i("dlna", "dlna change Tv play! " + channelItem.channelId);
			}
		}
	}
}
