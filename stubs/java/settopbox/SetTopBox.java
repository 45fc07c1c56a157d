/*
 * Stand-in for a set-top box on the home network, as the native DLNA library (serverActivity)
 * reaches it: its media renderer with the box's own actions (bind a phone, play a channel by id,
 * channel group id, pairing, booking and recording) and the standard transport and volume
 * state, and its remote-control server (input device states, key and touch events, touch
 * boundary). Boxes are plugged into one network; tests plug them in and read what reached them.
 */
package settopbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SetTopBox {

    /** Told when a box joins or leaves the network (the library's SSDP listener). */
    public interface NetworkWatcher {
        void joined(SetTopBox box);

        void left(SetTopBox box);
    }

    private static final String SPLIT = "\n\r";
    private static final List<SetTopBox> network = new CopyOnWriteArrayList<SetTopBox>();
    private static NetworkWatcher watcher;

    public final String uuid;
    public final String name;
    public final String ip;
    public final String groupId;
    public final String rcsUuid;
    private final int[] boundary;
    private final Set<Integer> channels;

    // What reached the box.
    public String boundPhone;
    public String boundUser;
    public String boundPassport;
    public int playingChannel = -1;
    public int volume = 50;
    public boolean mute;
    public String transportState = "STOPPED";
    public String avUri = "";
    public String avName = "";
    public int positionMs;
    public int durationMs;
    public String pair;
    public final Map<String, String> inputDevices = new LinkedHashMap<String, String>();
    public final List<String> keyEvents = new CopyOnWriteArrayList<String>();
    public final List<String> touchEvents = new CopyOnWriteArrayList<String>();
    public final List<String> commands = new CopyOnWriteArrayList<String>();
    public final List<String> bookings = new CopyOnWriteArrayList<String>();

    /**
     * touchBoundary: minx, maxx, miny, maxy of the box's touch panel; channels: the channel ids
     * the box can tune.
     */
    public SetTopBox(String uuid, String name, String ip, String groupId, String rcsUuid, int[] touchBoundary,
            int... channels) {
        this.uuid = uuid;
        this.name = name;
        this.ip = ip;
        this.groupId = groupId;
        this.rcsUuid = rcsUuid;
        this.boundary = touchBoundary.clone();
        this.channels = new TreeSet<Integer>();
        for (int c : channels) {
            this.channels.add(c);
        }
    }

    // ---- the network ----

    public static void watch(NetworkWatcher w) {
        watcher = w;
    }

    public static List<SetTopBox> onNetwork() {
        return Collections.unmodifiableList(new ArrayList<SetTopBox>(network));
    }

    public SetTopBox plugIn() {
        network.add(this);
        if (watcher != null) {
            watcher.joined(this);
        }
        return this;
    }

    public void unplug() {
        if (network.remove(this) && watcher != null) {
            watcher.left(this);
        }
    }

    public static void unplugAll() {
        for (SetTopBox box : network) {
            box.unplug();
        }
    }

    public static SetTopBox byRcsUuid(String uuid) {
        for (SetTopBox box : network) {
            if (box.rcsUuid.equals(uuid)) {
                return box;
            }
        }
        return null;
    }

    // ---- the renderer ----

    public String descriptionUrl() {
        return "http://" + ip + ":49152/description.xml";
    }

    public String rcsDescriptionUrl() {
        return "http://" + ip + ":49153/rcs/description.xml";
    }

    /** BindDTVDevice: the box keeps the phone and the account that controls it. */
    public synchronized boolean bind(String phoneId, String userId, String passport) {
        if (isEmpty(phoneId) || isEmpty(userId) || isEmpty(passport)) {
            return false;
        }
        boundPhone = phoneId;
        boundUser = userId;
        boundPassport = passport;
        return true;
    }

    /** PlayTv: "OK" when the box has the channel and tunes to it, else "ERROR". */
    public synchronized String playTv(int channelId) {
        if (!channels.contains(channelId)) {
            return "ERROR";
        }
        playingChannel = channelId;
        transportState = "PLAYING";
        return "OK";
    }

    public synchronized String setTransportUri(String uri, String title) {
        if (isEmpty(uri)) {
            return "ERROR";
        }
        avUri = uri;
        avName = title == null ? "" : title;
        positionMs = 0;
        transportState = "STOPPED";
        return "OK";
    }

    /** "PLAY", "PAUSE" or "STOP"; gives the new transport state, or null for another command. */
    public synchronized String transport(String command) {
        if ("PLAY".equals(command)) {
            transportState = "PLAYING";
        } else if ("PAUSE".equals(command)) {
            transportState = "PAUSED_PLAYBACK";
        } else if ("STOP".equals(command)) {
            transportState = "STOPPED";
            positionMs = 0;
        } else {
            return null;
        }
        return transportState;
    }

    /** Seek to "h:mm:ss"; gives false when the text is no such time. */
    public synchronized boolean seek(String time) {
        String[] hms = time == null ? new String[0] : time.split(":");
        if (hms.length != 3) {
            return false;
        }
        try {
            positionMs = ((Integer.parseInt(hms[0]) * 60 + Integer.parseInt(hms[1])) * 60 + Integer.parseInt(hms[2])) * 1000;
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /** Volume is kept within 0..100. */
    public synchronized int setVolume(int v) {
        volume = Math.max(0, Math.min(100, v));
        return volume;
    }

    public synchronized boolean setMute(String command) {
        mute = "MUTE".equals(command);
        return mute;
    }

    /** "NEWPAIR" replaces the pairing; "OLDPAIR" is accepted only for the pairing the box has. */
    public synchronized boolean pair(String pin, String name, int channel, String command) {
        String p = pin + SPLIT + name + SPLIT + channel;
        if ("NEWPAIR".equals(command)) {
            pair = p;
            return true;
        }
        return "OLDPAIR".equals(command) && p.equals(pair);
    }

    /** Book or record a programme: "OK", or the reason the box refuses. */
    public synchronized String book(String group, String channelId, String bookOrRecord, boolean isLive,
            String programName, String startMs, String endMs) {
        if (!groupId.equals(group)) {
            return "wrong channel group";
        }
        int channel;
        long start;
        long end;
        try {
            channel = Integer.parseInt(channelId);
            start = Long.parseLong(startMs);
            end = Long.parseLong(endMs);
        } catch (NumberFormatException e) {
            return "bad argument";
        }
        if (!channels.contains(channel)) {
            return "unknown channel";
        }
        if (end <= start) {
            return "bad time";
        }
        bookings.add(bookOrRecord + SPLIT + channel + SPLIT + programName + SPLIT + start + SPLIT + end + SPLIT + isLive);
        return "OK";
    }

    /** The renderer's media info: tag and value lines joined by "\n\r". */
    public synchronized String mediaInfo() {
        return "NrTracks" + SPLIT + (isEmpty(avUri) ? 0 : 1) + SPLIT + "MediaDuration" + SPLIT + hms(durationMs)
                + SPLIT + "CurrentURI" + SPLIT + (isEmpty(avUri) ? "NOT_IMPLEMENTED" : avUri);
    }

    public static String hms(int ms) {
        int s = ms / 1000;
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    // ---- the remote-control server ----

    /**
     * Name and state lines alternate ("KeyBoard", "ON", ...). Gives the touch-screen state:
     * "Success" when the touch screen is on, else "Failure".
     */
    public synchronized String setInputDevices(String ids) {
        String[] parts = ids == null ? new String[0] : ids.split(SPLIT);
        for (int i = 0; i + 1 < parts.length; i += 2) {
            inputDevices.put(parts[i], parts[i + 1]);
        }
        return "ON".equals(inputDevices.get("TouchScreen")) ? "Success" : "Failure";
    }

    public String boundary() {
        return boundary[0] + SPLIT + boundary[1] + SPLIT + boundary[2] + SPLIT + boundary[3];
    }

    /**
     * A key event ("KB_EVENT", key code, action, meta state) is taken while the keyboard is on, a
     * touch event ("TS_EVENT", time, action, index, count, then x and y per finger) while the touch
     * screen is on and every point lies within the boundary. Gives whether the box took it.
     */
    public synchronized boolean input(String event) {
        String[] parts = event == null ? new String[0] : event.split(SPLIT);
        if (parts.length == 4 && "KB_EVENT".equals(parts[0]) && "ON".equals(inputDevices.get("KeyBoard"))) {
            keyEvents.add(parts[1] + SPLIT + parts[2] + SPLIT + parts[3]);
            return true;
        }
        if (parts.length >= 5 && "TS_EVENT".equals(parts[0]) && "ON".equals(inputDevices.get("TouchScreen"))) {
            int n = Integer.parseInt(parts[4]);
            if (parts.length != 5 + 2 * n) {
                return false;
            }
            for (int i = 0; i < n; i++) {
                float x = Float.parseFloat(parts[5 + 2 * i]);
                float y = Float.parseFloat(parts[6 + 2 * i]);
                if (x < boundary[0] || x > boundary[1] || y < boundary[2] || y > boundary[3]) {
                    return false;
                }
            }
            touchEvents.add(event);
            return true;
        }
        return false;
    }

    public void command(String cmd, String data) {
        commands.add(cmd + SPLIT + data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
