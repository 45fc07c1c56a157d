/*
 * Holds the descriptive fields of one program, such as ids, names, credits, counters, flags and a
 * list of VOD links, and converts it to and from two formats. fromJson and toJson use the same key
 * names, so an item written by toJson and read back by fromJson keeps all its JSON-backed fields.
 * directorLabel, actorLabel, placeholder and remark are not part of the JSON and come back at
 * their constructor values. parseXml builds a list of items from an XML response in one
 * pull-parser pass, with prog elements as items and vod elements as their links. createDefault
 * gives an empty item marked as a placeholder.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 节目定义属性实体类
 */
public final class ProgramDefinitionItem {
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /** 节目ID */
    public String programId;
    /** 节目名称 */
    public String name;
    /** 节目类型 */
    public String type;
    /** 节目所属分类ID */
    public String catId;
    /** 节目icon ID */
    public String iconId;
    /** 节目描述 */
    public String desc;
    /** 导演 */
    public String director;
    /** 导演标签 */
    public String directorLabel;
    
    /** 演员 */
    public String actor;
    /** 演员标签 */
    public String actorLabel;
    /** 栏目名称 */
    public String cateName;
    /** 发行时间 */
    public String liveYear;
    /** 评分 */
    public String score;
    
    /** 是否有分集 */
    public int hasSubId;
    /** 点播量 */
    public int viewCount;
    /** 喜欢数 */
    public int upCount;
    /** 不爱看数 */
    public int downCount;
    /** 评论数 */
    public int commentCount;
    /** 是否最爱 */
    public String favorite;
    /** 是否有对应直播流媒体 */
    public int hasLiveStreamingUrl;
    /** 节目属性 */
    public int emotion;
    /** new标签 */
    public String isNew;
    /** 直播标签 */
    public String isLive;
    /** 热播标签 */
    public String isHot;
    
    /** VOD播放链接列表 */
    public ArrayList vodUrls;
    /** 是否有VOD播放链接 */
    public int hasVodUrls;
    
    /** 是否为占位项 */
    public boolean placeholder = false;
    /** 备注 */
    public String remark;
    
    /** construct a ProgramDefinitionItem. */
    public ProgramDefinitionItem() {
        // Every String field starts as "" rather than null, so an item that was never filled still
        // serialises to empty strings instead of missing keys.
        super();
        programId = "";
        name = "";
        type = "";
        catId = "";
        iconId = "";
        desc = "";
        director = "";
        actor = "";
        
        directorLabel = "";
        actorLabel = "";
        cateName = "";
        liveYear = "";
        score = "";
        
        viewCount = 0;
        upCount = 0;
        downCount = 0;
        commentCount = 0;
        favorite = "";
        hasLiveStreamingUrl = 0;
        emotion = 0;
        isNew = "";
        isLive = "";
        isHot = "";
        
        // vodUrls starts as an empty list so that toJson can read its size and the XML vod end tag
        // can add to it without a null check. toJson casts each element to VodUrlItem, so only
        // VodUrlItem objects may be stored here.
        vodUrls = new ArrayList();
        hasVodUrls = 0;
        hasSubId = 0;
        
        remark = "";
    }

    /** 创建默认节目定义项 */
    public static ProgramDefinitionItem createDefault() {
        ProgramDefinitionItem programDefinitionItem = new ProgramDefinitionItem();
        // createDefault is the only code here that sets placeholder to true. The parsers and
        // fromJson always produce items with it false.
        programDefinitionItem.placeholder = true;
        return programDefinitionItem;
    }

