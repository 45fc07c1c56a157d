/*
 * Holds one TV guide channel record and converts channel lists between server XML, read with an
 * XmlPullParser, and two JSON shapes. The XML readers walk pull-parser events: they create a
 * record at each channel start tag, fill its fields from child tags through nextText, and append
 * it to the result list at the matching end tag. A nonzero status in the response stops parsing
 * early and is reported through the caller's StringBuffer. channelDefItem2JSON pairs with
 * json2channeldefinition for a single record carrying isCollected, while channel2JSON and
 * channelList2JSON pair with getChannelJsonParse for lists carrying isSelected.
 * disableNotSelectChannel clears isSelected on channels listed in a comma-separated id string and
 * counts the rest.
 */
package com.talritor.tvguide.setting.definitionitem;

import android.text.TextUtils;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.common.TVGuideUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Mutable record with public fields; every parser creates fresh instances with the defaults below
 * and overwrites only the fields whose tags or keys it finds.
 */
public class GuideChannelInfo {

    /**
     * Key names used by the JSON methods; the XML readers match their own tag literals instead, so
     * changing a constant changes only the JSON format.
     */
    public static final String CHANNEL_ID = "channelid";
    public static final String CHID = "chid";
    public static final String NAME = "name";
    public static final String ICON_ID = "iconid";
    public static final String HD = "hd";
    public static final String FREE = "free";
    public static final String CLASSID = "classid";
    public static final String HAS_VOD_URLS = "hasVodUrls";
    public static final String HASLIVESTREAMINGURL = "hasLiveStreamingURL";
    public static final String LIVESTREAMINGURL = "livestreamingurl";
    public static final String ISCOLLECTED = "isCollected";
    public static final String URL = "url";
    public static final String ISSELECTED = "isSelected";

    /**
     * The two values isCollected takes in this class: new records start with "0", and
     * parseCollectChannelDefinition sets "1".
     */
    public static final String HAS_NO_COLLECTED = "0";
    public static final String HAS_YES_COLLECTED = "1";
    
    private static Logger2 log = LoggerFactory.getLogger();

    public int hasVodUrls = 0;
    public String channelid = "";
    public int chid = 0;
    public String name = "";
    public String iconid = "";
    /**
     * hd and free default to "0" and "1" here, but json2channeldefinition falls back to an empty
     * string when the key is missing, so a record read from that JSON can differ from a fresh one.
     */
    public String hd = "0";
    public String free = "1";
    public int classid = 0;
    public String isCollected = HAS_NO_COLLECTED;
    /**
     * Set only by generateEmptyFooter.
     */
    public boolean isEmptyItem = false;

    /**
     * Read from the hasLiveStreamingURL tag; in the XML readers a value of 1 also decides whether
     * the following url tags are collected into liveStreamingURL.
     */
    public int hasLiveStreamingURL = 0;
    public ArrayList<String> liveStreamingURL = new ArrayList<String>();
    /**
     * Not filled by any parser in this class; only toString reads it.
     */
    public String url = "";

    /**
     * Defaults to true; disableNotSelectChannel only ever sets it to false, and only the
     * channel2JSON and getChannelJsonParse pair carries it through JSON.
     */
    public boolean isSelected = true;
    /**
     * Vod entries, filled only by parseAllChannelDefinition from vod tags and not written by any
     * JSON method here.
     */
    public ArrayList<Vod> liveStreamingURL2 = new ArrayList<Vod>();

    /**
     * Inner, non-static class, so each instance is tied to an outer record and is created as
     * chanDefItem.new Vod().
     */
    public class Vod {
        public String urlLabel = "";
        public String url = "";
    }

    /**
     * 
     * @Description 生成空尾(自定义页面的listview的尾部)
     *
     * @return
     */
    public static GuideChannelInfo generateEmptyFooter() {
        // The placeholder keeps all other defaults, such as an empty channelid, so it is told
        // apart from real channels only by isEmptyItem.
        GuideChannelInfo item = new GuideChannelInfo();
        item.isEmptyItem = true;
        return item;
    }

