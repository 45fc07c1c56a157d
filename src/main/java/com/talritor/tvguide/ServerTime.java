/*
 * Reads two server XML replies from a stream decoded as UTF-8. parseTime fills a ServerTime from
 * the time element and reports a non-zero status as "status:message" in a buffer the caller
 * supplies. parseStatusText returns the text found directly inside a status element by remembering
 * the most recent start tag across parser events. Both log parse exceptions and return what they
 * have so far.
 */
package com.talritor.tvguide;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * the class represent object of server time.
 */
public final class ServerTime {
    /**
     * the logger object instance.
     */
    private static Logger2 logger = LoggerFactory.getLogger();
    /**
     * the server time.
     */
    public String time;

    /**
     * default constructor.
     */
    public ServerTime() {
        this.time = "";
    }

    /**
     * Parse server time of the response.
     * 
     * @param response
     *            the http response.
     * @param errorStatus
     *            the return status.
     * @return the parsed object instance of the server time.
     */
    public static ServerTime parseTime(final InputStream response,
            final StringBuffer errorStatus) {
        // Created first and always returned, never null; its time stays "" for a null stream, a
        // reply with no time element, or a failure before the time is read.
        ServerTime time = new ServerTime();
        String tagName = "";
        String status = null;

        if (null == response) {
            logger.logDebug("invalid param, result ");
        } else {
            XmlPullParser parser;

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                parser = factory.newPullParser();
                parser.setInput(response, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("status".equalsIgnoreCase(tagName)) {
                            status = parser.nextText();

                        } else if ("msg".equalsIgnoreCase(tagName)) {
                            // A null status (none seen yet) or any value but "0" makes msg an
                            // error: status "2" and msg "denied" put "2:denied" in errorStatus and
                            // return the object as filled so far.
                            if (!"0".equalsIgnoreCase(status)) {
                                String msg = parser.nextText();
                                errorStatus.append(status);
                                errorStatus.append(":");
                                errorStatus.append(msg);
                                return time;
                            }
                        } else if ("time".equalsIgnoreCase(tagName)) {
                            // When several time elements appear, the last one wins.
                            time.time = parser.nextText();

                        } else if ("zone".equalsIgnoreCase(tagName)) {
                            // the time zone is read and ignored.
                            parser.nextText();
                        }

                        break;

                    default:

                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception ex) {
                // Swallowed after logging; the returned object keeps any time already read.
                logger.logDebug(ex.toString());
            }

        }
        return time;
    }

    /**
     * parse the status output response.
     * 
     * @param response
     *            the HTTP response string.
     * @return the parsed status string.
     */
    public static String parseStatusText(final InputStream response) {
        String currentTagName = "";
        String previousTagName = "";
        // True between a start tag and the next end tag, so only text right after an opening tag
        // is considered, not text that follows a child's closing tag.
        boolean isParsing = false;
        // Starts from currentTagName, so the result is an empty string when no status text is
        // found.
        String stautus = currentTagName;

        if (null == response) {
            logger.logDebug("invalid param, result ");
        } else {
            int eventType;
            XmlPullParser pullParserReplacement;

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                pullParserReplacement = factory.newPullParser();
                pullParserReplacement.setInput(response, "UTF-8");

                eventType = pullParserReplacement.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    switch (eventType) {

                    case XmlPullParser.START_TAG:
                        currentTagName = pullParserReplacement.getName();
                        isParsing = true;

                        break;
                    case XmlPullParser.TEXT:

                        // Text events skipped here bypass the previousTagName update at the bottom
                        // of the loop; only start tags change currentTagName, so nothing is lost.
                        if (previousTagName == null
                                || pullParserReplacement.getText() == null) {
                            eventType = pullParserReplacement.next();

                            continue;

                        }
                        if (!isParsing) {
                            eventType = pullParserReplacement.next();
                            continue;
                        }

                        // Trace for "<r><status>0</status></r>": the status start tag makes both
                        // names "status", the text "0" is stored here, and the end tag clears
                        // isParsing; a later status element would overwrite the value.
                        if (previousTagName.equalsIgnoreCase("status")) {
                            stautus = pullParserReplacement.getText();

                        } else if (previousTagName.equalsIgnoreCase("msg")) {
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        isParsing = false;

                        break;

                    default:

                        break;

                    }

                    previousTagName = currentTagName;

                    eventType = pullParserReplacement.next();
                }
            } catch (Exception ex) {
                logger.logDebug("ex : " + ex.toString());
            }
        }

        return stautus;
    }}
