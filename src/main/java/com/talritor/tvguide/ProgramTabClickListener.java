/*
 * Maps the seven day-tab views of the program screen to day indexes 0 to 6 and passes the index to
 * the activity's selectDay; other view ids are ignored.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

public final class ProgramTabClickListener
        implements View.OnClickListener {
    private ProgramEachOfProgramActivity activity;

    public ProgramTabClickListener(ProgramEachOfProgramActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.program_tab_today:
                // Only the today tab also calls canShow with true, after day 0 has been selected.
                ProgramEachOfProgramActivity.selectDay(activity, 0);
                ProgramEachOfProgramActivity.canShow(activity, true);
                return;
            case R.id.program_tab_1:
                ProgramEachOfProgramActivity.selectDay(activity, 1);
                return;
            case R.id.program_tab_2:
                ProgramEachOfProgramActivity.selectDay(activity, 2);
                return;
            case R.id.program_tab_3:
                ProgramEachOfProgramActivity.selectDay(activity, 3);
                return;
            case R.id.program_tab_4:
                ProgramEachOfProgramActivity.selectDay(activity, 4);
                return;
            case R.id.program_tab_5:
                ProgramEachOfProgramActivity.selectDay(activity, 5);
                return;
            case R.id.program_tab_6:
                // The last case has no return; leaving the switch ends the method.
                ProgramEachOfProgramActivity.selectDay(activity, 6);

        }
    }
}
