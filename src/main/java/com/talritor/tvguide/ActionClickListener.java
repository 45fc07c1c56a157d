/*
 * Handles taps on the two time-slot paging buttons of GuideMySelfActivity. One button asks the
 * guide helper for the next slot and the other asks for the previous slot. When the helper reports
 * that the slot moved, both branches run the same steps: clear the requesting flag, show the new
 * day and time labels, rebuild a one-hour window from the temp start time, pass the start to the
 * channel adapter, empty the cached program map and refresh the list. When the helper returns
 * false, nothing on screen changes.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

public final class ActionClickListener
        implements View.OnClickListener
{
    private GuideMySelfActivity activity;

    public ActionClickListener(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The view id is compared with each button id in turn, and clicks from any other view fall
        // through without effect.
        if (view.getId() == R.id.tv_guide_item_program_classification_next_page)
        {
            if (GuideMySelfActivity.getGuideHelper(this.activity).nextSlot())
            {
                GuideMySelfActivity.updateRequestingFlag(this.activity, false);
                GuideMySelfActivity.getHeaderTitleView(this.activity).setText(GuideMySelfActivity.getGuideHelper(this.activity).dayLabel());
                GuideMySelfActivity.getHeaderSubtitleView(this.activity).setText(GuideMySelfActivity.getGuideHelper(this.activity).currentTimeLabel());
                // The temp start time is loaded before it is read. The end of the window is then
                // taken from ProgramTimeUtils.addOneHour applied to that start.
                GuideMySelfActivity.loadTempStartTime(this.activity);
                GuideMySelfActivity.setStartTime(this.activity, GuideMySelfActivity.getTempStartTime(this.activity));
                GuideMySelfActivity.setEndTime(this.activity, ProgramTimeUtils.addOneHour(GuideMySelfActivity.getStartTime(this.activity)));
                // channelHolder is created on demand by MySelfHandler for message 305, so it can
                // still be null at this point.
                if (this.activity.channelHolder != null)
                {
                    ChannelListAdapter2 channelAdapter = this.activity.channelHolder;
                    String startTime = GuideMySelfActivity.getStartTime(this.activity);
                    GuideMySelfActivity.getEndTime(this.activity);
                    channelAdapter.setSelectedDate(startTime);
                }
                // Dropping the map removes the programs held for the old slot before refreshMyList
                // reloads the list.
                if (this.activity.programMap != null)
                    this.activity.programMap.clear();
                GuideMySelfActivity.refreshMyList(this.activity);
            }
        }
        else if ((view.getId() == R.id.tv_guide_item_prog_classification_day_select_nextpage) && (GuideMySelfActivity.getGuideHelper(this.activity).previousSlot()))
        {
            // These are the same steps as the next-slot branch. The && short-circuit means
            // previousSlot is only called when the id matches this button.
            GuideMySelfActivity.updateRequestingFlag(this.activity, false);
            GuideMySelfActivity.getHeaderTitleView(this.activity).setText(GuideMySelfActivity.getGuideHelper(this.activity).dayLabel());
            GuideMySelfActivity.getHeaderSubtitleView(this.activity).setText(GuideMySelfActivity.getGuideHelper(this.activity).currentTimeLabel());
            GuideMySelfActivity.loadTempStartTime(this.activity);
            GuideMySelfActivity.setStartTime(this.activity, GuideMySelfActivity.getTempStartTime(this.activity));
            GuideMySelfActivity.setEndTime(this.activity, ProgramTimeUtils.addOneHour(GuideMySelfActivity.getStartTime(this.activity)));
            if (this.activity.channelHolder != null)
            {
                ChannelListAdapter2 channelAdapter = this.activity.channelHolder;
                String startTime = GuideMySelfActivity.getStartTime(this.activity);
                GuideMySelfActivity.getEndTime(this.activity);
                channelAdapter.setSelectedDate(startTime);
            }
            if (this.activity.programMap != null)
                this.activity.programMap.clear();

            GuideMySelfActivity.refreshMyList(this.activity);
        }
    }
}
