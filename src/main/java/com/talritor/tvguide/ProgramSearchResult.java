package com.talritor.tvguide;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One page of search results: the total count the server reports and the programmes
 * (ProgramDefinitionItem) of the page.
 */
public final class ProgramSearchResult {
    private static Logger2 log = LoggerFactory.getLogger();

    private String totalCount = "";
    private List items;

    /**
     * Parses a search reply. A status other than "0" appends "status:msg" to statusMsg and gives
     * null; so does a reply without a total. The list is read with ProgramDefinitionItem.parseXml
     * from the start of the stream again, so the stream must support reset (a ByteArrayInputStream
     * does).
     */
    public static ProgramSearchResult parse(InputStream in, StringBuffer statusMsg) {
        if (in == null) {
            log.logError("invalid param, InputStream: null");
            return null;
        }
        ProgramSearchResult result = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(in, "UTF-8");
            String status = null;
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                if (eventType != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = xpp.getName();
                if ("status".equalsIgnoreCase(name)) {
                    status = xpp.nextText();
                } else if ("msg".equalsIgnoreCase(name)) {
                    if (!"0".equalsIgnoreCase(status)) {
                        statusMsg.append(status).append(":").append(xpp.nextText());
                        return null;
                    }
                } else if ("total".equalsIgnoreCase(name)) {
                    result = new ProgramSearchResult();
                    result.totalCount = xpp.nextText();
                } else if ("list".equalsIgnoreCase(name) && result != null) {
                    in.reset();
                    result.items = ProgramDefinitionItem.parseXml(in, statusMsg);
                    break;
                }
            }
        } catch (Exception e) {
            log.logError("Exception, ex: " + e.toString());
            return null;
        }
        return result;
    }

    public final String getTotalCount() {
        return totalCount;
    }

    public final List getItems() {
        return items;
    }
}
