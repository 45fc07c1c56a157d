/*
 * Part of the stand-in guide server (see GuideServer): the SEPG social actions tv_contact/*.action
 * (login, friends, shares, recommendations, comments and praise, polls and quizzes, notices, what
 * friends watch) and the old picture store tv_contact/uploadResource and tv_contact/resource.
 * Users and friends come from the shared DataStore (SepgData); what is posted is kept in SepgStore.
 * (tv_contact/upload_phonebook.action is the app routes' own.)
 */
package guideserver;

import guideserver.SepgData.Programme;
import guideserver.SepgData.User;
import guideserver.SepgStore.Attach;
import guideserver.SepgStore.Choice;
import guideserver.SepgStore.Comment;
import guideserver.SepgStore.Item;
import guideserver.SepgStore.Poll;
import guideserver.SepgXml.Node;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SepgContactRoutes {

    private static final String P = "/tv_contact/";

    private SepgContactRoutes() {
    }

    static void register() {
        GuideServer.route(P + "login_post.action", SepgContactRoutes::login);
        GuideServer.route(P + "logout_post.action", SepgContactRoutes::logout);
        GuideServer.route(P + "get_bind_user_info.action", ex -> withUser(ex, u -> ex.xml(userReply(ex, u))));
        GuideServer.route(P + "get_buddy_list.action", ex -> withUser(ex, u -> ex.xml(SepgXml.ok(buddyList(u.id)))));
        GuideServer.route(P + "send_share_info.action", ex -> withUser(ex, u -> postItem(ex, u, "share")));
        GuideServer.route(P + "push_recomm.action", ex -> withUser(ex, u -> postItem(ex, u, "recomm")));
        GuideServer.route(P + "get_share_info_list.action", ex -> withUser(ex, u -> itemList(ex, u, "share_info_list", false, true)));
        GuideServer.route(P + "get_my_share_list.action", ex -> withUser(ex, u -> itemList(ex, u, "share_info_list", true, true)));
        GuideServer.route(P + "get_recomm_info_list.action", ex -> withUser(ex, u -> itemList(ex, u, "recomm_info_list", false, false)));
        GuideServer.route(P + "get_my_recomm_list.action", ex -> withUser(ex, u -> itemList(ex, u, "recomm_info_list", true, false)));
        GuideServer.route(P + "get_share_info.action", ex -> withUser(ex, u -> itemDetail(ex, u)));
        GuideServer.route(P + "get_recomm_info.action", ex -> withUser(ex, u -> itemDetail(ex, u)));
        GuideServer.route(P + "send_comment.action", ex -> withUser(ex, u -> comment(ex, u)));
        GuideServer.route(P + "has_new_notice.action", ex -> withUser(ex, u -> newNotice(ex, u)));
        GuideServer.route(P + "report_refresh_list.action", ex -> withUser(ex, u -> refreshList(ex, u)));
        GuideServer.route(P + "get_watching_prog_list.action", ex -> withUser(ex, u -> watching(ex, u)));
        GuideServer.route(P + "get_prog_attention_info.action", ex -> withUser(ex, u -> progAttention(ex, u)));
        GuideServer.route(P + "get_friend_attention_progs.action", ex -> withUser(ex, u -> friendAttention(ex, u)));
        GuideServer.route(P + "get_poll_notice.action", ex -> withUser(ex, u -> withPoll(ex, p -> ex.xml(SepgXml.ok(pollNode(p, u.id, true))))));
        GuideServer.route(P + "get_quiz_result.action", ex -> withUser(ex, u -> withPoll(ex, p -> ex.xml(SepgXml.ok(pollNode(p, u.id, true))))));
        GuideServer.route(P + "invoke_poll.action", ex -> withUser(ex, u -> withPoll(ex, p -> invokePoll(ex, u, p))));
        GuideServer.route(P + "get_my_poll.action", ex -> withUser(ex, u -> myPolls(ex, u)));
        GuideServer.route(P + "uploadResource", ex -> SepgResourceRoutes.upload(ex, ex.param("resource_id")));
        GuideServer.route(P + "resource", ex -> SepgResourceRoutes.download(ex, ex.param("resource_id")));
    }

    interface UserAction {
        void run(User user) throws IOException;
    }

    interface PollAction {
        void run(Poll poll) throws IOException;
    }

    /**
     * The social actions act for user_id; the service also sends the passport (X-User-Passport).
     * An unknown user or a passport that is not the user's gets status 401.
     */
    static void withUser(Exchange ex, UserAction action) throws IOException {
        String userId = ex.param("user_id", ex.header("X-User-Id"));
        User user = userId == null ? null : SepgData.user(userId);
        String passport = ex.header("X-User-Passport");
        if (user == null || (passport != null && !SepgData.isPassportOf(user, passport))) {
            ex.xml(SepgXml.error(401, "login required"));
            return;
        }
        action.run(user);
    }

    static void withPoll(Exchange ex, PollAction action) throws IOException {
        Poll poll;
        synchronized (SepgStore.get()) {
            poll = SepgStore.get().polls.get(ex.intParam("poll_id", -1));
        }
        if (poll == null) {
            ex.xml(SepgXml.error(404, "no such poll"));
            return;
        }
        action.run(poll);
    }

    // ---------------------------------------------------------------- account

    /** TV: user_id + bqsPassport. By name: username + password as the client obfuscates it. */
    private static void login(Exchange ex) throws IOException {
        User user;
        if (ex.param("username") != null) {
            user = SepgData.userByName(ex.param("username"));
            if (user != null && !SepgData.passwordMatches(user, ex.param("password", ""))) {
                user = null;
            }
        } else {
            user = SepgData.user(ex.param("user_id", ""));
            if (user != null && !SepgData.isPassportOf(user, ex.param("bqsPassport", ""))) {
                user = null;
            }
        }
        if (user == null) {
            ex.xml(SepgXml.error(403, "wrong user or password"));
            return;
        }
        synchronized (SepgStore.get()) {
            SepgStore.get().logonStatus.put(user.id, "online");
            SepgStore.Device d = SepgStore.get().devices.get(ex.header("X-Bqs-DevID") == null ? "" : ex.header("X-Bqs-DevID"));
            if (d != null) {
                d.userId = user.id;
            }
        }
        ex.xml(userReply(ex, user));
    }

    private static void logout(Exchange ex) throws IOException {
        String userId = ex.param("user_id", "");
        User user = SepgData.user(userId);
        if (user == null) {
            ex.xml(SepgXml.error(401, "login required"));
            return;
        }
        String status = ex.param("dev_logon_status", "offline");
        synchronized (SepgStore.get()) {
            SepgStore.get().logonStatus.put(user.id, status);
            if (status.equals("offline")) {
                for (SepgStore.Device d : SepgStore.get().devices.values()) {
                    if (user.id.equals(d.userId)) {
                        d.userId = "";
                    }
                }
            }
        }
        ex.xml(SepgXml.ok());
    }

    private static String userReply(Exchange ex, User u) {
        String host = ex.header("Host") == null ? "127.0.0.1" : ex.header("Host");
        String passport = ex.param("bqsPassport", ex.header("X-User-Passport"));
        if (passport == null || !SepgData.isPassportOf(u, passport)) {
            passport = SepgData.passportOf(u);
        }
        Node info = SepgXml.node("user_info").attr("user_id", u.id).attr("passport", passport)
                .attr("username", u.username).attr("email", u.email).attr("phone", u.phone)
                .attr("nick_name", u.nickName).attr("portrait_id", u.portraitId).attr("gender", u.gender)
                .attr("birthday", u.birthday).attr("qrcode", SepgStore.qrCode(host, u.id));
        info.add(SepgXml.node("weibo"));
        return SepgXml.ok(info, buddyList(u.id));
    }

    static Node buddy(String name, User u) {
        return SepgXml.node(name).attr("user_id", u.id).attr("nick_name", u.nickName)
                .attr("portrait_id", u.portraitId).attr("dev_logon_status", logonStatus(u.id));
    }

    /** online while one of the user's devices reported lately, else what logout_post said. */
    static String logonStatus(String userId) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            String said = store.logonStatus.get(userId);
            if ("undisturbed".equals(said)) {
                return said;
            }
            for (SepgStore.Device d : store.devices.values()) {
                if (userId.equals(d.userId) && System.currentTimeMillis() - d.lastReportMillis < 10 * 60 * 1000L) {
                    return "online";
                }
            }
            return said == null ? "offline" : said;
        }
    }

    private static Node buddyList(String userId) {
        Node list = SepgXml.node("buddy_list");
        for (User f : SepgData.friends(userId)) {
            list.add(buddy("buddy", f));
        }
        return list;
    }

    // ---------------------------------------------------------------- shares and recommendations

    private static final Pattern COMMENTS = Pattern.compile("<comments>\\s*(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))\\s*</comments>", Pattern.DOTALL);

    static String element(String xml, String name, String attr) {
        Matcher m = Pattern.compile("<" + name + "\\b[^>]*\\b" + attr + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static String comments(String xml) {
        Matcher m = COMMENTS.matcher(xml);
        if (!m.find()) {
            return "";
        }
        String text = m.group(1) != null ? m.group(1).replace("]]]]><![CDATA[>", "]]>") : m.group(2);
        return text == null ? "" : text.trim();
    }

    static Attach attach(String xml) {
        if (element(xml, "attach", "type") == null) {
            return null;
        }
        Attach a = new Attach();
        a.type = element(xml, "attach", "type");
        a.format = element(xml, "attach", "format") == null ? "" : element(xml, "attach", "format");
        try {
            a.size = Long.parseLong(element(xml, "attach", "size"));
        } catch (RuntimeException e) {
            a.size = 0;
        }
        return a;
    }

    /**
     * send_share_info / push_recomm: the item XML the service builds (channel, programme, comments,
     * emotion, attach). A share goes to the sender's friends, a recommendation to dest_list. With an
     * attachment the reply names the resource id to upload it under.
     */
    private static void postItem(Exchange ex, User u, String kind) throws IOException {
        String xml = ex.bodyText();
        if (!xml.contains("<item")) {
            ex.xml(SepgXml.error(400, "item missing"));
            return;
        }
        List<String> dest = new ArrayList<>();
        if (kind.equals("recomm")) {
            for (String id : ex.param("dest_list", "").split(",")) {
                if (!id.trim().isEmpty() && SepgData.user(id.trim()) != null) {
                    dest.add(id.trim());
                }
            }
            if (dest.isEmpty()) {
                ex.xml(SepgXml.error(400, "no receiver"));
                return;
            }
        }
        String progId = element(xml, "programme", "id");
        String type = kind;
        if (kind.equals("recomm")) {
            type = ex.param("item_type", "recomm");
        } else if (progId == null) {
            type = "photos";
        }
        SepgStore store = SepgStore.get();
        Item item;
        synchronized (store) {
            item = store.addItem(type, u.id);
            item.channelId = toInt(element(xml, "channel", "id"));
            item.progId = toInt(progId);
            item.instId = toInt(element(xml, "programme", "inst_id"));
            item.text = comments(xml);
            String emotion = element(xml, "emotion", "id");
            item.emotionId = emotion == null ? "-1" : emotion;
            item.attach = attach(xml);
            if (item.attach != null) {
                item.attach.resourceId = (kind.equals("recomm") ? "recomm_" : "share_") + item.id;
            }
            item.recipients.addAll(dest);
        }
        if (kind.equals("recomm")) {
            SepgUdpProxy.pushRecommendation(item, dest);
        }
        ex.xml(SepgXml.result(200, "", item.attach == null ? SepgXml.values("item_id", item.id)
                : SepgXml.values("item_id", item.id, "resource_id", item.attach.resourceId)));
    }

    /** Friends' shares (or received recommendations), or the user's own; newest first, paged. */
    private static void itemList(Exchange ex, User u, String listName, boolean mine, boolean shares) throws IOException {
        int first = Math.max(0, ex.intParam("first_no", 0));
        int count = ex.intParam("count", 10);
        if (count <= 0) {
            count = 10;
        }
        List<String> friendIds = new ArrayList<>();
        for (User f : SepgData.friends(u.id)) {
            friendIds.add(f.id);
        }
        List<Item> found = new ArrayList<>();
        SepgStore store = SepgStore.get();
        synchronized (store) {
            for (Item item : store.items.values()) {
                boolean isShare = !item.recipients.isEmpty() ? false : true;
                if (isShare != shares) {
                    continue;
                }
                boolean take;
                if (mine) {
                    take = u.id.equals(item.senderId);
                } else if (shares) {
                    take = friendIds.contains(item.senderId);
                } else {
                    take = item.recipients.contains(u.id);
                }
                if (take) {
                    found.add(0, item);
                }
            }
        }
        Node list = SepgXml.node(listName);
        for (int i = first; i < found.size() && i < first + count; i++) {
            list.add(itemNode(found.get(i), u.id));
        }
        ex.xml(SepgXml.ok(list));
    }

    /** One item by item_id; get_recomm_info without item_id hands out the next unread recommendation. */
    private static void itemDetail(Exchange ex, User u) throws IOException {
        SepgStore store = SepgStore.get();
        Item item = null;
        synchronized (store) {
            if (ex.param("item_id") != null) {
                item = store.items.get(ex.intParam("item_id", -1));
                if (item != null && !canSee(item, u.id)) {
                    item = null;
                }
            } else {
                java.util.Set<Integer> delivered = store.recommDelivered.computeIfAbsent(u.id, k -> new java.util.HashSet<>());
                for (Item one : store.items.values()) {
                    if (one.recipients.contains(u.id) && !delivered.contains(one.id)) {
                        item = one;
                    }
                }
                if (item != null) {
                    delivered.add(item.id);
                }
            }
        }
        if (item == null) {
            ex.xml(SepgXml.error(404, "no such item"));
            return;
        }
        ex.xml(SepgXml.ok(itemNode(item, u.id)));
    }

    static boolean canSee(Item item, String userId) {
        if (userId.equals(item.senderId) || item.recipients.contains(userId)) {
            return true;
        }
        if (item.recipients.isEmpty()) {
            for (User f : SepgData.friends(userId)) {
                if (f.id.equals(item.senderId)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Node itemNode(Item item, String viewerId) {
        Node n = SepgXml.node("item").attr("id", item.id).attr("type", item.type)
                .attr("send_time", SepgStore.time(item.time)).attr("comments", item.text);
        n.add(programmeNode(item.progId, item.instId, item.channelId));
        n.add(senderNode("sender", item.senderId));
        n.add(SepgXml.node("emotion").attr("id", item.emotionId));
        n.add(attachNode(item.attach));
        StringBuilder names = new StringBuilder();
        for (String id : item.praisers) {
            User p = SepgData.user(id);
            if (p != null) {
                names.append(names.length() == 0 ? "" : ",").append(p.nickName);
            }
        }
        n.add(SepgXml.node("praise_names").attr("total", item.praisers.size())
                .attr("is_praised", item.praisers.contains(viewerId)).text(names));
        Node comments = SepgXml.node("comment_list").attr("total", item.comments.size());
        for (Comment c : item.comments) {
            Node cn = SepgXml.node("comment").attr("id", c.id).attr("send_time", SepgStore.time(c.time)).attr("comments", c.text);
            cn.add(senderNode("sender", c.senderId));
            cn.add(SepgXml.node("emotion").attr("id", c.emotionId));
            cn.add(attachNode(c.attach));
            comments.add(cn);
        }
        n.add(comments);
        return n;
    }

    static Node senderNode(String name, String userId) {
        User s = SepgData.user(userId);
        return SepgXml.node(name).attr("user_id", userId).attr("nick_name", s == null ? "" : s.nickName)
                .attr("portrait_id", s == null ? "" : s.portraitId);
    }

    static Node attachNode(Attach a) {
        if (a == null) {
            return null;
        }
        return SepgXml.node("attach").attr("type", a.type).attr("format", a.format).attr("size", a.size)
                .attr("resource_id", a.resourceId);
    }

    /** A programme with its event on the channel: the one with that id, or the one on the channel now. */
    static Node programmeNode(int progId, int instId, int channelId) {
        Programme p = progId > 0 ? SepgData.programme(progId) : null;
        if (p == null && channelId > 0) {
            p = SepgData.playing(channelId, System.currentTimeMillis());
        }
        if (p == null) {
            return progId > 0 ? SepgXml.node("programme").attr("id", progId).attr("inst_id", instId) : null;
        }
        return SepgDtvRoutes.programme(p);
    }

    // ---------------------------------------------------------------- comments and praise

    private static void comment(Exchange ex, User u) throws IOException {
        String xml = ex.bodyText();
        SepgStore store = SepgStore.get();
        Item item;
        synchronized (store) {
            item = store.items.get(ex.intParam("item_id", -1));
        }
        if (item == null || !canSee(item, u.id)) {
            ex.xml(SepgXml.error(404, "no such item"));
            return;
        }
        Matcher type = Pattern.compile("<comment_type>\\s*(\\w+)\\s*</comment_type>").matcher(xml);
        String kind = type.find() ? type.group(1) : "";
        if (kind.equals("praise")) {
            synchronized (store) {
                if (!item.praisers.contains(u.id)) {
                    item.praisers.add(u.id);
                }
            }
            ex.xml(SepgXml.result(200, "", SepgXml.values("praise_total", item.praisers.size())));
            return;
        }
        if (!kind.equals("comment")) {
            ex.xml(SepgXml.error(400, "comment_type missing"));
            return;
        }
        Comment c;
        synchronized (store) {
            c = store.addComment(item, u.id);
            c.text = comments(xml);
            String emotion = element(xml, "emotion", "id");
            c.emotionId = emotion == null ? "-1" : emotion;
            c.attach = attach(xml);
            if (c.attach != null) {
                c.attach.resourceId = "comment_" + c.id;
            }
        }
        ex.xml(SepgXml.result(200, "", c.attach == null ? SepgXml.values("comment_id", c.id)
                : SepgXml.values("comment_id", c.id, "resource_id", c.attach.resourceId)));
    }

    // ---------------------------------------------------------------- notices

    private static void newNotice(Exchange ex, User u) throws IOException {
        List<String> friendIds = new ArrayList<>();
        for (User f : SepgData.friends(u.id)) {
            friendIds.add(f.id);
        }
        SepgStore store = SepgStore.get();
        int shares = 0, recomms = 0, polls = 0, quizzes = 0;
        synchronized (store) {
            int seenShare = store.seen(u.id, "share");
            int seenRecomm = store.seen(u.id, "recomm");
            for (Item item : store.items.values()) {
                if (item.recipients.isEmpty() && friendIds.contains(item.senderId) && item.id > seenShare) {
                    shares++;
                }
                if (item.recipients.contains(u.id) && item.id > seenRecomm) {
                    recomms++;
                }
            }
            int seenPoll = store.seen(u.id, "poll");
            int seenQuiz = store.seen(u.id, "quiz");
            for (Poll p : store.polls.values()) {
                boolean open = p.deadline > System.currentTimeMillis() && !p.votes.containsKey(u.id);
                if (open && p.type.equals("poll") && p.id > seenPoll) {
                    polls++;
                }
                if (open && p.type.equals("quiz") && p.id > seenQuiz) {
                    quizzes++;
                }
            }
        }
        ex.xml(SepgXml.result(200, "", SepgXml.values("new_share_count", shares, "new_recomm_count", recomms,
                "new_friend_req_count", SepgData.friendRequestCount(u.id), "new_poll_count", polls,
                "new_quiz_count", quizzes)));
    }

    private static void refreshList(Exchange ex, User u) throws IOException {
        SepgStore store = SepgStore.get();
        for (String kind : Arrays.asList("share", "recomm", "poll", "quiz")) {
            int id = ex.intParam("newest_" + kind + "_item_id", 0);
            if (id > 0) {
                store.markSeen(u.id, kind, id);
            }
        }
        ex.xml(SepgXml.ok());
    }

    // ---------------------------------------------------------------- what friends watch and follow

    /** Friends whose box reported a channel lately, grouped by the programme on that channel now. */
    private static void watching(Exchange ex, User u) throws IOException {
        Map<Integer, Node> byProg = new java.util.LinkedHashMap<>();
        Map<Integer, Node> buddiesByProg = new java.util.LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (User f : SepgData.friends(u.id)) {
            int channelId = -1;
            synchronized (SepgStore.get()) {
                for (SepgStore.Device d : SepgStore.get().devices.values()) {
                    if (f.id.equals(d.userId) && d.channelId > 0 && now - d.lastReportMillis < 10 * 60 * 1000L) {
                        channelId = d.channelId;
                    }
                }
            }
            if (channelId <= 0) {
                continue;
            }
            Programme p = SepgData.playing(channelId, now);
            if (p == null) {
                continue;
            }
            if (!byProg.containsKey(p.id)) {
                Node prog = SepgDtvRoutes.programme(p);
                Node buddies = SepgXml.node("buddy_list");
                prog.add(buddies);
                byProg.put(p.id, prog);
                buddiesByProg.put(p.id, buddies);
            }
            buddiesByProg.get(p.id).add(buddy("buddy", f));
        }
        Node list = SepgXml.node("watch_list");
        list.addAll(new ArrayList<>(byProg.values()));
        ex.xml(SepgXml.ok(list));
    }

    /** The programme, and the friends who shared or recommended it with their words. */
    private static void progAttention(Exchange ex, User u) throws IOException {
        int progId = ex.intParam("prog_id", -1);
        Programme p = SepgData.programme(progId);
        if (p == null) {
            ex.xml(SepgXml.error(404, "no such programme"));
            return;
        }
        Node list = SepgXml.node("attention_list");
        for (User f : SepgData.friends(u.id)) {
            Item last = null;
            synchronized (SepgStore.get()) {
                for (Item item : SepgStore.get().items.values()) {
                    if (item.progId == progId && f.id.equals(item.senderId)) {
                        last = item;
                    }
                }
            }
            if (last != null) {
                Node pair = SepgXml.node("pair").add(buddy("buddy", f));
                pair.add(SepgXml.node("item").attr("id", last.id).attr("type", last.type)
                        .attr("send_time", SepgStore.time(last.time)).attr("comments", last.text)
                        .add(SepgXml.node("emotion").attr("id", last.emotionId)));
                list.add(pair);
            }
        }
        ex.xml(SepgXml.ok(SepgDtvRoutes.programme(p), list));
    }

    /** The friend, and the programmes the friend shared, recommended or booked. */
    private static void friendAttention(Exchange ex, User u) throws IOException {
        User friend = SepgData.user(ex.param("friend_id", ""));
        boolean isFriend = false;
        for (User f : SepgData.friends(u.id)) {
            isFriend |= friend != null && f.id.equals(friend.id);
        }
        if (!isFriend) {
            ex.xml(SepgXml.error(404, "not a friend"));
            return;
        }
        java.util.Set<Integer> progIds = new java.util.LinkedHashSet<>();
        SepgStore store = SepgStore.get();
        synchronized (store) {
            for (Item item : store.items.values()) {
                if (friend.id.equals(item.senderId) && item.progId > 0) {
                    progIds.add(item.progId);
                }
            }
            for (SepgStore.Device d : store.devices.values()) {
                if (friend.id.equals(d.userId)) {
                    progIds.addAll(store.bookings(d.id).keySet());
                }
            }
        }
        Node list = SepgXml.node("attention_list");
        for (int id : progIds) {
            Programme p = SepgData.programme(id);
            if (p != null) {
                list.add(SepgDtvRoutes.programme(p));
            }
        }
        ex.xml(SepgXml.ok(buddy("buddy", friend), list));
    }

    // ---------------------------------------------------------------- polls and quizzes

    /**
     * A poll with its choices (vote counts, what this user chose), and once the user answered (or
     * the poll closed) its outcome and, for a quiz, the user's reward.
     */
    static Node pollNode(Poll p, String userId, boolean withChoices) {
        List<String> mine;
        int total = 0;
        synchronized (SepgStore.get()) {
            mine = p.votes.get(userId);
            for (List<String> v : p.votes.values()) {
                total += v.size();
            }
        }
        Node n = SepgXml.node("poll").attr("id", p.id).attr("type", p.type).attr("topic", p.topic)
                .attr("deadline", SepgStore.time(p.deadline)).attr("is_invoked", mine != null);
        if (p.progId > 0) {
            n.add(programmeNode(p.progId, 0, 0));
        }
        boolean closed = p.deadline <= System.currentTimeMillis();
        if (withChoices) {
            Node list = SepgXml.node("choice_list").attr("sel_type", p.selType).attr("min_sel", p.minSel)
                    .attr("max_sel", p.maxSel).attr("description", p.description);
            for (Choice c : p.choices) {
                list.add(SepgXml.node("choice").attr("seq", c.seq).attr("poll_num", votesFor(p, c.seq))
                        .attr("icon_id", c.iconId).attr("text", c.text)
                        .attr("has_chosed", mine != null && mine.contains(c.seq)));
            }
            n.add(list);
        }
        if (mine != null || closed) {
            n.add(SepgXml.node("outcome").attr("description", outcome(p, total)));
            if (p.type.equals("quiz")) {
                String win = mine == null ? "" : String.valueOf(mine.contains(p.answerSeq));
                n.add(SepgXml.node("reward").attr("win", win)
                        .attr("points", "true".equals(win) ? 10 : 0)
                        .attr("my_chose", mine == null ? "" : String.join(",", mine)));
            }
        }
        return n;
    }

    static int votesFor(Poll p, String seq) {
        int n = 0;
        synchronized (SepgStore.get()) {
            for (List<String> v : p.votes.values()) {
                if (v.contains(seq)) {
                    n++;
                }
            }
        }
        return n;
    }

    static String outcome(Poll p, int total) {
        if (p.type.equals("quiz")) {
            for (Choice c : p.choices) {
                if (c.seq.equals(p.answerSeq)) {
                    return "The right answer is " + c.text;
                }
            }
            return "";
        }
        Choice best = null;
        for (Choice c : p.choices) {
            if (best == null || votesFor(p, c.seq) > votesFor(p, best.seq)) {
                best = c;
            }
        }
        return best == null || total == 0 ? "No votes yet" : "Most chosen: " + best.text + " (" + votesFor(p, best.seq) + " of "
                + p.votes.size() + " voters)";
    }

    /** One answer per user, before the deadline, with as many choices as the poll allows. */
    private static void invokePoll(Exchange ex, User u, Poll p) throws IOException {
        List<String> chosen = new ArrayList<>();
        for (String s : ex.param("choice_seqs", "").split(",")) {
            if (!s.trim().isEmpty() && !chosen.contains(s.trim())) {
                chosen.add(s.trim());
            }
        }
        synchronized (SepgStore.get()) {
            if (p.deadline <= System.currentTimeMillis()) {
                ex.xml(SepgXml.error(410, "the poll is closed"));
                return;
            }
            if (p.votes.containsKey(u.id)) {
                ex.xml(SepgXml.error(409, "already answered"));
                return;
            }
            int max = p.selType.equals("mutliple") ? p.maxSel : 1;
            if (chosen.size() < Math.max(1, p.minSel) || chosen.size() > max) {
                ex.xml(SepgXml.error(400, "choose " + (max == 1 ? "one" : "up to " + max)));
                return;
            }
            for (String seq : chosen) {
                boolean known = false;
                for (Choice c : p.choices) {
                    known |= c.seq.equals(seq);
                }
                if (!known) {
                    ex.xml(SepgXml.error(400, "no such choice " + seq));
                    return;
                }
            }
            p.votes.put(u.id, chosen);
        }
        if (p.type.equals("quiz")) {
            SepgUdpProxy.pushQuizResult(p, u.id);
        }
        ex.xml(SepgXml.ok());
    }

    private static void myPolls(Exchange ex, User u) throws IOException {
        String type = ex.param("poll_type", "all");
        Node list = SepgXml.node("poll_list");
        List<Poll> polls;
        synchronized (SepgStore.get()) {
            polls = new ArrayList<>(SepgStore.get().polls.values());
        }
        for (int i = polls.size() - 1; i >= 0; i--) {
            Poll p = polls.get(i);
            if (type.equals("all") || type.equals(p.type)) {
                list.add(pollNode(p, u.id, false));
            }
        }
        ex.xml(SepgXml.ok(list));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
