/*
 * Part of the stand-in guide server (see GuideServer): the programme screens: details of a
 * programme or instance, its airings (more channels), episodes, one channel's week, comments,
 * moods, search (hot keywords, prompts, results), reminders (alarms) and favourite channels and
 * programmes with their order.
 */
package guideserver;

import guideserver.DataStore.Alarm;
import guideserver.DataStore.Channel;
import guideserver.DataStore.Comment;
import guideserver.DataStore.Event;
import guideserver.DataStore.Programme;
import guideserver.DataStore.User;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static guideserver.Xml.el;

public final class ProgramRoutes {

    /** The moods a programme can get (ProGramDetailMoodActivity shows ten). */
    public static final int MOODS = 10;

    private ProgramRoutes() {
    }

    public static void register() {
        GuideServer.route("/tvguide/guide/proginfo.action", ProgramRoutes::programmeInfo);
        GuideServer.route("/tvguide/guide/proginstinfo.action", ProgramRoutes::instanceInfo);
        GuideServer.route("/tvguide/guide/progSubidList.action", ProgramRoutes::episodes);
        GuideServer.route("/tvguide/guide/proginsttextinfo.action", ProgramRoutes::instanceTexts);
        GuideServer.route("/tvguide/guide/progeventlist.action", ex -> airings(ex, false));
        GuideServer.route("/tvguide/guide/insteventlist.action", ex -> airings(ex, true));
        GuideServer.route("/tvguide/guide/cateventlist.action", ProgramRoutes::categoryNow);
        GuideServer.route("/tvguide/channel/scheduleaweek.action", ProgramRoutes::channelWeek);
        GuideServer.route("/tvguide/guide/commentlist.action", ProgramRoutes::comments);
        GuideServer.route("/tvguide/guide/commentpost.action", ProgramRoutes::postComment);
        GuideServer.route("/tvguide/guide/emotionlist.action", ProgramRoutes::moods);
        GuideServer.route("/tvguide/guide/postemotion.action", ProgramRoutes::postMoods);
        GuideServer.route("/tvguide/search/hotkeyword.action", ProgramRoutes::hotKeywords);
        GuideServer.route("/tvguide/search/keywordprompt.action", ProgramRoutes::prompts);
        GuideServer.route("/tvguide/search/search.action", ProgramRoutes::search);
        GuideServer.route("/tvguide/guide/alarmadd.action", ProgramRoutes::addAlarm);
        GuideServer.route("/tvguide/guide/alarmdel.action", ProgramRoutes::deleteAlarm);
        GuideServer.route("/tvguide/guide/alarmlist.action", ProgramRoutes::alarms);
        GuideServer.route("/tvguide/channel/favadd.action", ex -> favChannel(ex, true));
        GuideServer.route("/tvguide/channel/favdel.action", ex -> favChannel(ex, false));
        GuideServer.route("/tvguide/channel/favlist.action", ProgramRoutes::favChannels);
        GuideServer.route("/tvguide/channel/favupdatelist.action", ProgramRoutes::sortFavChannels);
        GuideServer.route("/tvguide/guide/favadd.action", ex -> favProgramme(ex, true));
        GuideServer.route("/tvguide/guide/favdel.action", ex -> favProgramme(ex, false));
        GuideServer.route("/tvguide/guide/favlist.action", ProgramRoutes::favProgrammes);
    }

    private static DataStore store() {
        return DataStore.get();
    }

    private interface UserAction {
        void run(User user) throws IOException;
    }

    /** Runs the action for the passport's user; without a known passport, HTTP 401 (the app re-logs in). */
    private static void withUser(Exchange ex, UserAction action) throws IOException {
        User user = AppRoutes.user(ex);
        if (user == null) {
            ex.reply(401, "text/plain", "passport required");
            return;
        }
        action.run(user);
    }

    // ------------------------------------------------------------------ details

