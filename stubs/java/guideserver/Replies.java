/*
 * Part of the stand-in guide server (see GuideServer): the XML pieces several routes share, with
 * the element names the app's parsers read (GuideChannelInfo, ProgramDefinitionItem,
 * ProgramInstanceData, ProgramEventDefinitionItem, ProgramAlarm, XmlResponseParser).
 */
package guideserver;

import guideserver.DataStore.Alarm;
import guideserver.DataStore.Channel;
import guideserver.DataStore.Event;
import guideserver.DataStore.Programme;
import guideserver.DataStore.User;

import java.time.LocalDateTime;
import java.util.List;

import static guideserver.Xml.el;

public final class Replies {

    private Replies() {
    }

    /** A channel as GuideChannelInfo reads it. */
    public static String channel(Exchange ex, Channel c, int number) {
        StringBuilder b = new StringBuilder("<channel>");
        b.append(el("channelid", c.id)).append(el("chid", number)).append(el("name", c.name))
                .append(el("iconid", c.iconId())).append(el("hd", c.hd ? "1" : "0"))
                .append(el("free", c.free ? "1" : "0")).append(el("classid", c.classId))
                .append(el("hasVodUrls", "0"))
                .append(el("hasLiveStreamingURL", c.live ? "1" : "0"));
        if (c.live) {
            b.append("<liveStreamingURL>").append(el("url", ex.baseUrl() + "/live/" + c.id + ".html"))
                    .append("</liveStreamingURL>");
        }
        return b.append("</channel>").toString();
    }

    /** The counters and flags a programme (or instance) carries. */
    private static String counters(Exchange ex, Programme p, String viewKey, String userId, String target) {
        DataStore store = DataStore.get();
        int comments = store.comments(p.id, null).size();
        int moods = 0;
        for (int n : store.moodCounts(target).values()) {
            moods += n;
        }
        int up = 0;
        int down = 0;
        for (DataStore.Comment c : store.comments(p.id, null)) {
            if (c.score >= 3) {
                up++;
            } else if (c.score > 0) {
                down++;
            }
        }
        return el("view", store.views(viewKey)) + el("up", up) + el("down", down) + el("comment", comments)
                + el("isfav", store.isFavProgramme(userId, p.id) ? "1" : "0") + el("emotion", moods);
    }

    private static String describe(Programme p) {
        DataStore.GuideCat cat = DataStore.get().guideCat(p.catId);
        return el("desc", p.desc) + Xml.tag("director", p.director, "label", "Director")
                + Xml.tag("actor", p.actor, "label", "Cast")
                + Xml.tag("cateName", cat == null ? "" : cat.name, "label", "Category")
                + Xml.tag("newYear", p.year, "label", "Year") + Xml.tag("score", p.score, "label", "Score");
    }

    private static String flags(Programme p, boolean onAir) {
        return el("isnew", Integer.parseInt(p.year) >= 2012 ? "1" : "0") + el("islive", onAir ? "1" : "0")
                + el("isHot", Double.parseDouble(p.score) >= 8.5 ? "1" : "0");
    }

    /** The video-on-demand sources of a programme (labels match the video config). */
    private static String vods(Exchange ex, Programme p, String elementList, String labelTag, String urlTag,
                               String suffix) {
        if (!p.vod) {
            return el("hasVodUrls", "0");
        }
        StringBuilder b = new StringBuilder(el("hasVodUrls", "1")).append('<').append(elementList).append('>');
        for (DataStore.VideoCfg cfg : DataStore.get().videoCfgs()) {
            b.append("<vod>").append(el(labelTag, cfg.label))
                    .append(el(urlTag, ex.baseUrl() + "/vod/" + cfg.id + "/" + p.id + suffix + ".html"))
                    .append("</vod>");
        }
        return b.append("</").append(elementList).append('>').toString();
    }

    /** A programme as ProgramDefinitionItem reads it. */
    public static String programme(Exchange ex, Programme p, String userId, boolean onAir, boolean live) {
        return "<prog>" + el("progid", p.id) + el("name", p.name) + el("type", p.isSeries() ? "series" : "single")
                + el("catid", p.catId) + el("iconid", p.iconId()) + describe(p)
                + el("hasSubid", p.isSeries() ? "1" : "0") + counters(ex, p, "prog:" + p.id, userId, "prog:" + p.id)
                + el("hasLiveStreamingURL", live ? "1" : "0") + flags(p, onAir)
                + vods(ex, p, "VODURLList", "vodLabel", "vodURL", "") + "</prog>";
    }

