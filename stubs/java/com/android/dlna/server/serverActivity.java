/*
 * Stand-in for serverActivity, the JNI class of the native DLNA library libPlatinumJNI: the
 * control point (find renderers, the set-top box's own actions, transport and volume) and the
 * remote-control client (find remote-control servers, input device states, key and touch events,
 * touch boundary). Instead of UPnP over the network it talks to the settopbox.SetTopBox stand-ins
 * plugged into the network, and reports what they answer through DlnaEventListen, as the native
 * library calls back into it.
 */
package com.android.dlna.server;

import java.util.LinkedHashMap;
import java.util.Map;

import settopbox.SetTopBox;

public class serverActivity {

    private static final String SPLIT = "\n\r";
    private static final String RENDERER_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static boolean controlPointOn = false;
    private static boolean remoteControlerOn = false;
    /** Renderers the control point has found, by uuid. */
    private static final Map<String, SetTopBox> renderers = new LinkedHashMap<String, SetTopBox>();
    private static SetTopBox currentRenderer = null;
    private static SetTopBox currentRcs = null;

    static {
        SetTopBox.watch(new SetTopBox.NetworkWatcher() {
            public void joined(SetTopBox box) {
                synchronized (serverActivity.class) {
                    if (controlPointOn) {
                        found(box);
                    }
                    if (remoteControlerOn) {
                        announceRcs(box);
                    }
                }
            }

            public void left(SetTopBox box) {
                synchronized (serverActivity.class) {
                    if (renderers.remove(box.uuid) != null) {
                        DlnaEventListen.onMediaRendererRemove(box.uuid);
                    }
                    if (currentRenderer == box) {
                        currentRenderer = null;
                    }
                    if (currentRcs == box) {
                        currentRcs = null;
                    }
                }
            }
        });
    }

    private static void found(SetTopBox box) {
        if (!renderers.containsKey(box.uuid)) {
            renderers.put(box.uuid, box);
            DlnaEventListen.onMediaRendererAdd(box.uuid, box.name, RENDERER_TYPE, box.descriptionUrl());
        }
    }

    private static void announceRcs(SetTopBox box) {
        DlnaEventListen.onRemouteControlServerAdd(box.rcsUuid + SPLIT + box.rcsDescriptionUrl());
    }

    // ---- control point ----

    public static synchronized void initMediaControler() {
        controlPointOn = true;
        for (SetTopBox box : SetTopBox.onNetwork()) {
            found(box);
        }
    }

    public static synchronized void stopMediaControler() {
        controlPointOn = false;
        renderers.clear();
        currentRenderer = null;
    }

    /** Forgets the renderers found so far and searches again. */
    public static synchronized void startMediaContolerResearch() {
        if (controlPointOn) {
            renderers.clear();
            for (SetTopBox box : SetTopBox.onNetwork()) {
                found(box);
            }
        }
    }

    public static synchronized String getAllDMRUUIDAndNameStrings() {
        StringBuilder sb = new StringBuilder();
        for (SetTopBox box : renderers.values()) {
            if (sb.length() > 0) {
                sb.append(SPLIT);
            }
            sb.append(box.uuid).append(SPLIT).append(box.name);
        }
        return sb.toString();
    }

    public static synchronized void setCurrentPlayRenderer(String uuid) {
        currentRenderer = renderers.get(uuid);
    }

    public static synchronized String getDMRIpByUUID(String uuid) {
        SetTopBox box = renderers.get(uuid);
        return box == null ? "" : box.ip;
    }

    /** The phone binds itself to the box; the box becomes the current renderer. */
    public static synchronized void bindDTVDevice(String tmDevId, String realDevId, String userId, String userPw) {
        SetTopBox box = renderers.get(realDevId);
        if (box != null && box.bind(tmDevId, userId, userPw)) {
            currentRenderer = box;
        }
    }

    public static synchronized void tryGetChannelGroupID() {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlResult("ChannelGroupId", currentRenderer.groupId);
        }
    }

    public static synchronized void changeTvPlayById(int channelId) {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlResult("PlayIdState", currentRenderer.playTv(channelId));
        }
    }

    public static synchronized String setDMRAVTransportURI(String videoUrl, String videoName) {
        if (currentRenderer == null) {
            return "ERROR";
        }
        return currentRenderer.setTransportUri(videoUrl, videoName);
    }

    public static synchronized void tryGetPositionInfo() {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlResult("Position", SetTopBox.hms(currentRenderer.positionMs));
            DlnaEventListen.onMediaControlResult("Duration", SetTopBox.hms(currentRenderer.durationMs));
        }
    }

    public static synchronized void tryGetMediaInfo() {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlResult("MediaInfo", currentRenderer.mediaInfo());
        }
    }

    public static synchronized void tryGetVolume() {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlResult("Volume", String.valueOf(currentRenderer.volume));
        }
    }

    public static synchronized void setMediaVolume(int volume) {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlEvent("Volume", String.valueOf(currentRenderer.setVolume(volume)));
        }
    }

    public static synchronized void setCmdToCtlPlayState(String state) {
        if (currentRenderer != null) {
            String newState = currentRenderer.transport(state);
            if (newState != null) {
                DlnaEventListen.onMediaControlEvent("TransportState", newState);
            }
        }
    }

    public static synchronized void setCmdToCtlMuteState(String state) {
        if (currentRenderer != null) {
            DlnaEventListen.onMediaControlEvent("Mute", currentRenderer.setMute(state) ? "1" : "0");
        }
    }

    public static synchronized void setCmdToCtlSetSeekTime(String time) {
        if (currentRenderer != null && currentRenderer.seek(time)) {
            DlnaEventListen.onMediaControlEvent("Position", SetTopBox.hms(currentRenderer.positionMs));
        }
    }

    public static synchronized void setDmrPair(String pin, String name, int channel, String pairCommand) {
        if (currentRenderer != null) {
            currentRenderer.pair(pin, name, channel, pairCommand);
        }
    }

    public static synchronized String bookOrRecordEvent(String groupId, String channelId, String bookOrRecord,
            boolean isLive, String programName, String startTimeMs, String endTimeMs) {
        if (currentRenderer == null) {
            return "no renderer";
        }
        return currentRenderer.book(groupId, channelId, bookOrRecord, isLive, programName, startTimeMs, endTimeMs);
    }

    // ---- remote-control client ----

    public static synchronized void initRemouteControler() {
        remoteControlerOn = true;
        for (SetTopBox box : SetTopBox.onNetwork()) {
            announceRcs(box);
        }
    }

    public static synchronized void stopRemouteControler() {
        remoteControlerOn = false;
        currentRcs = null;
    }

    public static synchronized void setCurrentRCSByUUID(String uuid) {
        currentRcs = remoteControlerOn ? SetTopBox.byRcsUuid(uuid) : null;
    }

    public static synchronized void setInputDevicesStates(String ids) {
        DlnaEventListen.onGetTouchScreenStateResult(currentRcs == null ? "Failure" : currentRcs.setInputDevices(ids));
    }

    public static synchronized void setTouchScreenEvent(String event) {
        if (currentRcs != null) {
            currentRcs.input(event);
        }
    }

    public static synchronized void tryGetTouchScreenBoundary() {
        if (currentRcs != null) {
            DlnaEventListen.onTryGetTouchScreenBoundaryResult(currentRcs.boundary());
        }
    }

    public static synchronized void sendCmdRequest(String cmd, String data) {
        if (currentRcs != null) {
            currentRcs.command(cmd, data);
        }
    }
}
