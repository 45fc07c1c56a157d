/*
 * Part of the stand-in guide server (see GuideServer): the SEPG view of the shared DataStore.
 * The SEPG clients read ids as numbers (WeMath.IntegerValue); the DataStore's ids are numbers,
 * so channel 101, programme 21 and its instance (episode) 21003 (programme * 1000 + episode, as
 * DataStore.Programme.instId makes it) are the same here. Users, passports and friends are the
 * ones the app's account actions keep in the DataStore.
 */
package guideserver;

import com.talritor.tvguide.Base64Obfuscator;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SepgData {

    static final class User {
        String id, nickName, username, portraitId, gender, birthday, phone, email;
        DataStore.User source;
    }

    static final class Channel {
        int id;
        String name, iconId;
        boolean hd;
    }

    static final class ChannelCategory {
        String id, name;
        final List<Channel> channels = new ArrayList<>();
    }

    static final class Category {
        String id, name, iconId = "";
        int order;
        final List<Category> subs = new ArrayList<>();
    }

    static final class Person {
        String id, name, role, iconId = "", desc = "";
    }

    /** One airing of a programme instance; a programme with no airing in the schedule has channelId 0. */
    static final class Programme {
        int id, instId, channelId;
        String name, channelName = "", categoryId = "", categoryName = "", subCategoryId = "", iconId, desc;
        long start, end;
        final List<Person> persons = new ArrayList<>();
    }

    private SepgData() {
    }

    private static DataStore ds() {
        return DataStore.get();
    }

    static int number(String id) {
        String digits = id == null ? "" : id.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- users

    static User user(String id) {
        DataStore.User u = ds().user(id == null ? null : id.trim());
        return u == null ? null : wrap(u);
    }

    static User userByName(String login) {
        DataStore.User u = ds().userByLogin(login);
        return u == null ? null : wrap(u);
    }

    private static User wrap(DataStore.User u) {
        User w = new User();
        w.source = u;
        w.id = u.userId;
        w.nickName = u.displayName();
        w.username = u.username;
        w.portraitId = u.portraitId;
        w.gender = u.gender;
        w.birthday = u.birthday;
        w.phone = u.phone;
        w.email = u.email;
        return w;
    }

    /** A passport the account actions issued to this user. */
    static boolean isPassportOf(User user, String passport) {
        DataStore.User owner = ds().userByPassport(passport);
        return owner != null && owner.userId.equals(user.id);
    }

    /** The user's latest passport, or "". */
    static String passportOf(User user) {
        String p = ds().passportOf(user.source);
        return p == null ? "" : p;
    }

    /** The client sends the password obfuscated as the account actions expect it. */
    static boolean passwordMatches(User user, String sent) {
        String password = user.source.password;
        return password != null && !password.isEmpty()
                && (sent.equals(Base64Obfuscator.obfuscate(password)) || sent.equals(password));
    }

    static List<User> friends(String userId) {
        List<User> out = new ArrayList<>();
        DataStore.User u = ds().user(userId);
        if (u != null) {
            List<String> ids;
            synchronized (ds()) {
                ids = new ArrayList<>(u.buddies);
            }
            for (String id : ids) {
                User f = user(id);
                if (f != null) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** The data set keeps no friend requests (friends are added directly). */
    static int friendRequestCount(String userId) {
        return 0;
    }

    // ---------------------------------------------------------------- channels and categories

    private static Channel wrap(DataStore.Channel c) {
        Channel w = new Channel();
        w.id = number(c.id);
        w.name = c.name;
        w.iconId = c.iconId();
        w.hd = c.hd;
        return w;
    }

    static List<Channel> channels() {
        List<Channel> out = new ArrayList<>();
        for (DataStore.Channel c : ds().channels()) {
            out.add(wrap(c));
        }
        return out;
    }

    static Channel channel(int id) {
        DataStore.Channel c = ds().channel(String.valueOf(id));
        return c == null ? null : wrap(c);
    }

    /** The channel classes with their channels. */
    static List<ChannelCategory> channelCategories() {
        List<ChannelCategory> out = new ArrayList<>();
        List<DataStore.Channel> all = ds().channels();
        for (DataStore.ChannelClass cls : ds().channelClasses()) {
            ChannelCategory cat = new ChannelCategory();
            cat.id = cls.id;
            cat.name = cls.name;
            for (DataStore.Channel c : all) {
                if (c.classId.equals(cls.id)) {
                    cat.channels.add(wrap(c));
                }
            }
            out.add(cat);
        }
        return out;
    }

    /** The guide categories: top-level groups with their categories as sub-categories. */
    static List<Category> categories() {
        Map<String, Category> groups = new LinkedHashMap<>();
        for (DataStore.GuideCat gc : ds().guideCats()) {
            Category c = new Category();
            c.id = gc.id;
            c.name = gc.name;
            c.iconId = gc.id;
            if (gc.parentId == null) {
                c.order = groups.size() + 1;
                groups.put(gc.id, c);
            } else if (groups.containsKey(gc.parentId)) {
                Category g = groups.get(gc.parentId);
                c.order = g.subs.size() + 1;
                g.subs.add(c);
            }
        }
        return new ArrayList<>(groups.values());
    }

    static List<DataStore.RecommendCat> recommendCategories() {
        return ds().recommendCats();
    }

    // ---------------------------------------------------------------- programmes

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private static Programme wrap(DataStore.Programme p, DataStore.Event e) {
        Programme w = new Programme();
        w.id = number(p.id);
        w.name = e == null ? p.name : e.name();
        w.instId = number(e == null ? p.instId(1) : e.instId());
        w.iconId = p.iconId();
        w.desc = p.desc;
        w.subCategoryId = p.catId;
        DataStore.GuideCat cat = ds().guideCat(p.catId);
        if (cat != null) {
            w.categoryId = cat.parentId == null ? cat.id : cat.parentId;
            w.categoryName = cat.name;
        }
        if (e != null) {
            DataStore.Channel c = ds().channel(e.channelId);
            w.channelId = number(e.channelId);
            w.channelName = c == null ? "" : c.name;
            w.start = millis(e.start);
            w.end = millis(e.end);
        }
        addPersons(w, "director", p.director);
        addPersons(w, "actor", p.actor);
        return w;
    }

    /** "Host: Lily Grant" names its role; plain lists are of the given role. */
    private static void addPersons(Programme w, String role, String names) {
        if (names == null || names.trim().isEmpty()) {
            return;
        }
        String r = role;
        String list = names;
        int colon = names.indexOf(':');
        if (colon > 0) {
            r = names.substring(0, colon).trim().toLowerCase();
            list = names.substring(colon + 1);
        }
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                Person person = new Person();
                person.name = name.trim();
                person.id = String.valueOf(Math.abs(person.name.hashCode()) % 1000000 + 1);
                person.role = r;
                person.desc = r + " of " + w.name;
                w.persons.add(person);
            }
        }
    }

    /** A channel's airings overlapping [from, to), by start. */
    static List<Programme> programmes(int channelId, long from, long to) {
        List<Programme> out = new ArrayList<>();
        for (DataStore.Event e : ds().events(String.valueOf(channelId), time(from), time(to))) {
            out.add(wrap(e.programme, e));
        }
        return out;
    }

    static Programme playing(int channelId, long at) {
        DataStore.Event e = ds().eventAt(String.valueOf(channelId), time(at));
        return e == null ? null : wrap(e.programme, e);
    }

    /** The programme with its airing on now or next (from a day ago if none is coming). */
    static Programme programme(int progId) {
        DataStore.Programme p = ds().programme(String.valueOf(progId));
        if (p == null) {
            return null;
        }
        List<Programme> airings = episodes(progId);
        long now = System.currentTimeMillis();
        for (Programme a : airings) {
            if (a.end > now) {
                return a;
            }
        }
        return airings.isEmpty() ? wrap(p, null) : airings.get(airings.size() - 1);
    }

    /** An instance id's airing (now or next), or its programme. */
    static Programme programmeByInstance(int instId) {
        DataStore.Programme of = ds().programmeOfInstance(String.valueOf(instId));
        Programme p = of == null ? null : programme(number(of.id));
        if (p == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (Programme a : episodes(p.id)) {
            if (a.instId == instId && a.end > now) {
                return a;
            }
        }
        return p;
    }

    /** All airings of a programme on every channel from a day ago to the end of the schedule. */
    static List<Programme> episodes(int progId) {
        List<Programme> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        LocalDateTime from = time(now - 24L * 3600 * 1000);
        LocalDateTime to = time(now).toLocalDate().plusDays(DataStore.SCHEDULE_DAYS).atStartOfDay();
        for (DataStore.Event e : ds().airings(String.valueOf(progId), null, ds().channels(), from, to)) {
            out.add(wrap(e.programme, e));
        }
        return out;
    }

    /** A data-set score out of 10 (used before any SEPG rating arrives). */
    static double score(int progId) {
        DataStore.Programme p = ds().programme(String.valueOf(progId));
        try {
            return p == null ? 0 : Double.parseDouble(p.score);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