    /** 通过json数据解析成对象 */
    public static ProgramDefinitionItem fromJson(String json) {
        // Returns null for null or empty input, and for any JSONException, such as malformed text
        // or a vodUrlList entry that is not an object. In that case the partly filled item is
        // dropped. Missing keys fall back to "" or 0 through the opt getters, so the JSON text {}
        // yields an item equal to a freshly constructed one.
        ProgramDefinitionItem programDefinitionItem = null;

        if (null != json && json.length() > 0) {
            programDefinitionItem = new ProgramDefinitionItem();

            try {
                JSONObject jsonObject = new JSONObject(json);
                programDefinitionItem.programId = jsonObject.optString("progid", "");
                programDefinitionItem.name = jsonObject.optString("name", "");
                programDefinitionItem.type = jsonObject.optString("type", "");
                programDefinitionItem.catId = jsonObject.optString("catid", "");
                programDefinitionItem.iconId = jsonObject.optString("iconid", "");
                programDefinitionItem.desc = jsonObject.optString("desc", "");
                programDefinitionItem.director = jsonObject.optString("director", "");
                programDefinitionItem.actor = jsonObject.optString("actor", "");
                
                programDefinitionItem.cateName = jsonObject.optString("cateName", "");
                programDefinitionItem.liveYear = jsonObject.optString("liveYear", "");
                programDefinitionItem.score = jsonObject.optString("score", "");
                // JSON keys are case-sensitive, and several differ in case from neighbours, for
                // example hasSubid, hasLiveStreamingURL and isHot. Each must match the key toJson
                // writes, or the field silently reads back as its default.
                programDefinitionItem.hasSubId = jsonObject.optInt("hasSubid", 0);
                programDefinitionItem.viewCount = jsonObject.optInt("view", 0);
                programDefinitionItem.upCount = jsonObject.optInt("up", 0);
                programDefinitionItem.downCount = jsonObject.optInt("down", 0);
                programDefinitionItem.commentCount = jsonObject.optInt("comment", 0);
                programDefinitionItem.favorite = jsonObject.optString("isfav", "");
                programDefinitionItem.hasLiveStreamingUrl = jsonObject.optInt(
                        "hasLiveStreamingURL", 0);
                programDefinitionItem.emotion = jsonObject.optInt("emotion", 0);
                programDefinitionItem.isNew = jsonObject.optString("isnew", "");
                programDefinitionItem.isLive = jsonObject.optString("islive", "");
                programDefinitionItem.isHot = jsonObject.optString("isHot", "");
                
                programDefinitionItem.hasVodUrls = jsonObject.optInt("hasvodurls", 0);
                JSONArray vodUrlArray = jsonObject.optJSONArray("vodUrlList");
                jsonObject.optJSONArray("labelList");
                // optJSONArray gives null when vodUrlList is missing or not an array. That case is
                // treated as size 0, so the item keeps an empty link list.
                int size = null == vodUrlArray ? 0 : vodUrlArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject vodUrlObject = vodUrlArray.getJSONObject(i);
                    
                    // The VodUrlItem constructor accepts the owning item but stores nothing from
                    // it. requireNonNull cannot fail here because the item was created above.
                    VodUrlItem vodItem = new VodUrlItem(Objects
                            .requireNonNull(programDefinitionItem));
                    // optString without a default returns "" for a missing key, so a link object
                    // lacking vodLabel still gets a non-null label.
                    vodItem.vodLabel = vodUrlObject.optString("vodLabel");
                    // The URL is stored exactly as read, as toJson writes it.
                    vodItem.vodUrl = vodUrlObject.optString("vodURL");

                    programDefinitionItem.vodUrls.add(vodItem);
                }

            } catch (JSONException e) {
                logger.logDebug("json format program definition item exception, jsonEx: "
                        + e.toString());
                programDefinitionItem = null;
            }
        } else {
            logger.logDebug("invalid parameter, json is null");
        }

