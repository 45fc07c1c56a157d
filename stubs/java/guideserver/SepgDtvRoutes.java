/*
 * Part of the stand-in guide server (see GuideServer): the SEPG guide actions dtv_guide/*.action:
 * device registration with its certificate check, channel list sync, programme guides, categories
 * and recommendations, programme details, season bookings, ratings, the playing report, and the
 * programme detail page for the WebView. Channels and programmes come from the shared DataStore
 * (SepgData); devices, groups, bookings and ratings are kept in SepgStore.
 */
package guideserver;

import guideserver.SepgData.Category;
import guideserver.SepgData.Channel;
import guideserver.SepgData.Person;
import guideserver.SepgData.Programme;
import guideserver.SepgStore.ChannelGroup;
import guideserver.SepgStore.Device;
import guideserver.SepgXml.Node;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SepgDtvRoutes {

    private static final String P = "/dtv_guide/";
    private static final long DAY = 24L * 3600 * 1000;

    private SepgDtvRoutes() {
    }

    interface DeviceAction {
        void run(Device device) throws IOException;
    }

    static void register() {
        GuideServer.route(P + "device_info_post.action", SepgDtvRoutes::deviceInfo);
        GuideServer.route(P + "channel_list_post.action", ex -> withDevice(ex, d -> channelListPost(ex, d)));
        GuideServer.route(P + "channel_list.action", ex -> withDevice(ex, d -> channelList(ex, d)));
        GuideServer.route(P + "traditional_programmes.action", ex -> withDevice(ex, d -> channelProgrammes(ex)));
        GuideServer.route(P + "channel_programmes.action", ex -> withDevice(ex, d -> followProgrammes(ex)));
        GuideServer.route(P + "playing.action", ex -> withDevice(ex, d -> oneChannel(ex, 0, 2)));
        GuideServer.route(P + "traditional_guide.action", ex -> withDevice(ex, d -> oneChannel(ex, 7, 0)));
        GuideServer.route(P + "category_list.action", ex -> withDevice(ex, d -> ex.xml(SepgXml.ok(categoryList()))));
        GuideServer.route(P + "recommend_category_list.action", ex -> withDevice(ex, d -> ex.xml(SepgXml.ok(recommendCategories(false)))));
        GuideServer.route(P + "main_page_recommend.action", ex -> withDevice(ex, d -> ex.xml(SepgXml.ok(recommendCategories(true)))));
        GuideServer.route(P + "programme_recommend.action", ex -> withDevice(ex, d -> recommendProgrammes(ex)));
        GuideServer.route(P + "programme_related.action", ex -> withDevice(ex, d -> relatedProgrammes(ex)));
        GuideServer.route(P + "playing_programmes.action", ex -> withDevice(ex, d -> bySubCategory(ex, true)));
        GuideServer.route(P + "programme_forecast.action", ex -> withDevice(ex, d -> bySubCategory(ex, false)));
        GuideServer.route(P + "no_web_prog_info.action", ex -> withDevice(ex, d -> detail(ex)));
        GuideServer.route(P + "programme_text_info.action", ex -> withDevice(ex, d -> textInfo(ex)));
        GuideServer.route(P + "person_info.action", ex -> withDevice(ex, d -> person(ex)));
        GuideServer.route(P + "book_add.action", ex -> withDevice(ex, d -> book(ex, d, true)));
        GuideServer.route(P + "book_del.action", ex -> withDevice(ex, d -> book(ex, d, false)));
        GuideServer.route(P + "book_query.action", ex -> withDevice(ex, d -> bookQuery(ex, d)));
        GuideServer.route(P + "book_programmes.action", ex -> withDevice(ex, d -> bookProgrammes(ex, d)));
        GuideServer.route(P + "history_programmes.action", ex -> withDevice(ex, d -> history(ex)));
        GuideServer.route(P + "rating.action", ex -> withDevice(ex, d -> rating(ex)));
        GuideServer.route(P + "playing_post.action", SepgDtvRoutes::playingPost);
        GuideServer.route(P + "programme_info.action", SepgDtvRoutes::detailPage);
    }

    /** Every guide action needs a registered device, and with auth a fresh token; else status 401. */
    static void withDevice(Exchange ex, DeviceAction action) throws IOException {
        Device d = SepgStore.get().checkDevice(ex.header("X-Bqs-DevID"), ex.header("X-Bqs-Token"), true);
        if (d == null) {
            ex.xml(SepgXml.error(401, "device not registered or token refused"));
            return;
        }
        action.run(d);
    }

    // ---------------------------------------------------------------- registration

    private static void deviceInfo(Exchange ex) throws IOException {
        String devId = ex.header("X-Bqs-DevID");
        if (devId == null || devId.isEmpty()) {
            ex.xml(SepgXml.error(400, "X-Bqs-DevID missing"));
            return;
        }
        String body = ex.bodyText();
        if (!body.contains("<device_info")) {
            ex.xml(SepgXml.error(400, "device_info missing"));
            return;
        }
        String clientType = ex.header("X-Bqs-ClientType");
        Device d = SepgStore.get().register(devId, clientType, ex.header("X-Bqs-AuthName"), ex.header("X-Bqs-Token"),
                body.replaceAll("\\s+", " "));
        if (d == null) {
            ex.xml(SepgXml.error(415, "illegal certification"));
            return;
        }
        String[] host = hostAndPort(ex);
        Node config = SepgXml.node("config").attr("prog_report_time", 30).attr("prog_report_interval", 60)
                .attr("book_remind_time", 120).attr("cache_time", 60).attr("cache_time2", 600)
                .attr("pic_cache_size", 25).attr("random_code", d.randomCode).attr("need_auth", d.needAuth);
        config.add(SepgXml.node("resource_server_list")
                .add(SepgXml.node("resource_server").attr("ip", host[0]).attr("port", host[1])));
        Node udp = SepgXml.node("udp_proxy_list");
        if ("tv".equals(clientType) && SepgUdpProxy.port() > 0) {
            udp.add(SepgXml.node("udp_proxy").attr("ip", SepgUdpProxy.host()).attr("port", SepgUdpProxy.port()));
        }
        config.add(udp);
        ex.xml(SepgXml.ok(config));
    }

    static String[] hostAndPort(Exchange ex) {
        String host = ex.header("Host") == null ? "127.0.0.1" : ex.header("Host");
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            return new String[]{host.substring(0, colon), host.substring(colon + 1)};
        }
        return new String[]{host, "80"};
    }

    // ---------------------------------------------------------------- channel list sync

    private static final Pattern POSTED_CHANNEL = Pattern.compile("<channel\\s+service_id=\"(-?\\d+)\"\\s+name=\"([^\"]*)\"");

    /**
     * The box posts its channel list (or only the md5 and version of a group it already has). The
     * reply is the group and the server's channel categories holding the posted channels, each with
     * its server id and the box's service id.
     */
    private static void channelListPost(Exchange ex, Device d) throws IOException {
        String xml = ex.bodyText();
        Matcher md5m = Pattern.compile("<group_md5>\\s*([^<]*?)\\s*</group_md5>").matcher(xml);
        String md5 = md5m.find() ? md5m.group(1) : "";
        Map<String, Integer> posted = new LinkedHashMap<>();
        Matcher m = POSTED_CHANNEL.matcher(xml);
        while (m.find()) {
            posted.put(m.group(2), Integer.parseInt(m.group(1)));
        }
        if (md5.isEmpty()) {
            ex.xml(SepgXml.error(400, "group_md5 missing"));
            return;
        }
        ChannelGroup g = SepgStore.get().group(md5, posted);
        if (g == null) {
            ex.xml(SepgXml.error(404, "unknown channel group, post the channel list"));
            return;
        }
        synchronized (SepgStore.get()) {
            d.groupId = g.id;
        }
        Matcher vm = Pattern.compile("<group_version>\\s*([^<]*?)\\s*</group_version>").matcher(xml);
        boolean upToDate = vm.find() && vm.group(1).equals(String.valueOf(g.version));
        Node info = SepgXml.node("group_info").attr("group_id", g.id).attr("group_version", g.version)
                .attr("group_md5", g.md5).attr("channel_update_flag", !upToDate);
        Node list = SepgXml.node("channel_category_list");
        for (SepgData.ChannelCategory cat : SepgData.channelCategories()) {
            Node cn = SepgXml.node("channel_category").attr("id", cat.id).attr("name", cat.name);
            Node channels = SepgXml.node("channel_list");
            for (Channel c : cat.channels) {
                Integer serviceId = g.serviceIdByName.get(c.name);
                if (serviceId != null) {
                    channels.add(channelNode(c).attr("service_id", serviceId));
                }
            }
            list.add(cn.add(channels));
        }
        ex.xml(SepgXml.ok(info, list));
    }

    static Node channelNode(Channel c) {
        return SepgXml.node("channel").attr("id", c.id).attr("name", c.name).attr("icon_id", c.iconId)
                .attr("is_hd", c.hd);
    }

    // ---------------------------------------------------------------- guides

    /** Channels by channel_ids or channel_category_id (all without either), with what is on now and next. */
    private static void channelList(Exchange ex, Device d) throws IOException {
        List<Channel> channels = new ArrayList<>();
        if (ex.param("channel_ids") != null) {
            for (String id : ex.param("channel_ids").split(",")) {
                Channel c = SepgData.channel(SepgContactRoutes.toInt(id));
                if (c != null) {
                    channels.add(c);
                }
            }
        } else if (ex.param("channel_category_id") != null) {
            String catId = ex.param("channel_category_id");
            for (SepgData.ChannelCategory cat : SepgData.channelCategories()) {
                if (cat.id.equals(catId)) {
                    channels.addAll(cat.channels);
                }
            }
        } else {
            channels.addAll(SepgData.channels());
        }
        long now = System.currentTimeMillis();
        Node list = SepgXml.node("channel_list");
        for (Channel c : channels) {
            list.add(channelWithProgrammes(c, followFrom(c.id, now, 2)));
        }
        ex.xml(SepgXml.ok(list));
    }

    static Node channelWithProgrammes(Channel c, List<Programme> progs) {
        Node progList = SepgXml.node("programme_list");
        for (Programme p : progs) {
            progList.add(programme(p));
        }
        return channelNode(c).add(progList);
    }

    /** The programme on now and the ones after it, count in all. */
    static List<Programme> followFrom(int channelId, long now, int count) {
        List<Programme> out = new ArrayList<>();
        for (Programme p : SepgData.programmes(channelId, now, now + 2 * DAY)) {
            if (p.end > now && out.size() < count) {
                out.add(p);
            }
        }
        return out;
    }

    /** channel_ids with begin_time..end_time, or begin_time with count per page and page (1 = first). */
    private static void channelProgrammes(Exchange ex) throws IOException {
        long begin = parseTime(ex.param("begin_time"), System.currentTimeMillis() - DAY);
        long end = parseTime(ex.param("end_time"), begin + 7 * DAY);
        int count = ex.intParam("count", -1);
        int page = Math.max(1, ex.intParam("page", 1));
        Node list = SepgXml.node("channel_list");
        for (String id : ex.param("channel_ids", "").split(",")) {
            Channel c = SepgData.channel(SepgContactRoutes.toInt(id));
            if (c == null) {
                continue;
            }
            List<Programme> progs = new ArrayList<>();
            List<Programme> all = SepgData.programmes(c.id, begin, count > 0 ? begin + 7 * DAY : end);
            for (int i = 0; i < all.size(); i++) {
                if (count <= 0 || (i >= (page - 1) * count && i < page * count)) {
                    progs.add(all.get(i));
                }
            }
            list.add(channelWithProgrammes(c, progs));
        }
        ex.xml(SepgXml.ok(list));
    }

    /** channel_id with count programmes from now, or with minutes: from that many minutes ago to the day's end. */
    private static void followProgrammes(Exchange ex) throws IOException {
        Channel c = SepgData.channel(ex.intParam("channel_id", -1));
        if (c == null) {
            ex.xml(SepgXml.error(404, "no such channel"));
            return;
        }
        long now = System.currentTimeMillis();
        List<Programme> progs;
        if (ex.param("minutes") != null) {
            progs = new ArrayList<>();
            long from = now - ex.intParam("minutes", 0) * 60000L;
            for (Programme p : SepgData.programmes(c.id, from, now + DAY)) {
                if (p.end > from) {
                    progs.add(p);
                }
            }
        } else {
            progs = followFrom(c.id, now, Math.max(1, ex.intParam("count", 5)));
        }
        ex.xml(SepgXml.ok(channelWithProgrammes(c, progs)));
    }

    /** One channel: its days from today on (days > 0), or the programme on now and the next (count). */
    private static void oneChannel(Exchange ex, int days, int count) throws IOException {
        Channel c = SepgData.channel(ex.intParam("channel_id", -1));
        if (c == null) {
            ex.xml(SepgXml.error(404, "no such channel"));
            return;
        }
        long now = System.currentTimeMillis();
        List<Programme> progs = days > 0 ? SepgData.programmes(c.id, startOfDay(now), startOfDay(now) + days * DAY)
                : followFrom(c.id, now, count);
        ex.xml(SepgXml.ok(channelWithProgrammes(c, progs)));
    }

    // ---------------------------------------------------------------- categories and recommendations

    static Node categoryList() {
        Node list = SepgXml.node("category_list");
        for (Category cat : SepgData.categories()) {
            Node cn = SepgXml.node("category").attr("id", cat.id).attr("name", cat.name)
                    .attr("order", cat.order).attr("icon_id", cat.iconId);
            Node subs = SepgXml.node("sub_category_list");
            for (Category sub : cat.subs) {
                subs.add(SepgXml.node("sub_category").attr("id", sub.id).attr("name", sub.name).attr("order", sub.order));
            }
            list.add(cn.add(subs));
        }
        return list;
    }

    /**
     * The recommendation categories of the data set; the main page also gets each one's programmes
     * (at most six) by its rule.
     */
    static Node recommendCategories(boolean withProgrammes) {
        Node list = SepgXml.node("recommend_category_list");
        long now = System.currentTimeMillis();
        for (DataStore.RecommendCat cat : SepgData.recommendCategories()) {
            Node rc = SepgXml.node("recommend_category").attr("id", cat.id).attr("name", cat.name);
            if (withProgrammes) {
                Node progs = SepgXml.node("programme_list");
                for (Programme p : byRule(cat.rule, now, 6)) {
                    progs.add(programme(p));
                }
                rc.add(progs);
            }
            list.add(rc);
        }
        return list;
    }

    /**
     * A recommendation rule: banner (best rated in the next day, one airing each), now (on air),
     * tonight (19:00-23:00 today), toprated (best rated in the next day), cat:ID (a category in the
     * next day).
     */
    static List<Programme> byRule(String rule, long now, int max) {
        List<Programme> found;
        if (rule.equals("now")) {
            found = inCategory(null, now, now + 1, 100);
        } else if (rule.equals("tonight")) {
            long day = startOfDay(now);
            found = inCategory(null, Math.max(now, day + 19 * 3600 * 1000L), day + 23 * 3600 * 1000L, 100);
        } else if (rule.startsWith("cat:")) {
            found = new ArrayList<>();
            for (Programme p : inCategory(null, now, now + DAY, 1000)) {
                if (p.subCategoryId.equals(rule.substring(4)) || p.categoryId.equals(rule.substring(4))) {
                    found.add(p);
                }
            }
        } else {
            found = inCategory(null, now, now + DAY, 1000);
            found.sort((a, b) -> Double.compare(ratingOf(b.id), ratingOf(a.id)));
        }
        List<Programme> out = new ArrayList<>();
        Set<Integer> ids = new LinkedHashSet<>();
        for (Programme p : found) {
            if (out.size() < max && ids.add(p.id)) {
                out.add(p);
            }
        }
        return out;
    }

    static List<Programme> inCategory(String categoryId, long from, long to, int max) {
        List<Programme> out = new ArrayList<>();
        for (Channel c : SepgData.channels()) {
            for (Programme p : SepgData.programmes(c.id, from, to)) {
                if ((categoryId == null || categoryId.equals(p.categoryId)) && p.end > from && p.start < to) {
                    out.add(p);
                }
            }
        }
        out.sort((a, b) -> a.start != b.start ? Long.compare(a.start, b.start) : Double.compare(ratingOf(b.id), ratingOf(a.id)));
        return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
    }

    /** recommend_category_id (0 = all) or, for the related call, channel_id with backward/forward counts. */
    private static void recommendProgrammes(Exchange ex) throws IOException {
        if (ex.param("channel_id") != null) {
            relatedProgrammes(ex);
            return;
        }
        String cat = ex.param("recommend_category_id", "0");
        String rule = "toprated";
        for (DataStore.RecommendCat rc : SepgData.recommendCategories()) {
            if (rc.id.equals(cat)) {
                rule = rc.rule;
            }
        }
        Node list = SepgXml.node("programme_list");
        for (Programme p : byRule(rule, System.currentTimeMillis(), 20)) {
            list.add(programme(p));
        }
        ex.xml(SepgXml.ok(list));
    }

    /** Around a channel's programme now (channel_id) or around a programme (prog_id): backward and forward counts. */
    private static void relatedProgrammes(Exchange ex) throws IOException {
        int back = ex.intParam("backward_count", 2);
        int forward = ex.intParam("forward_count", 3);
        List<Programme> all;
        int index = -1;
        long now = System.currentTimeMillis();
        if (ex.param("prog_id") != null) {
            Programme p = SepgData.programme(ex.intParam("prog_id", -1));
            if (p == null) {
                ex.xml(SepgXml.error(404, "no such programme"));
                return;
            }
            all = SepgData.programmes(p.channelId, p.start - DAY, p.start + DAY);
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).id == p.id) {
                    index = i;
                }
            }
        } else {
            all = SepgData.programmes(ex.intParam("channel_id", -1), now - DAY, now + DAY);
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).start <= now && all.get(i).end > now) {
                    index = i;
                }
            }
        }
        Node list = SepgXml.node("programme_list");
        if (index >= 0) {
            for (int i = Math.max(0, index - back); i <= Math.min(all.size() - 1, index + forward); i++) {
                if (i != index) {
                    list.add(programme(all.get(i)));
                }
            }
        }
        ex.xml(SepgXml.ok(list));
    }

    /** A category's programmes by sub-category: on now (playing) or starting later today (forecast). */
    private static void bySubCategory(Exchange ex, boolean playing) throws IOException {
        String catId = ex.param("category_id", "");
        Category cat = null;
        for (Category c : SepgData.categories()) {
            if (c.id.equals(catId)) {
                cat = c;
            }
        }
        if (cat == null) {
            ex.xml(SepgXml.error(404, "no such category"));
            return;
        }
        long now = System.currentTimeMillis();
        Node list = SepgXml.node("sub_category_list");
        List<Category> subs = cat.subs.isEmpty() ? List.of(cat) : cat.subs;
        for (Category sub : subs) {
            Node progs = SepgXml.node("programme_list");
            for (Programme p : inCategory(cat.id, now, playing ? now + 1 : startOfDay(now) + DAY, 50)) {
                boolean inSub = cat.subs.isEmpty() || sub.id.equals(p.subCategoryId);
                boolean when = playing ? p.start <= now && p.end > now : p.start > now;
                if (inSub && when) {
                    progs.add(programme(p));
                }
            }
            list.add(SepgXml.node("sub_category").attr("id", sub.id).attr("name", sub.name).attr("order", sub.order).add(progs));
        }
        ex.xml(SepgXml.ok(list));
    }

    // ---------------------------------------------------------------- programme detail

    /** A programme element with its event on its channel. */
    static Node programme(Programme p) {
        int[] r = SepgStore.get().ratings.get(p.id);
        Node n = SepgXml.node("programme").attr("id", p.id).attr("inst_id", p.instId).attr("name", p.name)
                .attr("icon_id", p.iconId).attr("category_id", p.categoryId).attr("sub_category_id", p.subCategoryId)
                .attr("category", p.categoryId).attr("viewers", viewers(p.channelId))
                .attr("rating", String.format(Locale.US, "%.1f", ratingOf(p.id))).attr("rating_count", r == null ? 0 : r[1]);
        if (p.channelId > 0) {
            n.add(event(p));
        }
        return n;
    }

    static Node event(Programme p) {
        return SepgXml.node("prog_event").attr("channel_id", p.channelId).attr("channel_name", p.channelName)
                .attr("start_time", SepgStore.time(p.start)).attr("end_time", SepgStore.time(p.end));
    }

    static double ratingOf(int progId) {
        synchronized (SepgStore.get()) {
            int[] r = SepgStore.get().ratings.get(progId);
            return r == null || r[1] == 0 ? SepgData.score(progId) : r[0] / (double) r[1];
        }
    }

    /** Boxes that reported this channel in the last ten minutes. */
    static int viewers(int channelId) {
        int n = 0;
        synchronized (SepgStore.get()) {
            for (Device d : SepgStore.get().devices.values()) {
                if (d.channelId == channelId && System.currentTimeMillis() - d.lastReportMillis < 10 * 60 * 1000L) {
                    n++;
                }
            }
        }
        return n;
    }

    /** no_web_prog_info: the parts asked for by the *_req flags. */
    private static void detail(Exchange ex) throws IOException {
        Programme p = SepgData.programme(ex.intParam("prog_id", -1));
        if (p == null) {
            ex.xml(SepgXml.error(404, "no such programme"));
            return;
        }
        List<Programme> episodes = SepgData.episodes(p.id);
        Node n = SepgXml.node("programme").attr("id", p.id).attr("inst_id", ex.intParam("inst_id", 0) > 0 ? ex.param("inst_id") : p.instId)
                .attr("name", p.name).attr("icon_id", p.iconId).attr("category_id", p.categoryId)
                .attr("sub_category_id", p.subCategoryId).attr("category", p.categoryId)
                .attr("rating", String.format(Locale.US, "%.1f", ratingOf(p.id))).attr("inst_num", episodes.size());
        if ("1".equals(ex.param("event_req"))) {
            Node events = SepgXml.node("event_list");
            for (Programme e : episodes) {
                if (e.end > System.currentTimeMillis()) {
                    events.add(event(e));
                }
            }
            n.add(events);
        }
        if ("1".equals(ex.param("inst_req"))) {
            Node insts = SepgXml.node("inst_list");
            for (Programme e : episodes) {
                insts.add(SepgXml.node("prog_inst").attr("id", e.instId).attr("sub_id", e.instId).add(event(e)));
            }
            n.add(insts);
        }
        if ("1".equals(ex.param("person_req"))) {
            Map<String, Node> labels = new LinkedHashMap<>();
            for (Person person : p.persons) {
                labels.computeIfAbsent(person.role, role -> SepgXml.node("person_label").attr("id", labels.size() + 1).attr("name", role))
                        .add(SepgXml.node("person").attr("id", person.id).attr("name", person.name).attr("icon_id", person.iconId)
                                .attr("desc", person.desc));
            }
            n.add(SepgXml.node("person_list").addAll(new ArrayList<>(labels.values())));
        }
        if ("1".equals(ex.param("cate_req"))) {
            n.add(SepgXml.node("cate_list").add(SepgXml.node("cate_label").attr("name", "category").text(p.categoryName)));
        }
        if ("1".equals(ex.param("prog_desc_req"))) {
            n.add(SepgXml.node("desc_list").add(SepgXml.node("desc_label").attr("name", "description").text(p.desc)));
        }
        if ("1".equals(ex.param("related_req"))) {
            Node related = SepgXml.node("related_prog_list");
            Set<String> names = new LinkedHashSet<>();
            for (Programme r : inCategory(p.categoryId, System.currentTimeMillis(), System.currentTimeMillis() + 2 * DAY, 30)) {
                if (r.id != p.id && names.add(r.name) && names.size() <= 6) {
                    related.add(programme(r));
                }
            }
            n.add(related);
        }
        ex.xml(SepgXml.ok(n));
    }

    private static void textInfo(Exchange ex) throws IOException {
        Programme p = SepgData.programme(ex.intParam("prog_id", -1));
        if (p == null) {
            ex.xml(SepgXml.error(404, "no such programme"));
            return;
        }
        ex.xml(SepgXml.result(200, "", SepgXml.values("desc", p.desc)));
    }

    private static void person(Exchange ex) throws IOException {
        String id = ex.param("person_id", "");
        Person found = null;
        List<Programme> with = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Channel c : SepgData.channels()) {
            for (Programme p : SepgData.programmes(c.id, now - DAY, now + 7 * DAY)) {
                for (Person person : p.persons) {
                    if (person.id.equals(id)) {
                        found = person;
                        with.add(p);
                    }
                }
            }
        }
        if (found == null) {
            ex.xml(SepgXml.error(404, "no such person"));
            return;
        }
        Node n = SepgXml.node("person").attr("id", found.id).attr("name", found.name).attr("icon_id", found.iconId)
                .attr("desc", found.desc);
        for (Programme p : with) {
            n.add(programme(p));
        }
        ex.xml(SepgXml.ok(n));
    }

    // ---------------------------------------------------------------- season bookings

    private static void book(Exchange ex, Device d, boolean add) throws IOException {
        Programme p = SepgData.programme(ex.intParam("prog_id", -1));
        if (p == null) {
            ex.xml(SepgXml.error(404, "no such programme"));
            return;
        }
        SepgStore.get().book(d.id, p.id, "true".equals(ex.param("is_new")), add);
        ex.xml(SepgXml.ok());
        SepgUdpProxy.pushStatus(d);
    }

    private static void bookQuery(Exchange ex, Device d) throws IOException {
        Node list = SepgXml.node("book_list");
        Map<Integer, Boolean> books;
        synchronized (SepgStore.get()) {
            books = new LinkedHashMap<>(SepgStore.get().bookings(d.id));
        }
        for (Map.Entry<Integer, Boolean> b : books.entrySet()) {
            Programme p = SepgData.programme(b.getKey());
            Channel c = p == null ? null : SepgData.channel(p.channelId);
            list.add(SepgXml.node("book").attr("prog_id", b.getKey()).attr("prog_name", p == null ? "" : p.name)
                    .attr("is_hd", c != null && c.hd).attr("is_new", b.getValue()));
        }
        ex.xml(SepgXml.ok(list));
    }

    /** The coming episodes of the booked programmes (or of prog_id). */
    private static void bookProgrammes(Exchange ex, Device d) throws IOException {
        List<Integer> ids = new ArrayList<>();
        if (ex.param("prog_id") != null) {
            ids.add(ex.intParam("prog_id", -1));
        } else {
            synchronized (SepgStore.get()) {
                ids.addAll(SepgStore.get().bookings(d.id).keySet());
            }
        }
        Node list = SepgXml.node("programme_list");
        long now = System.currentTimeMillis();
        for (int id : ids) {
            for (Programme e : SepgData.episodes(id)) {
                if (e.end > now) {
                    list.add(programme(e));
                }
            }
        }
        ex.xml(SepgXml.ok(list));
    }

    /** What was on a programme's channel in the last seven days before it, start_no / page_count paged. */
    private static void history(Exchange ex) throws IOException {
        Programme p = SepgData.programme(ex.intParam("prog_id", -1));
        if (p == null) {
            ex.xml(SepgXml.error(404, "no such programme"));
            return;
        }
        List<Programme> past = new ArrayList<>();
        for (Programme e : SepgData.programmes(p.channelId, p.start - 7 * DAY, p.start)) {
            if (e.end <= p.start) {
                past.add(0, e);
            }
        }
        int start = Math.max(0, ex.intParam("start_no", 0));
        int count = Math.max(1, ex.intParam("page_count", 10));
        Node list = SepgXml.node("programme_list");
        for (int i = start; i < past.size() && i < start + count; i++) {
            list.add(programme(past.get(i)));
        }
        ex.xml(SepgXml.ok(list));
    }

    private static void rating(Exchange ex) throws IOException {
        Programme p = SepgData.programme(ex.intParam("prog_id", -1));
        int rating = ex.intParam("rating", -1);
        if (p == null || rating < 0 || rating > 10) {
            ex.xml(SepgXml.error(400, "prog_id and a rating 0..10 needed"));
            return;
        }
        synchronized (SepgStore.get()) {
            int[] r = SepgStore.get().ratings.computeIfAbsent(p.id, k -> new int[2]);
            r[0] += rating;
            r[1]++;
        }
        ex.xml(SepgXml.ok());
    }

    // ---------------------------------------------------------------- playing report

    /**
     * The box reports its channel (and user). The reply says whether its bookings changed since the
     * last report, how many recommendations wait for the user, and the open polls.
     */
    private static void playingPost(Exchange ex) throws IOException {
        Device d = SepgStore.get().checkDevice(ex.header("X-Bqs-DevID"), null, false);
        if (d == null) {
            ex.xml(SepgXml.error(401, "device not registered"));
            return;
        }
        boolean changed;
        String userId = ex.param("user_id", "");
        synchronized (SepgStore.get()) {
            d.channelId = ex.intParam("channel_id", -1);
            if (!userId.isEmpty() && SepgData.user(userId) != null) {
                d.userId = userId;
            }
            d.lastReportMillis = System.currentTimeMillis();
            changed = d.bookChanged;
            d.bookChanged = false;
        }
        ex.xml(SepgXml.result(200, "", SepgXml.values("is_book_change", changed, "new_recomm_msg", waitingRecommendations(d.userId)),
                openPolls()));
    }

    static int waitingRecommendations(String userId) {
        if (userId == null || userId.isEmpty()) {
            return 0;
        }
        int n = 0;
        SepgStore store = SepgStore.get();
        synchronized (store) {
            java.util.Set<Integer> delivered = store.recommDelivered.getOrDefault(userId, java.util.Collections.emptySet());
            for (SepgStore.Item item : store.items.values()) {
                if (item.recipients.contains(userId) && !delivered.contains(item.id)) {
                    n++;
                }
            }
        }
        return n;
    }

    static Node openPolls() {
        Node list = SepgXml.node("poll_list");
        synchronized (SepgStore.get()) {
            for (SepgStore.Poll p : SepgStore.get().polls.values()) {
                if (p.deadline > System.currentTimeMillis()) {
                    list.add(SepgXml.node("poll").attr("id", p.id).attr("type", p.type).attr("topic", p.topic)
                            .attr("deadline", SepgStore.time(p.deadline)));
                }
            }
        }
        return list;
    }

    /** The programme page shown in the WebView (getProgDetailURL). */
    private static void detailPage(Exchange ex) throws IOException {
        Programme p = SepgData.programme(ex.intParam("prog_id", -1));
        if (p == null && ex.intParam("inst_id", -1) > 0) {
            p = SepgData.programmeByInstance(ex.intParam("inst_id", -1));
        }
        if (p == null) {
            ex.reply(404, "text/html", "<html><body>No such programme</body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(Xml.esc(p.name)).append("</title></head><body>");
        html.append("<h1>").append(Xml.esc(p.name)).append("</h1><p>").append(Xml.esc(p.channelName)).append(' ')
                .append(SepgStore.minute(p.start)).append(" - ").append(SepgStore.minute(p.end).substring(11)).append("</p>");
        html.append("<p>").append(Xml.esc(p.desc)).append("</p>");
        for (Person person : p.persons) {
            html.append("<p>").append(Xml.esc(person.role)).append(": ").append(Xml.esc(person.name)).append("</p>");
        }
        ex.reply(200, "text/html", html.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- helpers

    static long parseTime(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return fallback;
    }

    static long startOfDay(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
