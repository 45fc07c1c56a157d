/*
 * Group click handler for the more-channels list. Returning true reports every group click as
 * handled, so tapping a header never changes the expansion state; only code can set it.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.ExpandableListView;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class NoGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public NoGroupClickListener(ProgramMoreChannelActivity activity) {
    }

    @Override
    public final boolean onGroupClick(
            ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // 消费分组点击，分组不会展开或收起
        return true;
    }
}
