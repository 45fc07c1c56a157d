/*
 * Reacts to the result of an upload for the welcome activity. Success marks the room data as saved
 * and sends message 100 after 10 ms, while failure deletes the operator's room from the guide data
 * through the content resolver.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class OperatorResultCallback implements UploadCallback {
    private WelcomActivity activity;

    public OperatorResultCallback(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override // com.talritor.tvguide.UploadCallback
    public final void onUploadSuccess() {
        WelcomActivity.markRoomDataSaved(this.activity, true);
        WelcomActivity.getHandler(this.activity).sendEmptyMessageDelayed(100, 10L);
    }

    @Override // com.talritor.tvguide.UploadCallback
    public final void onUploadFailure() {
        GuideDataAccess.deleteRoom(this.activity.getContentResolver(), WelcomActivity.getOperator(this.activity).getRoomId());
    }
}
