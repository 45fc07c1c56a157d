/*
 * Part of the stand-in guide server (see GuideServer): the data set it ships (operators, channels,
 * channel classes and groups, guide categories, programmes, recommendations...; read from
 * resources/guideserver/dataset.txt), the schedule it computes from them around the current time,
 * and everything clients post (users, passports, SMS codes, rooms, alarms, favourites, comments,
 * moods, ratings, feedback, statistics), kept in memory for the life of the process.
 * All public methods are safe to call from any thread; the SEPG routes use them as well.
 */
package guideserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DataStore {

    /** The time format of the guide: "yyyy-MM-dd HH:mm:ss". */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The schedule covers today minus and plus this many days. */
    public static final int SCHEDULE_DAYS = 7;

    private static DataStore instance;

    // ------------------------------------------------------------------ the data set

    public static final class Operator {
        public final String id, name, province, city;
        public final List<String> channelIds = new ArrayList<>();

        Operator(String id, String name, String province, String city) {
            this.id = id;
            this.name = name;
            this.province = province;
            this.city = city;
        }
    }

    public static final class ChannelClass {
        public final String id, name;

        ChannelClass(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Channel {
        public final String id, name, classId;
        public final boolean hd, free, live;
        /** The guide category ids of the programmes it airs, in order of weight. */
        public final List<String> genres;

        Channel(String id, String name, String classId, boolean hd, boolean free, List<String> genres, boolean live) {
            this.id = id;
            this.name = name;
            this.classId = classId;
            this.hd = hd;
            this.free = free;
            this.genres = genres;
            this.live = live;
        }

        public String iconId() {
            return id;
        }
    }

    /** A set-top box's channel group: a subset of an operator's channels. */
    public static final class Group {
        public final String id, operatorId, name;
        public final List<String> channelIds;

        Group(String id, String operatorId, String name, List<String> channelIds) {
            this.id = id;
            this.operatorId = operatorId;
            this.name = name;
            this.channelIds = channelIds;
        }
    }

    public static final class GuideCat {
        public final String id, name;
        /** The group's id, or null for a group. */
        public final String parentId;

        GuideCat(String id, String name, String parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }
    }

    public static final class Programme {
        public final String id, name, catId, year, score, director, actor, desc;
        public final int minutes, episodes;
        public final boolean vod;

        Programme(String[] f) {
            id = f[0];
            name = f[1];
            catId = f[2];
            minutes = Integer.parseInt(f[3]);
            episodes = Integer.parseInt(f[4]);
            year = f[5];
            score = f[6];
            director = f[7];
            actor = f[8];
            vod = "1".equals(f[9]);
            desc = f[10];
        }

        public boolean isSeries() {
            return episodes > 1;
        }

        public String iconId() {
            return id;
        }

        /** The instance (episode) id of episode n: programme id * 1000 + n (programme 21, episode 3: 21003). */
        public String instId(int episode) {
            return String.valueOf(Integer.parseInt(id) * 1000 + episode);
        }

        /** An episode's name: the series name and number (daily shows keep their name). */
        public String instName(int episode) {
            return isSeries() && episodes <= 100 ? name + " " + episode : name;
        }
    }

    /** One airing of a programme instance on a channel. */
    public static final class Event {
        public final String channelId;
        public final Programme programme;
        public final int episode;
        public final LocalDateTime start, end;

        Event(String channelId, Programme programme, int episode, LocalDateTime start, LocalDateTime end) {
            this.channelId = channelId;
            this.programme = programme;
            this.episode = episode;
            this.start = start;
            this.end = end;
        }

        public String instId() {
            return programme.instId(episode);
        }

        public String name() {
            return programme.instName(episode);
        }

        public String timeStart() {
            return start.format(TIME);
        }

        public String timeEnd() {
            return end.format(TIME);
        }

        public boolean overlaps(LocalDateTime from, LocalDateTime to) {
            return end.isAfter(from) && start.isBefore(to);
        }
    }

    public static final class RecommendCat {
        public final String id, name, rule;

        RecommendCat(String id, String name, String rule) {
            this.id = id;
            this.name = name;
            this.rule = rule;
        }
    }

    public static final class VideoCfg {
        public final String id, label, logo, html5Vod, html5Live, clearCache, userAgent;

        VideoCfg(String[] f) {
            id = f[0];
            label = f[1];
            logo = f[2];
            html5Vod = f[3];
            html5Live = f[4];
            clearCache = f[5];
            userAgent = f[6];
        }
    }

    // ------------------------------------------------------------------ what clients post

    public static final class User {
        public final String userId;
        /**
         * password: the password as the app's Base64Obfuscator obfuscates it (the form the app sends
         * as passwordenc and as its Digest response); the server never holds the plain text.
         * gender: the index the app's profile screen shows, "0" (female, the default) or "1" (male).
         */
        public String username, password, nickname = "", phone = "", email = "", gender = "0", birthday = "";
        public String imsi = "", iconUrl = "", portraitId = "", state = "1";
        public int portraitVersion;
        public byte[] portrait;
        /** A guest account made by autoregister (temporal = 1) until it is upgraded. */
        public boolean temporal;
        public boolean phoneVerified = true, emailVerified = true;
        /** Bound microblog accounts by weiboId (sina, tencent, renren): weiboUserId and accessToken. */
        public final Map<String, String[]> weibos = new LinkedHashMap<>();
        /** Friends (buddy ids, as user ids). */
        public final Set<String> buddies = new LinkedHashSet<>();

        User(String userId) {
            this.userId = userId;
        }

        public String displayName() {
            return nickname != null && !nickname.isEmpty() ? nickname : username;
        }
    }

    public static final class Room {
        public String roomId, name = "", operatorId = "", groupId = "", operatorName = "", disabledChannels = "";
        public int channelTotal;
        public String userId;
    }

    public static final class Alarm {
        public String alarmId, userId, progId = "", instId = "", iconId = "", operatorId = "", groupId = "";
        public String channelId = "", chid = "", name = "", timeStart = "", timeEnd = "";
        public int ntfTime;
    }

    public static final class Comment {
        public String progId = "", instId = "", userId = "", user = "", portraitId = "", text = "", time = "";
        public String keyPositions = "";
        public int score;
    }

    /** A text a client sent: feedback, a rating of the application, statistics. */
    public static final class Note {
        public final String userId, kind, text, time;
        public final Map<String, String> fields;

        Note(String userId, String kind, String text, Map<String, String> fields) {
            this.userId = userId;
            this.kind = kind;
            this.text = text;
            this.fields = fields;
            this.time = LocalDateTime.now().format(TIME);
        }
    }

    // ------------------------------------------------------------------ state

    private final Map<String, Operator> operators = new LinkedHashMap<>();
    private final Map<String, ChannelClass> channelClasses = new LinkedHashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<GuideCat> guideCats = new ArrayList<>();
    private final Map<String, Programme> programmes = new LinkedHashMap<>();
    private final List<String> defaultHotKeywords = new ArrayList<>();
    private final List<RecommendCat> recommendCats = new ArrayList<>();
    private final List<VideoCfg> videoCfgs = new ArrayList<>();
    private String clientVersion = "1.0", clientSize = "0", clientDesc = "";
    private String startPictureVersion = "1";

    /** Programmes aired at a fixed time every day (on the channels that air their category). */
    private final Map<LocalTime, String> dailySlots = new TreeMap<>();
    private final Map<String, List<Event>> dayCache = new HashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> passports = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> nonces = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Alarm> alarms = new LinkedHashMap<>();
    /** userId -> favourite channel ids in the user's order. */
    private final Map<String, Set<String>> favChannels = new HashMap<>();
    private final Map<String, Set<String>> favProgrammes = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    /** "prog:ID" or "inst:ID" -> userId -> mood indexes. */
    private final Map<String, Map<String, Set<Integer>>> moods = new HashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(100001);
    private final SecureRandom random = new SecureRandom();
    private String authScheme = "Digest";

    private DataStore() {
    }

    /** The store of this process, loaded from the data set on first use. */
    public static synchronized DataStore get() {
        if (instance == null) {
            DataStore store = new DataStore();
            store.load();
            instance = store;
        }
        return instance;
    }

    /** Drops everything clients posted (tests start from the shipped data set). */
    public static synchronized void reset() {
        instance = null;
    }

    // ------------------------------------------------------------------ loading

    private void load() {
        InputStream in = DataStore.class.getResourceAsStream("/guideserver/dataset.txt");
        if (in == null) {
            throw new IllegalStateException("guideserver/dataset.txt is not on the class path");
        }
        String section = "";
        String group = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1);
                    continue;
                }
                String[] f = line.split("\\|", -1);
                switch (section) {
                    case "operators":
                        operators.put(f[0], new Operator(f[0], f[1], f[2], f[3]));
                        break;
                    case "channelclasses":
                        channelClasses.put(f[0], new ChannelClass(f[0], f[1]));
                        break;
                    case "channels":
                        channels.put(f[0], new Channel(f[0], f[1], f[2], "1".equals(f[3]), "1".equals(f[4]),
                                split(f[5]), "1".equals(f[6])));
                        break;
                    case "operatorchannels":
                        operators.get(f[0]).channelIds.addAll(split(f[1]));
                        break;
                    case "groups":
                        groups.put(f[0], new Group(f[0], f[1], f[2], split(f[3])));
                        break;
                    case "guidecats":
                        if ("G".equals(f[0])) {
                            group = f[1];
                            guideCats.add(new GuideCat(f[1], f[2], null));
                        } else {
                            guideCats.add(new GuideCat(f[1], f[2], group));
                        }
                        break;
                    case "programmes":
                        programmes.put(f[0], new Programme(f));
                        break;
                    case "dailyslots":
                        dailySlots.put(LocalTime.parse(f[0]), f[1]);
                        break;
                    case "hotkeywords":
                        defaultHotKeywords.add(line);
                        break;
                    case "recommendcats":
                        recommendCats.add(new RecommendCat(f[0], f[1], f[2]));
                        break;
                    case "videocfg":
                        videoCfgs.add(new VideoCfg(f));
                        break;
                    case "client":
                        clientVersion = f[0];
                        clientSize = f[1];
                        clientDesc = f[2];
                        break;
                    case "startpicture":
                        startPictureVersion = f[0];
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ data set queries

    public synchronized List<Operator> operators() {
        return new ArrayList<>(operators.values());
    }

    public synchronized Operator operator(String id) {
        return id == null ? null : operators.get(id);
    }

    public synchronized List<ChannelClass> channelClasses() {
        return new ArrayList<>(channelClasses.values());
    }

    public synchronized List<Channel> channels() {
        return new ArrayList<>(channels.values());
    }

    public synchronized Channel channel(String id) {
        return id == null ? null : channels.get(id);
    }

    public synchronized Group group(String id) {
        return id == null ? null : groups.get(id);
    }

    public synchronized List<Group> groups() {
        return new ArrayList<>(groups.values());
    }

    public synchronized List<GuideCat> guideCats() {
        return new ArrayList<>(guideCats);
    }

    public synchronized GuideCat guideCat(String id) {
        for (GuideCat cat : guideCats) {
            if (cat.id.equals(id)) {
                return cat;
            }
        }
        return null;
    }

    public synchronized List<Programme> programmes() {
        return new ArrayList<>(programmes.values());
    }

    public synchronized Programme programme(String id) {
        return id == null ? null : programmes.get(id);
    }

    /** The programme of an instance id (programme id * 1000 + episode), or null. */
    public synchronized Programme programmeOfInstance(String instId) {
        int n = instanceNumber(instId);
        return n < 1000 ? null : programmes.get(String.valueOf(n / 1000));
    }

    /** The episode number of an instance id, or 0. */
    public static int episodeOfInstance(String instId) {
        int n = instanceNumber(instId);
        return n < 1000 ? 0 : n % 1000;
    }

    private static int instanceNumber(String instId) {
        try {
            return instId == null ? -1 : Integer.parseInt(instId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public synchronized List<RecommendCat> recommendCats() {
        return new ArrayList<>(recommendCats);
    }

    public synchronized List<VideoCfg> videoCfgs() {
        return new ArrayList<>(videoCfgs);
    }

    public synchronized String clientVersion() {
        return clientVersion;
    }

    public synchronized String clientSize() {
        return clientSize;
    }

    public synchronized String clientDesc() {
        return clientDesc;
    }

    /** Offers a newer client (tests of the update check). */
    public synchronized void setClientVersion(String version, String desc) {
        clientVersion = version;
        clientDesc = desc;
    }

    public synchronized String startPictureVersion() {
        return startPictureVersion;
    }

    public synchronized void setStartPictureVersion(String version) {
        startPictureVersion = version;
    }

    /**
     * The channels a scope sees, in numbering order: a group's channels, else an operator's, else a
     * room's operator's (with its group if it has one), else the first operator's.
     */
    public synchronized List<Channel> channelsOf(String operatorId, String groupId, String roomId) {
        List<String> ids = channelIdsOf(operatorId, groupId, roomId);
        List<Channel> out = new ArrayList<>();
        for (String id : ids) {
            Channel c = channels.get(id);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    private List<String> channelIdsOf(String operatorId, String groupId, String roomId) {
        Group g = groupId == null ? null : groups.get(groupId);
        if (g != null) {
            return g.channelIds;
        }
        Operator o = operatorId == null ? null : operators.get(operatorId);
        if (o != null) {
            return o.channelIds;
        }
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room != null) {
            if (groups.containsKey(room.groupId)) {
                return groups.get(room.groupId).channelIds;
            }
            if (operators.containsKey(room.operatorId)) {
                return operators.get(room.operatorId).channelIds;
            }
        }
        if (roomId != null && operators.containsKey(roomId)) {
            return operators.get(roomId).channelIds;
        }
        if (roomId != null && groups.containsKey(roomId)) {
            return groups.get(roomId).channelIds;
        }
        return operators.isEmpty() ? Collections.emptyList() : operators.values().iterator().next().channelIds;
    }

    /** The channel's number in the scope's numbering (1-based), or 0. */
    public synchronized int channelNumber(String channelId, String operatorId, String groupId, String roomId) {
        List<String> ids = channelIdsOf(operatorId, groupId, roomId);
        int index = ids.indexOf(channelId);
        if (index < 0) {
            for (Operator o : operators.values()) {
                if (o.channelIds.contains(channelId)) {
                    return o.channelIds.indexOf(channelId) + 1;
                }
            }
        }
        return index + 1;
    }

    // ------------------------------------------------------------------ the schedule

    /** Today minus/plus SCHEDULE_DAYS: the days that have a schedule. */
    public static boolean inScheduleRange(LocalDate day) {
        LocalDate today = LocalDate.now();
        return !day.isBefore(today.minusDays(SCHEDULE_DAYS)) && !day.isAfter(today.plusDays(SCHEDULE_DAYS));
    }

    /** The events of one channel on one day (empty outside the schedule range). */
    public synchronized List<Event> day(String channelId, LocalDate day) {
        Channel channel = channels.get(channelId);
        if (channel == null || !inScheduleRange(day)) {
            return Collections.emptyList();
        }
        String key = channelId + "@" + day;
        List<Event> events = dayCache.get(key);
        if (events == null) {
            events = buildDay(channel, day);
            dayCache.put(key, events);
        }
        return events;
    }

    /**
     * A day's events: the data set's daily slots (a programme at a fixed time on every channel that
     * airs its category), the rest picked in turn from the channel's genres, starting at a hash of
     * channel and day, so every request sees the same schedule.
     */
    private List<Event> buildDay(Channel channel, LocalDate day) {
        Map<LocalTime, Programme> fixed = new TreeMap<>();
        for (Map.Entry<LocalTime, String> slot : dailySlots.entrySet()) {
            Programme p = programmes.get(slot.getValue());
            if (p != null && channel.genres.contains(p.catId)) {
                fixed.put(slot.getKey(), p);
            }
        }
        List<Programme> pool = new ArrayList<>();
        for (String genre : channel.genres) {
            for (Programme p : programmes.values()) {
                if (p.catId.equals(genre) && !fixed.containsValue(p)) {
                    pool.add(p);
                }
            }
        }
        List<Event> events = new ArrayList<>();
        if (pool.isEmpty()) {
            return events;
        }
        LocalDateTime t = day.atStartOfDay();
        LocalDateTime midnight = day.plusDays(1).atStartOfDay();
        int slot = 0;
        while (t.isBefore(midnight)) {
            Programme p = fixed.get(t.toLocalTime());
            if (p == null) {
                p = pool.get(Math.floorMod((channel.id + "/" + day).hashCode() + slot, pool.size()));
            }
            LocalDateTime end = t.plusMinutes(p.minutes);
            for (LocalTime at : fixed.keySet()) {
                LocalDateTime anchor = day.atTime(at);
                if (anchor.isAfter(t) && anchor.isBefore(end)) {
                    end = anchor;
                }
            }
            if (end.isAfter(midnight)) {
                end = midnight;
            }
            int episode = p.isSeries()
                    ? (int) Math.floorMod(day.toEpochDay() + slot + channel.id.hashCode(), (long) p.episodes) + 1 : 1;
            events.add(new Event(channel.id, p, episode, t, end));
            t = end;
            slot++;
        }
        return Collections.unmodifiableList(events);
    }

    /** The events of a channel overlapping [from, to). */
    public synchronized List<Event> events(String channelId, LocalDateTime from, LocalDateTime to) {
        List<Event> out = new ArrayList<>();
        if (from == null || to == null || !to.isAfter(from)) {
            return out;
        }
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            for (Event e : day(channelId, d)) {
                if (e.overlaps(from, to)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** The events of several channels overlapping [from, to), ordered by start, then channel. */
    public synchronized List<Event> events(List<Channel> scope, LocalDateTime from, LocalDateTime to) {
        List<Event> out = new ArrayList<>();
        for (Channel c : scope) {
            out.addAll(events(c.id, from, to));
        }
        out.sort((a, b) -> a.start.equals(b.start) ? a.channelId.compareTo(b.channelId) : a.start.compareTo(b.start));
        return out;
    }

    /** The channel's event on air at a time, or null. */
    public synchronized Event eventAt(String channelId, LocalDateTime time) {
        for (Event e : day(channelId, time.toLocalDate())) {
            if (!e.start.isAfter(time) && e.end.isAfter(time)) {
                return e;
            }
        }
        return null;
    }

    /** The airings of a programme (all instances, or one instance) in the scope within [from, to). */
    public synchronized List<Event> airings(String progId, String instId, List<Channel> scope,
                                            LocalDateTime from, LocalDateTime to) {
        List<Event> out = new ArrayList<>();
        for (Event e : events(scope, from, to)) {
            if (instId != null && !instId.isEmpty() ? e.instId().equals(instId) : e.programme.id.equals(progId)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); null when it is neither. */
    public static LocalDateTime parseTime(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        try {
            return LocalDateTime.parse(t, TIME);
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(t).atStartOfDay();
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    // ------------------------------------------------------------------ counters

    public synchronized int addView(String key) {
        int n = views.getOrDefault(key, 0) + 1;
        views.put(key, n);
        return n;
    }

    public synchronized int views(String key) {
        return views.getOrDefault(key, 0);
    }

    public synchronized void countSearch(String keyword) {
        searches.merge(keyword.trim(), 1, Integer::sum);
    }

    /** Hot keywords: the most searched keywords first, then the data set's. */
    public synchronized List<String> hotKeywords(int max) {
        List<Map.Entry<String, Integer>> counted = new ArrayList<>(searches.entrySet());
        counted.sort((a, b) -> b.getValue().equals(a.getValue())
                ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> e : counted) {
            out.add(e.getKey());
        }
        out.addAll(defaultHotKeywords);
        List<String> list = new ArrayList<>(out);
        return list.subList(0, Math.min(max, list.size()));
    }

    // ------------------------------------------------------------------ users and passports

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** The user a login name names: user name, phone or e-mail (case-insensitive). */
    public synchronized User userByLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.phone)
                    || login.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByImsi(String imsi) {
        for (User u : users.values()) {
            if (u.temporal && imsi != null && !imsi.isEmpty() && imsi.equals(u.imsi)) {
                return u;
            }
        }
        return null;
    }

    /** The user of a bound microblog account, or null. */
    public synchronized User userByWeibo(String weiboId, String weiboUserId) {
        for (User u : users.values()) {
            String[] bound = u.weibos.get(weiboId);
            if (bound != null && bound[0].equals(weiboUserId)) {
                return u;
            }
        }
        return null;
    }

    /** Creates a user with a new id (password in the obfuscated form); username defaults to "u" + id. */
    public synchronized User createUser(String username, String password) {
        String id = String.valueOf(nextUserId.getAndIncrement());
        User u = new User(id);
        u.username = username == null || username.isEmpty() ? "u" + id : username;
        u.password = password == null ? "" : password;
        u.nickname = u.username;
        users.put(id, u);
        return u;
    }

    /** A fresh random password of digits (for guests). */
    public String newPassword() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    /** Issues a new passport (session token) for the user. */
    public synchronized String issuePassport(User user) {
        String passport = "pp" + Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        passports.put(passport, user.userId);
        return passport;
    }

    /** The user a passport belongs to, or null. */
    public synchronized User userByPassport(String passport) {
        return passport == null ? null : users.get(passports.get(passport));
    }

    /** Logs a passport out. */
    public synchronized void dropPassport(String passport) {
        passports.remove(passport);
    }

    /** The latest passport issued to a user, or null. */
    public synchronized String passportOf(User user) {
        String last = null;
        for (Map.Entry<String, String> e : passports.entrySet()) {
            if (e.getValue().equals(user.userId)) {
                last = e.getKey();
            }
        }
        return last;
    }

    /** "Digest" (default) or "Basic": the scheme getuserinfo.action challenges with. */
    public synchronized String authScheme() {
        return authScheme;
    }

    public synchronized void setAuthScheme(String scheme) {
        authScheme = scheme;
    }

    /** A new nonce for a Digest challenge, valid for ten minutes. */
    public synchronized String issueNonce() {
        String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(System.currentTimeMillis());
        nonces.put(nonce, System.currentTimeMillis() + 10 * 60 * 1000L);
        return nonce;
    }

    public synchronized boolean nonceValid(String nonce) {
        Long until = nonce == null ? null : nonces.get(nonce);
        return until != null && until > System.currentTimeMillis();
    }

    /** Issues a 6-digit SMS verification code for a phone (or e-mail) and keeps it. */
    public synchronized String issueSmsCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(target, code);
        return code;
    }

    /** The last code issued for a target, or null (tests read it as the SMS would). */
    public synchronized String smsCode(String target) {
        return target == null ? null : smsCodes.get(target);
    }

    /** Checks a code and uses it up when right. */
    public synchronized boolean checkSmsCode(String target, String code) {
        String issued = target == null ? null : smsCodes.get(target);
        if (issued != null && issued.equals(code)) {
            smsCodes.remove(target);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ rooms

    public synchronized void saveRoom(Room room) {
        rooms.put(room.roomId, room);
    }

    public synchronized Room room(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    // ------------------------------------------------------------------ alarms

    public synchronized void saveAlarm(Alarm alarm) {
        alarms.put(alarm.userId + "/" + alarm.alarmId, alarm);
    }

    public synchronized boolean deleteAlarm(String userId, String alarmId) {
        return alarms.remove(userId + "/" + alarmId) != null;
    }

    /** A user's alarms ordered by start time; with a scope (group or operator id), only those set in it. */
    public synchronized List<Alarm> alarmsOf(String userId, String scopeId) {
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : alarms.values()) {
            if (a.userId.equals(userId) && (scopeId == null || scopeId.isEmpty()
                    || scopeId.equals(a.groupId) || scopeId.equals(a.operatorId))) {
                out.add(a);
            }
        }
        out.sort((a, b) -> a.timeStart.compareTo(b.timeStart));
        return out;
    }

    // ------------------------------------------------------------------ favourites

    /** A user's favourite channels, in the user's order. */
    public synchronized List<String> favChannels(String userId) {
        Set<String> set = favChannels.get(userId);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    public synchronized boolean addFavChannel(String userId, String channelId) {
        return favChannels.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(channelId);
    }

    public synchronized boolean removeFavChannel(String userId, String channelId) {
        Set<String> set = favChannels.get(userId);
        return set != null && set.remove(channelId);
    }

    /** Replaces a user's favourite channels (the list and order the client posts). */
    public synchronized void setFavChannels(String userId, List<String> channelIds) {
        favChannels.put(userId, new LinkedHashSet<>(channelIds));
    }

    public synchronized List<String> favProgrammes(String userId) {
        Set<String> set = favProgrammes.get(userId);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    public synchronized boolean addFavProgramme(String userId, String progId) {
        return favProgrammes.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(progId);
    }

    public synchronized boolean removeFavProgramme(String userId, String progId) {
        Set<String> set = favProgrammes.get(userId);
        return set != null && set.remove(progId);
    }

    public synchronized boolean isFavProgramme(String userId, String progId) {
        Set<String> set = userId == null ? null : favProgrammes.get(userId);
        return set != null && set.contains(progId);
    }

    // ------------------------------------------------------------------ comments, moods, notes

    public synchronized void addComment(Comment comment) {
        comments.add(comment);
    }

    /** Comments on a programme (all its instances) or on one instance, newest first. */
    public synchronized List<Comment> comments(String progId, String instId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            boolean match = instId != null && !instId.isEmpty() ? instId.equals(c.instId)
                    : progId != null && progId.equals(c.progId);
            if (match) {
                out.add(c);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Adds moods a user chose on a target ("prog:ID" or "inst:ID"); each user counts once per mood. */
    public synchronized void addMoods(String target, String userId, Set<Integer> chosen) {
        moods.computeIfAbsent(target, k -> new HashMap<>()).computeIfAbsent(userId, k -> new LinkedHashSet<>())
                .addAll(chosen);
    }

    public synchronized Set<Integer> moodsOf(String target, String userId) {
        Map<String, Set<Integer>> byUser = moods.get(target);
        Set<Integer> set = byUser == null ? null : byUser.get(userId);
        return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
    }

    /** How many users chose each mood on a target. */
    public synchronized Map<Integer, Integer> moodCounts(String target) {
        Map<Integer, Integer> counts = new TreeMap<>();
        Map<String, Set<Integer>> byUser = moods.get(target);
        if (byUser != null) {
            for (Set<Integer> set : byUser.values()) {
                for (Integer i : set) {
                    counts.merge(i, 1, Integer::sum);
                }
            }
        }
        return counts;
    }

    public synchronized void addNote(String userId, String kind, String text, Map<String, String> fields) {
        notes.add(new Note(userId, kind, text, new LinkedHashMap<>(fields)));
    }

    /** The notes of a kind ("feedback", "rating", "stats", "phonebook"...), oldest first. */
    public synchronized List<Note> notes(String kind) {
        List<Note> out = new ArrayList<>();
        for (Note n : notes) {
            if (n.kind.equals(kind)) {
                out.add(n);
            }
        }
        return out;
    }
}
