/*
 * Part of the stand-in guide server (see GuideServer): what the app's start and main screen ask for
 * (guide categories, channel classes, video config, operators, channel lists and schedules,
 * programme lists, recommendations, server time, statistics, client version) and the pictures
 * (icons, posters, the welcome picture, recommendation pictures, static images and files).
 */
package guideserver;

import guideserver.DataStore.Channel;
import guideserver.DataStore.Event;
import guideserver.DataStore.GuideCat;
import guideserver.DataStore.Programme;
import guideserver.DataStore.RecommendCat;
import guideserver.DataStore.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static guideserver.Xml.el;

public final class AppRoutes {

    private AppRoutes() {
    }

    public static void register() {
        GuideServer.route("/tvguide/guidecat/list.action", AppRoutes::guideCategories);
        GuideServer.route("/tvguide/channel/channelclasslist.action", AppRoutes::channelClasses);
        GuideServer.route("/tvguide/guidecat/guidevideocfg.action", AppRoutes::videoConfig);
        GuideServer.route("/tvguide/operator/operatorlist.action", AppRoutes::operators);
        GuideServer.route("/tvguide/channel/channellist.action", AppRoutes::channelList);
        GuideServer.route("/tvguide-api/sw/getChannelListByFamilId.action", AppRoutes::channelList);
        GuideServer.route("/tvguide/channel/channelschedule.action", AppRoutes::channelSchedule);
        GuideServer.route("/tvguide/guide/proglist.action", AppRoutes::programList);
        GuideServer.route("/tvguide/guide/recommendproglist.action", AppRoutes::recommendations);
        GuideServer.route("/tvguide/guide/mainrecommend.action", AppRoutes::recommendations);
        GuideServer.route("/tvguide/guide/recommendcatlist.action", AppRoutes::recommendCategories);
        GuideServer.route("/tvguide/guide/servertime.action", AppRoutes::serverTime);
        GuideServer.route("/tvguide/support/uploadstats.action", AppRoutes::uploadStats);
        GuideServer.route("/oms/phone/clientVersion.action", AppRoutes::clientVersion);
        GuideServer.route("/tvguide/icon/startpicicon", AppRoutes::welcomePicture);
        GuideServer.route("/tvguide/icon/main_recommend_picture", ex -> picture(ex, "recommend", 640, 320));
        GuideServer.route("/tvguide/icon/channelicon", ex -> picture(ex, "channel", 96, 96));
        GuideServer.route("/tvguide/icon/progicon", ex -> picture(ex, "programme", 160, 220));
        GuideServer.route("/tvguide/icon/programinsticon", ex -> picture(ex, "instance", 160, 220));
        GuideServer.route("/jbroot/images/*", ex -> {
            String name = ex.path().substring("/jbroot/images/".length());
            ex.png(Images.png(name, 64, 32));
        });
        GuideServer.route("/jbroot/apks/*", AppRoutes::apk);
        GuideServer.route("/vod/*", AppRoutes::videoPage);
        GuideServer.route("/live/*", AppRoutes::videoPage);
        GuideServer.route("/media/*", AppRoutes::media);
    }

    // ------------------------------------------------------------------ shared helpers

    /** The user of the request's passport, or null. */
    static User user(Exchange ex) {
        return DataStore.get().userByPassport(ex.passport());
    }

    static String userId(Exchange ex) {
        User u = user(ex);
        return u == null ? null : u.userId;
    }

    /** The channels the request's operatorid / groupid / roomid / familyid names. */
    static List<Channel> scope(Exchange ex) {
        String room = ex.param("roomid", ex.param("familyid"));
        return DataStore.get().channelsOf(ex.param("operatorid"), ex.param("groupid"), room);
    }

    /** The guide category ids a catid names: a category, all of a group's, or all ("", "0", "-1"). */
    static Set<String> categoryIds(String catId) {
        Set<String> out = new LinkedHashSet<>();
        for (GuideCat cat : DataStore.get().guideCats()) {
            if (cat.parentId == null) {
                continue;
            }
            if (catId == null || catId.isEmpty() || "0".equals(catId) || "-1".equals(catId)
                    || catId.equals(cat.id) || catId.equals(cat.parentId)) {
                out.add(cat.id);
            }
        }
        return out;
    }

    /** The start of a time window: the parameter, else now. */
    static LocalDateTime from(Exchange ex) {
        LocalDateTime t = DataStore.parseTime(ex.param("timestart"));
        return t == null ? LocalDateTime.now() : t;
    }

