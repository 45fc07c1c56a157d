/*
 * Receives DeviceManager's bind result and its device-list changes.
 */
package com.talritor.tvguide;

import java.util.List;

public interface DeviceSearchCallback {
    void onBindResult(String groupId);

    void onDeviceListChanged(List list);

    void onDevicesChanged();
}
