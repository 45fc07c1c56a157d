/*
 * Empty interface taken by DeviceManager.setFoundCallback, whose body does nothing with it.
 */
package com.talritor.tvguide;

public interface DeviceFoundCallback {
}
