package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

/**
 * Reorders the channel list being edited and pushes the new order to the adapter.
 */
public class ProgramEditItemMover {
    final ProgramEditCollectionActivity editActivity;

    public ProgramEditItemMover(ProgramEditCollectionActivity programEditCollectionActivity) {
        this.editActivity = programEditCollectionActivity;
    }

    public void moveItem(int i, int i2) {
        // Nothing happens without an adapter, or with a null or empty list.
        if (ProgramEditCollectionActivity.getAdapter(this.editActivity) == null || ProgramEditCollectionActivity.getChannelList(this.editActivity) == null || ProgramEditCollectionActivity.getChannelList(this.editActivity).size() <= 0 || i > ProgramEditCollectionActivity.getChannelList(this.editActivity).size()) {
            return;
        }
        GuideChannelInfo guideChannelInfo = (GuideChannelInfo) ProgramEditCollectionActivity.getChannelList(this.editActivity).get(i);
        if (guideChannelInfo != null) {
            ProgramEditCollectionActivity.markSorted(this.editActivity, true);
            // Remove comes first, so i2 indexes the shortened list. For [A,B,C], moveItem(0,2)
            // gives [B,C] and then [B,C,A].
            ProgramEditCollectionActivity.getChannelList(this.editActivity).remove(i);
            ProgramEditCollectionActivity.getChannelList(this.editActivity).add(i2, guideChannelInfo);
            ProgramEditCollectionActivity.getAdapter(this.editActivity).setItems(ProgramEditCollectionActivity.getChannelList(this.editActivity));
        }
    }
}
