/*
 * Carries one program alarm and converts it between formats. fromJson and toAlarmDefinitionJson
 * use the same fourteen snake_case keys, so an alarm written by one can be read back by the other;
 * the enabled flag and the vod URL list are not part of that format. parseAlarms builds alarms
 * from a server XML reply and reports a non-zero status through a buffer the caller supplies.
 * toProgramAlarmJson and toProgramJson produce two other JSON shapes, whose keys mix copied
 * fields, fixed placeholder values and an array built from the vod URL entries.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class represents an object of a program to watch.
 */
public final class ProgramAlarm {

    /**
     * the logger object instance.
     */
    private static Logger2 logger = LoggerFactory.getLogger();
    /**
     * the instance identifier of this class.
     */
    public String instanceId;
    /**
     * the program identifier of this class.
     */
    public String progId;
    /**
     * the alarm identifier of this class.
     */
    public String alarmId;
    /**
     * the notify time of this class.
     */
    public int ntfTime;
    /**
     * the icon identifier of this class.
     */
    public String iconId;
    /**
     * the operator identifier of this class.
     */
    public String operatorId;
    /**
     * the group identifier of this class.
     */
    public String groupId;
    /**
     * the channel identifier of this class.
     */
    public String channelId;
    /**
     * the event name of this class.
     */
    public String eventName;
    /**
     * the start time of the program.
     */
    public String timeStart;
    /**
     * the end time of the program.
     */
    public String timeEnd;
    /**
     * the has live url flag.
     */
    public int hasLiveUrl;
    /**
     * the has vod url flag.
     */
    public int hasVodUrls;
    /**
     * the enabled status of this class.
     */
    public boolean enabled;
    /**
     * the channel number of this class.
     */
    public String channelNumber;

    /**
     * the vod url list of this class.
     */
    private ArrayList vodUrls;

    /**
     * The default constructor.
     */
    public ProgramAlarm() {
        // Every string field except iconId starts empty and every number at zero; iconId stays
        // null and enabled stays false until something sets them.
        this.instanceId = "";
        this.progId = "";
        this.hasLiveUrl = 0;
        this.hasVodUrls = 0;
        // The vod list starts empty, so both program serializers write an empty vodUrlList array
        // unless entries have been added.
        this.vodUrls = new ArrayList();
        this.alarmId = "";
        this.ntfTime = 0;
        this.progId = "";
        this.instanceId = "";
        this.operatorId = "";
        this.groupId = "";
        this.channelId = "";
        this.channelNumber = "";
        this.eventName = "";
        this.timeStart = "";
        this.timeEnd = "";
    }

    /**
     * Parse a program alarm from its json definition.
     * 
     * @param alarmDefinition the definition of the alarm.
     * @return the parsed program alarm, or null on invalid input.
     */
    public static ProgramAlarm fromJson(final String alarmDefinition) {
        // Stays null for null or empty input and is set back to null when the text is not valid
        // JSON, so callers must check the result for null.
        ProgramAlarm item = null;

        if (null == alarmDefinition || 0 >= alarmDefinition.length()) {
            logger.logDebug("invalid param, json is null");
        } else {
            try {
                // Each absent key falls back to "" or 0, so {"alarm_id":"a1","ntf_time":5} gives
                // alarmId "a1", ntfTime 5, and empty strings or zero everywhere else.
                item = new ProgramAlarm();
                JSONObject json = new JSONObject(alarmDefinition);
                item.alarmId = json.optString("alarm_id",
                        "");
                // optInt also converts numeric strings such as "5" and returns the default 0 for
                // values it cannot read as a number.
                item.ntfTime = json.optInt("ntf_time", 0);
                item.progId = json.optString("prog_id", "");
                item.instanceId = json.optString("instance_id",
                                                 "");
                item.iconId = json.optString("icon_id", "");
                item.operatorId = json.optString("operator_id",
                                                 "");
                item.groupId = json.optString("group_id",
                                              "");
                item.channelId = json.optString("channel_id",
                                                "");
                item.channelNumber = json.optString("channel_number",
                        "");
                item.eventName = json.optString("event_name", "");

                item.timeStart = json
                        .optString("time_start", "");
                item.timeEnd = json.optString("time_end", "");

                item.hasLiveUrl = json.optInt(
                                              "has_live_url", 0);
                item.hasVodUrls = json.optInt(
                                              "has_vod_urls", 0);

            } catch (JSONException jsonEx) {
                item = null;
                logger.logDebug("json format program alarm definition item "
                        + "exception, jsonEx: " + jsonEx.toString());
            }
        }

        return item;
    }

