/*
 * Handles the server's reply to a room data upload. On success it may save the room to the
 * database depending on the source, and makes the room the current one. It bumps the room count
 * when the uploading flag is set, then returns RESULT_OK, clears the room and session, and
 * finishes. On failure it returns RESULT_CANCELED and hands control to the activity's runOnUi step
 * without finishing.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;

import com.talritor.tvguide.setting.activity.ControlRoomDataUploadActivity;

public final class RoomDataUploadCallback extends RequestServiceCallbackStub {
    private ControlRoomDataUploadActivity activity;

    public RoomDataUploadCallback(ControlRoomDataUploadActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onResult(Bundle bundle) {
        // handleUploadResult reads the bundle, and its answer alone chooses between the success
        // and failure branches.
        if(ControlRoomDataUploadActivity.handleUploadResult(this.activity, bundle)) {
            ContentResolver contentResolver = this.activity.getContentResolver();

            try {
                if(ControlRoomDataUploadActivity.getRoom(this.activity) != null) {
                    ControlRoomDataUploadActivity.getLogger(this.activity).logIfEnabled("callback src: " + ControlRoomDataUploadActivity.getSource(this.activity) + ", RoomDataFactory.SOURCE_ADAPTER_TO_SKY:" + "adapter_to_sky");

                    if (ControlRoomDataUploadActivity.getSource(this.activity) != "adapter_to_sky") {
                        // The room is written to the database; whether that worked is kept as the
                        // activity's uploading flag, which the log below and the room count read.
                        ControlRoomDataUploadActivity.setUploading(this.activity, GuideDataAccess.saveRoom(contentResolver, ControlRoomDataUploadActivity.getRoom(this.activity)));

                        ControlRoomDataUploadActivity.getLogger(this.activity).logDebug("write datebase ok isInserted ? " + ControlRoomDataUploadActivity.isUploading(this.activity));
                    }
                    ControlRoomDataUploadActivity.getLogger(this.activity).logError("RoomDataFactory.SOURCE_ADAPTER_TO_SKY ");
                }
                else {
                    ControlRoomDataUploadActivity.getLogger(this.activity).logError("newRoomData is null ");
                }

                // This call is inside the try block. If the room is null, getRoomId throws and the
                // catch logs it, and the steps after the catch still run.
                AccountPrefs.setCurrentRoomId(ControlRoomDataUploadActivity.getContext(this.activity), ControlRoomDataUploadActivity.getRoom(this.activity).getRoomId());
            }
            catch(Exception e) {
                ControlRoomDataUploadActivity.getLogger(this.activity).logError("write file failed, e: " + e.toString());
            }

            // The count only grows when the flag is true. A false flag leaves the count as it was.
            if(ControlRoomDataUploadActivity.isUploading(this.activity)) {
                ControlRoomDataUploadActivity.incrementRoomCount(this.activity);
            }

            // The result is set before finish() so the calling activity receives RESULT_OK.
            this.activity.setResult(Activity.RESULT_OK);
            ControlRoomDataUploadActivity.getLogger(this.activity).logIfEnabled("RoomData upload successfully. ");
            // Clearing the room and resetting the session happen only on the success path.
            ControlRoomDataUploadActivity.clearRoom(this.activity, null);
            SessionHolder.reset();
            this.activity.finish();
        }
        else {
            this.activity.setResult(Activity.RESULT_CANCELED);
            ControlRoomDataUploadActivity.getLogger(this.activity).logIfEnabled("RoomData upload failed. ");
            // The activity stays open on failure, and runOnUi takes over from here.
            ControlRoomDataUploadActivity.runOnUi(this.activity);
        }
    }
}
