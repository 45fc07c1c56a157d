/*
 * Receives device-search events for the multi-screen screen and turns them into activity state and
 * handler messages. Each callback first calls checkEnabled with true. A changed list replaces the
 * activity's device list and asks the handler, with message 0, to refresh it. A lost device is
 * marked missing and removed, the connection is recorded as false, and a new search may start. A
 * bind result records the connection, then either saves the group's operator data or resets the
 * group to "-1".
 */
package com.talritor.tvguide;

import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

import java.util.List;

/**
 * 设备的连接状态
 * 发送连接状态和连接设备离线状态的回调接口 
 * 
 */
public final class MultiScreenDeviceCallback implements DeviceSearchCallback
{
	/** 多屏互动Activity */
    private MultiScreenInteractionActivity activity ;
    
    /*
     * 构造函数
     */
    public MultiScreenDeviceCallback(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public final void onDeviceListChanged(List deviceList)
    {
    	MultiScreenInteractionActivity.checkEnabled(activity, true);
		Log.d("", "j->MultiScreenInteractionActivity discoveryDeviceListCallback begin");

		// A null or empty list keeps the previous list, but the refresh message is still sent
		// below.
		if (deviceList != null && deviceList.size() > 0)
		{
			activity.deviceList = deviceList;
		}
        // Message 0 is posted only once an adapter exists, because the handler's refresh calls
        // updateDevices on it.
        if (null != activity.deviceAdapter)
        {	
            Message msg = new Message();
            msg.what = 0;
            activity.handler.sendMessage(msg);
        }
    }
    
    @Override
    public final void onDevicesChanged()
    {
    	MultiScreenInteractionActivity.checkEnabled(activity, true);
		Log.d("", "deviceDisconnectCallback");
		
		// The lost device is identified by the uid stored under device_uid, since this callback
		// receives no argument.
		String uuid = AppStorage.getMsiString(MultiScreenInteractionActivity.getContext(activity), "device_uid");
        MultiScreenInteractionActivity.markDeviceNotExist(activity, uuid);
		activity.deviceManager.removeDevice(uuid);
        activity.handler.sendEmptyMessage(0);
		AccountPrefs.putAccountValue(MultiScreenInteractionActivity.getContext(activity), "device_connected", "false");
		
		activity.searchType = AppStorage.getMsiString(MultiScreenInteractionActivity.getContext(activity), "search_type");
		
		activity.deviceManager.resetSearch();
		
		// A new search starts after the reset only when the stored search type is "1".
		if ("1".equals(activity.searchType))
		    activity.deviceManager.searchDevices();
    }
    
    @Override
    public final void onBindResult(String groupId)
    {
    	MultiScreenInteractionActivity.checkEnabled(activity, true);
        AccountPrefs.putAccountValue(MultiScreenInteractionActivity.getContext(activity), "device_connected", "true");
    	Log.d("", "j->MultiScreenInteractionActivity getGroupIdCallback , groupId:" + groupId);
        // A null id and "-1" both mean there is no group. The operator id and the stored group_id
        // then become "-1", and message 1 makes the handler reset the group and show the
        // no-operator toast.
        if (groupId != null && !groupId.equals("-1"))
        {
        	MultiScreenInteractionActivity.saveOperatorData(activity, groupId);
        }
        else
        {
            TvGuideHelper.currentOperatorId = "-1";
            AppStorage.saveMsiString(MultiScreenInteractionActivity.getContext(activity), "group_id", "-1");
            activity.handler.sendEmptyMessage(1);
        }
    }
}