    /** A programme (ProgramDefinitionItem); each request counts a view. */
    private static void programmeInfo(Exchange ex) throws IOException {
        Programme p = store().programme(ex.param("progid"));
        if (p == null) {
            ex.fail("2", "no such programme");
            return;
        }
        store().addView("prog:" + p.id);
        List<Channel> scope = AppRoutes.scope(ex);
        ex.ok("<list>" + Replies.programme(ex, p, AppRoutes.userId(ex), Replies.onAirNow(p, scope), live(p, scope))
                + "</list>");
    }

    /** A programme instance (ProgramInstanceData); isaddpv=1 counts a view. */
    private static void instanceInfo(Exchange ex) throws IOException {
        String instId = ex.param("instid", "");
        Programme p = store().programmeOfInstance(instId);
        int episode = DataStore.episodeOfInstance(instId);
        if (p == null || episode < 1 || episode > p.episodes) {
            ex.fail("2", "no such programme instance");
            return;
        }
        if ("1".equals(ex.param("isaddpv"))) {
            store().addView("inst:" + instId);
        }
        List<Channel> scope = AppRoutes.scope(ex);
        ex.ok("<list>" + Replies.instance(ex, p, episode, AppRoutes.userId(ex), Replies.onAirNow(p, scope),
                live(p, scope)) + "</list>");
    }

    /** Does the programme air now on a channel with a live stream? */
    private static boolean live(Programme p, List<Channel> scope) {
        LocalDateTime now = LocalDateTime.now();
        for (Channel c : scope) {
            Event e = store().eventAt(c.id, now);
            if (c.live && e != null && e.programme == p) {
                return true;
            }
        }
        return false;
    }

    /** All episodes of a series (ProgramInstanceData list, volid = episode number). */
    private static void episodes(Exchange ex) throws IOException {
        Programme p = store().programme(ex.param("progid"));
        if (p == null) {
            ex.fail("2", "no such programme");
            return;
        }
        String userId = AppRoutes.userId(ex);
        StringBuilder b = new StringBuilder(el("total", p.episodes)).append("<list>");
        for (int i = 1; i <= p.episodes; i++) {
            b.append(Replies.instance(ex, p, i, userId, false, false));
        }
        ex.ok(b.append("</list>").toString());
    }

    /** The texts of the instances instid names (comma separated). */
    private static void instanceTexts(Exchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<list>");
        String userId = AppRoutes.userId(ex);
        int found = 0;
        for (String id : ex.param("instid", "").split(",")) {
            Programme p = store().programmeOfInstance(id.trim());
            int episode = DataStore.episodeOfInstance(id.trim());
            if (p != null && episode >= 1 && episode <= p.episodes) {
                b.append(Replies.instance(ex, p, episode, userId, false, false));
                found++;
            }
        }
        if (found == 0) {
            ex.fail("2", "no such programme instance");
            return;
        }
        ex.ok(b.append("</list>").toString());
    }

    /**
     * The airings of a programme (or of one instance) in the room's channels between timestart and
     * timeend (default: now to the end of the schedule), with channel and live stream.
     */
    private static void airings(Exchange ex, boolean instance) throws IOException {
        String progId = ex.param("progid");
        String instId = ex.param("instid");
        Programme p = instance ? store().programmeOfInstance(instId) : store().programme(progId);
        if (p == null) {
            ex.fail("2", "no such programme");
            return;
        }
        LocalDateTime from = AppRoutes.from(ex);
        LocalDateTime to = DataStore.parseTime(ex.param("timeend"));
        if (to == null) {
            to = LocalDate.now().plusDays(DataStore.SCHEDULE_DAYS + 1).atStartOfDay();
        }
        StringBuilder b = new StringBuilder("<list>");
        for (Event e : store().airings(p.id, instance ? instId : null, AppRoutes.scope(ex), from, to)) {
            b.append(Replies.event(ex, e, true));
        }
        ex.ok(b.append("</list>").toString());
    }

