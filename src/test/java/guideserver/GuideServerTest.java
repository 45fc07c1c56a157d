package guideserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talritor.tvguide.Base64Obfuscator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the stand-in guide server the app's jobs rest on. */
public class GuideServerTest {

    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = "http://127.0.0.1:" + GuideServer.start(Integer.getInteger("guide.port", 18080));
    }

    /** Frees the port for the tests that start the server again in their own class loader. */
    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private static String[] call(String method, String path, String authorization, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
        }
        String challenge = c.getHeaderField("WWW-Authenticate");
        return new String[] {String.valueOf(status), bytes.toString("UTF-8"), challenge};
    }

    private static String get(String path) throws Exception {
        return call("GET", path, null, null)[1];
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A guest account as WelcomActivity makes one; returns {username, plain password, passport}. */
    private static String[] guest(String imsi) throws Exception {
        String reply = get("/ucenter/basic/autoregister.action?imsi=" + imsi + "&supportenc=false&checkmark="
                + enc(Base64Obfuscator.obfuscate(imsi + ",,")));
        assertEquals("0", value(reply, "status"));
        return new String[] {value(reply, "username"), value(reply, "password"), value(reply, "passport")};
    }

    @Test
    public void loginAnswersTheDigestChallengeWithTheObfuscatedPassword() throws Exception {
        String[] user = guest("460001111");
        String[] first = call("GET", "/ucenter/basic/getuserinfo.action", null, null);
        assertEquals("401", first[0]);
        Matcher nonce = Pattern.compile("nonce=\"([^\"]+)\", ").matcher(first[2]);
        assertTrue(first[2], first[2].startsWith("Digest realm=\"tvguide\", ") && nonce.find());

        String header = "Digest username=\"" + user[0] + "\", realm=\"tvguide\", nonce=\"" + nonce.group(1)
                + "\", uri=\"/ucenter/basic/getuserinfo.action\", response=\"%s\", responseType =1";
        assertEquals("401", call("GET", "/ucenter/basic/getuserinfo.action",
                String.format(header, Base64Obfuscator.obfuscate("wrong")), null)[0]);
        String[] ok = call("GET", "/ucenter/basic/getuserinfo.action",
                String.format(header, Base64Obfuscator.obfuscate(user[1])), null);
        assertEquals("200", ok[0]);
        assertEquals(Base64Obfuscator.obfuscate(user[1]), value(ok[1], "code"));
        assertEquals(user[0], DataStore.get().userByPassport(value(ok[1], "passport")).username);
        // a nonce the server did not issue is refused
        assertEquals("401", call("GET", "/ucenter/basic/getuserinfo.action",
                String.format(header.replace(nonce.group(1), "made-up"), Base64Obfuscator.obfuscate(user[1])), null)[0]);
    }

    @Test
    public void programListPagesDoNotOverlap() throws Exception {
        String day = LocalDate.now().toString();
        String path = "/tvguide/guide/proglist.action?roomid=1&catid=1&timestart=" + enc(day + " 00:00:00")
                + "&timeend=" + enc(LocalDate.now().plusDays(1) + " 00:00:00");
        String page1 = get(path + "&pos=0&cnt=3");
        String page2 = get(path + "&pos=3&cnt=3");
        int total = Integer.parseInt(value(page1, "total"));
        assertTrue(total > 3);
        Matcher m1 = Pattern.compile("<progid>([^<]+)</progid>").matcher(page1);
        int count = 0;
        while (m1.find()) {
            assertFalse(page2.contains("<progid>" + m1.group(1) + "</progid>"));
            count++;
        }
        assertEquals(3, count);
        assertTrue(get(path + "&pos=" + total + "&cnt=3").endsWith("<list></list></result>"));
    }

    @Test
    public void aPostedAlarmIsListedUntilDeleted() throws Exception {
        String passport = guest("460002222")[2];
        String start = LocalDate.now().plusDays(1) + " 20:00:00";
        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><progalarm><alarmid>k42</alarmid>"
                + "<ntftime>5</ntftime><progid>21</progid><instid>21003</instid><iconid>21</iconid>"
                + "<operatorid>1</operatorid><channelid>105</channelid><name>Harbour Detectives 3</name>"
                + "<timestart>" + start + "</timestart><timeend>" + start + "</timeend></progalarm>";
        assertEquals("0", value(call("POST", "/tvguide/guide/alarmadd.action?bqsPassport=" + passport, null, xml)[1],
                "status"));
        String list = get("/tvguide/guide/alarmlist.action?bqsPassport=" + passport);
        assertEquals("k42", value(list, "alarmid"));
        assertEquals(start, value(list, "timestart"));
        assertEquals("5", value(list, "chid"));
        assertEquals("401", call("GET", "/tvguide/guide/alarmlist.action", null, null)[0]);

        get("/tvguide/guide/alarmdel.action?alarmid=k42&bqsPassport=" + passport);
        assertEquals(null, value(get("/tvguide/guide/alarmlist.action?bqsPassport=" + passport), "alarmid"));
    }

    @Test
    public void registrationNeedsTheIssuedSmsCode() throws Exception {
        String phone = "13800001234";
        assertEquals("0", value(get("/ucenter/basic/newregreqvcode.action?user=" + phone), "status"));
        String code = DataStore.get().smsCode(phone);
        String reg = "/ucenter/basic/newreg.action?user=" + phone + "&passwordenc="
                + enc(Base64Obfuscator.obfuscate("secret1")) + "&vcode=";
        assertEquals("3", value(get(reg + (code.equals("000000") ? "111111" : "000000")), "status"));
        assertEquals("0", value(get(reg + code), "status"));
        assertEquals("2", value(get("/ucenter/basic/newregreqvcode.action?user=" + phone), "status"));

        String basic = "Basic " + java.util.Base64.getEncoder().encodeToString((phone + ":secret1").getBytes());
        DataStore.get().setAuthScheme("Basic");
        try {
            assertEquals("Basic realm=\"tvguide\"", call("GET", "/ucenter/basic/getuserinfo.action", null, null)[2]);
            assertEquals("200", call("GET", "/ucenter/basic/getuserinfo.action", basic, null)[0]);
        } finally {
            DataStore.get().setAuthScheme("Digest");
        }
    }
}
