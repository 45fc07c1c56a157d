/*
 * Moves a channel within the collection being edited. It takes the channel at fromPosition, marks
 * the list as reordered, reinserts the channel at toPosition and hands the list back to the
 * adapter. It does nothing when the adapter or list is missing or the list is empty.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public class ProgramEditItemMover {
    final ProgramEditCollectionActivity editActivity;

    public ProgramEditItemMover(ProgramEditCollectionActivity programEditCollectionActivity) {
        this.editActivity = programEditCollectionActivity;
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The guard screens a missing adapter or list, an empty list and fromPosition above size;
        // no other position is checked.
        if (ProgramEditCollectionActivity.getAdapter(this.editActivity) == null || ProgramEditCollectionActivity.getChannelList(this.editActivity) == null || ProgramEditCollectionActivity.getChannelList(this.editActivity).size() <= 0 || fromPosition > ProgramEditCollectionActivity.getChannelList(this.editActivity).size()) {
            return;
        }
        GuideChannelInfo guideChannelInfo = (GuideChannelInfo) ProgramEditCollectionActivity.getChannelList(this.editActivity).get(fromPosition);
        // A null entry leaves the list, the adapter and the sorted flag unchanged.
        if (guideChannelInfo != null) {
            ProgramEditCollectionActivity.markSorted(this.editActivity, true);
            // Remove comes first, so toPosition indexes the shortened list. For [A,B,C], moveItem(0,2)
            // gives [B,C] and then [B,C,A].
            ProgramEditCollectionActivity.getChannelList(this.editActivity).remove(fromPosition);
            ProgramEditCollectionActivity.getChannelList(this.editActivity).add(toPosition, guideChannelInfo);
            ProgramEditCollectionActivity.getAdapter(this.editActivity).setItems(ProgramEditCollectionActivity.getChannelList(this.editActivity));
        }
    }
}