    /** The end of a time window: the parameter, else the end of the window's last day. */
    static LocalDateTime to(Exchange ex, LocalDateTime from, int days) {
        LocalDateTime t = DataStore.parseTime(ex.param("timeend"));
        return t == null ? from.toLocalDate().plusDays(days).atStartOfDay() : t;
    }

    // ------------------------------------------------------------------ start

    /** Guide categories: groups with their categories in a sublist (GuideCatParser, GuideCategory). */
    private static void guideCategories(Exchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<list>");
        List<GuideCat> cats = DataStore.get().guideCats();
        for (GuideCat group : cats) {
            if (group.parentId != null) {
                continue;
            }
            b.append("<guidecat>").append(el("id", group.id)).append(el("name", group.name)).append("<sublist>");
            for (GuideCat cat : cats) {
                if (group.id.equals(cat.parentId)) {
                    b.append("<guidecat>").append(el("id", cat.id)).append(el("name", cat.name)).append("</guidecat>");
                }
            }
            b.append("</sublist></guidecat>");
        }
        ex.ok(b.append("</list>").toString());
    }

    /** Channel classes (ChannelClassParser). */
    private static void channelClasses(Exchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<list>");
        for (DataStore.ChannelClass c : DataStore.get().channelClasses()) {
            b.append("<channelclass>").append(el("classid", c.id)).append(el("name", c.name)).append("</channelclass>");
        }
        ex.ok(b.append("</list>").toString());
    }

