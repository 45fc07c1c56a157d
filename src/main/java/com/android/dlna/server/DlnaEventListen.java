package com.android.dlna.server;

import android.content.Context;
import android.os.Handler;

/**
 * The event hub of the DLNA library. The native side (PlatinumJNI, through serverActivity) reports
 * what the renderers and remote-control servers on the network say by calling the static on*
 * methods below, on its own threads. Each event is handed to the one listener registered for its
 * kind, on the main thread of the context set with setContext. Events that arrive while no
 * context or no listener is set are dropped.
 */
public class DlnaEventListen {

    /** Answers and state changes of the renderer the control point talks to. */
    public interface DlnaMediaControllerListen {
        void OnMediaControlEventPosition(String position);

        void OnMediaControlEventDuration(String duration);

        void OnMediaControlEventVolume(String volume);

        void OnMediaControlEventMute(boolean mute);

        void OnMediaControlEventTranPlayState(String state);

        void OnMediaControlEventEpgChannelCountChanged(String count);

        void OnMediaControlEventEpgDBVersionChanged(String version);

        void OnMediaControlEventEpgChannelInfoChanged(String info);

        void OnMediaControlReqRsltDuration(String duration);

        void OnMediaControlReqRsltPosition(String position);

        void OnMediaControlReqRsltTranPlayState(String state);

        void OnMediaControlReqRsltVolume(String volume);

        void OnMediaControlReqRsltMute(String mute);

        void OnMediaControlReqRsltPlayIdState(String state);

        void OnMediaControlReqRsltChannelGroupId(String groupId);

        void OnMediaControlReqRsltMediaInfo(RequestResponseMediaInfo mediaInfo);
    }

    /** Renderers that appear on or leave the network. */
    public interface DlnaMediaRendererConnectListen {
        void OnMediaRendererAdd(MediaDeviceInfo device);

        void OnMediaRendererRemove(String uuid);
    }

    /** The remote-control client: servers found, touch-screen state and boundary. */
    public interface DlnaRemouteControllerListen {
        void OnGetTouchScreenStateResult(String state);

        void OnRemouteControlServerAdd(String serverInfo);

        void OnTryGetTouchScreenBoundaryResult(String boundaryInfo);
    }

    private static Context context = null;
    private static DlnaMediaControllerListen mediaControllerListen = null;
    private static DlnaMediaRendererConnectListen rendererConnectListen = null;
    private static DlnaRemouteControllerListen remouteControllerListen = null;

    public static void setContext(Context c) {
        context = c;
    }

    public static void releaseContext() {
        context = null;
    }

    public static void setOnDlnaMediaControllerListen(DlnaMediaControllerListen l) {
        mediaControllerListen = l;
    }

    public static void setOnDlnaMediaRendererConnectListen(DlnaMediaRendererConnectListen l) {
        rendererConnectListen = l;
    }

    public static void setOnDlnaRemouteControllerListen(DlnaRemouteControllerListen l) {
        remouteControllerListen = l;
    }

    private static void post(Runnable r) {
        Context c = context;
        if (c != null) {
            new Handler(c.getMainLooper()).post(r);
        }
    }

    // ---- called by the native side ----

    public static void onMediaRendererAdd(String uuid, String friendlyName, String deviceType, String descriptionUrl) {
        final MediaDeviceInfo device = new MediaDeviceInfo();
        device.setUuid(uuid);
        device.setFriendlyname(friendlyName);
        device.setDeviceType(deviceType);
        device.setDescriptionUrl(descriptionUrl);
        post(new Runnable() {
            public void run() {
                if (rendererConnectListen != null) {
                    rendererConnectListen.OnMediaRendererAdd(device);
                }
            }
        });
    }

    public static void onMediaRendererRemove(final String uuid) {
        post(new Runnable() {
            public void run() {
                if (rendererConnectListen != null) {
                    rendererConnectListen.OnMediaRendererRemove(uuid);
                }
            }
        });
    }

    /**
     * A state variable of the renderer changed. name is one of Position, Duration, Volume, Mute
     * ("1"/"0"), TransportState, EpgChannelCount, EpgDBVersion, EpgChannelInfo.
     */
    public static void onMediaControlEvent(final String name, final String value) {
        post(new Runnable() {
            public void run() {
                DlnaMediaControllerListen l = mediaControllerListen;
                if (l == null) {
                    return;
                }
                if ("Position".equals(name)) {
                    l.OnMediaControlEventPosition(value);
                } else if ("Duration".equals(name)) {
                    l.OnMediaControlEventDuration(value);
                } else if ("Volume".equals(name)) {
                    l.OnMediaControlEventVolume(value);
                } else if ("Mute".equals(name)) {
                    l.OnMediaControlEventMute("1".equals(value));
                } else if ("TransportState".equals(name)) {
                    l.OnMediaControlEventTranPlayState(value);
                } else if ("EpgChannelCount".equals(name)) {
                    l.OnMediaControlEventEpgChannelCountChanged(value);
                } else if ("EpgDBVersion".equals(name)) {
                    l.OnMediaControlEventEpgDBVersionChanged(value);
                } else if ("EpgChannelInfo".equals(name)) {
                    l.OnMediaControlEventEpgChannelInfoChanged(value);
                }
            }
        });
    }

    /**
     * The answer to a request of the control point. name is one of Duration, Position,
     * TransportState, Volume, Mute, PlayIdState, ChannelGroupId, MediaInfo (value: tag and value
     * lines joined by "\n\r").
     */
    public static void onMediaControlResult(final String name, final String value) {
        post(new Runnable() {
            public void run() {
                DlnaMediaControllerListen l = mediaControllerListen;
                if (l == null) {
                    return;
                }
                if ("Duration".equals(name)) {
                    l.OnMediaControlReqRsltDuration(value);
                } else if ("Position".equals(name)) {
                    l.OnMediaControlReqRsltPosition(value);
                } else if ("TransportState".equals(name)) {
                    l.OnMediaControlReqRsltTranPlayState(value);
                } else if ("Volume".equals(name)) {
                    l.OnMediaControlReqRsltVolume(value);
                } else if ("Mute".equals(name)) {
                    l.OnMediaControlReqRsltMute(value);
                } else if ("PlayIdState".equals(name)) {
                    l.OnMediaControlReqRsltPlayIdState(value);
                } else if ("ChannelGroupId".equals(name)) {
                    l.OnMediaControlReqRsltChannelGroupId(value);
                } else if ("MediaInfo".equals(name)) {
                    l.OnMediaControlReqRsltMediaInfo(RequestResponseMediaInfo.getInstance().setMediaInfoFromString(value));
                }
            }
        });
    }

    /** serverInfo: the server's uuid and description URL joined by "\n\r". */
    public static void onRemouteControlServerAdd(final String serverInfo) {
        post(new Runnable() {
            public void run() {
                if (remouteControllerListen != null) {
                    remouteControllerListen.OnRemouteControlServerAdd(serverInfo);
                }
            }
        });
    }

    public static void onGetTouchScreenStateResult(final String state) {
        post(new Runnable() {
            public void run() {
                if (remouteControllerListen != null) {
                    remouteControllerListen.OnGetTouchScreenStateResult(state);
                }
            }
        });
    }

    /** boundaryInfo: minx, maxx, miny, maxy joined by "\n\r". */
    public static void onTryGetTouchScreenBoundaryResult(final String boundaryInfo) {
        post(new Runnable() {
            public void run() {
                if (remouteControllerListen != null) {
                    remouteControllerListen.OnTryGetTouchScreenBoundaryResult(boundaryInfo);
                }
            }
        });
    }
}
