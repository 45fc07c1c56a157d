package guideserver;

/**
 * What the stand-in server's SEPG side holds, for the SEPG tests to check what reached it, and a
 * restart of its device registry.
 */
public final class SepgServerView {

    private SepgServerView() {
    }

    /** The channel a device last reported, or -1. */
    public static int channelOf(String deviceId) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            SepgStore.Device d = store.devices.get(deviceId);
            return d == null ? -1 : d.channelId;
        }
    }

    public static boolean isRegistered(String deviceId) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            return store.devices.containsKey(deviceId);
        }
    }

    /** The client type a device registered with ("tv", "mobile"), or null. */
    public static String clientTypeOf(String deviceId) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            SepgStore.Device d = store.devices.get(deviceId);
            return d == null ? null : d.clientType;
        }
    }

    /** As a restarted server: every device must register again. */
    public static void forgetDevices() {
        SepgStore.get().forgetDevices();
    }

    /** A box reports what it plays for a user, as its SEPG service does with playing_post. */
    public static void boxWatches(String deviceId, String userId, int channelId) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            SepgStore.Device d = store.devices.computeIfAbsent(deviceId, id -> {
                SepgStore.Device n = new SepgStore.Device();
                n.id = id;
                n.clientType = "tv";
                return n;
            });
            d.userId = userId;
            d.channelId = channelId;
            d.lastReportMillis = System.currentTimeMillis();
        }
    }
}