    /**
     *
     * @Description 解析频道定义文件
     *
     * @param result
     * @param statusBuffer
     * @return
     */
    static public List<GuideChannelInfo> parseAllChannelDefinition(
            InputStream result, StringBuffer statusBuffer) {
        // Returned in every case: empty for a null stream, partial when an error status or
        // exception stops the loop, complete otherwise.
        List<GuideChannelInfo> channelList = new ArrayList<GuideChannelInfo>();
        // A null stream is logged and gives an empty list without touching statusBuffer.
        if (result == null) {
            log.logDebug("invalid param, InputStream ");
            return channelList;
        }

        try {

            // Namespace-aware parsing over the stream read as UTF-8; tag names are then compared
            // case-insensitively, so Channel and CHANNEL match too.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(result, "UTF-8");
            int eventType = xpp.getEventType();

            // Parse state shared across events: status holds the last status text, chanDefItem the
            // record being built, liveStreamingURLList the URLs buffered for it, temp the last
            // hasLiveStreamingURL value and vod the entry being built.
            String status = null;
            GuideChannelInfo chanDefItem = null;
            ArrayList<String> liveStreamingURLList = null;
            // temp is not reset when a new channel starts, so a channel without its own
            // hasLiveStreamingURL tag uses the previous channel's value to decide whether its url
            // tags are collected.
            int temp = 0;
            Vod vod = null;
            // Events other than start and end tags, such as text, fall through to next()
            // unchanged.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.END_TAG:
                    String endName = xpp.getName();
                    // A record enters the list only at its end tag, so a channel cut off by an
                    // early return or exception is dropped.
                    if ("channel".equalsIgnoreCase(endName)) {
                        if (chanDefItem != null) {
                            channelList.add(chanDefItem);
                            chanDefItem = null;
                        }
                    } else if ("liveStreamingURL".equalsIgnoreCase(endName)) {
                        // Buffered URLs are appended to the record's existing list and the buffer
                        // cleared; an empty buffer is left in place.
                        if (liveStreamingURLList != null
                                && liveStreamingURLList.size() > 0) {
                            chanDefItem.liveStreamingURL
                                    .addAll(liveStreamingURLList);
                            liveStreamingURLList = null;
                        }
                    } else if ("vod".equalsIgnoreCase(endName)) {
                        // The vod is added at its end tag, after urlLabel and VodURL have filled
                        // it.
                        chanDefItem.liveStreamingURL2.add(vod);
                    }
                    break;
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();
                    if ("status".equalsIgnoreCase(name)) {

                        // nextText moves the parser to the matching end tag, so the loop's next()
                        // continues after this element.
                        status = xpp.nextText();
                    }else if ("msg".equalsIgnoreCase(name)) {
                        // Any status other than "0", including null when msg comes before status,
                        // ends parsing: status 5 with msg timeout appends "5:timeout" to
                        // statusBuffer and returns the channels completed so far. With status "0"
                        // the msg text is not read.
                        if (!"0".equalsIgnoreCase(status)) {
                            String errorMsg = xpp.nextText();
                            statusBuffer.append(status);
                            statusBuffer.append(":");
                            statusBuffer.append(errorMsg);

                            return channelList;
                        }
                        
                    } else if ("channel".equalsIgnoreCase(name)) {
                        // A new record replaces any unfinished one; the field tags below all write
                        // into this current record.
                        chanDefItem = new GuideChannelInfo();
                    } else if ("channelid".equalsIgnoreCase(name)) {
                        chanDefItem.channelid = xpp.nextText();
                    } else if ("chid".equalsIgnoreCase(name)) {
                        // Numeric tags go through Utils.String2Int with 0 as its second argument.
                        chanDefItem.chid = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("name".equalsIgnoreCase(name)) {
                        // Only the name is trimmed in this reader; the other text fields are
                        // stored as received.
                        chanDefItem.name = xpp.nextText().trim();
                    } else if ("iconid".equalsIgnoreCase(name)) {
                        chanDefItem.iconid = xpp.nextText();
                    } else if ("hd".equalsIgnoreCase(name)) {
                        chanDefItem.hd = xpp.nextText();
                    } else if ("free".equalsIgnoreCase(name)) {
                        chanDefItem.free = xpp.nextText();
                    } else if ("classid".equalsIgnoreCase(name)) {
                        chanDefItem.classid = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("hasLiveStreamingURL".equalsIgnoreCase(name)) {
                        // The trimmed value is kept in temp as well as on the record, so the later
                        // url tags can test it.
                        temp = Utils.String2Int(xpp.nextText().trim(), 0);
                        chanDefItem.hasLiveStreamingURL = temp;
                    } else if ("hasVodUrls".equalsIgnoreCase(name)) {
                        chanDefItem.hasVodUrls = Utils.String2Int(
                                xpp.nextText(), 0);
                    } else if ("liveStreamingURL".equalsIgnoreCase(name)) {
                        // The URL buffer is created only when the current flag is 1; otherwise url
                        // tags are skipped and the buffer stays null.
                        if (temp == 1) {
                            liveStreamingURLList = new ArrayList<String>();
                        }
                    } else if ("url".equalsIgnoreCase(name)) {
                        if (temp == 1) {
                            String url = xpp.nextText();
                            // A null text is stored as an empty string, keeping one entry per url
                            // tag.
                            if (url == null) {
                                liveStreamingURLList.add("");
                            } else {
                                liveStreamingURLList.add(url.trim());
                            }
                        }
                    } else if ("vodUrlList".equalsIgnoreCase(name)) {
                        // container tag, its vod children are handled below
                    } else if ("vod".equalsIgnoreCase(name)) {
                        // Each vod tag starts a new entry bound to the current record; urlLabel
                        // and VodURL fill the most recent one.
                        vod = chanDefItem.new Vod();
                    } else if ("urlLabel".equalsIgnoreCase(name)) {
                        vod.urlLabel = xpp.nextText();
                    } else if ("VodURL".equalsIgnoreCase(name)) {
                        vod.url = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                default:
                    break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            log.logDebug("Exception, ex: " + e.toString());
            statusBuffer.append(e.toString());
        }

        return channelList;
    }

    /**
     * 
     * @Description 解析用户收藏频道
     *
     * @param result
     * @param statusBuffer
     * @param hasCollectId
     * @return
     */
    static public List<GuideChannelInfo> parseCollectChannelDefinition(
            InputStream result, StringBuffer statusBuffer,
            StringBuffer hasCollectId) {

        // Same event walk as parseAllChannelDefinition, but every record is marked collected, each
        // channelid is also recorded in hasCollectId, vod tags are ignored and names are not
        // trimmed.
        List<GuideChannelInfo> channelList = new ArrayList<GuideChannelInfo>();
        if (result == null) {
            log.logDebug("invalid param, InputStream ");
            return channelList;
        }

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(result, "UTF-8");
            int eventType = xpp.getEventType();

            String status = null;
            GuideChannelInfo chanDefItem = null;
            ArrayList<String> liveStreamingURLList = null;
            int temp = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.END_TAG:
                    String endName = xpp.getName();
                    if ("channel".equalsIgnoreCase(endName)) {
                        if (chanDefItem != null) {
                            channelList.add(chanDefItem);
                            chanDefItem = null;
                        }
                    } else if ("liveStreamingURL".equalsIgnoreCase(endName)) {
                        if (liveStreamingURLList != null
                                && liveStreamingURLList.size() > 0) {
                            chanDefItem.liveStreamingURL
                                    .addAll(liveStreamingURLList);
                            liveStreamingURLList = null;
                        }
                    }
                    break;
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();
                    if ("status".equalsIgnoreCase(name)) {

                        status = xpp.nextText();
                    } else if ("msg".equalsIgnoreCase(name)) {
                        if (!"0".equalsIgnoreCase(status)) {
                            String errorMsg = xpp.nextText();
                            statusBuffer.append(status);
                            statusBuffer.append(":");
                            statusBuffer.append(errorMsg);

                            return channelList;
                        }
                    } else if ("channel".equalsIgnoreCase(name)) {
                        chanDefItem = new GuideChannelInfo();
                        // Marks the record with HAS_YES_COLLECTED, which channelDefItem2JSON then
                        // writes under isCollected.
                        chanDefItem.isCollected = HAS_YES_COLLECTED;
                    } else if ("channelid".equalsIgnoreCase(name)) {
                        chanDefItem.channelid = xpp.nextText();
                        // 更新收藏频道表时使用
                        if (hasCollectId == null) {
                            hasCollectId = new StringBuffer();
                            hasCollectId.append(chanDefItem.channelid)
                                    .append(",");
                        } else {
                            // Each id is followed by a comma, so ids A and B leave "A,B," in the
                            // buffer; split in disableNotSelectChannel drops the trailing empty
                            // token.
                            hasCollectId.append(chanDefItem.channelid)
                                    .append(",");
                        }

                    } else if ("chid".equalsIgnoreCase(name)) {
                        chanDefItem.chid = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("name".equalsIgnoreCase(name)) {
                        chanDefItem.name = xpp.nextText();
                    } else if ("iconid".equalsIgnoreCase(name)) {
                        chanDefItem.iconid = xpp.nextText();
                    } else if ("hd".equalsIgnoreCase(name)) {
                        chanDefItem.hd = xpp.nextText();
                    } else if ("free".equalsIgnoreCase(name)) {
                        chanDefItem.free = xpp.nextText();
                    } else if ("classid".equalsIgnoreCase(name)) {
                        chanDefItem.classid = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("hasVodUrls".equalsIgnoreCase(name)) {
                        chanDefItem.hasVodUrls = Utils.String2Int(
                                xpp.nextText(), 0);
                    } else if ("hasLiveStreamingURL".equalsIgnoreCase(name)) {
                        temp = Utils.String2Int(xpp.nextText().trim(), 0);
                        chanDefItem.hasLiveStreamingURL = temp;
                    } else if ("liveStreamingURL".equalsIgnoreCase(name)) {
                        if (temp == 1) {
                            liveStreamingURLList = new ArrayList<String>();
                        }
                    } else if ("url".equalsIgnoreCase(name)) {
                        if (temp == 1) {
                            String url = xpp.nextText();
                            if (url == null) {
                                liveStreamingURLList.add("");
                            } else {
                                liveStreamingURLList.add(url.trim());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                default:
                    break;
                }

                eventType = xpp.next();
            }

        } catch (Exception e) {
            // Unlike parseAllChannelDefinition, an exception here is only logged and nothing is
            // added to statusBuffer, so an empty buffer does not by itself mean the parse
            // finished.
            log.logDebug("Exception, ex: " + e.toString());
        }

        return channelList;
    }

    /**
     * @Descrption 将disableIdS中列出的频道标记为未选中
     * @param tempList
     * @param disableIdS
     * @return 存在可播频道的个数
     */
    public static int disableNotSelectChannel(List<GuideChannelInfo> tempList,
            String disableIdS) {
        // 判断是否存在可播放频道
        boolean isTempList = true;
        boolean isDisableIdS = true;

        // Result rules: a null or empty list gives 0, an empty id string gives the list size, and
        // otherwise the count of channels with a non-empty channelid that is not listed.
        int isCanPlayCount = 0;
        if (tempList == null || tempList.size() < 1) {
            log.logInfo("tempList is null !");
            isTempList = false;
        }
        if (isTempList && TextUtils.isEmpty(disableIdS)) {
            log.logInfo("tdisableIdS is null !");
            isDisableIdS = false;
        }

        if (isTempList && isDisableIdS) {
            log.logInfo("disableIdS: " + disableIdS);
            // Empty tokens are dropped before matching, so "B,,D" gives B and D.
            String[] disableChannelIds = disableIdS.split(",");
            List<String> mArrayList = new ArrayList<String>();

            for (String tempId : disableChannelIds) {
                if (!TextUtils.isEmpty(tempId)) {
                    mArrayList.add(tempId);
                }
            }

            // With channel ids A, B, an empty one and C and disableIdS "B,,D", B is marked
            // unselected, the empty id is skipped without being counted, and A and C give a result
            // of 2. Channels not listed keep their current isSelected value rather than being set
            // to true.
            for (GuideChannelInfo tempChannel : tempList) {

                if(TextUtils.isEmpty(tempChannel.channelid)) {
                    continue;
                }
                if (mArrayList.contains(tempChannel.channelid)) {
                    tempChannel.isSelected = false;
                } else {
                    isCanPlayCount++;
                }
            }

        } else if (isTempList && !isDisableIdS) {
            // With no ids to disable, every channel counts, including those with an empty
            // channelid.
            isCanPlayCount = tempList.size();
        }

        return isCanPlayCount;
    }

    public static String channelDefItem2JSON(
            GuideChannelInfo chanItem) {
        // Returns an empty string for a null record or a JSONException, never null.
        if (chanItem == null) {
            log.logDebug("invalid param, chanItem is null");
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Writes isCollected but not isSelected, url or liveStreamingURL2, so those are lost
            // on a round trip through json2channeldefinition.
            jsonObject.put(GuideChannelInfo.CHANNEL_ID, chanItem.channelid);
            jsonObject.put(GuideChannelInfo.CHID, chanItem.chid);
            jsonObject.put(GuideChannelInfo.NAME, chanItem.name);
            jsonObject.put(GuideChannelInfo.ICON_ID, chanItem.iconid);
            jsonObject.put(GuideChannelInfo.HD, chanItem.hd);
            jsonObject.put(GuideChannelInfo.FREE, chanItem.free);
            jsonObject.put(GuideChannelInfo.CLASSID, chanItem.classid);
            jsonObject.put(GuideChannelInfo.ISCOLLECTED, chanItem.isCollected);
            jsonObject.put(GuideChannelInfo.HASLIVESTREAMINGURL,
                    chanItem.hasLiveStreamingURL);
            jsonObject.put(GuideChannelInfo.HAS_VOD_URLS, chanItem.hasVodUrls);

            ArrayList<String> tempList = chanItem.liveStreamingURL;
            int tempSize = tempList.size();

            JSONArray array = new JSONArray();
            for (int i = 0; i < tempSize; i++) {
                // Each URL passes through TVGuideUtils.UrlToUTF8; json2channeldefinition applies
                // URLDecoder.decode with UTF-8 to each entry when reading back.
                array.put(TVGuideUtils.UrlToUTF8(tempList.get(i)));
            }

            jsonObject.put(GuideChannelInfo.LIVESTREAMINGURL, array);

        } catch (JSONException jsonEx) {
            log.logDebug("channel definition item format to jons exception, jsonEx: "
                    + jsonEx.toString());

            return "";
        }

        return jsonObject.toString();
    }

    public static GuideChannelInfo json2channeldefinition(String json) {
        // Returns null for null or empty input and for text that is not a JSON object.
        if (json == null || json.length() < 1) {
            log.logDebug("invalid param, json is null");
            return null;
        }

        GuideChannelInfo chanItem = new GuideChannelInfo();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // optString and optInt return the given fallback for missing keys, so a partial object
            // still yields a record.
            chanItem.channelid = jsonObject.optString(CHANNEL_ID, "");
            chanItem.chid = jsonObject.optInt(CHID, 0);
            chanItem.name = jsonObject.optString(NAME, "");
            chanItem.iconid = jsonObject.optString(ICON_ID, "");
            chanItem.hd = jsonObject.optString(HD, "");
            chanItem.free = jsonObject.optString(FREE, "");
            chanItem.classid = jsonObject.optInt(CLASSID, 0);
            // isSelected is not read back, so that field keeps its default.
            chanItem.hasLiveStreamingURL = jsonObject.optInt(HASLIVESTREAMINGURL, 0);
            JSONArray urlArray = jsonObject.optJSONArray(LIVESTREAMINGURL);
            if (urlArray != null) {
                for (int j = 0; j < urlArray.length(); j++) {
                    try {
                        // A URL that fails to decode is logged and skipped, so the list can be
                        // shorter than the array.
                        chanItem.liveStreamingURL.add(URLDecoder.decode(
                                urlArray.getString(j), "UTF-8"));
                    } catch (Exception ex) {
                        log.logDebug("parse json exception, ex:" + ex.toString());
                    }
                }
            }
            chanItem.hasVodUrls = jsonObject.optInt(HAS_VOD_URLS, 0);
            
            // A missing key leaves isCollected as an empty string, which matches neither
            // HAS_NO_COLLECTED nor HAS_YES_COLLECTED.
            chanItem.isCollected = jsonObject.optString(ISCOLLECTED, "");

        } catch (JSONException jsonEx) {
            log.logDebug("json format channel definition item exception, jsonEx: "
                    + jsonEx.toString());

            return null;
        }

        return chanItem;
    }

    /**
     * Delegates to the four-argument form with a fresh StringBuffer and false.
     */
    public static ArrayList<GuideChannelInfo> getOperatorXmlParse(
            String result, StringBuffer statusBuffer) {
        return getOperatorXmlParse(result, statusBuffer, new StringBuffer(),
                false);
    }

    /**
     * Delegates to the four-argument form with a fresh StringBuffer.
     */
    public static ArrayList<GuideChannelInfo> getOperatorXmlParse(
            String result, StringBuffer statusBuffer, boolean isNeedFilter) {
        return getOperatorXmlParse(result, statusBuffer, new StringBuffer(),
                isNeedFilter);
    }

    public static ArrayList<GuideChannelInfo> getOperatorXmlParse(
            String result, StringBuffer statusBuffer, StringBuffer tempDisableStringBuf,
            boolean isNeedFilter) {
        // Reads XML held in a String rather than a stream; the list is returned partial or empty
        // on an error status or a caught exception.
        ArrayList<GuideChannelInfo> channellist = new ArrayList<GuideChannelInfo>();
        if (result == null || result.length() < 1) {
            log.logError("invalid param, InputStream: " + result);
            return channellist;
        }

        try {
            GuideChannelInfo channelItem = null;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // The factory is left at its defaults, unlike the stream readers, and status, msg,
            // channel, channelid, chid, name, iconid, hd and free are matched by exact case while
            // the remaining tags ignore case.
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(result));
            int type;
            String typename;
            String status = null;
            ArrayList<String> liveStreamingURL = null;
            // temp starts at 1 here rather than 0, so url tags are collected for a channel that
            // appears before any hasLiveStreamingURL tag.
            int temp = 1;

            // 获取频道的eventType
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_TAG:

                    typename = parser.getName();
                    if ("status".equals(typename)) {
                        status = parser.nextText();
                        // Every status is recorded with a colon, even "0", so a successful parse
                        // leaves "0:" in statusBuffer; a failing one is completed with the msg
                        // text, giving for example "5:timeout".
                        statusBuffer.append(status).append(":");
                    } else if ("msg".equals(typename)) {
                        if (!"0".equals(status)) {
                            statusBuffer.append(parser.nextText());

                            return channellist;
                        }
                    } else if ("channel".equals(typename)) {
                        channelItem = new GuideChannelInfo();
                    } else if ("channelid".equals(typename)) {
                        // Text fields are trimmed here, unlike in the stream readers.
                        channelItem.channelid = parser.nextText().trim();
                    } else if ("chid".equals(typename)) {
                        channelItem.chid = Utils.String2Int(
                                parser.nextText().trim(), 0);
                    } else if ("name".equals(typename)) {
                        channelItem.name = parser.nextText().trim();
                    } else if ("iconid".equals(typename)) {
                        channelItem.iconid = parser.nextText().trim();
                    } else if ("hd".equals(typename)) {
                        channelItem.hd = parser.nextText().trim();
                    } else if ("free".equals(typename)) {
                        channelItem.free = parser.nextText().trim();
                    } else if ("classid".equalsIgnoreCase(typename)) {
                        channelItem.classid = Utils.String2Int(
                                parser.nextText(), 0);
                    } else if ("hasVodUrls".equalsIgnoreCase(typename)) {
                        channelItem.hasVodUrls = Utils.String2Int(
                                parser.nextText(), 0);
                    } else if ("hasLiveStreamingURL".equalsIgnoreCase(typename)) {
                        temp = Utils.String2Int(parser.nextText().trim(), 0);
                        channelItem.hasLiveStreamingURL = temp;
                    } else if ("liveStreamingURL".equalsIgnoreCase(typename)) {
                        if (temp == 1) {
                            liveStreamingURL = new ArrayList<String>();
                        }
                    } else if ("url".equalsIgnoreCase(typename)) {
                        if (temp == 1) {
                            String url = parser.nextText();
                            if (url == null) {

                                liveStreamingURL.add("");
                            } else {
                                liveStreamingURL.add(url.trim());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    typename = parser.getName();
                    // 对应标签结束 for each 一次。
                    if ("channel".equalsIgnoreCase(typename)) {
                        if (channelItem != null) {
                            // A channel end tag with no current record is ignored.
                            channellist.add(channelItem);
                            channelItem = null;
                        }
                    } else if ("liveStreamingURL".equalsIgnoreCase(typename)) {

                        if (liveStreamingURL != null
                                && liveStreamingURL.size() > 0) {
                            // The buffered list replaces the record's list rather than being
                            // appended to it.
                            channelItem.liveStreamingURL = liveStreamingURL;
                            liveStreamingURL = null;
                        }
                    }
                    break;
                }
                // 如果xml没有结束，则导航到下一个节点
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Only XmlPullParserException and IOException are caught; other exceptions propagate
            // to the caller instead of returning a partial list.
            log.logError(e);
        } catch (IOException e) {
            log.logError(e);
        }

        return channellist;
    }

    public static ArrayList<GuideChannelInfo> getChannelJsonParse(
            String jsonString) {

        ArrayList<GuideChannelInfo> channelList = new ArrayList<GuideChannelInfo>();
        if (jsonString == null || jsonString.length() < 1) {
            log.logError("invalid param, InputStream: " + jsonString);
            return channelList;
        }

        try {

            // Expects a top-level JSON array of objects in the shape written by channelList2JSON.
            JSONArray mArray = new JSONArray(jsonString);
            JSONObject channelItemJson;

            int mArrayLength = mArray.length();
            for (int i = 0; i < mArrayLength; i++) {
                channelItemJson = mArray.getJSONObject(i);
                GuideChannelInfo channelItem = new GuideChannelInfo();

                // The get methods throw JSONException for a missing or mistyped key; the catch
                // sits outside the loop, so the first bad object ends parsing and only the objects
                // before it are returned.
                channelItem.channelid = channelItemJson
                        .getString(CHANNEL_ID);
                channelItem.chid = channelItemJson.getInt(CHID);
                channelItem.free = channelItemJson.getString(FREE);
                channelItem.hd = channelItemJson.getString(HD);
                channelItem.iconid = channelItemJson.getString(ICON_ID);
                channelItem.name = channelItemJson.getString(NAME);
                channelItem.classid = channelItemJson.getInt(CLASSID);
                channelItem.hasVodUrls = channelItemJson
                        .getInt(HAS_VOD_URLS);

                channelItem.hasLiveStreamingURL = channelItemJson
                        .getInt(HASLIVESTREAMINGURL);
                // isSelected is required here, and channel2JSON writes it; isCollected is not read
                // and stays at its default.
                channelItem.isSelected = channelItemJson
                        .getBoolean(ISSELECTED);

                // 特殊处理url
                JSONArray urlArray = channelItemJson
                        .getJSONArray(LIVESTREAMINGURL);
                ArrayList<String> tempUrl = new ArrayList<String>();
                int urlArrayLength = urlArray.length();
                for (int j = 0; j < urlArrayLength; j++) {
                    try {
                        // Entries are URL-decoded as UTF-8; one that fails is logged and left out.
                        tempUrl.add(URLDecoder.decode(urlArray.getString(j),
                                "UTF-8"));
                    } catch (Exception ex) {
                        log.logError("parse json exception, ex:" + ex.toString());
                    }

                }
                // A fresh list replaces the record's default one.
                channelItem.liveStreamingURL = tempUrl;
                channelList.add(channelItem);
            }
        } catch (JSONException e) {
            log.logError("JSONException:" + e.toString());
        }

        return channelList;
    }

    /**
     * 频道信息转json
     *
     * @param channelList
     * @return
     */
    public static String channelList2JSON(ArrayList<GuideChannelInfo> channelList) {
        // Returns an empty string, not an empty JSON array, for a null or empty list.
        if (channelList == null || channelList.size() < 1) {
            log.logError("invalid param, ChannelList is null");
            return "";
        }

        JSONArray mArray = new JSONArray();
        int channelListSize = channelList.size();
        for (int i = 0; i < channelListSize; i++) {
            // Null elements are skipped, so the array can be shorter than the list.
            if (channelList.get(i) != null) {
                mArray.put(channel2JSON(channelList.get(i)));
            }

        }
        return mArray.toString();
    }

    /**
     * channel转JSONObject
     *
     * @param guideChannelItem
     * @return
     */
    public static JSONObject channel2JSON(GuideChannelInfo guideChannelItem) {
        // A null record yields an empty object, while a JSONException yields null.
        JSONObject jsonObject = new JSONObject();
        if (guideChannelItem == null) {
            log.logError("invalid param, guideChannelItem is null");
            return jsonObject;
        }

        try {
            jsonObject.put(CHANNEL_ID, guideChannelItem.channelid);
            jsonObject.put(CHID, guideChannelItem.chid);
            jsonObject.put(NAME, guideChannelItem.name);
            jsonObject.put(ICON_ID, guideChannelItem.iconid);
            jsonObject.put(HD, guideChannelItem.hd);
            jsonObject.put(FREE, guideChannelItem.free);
            jsonObject.put(CLASSID, guideChannelItem.classid);
            jsonObject.put(HASLIVESTREAMINGURL,
                    guideChannelItem.hasLiveStreamingURL);
            // Writes isSelected but not isCollected, the reverse of channelDefItem2JSON, so each
            // writer pairs only with its own reader.
            jsonObject.put(ISSELECTED, guideChannelItem.isSelected);
            jsonObject.put(HAS_VOD_URLS, guideChannelItem.hasVodUrls);
            
            ArrayList<String> tempList = guideChannelItem.liveStreamingURL;
            int tempSize = tempList.size();

            JSONArray array = new JSONArray();
            for (int i = 0; i < tempSize; i++) {
                // URLs go through TVGuideUtils.UrlToUTF8 as in channelDefItem2JSON, and
                // getChannelJsonParse URL-decodes them when reading back.
                array.put(TVGuideUtils.UrlToUTF8(tempList.get(i)));
            }

            jsonObject.put(LIVESTREAMINGURL, array);

        } catch (JSONException jsonEx) {
            log.logError("guideChannelItem format to jons exception, jsonEx: "
                    + jsonEx.toString());

            return null;
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Lists both URL lists and the url field; Vod has no toString of its own, so its entries
        // print in Object's default form.
        return "GuideChannelInfo [channelid=" + channelid + ", chid=" + chid
                + ", name=" + name + ", iconid=" + iconid + ", hd=" + hd
                + ", free=" + free + ", classid=" + classid
                + ", hasLiveStreamingURL=" + hasLiveStreamingURL
                + ", liveStreamingURL=" + liveStreamingURL + ", url=" + url
                + ", isSelected=" + isSelected + ",liveStreamingURL2="
                + liveStreamingURL2 + ",hasVodUrls" + hasVodUrls + "]";
    }

}