    /**
     * Video playing config (ProgramEntity.parseXml): per video source its label, logo and the
     * scripts the web player runs after a page loads, Base64-encoded as the app expects them.
     */
    private static void videoConfig(Exchange ex) throws IOException {
        String play = "(function(){var v=document.getElementsByTagName('video');"
                + "if(v.length>0&&v[0].src){window.location.href=v[0].src;}})();";
        String breakpoint = "(function(){var v=document.getElementsByTagName('video');"
                + "if(v.length>0){v[0].currentTime=0;}})();";
        StringBuilder b = new StringBuilder("<list>");
        for (DataStore.VideoCfg cfg : DataStore.get().videoCfgs()) {
            b.append("<vod>").append(el("id", cfg.id)).append(el("VodLabel", cfg.label)).append(el("srcLogo", cfg.logo))
                    .append(el("jsVodBase64", base64(play))).append(el("jsLiveBase64", base64(play)))
                    .append(el("jsBpBase64", base64(breakpoint))).append(el("userAgent", cfg.userAgent))
                    .append(el("isHtml5Vod", cfg.html5Vod)).append(el("isHtml5Live", cfg.html5Live))
                    .append(el("needClearCache", cfg.clearCache)).append("</vod>");
        }
        ex.ok(b.append("</list>").toString());
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Operators, all or of a province / city (GuideOperator.parseXmlOperators). */
    private static void operators(Exchange ex) throws IOException {
        String province = ex.param("provinceid");
        String city = ex.param("cityid");
        StringBuilder b = new StringBuilder("<list>");
        for (DataStore.Operator o : DataStore.get().operators()) {
            if ((province == null || province.isEmpty() || province.equals(SupportRoutes.placeId(o.province)))
                    && (city == null || city.isEmpty() || city.equals(SupportRoutes.placeId(o.city)))) {
                b.append("<operator>").append(el("id", o.id)).append(el("name", o.name)).append("</operator>");
            }
        }
        ex.ok(b.append("</list>").toString());
    }

    /** The channels of an operator, group or room (familyid), numbered in its order (GuideChannelInfo). */
    private static void channelList(Exchange ex) throws IOException {
        String operatorId = ex.param("operatorid");
        String groupId = ex.param("groupid");
        String roomId = ex.param("roomid", ex.param("familyid"));
        if (DataStore.get().operator(operatorId) == null && DataStore.get().group(groupId) == null
                && (operatorId != null || groupId != null)) {
            ex.fail("1", "unknown operator or group");
            return;
        }
        StringBuilder b = new StringBuilder("<list>");
        int number = 1;
        for (Channel c : DataStore.get().channelsOf(operatorId, groupId, roomId)) {
            b.append(Replies.channel(ex, c, number++));
        }
        ex.ok(b.append("</list>").toString());
    }

    /**
     * The schedule of the channels in channelid (comma separated) between timestart and timeend
     * (ChannelProgramParser): one item per channel with its airings.
     */
    private static void channelSchedule(Exchange ex) throws IOException {
        String ids = ex.param("channelid", "");
        LocalDateTime from = from(ex);
        LocalDateTime to = to(ex, from, 1);
        StringBuilder b = new StringBuilder("<list>");
        for (String id : ids.split(",")) {
            String channelId = id.trim();
            if (channelId.isEmpty() || DataStore.get().channel(channelId) == null) {
                continue;
            }
            b.append("<item>").append(el("channelid", channelId));
            for (Event e : DataStore.get().events(channelId, from, to)) {
                b.append(Replies.event(ex, e, false));
            }
            b.append("</item>");
        }
        ex.ok(b.append("</list>").toString());
    }

    /**
     * The programmes of a category airing in the room's channels between timestart and timeend,
     * ordered by their first airing, paged by pos (0-based) and cnt (ProgramDefinitionItem).
     */
    private static void programList(Exchange ex) throws IOException {
        List<Channel> scope = scope(ex);
        Set<String> cats = categoryIds(ex.param("catid"));
        LocalDateTime from = from(ex);
        LocalDateTime to = to(ex, from, 1);
        Map<String, Programme> found = new LinkedHashMap<>();
        for (Event e : DataStore.get().events(scope, from, to)) {
            if (cats.contains(e.programme.catId)) {
                found.putIfAbsent(e.programme.id, e.programme);
            }
        }
        List<Programme> all = new ArrayList<>(found.values());
        int pos = Math.max(0, ex.intParam("pos", 0));
        int cnt = ex.intParam("cnt", 20);
        if (cnt < 0) {
            cnt = 20;
        }
        String userId = userId(ex);
        StringBuilder b = new StringBuilder(el("total", all.size())).append("<list>");
        for (int i = pos; i < all.size() && i < pos + cnt; i++) {
            Programme p = all.get(i);
            b.append(Replies.programme(ex, p, userId, Replies.onAirNow(p, scope), false));
        }
        ex.ok(b.append("</list>").toString());
    }

    /**
     * Recommendations for a room (RecommendCategoryParser): each category with its programmes,
     * computed from the schedule of the room's channels. Category "-1" holds the pictures on top;
     * recommendcatid asks for one category only.
     */
    private static void recommendations(Exchange ex) throws IOException {
        List<Channel> scope = scope(ex);
        String only = ex.param("recommendcatid");
        StringBuilder b = new StringBuilder("<recommendCatList>");
        for (RecommendCat cat : DataStore.get().recommendCats()) {
            if (only != null && !only.isEmpty() && !only.equals(cat.id)) {
                continue;
            }
            b.append(Xml.open("recommendCat", "id", cat.id, "name", cat.name));
            for (Programme p : recommended(cat, scope)) {
                b.append(Xml.open("program", "id", p.id, "name", p.name, "hasVodUrls", p.vod ? "true" : "false"))
                        .append("</program>");
            }
            b.append("</recommendCat>");
        }
        ex.ok(b.append("</recommendCatList>").toString());
    }

    /** The programmes a recommendation rule picks (at most eight, no repeats). */
    static List<Programme> recommended(RecommendCat cat, List<Channel> scope) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        Map<String, Programme> out = new LinkedHashMap<>();
        DataStore store = DataStore.get();
        if ("now".equals(cat.rule)) {
            for (Channel c : scope) {
                Event e = store.eventAt(c.id, now);
                if (e != null) {
                    out.putIfAbsent(e.programme.id, e.programme);
                }
            }
        } else if ("tonight".equals(cat.rule)) {
            for (Event e : store.events(scope, today.atTime(19, 0), today.atTime(23, 0))) {
                out.putIfAbsent(e.programme.id, e.programme);
            }
        } else if (cat.rule.startsWith("cat:")) {
            String catId = cat.rule.substring(4);
            for (Event e : store.events(scope, now, today.plusDays(2).atStartOfDay())) {
                if (catId.equals(e.programme.catId)) {
                    out.putIfAbsent(e.programme.id, e.programme);
                }
            }
        } else {
            // banner and toprated: today's programmes in the room, best score first
            List<Programme> today2 = new ArrayList<>();
            for (Event e : store.events(scope, now, today.plusDays(1).atStartOfDay())) {
                if (!today2.contains(e.programme)) {
                    today2.add(e.programme);
                }
            }
            today2.sort((a, b) -> Double.compare(Double.parseDouble(b.score), Double.parseDouble(a.score)));
            int max = "banner".equals(cat.rule) ? 4 : 8;
            for (Programme p : today2) {
                if (out.size() < max) {
                    out.put(p.id, p);
                }
            }
        }
        List<Programme> list = new ArrayList<>(out.values());
        return list.subList(0, Math.min(8, list.size()));
    }

