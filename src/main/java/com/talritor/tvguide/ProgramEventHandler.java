/*
 * Carries out the program list screen's UI updates by message code, reading and writing the
 * activity's state through its static accessors. Code 1 binds views and listeners and sets up the
 * day tabs, 2 makes sure the list adapter exists and gives it the classify names, and 101 builds
 * and shows the first day's list after a parse. Code 3 rebuilds the day list from the placeholder
 * list, 100 selects a row, 102 and 103 record a collect or uncollect, and 5 shows a no-network
 * dialog. Runnables such as ChannelDailyEventLoader and ProgramScrollToCurrentRunnable post codes
 * here to reach the handler's thread.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProgramEventHandler
        extends Handler {
    private ProgramEachOfProgramActivity activity;

    public ProgramEventHandler(ProgramEachOfProgramActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes not listed are ignored. Codes 101 and 3 both work on the activity's day list, and 101
     * calls updateData on getAdapter without a null check, so code 2 or 3 must have created the
     * adapter first.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Setup runs in a fixed order: views, then listeners, day labels, day offsets, and
                // last the tab refresh.
                ProgramEachOfProgramActivity.bindViews(activity);
                ProgramEachOfProgramActivity.bindListeners(activity);
                ProgramEachOfProgramActivity.setDayLabels(activity);
                ProgramEachOfProgramActivity.computeDayOffsets(activity);
                ProgramEachOfProgramActivity.refreshDayTabs(activity);
                return;
            case 2:
                // The adapter is created lazily with an empty list, an empty map and the current
                // selected day; an adapter that already exists is reused.
                if (ProgramEachOfProgramActivity.getAdapter(activity) == null) {
                    ProgramEachOfProgramActivity
                            .setAdapter(
                                    activity,
                                    new ProgramProgressAdapter(
                                            ProgramEachOfProgramActivity
                                                    .getActivityContext(activity),
                                            new ArrayList(), new HashMap(),
                                            ProgramEachOfProgramActivity
                                                    .getSelectedDay(activity)));
                }

                // The classify-name map is given to the adapter on every code 2, whether the
                // adapter was just made or not.
                ProgramEachOfProgramActivity
                        .getAdapter(activity)
                        .setMap(
                                ProgramEachOfProgramActivity
                                        .getClassifyNames(activity));
                return;
            case 101:
                // The old list is cleared before it is dropped. clear empties that list object
                // itself, so any other holder of the same list also sees it empty.
                if (ProgramEachOfProgramActivity.getDayPrograms(activity) != null) {
                    ProgramEachOfProgramActivity.getDayPrograms(activity)
                            .clear();
                    ProgramEachOfProgramActivity.setDayPrograms(activity, null);
                }
                // getTodayPrograms is called with 1 and may return null, which the check below
                // counts as empty.
                ProgramEachOfProgramActivity.setDayPrograms(activity,
                        ProgramEachOfProgramActivity.getTodayPrograms(activity,
                                1));

                boolean isEmpty;
                // A null list and a zero-size list both count as empty; for example, a list of 12
                // items gives isEmpty false.
                if (ProgramEachOfProgramActivity.getDayPrograms(activity) != null
                        && ProgramEachOfProgramActivity
                                .getDayPrograms(activity).size() > 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                ProgramEachOfProgramActivity.updateEmptyState(activity,
                        isEmpty);
                // The selected day becomes the first entry of the day offsets, while the
                // updateData call below is given 0 rather than that value.
                ProgramEachOfProgramActivity.setSelectedDay(
                        activity, ProgramEachOfProgramActivity
                                .getDayOffsets(activity)[0]);
                ProgramEachOfProgramActivity.getAdapter(activity).updateData(
                        ProgramEachOfProgramActivity.getDayPrograms(activity),
                        0);

                // The list is handed to saveProgramsInBackground only after the adapter has been
                // given it.
                ProgramEachOfProgramActivity.saveProgramsInBackground(
                        activity,
                        ProgramEachOfProgramActivity.getDayPrograms(activity));
                return;
            case 100:
                // arg1 carries the row position to select, as set by
                // ProgramScrollToCurrentRunnable.
                int curProgramIndex = msg.arg1;
                ProgramEachOfProgramActivity.getListView(activity)
                        .setSelection(curProgramIndex);
                return;
            case 102:
                // Code 102 marks the channel as collected: the changed flag is set, the icon
                // becomes the subscribed image, and isCollected becomes "1", which
                // ProgramSubscribeClickListener reads to send a remove request on the next tap.
                ProgramEachOfProgramActivity.setDataChanged(activity, true);
                ProgramEachOfProgramActivity.getCollectIcon(activity)
                        .setImageResource(R.drawable.subscribe_image);
                ProgramEachOfProgramActivity.getChannel(activity).isCollected =
                        "1";
                return;
            case 103:
                // Code 103 mirrors 102 for removal: isCollected becomes "0", so the next tap sends
                // an add request.
                ProgramEachOfProgramActivity.setDataChanged(activity, true);
                ProgramEachOfProgramActivity.getCollectIcon(activity)
                        .setImageResource(R.drawable.unsubscribe_image);
                ProgramEachOfProgramActivity.getChannel(activity).isCollected =
                        "0";
                return;
            case 5:
                // Any dialog already shown is dismissed and cleared first, so a new no-network
                // dialog never sits on top of an old one.
                if (ProgramEachOfProgramActivity.getDialog(activity) != null) {
                    ProgramEachOfProgramActivity.getDialog(activity).dismiss();
                    ProgramEachOfProgramActivity.setDialog(activity,
                            (Dialog) null);
                }

                ProgramEachOfProgramActivity
                        .setDialog(activity, TvGuideHelper
                                .createNoNetDialog(ProgramEachOfProgramActivity
                                        .getActivityContext(activity)));
                ProgramEachOfProgramActivity.getDialog(activity).show();
                return;
            case 3:
                if (ProgramEachOfProgramActivity.getAdapter(activity) == null) {
                    ProgramEachOfProgramActivity
                            .setAdapter(
                                    activity,
                                    new ProgramProgressAdapter(
                                            ProgramEachOfProgramActivity
                                                    .getActivityContext(activity),
                                            new ArrayList(), new HashMap(),
                                            ProgramEachOfProgramActivity
                                                    .getSelectedDay(activity)));
                }

                // A non-empty list is cleared in place and reused, and a null or empty one is
                // replaced with a new ArrayList, so from here on the day list is never null.
                if (ProgramEachOfProgramActivity.getDayPrograms(activity) != null
                        && 1 <= ProgramEachOfProgramActivity
                                .getDayPrograms(activity).size()) {
                    ProgramEachOfProgramActivity.getDayPrograms(activity)
                            .clear();
                } else {
                    ProgramEachOfProgramActivity.setDayPrograms(activity,
                            new ArrayList());
                }

                // Placeholder items are copied in only when there are some; with none, the day
                // list stays empty and the empty-message path below runs.
                if ((ProgramEachOfProgramActivity.getPlaceholderList(activity) != null)
                        && (ProgramEachOfProgramActivity
                                .getPlaceholderList(activity).size() > 0)) {
                    ProgramEachOfProgramActivity.getDayPrograms(activity)
                            .addAll(
                                    ProgramEachOfProgramActivity
                                            .getPlaceholderList(activity));
                }

                // For example, 5 placeholder items give a 5-item list: the error and empty
                // messages are turned off, the view state is refreshed, the adapter gets the list
                // with the selected day, and the list is saved.
                if (ProgramEachOfProgramActivity.getDayPrograms(activity) != null
                        && ProgramEachOfProgramActivity
                                .getDayPrograms(activity).size() > 0) {
                    ProgramEachOfProgramActivity.clearShowErrorMessage(
                            activity, false);
                    ProgramEachOfProgramActivity
                            .setShowEmptyMessage(activity, false);
                    ProgramEachOfProgramActivity.refreshViewState(activity);

                    ProgramEachOfProgramActivity
                            .getAdapter(activity)
                            .updateData(
                                    ProgramEachOfProgramActivity
                                            .getDayPrograms(activity),
                                    ProgramEachOfProgramActivity
                                            .getSelectedDay(activity));

                    ProgramEachOfProgramActivity.saveProgramsInBackground(
                            activity,
                            ProgramEachOfProgramActivity.getDayPrograms(activity));
                    return;
                }

                // With nothing to show, the message id is set to the empty-data prompt and the
                // empty message is turned on before refreshViewState redraws.
                ProgramEachOfProgramActivity
                        .setMessageResId(activity, R.string.program_empty_data_prompt);
                ProgramEachOfProgramActivity.clearShowErrorMessage(
                        activity, false);
                ProgramEachOfProgramActivity.setShowEmptyMessage(activity, true);
                ProgramEachOfProgramActivity.refreshViewState(activity);
                return;
        }
    }
}
