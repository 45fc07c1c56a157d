/*
 * Part of the stand-in guide server (see GuideServer): settings support: the feedback and
 * more-applications web pages, the rating of the application, the room (operator / group)
 * upload, the hidden guide categories and the phone-book upload.
 */
package guideserver;

import guideserver.DataStore.Operator;
import guideserver.DataStore.Room;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static guideserver.Xml.el;

public final class SupportRoutes {

    /** Where the app uploads its rooms (roomdata.xml); UploadConfigUrl.getUploadConfigPath names it. */
    public static final String ROOM_UPLOAD_PATH = "/tvguide/support/uploadcfg.action";

    private SupportRoutes() {
    }

    public static void register() {
        GuideServer.route("/tvguide-support/feedback.action", SupportRoutes::feedback);
        GuideServer.route("/tvguide-support/moreapp.action", SupportRoutes::moreApps);
        GuideServer.route("/tvguide/support/syscommentpost.action", SupportRoutes::rating);
        GuideServer.route(ROOM_UPLOAD_PATH, SupportRoutes::uploadRooms);
        GuideServer.route("/tvguide/guidecat/update.action", SupportRoutes::hiddenCategories);
        GuideServer.route("/tv_contact/upload_phonebook.action", SupportRoutes::phonebook);
    }

    /** The id of a province or city: its position in the data set's list of places. */
    static String placeId(String place) {
        List<String> places = new ArrayList<>();
        for (Operator o : DataStore.get().operators()) {
            if (!places.contains(o.province)) {
                places.add(o.province);
            }
            if (!places.contains(o.city)) {
                places.add(o.city);
            }
        }
        return String.valueOf(places.indexOf(place) + 1);
    }

    /**
     * The feedback page the settings screen opens in a web view: a form (GET) that posts the
     * problem text back here (POST), kept with the device, client version and platform it names.
     */
    private static void feedback(Exchange ex) throws IOException {
        String text = ex.param("content", "").trim();
        if ("POST".equalsIgnoreCase(ex.method()) && !text.isEmpty()) {
            Map<String, String> fields = new LinkedHashMap<>(ex.params());
            fields.remove("content");
            DataStore.get().addNote(AppRoutes.userId(ex), "feedback", text, fields);
            page(ex, "Feedback", "<p id=\"done\">Thank you. Your feedback number is "
                    + DataStore.get().notes("feedback").size() + ".</p>");
            return;
        }
        String error = "POST".equalsIgnoreCase(ex.method()) ? "<p id=\"error\">Please describe the problem.</p>" : "";
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> p : ex.params().entrySet()) {
            if (!"content".equals(p.getKey())) {
                hidden.append("<input type=\"hidden\" name=\"").append(Xml.esc(p.getKey())).append("\" value=\"")
                        .append(Xml.esc(p.getValue())).append("\"/>");
            }
        }
        page(ex, "Feedback", error + "<form method=\"post\" action=\"/tvguide-support/feedback.action\">" + hidden
                + "<p>Problem " + Xml.esc(ex.param("problem", "1")) + " with version "
                + Xml.esc(ex.param("clientVer", "")) + "</p><textarea name=\"content\" rows=\"6\"></textarea>"
                + "<input type=\"submit\" value=\"Send\"/></form>");
    }

    /** The page of other applications: the client package this server offers. */
    private static void moreApps(Exchange ex) throws IOException {
        DataStore store = DataStore.get();
        page(ex, "More applications", "<ul><li><a href=\"" + ex.baseUrl() + "/jbroot/apks/tvguide-"
                + Xml.esc(store.clientVersion()) + ".apk\">TV Guide " + Xml.esc(store.clientVersion())
                + "</a> " + Xml.esc(store.clientDesc()) + "</li></ul>");
    }

    private static void page(Exchange ex, String title, String body) throws IOException {
        ex.reply(200, "text/html", "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>");
    }

    /** A rating / comment on the application (txt, optional score), kept as a note. */
    private static void rating(Exchange ex) throws IOException {
        String text = ex.param("txt", "").trim();
        if (text.isEmpty()) {
            ex.fail("1", "empty comment");
            return;
        }
        DataStore.get().addNote(AppRoutes.userId(ex), "rating", text, ex.params());
        ex.ok(el("count", DataStore.get().notes("rating").size()));
    }

    private static final Pattern ROOM = Pattern.compile("<room>(.*?)</room>", Pattern.DOTALL);

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(1).trim()) : (xml.contains("<" + name + "/>") ? "" : null);
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * The rooms the app uploads (RoomData.writeXml: list/room with roomid, name, operatorid,
     * groupid, operatorname, disabledchannel, channeltotalcnt), kept for the request's user; later
     * channel and programme requests with roomid see the room's operator or group.
     */
    private static void uploadRooms(Exchange ex) throws IOException {
        String xml = ex.bodyText();
        Matcher m = ROOM.matcher(xml);
        int count = 0;
        String userId = AppRoutes.userId(ex);
        while (m.find()) {
            String one = m.group(1);
            String roomId = field(one, "roomid");
            if (roomId == null || roomId.isEmpty()) {
                continue;
            }
            Room room = new Room();
            room.roomId = roomId;
            room.name = orEmpty(field(one, "name"));
            room.operatorId = orEmpty(field(one, "operatorid"));
            room.groupId = orEmpty(field(one, "groupid"));
            room.operatorName = orEmpty(field(one, "operatorname"));
            room.disabledChannels = orEmpty(field(one, "disabledchannel"));
            try {
                room.channelTotal = Integer.parseInt(orEmpty(field(one, "channeltotalcnt")));
            } catch (NumberFormatException e) {
                room.channelTotal = 0;
            }
            room.userId = userId;
            DataStore.get().saveRoom(room);
            count++;
        }
        if (count == 0) {
            ex.fail("1", "no room in the upload");
            return;
        }
        ex.ok(el("count", count));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The guide categories the user hid (the body lists their ids, comma separated). */
    private static void hiddenCategories(Exchange ex) throws IOException {
        String body = ex.bodyText().trim();
        Set<String> hidden = new LinkedHashSet<>();
        for (String id : body.split(",")) {
            if (!id.trim().isEmpty()) {
                if (DataStore.get().guideCat(id.trim()) == null) {
                    ex.fail("1", "unknown category " + id.trim());
                    return;
                }
                hidden.add(id.trim());
            }
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("hidden", String.join(",", hidden));
        DataStore.get().addNote(AppRoutes.userId(ex), "hiddencats", String.join(",", hidden), fields);
        ex.ok(el("count", hidden.size()));
    }

    /** The phone book the SEPG client uploads (XML of names and numbers); replies in SEPG's status form. */
    private static void phonebook(Exchange ex) throws IOException {
        String xml = ex.bodyText();
        Matcher m = Pattern.compile("<(phone|number|tel|mobile)[^>]*>([^<]+)</\\1>").matcher(xml);
        List<String> numbers = new ArrayList<>();
        while (m.find()) {
            numbers.add(m.group(2).trim());
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("count", String.valueOf(numbers.size()));
        DataStore.get().addNote(AppRoutes.userId(ex), "phonebook", String.join(",", numbers), fields);
        int known = 0;
        for (String n : numbers) {
            if (DataStore.get().userByLogin(n) != null) {
                known++;
            }
        }
        ex.xml(Xml.result("200", "ok", el("count", numbers.size()) + el("registered", known)));
    }
}
