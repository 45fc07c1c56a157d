/*
 * Describes one discovered device by uuid, friendly name, device type, description URL, IP and
 * icon URL. Setting the description URL also derives the IP through DlnaData.getIPFromUrl.
 * Equality and hash cover only uuid, friendly name, type and URL. The is* checks classify a device
 * by substrings of its type or by fixed prefixes of its uuid.
 */
package com.android.dlna.server;

import com.android.dlna.server.misc.DlnaData;

public class MediaDeviceInfo {

    private String uuid = "";
    private String friendlyName = "";
    private String deviceType = "";
    private String descriptionUrl = "";
    private String ip = "";
    private String iconUrl = "";

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyname(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
        // When no IP can be taken from the URL, ip keeps its previous value rather than being
        // cleared.
        String temp = DlnaData.getIPFromUrl(descriptionUrl);
        if (temp != null) {
            ip = temp;
        }
    }

    public String getIp() {
        return ip;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean equals(Object o) {

        MediaDeviceInfo deviceInfo = (MediaDeviceInfo) o;
        // ip and iconUrl are left out, so two records that differ only there are equal; hashCode
        // uses the same four fields.
        boolean ret = (deviceInfo != null) && deviceInfo.uuid.equals(uuid)
                && deviceInfo.friendlyName.equals(friendlyName)
                && deviceInfo.deviceType.equals(deviceType) && deviceInfo.descriptionUrl.equals(descriptionUrl);
        return ret;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in with the multiplier 31, and a null field counts as 0.
        int result = (uuid == null) ? 0 : uuid.hashCode();
        result = 31 * result + ((friendlyName == null) ? 0 : friendlyName.hashCode());
        result = 31 * result + ((deviceType == null) ? 0 : deviceType.hashCode());
        result = 31 * result + ((descriptionUrl == null) ? 0 : descriptionUrl.hashCode());
        return result;
    }

    public boolean isDmsDevice() {
        // Case-sensitive substring test, so a type such as
        // urn:schemas-upnp-org:device:MediaServer:1 matches.
        return deviceType.contains("MediaServer");
    }

    public boolean isDmrDevice() {
        return deviceType.contains("MediaRenderer");
    }

    public boolean isStbDmrDevice() {
        // Case-sensitive prefix test on the uuid string.
        return uuid.startsWith("444c4e41-5553-5442-2fb5-");
    }

    public boolean isStbDmsDevice() {
        return uuid.startsWith("444c4e41-5653-5872-2fb0-");
    }

}
