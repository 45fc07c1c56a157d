/*
 * Turns a channel-class XML response into a list of SubMenuItem objects in one pass over
 * pull-parser events. A channelclass start tag opens a new item, the classid and name tags after
 * it fill that item, and the matching end tag appends it to the result. A msg tag that follows a
 * non-zero status ends parsing early and reports the code and text through the caller's
 * StringBuffer; exceptions are reported there as well.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 频道分类响应解析.
 */
public final class ChannelClassParser {
    /** log tool */
    private static Logger2 logger = LoggerFactory.getLogger();

    /** construct a ChannelClassParser. */
    public ChannelClassParser() {
        super();
        new ArrayList();
    }
    
    /** 解析频道分类响应 */
    public static List parseXml(InputStream result, StringBuffer statusMsg) {
        List channelClassDefinitionItems = new ArrayList();

        if (null == result) {
            logger.logDebug("invalid param, result ");
        } else {
            String status = null;
            String statusDesc;

            SubMenuItem channelClassDef = null;

            try {

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser pullParser = factory.newPullParser();
                pullParser.setInput(result, "UTF-8");
                int eventType = pullParser.getEventType();

                String elementName = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // 文档开始事件
                            break;
                        case XmlPullParser.START_TAG:

                            elementName = pullParser.getName();

                            if ("status".equalsIgnoreCase(elementName)) {
                                status = pullParser.nextText();
                            } else if ("msg".equalsIgnoreCase(elementName)) {
                                // Example: status 3 and msg busy leave "3:busy" in statusMsg and
                                // return at once, while status 0 skips the msg text and parsing
                                // goes on. If msg comes before any status tag, status is still
                                // null, so the response is treated as an error and "null" is
                                // written as the code.
                                if (!"0".equalsIgnoreCase(status)) {
                                    statusDesc = pullParser.nextText();
                                    statusMsg.append(status);
                                    statusMsg.append(":");
                                    statusMsg.append(statusDesc);
                                    return channelClassDefinitionItems;
                                }
                            } else if ("channelclass".equalsIgnoreCase(elementName)) {
                                channelClassDef = new SubMenuItem();
                            } else if ("classid".equalsIgnoreCase(elementName)) {
                                channelClassDef.id = pullParser.nextText();
                            } else if ("name".equalsIgnoreCase(elementName)) {
                                // Only the name is trimmed; the id is stored exactly as read.
                                channelClassDef.name = pullParser.nextText().trim();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            elementName = pullParser.getName();
                            if ("channelclass".equalsIgnoreCase(elementName)) {
                                // Clearing the current item after adding it means a second
                                // channelclass end tag with no new start cannot add the same
                                // object twice.
                                if (null != channelClassDef) {
                                    channelClassDefinitionItems.add(channelClassDef);
                                    channelClassDef = null;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (Exception ex) {
                logger.logDebug("ex : " + ex.toString());
                // The exception text also goes into statusMsg, so a parse that fails after a good
                // status still gives the caller an error string.
                statusMsg.append(ex.toString());
            }
        }
        
        return channelClassDefinitionItems;
    }
    
}
