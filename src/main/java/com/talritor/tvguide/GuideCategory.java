/*
 * Represents a guide category with an id, a name and an optional list of child categories, and
 * builds a list of these from an XML response. parseXml reads pull-parser events once. Top-level
 * guidecat elements become result entries, and guidecat elements inside a sublist element become
 * children of the category that encloses that sublist. A boolean set between the sublist start and
 * end tags decides which of the two in-progress objects the id and name tags write to, so only one
 * level of nesting is tracked. A msg tag after a non-zero status stops parsing and reports the
 * code and text through the caller's buffer.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * the guide category entity class.
 */
public final class GuideCategory {
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /** 子项列表 */
    public List subItems;
    /** ID键 */
    public String id;
    /** 分组名称 */
    public String name;

    /** 构造一个指南分组项 */
    public GuideCategory() {
        // id and name start as empty strings, but subItems is left null until a sublist end tag
        // assigns it, so callers must allow null there.
        super();
        id = "";
        name = "";
    }

    /**
     * 指南分组XML响应解析
     * 
     * @param result 指南分组项XML数据流
     * @param statusMsg code和desc
     * @return 指南分组列表
     */
    public static List parseXml(InputStream result, StringBuffer statusMsg) {
        List guideCategories = new ArrayList();

        if (null == result) {
            logger.logDebug("invalid param, result: " + result);
        } else {
            String status = null;
            String statusDesc;

            GuideCategory guideCategory = null;
            GuideCategory subSatGuideCat = null;
            ArrayList subGuideCategories = null;

            // Set true only at a sublist start and false only at a sublist end; while true,
            // guidecat, id and name go to the child object instead of the top-level one.
            boolean subTag = false;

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
                                // Same rule as the other parsers: a msg tag after a non-zero
                                // status writes "code:text" and returns the top-level categories
                                // completed so far.
                                if (!"0".equalsIgnoreCase(status)) {
                                    statusDesc = pullParser.nextText();
                                    statusMsg.append(status);
                                    statusMsg.append(":");
                                    statusMsg.append(statusDesc);
                                    return guideCategories;
                                }
                            } else if ("list".equalsIgnoreCase(elementName)) {
                                // none logic
                            } else if ("guidecat".equalsIgnoreCase(elementName)) {
                                if (subTag) {
                                    subSatGuideCat = new GuideCategory();
                                } else {
                                    guideCategory = new GuideCategory();
                                }
                            } else if ("id".equalsIgnoreCase(elementName)) {
                                if (subTag) {
                                    subSatGuideCat.id = pullParser.nextText();
                                } else {
                                    guideCategory.id = pullParser.nextText();
                                }
                            } else if ("name".equalsIgnoreCase(elementName)) {
                                if (subTag) {
                                    subSatGuideCat.name = pullParser.nextText().trim();
                                } else {
                                    guideCategory.name = pullParser.nextText().trim();
                                }
                            } else if ("sublist".equalsIgnoreCase(elementName)) {
                                // A new list for each sublist gives each parent its own children
                                // list.
                                subGuideCategories = new ArrayList();
                                subTag = true;
                            }
                            break;
                        case XmlPullParser.END_TAG:

                            elementName = pullParser.getName();

                            if ("sublist".equalsIgnoreCase(elementName)) {
                                // The list moves to the enclosing category, which is still open
                                // because its guidecat end tag has not come yet. If no category is
                                // open, the list is kept unassigned, but the flag is still
                                // cleared.
                                if (null != guideCategory) {
                                    guideCategory.subItems = subGuideCategories;
                                    subGuideCategories = null;
                                }
                                subTag = false;
                            } else if ("guidecat".equalsIgnoreCase(elementName)) {
                                if (subTag) {
                                    // A child is added only when both the child and the current
                                    // sublist exist; clearing the child afterwards stops a
                                    // repeated end tag from adding it twice.
                                    if (null != subSatGuideCat && null != subGuideCategories) {
                                        subGuideCategories.add(subSatGuideCat);
                                        subSatGuideCat = null;
                                    }
                                } else {
                                    if (null != guideCategory) {
                                        guideCategories.add(guideCategory);
                                        guideCategory = null;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (Exception ex) {
                // Exceptions are only logged and statusMsg gets no text, so the caller receives
                // the categories finished before the failure with no error string.
                logger.logDebug("Exception, ex: " + ex.toString());
            }
        }
        return guideCategories;
    }
}
