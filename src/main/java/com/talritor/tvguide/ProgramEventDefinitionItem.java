/*
 * Describes one scheduled airing of a program on a channel: instance, program and channel ids,
 * start and end times, and a list of live links. It also parses a list of these from an XML
 * response. parseXml reads pull-parser events once. A progevent start tag opens an item and the
 * field tags inside it fill that item. live elements build LiveUrlItem objects, which the live end
 * tag adds to the open item, and the progevent end tag appends the item to the result. The same
 * status and msg handling as the other parsers stops parsing early on an error.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * the program event definition item.
 */
public final class ProgramEventDefinitionItem {
    private static Logger2 logger = LoggerFactory.getLogger();

    /** 播出窗口节目ID */
    public String instId = "";
    /** 节目ID */
    public String progId = "";
    /** 频道ID */
    public String channelId = "";
    /** 节目名称 */
    public String name = "";
    /** 节目所属分类ID */
    public String catId = "";
    /** 节目icon ID */
    public String iconId = "";
    /** 开始时间 */
    public String timeStart = "";
    /** 结束时间 */
    public String timeEnd = "";
    /** 对应于点播ID */
    public String volId = "";
    /** 直播链接列表 */
    public ArrayList liveUrls = new ArrayList();
    
    /**
     * Not assigned by parseXml, so it stays 0 unless a caller sets it.
     */
    public int index;
    
    /** construct a ProgramEventDefinitionItem. */
    public ProgramEventDefinitionItem() {
    }
    
    /**
     * Returns the completed items and never returns null. Start and end times are kept as the raw
     * text of the timestart and timeend tags, with no parsing and no check that one comes before
     * the other.
     */
    public static ArrayList parseXml(InputStream result, StringBuffer statusMsg) {
        ArrayList programEventDefinitionItems = new ArrayList();

        if (null == result) {
            logger.logDebug("invalid param, InputStream: " + result);
        } else {
            String status = null;
            String statusDesc;

            ProgramEventDefinitionItem programEventDefinitionItem = null;
            LiveUrlItem liveUrlItem = null;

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
                                // Example: status 5 and msg timeout leave "5:timeout" in statusMsg
                                // and return the events finished so far. With status 0 parsing
                                // continues past the msg tag.
                                if (!"0".equalsIgnoreCase(status)) {
                                    statusDesc = pullParser.nextText();
                                    statusMsg.append(status);
                                    statusMsg.append(":");
                                    statusMsg.append(statusDesc);
                                    return programEventDefinitionItems;
                                }
                            } else if ("progevent".equalsIgnoreCase(elementName)) {
                                // Each progevent start tag replaces the current item. The field
                                // tags that follow write into it, and outside a progevent most of
                                // them hit a null item, so the exception ends parsing.
                                programEventDefinitionItem = new ProgramEventDefinitionItem();
                            } else if ("instid".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.instId = pullParser.nextText();
                            } else if ("progid".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.progId = pullParser.nextText();
                            } else if ("channelid".equalsIgnoreCase(elementName)) {
                                // channelid is the one field tag guarded against a missing item,
                                // so a channelid outside any progevent is skipped rather than
                                // ending the parse.
                                if (null != programEventDefinitionItem) {
                                    programEventDefinitionItem.channelId = pullParser.nextText();
                                }
                            } else if ("name".equalsIgnoreCase(elementName)) {
                                // Only the name is trimmed; ids and times are stored as read.
                                programEventDefinitionItem.name = pullParser.nextText().trim();
                            } else if ("catid".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.catId = pullParser.nextText();
                            } else if ("iconid".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.iconId = pullParser.nextText();
                            } else if ("timestart".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.timeStart = pullParser.nextText();
                            } else if ("timeend".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.timeEnd = pullParser.nextText();
                            } else if ("hasLiveStreamingURL".equalsIgnoreCase(elementName)) {
                                DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                            } else if ("volid".equalsIgnoreCase(elementName)) {
                                programEventDefinitionItem.volId = pullParser.nextText();

                            } else if ("vodUrlList".equalsIgnoreCase(elementName)) {
                                // 无逻辑

                            } else if ("live".equalsIgnoreCase(elementName)) {
                                // LiveUrlItem stores nothing from its argument. requireNonNull
                                // raises a NullPointerException only when a live tag appears
                                // outside any progevent, and the catch below turns that into the
                                // end of parsing.
                                liveUrlItem = new LiveUrlItem(
                                        Objects.requireNonNull(programEventDefinitionItem));
                            } else if ("liveLabel".equalsIgnoreCase(elementName)) {
                                liveUrlItem.liveLabel = pullParser.nextText();
                            } else if ("liveURL".equalsIgnoreCase(elementName)) {
                                liveUrlItem.liveUrl = pullParser.nextText();
                            }
                            
                            break;
                        case XmlPullParser.END_TAG:

                            elementName = pullParser.getName();

                            if ("progevent".equalsIgnoreCase(elementName)) {
                                if (null != programEventDefinitionItem) {
                                    programEventDefinitionItems.add(programEventDefinitionItem);
                                    programEventDefinitionItem = null;
                                }
                            } else if ("live".equalsIgnoreCase(elementName)) {
                                // Appends the link built since the matching live start tag to the
                                // open event, keeping document order.
                                programEventDefinitionItem.liveUrls.add(liveUrlItem);
                            }

                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (Exception ex) {
                // Exceptions are only logged. Events already completed are returned, and statusMsg
                // gets no error text.
                logger.logDebug("Exception, ex: " + ex.toString());
            }

        }

        return programEventDefinitionItems;
    }

    @Override
    public String toString() {
        // Prints only the scalar string fields. liveUrls and index are left out, so two items that
        // differ only in their links print the same.
        return "ProgramEventDefinitionItem [instid=" + instId + ", progid=" + progId
                + ", channelid=" + channelId + ", name=" + name + ", catid=" + catId + ", iconid="
                + iconId + ", timestart=" + timeStart + ", timeend=" + timeEnd + ", volid=" + volId
                + "]";
    }
    
}
