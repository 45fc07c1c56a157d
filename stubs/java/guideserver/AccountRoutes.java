/*
 * Part of the stand-in guide server (see GuideServer): the user centre, /ucenter/basic/*.action:
 * guest registration, login with the HTTP Basic / Digest challenge the app answers (AuthChallenge,
 * AuthHelper), formal registration, password find / reset / change and guest upgrade with SMS codes,
 * profile, portraits, phone / e-mail binding, microblog login and binding, friends.
 *
 * Passwords: the app sends them obfuscated with its Base64Obfuscator (passwordenc, the Digest
 * response), so the server keeps and compares that obfuscated form (User.password) and never
 * the plain text; a plain password (HTTP Basic) is obfuscated with the app's own Base64Obfuscator
 * before it is compared. Guest passwords are made here, sent once in plain (autoregister) and kept
 * obfuscated.
 */
package guideserver;

import com.talritor.tvguide.Base64Obfuscator;

import guideserver.DataStore.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static guideserver.Xml.el;

public final class AccountRoutes {

    /** The realm of the login challenge. */
    public static final String REALM = "tvguide";

    private static final String P = "/ucenter/basic/";

    private AccountRoutes() {
    }

    public static void register() {
        GuideServer.route(P + "autoregister.action", AccountRoutes::autoRegister);
        GuideServer.route(P + "getuserinfo.action", AccountRoutes::userInfo);
        GuideServer.route(P + "newregreqvcode.action", AccountRoutes::registerCode);
        GuideServer.route(P + "newreg.action", AccountRoutes::register2);
        GuideServer.route(P + "clientfindpwd.action", AccountRoutes::findPasswordCode);
        GuideServer.route(P + "resetpwd.action", AccountRoutes::resetPassword);
        GuideServer.route(P + "moduserpwd.action", AccountRoutes::changePassword);
        GuideServer.route(P + "requestvcode.action", AccountRoutes::upgradeCode);
        GuideServer.route(P + "upgradeuser.action", AccountRoutes::upgrade);
        GuideServer.route(P + "updateuserinfo.action", AccountRoutes::updateInfo);
        GuideServer.route(P + "upload_portrait.action", AccountRoutes::uploadPortrait);
        GuideServer.route(P + "download_portrait.action", AccountRoutes::downloadPortrait);
        GuideServer.route(P + "bindspecify.action", AccountRoutes::bindSpecify);
        GuideServer.route(P + "bindverify.action", AccountRoutes::bindVerify);
        GuideServer.route(P + "weibologin.action", AccountRoutes::weiboLogin);
        GuideServer.route(P + "bindweibo.action", AccountRoutes::bindWeibo);
        GuideServer.route(P + "unbindweibo.action", AccountRoutes::unbindWeibo);
        GuideServer.route(P + "buddy_add.action", AccountRoutes::addBuddy);
    }

    private static DataStore store() {
        return DataStore.get();
    }

    /** Runs the action for the request's passport user; an unknown passport gets HTTP 401. */
    private interface UserAction {
        void run(User user) throws IOException;
    }

    private static void withUser(Exchange ex, UserAction action) throws IOException {
        User user = store().userByPassport(ex.passport());
        if (user == null) {
            ex.reply(401, "text/plain", "passport required");
            return;
        }
        action.run(user);
    }

    // ------------------------------------------------------------------ guests and login

