package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

/**
 * Result of uploading the room made for a set-top box group (MainActivity.saveOperatorData). On
 * success the group becomes the current one; on failure the new room is dropped and the group
 * reset to "-1".
 */
public final class DataCallback implements UploadCallback {
	private MainActivity activity;

	public DataCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUploadSuccess() {
		String groupId = MainActivity.getGroupId(activity);
		if (groupId != null && groupId.length() > 0 && !"-1".equals(groupId)) {
			AccountPrefs.setCurrentRoomId(MainActivity.getHostActivity(activity),
					MainActivity.getOperatorRoomData(activity).getRoomId());
			TvGuideHelper.currentOperatorId = groupId;
			TvGuideHelper.isEnabled = true;
			AppStorage.saveMsiString(MainActivity.getHostActivity(activity), "group_id", groupId);
			activity.app.dataCache.readNonSupportChannels();
		}
	}

	@Override
	public final void onUploadFailure() {
		GuideDataAccess.deleteRoom(activity.getContentResolver(),
				MainActivity.getOperatorRoomData(activity).getRoomId());
		TvGuideHelper.currentOperatorId = "-1";
		AppStorage.saveMsiString(MainActivity.getHostActivity(activity), "group_id", "-1");
	}
}
