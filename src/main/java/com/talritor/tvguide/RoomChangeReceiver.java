/*
 * Receives two broadcasts for the details activity, matching action names case-insensitively. On a
 * room change it stores the current room id. If room data exists for that id, it sets the event
 * flag and copies program and icon ids from the current program or instance; otherwise the
 * activity finishes. A time tick refreshes the displayed time.
 */
package com.talritor.tvguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class RoomChangeReceiver extends BroadcastReceiver {

	private ProgramDetailsActivity activity;
	
	public RoomChangeReceiver(ProgramDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {	
		if (intent != null) {
			String action = intent.getAction();
			if("tvguide_room_id_change".equalsIgnoreCase(action)) {
				ProgramDetailsActivity.setRoomId(activity, AccountPrefs.getCurrentRoomId(context));
				
				// Without room data for the new id the details screen cannot continue, so the
				// activity finishes.
				if(GuideDataAccess.getRoomData(context.getContentResolver(), ProgramDetailsActivity.getRoomId(activity))!=null){
					ProgramDetailsActivity.setEventFlag(activity, true);
					
					// The source is chosen by the flag just set. A null current program or
					// instance is skipped, leaving the previously stored ids in place.
					if(ProgramDetailsActivity.isEventFlag(activity)){
						if(ProgramDetailsActivity.getCurrentProgram(activity)!=null){
							ProgramDetailsActivity.setProgramId(activity, ProgramDetailsActivity.getCurrentProgram(activity).programId);
							ProgramDetailsActivity.setIconId(activity, ProgramDetailsActivity.getCurrentProgram(activity).iconId);
						}
					}else{
						if(ProgramDetailsActivity.getCurrentInst(activity)!=null){
							ProgramDetailsActivity.setProgramId(activity, ProgramDetailsActivity.getCurrentInst(activity).progId);
							ProgramDetailsActivity.setIconId(activity, ProgramDetailsActivity.getCurrentInst(activity).iconId);
						}
					}
				}else{
					activity.finish();
				}
				
			}else if (Intent.ACTION_TIME_TICK.equalsIgnoreCase(action)){
				ProgramDetailsActivity.updateTime(activity);
			}
		}
	}

}
