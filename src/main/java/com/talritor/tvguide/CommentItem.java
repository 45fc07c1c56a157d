/*
 * Holds one user comment and turns server XML into comments. parseStatus pulls the text of the
 * first status element out of a reply string. parseComments walks a comment listing, appends the
 * total count to a buffer the caller supplies, and builds one CommentItem per comment element,
 * with its child tags filling the public fields. Both use a namespace-aware pull parser, match tag
 * names ignoring case, and on any parse exception log it and return what they gathered before it.
 */
package com.talritor.tvguide;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * the class represent comment item.
 */
public final class CommentItem {
    /**
     * the logger object instance.
     */
    private static Logger2 logger = LoggerFactory.getLogger();

    /**
     * The score of the comment post by user.
     */
    public int score;
    /**
     * The symbol string.
     */
    public String keyPositions;
    /**
     * The text content of this comment.
     */
    public String text;
    /**
     * The time of the post of this comment.
     */
    public String time;
    /**
     * the portrait identifier of the user.
     */
    public String portraitId;
    /**
     * the user of this comment.
     */
    public String user;

    /**
     * Parse the http response for the comment post.
     * 
     * @param response
     *            the http response content.
     * @return the parsed status result.
     */
    public static String parseStatus(final String response) {
        // Stays empty when the input is null or empty, when no status element exists, or when
        // parsing throws before one is read, so an empty result can mean any of these.
        String status = "";

        if (null != response && 0 < response.length()) {
            int eventType;
            XmlPullParser pullParser;
            String progTagName = "";

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                pullParser = factory.newPullParser();
                pullParser.setInput(new StringReader(response));
                eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        progTagName = pullParser.getName();
                        if ("status".equalsIgnoreCase(progTagName)) {
                            // Returning here means any later status element is ignored:
                            // "<r><status>ok</status><status>no</status></r>" yields "ok".
                            status = pullParser.nextText();

                            return status;
                        }
                        break;

                    default:
                        break;
                    }
                    eventType = pullParser.next();
                }
            } catch (Exception ex) {
                logger.logError("Exception, ex: " + ex.toString());
            }

        }

        return status;
    }

    /**
     * Parse http response to get the total number of the comment and comment
     * items.
     * 
     * @param response
     *            the http response.
     * @param totalCommentNum
     *            the totalCommentNum
     * @return the comment item.
     */
    public static ArrayList parseComments(final String response,
            final StringBuffer totalCommentNum) {
        // Raw list of CommentItem objects in document order; a comment is added only when its end
        // tag is reached, so one cut off by a parse error is not in it.
        ArrayList list = new ArrayList();

        String progTagName = "";
        CommentItem commentItem = null;

        if (null != response && 0 < response.length()) {
            XmlPullParser xmlReplacement;
            int eventType;

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                xmlReplacement = factory.newPullParser();
                xmlReplacement.setInput(new StringReader(response));
                eventType = xmlReplacement.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:
                        progTagName = xmlReplacement.getName();
                        // The count text is appended, not assigned, so a buffer already holding
                        // "1" and a total of "20" ends as "120"; callers should pass an empty
                        // buffer.
                        if ("total".equalsIgnoreCase(progTagName)) {
                            // time to get the total
                            // comment number
                            totalCommentNum.append(xmlReplacement.nextText());
                            if (totalCommentNum != null
                                    && 1 > totalCommentNum.length()) {

                            }
                        } else if ("comment".equalsIgnoreCase(progTagName)) {
                            // A comment start tag begins a new item, and every field tag below
                            // writes into the item opened most recently; a field tag before any
                            // comment tag finds commentItem null, and the resulting exception ends
                            // parsing through the catch block.
                            commentItem = new CommentItem();

                        } else if ("user".equalsIgnoreCase(progTagName)) {
                            commentItem.user = xmlReplacement.nextText();

                        } else if ("score".equalsIgnoreCase(progTagName)) {
                            // The score text is parsed through DeviceUtils with 0 passed as the
                            // fallback value.
                            commentItem.score = DeviceUtils.parseIntOrDefault(
                                    xmlReplacement.nextText(), 0);

                        } else if ("portrait_id".equalsIgnoreCase(progTagName)) {
                            commentItem.portraitId = xmlReplacement.nextText();

                        } else if ("time".equalsIgnoreCase(progTagName)) {

                            // Only the time is trimmed of surrounding whitespace; the other text
                            // fields are stored as read.
                            commentItem.time = xmlReplacement.nextText().trim();
                            commentItem.time.indexOf(" ");
                        } else if ("text".equalsIgnoreCase(progTagName)) {

                            commentItem.text = xmlReplacement.nextText();

                        } else if ("ikeypositions".equalsIgnoreCase(progTagName)) {

                            commentItem.keyPositions = xmlReplacement
                                    .nextText();

                        }

                        break;

                    case XmlPullParser.END_TAG:
                        progTagName = xmlReplacement.getName();

                        if ("comment".equalsIgnoreCase(progTagName)) {
                            // The next comment start tag points the local reference at a fresh
                            // object, so items already in the list are not overwritten.
                            list.add(commentItem);
                        }

                        break;

                    default:

                        break;

                    }

                    eventType = xmlReplacement.next();
                }

            } catch (Exception ex) {
                // Logged and swallowed: the comments completed before the failure are still
                // returned, and totalCommentNum keeps whatever was appended.
                logger.logError("Exception, ex: " + ex.toString());

            }
        }

        return list;
    }

    /**
     * Get the time of the post of this comment.
     * 
     * @return the time.
     */
    public final String getTime() {

        return time;
    }
}
