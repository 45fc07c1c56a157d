/*
 * Switches TV playback over DLNA to the channel of the program event selected in
 * ProgramDetailsActivity. The click goes ahead only with a usable event list and index and a
 * getVodUrlFlag value that is set and not "false". The event also needs a name and a channel id
 * that GuideChannelManager knows. That channel's id, parsed as an int, goes to
 * DlnaDmcServiceInterface.changeTvPlayById.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.EpgInfo;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class DlnaChannelClickListener implements View.OnClickListener {
	private ProgramDetailsActivity activity;

	public DlnaChannelClickListener(ProgramDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Empty branch: any failed guard ends the click silently. The flag is compared ignoring
		// case, so "FALSE" also blocks.
		if (ProgramDetailsActivity.getProgramEvents(activity) == null || ProgramDetailsActivity.getProgramEvents(activity).size() <= 0
				|| ProgramDetailsActivity.getCurrentIndex(activity) >= ProgramDetailsActivity.getProgramEvents(activity).size()
                || ProgramDetailsActivity.getVodUrlFlag(activity) == null || ProgramDetailsActivity.getVodUrlFlag(activity).equalsIgnoreCase("false")) {
		} else {
            ProgramEventDefinitionItem event = (ProgramEventDefinitionItem) ProgramDetailsActivity.getProgramEvents(activity).get(
                    ProgramDetailsActivity.getCurrentIndex(activity));
			if (event != null && event.name != null && event.name.length() > 0 && event.channelId != null && event.channelId.length() > 0) {
				// A channel id with no known channel gives null, and the click ends without
				// action.
				GuideChannelInfo ch = GuideChannelManager
						.getInstance().getChannel(event.channelId);
				if (ch != null) {
					EpgInfo epgInfo = new EpgInfo();
					try {
						epgInfo.setChannelID(ch.channelId);
					} catch (Exception e) {
						// If setting the id throws, the EpgInfo falls back to "-1".
						epgInfo.setChannelID("" + -1);
					}
					epgInfo.setChannelName(ch.channelName);
					// A non-numeric channelId skips the channel change.
					try {
						// parseInt turns "42" into 42 for the service call.
						DlnaDmcServiceInterface.getInstance().changeTvPlayById(Integer
								.parseInt(ch.channelId));
					} catch (NumberFormatException e) {
						Log.w("dlna", "invalid channel id: " + ch.channelId);
						return;
					}
					// Reached only after changeTvPlayById has returned.
					Log.i("dlna",
							"dlna change Tv play! "
									+ ch.channelId);
				}
			}
		}
	}
}
