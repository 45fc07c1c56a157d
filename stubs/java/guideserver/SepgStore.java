/*
 * Part of the stand-in guide server (see GuideServer): what the SEPG side of the server keeps.
 * Users, friends, channels and programmes come from the shared DataStore (through SepgData); this
 * holds what SEPG clients register and post: devices and their certificates, channel groups,
 * season bookings, ratings, shares, recommendations, comments, praise, poll and quiz answers,
 * uploaded pictures, what each user has seen, who watches what. Everything is in memory.
 */
package guideserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class SepgStore {

    /** A set-top box or phone that posted its device info. */
    static final class Device {
        String id;
        String clientType = "";
        String authName = "";
        boolean needAuth;
        long randomCode;
        final Set<Long> usedCounters = new HashSet<>();
        String groupId = "";
        String userId = "";
        int channelId = -1;
        long lastReportMillis;
        long activeMillis;
        boolean bookChanged;
        String info = "";
    }

    /** The channel list one kind of box posts, identified by its md5. */
    static final class ChannelGroup {
        String id;
        int version = 1;
        String md5;
        final Map<String, Integer> serviceIdByName = new LinkedHashMap<>();
    }

    static final class Attach {
        String type = "";
        String format = "";
        long size;
        String resourceId = "";
    }

    static final class Comment {
        int id;
        String senderId;
        long time;
        String text = "";
        String emotionId = "-1";
        Attach attach;
    }

    /** A share (to the sender's friends), a recommendation (to chosen friends) or photos. */
    static final class Item {
        int id;
        String type;
        String senderId;
        long time;
        int channelId;
        int progId;
        int instId;
        String text = "";
        String emotionId = "-1";
        Attach attach;
        final Set<String> recipients = new LinkedHashSet<>();
        final List<String> praisers = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Choice {
        String seq;
        String text;
        String iconId = "";

        Choice(String seq, String text) {
            this.seq = seq;
            this.text = text;
        }
    }

    /** A poll or quiz the operator runs about a programme; answers are kept per user. */
    static final class Poll {
        int id;
        String type;
        String topic;
        long deadline;
        int progId;
        String selType = "single";
        int minSel = 1;
        int maxSel = 1;
        String description = "";
        String answerSeq = "";
        final List<Choice> choices = new ArrayList<>();
        final Map<String, List<String>> votes = new LinkedHashMap<>();
    }

    static final class Resource {
        byte[] data;
        String contentType;
    }

    /** The certificates of the boxes this server knows (name -> password), as in their scert files. */
    final Map<String, String> certificates = new LinkedHashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, ChannelGroup> groupsByMd5 = new LinkedHashMap<>();
    final Map<String, Map<Integer, Boolean>> bookings = new HashMap<>();
    final Map<Integer, int[]> ratings = new HashMap<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final Map<Integer, Poll> polls = new LinkedHashMap<>();
    final Map<String, Resource> resources = new HashMap<>();
    /** user -> "share"/"recomm"/"poll"/"quiz" -> newest item id the user's list has shown. */
    final Map<String, Map<String, Integer>> seen = new HashMap<>();
    /** user -> ids of recommendations already handed out one by one (get_recomm_info without id). */
    final Map<String, Set<Integer>> recommDelivered = new HashMap<>();
    /** user -> logon status reported by logout_post ("online" when absent and watching). */
    final Map<String, String> logonStatus = new HashMap<>();
    final Set<String> phonebookUploads = new HashSet<>();
    private final Random random = new Random();
    private int nextId = 1;

    private static SepgStore instance;

    static synchronized SepgStore get() {
        if (instance == null) {
            instance = new SepgStore();
        }
        return instance;
    }

    private SepgStore() {
        certificates.put("tvbox01", "sepg-box-01");
        certificates.put("tvbox02", "sepg-box-02");
        seedPolls();
    }

    synchronized int nextId() {
        return nextId++;
    }

    /** Forgets every registered device, as a restarted server would: their next request gets 401. */
    synchronized void forgetDevices() {
        devices.clear();
    }

    // ---------------------------------------------------------------- devices and certificates

    /**
     * Registers a device. An empty certificate name registers it without auth; a known name with
     * the right start token md5(password + "0") registers it with auth and a fresh random code.
     * Returns null for a wrong certificate.
     */
    synchronized Device register(String devId, String clientType, String authName, String token, String info) {
        boolean withAuth = authName != null && !authName.isEmpty();
        if (withAuth) {
            String password = certificates.get(authName);
            if (password == null || !md5(password + "0").equalsIgnoreCase(token == null ? "" : token)) {
                return null;
            }
        }
        Device d = devices.get(devId);
        if (d == null) {
            d = new Device();
            d.id = devId;
            devices.put(devId, d);
        }
        d.clientType = clientType == null ? "" : clientType;
        d.authName = withAuth ? authName : "";
        d.needAuth = withAuth;
        d.randomCode = 1000 + random.nextInt(900000);
        d.usedCounters.clear();
        d.info = info;
        d.activeMillis = System.currentTimeMillis();
        return d;
    }

    /**
     * Checks a request's device: registered, and with auth a token md5(password + n) for a counter n
     * after the random code that was not used before. Null when the request must be refused (401).
     */
    synchronized Device checkDevice(String devId, String token, boolean tokenRequired) {
        Device d = devices.get(devId == null ? "" : devId);
        if (d == null) {
            return null;
        }
        if (d.needAuth && tokenRequired) {
            String password = certificates.get(d.authName);
            if (password == null || token == null) {
                return null;
            }
            for (long n = d.randomCode + 1; n <= d.randomCode + 5000; n++) {
                if (!d.usedCounters.contains(n) && md5(password + n).equalsIgnoreCase(token)) {
                    d.usedCounters.add(n);
                    d.activeMillis = System.currentTimeMillis();
                    return d;
                }
            }
            return null;
        }
        d.activeMillis = System.currentTimeMillis();
        return d;
    }

    // ---------------------------------------------------------------- channel groups

    /** The group of a posted channel list (by md5); a new list gets a new group. */
    synchronized ChannelGroup group(String md5, Map<String, Integer> posted) {
        ChannelGroup g = groupsByMd5.get(md5);
        if (g == null && posted != null && !posted.isEmpty()) {
            g = new ChannelGroup();
            g.id = String.valueOf(100 + groupsByMd5.size() + 1);
            g.md5 = md5;
            g.serviceIdByName.putAll(posted);
            groupsByMd5.put(md5, g);
        }
        return g;
    }

    synchronized ChannelGroup groupById(String id) {
        for (ChannelGroup g : groupsByMd5.values()) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- bookings

    synchronized Map<Integer, Boolean> bookings(String devId) {
        return bookings.computeIfAbsent(devId, k -> new LinkedHashMap<>());
    }

    synchronized void book(String devId, int progId, boolean isNew, boolean add) {
        Map<Integer, Boolean> map = bookings(devId);
        boolean changed = add ? !Boolean.valueOf(isNew).equals(map.put(progId, isNew)) : map.remove(progId) != null;
        Device d = devices.get(devId);
        if (changed && d != null) {
            d.bookChanged = true;
        }
    }

    // ---------------------------------------------------------------- social items

    synchronized Item addItem(String type, String senderId) {
        Item item = new Item();
        item.id = nextId();
        item.type = type;
        item.senderId = senderId;
        item.time = System.currentTimeMillis();
        items.put(item.id, item);
        return item;
    }

    synchronized Comment addComment(Item item, String senderId) {
        Comment c = new Comment();
        c.id = nextId();
        c.senderId = senderId;
        c.time = System.currentTimeMillis();
        item.comments.add(c);
        return c;
    }

    synchronized void putResource(String id, byte[] data, String contentType) {
        Resource r = new Resource();
        r.data = data;
        r.contentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
        resources.put(id, r);
    }

    synchronized Resource resource(String id) {
        return resources.get(id);
    }

    /** The attachment whose upload is still awaited under this resource id, or null. */
    synchronized Attach attachOf(String resourceId) {
        for (Item item : items.values()) {
            if (item.attach != null && resourceId.equals(item.attach.resourceId)) {
                return item.attach;
            }
            for (Comment c : item.comments) {
                if (c.attach != null && resourceId.equals(c.attach.resourceId)) {
                    return c.attach;
                }
            }
        }
        return null;
    }

    synchronized int seen(String userId, String kind) {
        Integer id = seen.computeIfAbsent(userId, k -> new HashMap<>()).get(kind);
        return id == null ? 0 : id;
    }

    synchronized void markSeen(String userId, String kind, int id) {
        Map<String, Integer> map = seen.computeIfAbsent(userId, k -> new HashMap<>());
        if (id > map.getOrDefault(kind, 0)) {
            map.put(kind, id);
        }
    }

    // ---------------------------------------------------------------- polls

    /** The operator's polls and quizzes: deadlines count from the server's start. */
    private void seedPolls() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        Poll p = newPoll("poll", "Which evening programme do you watch most?", now + 3 * day);
        p.description = "Pick one";
        p.choices.add(new Choice("1", "News"));
        p.choices.add(new Choice("2", "Drama"));
        p.choices.add(new Choice("3", "Sports"));
        p.choices.add(new Choice("4", "Documentary"));
        Poll m = newPoll("poll", "Which channels should show more films?", now + 5 * day);
        m.selType = "mutliple";
        m.maxSel = 3;
        m.description = "Pick up to three";
        m.choices.add(new Choice("1", "Channel 1"));
        m.choices.add(new Choice("2", "Channel 2"));
        m.choices.add(new Choice("3", "Channel 3"));
        m.choices.add(new Choice("4", "Channel 4"));
        Poll q = newPoll("quiz", "How many players does a football team have on the field?", now + 2 * day);
        q.description = "One answer";
        q.choices.add(new Choice("1", "9"));
        q.choices.add(new Choice("2", "11"));
        q.choices.add(new Choice("3", "13"));
        q.answerSeq = "2";
        Poll old = newPoll("quiz", "Which year did colour TV start here?", now - day);
        old.choices.add(new Choice("1", "1954"));
        old.choices.add(new Choice("2", "1967"));
        old.answerSeq = "2";
    }

    private Poll newPoll(String type, String topic, long deadline) {
        Poll p = new Poll();
        p.id = nextId++;
        p.type = type;
        p.topic = topic;
        p.deadline = deadline;
        polls.put(p.id, p);
        return p;
    }

    // ---------------------------------------------------------------- helpers

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** The QR text of a user: a link whose code is base64 of (user id << 1). */
    static String qrCode(String host, String userId) {
        long id;
        try {
            id = Long.parseLong(userId.trim());
        } catch (RuntimeException e) {
            id = 0;
        }
        String code = Base64.getEncoder().encodeToString(String.valueOf(id << 1).getBytes());
        return "http://" + host + "/tv_contact/user_qrcode.action?code=" + code;
    }
}
