/*
 * Toggles a program reminder when a channel entry is chosen in the more-channels screen, then
 * refreshes the adapter's user name.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public class ProgramChannelHelper {
	public final ProgramMoreChannelActivity activity;

    public ProgramChannelHelper(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    public void onChannelSelected(ProgramEventDefinitionItem programItem, String channelItem, boolean isSelected) {
    	// The screen is marked as changed first, whichever way the toggle goes.
    	ProgramMoreChannelActivity.isDataChanged = true;
    	// When isSelected is true, the reservation for channelItem is deleted and its alarm,
    	// looked up through the content resolver, is cancelled. Otherwise a new alarm is inserted
    	// for programItem.
    	if (isSelected) {
    		ProgramMoreChannelActivity.hasAlarm(activity, channelItem);
    		ProgramMoreChannelActivity.deleteReserve(activity, channelItem);
    		ProgramAlarm alarm = GuideDataAccess.getProgram(ProgramMoreChannelActivity.getContext(activity).getContentResolver(), channelItem);
    		ProgramMoreChannelActivity.cancelAlarmOf(activity, alarm);
        } else {
        	ProgramMoreChannelActivity.insertAlarm(activity, programItem);
        }
    	ProgramMoreChannelActivity.getAdapter(activity).setUserName(ProgramMoreChannelActivity.getUserName(activity));
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the one-argument one.
     */
    public ProgramChannelHelper(ProgramMoreChannelActivity activity, byte delegate) {
        this(activity);
    }
}