        return programDefinitionItem;
    }
    
    /** 解析成json字符串 */
    public static String toJson(ProgramDefinitionItem programDefinitionItem) {
        // Returns "" for a null item or when a JSONException is thrown. Otherwise it returns one
        // JSON object string whose keys mirror the ones fromJson reads. directorLabel, actorLabel,
        // placeholder and remark are not written.
        String jsonStr = "";
        if (null != programDefinitionItem) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("progid", programDefinitionItem.programId);
                jsonObject.put("name", programDefinitionItem.name);
                jsonObject.put("type", programDefinitionItem.type);
                jsonObject.put("catid", programDefinitionItem.catId);
                jsonObject.put("iconid", programDefinitionItem.iconId);
                jsonObject.put("desc", programDefinitionItem.desc);
                jsonObject.put("director", programDefinitionItem.director);
                jsonObject.put("actor", programDefinitionItem.actor);
                
                jsonObject.put("cateName", programDefinitionItem.cateName);
                jsonObject.put("liveYear", programDefinitionItem.liveYear);
                jsonObject.put("score", programDefinitionItem.score);
                // Counters and flags stored as int are written as JSON numbers, which the optInt
                // calls in fromJson read back unchanged.
                jsonObject.put("hasSubid", programDefinitionItem.hasSubId);
                jsonObject.put("view", programDefinitionItem.viewCount);
                jsonObject.put("up", programDefinitionItem.upCount);
                jsonObject.put("down", programDefinitionItem.downCount);
                jsonObject.put("comment", programDefinitionItem.commentCount);
                jsonObject.put("isfav", programDefinitionItem.favorite);
                jsonObject.put("hasLiveStreamingURL", programDefinitionItem.hasLiveStreamingUrl);
                jsonObject.put("emotion", programDefinitionItem.emotion);
                jsonObject.put("isnew", programDefinitionItem.isNew);
                jsonObject.put("islive", programDefinitionItem.isLive);
                jsonObject.put("isHot", programDefinitionItem.isHot);

                jsonObject.put("hasvodurls", programDefinitionItem.hasVodUrls);

                ArrayList vodUrlItems = programDefinitionItem.vodUrls;
                int size = vodUrlItems.size();

                JSONArray vodUrlArray = new JSONArray();
                // Each link becomes an object with vodLabel and vodURL keys, the same keys
                // fromJson reads, kept in list order.
                for (int i = 0; i < size; i++) {
                    JSONObject vodUrlObject = new JSONObject();
                    VodUrlItem vodUrlItem = (VodUrlItem)vodUrlItems.get(i);
                    vodUrlObject.put("vodLabel", vodUrlItem.vodLabel);
                    vodUrlObject.put("vodURL", vodUrlItem.vodUrl);
                    vodUrlArray.put(vodUrlObject);
                }
                jsonObject.put("vodUrlList", vodUrlArray);

            } catch (JSONException e) {
                logger.logDebug("program definition item format to jons exception, jsonEx: "
                        + e.toString());
                return jsonStr;
            }
            // Reached only when every put succeeded, so a partially built object is never
            // returned.
            jsonStr = jsonObject.toString();
        }
        return jsonStr;
    }
    
    /**
     * Returns the prog items completed before the end of the document, an error status or an
     * exception, and never returns null. Tag names are compared case-insensitively, so the
     * mixed-case names in the branches below also match other spellings of the same letters.
     */
    public static List parseXml(InputStream result, StringBuffer statusMsg) {
        List programDefinitionItems = new ArrayList();

        if (null == result) {
            logger.logDebug("invalid param ");
        } else {
            String status = null;
            String statusDesc;

            ProgramDefinitionItem programDefinitionItem = null;
            VodUrlItem vodUrlItem = null;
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
                                // Example: status 2 and msg fail leave "2:fail" in statusMsg and
                                // return the programs finished so far. With status 0 the msg text
                                // is not read and parsing continues.
                                if (!"0".equalsIgnoreCase(status)) {
                                    statusDesc = pullParser.nextText();
                                    statusMsg.append(status);
                                    statusMsg.append(":");
                                    statusMsg.append(statusDesc);
                                    return programDefinitionItems;
                                }
                            } else if ("prog".equalsIgnoreCase(elementName)) {
                                // Each prog start tag replaces the current item. Field tags that
                                // follow write into it until its end tag adds it to the list.
                                programDefinitionItem = new ProgramDefinitionItem();
                            } else if ("progid".equalsIgnoreCase(elementName)) {
                                // Field tags are expected inside a prog element. Outside one the
                                // current item is null, and the resulting exception ends parsing
                                // through the catch below.
                                programDefinitionItem.programId = pullParser.nextText();
                            } else if ("name".equalsIgnoreCase(elementName)) {
                                // Only the name is trimmed; other text fields are stored exactly
                                // as read.
                                programDefinitionItem.name = pullParser.nextText().trim();
                            } else if ("type".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.type = pullParser.nextText();
                            } else if ("catid".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.catId = pullParser.nextText();
                            } else if ("iconid".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.iconId = pullParser.nextText();
                            } else if ("desc".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.desc = pullParser.nextText();
                            } else if ("director".equalsIgnoreCase(elementName)) {
                                // The label attribute must be read before nextText, because
                                // attributes are only available while the parser is on the start
                                // tag. A missing label attribute gives null, which replaces the
                                // constructor's empty string.
                                programDefinitionItem.directorLabel = pullParser.getAttributeValue(
                                        null, "label");
                                programDefinitionItem.director = pullParser.nextText();
                            } else if ("actor".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.actorLabel = pullParser.getAttributeValue(
                                        null, "label");
                                programDefinitionItem.actor = pullParser.nextText();
                            } else if ("cateName".equalsIgnoreCase(elementName)) {
                                pullParser.getAttributeValue(null, "label");
                                programDefinitionItem.cateName = pullParser.nextText();
                            } else if ("newYear".equalsIgnoreCase(elementName)) {
                                pullParser.getAttributeValue(null, "label");
                                programDefinitionItem.liveYear = pullParser.nextText();
                            } else if ("score".equalsIgnoreCase(elementName)) {
                                pullParser.getAttributeValue(null, "label");
                                programDefinitionItem.score = pullParser.nextText();
                            } else if ("hasSubid".equalsIgnoreCase(elementName)) {
                                // Numeric tags pass 0 as the fallback value to
                                // DeviceUtils.parseIntOrDefault.
                                programDefinitionItem.hasSubId = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);
                            } else if ("view".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.viewCount = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);
                            } else if ("up".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.upCount = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);
                            } else if ("down".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.downCount = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);
                            } else if ("comment".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.commentCount = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);
                            } else if ("isfav".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.favorite = pullParser.nextText();
                            } else if ("hasLiveStreamingURL".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.hasLiveStreamingUrl = DeviceUtils
                                        .parseIntOrDefault(pullParser.nextText(), 0);
                            } else if ("emotion".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.emotion = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);
                            } else if ("isnew".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.isNew = pullParser.nextText();
                            } else if ("islive".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.isLive = pullParser.nextText();
                            } else if ("isHot".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.isHot = pullParser.nextText();
                            } else if ("hasVodUrls".equalsIgnoreCase(elementName)) {
                                programDefinitionItem.hasVodUrls = DeviceUtils.parseIntOrDefault(
                                        pullParser.nextText(), 0);

                            } else if ("VODURLList".equalsIgnoreCase(elementName)) {
                                // 无逻辑

                            } else if ("vod".equalsIgnoreCase(elementName)) {
                                // Each vod start tag begins a new link object. The vodLabel and
                                // vodURL tags after it fill that object until the vod end tag.
                                vodUrlItem = new VodUrlItem(
                                        Objects.requireNonNull(programDefinitionItem));
                            } else if ("vodLabel".equalsIgnoreCase(elementName)) {
                                vodUrlItem.vodLabel = pullParser.nextText();
                            } else if ("vodURL".equalsIgnoreCase(elementName)) {
                                vodUrlItem.vodUrl = pullParser.nextText();
                            }
                            
                            break;
                        case XmlPullParser.END_TAG:

                            elementName = pullParser.getName();
                            if ("prog".equalsIgnoreCase(elementName)) {
                                // Only a non-null current item is added, and it is cleared
                                // afterwards so a repeated end tag cannot add it twice.
                                if (null != programDefinitionItem) {
                                    programDefinitionItems.add(programDefinitionItem);
                                    programDefinitionItem = null;
                                }
                            } else if ("vod".equalsIgnoreCase(elementName)) {
                                // Appends the link built since the matching vod start tag to the
                                // open program's list, in document order.
                                programDefinitionItem.vodUrls.add(vodUrlItem);
                            }

                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (Exception ex) {
                // Exceptions are only logged. The programs already added are returned, and
                // statusMsg gets no error text.
                logger.logDebug("Exception, ex: " + ex.toString());
            }

        }

        return programDefinitionItems;
    }
}