    /** What airs now in a category on the room's channels. */
    private static void categoryNow(Exchange ex) throws IOException {
        Set<String> cats = AppRoutes.categoryIds(ex.param("catid"));
        LocalDateTime now = LocalDateTime.now();
        StringBuilder b = new StringBuilder("<list>");
        for (Channel c : AppRoutes.scope(ex)) {
            Event e = store().eventAt(c.id, now);
            if (e != null && cats.contains(e.programme.catId)) {
                b.append(Replies.event(ex, e, true));
            }
        }
        ex.ok(b.append("</list>").toString());
    }

    /** One channel's schedule from today for seven days (ProgramEventDefinitionItem list). */
    private static void channelWeek(Exchange ex) throws IOException {
        String channelId = ex.param("channelid", "");
        if (store().channel(channelId) == null) {
            ex.fail("2", "no such channel");
            return;
        }
        LocalDate today = LocalDate.now();
        StringBuilder b = new StringBuilder("<list>");
        for (Event e : store().events(channelId, today.atStartOfDay(), today.plusDays(7).atStartOfDay())) {
            b.append(Replies.event(ex, e, true));
        }
        ex.ok(b.append("</list>").toString());
    }

    // ------------------------------------------------------------------ comments and moods

    /** A page (pos, cnt) of the comments on a programme or instance, newest first, with the total. */
    private static void comments(Exchange ex) throws IOException {
        String progId = ex.param("progid", "");
        String instId = ex.param("instid", "");
        if (store().programme(progId) == null && store().programmeOfInstance(instId) == null) {
            ex.fail("2", "no such programme");
            return;
        }
        List<Comment> all = store().comments(progId, instId);
        int pos = Math.max(0, ex.intParam("pos", 0));
        int cnt = Math.max(0, ex.intParam("cnt", 20));
        StringBuilder b = new StringBuilder(el("total", all.size())).append("<list>");
        for (int i = pos; i < all.size() && i < pos + cnt; i++) {
            Comment c = all.get(i);
            b.append("<comment>").append(el("user", c.user)).append(el("score", c.score))
                    .append(el("portrait_id", c.portraitId)).append(el("time", c.time)).append(el("text", c.text))
                    .append(el("ikeypositions", c.keyPositions)).append("</comment>");
        }
        ex.ok(b.append("</list>").toString());
    }

