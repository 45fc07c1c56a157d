/*
 * Parses XML account responses with a pull parser and stores what it finds in app preferences.
 * parseServices saves title and entry pairs as function entries, plus a fetch time.
 * parseStatusResponse saves account fields when the status is 0. parseUserInfo saves profile
 * fields, bind flags and a list of bind entries. The static fields hold the last parsed status,
 * message, bind status and bind list, so each call overwrites the previous one's results and
 * concurrent calls share them.
 */
package com.talritor.tvguide;

import android.content.Context;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlResponseParser {

    /**
     * Last status text from parseStatusResponse. It is reset to empty at the start of each call
     * and compared with "0" at the closing result tag.
     */
    private static String status;
    /**
     * Last status text seen by parseUserInfo, exposed through getBindStatus. It is reset on each
     * call, so a response with no status leaves it empty.
     */
    private static String bindStatus;
    /**
     * Last msg text from parseStatusResponse, appended to the caller's buffer when the closing
     * result tag is reached.
     */
    private static String message;
    private static String code;
    /**
     * Holds the value derived from the last code element in parseUserInfo; the same value is
     * stored in the map under the password key.
     */
    private static String encodedPassword;
    /**
     * Raw list of AccountInfo entries. It is replaced by a new list at each userbindlist start tag
     * and stays null until the first such tag is parsed.
     */
    private static ArrayList bindList;
    private static final Logger2 logger;

    /**
     * Returns the shared list itself. A later parseUserInfo that meets a userbindlist tag replaces
     * this list but does not clear the old one.
     */
    public static ArrayList getBindList() {
        return bindList;
    }

    static {
        status = "";
        bindStatus = "";
        message = "";
        code = "";
        encodedPassword = "";
        logger = LoggerFactory.getLogger();
    }

    /**
     * Returns false for null or empty input or when parsing throws, and true otherwise, even if no
     * service was found. Each title and entry overwrites the previous one, and each closing
     * service tag stores the current pair, so a service without its own title reuses the previous
     * service's title. For example, a service holding title a and entry x stores a with x.
     */
    public static boolean parseServices(Context context, String xml) {
        boolean ret = true;
        String title = "";
        String art = "";
        boolean isParsed = false;
        if (xml != null && xml.length() > 0) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case (XmlPullParser.START_DOCUMENT):
                            break;
                        case (XmlPullParser.START_TAG):
                            String startTag = parser.getName();
                            if ("title".equalsIgnoreCase(startTag)) {
                                // nextText leaves the parser on the element's end tag, so the
                                // following next() call continues after the element.
                                title = parser.nextText();
                            } else if ("entry".equalsIgnoreCase(startTag)) {
                                art = parser.nextText();
                            }
                            break;
                        case (XmlPullParser.END_TAG):
                            String endTag = parser.getName();
                            if ("service".equalsIgnoreCase(endTag)) {
                                AccountInfo.setFunctionEntry(context, title, art);
                                isParsed = true;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                ret = false;
                logger.logError("Exception, ex: " + e.toString());
                // On an exception the fetch time is not written, even if some services were
                // already stored.
                return ret;
            }
            // The fetch time is recorded only when at least one closing service tag was reached.
            if (isParsed) {
                AccountInfo.setFunctionEntry(context, "function_last_fetch_time", DeviceUtils.getCurrentTimeString());
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true only when the input is non-empty, parses without error, and no closing result
     * tag arrives with a status other than "0"; a document with no closing result tag still
     * returns true. The message is appended to valueBuffer at each closing result tag, whatever
     * the status.
     */
    public static boolean parseStatusResponse(Context context, String xml, StringBuffer valueBuffer) {
        boolean ret = true;
        // Clearing the shared fields first keeps an earlier response's status or message from
        // leaking into this one.
        status = "";
        message = "";
        if (xml != null && xml.length() > 0) {
            Map map = new HashMap();
            String key = "";
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case (XmlPullParser.START_DOCUMENT):
                            break;
                        case (XmlPullParser.START_TAG):
                            String startTag = parser.getName();
                            if ("status".equalsIgnoreCase(startTag)) {
                                status = parser.nextText();
                            } else if ("msg".equalsIgnoreCase(startTag)) {
                                message = parser.nextText();
                            } else if ("username".equalsIgnoreCase(startTag)) {
                                // Each recognised tag's text is kept in the map, and a repeated
                                // tag replaces the earlier value. Nothing is saved to preferences
                                // until the closing result tag.
                                key = "username";
                                map.put(key, parser.nextText());
                            } else if ("temporal".equalsIgnoreCase(startTag)) {
                                key = "temporal";
                                map.put(key, parser.nextText());
                            } else if ("phone".equalsIgnoreCase(startTag)) {
                                key = "phone";
                                map.put(key, parser.nextText());
                            } else if ("userid".equalsIgnoreCase(startTag)) {
                                key = "userid";
                                map.put(key, parser.nextText());
                                String str = (String) map.get(key);
                            } else if ("passport".equalsIgnoreCase(startTag)) {
                                key = "passport";
                                map.put(key, parser.nextText());
                                String str = (String) map.get(key);
                            } else if ("token".equalsIgnoreCase(startTag)) {
                                key = "passport";
                                map.put(key, parser.nextText());
                                String str = (String) map.get(key);
                            } else if ("globaluserid".equalsIgnoreCase(startTag)) {
                                key = "globaluserid";
                                map.put(key, parser.nextText());
                            } else if ("thirduserid".equalsIgnoreCase(startTag)) {
                                key = "thirduserid";
                                map.put(key, parser.nextText());
                            } else if ("password".equalsIgnoreCase(startTag)) {
                                key = "password";
                                map.put(key, parser.nextText());
                            } else if ("reqspurl".equalsIgnoreCase(startTag)) {
                                key = "reqspurl";
                                map.put(key, parser.nextText());
                            } else if ("timeout".equalsIgnoreCase(startTag)) {
                                key = "timeout";
                                map.put(key, parser.nextText());
                            } else if ("sid".equalsIgnoreCase(startTag)) {
                                key = "sid";
                                map.put(key, parser.nextText());
                            } else if ("email".equalsIgnoreCase(startTag)) {
                                key = "email";
                                map.put(key, parser.nextText());
                            } else if ("phone_notverify".equalsIgnoreCase(startTag)) {
                                key = "phone_notverify";
                                map.put(key, parser.nextText());
                            } else if ("email_notverify".equalsIgnoreCase(startTag)) {
                                key = "email_notverify";
                                map.put(key, parser.nextText());
                            } else if ("state".equalsIgnoreCase(startTag)) {
                                key = "state";
                                map.put(key, parser.nextText());
                            }
                            break;
                        case (XmlPullParser.END_TAG):
                            if ("result".equalsIgnoreCase(parser.getName())) {
                                valueBuffer.append(message);
                                // The status is compared as text, so "0" succeeds while "00" or "
                                // 0" does not.
                                if ("0".equalsIgnoreCase(status)) {
                                    Iterator iter = map.keySet().iterator();
                                    while (iter.hasNext()) {
                                        String entryKey = (String) iter.next();
                                        // Every collected value is written to account preferences,
                                        // and after that the status key is set to "2".
                                        AccountPrefs.putAccountValue(context, entryKey, (String) map.get(entryKey));
                                    }
                                    AccountPrefs.putAccountValue(context, "status", "2");
                                } else {
                                    // A failed status leaves the preferences untouched, but the
                                    // caller still gets the message in valueBuffer.
                                    ret = false;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Values already saved at an earlier closing result tag stay saved when a later
                // part of the document fails.
                ret = false;
                logger.logError("Exception, ex: " + e.toString());
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true whenever the input is non-empty and parses without error, regardless of the
     * status; returns false on null, empty or malformed input. The userid and passport texts are
     * appended to the caller's buffers as they are read, before the status is known, so a failed
     * response can still fill them.
     */
    public static boolean parseUserInfo(Context context, String xml, StringBuffer userIdBuffer, StringBuffer passportBuffer) {
        boolean ret = false;
        // Reset so that getBindStatus reports empty when this response carries no status.
        bindStatus = "";
        if (xml != null && xml.length() > 0) {
            AccountInfo accountInfo = null;
            XmlResponseParser xmlResponseParser = null;
            Map map = new HashMap();
            String key = "";
            boolean bindFound = false;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case (XmlPullParser.START_DOCUMENT):
                            break;
                        case (XmlPullParser.START_TAG):
                            String startTag = parser.getName();
                            // Tag names are matched case-sensitively up to thirduserid and
                            // case-insensitively from gender onward.
                            if ("status".equals(startTag)) {
                                key = "status";
                                map.put(key, parser.nextText());
                                bindStatus = (String) map.get(key);
                            } else if ("passport".equals(startTag)) {
                                key = "passport";
                                String value = parser.nextText();
                                map.put(key, value);
                                passportBuffer.append(value);
                            } else if ("code".equals(startTag)) {
                                // The code text is converted before it is kept under the password
                                // key, and both the raw and converted forms stay in the static
                                // fields.
                                key = "password";
                                code = parser.nextText();
                                encodedPassword = Base64Obfuscator.deobfuscate(code);
                                map.put(key, encodedPassword);
                            } else if ("username".equals(startTag)) {
                                key = "username";
                                map.put(key, parser.nextText());
                            } else if ("nickname".equals(startTag)) {
                                key = "nickname";
                                map.put(key, parser.nextText());
                            } else if ("email".equals(startTag)) {
                                key = "email";
                                map.put(key, parser.nextText());
                            } else if ("phone".equals(startTag)) {
                                key = "phone";
                                map.put(key, parser.nextText());
                            } else if ("userid".equals(startTag)) {
                                key = "userid";
                                String value = parser.nextText();
                                map.put(key, value);
                                userIdBuffer.append(value);
                            } else if ("globaluserid".equals(startTag)) {
                                key = "globaluserid";
                                map.put(key, parser.nextText());
                            } else if ("thirduserid".equals(startTag)) {
                                key = "thirduserid";
                                map.put(key, parser.nextText());
                            } else if ("gender".equalsIgnoreCase(startTag)) {
                                key = "gender";
                                map.put(key, parser.nextText());
                            } else if ("birthday".equalsIgnoreCase(startTag)) {
                                key = "birthday";
                                map.put(key, parser.nextText());
                            } else if ("phone_notverify".equalsIgnoreCase(startTag)) {
                                key = "phone_notverify";
                                map.put(key, parser.nextText());
                            } else if ("email_notverify".equalsIgnoreCase(startTag)) {
                                key = "email_notverify";
                                map.put(key, parser.nextText());
                            } else if ("portrait_id".equalsIgnoreCase(startTag)) {
                                key = "portrait_id";
                                map.put(key, parser.nextText());
                            } else if ("portrait_version".equalsIgnoreCase(startTag)) {
                                key = "portrait_version";
                                map.put(key, parser.nextText());
                            } else if ("userbindlist".equalsIgnoreCase(startTag)) {
                                // A userbindlist start tag begins a fresh bind list; the new
                                // parser instance is made only to be handed to each AccountInfo.
                                xmlResponseParser = new XmlResponseParser();
                                bindList = new ArrayList();
                            } else if ("userbindinfo".equalsIgnoreCase(startTag)) {
                                // Each userbindinfo start tag begins a new entry, which the
                                // following weiboId, weiboUserId and accessToken tags fill in.
                                accountInfo = new AccountInfo(xmlResponseParser);
                            } else if ("weiboId".equalsIgnoreCase(startTag)) {
                                accountInfo.weiboId = parser.nextText();
                                // A recognised service id sets its own bind flag to "1" and sets
                                // bindFound. An unrecognised id clears all three flags, but only
                                // if no earlier entry in this response was recognised. For
                                // example, sina then other leaves sina at "1", while other then
                                // sina clears all three and then sets sina to "1".
                                if (accountInfo.weiboId.equalsIgnoreCase("renren")) {
                                    AccountPrefs.putAccountValue(context, "bind_renren_weibo", "1");
                                    bindFound = true;
                                } else if (accountInfo.weiboId.equalsIgnoreCase("sina")) {
                                    AccountPrefs.putAccountValue(context, "bind_sina_weibo", "1");
                                    bindFound = true;
                                } else if (accountInfo.weiboId.equalsIgnoreCase("tencent")) {
                                    AccountPrefs.putAccountValue(context, "bind_qq_weibo", "1");
                                    bindFound = true;
                                } else if (!bindFound) {
                                    AccountPrefs.putAccountValue(context, "bind_renren_weibo", "0");
                                    AccountPrefs.putAccountValue(context, "bind_sina_weibo", "0");
                                    AccountPrefs.putAccountValue(context, "bind_qq_weibo", "0");
                                }
                            } else if ("weiboUserId".equalsIgnoreCase(startTag)) {
                                accountInfo.weiboUserId = parser.nextText();
                            } else if ("accessToken".equalsIgnoreCase(startTag)) {
                                accountInfo.accessToken = parser.nextText();
                            } else if ("state".equalsIgnoreCase(startTag)) {
                                key = "state";
                                map.put(key, parser.nextText());
                            } else {
                                // Unlisted tags, such as the result wrapper itself, are only
                                // logged, and the parser still walks through their content.
                                logger.logError("Unsupported value: " + startTag);
                            }
                            break;
                        case (XmlPullParser.END_TAG):
                            String endTag = parser.getName();
                            if ("userbindinfo".equalsIgnoreCase(endTag)) {
                                // An entry is appended at its end tag, so a userbindinfo cut off
                                // before it closes is not listed.
                                if (accountInfo != null) {
                                    bindList.add(accountInfo);
                                }
                            } else if ("result".equalsIgnoreCase(endTag) && "0".equalsIgnoreCase(bindStatus)) {
                                Iterator iter = map.keySet().iterator();
                                while (iter.hasNext()) {
                                    String entryKey = (String) iter.next();
                                    AccountPrefs.putAccountValue(context, entryKey, (String) map.get(entryKey));
                                }
                                AccountPrefs.putAccountValue(context, "status", "3");
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                // True here means only that the whole document parsed; the server's status is left
                // in bindStatus for getBindStatus.
                ret = true;
            } catch (Exception e) {
                ret = false;
                logger.logError("Exception: " + e.toString());
            }
        }
        return ret;
    }

    /**
     * Returns the status text from the last parseUserInfo call; it is empty if that call had no
     * status or failed before reaching one.
     */
    public static String getBindStatus() {
        return bindStatus;
    }
}
