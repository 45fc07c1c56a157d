/*
 * Builds a UserProfile from a server XML reply. parse reads a status first; any value other than
 * "0" stops it and appends "status:message" to the caller's buffer. Otherwise a userid tag creates
 * a profile, and the tags after it fill its fields. Parsing returns the current profile as soon as
 * a portrait_id or portrait_version element closes. Tags such as email and nickname are read and
 * discarded.
 */
package com.talritor.tvguide;

import android.util.Log;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The user profile.
 */
public final class UserProfile {
    /**
     * the logger object instance.
     */
    private static Logger2 logger = LoggerFactory.getLogger();
    /**
     * the passport of this user profile.
     */
    public String passport;
    /**
     * the phone number of this user profile.
     */
    public String phone;
    /**
     * the portrait identifier of this user profile.
     */
    public String portraitId;
    /**
     * the portrait version of this user profile.
     */
    public String portraitVersion;
    /**
     * the birthday of this user profile.
     */
    public String birthday;
    /**
     * the gender of this user profile.
     */
    public String gender;
    /**
     * the name of this user profile.
     */
    public String userName;
    /**
     * the identifier of this user profile.
     */
    public String userId;
    /**
     * the buddy status of this user profile as a friend: "0" unconfirmed, "1" confirmed.
     */
    public String status;

    /**
     * Leaves status null; every other string field starts empty.
     */
    public UserProfile() {
        this.userId = "";

        this.userName = "";
        this.passport = "";
        this.portraitId = "";
        this.passport = "";
        this.phone = "";
        this.gender = "";
        this.birthday = "";
        this.portraitVersion = "";
    }

    /**
     * Parse the user profile from http response.
     *
     * @param response the original response from server.
     * @param status   receives "status:message" when the server reports an error.
     * @return the parsed user profile object.
     */
    public static UserProfile parse(final InputStream response,
            final StringBuffer status) {
        // Stays null for a null stream, for an error status seen before any userid, or for a reply
        // without a userid tag.
        UserProfile profile = null;

        String userId = null;

        if (null == response) {

            logger.logError("invalid param, result: " + response);
        } else {

            try {
                int eventType;
                String tagName;
                XmlPullParser pullParserReplacement;

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                pullParserReplacement = factory.newPullParser();
                pullParserReplacement.setInput(response, "UTF-8");
                eventType = pullParserReplacement.getEventType();
                // Android Log writes the event type under the tag "friend" before the loop and on
                // every pass.
                Log.i("friend", "eventType1: " + eventType);
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    Log.i("friend", "eventType2: " + eventType);
                    switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        tagName = pullParserReplacement.getName();

                        if ("status".equalsIgnoreCase(tagName)) {

                            // The status text is kept in userId here, and only "0" lets parsing
                            // continue.
                            userId = pullParserReplacement.nextText();

                            // a status other than "0" is an error; report it
                            // together with the next text.
                            if (!"0".equalsIgnoreCase(userId)) {
                                String msg = null;
                                // nextTag jumps to the next start tag, whatever its name, and that
                                // element's text becomes the message:
                                // "<status>5</status><msg>expired</msg>" appends "5:expired".
                                pullParserReplacement.nextTag();
                                msg = pullParserReplacement.nextText();
                                status.append(userId);
                                status.append(":");
                                status.append(msg);
                                return profile;
                            }

                        } else if ("buddy_list".equalsIgnoreCase(tagName)
                                || "buddy".equalsIgnoreCase(tagName)) {
                            // container tags, nothing to read.

                        } else if ("userid".equalsIgnoreCase(tagName)) {
                            // this is a new user.
                            profile = new UserProfile();
                            // Each userid tag replaces the profile with a fresh one, so fields
                            // read before it are lost; field tags before any userid find profile
                            // null, and the exception ends the parse with a null result.
                            profile.userId = pullParserReplacement.nextText();

                        } else if ("username".equalsIgnoreCase(tagName)) {
                            profile.userName = pullParserReplacement.nextText();

                        } else if ("passport".equalsIgnoreCase(tagName)) {
                            profile.passport = pullParserReplacement.nextText();

                        } else if ("username".equalsIgnoreCase(tagName)) {
                            pullParserReplacement.nextText();

                        } else if ("email".equalsIgnoreCase(tagName)) {
                            // These tags are consumed with nextText only so their text is passed
                            // over; the values are discarded.
                            pullParserReplacement.nextText();

                        } else if ("phone".equalsIgnoreCase(tagName)) {
                            profile.phone = pullParserReplacement.nextText();

                        } else if ("nickname".equalsIgnoreCase(tagName)) {
                            pullParserReplacement.nextText();

                        } else if ("gender".equalsIgnoreCase(tagName)) {
                            profile.gender = pullParserReplacement.nextText();

                        } else if ("birthday".equalsIgnoreCase(tagName)) {
                            profile.birthday = pullParserReplacement.nextText();
                        } else if ("email_notverify".equalsIgnoreCase(tagName)) {
                            pullParserReplacement.nextText();
                        } else if ("phone_notverify".equalsIgnoreCase(tagName)) {
                            pullParserReplacement.nextText();
                        } else if ("portrait_id".equalsIgnoreCase(tagName)) {
                            profile.portraitId = pullParserReplacement
                                    .nextText();

                        } else if ("portrait_version".equalsIgnoreCase(tagName)) {

                            profile.portraitVersion = pullParserReplacement
                                    .nextText();

                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = pullParserReplacement.getName();
                        // Returning at either end tag stops the parse there, so user elements
                        // after it are never read.
                        if ("portrait_id".equalsIgnoreCase(tagName)) {

                            return profile;
                        }
                        if ("portrait_version".equalsIgnoreCase(tagName)) {

                            return profile;
                        }

                        break;

                    default:
                        break;
                    }
                    eventType = pullParserReplacement.next();
                }
            } catch (Exception ex) {
                // After the stack trace and a debug log, the profile built so far, possibly null,
                // is returned.
                ex.printStackTrace();
                logger.logDebug("Exception, ex: " + ex.toString());
            }
        }

        return profile;
    }

}
