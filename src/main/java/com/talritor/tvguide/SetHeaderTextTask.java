/*
 * Runnable that sets the list header's subtitle to the localized last-updated label, taken from
 * the list view's activity, followed by the given text. It does nothing when the header has no
 * subtitle view. Because it changes a view, it must run on the UI thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

public final class SetHeaderTextTask
        implements Runnable {
    private ProgramGuideCustomListView view;
    private String text;

    public SetHeaderTextTask(ProgramGuideCustomListView view, String txt) {
        this.view = view;
        this.text = txt;
    }

    @Override
    public final void run() {
        if (ProgramGuideCustomListView.getHeaderSubText(this.view) != null) {
            String last_updated_on = ProgramGuideCustomListView.getActivity(this.view).getString(
                    R.string.ChannelListFragment_last_updated_on);
            ProgramGuideCustomListView.getHeaderSubText(this.view)
                    .setText(last_updated_on + text);
        }
    }
}