    /**
     * the string represents this class.
     * 
     * @param programAlarmItem
     *            the target object.
     * @return the string represents this class.
     */
    public static String toProgramAlarmJson(final ProgramAlarm programAlarmItem) {
        // Also returned unchanged for a null argument; a JSONException while building returns ""
        // too, so an empty result means no JSON was produced.
        String jsonString = "";

        if (null == programAlarmItem) {
            logger.logDebug("invalid param, programAlarmItem is null");

        } else {
            logger.logDebug("progInst iconid " + programAlarmItem.iconId);
            JSONObject json = new JSONObject();
            try {
                json.put("instid",
                         programAlarmItem.instanceId);
                json.put("progid",
                         programAlarmItem.progId);
                json.put("name",
                         programAlarmItem.eventName);
                // Keys with no matching field always get fixed values: empty strings, zero
                // counters and isfav "0".
                json.put("volid", "");
                json.put("catid", "");
                json.put("iconid",
                         programAlarmItem.iconId);
                json.put("isnew", "");
                json.put("islive", "");
                json.put("desc", "");
                json.put("up", 0);
                json.put("down", 0);
                json.put("comment", 0);
                json.put("visit", 0);
                json.put("isfav", "0");
                // The live flag is written as the int field; this shape has no key for hasVodUrls.
                json.put("hasLiveStreamingURL", programAlarmItem.hasLiveUrl);

                // Each vod entry is cast to ChannelItem: its id becomes vodLabel and its name,
                // URL-encoded by TvGuideUtils, becomes vodURL, in list order.
                ArrayList<ChannelItem> urlList = programAlarmItem.vodUrls;
                int count = urlList.size();
                JSONArray vodUrlJsonArray = new JSONArray();
                for (int i = 0; i < count; i++) {
                    JSONObject bodyJson = new JSONObject();
                    ChannelItem item = (ChannelItem) urlList.get(i);
                    bodyJson.put("vodLabel", item.id);
                    String urlDecoded =
                            TvGuideUtils.urlEncode(item.name);
                    bodyJson.put("vodURL", urlDecoded);
                    vodUrlJsonArray.put(bodyJson);
                }
                json.put("vodUrlList", vodUrlJsonArray);

            } catch (JSONException jsonEx) {
                logger.logDebug("program alarm definition item format to jons "
                        + "exception, jsonEx: " + jsonEx.toString());
                return "";
            }
            logger.logDebug("123" + json.toString());
            jsonString = json.toString();
        }

        return jsonString;

    }

