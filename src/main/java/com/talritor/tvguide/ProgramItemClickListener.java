/*
 * Handles item clicks in the program list. It looks up the clicked program in the activity's day
 * list and copies its ids and name into a ProgramInstanceData. When the screen was opened from a
 * detail screen, it returns the instance id, icon id and times as the activity result and
 * finishes. Otherwise it starts ProgramDetailsActivity with the item as JSON and its alarm times.
 * An item with no program id leads nowhere.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

public final class ProgramItemClickListener
        implements AdapterView.OnItemClickListener {
    private ProgramEachOfProgramActivity activity;

    public ProgramItemClickListener(ProgramEachOfProgramActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        // Clicks are ignored when the day list is null or empty, or when the position is past its
        // size.
        if ((ProgramEachOfProgramActivity.getDayPrograms(activity) == null)
                || (ProgramEachOfProgramActivity.getDayPrograms(activity)
                        .size() <= 0)
                || (position > ProgramEachOfProgramActivity
                        .getDayPrograms(activity).size()))
            return;

        // The click position is used directly as the list index, so the adapter's rows must match
        // the day list one to one.
        ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) ProgramEachOfProgramActivity
                .getDayPrograms(activity).get(position);

        if (item == null)
            return;

        ProgramInstanceData programInstanceData = new ProgramInstanceData();
        programInstanceData.progId = item.progId;
        programInstanceData.instId = item.instId;
        programInstanceData.catId = item.catId;
        programInstanceData.iconId = item.iconId;
        programInstanceData.name = item.name;

        // Only an item with a non-empty progId goes on to a result or a new screen.
        if ((programInstanceData.progId != null)
                && (programInstanceData.progId.length() > 0)) {
            // In the from-detail case the times are sent back unchecked, and the activity finishes
            // with RESULT_OK.
            if (ProgramEachOfProgramActivity.isFromDetail(activity)) {
                Intent intent = new Intent();

                intent.putExtra("inst_id", item.instId);
                intent.putExtra("icon_id", item.iconId);
                intent.putExtra("start_time", item.timeStart);
                intent.putExtra("end_time", item.timeEnd);

                ProgramEachOfProgramActivity.getLogger(activity).logDebug(
                        "*********************************************");

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent();

                // These extras are set before the start-time check, but the intent is used only
                // when timeStart is non-empty, so an item without a start time opens nothing.
                intent.putExtra("is_program_or_inst", false);
                intent.putExtra("programinst_item_string",
                        ProgramInstanceData.toJson(programInstanceData));

                if (item.timeStart != null
                        && 1 <= item.timeStart.length()) {
                    Bundle bundle = new Bundle();

                    // Only timeStart is checked; timeEnd is copied as it is, even when null.
                    bundle.putString("program_alarm_start_time",
                                     item.timeStart);
                    bundle.putString("program_alarm_end_time",
                                     item.timeEnd);

                    bundle.putBoolean("src_daily_event", true);

                    intent.putExtras(bundle);

                    intent.setClass(activity, ProgramDetailsActivity.class);
                    activity.startActivity(intent);
                    return;
                }
            }
            return;
        }

        if ((programInstanceData.instId == null)
                || (programInstanceData.instId.length() > 0))
            return;
    }
}