    /** A programme instance (episode) as ProgramInstanceData reads it. */
    public static String instance(Exchange ex, Programme p, int episode, String userId, boolean onAir, boolean live) {
        String instId = p.instId(episode);
        return Xml.open("proginst", "instid", instId, "volid", String.valueOf(episode), "iconId", p.iconId())
                + el("instid", instId) + el("progid", p.id) + el("name", p.instName(episode))
                + el("type", p.isSeries() ? "series" : "single") + el("volid", episode) + el("catid", p.catId)
                + el("iconid", p.iconId()) + flags(p, onAir) + describe(p) + el("hasSubid", p.isSeries() ? "1" : "0")
                + counters(ex, p, "inst:" + instId, userId, "inst:" + instId)
                + el("visit", DataStore.get().views("inst:" + instId))
                + el("hasLiveStreamingURL", live ? "1" : "0")
                + vods(ex, p, "vodUrlList", "VodLabel", "VodURL", "_" + episode) + "</proginst>";
    }

    /** An airing as ProgramEventDefinitionItem / ChannelProgramParser read it. */
    public static String event(Exchange ex, Event e, boolean withChannel) {
        Channel c = DataStore.get().channel(e.channelId);
        boolean live = c != null && c.live;
        StringBuilder b = new StringBuilder("<progevent>");
        b.append(el("instid", e.instId())).append(el("progid", e.programme.id));
        if (withChannel) {
            b.append(el("channelid", e.channelId));
        }
        b.append(el("name", e.name())).append(el("catid", e.programme.catId))
                .append(el("iconid", e.programme.iconId())).append(el("timestart", e.timeStart()))
                .append(el("timeend", e.timeEnd())).append(el("hasLiveStreamingURL", live ? "1" : "0"))
                .append(el("volid", e.episode));
        if (live && withChannel) {
            b.append("<vodUrlList><live>").append(el("liveLabel", liveSource()))
                    .append(el("liveURL", ex.baseUrl() + "/live/" + c.id + ".html")).append("</live></vodUrlList>");
        }
        return b.append("</progevent>").toString();
    }

    /**
     * The video source the live streams are labelled with: the first the video config has for
     * live pages in HTML5 (the live pages this server serves are HTML5 video pages).
     */
    private static String liveSource() {
        for (DataStore.VideoCfg cfg : DataStore.get().videoCfgs()) {
            if ("true".equals(cfg.html5Live)) {
                return cfg.label;
            }
        }
        return "";
    }

    /** An alarm as ProgramAlarm.parseAlarms reads it. */
    public static String alarm(Alarm a) {
        Programme p = DataStore.get().programme(a.progId);
        boolean vod = p != null && p.vod;
        Channel c = DataStore.get().channel(a.channelId);
        return "<progalarm>" + el("alarmid", a.alarmId) + el("ntftime", a.ntfTime) + el("progid", a.progId)
                + el("instid", a.instId) + el("iconid", a.iconId)
                + (a.groupId != null && !a.groupId.isEmpty() ? el("groupid", a.groupId) : el("operatorid", a.operatorId))
                + el("channelid", a.channelId) + el("chid", a.chid) + el("name", a.name)
                + el("timestart", a.timeStart) + el("timeend", a.timeEnd)
                + el("hasLiveStreamingURL", c != null && c.live ? "1" : "0") + el("hasVodUrls", vod ? "1" : "0")
                + "</progalarm>";
    }

    /** Is any airing of the programme on air now in the scope? */
    public static boolean onAirNow(Programme p, List<Channel> scope) {
        LocalDateTime now = LocalDateTime.now();
        for (Channel c : scope) {
            Event e = DataStore.get().eventAt(c.id, now);
            if (e != null && e.programme.id.equals(p.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user's account as XmlResponseParser.parseUserInfo reads it; the password goes in {@code <code>}
     * in the obfuscated form the server keeps (the app turns it back itself).
     */
    public static String userInfo(User u, String passport, boolean withSecret) {
        StringBuilder b = new StringBuilder();
        if (passport != null) {
            b.append(el("passport", passport));
        }
        if (withSecret) {
            b.append(el("code", u.password));
        }
        b.append(el("username", u.username)).append(el("nickname", u.nickname)).append(el("email", u.email))
                .append(el("phone", u.phone)).append(el("userid", u.userId)).append(el("globaluserid", u.userId))
                .append(el("thirduserid", "")).append(el("gender", u.gender)).append(el("birthday", u.birthday))
                .append(el("phone_notverify", u.phoneVerified ? "0" : "1"))
                .append(el("email_notverify", u.emailVerified ? "0" : "1"))
                .append(el("portrait_id", u.portraitId)).append(el("portrait_version", u.portraitVersion))
                .append(el("state", u.state));
        b.append("<userbindlist>");
        for (java.util.Map.Entry<String, String[]> w : u.weibos.entrySet()) {
            b.append("<userbindinfo>").append(el("weiboId", w.getKey())).append(el("weiboUserId", w.getValue()[0]))
                    .append(el("accessToken", w.getValue()[1])).append("</userbindinfo>");
        }
        b.append("</userbindlist>");
        return b.toString();
    }
}
