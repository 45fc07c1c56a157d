/*
 * Turns program recommendations into items, reading them from an XML response stream, or writing
 * them to and reading them from JSON strings. parseMainRecommendProgramDefinition reads the stream
 * one pull event at a time. A start tag either opens a new item or advertisement or fills one
 * field from the element's text. A closing prog or advertisement tag attaches the finished object
 * to its owner. ProgramDefinition2JSON and json2ProgramDefinition share the key constants of
 * MainRecommendProgramDefinitionString, so one's output can be read back by the other.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.common.util.Utils;
import com.talritor.tvguide.common.TVGuideUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainRecommendProgramDefinitionItem extends ProgramDefinitionItem {
    /**
     * One advertisement entry of a program. Both fields start as empty strings, so an entry
     * missing its vodLabel or vodURL still holds no nulls.
     */
    public static class Advertisement {
        public String iconid = "";
        public String url = "";
    }

    /**
     * Holds the JSON keys used by both converters. Since every member is a compile-time constant,
     * the inner class needs no enclosing instance to be used.
     */
    public class MainRecommendProgramDefinitionString {
        public static final String ACTOR = "actor";
        public static final String ADVERTISEMENTlIST = "advertisementList";
        public static final String CAT_ID = "catid";
        public static final String COMMENT = "comment";
        public static final String DESC = "desc";
        public static final String DIRECTOR = "director";
        public static final String DOWN = "down";
        public static final String EMOTION = "emotion";
        public static final String HASLIVESTREAMINGURL = "hasLiveStreamingURL";
        public static final String HASVODURLS = "hasvodurls";
        public static final String ICON_ID = "iconid";
        public static final String ISFAV = "isfav";
        public static final String ISHOT = "isHot";
        public static final String ISLIVE = "islive";
        public static final String ISNEW = "isnew";
        public static final String NAME = "name";
        public static final String PROG_ID = "progid";
        public static final String TYPE = "type";
        public static final String UP = "up";
        public static final String VIEW = "view";
        public static final String VODURLLIST = "vodUrlList";
    }

    /**
     * Defaults to false, so every item built by the parser or by json2ProgramDefinition counts as
     * a real item, not a placeholder.
     */
    public boolean isEmptyItem = false;

    /**
     * Filled from advertisement elements when parsing and from the vodUrlList array when reading
     * JSON. It starts empty, so the serializer can take its size without a null check.
     */
    public ArrayList<Advertisement> advertisementList = new ArrayList<Advertisement>();

    /**
     * 获取虚构的推荐节目，用于占位使用
     *
     * @return
     */
    public static ProgramDefinitionItem getEmptyItem() {
        // Only the flag is set; every other field keeps the default of a fresh
        // ProgramDefinitionItem.
        ProgramDefinitionItem emptyItem = new ProgramDefinitionItem();
        emptyItem.isEmptyItem = true;
        return emptyItem;
    }

    /**
     * 将输入流中的内容解析为MainRecommendProgramDefinition的list
     *
     * @param result      返回结果
     * @param errorBuffer 错误代码及错误信息
     * @return MainRecommendProgramDefinition的list
     */
    public static List<MainRecommendProgramDefinitionItem> parseMainRecommendProgramDefinition(InputStream result,
                                                                                               StringBuffer errorBuffer) {
        // This list is returned on every exit path: on a null stream, on an error status, after an
        // exception, or at the end of the document. Callers always get a list, possibly empty.
        ArrayList<MainRecommendProgramDefinitionItem> MainRecommendProgramList = new ArrayList<MainRecommendProgramDefinitionItem>();

        if (result == null) {
            // 如果输入流为null，那么直接返回
            return MainRecommendProgramList;
        }

        try {
            // 获得pull解析器对象
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace awareness makes getName return local names without prefixes, so the plain
            // tag comparisons below still match.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // The stream is decoded as UTF-8 whatever encoding the XML declaration names.
            xpp.setInput(result, "UTF-8");
            // 解析事件
            int eventType;

            // Parser state carried across loop turns: the current tag, the status read so far, and
            // the program and advertisement still being built.
            String currentTag = null;
            // Stays null until a status element is read. The msg check further down relies on
            // status appearing before msg.
            String responseStatus = null;
            // Non-null only between a prog start tag and its end tag. Field tags met while it is
            // null throw, and the catch then returns what was collected so far.
            MainRecommendProgramDefinitionItem tempMainRecommendProgram = null;
            Advertisement tempAdvertisement = null;

            // The parser starts on START_DOCUMENT, so the first turn of the loop does nothing and
            // moves on.
            eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 如果结点为标签开始，则赋值给currentTag
                        currentTag = xpp.getName();
                        // nextText moves the parser onto the element's END_TAG, so the END_TAG
                        // case never sees these leaf elements. It only sees prog and
                        // advertisement, which have child elements.
                        if ("status".equalsIgnoreCase(currentTag)) {
                            responseStatus = xpp.nextText();
                        } else if ("msg".equalsIgnoreCase(currentTag)) {
                            // If status is "0", msg is skipped and parsing goes on. Any other
                            // status, including a missing one (null), stops parsing. For example,
                            // status "3" then msg "bad" leaves "3:bad" in errorBuffer and returns
                            // an empty list if no prog came before.
                            if (!"0".equalsIgnoreCase(responseStatus)) {
                                // 如果取得的返回码不为0，那么提取错误信息
                                String errorMessage = xpp.nextText();
                                // errorBuffer is touched only on this path, so a caller can pass
                                // null as long as the response never reports an error.
                                errorBuffer.append(responseStatus);
                                errorBuffer.append(":");
                                errorBuffer.append(errorMessage);
                                return MainRecommendProgramList;
                            }
                        } else if ("prog".equalsIgnoreCase(currentTag)) {
                            // A new prog start tag replaces any unfinished item still held. Only
                            // items whose closing tag was reached are added to the list.
                            tempMainRecommendProgram = new MainRecommendProgramDefinitionItem();
                        } else if ("progid".equalsIgnoreCase(currentTag)) {
                            // Tag names are compared ignoring case, so the "hasVodUrls" branch
                            // also matches "hasvodurls".
                            tempMainRecommendProgram.progid = xpp.nextText();
                        } else if ("name".equalsIgnoreCase(currentTag)) {
                            // Only the name is trimmed. Other text fields keep surrounding
                            // whitespace exactly as the server sent it.
                            tempMainRecommendProgram.name = xpp.nextText().trim();
                        } else if ("type".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.type = xpp.nextText();
                        } else if ("catid".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.catid = xpp.nextText();
                        } else if ("iconid".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.iconid = xpp.nextText();
                        } else if ("desc".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.desc = xpp.nextText();
                        } else if ("director".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.director = xpp.nextText();
                        } else if ("actor".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.actor = xpp.nextText();
                        } else if ("view".equalsIgnoreCase(currentTag)) {
                            // Numeric fields go through Utils.String2Int with 0 as the fallback
                            // argument. The XML string flags such as isfav, isnew, islive and
                            // isHot are kept as raw text.
                            tempMainRecommendProgram.view = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("up".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.up = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("down".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.down = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("comment".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.comment = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("isfav".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.isfav = xpp.nextText();
                        } else if ("hasLiveStreamingURL".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.hasLiveStreamingURL = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("emotion".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.emotion = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("isnew".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.isnew = xpp.nextText();
                        } else if ("islive".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.islive = xpp.nextText();
                        } else if ("isHot".equalsIgnoreCase(currentTag)) {
                            tempMainRecommendProgram.isHot = xpp.nextText();
                        } else if ("hasVodUrls".equalsIgnoreCase(currentTag)) {
                            // The JSON key for this field is "hasvodurls". Because of the
                            // case-insensitive match here, both spellings lead to the same field.
                            tempMainRecommendProgram.hasVodUrls = Utils.String2Int(xpp.nextText(), 0);
                        } else if ("advertisementList".equalsIgnoreCase(currentTag)) {
                            // advertisementList本身无数据直接跳过
                        } else if ("advertisement".equalsIgnoreCase(currentTag)) {
                            // The vodLabel and vodURL tags that follow fill this advertisement
                            // until its closing tag hands it to the current program.
                            tempAdvertisement = new Advertisement();
                        } else if ("vodLabel".equalsIgnoreCase(currentTag)) {
                            // The label text goes into iconid, so a label and an icon id share one
                            // field in JSON output.
                            tempAdvertisement.iconid = xpp.nextText();
                        } else if ("vodURL".equalsIgnoreCase(currentTag)) {
                            tempAdvertisement.url = xpp.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // 结点为标签结束，则判断标签语素，即判断是否已经结束了对一个节目的解析，如果是则将该节目加入list
                        String name = xpp.getName();
                        // The null check means a stray closing prog tag with no open item is
                        // ignored instead of adding null.
                        if ("prog".equalsIgnoreCase(name) && tempMainRecommendProgram != null) {
                            MainRecommendProgramList.add(tempMainRecommendProgram);
                            tempMainRecommendProgram = null;
                        } else if ("advertisement".equalsIgnoreCase(name) && tempAdvertisement != null) {
                            // An advertisement is attached on its own closing tag, so it must be
                            // nested inside an open prog element.
                            tempMainRecommendProgram.advertisementList.add(tempAdvertisement);
                            tempAdvertisement = null;
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    default:
                        break;
                }
                // 不断的遍历读取，直到内容结束
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // 若有异常错误，返回已解析的list
            return MainRecommendProgramList;
        }
        return MainRecommendProgramList;
    }

    /**
     * 将MainRecommendProgramDefinitionItem转化为json
     *
     * @param MainRecommendProgramItem
     * @return
     */
    public static String ProgramDefinition2JSON(MainRecommendProgramDefinitionItem MainRecommendProgramItem) {
        // An empty string, not null, is the result both for a null item and for a JSONException.
        String jsonStringResult = "";

        if (MainRecommendProgramItem == null) {
            return jsonStringResult;
        }

        // 生成json对象
        JSONObject jObject = new JSONObject();
        // All scalar fields are written under their constant keys. Numbers stay JSON numbers and
        // the flags stay strings, which matches the optInt and optString reads in
        // json2ProgramDefinition.
        try {
            // 添加对象中的各项
            jObject.put(MainRecommendProgramDefinitionString.PROG_ID, MainRecommendProgramItem.progid);
            jObject.put(MainRecommendProgramDefinitionString.NAME, MainRecommendProgramItem.name);
            jObject.put(MainRecommendProgramDefinitionString.TYPE, MainRecommendProgramItem.type);
            jObject.put(MainRecommendProgramDefinitionString.CAT_ID, MainRecommendProgramItem.catid);
            jObject.put(MainRecommendProgramDefinitionString.ICON_ID, MainRecommendProgramItem.iconid);
            jObject.put(MainRecommendProgramDefinitionString.DESC, MainRecommendProgramItem.desc);
            jObject.put(MainRecommendProgramDefinitionString.DIRECTOR, MainRecommendProgramItem.director);
            jObject.put(MainRecommendProgramDefinitionString.ACTOR, MainRecommendProgramItem.actor);
            jObject.put(MainRecommendProgramDefinitionString.VIEW, MainRecommendProgramItem.view);
            jObject.put(MainRecommendProgramDefinitionString.UP, MainRecommendProgramItem.up);
            jObject.put(MainRecommendProgramDefinitionString.DOWN, MainRecommendProgramItem.down);
            jObject.put(MainRecommendProgramDefinitionString.COMMENT, MainRecommendProgramItem.comment);
            jObject.put(MainRecommendProgramDefinitionString.ISFAV, MainRecommendProgramItem.isfav);
            jObject.put(MainRecommendProgramDefinitionString.HASLIVESTREAMINGURL,
                    MainRecommendProgramItem.hasLiveStreamingURL);
            jObject.put(MainRecommendProgramDefinitionString.EMOTION, MainRecommendProgramItem.emotion);
            jObject.put(MainRecommendProgramDefinitionString.ISNEW, MainRecommendProgramItem.isnew);
            jObject.put(MainRecommendProgramDefinitionString.ISLIVE, MainRecommendProgramItem.islive);
            jObject.put(MainRecommendProgramDefinitionString.ISHOT, MainRecommendProgramItem.isHot);
            jObject.put(MainRecommendProgramDefinitionString.HASVODURLS, MainRecommendProgramItem.hasVodUrls);

            // 将广告列表转化为json数组
            ArrayList<Advertisement> tempArray = MainRecommendProgramItem.advertisementList;
            // Each advertisement becomes an object with "iconid" and "url" keys. An empty list
            // still writes an empty array.
            int count = tempArray.size();
            JSONArray arrayJson = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject adJson = new JSONObject();
                adJson.put(MainRecommendProgramDefinitionString.ICON_ID, tempArray.get(i).iconid);
                // The "url" key is a literal here and in json2ProgramDefinition. It has no
                // constant in MainRecommendProgramDefinitionString.
                adJson.put("url", tempArray.get(i).url);
                arrayJson.put(adJson);
            }
            // The advertisement array is written under "vodUrlList", not "advertisementList".
            // json2ProgramDefinition reads the same key, so the round trip is preserved.
            jObject.put(MainRecommendProgramDefinitionString.VODURLLIST, arrayJson);

            // isEmptyItem is not written, so a placeholder item read back from JSON comes out as a
            // normal item.
            jsonStringResult = jObject.toString();
        } catch (JSONException e) {
            return jsonStringResult;
        }
        return jsonStringResult;
    }

    /**
     * 将String格式的对象转化为实体
     *
     * @param mProgram
     * @return
     */
    public static ProgramDefinitionItem json2ProgramDefinition(String mProgram) {
        MainRecommendProgramDefinitionItem MainRecommendProgramItem = null;
        // Null or empty input gives null here, while ProgramDefinition2JSON signals failure with
        // "". Callers must check for null.
        if (mProgram == null || mProgram.length() < 1) {
            return null;
        }
        MainRecommendProgramItem = new MainRecommendProgramDefinitionItem();
        // Only the JSONObject constructor can throw here. Every later read uses opt methods, which
        // give the default when a key is missing or has the wrong type.
        try {
            // 生成一个json实例
            JSONObject jObject = new JSONObject(mProgram);

            // 加入各项
            MainRecommendProgramItem.progid = jObject.optString(MainRecommendProgramDefinitionString.PROG_ID, "");
            // Missing string keys become "" rather than null. For example, {"progid":"7"} yields
            // progid "7" and every other string field "".
            MainRecommendProgramItem.name = jObject.optString(MainRecommendProgramDefinitionString.NAME, "");
            MainRecommendProgramItem.type = jObject.optString(MainRecommendProgramDefinitionString.TYPE, "");
            MainRecommendProgramItem.catid = jObject.optString(MainRecommendProgramDefinitionString.CAT_ID, "");
            MainRecommendProgramItem.iconid = jObject.optString(MainRecommendProgramDefinitionString.ICON_ID, "");
            MainRecommendProgramItem.desc = jObject.optString(MainRecommendProgramDefinitionString.DESC, "");
            MainRecommendProgramItem.director = jObject.optString(MainRecommendProgramDefinitionString.DIRECTOR, "");
            MainRecommendProgramItem.actor = jObject.optString(MainRecommendProgramDefinitionString.ACTOR, "");
            // optInt also converts numeric strings, so {"view":"12"} gives 12, while a non-numeric
            // value falls back to 0.
            MainRecommendProgramItem.view = jObject.optInt(MainRecommendProgramDefinitionString.VIEW, 0);
            MainRecommendProgramItem.up = jObject.optInt(MainRecommendProgramDefinitionString.UP, 0);
            MainRecommendProgramItem.down = jObject.optInt(MainRecommendProgramDefinitionString.DOWN, 0);
            MainRecommendProgramItem.comment = jObject.optInt(MainRecommendProgramDefinitionString.COMMENT, 0);
            MainRecommendProgramItem.isfav = jObject.optString(MainRecommendProgramDefinitionString.ISFAV, "");
            MainRecommendProgramItem.hasLiveStreamingURL = jObject.optInt(
                    MainRecommendProgramDefinitionString.HASLIVESTREAMINGURL, 0);
            MainRecommendProgramItem.emotion = jObject.optInt(MainRecommendProgramDefinitionString.EMOTION, 0);
            MainRecommendProgramItem.isnew = jObject.optString(MainRecommendProgramDefinitionString.ISNEW, "");
            MainRecommendProgramItem.islive = jObject.optString(MainRecommendProgramDefinitionString.ISLIVE, "");
            MainRecommendProgramItem.isHot = jObject.optString(MainRecommendProgramDefinitionString.ISHOT, "");
            MainRecommendProgramItem.hasVodUrls = jObject.optInt(MainRecommendProgramDefinitionString.HASVODURLS, 0);

            // 从json数组读取广告列表
            ArrayList<Advertisement> tempArray = MainRecommendProgramItem.advertisementList;
            // optJSONArray returns null when the key is missing or is not an array. The count then
            // becomes 0 and the advertisement list stays empty.
            JSONArray arrayJson = jObject.optJSONArray(MainRecommendProgramDefinitionString.VODURLLIST);
            int count = arrayJson == null ? 0 : arrayJson.length();
            for (int i = 0; i < count; i++) {
                JSONObject adJson = arrayJson.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can end up shorter
                // than the array.
                if (adJson != null) {
                    Advertisement advertisement = new Advertisement();
                    advertisement.iconid = adJson.optString(MainRecommendProgramDefinitionString.ICON_ID, "");
                    advertisement.url = adJson.optString("url", "");
                    tempArray.add(advertisement);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON gives null and throws away the partly filled item, rather than
            // returning an object with only some fields set.
            return null;
        }
        // The item returned is always a MainRecommendProgramDefinitionItem, even though the
        // declared type is the base class. Callers need a cast to reach advertisementList.
        return MainRecommendProgramItem;
    }
}
