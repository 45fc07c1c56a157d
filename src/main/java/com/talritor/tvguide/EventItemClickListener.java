/*
 * Handles a tap on a row of the details event list. The tapped position becomes the selected index
 * and the adapter redraws with it highlighted. With a usable event list, the play-state background
 * then follows the current event: checked with a cover for an active event outside isInTimeRange,
 * unchecked otherwise. Instance mode also shows the current instance's name and, for the checked
 * look, turns the title white and the background opaque.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class EventItemClickListener implements AdapterView.OnItemClickListener {
    private ProgramDetailsActivity activity;

    public EventItemClickListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Selection and adapter refresh happen before the list is validated, so the highlight
        // moves even when the click ends in the error log.
        ProgramDetailsActivity.setSelectedIndex(activity, position);
        ProgramDetailsActivity.updateSelection(activity,ProgramDetailsActivity.getCurrentIndex(activity));
        ProgramDetailsActivity.getListAdapter(activity).setSelectedPosition(ProgramDetailsActivity.getCurrentIndex(activity));
        ProgramDetailsActivity.getListAdapter(activity).refresh();
        // A null or empty event list only logs an error; the play-state views keep their previous
        // look.
        if (ProgramDetailsActivity.getProgramEvents(activity) == null || ProgramDetailsActivity.getProgramEvents(activity).size() <= 0
                || position > ProgramDetailsActivity.getProgramEvents(activity).size()) {
            ProgramDetailsActivity.getLogger(activity).logError("programEventFromServerList is null or size is 0");
        } else {
            if (ProgramDetailsActivity.isInstanceMode(activity)) {
                // The instance is read, its name fills the name view, and it is written back
                // through setInstance.
                if (ProgramDetailsActivity.hasInstance(activity)) {
                    ProgramInstanceData instItem = ProgramDetailsActivity.getInstance(activity);
                    ProgramDetailsActivity.getNameView(activity).setText(instItem.name);
                    ProgramDetailsActivity.setInstance(activity, instItem);
                }
                // A missing event is logged and drawn unchecked, the same as an inactive one.
                if (ProgramDetailsActivity.getCurrentEvent(activity) == null) {
                    ProgramDetailsActivity.getLogger(activity).logError("eventItem is null please check!");
                    ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_unchecked);
                } else if (!ProgramDetailsActivity.isEventActive(activity)) {
                    ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_unchecked);
                } else {
                    // Only an active event whose start time isInTimeRange rejects gets the checked
                    // look; an active event in range shows unchecked.
                    if (!ProgramDetailsActivity.isInTimeRange(activity, ProgramDetailsActivity.getCurrentEvent(activity).timeStart)) {
                        ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_checked);
                        ProgramDetailsActivity.getCoverView(activity).setBackgroundResource(R.drawable.play_state_cover);
                        // -1 as an ARGB colour int is 0xFFFFFFFF, opaque white.
                        ProgramDetailsActivity.getTitleView(activity).setTextColor(-1);
                        // getBackground returns the drawable just set, and 255 makes it fully
                        // opaque.
                        ProgramDetailsActivity.getBackgroundView(activity).getBackground().setAlpha(255);
                    } else {
                        ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_unchecked);
                    }
                }
            } else {
                if (ProgramDetailsActivity.getCurrentEvent(activity) != null) {
                    // Empty branch: an inactive event falls through to the unchecked background
                    // below.
                    if (!ProgramDetailsActivity.isEventActive(activity)) {
                    } else if (!ProgramDetailsActivity.isInTimeRange(activity, ProgramDetailsActivity.getCurrentEvent(activity).timeStart)) {
                        ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_checked);
                        ProgramDetailsActivity.getCoverView(activity).setBackgroundResource(R.drawable.play_state_cover);
                        // Returns so the unchecked background below does not overwrite the checked
                        // one; this mode leaves title colour and alpha untouched.
                        return;
                    }
                } else {
                    ProgramDetailsActivity.getLogger(activity).logError("eventItem is null please check!");
                }
                // Reached for an inactive event, an event in range, or a missing event.
                ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_unchecked);
            }
        }
    }
}
