package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

/**
 * Removes one channel from the edited list, marks the list changed (back then posts it) and
 * refreshes the adapter.
 */
public class ProgramEditItemRemover {
    final ProgramEditCollectionActivity editActivity;

    public ProgramEditItemRemover(ProgramEditCollectionActivity programEditCollectionActivity) {
        this.editActivity = programEditCollectionActivity;
    }

    public void removeItem(int position) {
        // Indexes outside 0..size-1 are ignored, so a stale position removes nothing.
        if (position < 0 || position >= ProgramEditCollectionActivity.getChannelList(this.editActivity).size()) {
            return;
        }
        ProgramEditCollectionActivity.markSorted(this.editActivity, true);
        ProgramEditCollectionActivity.getChannelList(this.editActivity).remove(position);
        ProgramEditCollectionActivity.getAdapter(this.editActivity).setItems(ProgramEditCollectionActivity.getChannelList(this.editActivity));
    }
}
