/*
 * Turns numbered messages from click listeners and service callbacks into UI updates on
 * ProgramMoreChannelActivity. Message 9 comes from ProgramTaskCallback, 11 and 12 from
 * ProgramLoadCallback, and 16 from PortraitRequestCallback. All state is read and written through
 * the activity's static accessors, so the effects follow the order in which messages are posted.
 * Unknown codes are ignored.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

import java.util.Date;
import java.util.List;

public final class ProgramMoreHandler extends Handler {

    private ProgramMoreChannelActivity activity;

    public ProgramMoreHandler(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProgramMoreChannelActivity.bindListeners(this.activity);
                ProgramMoreChannelActivity.loadChannelInfo(this.activity);
                break;
            // Posted by ProgramChannelClickListener when channel groups are already cached.
            case 2:
                List programInfos;

                if (ProgramMoreChannelActivity.getChannelGroups(this.activity) != null) {
                    ProgramMoreChannelActivity.getChannelGroups(this.activity).size();
                }
                // Only the channel tab is rebuilt; on the discussion tab this message does
                // nothing.
                if (ProgramMoreChannelActivity.getChannelType(this.activity) == ChannelOrDiscussType.channel) {
                    // Groups the cached channel data by date; the result feeds both the adapter
                    // and the alarm list.
                    programInfos =
                            this.activity.groupByDate(ProgramMoreChannelActivity.getChannelGroups(this.activity));

                    ProgramMoreChannelActivity.getAdapter(this.activity).setData(
                            programInfos, ProgramMoreChannelActivity.getUserName(this.activity));
                    ProgramMoreChannelActivity.refreshList(this.activity, false);

                    // Every date group is expanded so all entries are visible at once.
                    for (int i = 0; i < ProgramMoreChannelActivity.getAdapter(this.activity).getGroupCount(); i++) {
                        ProgramMoreChannelActivity.getListView(this.activity).expandGroup(i);
                    }

                    Date now = new Date();

                    // The range check leaves the selection unchanged when findDateIndex returns an
                    // index outside programInfos.
                    int dateDayIndex =
                            ProgramMoreChannelActivity.findDateIndex(this.activity, now, programInfos);
                    if (dateDayIndex >= 0 && dateDayIndex < programInfos.size()) {
                        ProgramMoreChannelActivity.getListView(this.activity).setSelectedGroup(dateDayIndex);
                    }

                    // The channel names become the alarm list, and loadNextLogo starts the logo
                    // downloads that case 9 carries on one at a time.
                    ProgramMoreChannelActivity.setAlarmList(this.activity, ProgramMoreChannelActivity
                            .collectChannelNames(this.activity, programInfos));
                    ProgramMoreChannelActivity.loadNextLogo(this.activity,
                            ProgramMoreChannelActivity.getAlarmList(this.activity));
                }
                break;
            case 7:
                // Any open dialog is dismissed and cleared first, so the no-network dialog
                // replaces it rather than stacking on it.
                if (ProgramMoreChannelActivity.getDialog(this.activity) != null) {
                    ProgramMoreChannelActivity.getDialog(this.activity).dismiss();
                    ProgramMoreChannelActivity.setDialog(this.activity, (Dialog) null);
                }
                ProgramMoreChannelActivity.setDialog(this.activity,
                        TvGuideHelper.createNoNetDialog(ProgramMoreChannelActivity.getContext(this.activity)));
                ProgramMoreChannelActivity.getDialog(this.activity).show();
                break;
            case 9:
                // Sent after a channel logo was saved. It downloads the next logo of the list and
                // redraws for the current user.
                ProgramMoreChannelActivity.loadNextLogo(this.activity,
                        ProgramMoreChannelActivity.getAlarmList(this.activity));
                ProgramMoreChannelActivity.getAdapter(this.activity).refresh(
                        ProgramMoreChannelActivity.getUserName(this.activity));
                break;
            case 11:
                Toast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(R.string.program_fail), Toast.LENGTH_SHORT).show();
                break;
            case 12:
                // The server kept the reminder: the current alarm is stored locally and scheduled
                // before the redraw.
                ProgramMoreChannelActivity.storeAlarm(this.activity,
                        ProgramMoreChannelActivity.getCurrentAlarm(this.activity));
                ProgramMoreChannelActivity.registerAlarm(this.activity,
                        ProgramMoreChannelActivity.getCurrentAlarm(this.activity));
                ProgramMoreChannelActivity.getAdapter(this.activity).refresh(
                        ProgramMoreChannelActivity.getUserName(this.activity));
                Toast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(R.string.program_success), Toast.LENGTH_SHORT).show();
                break;
            case 13:
                ProgramMoreChannelActivity.getEmptyLayout(this.activity).setVisibility(View.GONE);
                break;
            case 14:
                ProgramMoreChannelActivity.getEmptyLayout(this.activity).setVisibility(View.VISIBLE);
                break;
            case 15:
                // Shows a fixed string resource, then redraws the adapter for the current user.
                Toast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(2131427491), Toast.LENGTH_SHORT).show();
                ProgramMoreChannelActivity.getAdapter(this.activity).refresh(
                        ProgramMoreChannelActivity.getUserName(this.activity));
                break;
            case 16:
                // msg.obj holds the text after portrait_id= as cut by PortraitRequestCallback; the
                // comment adapter, when present, is filtered by it.
                String portraitPath = (String) msg.obj;
                if (portraitPath != null && portraitPath.length() > 0) {
                    if (ProgramMoreChannelActivity.getCommentAdapter(this.activity) != null) {
                        ProgramMoreChannelActivity.getCommentAdapter(this.activity).filter(portraitPath);
                    }
                } else {
                    ProgramMoreChannelActivity.getLogger(this.activity).logDebug("portraitId is null ");
                }
                break;
            default:

                break;
        }
    }
}