    /**
     * A guest account for the device: checkmark must be the app's obfuscation of imsi + ",,".
     * The same device gets its guest account back with a new password. The reply is what
     * XmlResponseParser.parseStatusResponse reads (password in plain: supportenc=false).
     */
    private static void autoRegister(Exchange ex) throws IOException {
        String imsi = ex.param("imsi", "");
        String checkmark = ex.param("checkmark", "");
        if (checkmark.isEmpty() || !checkmark.equals(Base64Obfuscator.obfuscate(imsi + ",,"))) {
            ex.fail("2", "invalid checkmark");
            return;
        }
        User user = imsi.isEmpty() ? null : store().userByImsi(imsi);
        String password = store().newPassword();
        synchronized (store()) {
            if (user == null) {
                user = store().createUser(null, null);
                user.temporal = true;
                user.imsi = imsi;
                user.nickname = "Guest " + user.userId;
            }
            user.password = Base64Obfuscator.obfuscate(password);
        }
        String passport = store().issuePassport(user);
        ex.ok(el("username", user.username) + el("temporal", "1") + el("phone", user.phone)
                + el("userid", user.userId) + el("passport", passport) + el("globaluserid", user.userId)
                + el("thirduserid", "") + el("password", password) + el("timeout", "1440")
                + el("sid", passport) + el("email", user.email) + el("state", user.state));
    }

    /**
     * User info. With user_id and a valid passport: that user's public profile (a friend's). Else
     * a login: without credentials a 401 with a challenge (Digest with realm, nonce and opaque, or
     * Basic); with an Authorization that names a user and the right password, that user's info with
     * a new passport and the password obfuscated in {@code <code>}; a wrong answer gets 401 again.
     */
    private static void userInfo(Exchange ex) throws IOException {
        String friendId = ex.param("user_id");
        User viewer = store().userByPassport(ex.passport());
        if (friendId != null && !friendId.isEmpty() && viewer != null && ex.header("Authorization") == null) {
            User friend = store().user(friendId);
            if (friend == null) {
                friend = store().userByLogin(friendId);
            }
            if (friend == null) {
                ex.fail("2", "no such user");
                return;
            }
            ex.ok(profile(friend, viewer));
            return;
        }
        String authorization = ex.header("Authorization");
        User user = authorization == null ? null : authenticate(ex, authorization);
        if (user == null) {
            challenge(ex);
            return;
        }
        String passport = store().issuePassport(user);
        ex.ok(Replies.userInfo(user, passport, true));
    }

    private static void challenge(Exchange ex) throws IOException {
        if ("Basic".equalsIgnoreCase(store().authScheme())) {
            ex.setHeader("WWW-Authenticate", "Basic realm=\"" + REALM + "\"");
        } else {
            ex.setHeader("WWW-Authenticate", "Digest realm=\"" + REALM + "\", nonce=\"" + store().issueNonce()
                    + "\", opaque=\"" + Long.toHexString(REALM.hashCode() & 0xffffffffL) + "\"");
        }
        ex.reply(401, "text/plain", "authentication required");
    }