    /**
     * parse the program alarm definitions from respoonse.
     * 
     * @param response
     *            the http response.
     * @param errorStatus
     *            the return status.
     * @return the program alarm definitions in the response.
     */
    public static List parseAlarms(final InputStream response,
            final StringBuffer errorStatus) {
        // Raw list of ProgramAlarm objects in document order; after an error status or a parse
        // failure it holds the alarms completed up to that point.
        ArrayList list = new ArrayList();

        String progTagName = "";
        ProgramAlarm programAlarmItem = null;

        // Holds the last status text read; it stays null until a status element appears, and null
        // is not "0", so a msg before any status counts as an error.
        String status = null;

        if (null == response) {

            logger.logDebug("invalid param, InputStream: " + response);
        } else {

            try {
                int eventType;
                XmlPullParser pullParser;

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                pullParser = factory.newPullParser();
                pullParser.setInput(response, "UTF-8");

                eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:
                        progTagName = pullParser.getName();
                        if ("status".equalsIgnoreCase(progTagName)) {
                            status = pullParser.nextText();

                        } else if ("msg".equalsIgnoreCase(progTagName)) {
                            // a status other than "0" is an error.
                            if (!"0".equalsIgnoreCase(status)) {
                                // For example, status "3" and msg "bad id" put "3:bad id" into
                                // errorStatus and stop parsing at once; with status "0" the msg
                                // element is left unread and the loop moves on.
                                String msg = pullParser.nextText();
                                errorStatus.append(status);
                                errorStatus.append(":");
                                errorStatus.append(msg);
                                return list;
                            }

                        } else if ("progalarm".equalsIgnoreCase(progTagName)) {
                            // a new program alarm starts.
                            programAlarmItem = new ProgramAlarm();
                        } else if ("alarmid".equalsIgnoreCase(progTagName)) {
                            // Field tags write into the alarm opened by the latest progalarm start
                            // tag; one outside a progalarm element finds programAlarmItem null,
                            // and the resulting exception is caught below, ending the parse with
                            // the alarms already collected.
                            programAlarmItem.alarmId = pullParser.nextText();

                        } else if ("ntftime".equalsIgnoreCase(progTagName)) {
                            // Numeric tags go through DeviceUtils with 0 passed as the fallback
                            // value.
                            programAlarmItem.ntfTime = DeviceUtils.parseIntOrDefault(
                                    pullParser.nextText(), 0);

                        } else if ("progid".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.progId = pullParser.nextText();

                        } else if ("instid".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.instanceId = pullParser.nextText();

                        } else if ("iconid".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.iconId = pullParser.nextText();

                        } else if ("operatorid".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.operatorId =
                                    pullParser.nextText();

                        } else if ("groupid".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.groupId = pullParser.nextText();

                        } else if ("channelid".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.channelId = pullParser.nextText();
                        } else if ("chid".equalsIgnoreCase(progTagName)) {
                            // The chid tag fills channelNumber, while channelid fills channelId.
                            programAlarmItem.
                            channelNumber = pullParser.nextText();
                        } else if ("name".equalsIgnoreCase(progTagName)) {
                            // Only the event name is trimmed; the other text values are stored
                            // exactly as read.
                            programAlarmItem.eventName = pullParser.nextText().trim();

                        } else if ("timestart".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.timeStart =
                                    pullParser.nextText();

                        } else if ("timeend".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.timeEnd =
                                    pullParser.nextText();

                        } else if ("hasLiveStreamingURL".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.hasLiveUrl = DeviceUtils.parseIntOrDefault(
                                    pullParser.nextText(), 0);

                        } else if ("hasVodUrls".equalsIgnoreCase(progTagName)) {
                            programAlarmItem.hasVodUrls = DeviceUtils.parseIntOrDefault(
                                    pullParser.nextText(), 0);

                        }

                        break;

                    case XmlPullParser.END_TAG:
                        progTagName = pullParser.getName();

                        if ("progalarm".equalsIgnoreCase(progTagName)) {

                            if (null != programAlarmItem) {
                                // the program alarm ends, store it.
                                list.add(programAlarmItem);
                                // Clearing the reference after storing means a repeated progalarm
                                // end tag adds nothing, because the null check above skips it.
                                programAlarmItem = null;

                            }

                        }
                        break;

                    default:

                        break;
                    }
                    eventType = pullParser.next();
                }
            } catch (Exception ex) {
                // Exceptions are logged and swallowed; errorStatus is written only for a non-zero
                // status, so an empty buffer with a short list can also follow a parse failure.
                logger.logDebug("Exception, ex: " + ex.toString());
            }

        }

        return list;
    }

    /**
     * Program json string to program item.
     * 
     * @param programItem
     *            the program.
     * @return json string
     */
    public static String toProgramJson(final ProgramAlarm programItem) {
        // Stays empty for a null argument; a JSONException below also returns "".
        String jsonString = "";
        if (null == programItem) {
            logger.logDebug("invalid param, programItem is null");

        } else {
            logger.logDebug("prog iconid " + programItem.iconId);
            // Unlike toProgramAlarmJson, this shape has no instid, volid, isnew, islive or visit
            // keys and adds type, director and actor, all empty.
            JSONObject json = new JSONObject();
            try {
                json.put("progid",
                         programItem.progId);
                json.put("name",
                         programItem.eventName);
                json.put("type", "");
                json.put("catid", "");
                json.put("iconid",
                         programItem.iconId);
                json.put("desc", "");
                json.put("director", "");
                json.put("actor", "");
                json.put("up", 0);
                json.put("down", 0);
                json.put("comment", 0);
                json.put("isfav", "0");
                // hasvodurls is written as the string "0" while hasLiveStreamingURL is written as
                // a number.
                json.put("hasvodurls", "0");
                json.put("hasLiveStreamingURL", programItem.hasLiveUrl);

                // Same vod conversion as in toProgramAlarmJson: the id goes to vodLabel and the
                // URL-encoded name to vodURL, in list order.
                ArrayList<ChannelItem> urlList = programItem.vodUrls;
                int count = urlList.size();
                JSONArray vodUrlJsonArray = new JSONArray();
                for (int i = 0; i < count; i++) {
                    JSONObject bodyJson = new JSONObject();
                    ChannelItem item = (ChannelItem) urlList.get(i);
                    bodyJson.put("vodLabel", item.id);
                    String urlDecoded =
                            TvGuideUtils.urlEncode(item.name);
                    bodyJson.put("vodURL", urlDecoded);
                    vodUrlJsonArray.put(bodyJson);
                }
                json.put("vodUrlList", vodUrlJsonArray);

            } catch (JSONException jsonEx) {
                logger.logDebug("program definition item format to jons "
                        + "exception, jsonEx: " + jsonEx.toString());
                return "";
            }
            jsonString = json.toString();
        }

        return jsonString;
    }

    /**
     * Convert the ProgramAlarm object to json.
     * 
     * @param programAlarmItem
     *            the object.
     * @return json format program alarm.
     */
    public static String toAlarmDefinitionJson(
            final ProgramAlarm programAlarmItem) {
        // Stays empty for a null argument; a JSONException below also returns "".
        String jsonString = "";
        if (null == programAlarmItem) {
            logger.logDebug("invalid param, programAlarmItem is null");

        } else {

            // Writes exactly the keys fromJson reads, with the same names and types, so the output
            // can be passed back to fromJson; enabled and the vod list are not written.
            JSONObject json = new JSONObject();
            try {
                json.put("alarm_id",
                         programAlarmItem.alarmId);

                json.put("ntf_time",
                         programAlarmItem.ntfTime);
                json.put("prog_id",
                         programAlarmItem.progId);
                json.put("instance_id",
                         programAlarmItem.instanceId);
                json.put("icon_id",
                         programAlarmItem.iconId);
                json.put("operator_id",
                         programAlarmItem.operatorId);
                json.put("group_id",
                         programAlarmItem.groupId);
                json.put("channel_id",
                         programAlarmItem.channelId);
                json.put("channel_number",
                        programAlarmItem.channelNumber);
                json.put("event_name",
                         programAlarmItem.eventName);
                json.put("time_start",
                         programAlarmItem.timeStart);
                json.put("time_end",
                         programAlarmItem.timeEnd);
                json.put("has_live_url",
                         programAlarmItem.hasLiveUrl);

                // Here hasVodUrls is the int field, whereas toProgramJson writes a fixed "0".
                json.put("has_vod_urls",
                         programAlarmItem.hasVodUrls);
            } catch (JSONException jsonEx) {
                logger.logDebug("program alarm definition item format to jons "
                        + "exception, jsonEx: " + jsonEx.toString());
                return "";
            }

            jsonString = json.toString();
        }

        return jsonString;
    }

}
