/*
 * Plays the live stream of the program event selected in ProgramDetailsActivity. A click first
 * needs the activity to allow going back, then a usable event list and index. Only an event with a
 * name, a channel id and at least one live URL reaches PictureRequest.playWebVideo.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class CollectChannelClickListener implements View.OnClickListener {
	private ProgramDetailsActivity activity;

	public CollectChannelClickListener(ProgramDetailsActivity programDetailActivity) {
		this.activity = programDetailActivity;
	}

	@Override
	public void onClick(View view) {
		// While going back is not allowed the click is only logged at debug level and nothing
		// plays.
		if (!ProgramDetailsActivity.isBackAllowed(activity)) {
			ProgramDetailsActivity.getLogger(activity).logDebug("the collect channel can not back now!");
			return;
		}
        // With 3 events, index 3 is rejected and logged, while index 2 passes on to the lookup.
        if (ProgramDetailsActivity.getProgramEvents(activity) == null || ProgramDetailsActivity.getProgramEvents(activity).size() <= 0
                || ProgramDetailsActivity.getCurrentIndex(activity) >= ProgramDetailsActivity.getProgramEvents(activity).size()) {
            ProgramDetailsActivity.getLogger(activity).logError("bad postion or no programevent");
        } else {
            ProgramEventDefinitionItem event = (ProgramEventDefinitionItem) ProgramDetailsActivity.getProgramEvents(activity).get(
                    ProgramDetailsActivity.getCurrentIndex(activity));
			if (event != null && event.name != null && event.name.length() > 0 && event.channelId != null
					&& event.channelId.length() > 0 && event.liveUrls != null
					&& event.liveUrls.size() > 0) {
				// Only the first live URL is used, and its label and URL go to the player.
				LiveUrlItem stream = (LiveUrlItem) event.liveUrls.get(0);
				PictureRequest.playWebVideo(stream.liveLabel,
						stream.liveUrl, true,
						activity.getContentResolver(), ProgramDetailsActivity.getContext(activity));
			}
		}
	}
}
