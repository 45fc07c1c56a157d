/*
 * Handles the result of a group upload for the multi-screen screen. On success with a real group
 * id, it stores the room id, operator id and group_id, posts message 3 for the init toast and
 * requests the group's channels. On failure, it deletes the current operator's room and resets the
 * operator id and group_id to "-1". Both paths call checkEnabled with true first.
 */
package com.talritor.tvguide;

import android.text.TextUtils;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenGroupCallback implements UploadCallback
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	/*
     * 构造函数
     */
    public MultiScreenGroupCallback(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public final void onUploadSuccess()
    {
    	MultiScreenInteractionActivity.checkEnabled(activity, true);
    	// An empty group id or "-1" means there is no group, so success then does nothing further.
    	if (!TextUtils.isEmpty(MultiScreenInteractionActivity.getGroupId(activity)) && !"-1".equals(MultiScreenInteractionActivity.getGroupId(activity)))
    	{
    		AccountPrefs.setCurrentRoomId(MultiScreenInteractionActivity.getContext(activity), MultiScreenInteractionActivity.getCurrentOperator(activity).getRoomId());
        	TvGuideHelper.currentOperatorId = MultiScreenInteractionActivity.getGroupId(activity);
        	TvGuideHelper.isEnabled = true;
            AppStorage.saveMsiString(MultiScreenInteractionActivity.getContext(activity), "group_id", MultiScreenInteractionActivity.getGroupId(activity));
            activity.handler.sendEmptyMessage(3);
            MultiScreenInteractionActivity.requestGroupChannels(activity);
        }
    }
    
    @Override
    public final void onUploadFailure()
    {
    	MultiScreenInteractionActivity.checkEnabled(activity, true);
    	// Any error from deleting the room is printed and swallowed, so the reset below still
    	// runs.
    	try
    	{
    	    GuideDataAccess.deleteRoom(activity.getContentResolver(), MultiScreenInteractionActivity.getCurrentOperator(activity).getRoomId());
    	}
    	catch (Exception e)
    	{
    	    e.printStackTrace();
    	}
    	TvGuideHelper.currentOperatorId = "-1";
    	// isEnabled is set to true on failure as well as on success.
    	TvGuideHelper.isEnabled = true;
        AppStorage.saveMsiString(MultiScreenInteractionActivity.getContext(activity), "group_id", "-1");
    }
}