    /** The recommendation categories alone. */
    private static void recommendCategories(Exchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<recommendCatList>");
        for (RecommendCat cat : DataStore.get().recommendCats()) {
            b.append(Xml.open("recommendCat", "id", cat.id, "name", cat.name)).append(el("id", cat.id))
                    .append(el("name", cat.name)).append("</recommendCat>");
        }
        ex.ok(b.append("</recommendCatList>").toString());
    }

    /** The server's clock (ServerTime.parseTime). */
    private static void serverTime(Exchange ex) throws IOException {
        ZonedDateTime now = ZonedDateTime.now();
        ex.ok(el("time", now.toLocalDateTime().format(DataStore.TIME))
                + el("zone", now.format(DateTimeFormatter.ofPattern("xx"))));
    }

    /** Viewing statistics the app collected (play=...): kept as a note, counted as views. */
    private static void uploadStats(Exchange ex) throws IOException {
        String play = ex.param("play", "");
        if (play.isEmpty()) {
            ex.fail("1", "no statistics");
            return;
        }
        DataStore.get().addNote(userId(ex), "stats", play, ex.params());
        // entries "group.item:count" separated by commas (StatisticsCache); the item is an id
        for (String entry : play.split(",")) {
            String token = entry.replaceFirst(":.*", "").replaceFirst(".*\\.", "").trim();
            if (DataStore.get().programme(token) != null) {
                DataStore.get().addView("prog:" + token);
            } else if (DataStore.get().programmeOfInstance(token) != null) {
                DataStore.get().addView("inst:" + token);
            }
        }
        ex.ok("");
    }

    /** The latest client for the soft/os the request names (TvGuideHelper.parseUpdateInfo). */
    private static void clientVersion(Exchange ex) throws IOException {
        if (!"tvguide".equals(ex.param("softName", "tvguide")) || !"android".equals(ex.param("osName", "android"))) {
            ex.fail("1", "unknown software");
            return;
        }
        DataStore store = DataStore.get();
        String version = store.clientVersion();
        ex.ok(el("version", version) + el("url", ex.baseUrl() + "/jbroot/apks/tvguide-" + version + ".apk")
                + el("level", "0") + el("size", store.clientSize())
                + el("time", LocalDate.now().toString()) + el("desc", store.clientDesc()));
    }

    // ------------------------------------------------------------------ pictures and files

    /** The welcome picture in the asked size, with its version in the startPicVersion header. */
    private static void welcomePicture(Exchange ex) throws IOException {
        String version = DataStore.get().startPictureVersion();
        ex.setHeader("startPicVersion", version);
        ex.png(Images.png("start" + ex.param("iconid", "1") + "/" + version, ex.intParam("w", 480),
                ex.intParam("h", 800)));
    }

    /** An icon or poster: a picture of the asked size coloured by its id; unknown ids get 404. */
    private static void picture(Exchange ex, String kind, int w, int h) throws IOException {
        String id = ex.param("iconid", "");
        DataStore store = DataStore.get();
        boolean known;
        switch (kind) {
            case "channel":
                known = store.channel(id) != null;
                break;
            case "instance":
                known = store.programme(id) != null || store.programmeOfInstance(id) != null;
                break;
            default:
                known = store.programme(id) != null || store.programmeOfInstance(id) != null;
                break;
        }
        if (!known) {
            ex.reply(404, "text/plain", "no picture " + id);
            return;
        }
        ex.png(Images.png(kind + "/" + id, ex.intParam("w", w), ex.intParam("h", h)));
    }

    /** A client package: a small zip naming the version (the app only downloads and offers it). */
    private static void apk(Exchange ex) throws IOException {
        String name = ex.path().substring("/jbroot/apks/".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("VERSION.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        ex.reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** A web page with a video element, as video sites serve them (the app's web player opens them). */
    private static void videoPage(Exchange ex) throws IOException {
        String name = ex.path().substring(ex.path().lastIndexOf('/') + 1).replace(".html", "");
        String html = "<!DOCTYPE html><html><head><title>" + Xml.esc(name) + "</title></head><body>"
                + "<video src=\"" + ex.baseUrl() + "/media/" + Xml.esc(name) + ".mp4\" controls></video></body></html>";
        ex.reply(200, "text/html", html);
    }

    /** The bytes of a video file (a placeholder stream). */
    private static void media(Exchange ex) throws IOException {
        byte[] data = ("media " + ex.path()).getBytes(StandardCharsets.UTF_8);
        ex.reply(200, "video/mp4", data);
    }
}
