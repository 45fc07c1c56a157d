/*
 * Parses small XML server replies: one method builds a server time and zone pair, the other
 * extracts only the status code. Both walk the document with an XmlPullParser event loop and match
 * tag names ignoring case. Failures come back through return values rather than exceptions;
 * parseTimeFromServerXml also writes error text into the caller's StringBuffer.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetServerCurrentTimeDataItem {
    private static Logger2 log = LoggerFactory.getLogger();

    // server time
    public String time = "";
    // server time zone
    public String zone = "";

    
    public static GetServerCurrentTimeDataItem parseTimeFromServerXml(
            InputStream result, StringBuffer statusBuffer) {

    	// The item is created before any check, so every path returns a non-null object. The
    	// caller tells failure apart by a non-empty statusBuffer or by time and zone still being
    	// "".
    	GetServerCurrentTimeDataItem serverDataItem = new GetServerCurrentTimeDataItem();

        if (result == null) {
            log.logDebug("invalid param, result ");
            return serverDataItem;
        }

        try {
            String status = null;

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(result, "UTF-8");
            int eventType = xpp.getEventType();

            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    String name = xpp.getName(); // name of the node

                    if ("status".equalsIgnoreCase(name)) {
                        status = xpp.nextText();

                    } else if ("msg".equalsIgnoreCase(name)) {
                        // status must come before msg. If msg comes first, status is still null,
                        // which counts as non-"0", so the reply is reported as an error such as
                        // "null:text".
                        if (!"0".equalsIgnoreCase(status)) {
                            String errorMsg = xpp.nextText();
                            statusBuffer.append(status);
                            statusBuffer.append(":");
                            statusBuffer.append(errorMsg);
                            return serverDataItem;
                        }
                    } else if ("time".equalsIgnoreCase(name)) {
                        serverDataItem.time = xpp.nextText();
                    } else if ("zone".equalsIgnoreCase(name)) {
                        serverDataItem.zone = xpp.nextText();
                    }

                    break;
                default:
                    break;
                }

                eventType = xpp.next();
            }
        } catch (Exception ex) {
            log.logDebug(ex.toString());
            // The exception text also goes into statusBuffer, so a failed parse leaves a non-empty
            // buffer even when no status tag was read.
            statusBuffer.append(ex.toString());
        }
        return serverDataItem;
    }
    
    /**
     * Parse XML and return the result status.
     * 
     * @param result result
     * @return String
     */
    public static String parseReturnStatusMessageXml(InputStream result) {

        // curAttrib holds the latest start tag's name, and bPrevStartTag records that no end tag
        // has followed it. Together they make only text inside <status> count. For
        // <r><status>0</status><msg>ok</msg></r> the result is "0"; with no status tag, a null
        // stream or an exception before the tag, it stays "".
        boolean bPrevStartTag = false;
        String curAttrib = "";
        String status = "";
        if (result == null) {
            log.logDebug("invalid param, result ");
            return status;
        }

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(result, "UTF-8");
            int eventType = xpp.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {

                if (XmlPullParser.START_TAG == eventType) {
                    curAttrib = xpp.getName();
                    bPrevStartTag = true;
                } else if (eventType == XmlPullParser.TEXT) {
                    if (curAttrib != null && xpp.getText() != null) {
                        if (!bPrevStartTag) {
                            // text not directly after a start tag is skipped
                        } else if (curAttrib.equalsIgnoreCase("status")) {
                            status = xpp.getText();

                        } else if (curAttrib.equalsIgnoreCase("msg")) {
                        }

                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Clearing the flag at each end tag keeps whitespace after </status> from
                    // being read as the status, since curAttrib still names status at that point.
                    bPrevStartTag = false;
                }
                eventType = xpp.next();
            }
        } catch (Exception ex) {
            log.logDebug("ex : " + ex.toString());
        }

        return status;
    }


   
    
}