    /** A comment (txt, score 0..5) by the passport's user on progid (or instid). */
    private static void postComment(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String progId = ex.param("progid", "");
            String instId = ex.param("instid", "");
            Programme p = store().programme(progId);
            if (p == null) {
                p = store().programmeOfInstance(instId);
            }
            String text = ex.param("txt", "").trim();
            if (p == null) {
                ex.fail("2", "no such programme");
                return;
            }
            if (text.isEmpty()) {
                ex.fail("1", "empty comment");
                return;
            }
            Comment c = new Comment();
            c.progId = p.id;
            c.instId = instId;
            c.userId = u.userId;
            c.user = u.displayName();
            c.portraitId = u.portraitId.isEmpty() ? "" : u.portraitId + "_" + u.portraitVersion;
            c.text = text;
            c.score = Math.max(0, Math.min(5, ex.intParam("score", 0)));
            c.time = LocalDateTime.now().format(DataStore.TIME);
            store().addComment(c);
            ex.ok(el("total", store().comments(p.id, null).size()));
        });
    }

    private static String moodTarget(Exchange ex) {
        String instId = ex.param("instid", "");
        if (!instId.isEmpty() && store().programmeOfInstance(instId) != null) {
            return "inst:" + instId;
        }
        String progId = ex.param("progid", "");
        return store().programme(progId) == null ? null : "prog:" + progId;
    }

    /** How many users chose each of the ten moods (ProgramItem2.parseXml, in mood order). */
    private static void moods(Exchange ex) throws IOException {
        String target = moodTarget(ex);
        if (target == null) {
            ex.fail("2", "no such programme");
            return;
        }
        Map<Integer, Integer> counts = store().moodCounts(target);
        StringBuilder b = new StringBuilder("<list>");
        for (int i = 1; i <= MOODS; i++) {
            b.append("<emotion>").append(el("id", i)).append(el("number", counts.getOrDefault(i, 0)))
                    .append("</emotion>");
        }
        ex.ok(b.append("</list>").toString());
    }

    /** The moods the passport's user chose: emotions (or the body) = "mood:count,..." with moods 1..10. */
    private static void postMoods(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String target = moodTarget(ex);
            if (target == null) {
                ex.fail("2", "no such programme");
                return;
            }
            String list = ex.param("emotions", "");
            if (list.isEmpty()) {
                list = ex.bodyText().trim();
            }
            Set<Integer> chosen = new LinkedHashSet<>();
            for (String pair : list.split(",")) {
                String key = pair.split(":")[0].trim();
                try {
                    int mood = Integer.parseInt(key);
                    if (mood >= 1 && mood <= MOODS) {
                        chosen.add(mood);
                    }
                } catch (NumberFormatException e) {
                    // not a mood
                }
            }
            if (chosen.isEmpty()) {
                ex.fail("1", "no mood");
                return;
            }
            store().addMoods(target, u.userId, chosen);
            ex.ok("");
        });
    }

    // ------------------------------------------------------------------ search

    /** Today's hot keywords: the most searched first (KeywordSearchResult). */
    private static void hotKeywords(Exchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<list>");
        for (String kw : store().hotKeywords(10)) {
            b.append(el("kw", kw));
        }
        ex.ok(b.append("</list>").toString());
    }

    /** Programme and channel names that start with (then contain) the typed keyword. */
    private static void prompts(Exchange ex) throws IOException {
        String kw = ex.param("kw", "").trim();
        Set<String> starts = new LinkedHashSet<>();
        Set<String> contains = new LinkedHashSet<>();
        if (!kw.isEmpty()) {
            String low = kw.toLowerCase();
            List<String> names = new ArrayList<>();
            for (Programme p : store().programmes()) {
                names.add(p.name);
            }
            for (Channel c : store().channels()) {
                names.add(c.name);
            }
            for (String name : names) {
                String n = name.toLowerCase();
                if (n.startsWith(low)) {
                    starts.add(name);
                } else if (n.contains(low)) {
                    contains.add(name);
                }
            }
        }
        starts.addAll(contains);
        StringBuilder b = new StringBuilder(el("inputkw", kw)).append("<list>");
        int n = 0;
        for (String name : starts) {
            if (n++ < 10) {
                b.append(el("kw", name));
            }
        }
        ex.ok(b.append("</list>").toString());
    }

    /**
     * Programmes whose name, cast, director or description holds the keyword (name matches first),
     * paged by pos and cnt; each search counts towards the hot keywords.
     */
    private static void search(Exchange ex) throws IOException {
        String kw = ex.param("kw", "").trim();
        if (kw.isEmpty()) {
            ex.fail("1", "no keyword");
            return;
        }
        String low = kw.toLowerCase();
        List<Programme> byName = new ArrayList<>();
        List<Programme> byText = new ArrayList<>();
        for (Programme p : store().programmes()) {
            if (p.name.toLowerCase().contains(low)) {
                byName.add(p);
            } else if ((p.actor + " " + p.director + " " + p.desc).toLowerCase().contains(low)) {
                byText.add(p);
            }
        }
        byName.addAll(byText);
        if (!byName.isEmpty()) {
            store().countSearch(byName.size() == 1 ? byName.get(0).name : kw);
        }
        int pos = Math.max(0, ex.intParam("pos", 0));
        int cnt = Math.max(0, ex.intParam("cnt", 20));
        List<Channel> scope = AppRoutes.scope(ex);
        String userId = AppRoutes.userId(ex);
        StringBuilder b = new StringBuilder(el("total", byName.size())).append("<list>");
        for (int i = pos; i < byName.size() && i < pos + cnt; i++) {
            Programme p = byName.get(i);
            b.append(Replies.programme(ex, p, userId, Replies.onAirNow(p, scope), live(p, scope)));
        }
        ex.ok(b.append("</list>").toString());
    }

    // ------------------------------------------------------------------ alarms

    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>|<(\\w+)\\s*/>");

    /** The simple elements of an XML body (the last of each name). */
    static Map<String, String> fields(String xml) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            if (m.group(1) != null) {
                out.put(m.group(1).toLowerCase(), SupportRoutes.unescape(m.group(2).trim()));
            } else {
                out.put(m.group(3).toLowerCase(), "");
            }
        }
        return out;
    }

    /** A reminder the app posts as {@code <progalarm>} XML (ProgramDetailsActivity / ProgramMoreChannelActivity). */
    private static void addAlarm(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String body = ex.bodyText();
            if (!body.contains("<progalarm")) {
                ex.fail("1", "no alarm in the request");
                return;
            }
            Map<String, String> f = fields(body);
            Alarm a = new Alarm();
            a.alarmId = f.getOrDefault("alarmid", "");
            a.userId = u.userId;
            a.timeStart = f.getOrDefault("timestart", "");
            a.timeEnd = f.getOrDefault("timeend", "");
            if (a.alarmId.isEmpty() || DataStore.parseTime(a.timeStart) == null) {
                ex.fail("1", "an alarm needs an id and a start time");
                return;
            }
            try {
                a.ntfTime = Integer.parseInt(f.getOrDefault("ntftime", "0").trim());
            } catch (NumberFormatException e) {
                a.ntfTime = 0;
            }
            a.progId = f.getOrDefault("progid", "");
            a.instId = f.getOrDefault("instid", "");
            if (store().programme(a.progId) == null && store().programmeOfInstance(a.instId) != null) {
                a.progId = store().programmeOfInstance(a.instId).id;
            }
            a.iconId = f.getOrDefault("iconid", a.progId);
            a.groupId = f.getOrDefault("groupid", "");
            a.operatorId = f.getOrDefault("operatorid", "");
            a.channelId = f.getOrDefault("channelid", "");
            a.chid = f.getOrDefault("chid", "");
            if (a.chid.isEmpty() || "null".equals(a.chid)) {
                a.chid = String.valueOf(store().channelNumber(a.channelId, a.operatorId, a.groupId, null));
            }
            a.name = f.getOrDefault("name", "");
            store().saveAlarm(a);
            ex.ok(el("alarmid", a.alarmId));
        });
    }

    private static void deleteAlarm(Exchange ex) throws IOException {
        withUser(ex, u -> {
            if (!store().deleteAlarm(u.userId, ex.param("alarmid", ""))) {
                ex.fail("2", "no such alarm");
                return;
            }
            ex.ok("");
        });
    }

    /** The user's reminders (of the group / operator groupid names, when given), by start time. */
    private static void alarms(Exchange ex) throws IOException {
        withUser(ex, u -> {
            StringBuilder b = new StringBuilder("<list>");
            for (Alarm a : store().alarmsOf(u.userId, ex.param("groupid"))) {
                b.append(Replies.alarm(a));
            }
            ex.ok(b.append("</list>").toString());
        });
    }

    // ------------------------------------------------------------------ favourites

    /** Does the scope carry the channel? */
    private static boolean carries(List<Channel> scope, String channelId) {
        for (Channel c : scope) {
            if (c.id.equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds or removes one of the passport's user's favourite channels: they are the user's,
     * whichever operator or group the request names. An add of a favourite is done already.
     */
    private static void favChannel(Exchange ex, boolean add) throws IOException {
        withUser(ex, u -> {
            String channelId = ex.param("channelid", "");
            if (store().channel(channelId) == null) {
                ex.fail("2", "no such channel");
                return;
            }
            if (add) {
                store().addFavChannel(u.userId, channelId);
            } else if (!store().removeFavChannel(u.userId, channelId)) {
                ex.fail("3", "not a favourite");
                return;
            }
            ex.ok(el("count", store().favChannels(u.userId).size()));
        });
    }

    /**
     * The user's favourite channels that the asked operator, group or room carries, in the user's
     * order, with that scope's channel numbers (GuideChannelInfo).
     */
    private static void favChannels(Exchange ex) throws IOException {
        withUser(ex, u -> {
            StringBuilder b = new StringBuilder("<list>");
            String op = ex.param("operatorid");
            String group = ex.param("groupid");
            String room = ex.param("roomid");
            List<Channel> scope = AppRoutes.scope(ex);
            for (String id : store().favChannels(u.userId)) {
                if (carries(scope, id)) {
                    b.append(Replies.channel(ex, store().channel(id), store().channelNumber(id, op, group, room)));
                }
            }
            ex.ok(b.append("</list>").toString());
        });
    }

    /**
     * The new favourite list and order of a scope (form: operatorid or groupid, chlist = ids comma
     * separated); the user's favourites that the scope does not carry stay, after them.
     */
    private static void sortFavChannels(Exchange ex) throws IOException {
        withUser(ex, u -> {
            List<String> ids = new ArrayList<>();
            for (String id : ex.param("chlist", "").split(",")) {
                String channelId = id.trim();
                if (channelId.isEmpty()) {
                    continue;
                }
                if (store().channel(channelId) == null) {
                    ex.fail("2", "no such channel " + channelId);
                    return;
                }
                if (!ids.contains(channelId)) {
                    ids.add(channelId);
                }
            }
            int count = ids.size();
            List<Channel> scope = AppRoutes.scope(ex);
            for (String id : store().favChannels(u.userId)) {
                if (!ids.contains(id) && !carries(scope, id)) {
                    ids.add(id);
                }
            }
            store().setFavChannels(u.userId, ids);
            ex.ok(el("count", count));
        });
    }

    private static void favProgramme(Exchange ex, boolean add) throws IOException {
        withUser(ex, u -> {
            String progId = ex.param("progid", "");
            if (store().programme(progId) == null) {
                ex.fail("2", "no such programme");
                return;
            }
            boolean changed = add ? store().addFavProgramme(u.userId, progId)
                    : store().removeFavProgramme(u.userId, progId);
            if (!changed) {
                ex.fail("3", add ? "already a favourite" : "not a favourite");
                return;
            }
            ex.ok(el("count", store().favProgrammes(u.userId).size()));
        });
    }

    /**
     * The user's favourite programmes by day for a week from today in the room's channels
     * (ProgramScheduleParser: item with date and its programmes), then those with no airing in a
     * noschedule block.
     */
    private static void favProgrammes(Exchange ex) throws IOException {
        withUser(ex, u -> {
            List<Channel> scope = AppRoutes.scope(ex);
            List<String> favs = store().favProgrammes(u.userId);
            Set<String> aired = new LinkedHashSet<>();
            StringBuilder b = new StringBuilder("<list>");
            LocalDate today = LocalDate.now();
            for (int d = 0; d < 7; d++) {
                LocalDate day = today.plusDays(d);
                StringBuilder progs = new StringBuilder();
                Set<String> seen = new LinkedHashSet<>();
                for (Event e : store().events(scope, day.atStartOfDay(), day.plusDays(1).atStartOfDay())) {
                    if (favs.contains(e.programme.id) && seen.add(e.programme.id)) {
                        progs.append(Replies.programme(ex, e.programme, u.userId, false, false));
                        aired.add(e.programme.id);
                    }
                }
                if (progs.length() > 0) {
                    b.append("<item>").append(el("date", day.toString())).append(progs).append("</item>");
                }
            }
            StringBuilder none = new StringBuilder();
            for (String id : favs) {
                Programme p = store().programme(id);
                if (p != null && !aired.contains(id)) {
                    none.append(Replies.programme(ex, p, u.userId, false, false));
                }
            }
            if (none.length() > 0) {
                b.append("<noschedule>").append(none).append("</noschedule>");
            }
            ex.ok(b.append("</list>").toString());
        });
    }
}
