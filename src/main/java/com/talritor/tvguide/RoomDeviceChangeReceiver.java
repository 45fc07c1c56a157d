/*
 * Listens for two broadcast actions for the collection editor: a room change and a device change.
 * On a room change it first stores the current room id from AccountPrefs. In both cases it then
 * looks up the record for the stored room, finishes the activity if there is none, and otherwise
 * stores the record's operator id and sends a new collect request with it. A null intent or any
 * other action does nothing.
 */
package com.talritor.tvguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class RoomDeviceChangeReceiver
        extends BroadcastReceiver {
    private ProgramEditCollectionActivity activity;

    public RoomDeviceChangeReceiver(ProgramEditCollectionActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Actions are matched ignoring case, and a null action matches neither name.
            if ("tvguide_room_id_change".equalsIgnoreCase(action)) {
                // The room id is refreshed before the lookup, so the record found belongs to the
                // newly chosen room.
                ProgramEditCollectionActivity.setRoomId(activity,
                        AccountPrefs.getCurrentRoomId(context));

                RoomData record = GuideDataAccess.getRoomData(
                        context.getContentResolver(),
                        ProgramEditCollectionActivity.getRoomId(activity));

                // A missing record finishes the editor instead of sending a request with no
                // operator id.
                if (record == null) {
                    activity.finish();
                } else {
                    ProgramEditCollectionActivity.setOperatorId(activity,
                            record.getOperatorId());
                    // The request reads the operator id back through the getter that was just set.
                    ProgramEditCollectionActivity.sendCollectRequest(activity,
                            ProgramEditCollectionActivity.getOperatorId(activity));
                }
            } else {
                if (!"tvguide_device_id_change".equalsIgnoreCase(action))
                    return;

                // A device change reuses the stored room id and only reloads its record, so the
                // operator id can change while the room stays the same.
                RoomData record = GuideDataAccess.getRoomData(
                        context.getContentResolver(),
                        ProgramEditCollectionActivity.getRoomId(activity));

                if (record == null) {
                    activity.finish();
                } else {
                    ProgramEditCollectionActivity.setOperatorId(activity,
                            record.getOperatorId());
                    ProgramEditCollectionActivity.sendCollectRequest(activity,
                            ProgramEditCollectionActivity.getOperatorId(activity));
                }
            }
        }
    }
}