    private static final Pattern FIELD = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    /** The user an Authorization header proves, or null. */
    static User authenticate(Exchange ex, String authorization) {
        String value = authorization.trim();
        if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
            int colon = decoded.indexOf(':');
            if (colon <= 0) {
                return null;
            }
            User user = store().userByLogin(decoded.substring(0, colon));
            String sent = Base64Obfuscator.obfuscate(decoded.substring(colon + 1));
            return user != null && sent.equals(user.password) ? user : null;
        }
        if (value.regionMatches(true, 0, "Digest ", 0, 7)) {
            Map<String, String> fields = new HashMap<>();
            Matcher m = FIELD.matcher(value.substring(7));
            while (m.find()) {
                fields.put(m.group(1).toLowerCase(), m.group(2));
            }
            if (!REALM.equals(fields.get("realm")) || !store().nonceValid(fields.get("nonce"))) {
                return null;
            }
            User user = store().userByLogin(fields.get("username"));
            String response = fields.get("response");
            return user != null && response != null && response.equals(user.password) ? user : null;
        }
        return null;
    }

    /** A user as UserProfile.parse reads it: userid first, the portrait fields last. */
    static String profile(User u, User viewer) {
        return "<buddy_list><buddy>" + el("userid", u.userId) + el("username", u.username)
                + el("nickname", u.displayName()) + el("gender", u.gender) + el("birthday", u.birthday)
                + el("isbuddy", viewer != null && viewer.buddies.contains(u.userId) ? "1" : "0")
                + el("portrait_version", u.portraitVersion) + el("portrait_id", u.portraitId)
                + "</buddy></buddy_list>";
    }

    // ------------------------------------------------------------------ formal registration

    private static boolean validName(String name) {
        return name != null && (name.matches("1\\d{10}") || name.matches("\\+?\\d{6,15}")
                || name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
    }

    /** An SMS code for registering a phone number (or e-mail) not yet in use. */
    private static void registerCode(Exchange ex) throws IOException {
        String user = ex.param("user", "").trim();
        if (!validName(user)) {
            ex.fail("1", "invalid phone number");
            return;
        }
        if (store().userByLogin(user) != null) {
            ex.fail("2", "this number is already registered");
            return;
        }
        store().issueSmsCode(user);
        ex.ok("");
    }

    /** Registers user (phone or e-mail) with passwordenc when vcode is the code sent to it. */
    private static void register2(Exchange ex) throws IOException {
        String name = ex.param("user", "").trim();
        String password = ex.param("passwordenc", "");
        if (!validName(name) || password.isEmpty()) {
            ex.fail("1", "invalid user or password");
            return;
        }
        synchronized (store()) {
            if (store().userByLogin(name) != null) {
                ex.fail("2", "this number is already registered");
                return;
            }
            if (!store().checkSmsCode(name, ex.param("vcode", ""))) {
                ex.fail("3", "wrong verification code");
                return;
            }
            User u = store().createUser(name, password);
            setContact(u, name);
            u.nickname = ex.param("nickname", name);
        }
        ex.ok("");
    }

    private static void setContact(User u, String name) {
        if (name.contains("@")) {
            u.email = name;
            u.emailVerified = true;
        } else {
            u.phone = name;
            u.phoneVerified = true;
        }
    }

    // ------------------------------------------------------------------ passwords

    /** An SMS code to find the password of the user findName names. */
    private static void findPasswordCode(Exchange ex) throws IOException {
        String name = ex.param("findName", "").trim();
        User u = store().userByLogin(name);
        if (u == null || u.temporal) {
            ex.fail("2", "no user with this name");
            return;
        }
        store().issueSmsCode(name);
        ex.ok("");
    }

    /** Sets a new password (passwordenc = repassword) when sid is the code sent to email (the name). */
    private static void resetPassword(Exchange ex) throws IOException {
        String name = ex.param("email", "").trim();
        String password = ex.param("passwordenc", "");
        User u = store().userByLogin(name);
        if (u == null) {
            ex.fail("2", "no user with this name");
            return;
        }
        if (password.isEmpty() || !password.equals(ex.param("repassword", ""))) {
            ex.fail("1", "the passwords differ");
            return;
        }
        if (!store().checkSmsCode(name, ex.param("sid", ""))) {
            ex.fail("3", "wrong verification code");
            return;
        }
        synchronized (store()) {
            u.password = password;
        }
        ex.ok("");
    }

    /** Changes the passport user's password: status 3 for a guest, 2 for a wrong old password. */
    private static void changePassword(Exchange ex) throws IOException {
        withUser(ex, u -> {
            if (u.temporal) {
                ex.fail("3", "guests have no password to change");
                return;
            }
            String old = ex.param("oldPasswordenc", ex.param("oldpasswordenc", ""));
            String password = ex.param("passwordenc", "");
            if (!old.equals(u.password)) {
                ex.fail("2", "wrong old password");
                return;
            }
            if (password.isEmpty()) {
                ex.fail("1", "empty password");
                return;
            }
            synchronized (store()) {
                u.password = password;
            }
            ex.ok("");
        });
    }

    // ------------------------------------------------------------------ guest upgrade

    /** An SMS code for the phone (or e-mail) a guest upgrades to. */
    private static void upgradeCode(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String name = ex.param("user", "").trim();
            if (!validName(name)) {
                ex.fail("1", "invalid phone number");
                return;
            }
            User other = store().userByLogin(name);
            if (other != null && other != u) {
                ex.fail("2", "this number is already registered");
                return;
            }
            store().issueSmsCode(name);
            ex.ok("");
        });
    }

    /** Makes the passport's guest a formal user named user with passwordenc, when vcode is right. */
    private static void upgrade(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String name = ex.param("user", "").trim();
            String password = ex.param("passwordenc", "");
            if (!validName(name) || password.isEmpty()) {
                ex.fail("1", "invalid user or password");
                return;
            }
            User other = store().userByLogin(name);
            if (other != null && other != u) {
                ex.fail("2", "this number is already registered");
                return;
            }
            if (!store().checkSmsCode(name, ex.param("vcode", ""))) {
                ex.fail("3", "wrong verification code");
                return;
            }
            synchronized (store()) {
                u.username = name;
                u.password = password;
                u.temporal = false;
                setContact(u, name);
                String nickname = ex.param("nickname", "");
                if (!nickname.isEmpty()) {
                    u.nickname = nickname;
                }
            }
            ex.ok("");
        });
    }

    // ------------------------------------------------------------------ profile and portrait

    /** Updates nickname, gender, birthday and / or the icon URL of the passport user. */
    private static void updateInfo(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String nickname = ex.param("nickname");
            String gender = ex.param("gender");
            String birthday = ex.param("birthday");
            String icon = ex.param("iconurl");
            if (nickname == null && gender == null && birthday == null && icon == null) {
                ex.fail("1", "nothing to update");
                return;
            }
            if (gender != null && !gender.matches("\\d")) {
                ex.fail("1", "invalid gender");
                return;
            }
            synchronized (store()) {
                if (nickname != null && !nickname.trim().isEmpty()) {
                    u.nickname = nickname.trim();
                }
                if (gender != null) {
                    u.gender = gender;
                }
                if (birthday != null) {
                    u.birthday = birthday;
                }
                if (icon != null) {
                    u.iconUrl = icon;
                }
            }
            ex.ok(Replies.userInfo(u, null, false));
        });
    }

    /** Keeps the posted picture as the passport user's portrait (a new version each time). */
    private static void uploadPortrait(Exchange ex) throws IOException {
        withUser(ex, u -> {
            byte[] data = ex.body();
            if (data.length == 0) {
                ex.fail("1", "no picture");
                return;
            }
            synchronized (store()) {
                u.portrait = data;
                u.portraitId = u.userId;
                u.portraitVersion++;
            }
            ex.ok(el("portrait_id", u.portraitId) + el("portrait_version", u.portraitVersion));
        });
    }

    /** A portrait by "id" or "id_version": the uploaded picture, else one drawn for the user. */
    private static void downloadPortrait(Exchange ex) throws IOException {
        String id = ex.param("portrait_id", "");
        int cut = id.indexOf('_');
        String userId = cut < 0 ? id : id.substring(0, cut);
        User u = store().user(userId);
        if (u == null) {
            ex.reply(404, "text/plain", "no portrait " + id);
            return;
        }
        byte[] data = u.portrait;
        if (data == null) {
            ex.png(Images.png("portrait/" + u.userId, 120, 120));
        } else {
            ex.reply(200, data.length > 3 && data[1] == 'P' && data[2] == 'N' ? "image/png" : "image/jpeg", data);
        }
    }

    // ------------------------------------------------------------------ phone / e-mail binding

    /**
     * Binds a phone or e-mail (user) to the passport user: requestvcode=1 sends a code to it (bound
     * after bindverify); requestvcode=0 binds it at once, marked not verified.
     */
    private static void bindSpecify(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String name = ex.param("user", "").trim();
            if (!validName(name)) {
                ex.fail("1", "invalid phone number or e-mail");
                return;
            }
            User other = store().userByLogin(name);
            if (other != null && other != u) {
                ex.fail("2", "already bound to another user");
                return;
            }
            if ("1".equals(ex.param("requestvcode"))) {
                store().issueSmsCode(name);
            } else {
                synchronized (store()) {
                    setContact(u, name);
                    if (name.contains("@")) {
                        u.emailVerified = false;
                    } else {
                        u.phoneVerified = false;
                    }
                }
            }
            ex.ok("");
        });
    }

    /** Binds user (phone or e-mail) to the passport user when vcode is the code sent to it. */
    private static void bindVerify(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String name = ex.param("user", "").trim();
            if (!store().checkSmsCode(name, ex.param("vcode", ""))) {
                ex.fail("3", "wrong verification code");
                return;
            }
            synchronized (store()) {
                setContact(u, name);
            }
            ex.ok("");
        });
    }

    // ------------------------------------------------------------------ microblogs and friends

    /**
     * Logs in with a microblog account: code must be the hash of the app's obfuscation of
     * "weiboUserId#passport" (ApiUrls.buildWeiboLoginUrl). The account's user, else the passport's
     * user (who gets it bound), else a new user; the reply is that user's info with a new passport.
     */
    private static void weiboLogin(Exchange ex) throws IOException {
        String weiboId = ex.param("weiboId", "");
        String weiboUserId = ex.param("weiboUserId", "");
        String passport = ex.param("bqsPassport", "");
        String expected = String.valueOf(Base64Obfuscator.obfuscate(weiboUserId + "#" + passport).hashCode());
        if (!expected.equals(ex.param("code", ""))) {
            ex.fail("2", "invalid code");
            return;
        }
        if (weiboId.isEmpty() || weiboUserId.isEmpty()) {
            ex.fail("1", "no microblog account");
            return;
        }
        User user;
        synchronized (store()) {
            user = store().userByWeibo(weiboId, weiboUserId);
            if (user == null) {
                user = store().userByPassport(passport);
                if (user == null) {
                    user = store().createUser(weiboId + "_" + weiboUserId, Base64Obfuscator.obfuscate(store().newPassword()));
                    user.nickname = ex.param("nickName", user.username);
                    user.imsi = ex.param("imsi", "");
                }
                user.weibos.put(weiboId, new String[] {weiboUserId, ex.param("accessToken", "")});
            } else {
                user.weibos.put(weiboId, new String[] {weiboUserId, ex.param("accessToken", "")});
            }
        }
        ex.ok(Replies.userInfo(user, store().issuePassport(user), true));
    }

    /** Binds a microblog account to the passport user; status 4 when another user holds it. */
    private static void bindWeibo(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String weiboId = ex.param("weiboId", "");
            String weiboUserId = ex.param("weiboUserId", "");
            if (weiboId.isEmpty() || weiboUserId.isEmpty()) {
                ex.fail("1", "no microblog account");
                return;
            }
            User other = store().userByWeibo(weiboId, weiboUserId);
            if (other != null && other != u) {
                ex.fail("4", "this account is bound to another user");
                return;
            }
            synchronized (store()) {
                u.weibos.put(weiboId, new String[] {weiboUserId, ex.param("accessToken", "")});
            }
            ex.ok("");
        });
    }

    private static void unbindWeibo(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String weiboId = ex.param("weiboId", "");
            boolean removed;
            synchronized (store()) {
                removed = u.weibos.remove(weiboId) != null;
            }
            if (!removed) {
                ex.fail("1", "not bound");
                return;
            }
            ex.ok("");
        });
    }

    /** Makes buddy_id (a user id or login name) and the passport user friends. */
    private static void addBuddy(Exchange ex) throws IOException {
        withUser(ex, u -> {
            String id = ex.param("buddy_id", "");
            User buddy = store().user(id);
            if (buddy == null) {
                buddy = store().userByLogin(id);
            }
            if (buddy == null || buddy == u) {
                ex.fail("2", "no such user");
                return;
            }
            boolean added;
            synchronized (store()) {
                added = u.buddies.add(buddy.userId);
                buddy.buddies.add(u.userId);
            }
            if (!added) {
                ex.fail("3", "already friends");
                return;
            }
            ex.ok(el("buddy_id", buddy.userId));
        });
    }
}
