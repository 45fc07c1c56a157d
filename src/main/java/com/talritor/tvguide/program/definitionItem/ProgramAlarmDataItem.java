/*
 * Parses program-alarm XML responses into ProgramAlarmDataItem records and converts those records
 * to and from JSON strings. The XML parser builds one record per progalarm element from its child
 * tags, and reports a non-zero status together with its message through a buffer the caller
 * supplies. ProgramAlarmDefinition2JSON and json2ProgramAlarmDefinition share the key names in
 * ProgramAlarmItemConst, so a record written by one is read back by the other. The two
 * progAlarmChange methods lay the same record out under other key sets, filling keys the record
 * has no data for with empty strings or zeros.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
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

/**
 * One alarm record; every field is public and is written directly by the parsing methods below
 * rather than through setters.
 */
public class ProgramAlarmDataItem {

	private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Both flags are ints read from the hasLiveStreamingURL and hasVodUrls XML tags and stay 0
	 * when those tags are absent.
	 */
	public int hasLiveURL;
	public int hasVodUrls; //0;1
	public String alarmid;
	public int ntftime;
	public String progid;
	public String instid;
	public String operatorid;
	public String groupid;
	public String channelid;
	public String chid;
	public String name;
	public String timestart;
	public String timeend;
	public String iconid;
	/**
	 * Starts empty in the constructor and is not filled by any method here; both progAlarmChange
	 * methods call size() on it, so it must never be null.
	 */
	public ArrayList<ProgramInstDefinitionItem.Vod> vodUrlList;
	/**
	 * isEmptyItem is set to true only by getEmptyItem, and isExpired is only ever set false here;
	 * neither flag is written to any JSON output.
	 */
	public boolean isEmptyItem;
	public boolean isExpired;
	
	/**
	 * Returns a default record whose only difference is isEmptyItem set to true, so callers can
	 * tell it apart from a parsed record.
	 */
	public static ProgramAlarmDataItem getEmptyItem() {
		ProgramAlarmDataItem item = new ProgramAlarmDataItem();
		item.isEmptyItem = true;
		return item;
	}
	/**
	 * Every String field except iconid starts as "", so iconid stays null until a parser assigns
	 * it.
	 */
	public ProgramAlarmDataItem() {
		this.alarmid = "";
		this.ntftime = 0;
		this.progid = "";
		this.instid = "";
		this.operatorid = "";
		this.groupid = "";
		this.channelid = "";
		this.chid = "";
		this.name = "";
		this.timestart = "";
		this.timeend = "";
		this.isEmptyItem = false;
		this.isExpired = false;
		this.hasLiveURL = 0;
		this.hasVodUrls = 0;
		this.vodUrlList = new ArrayList<ProgramInstDefinitionItem.Vod>();
	}
	
	/**
	 * Reads the stream as UTF-8 and returns the records found; a null stream gives an empty list,
	 * and any exception during parsing stops it and returns the records collected up to that
	 * point.
	 */
	public static List<ProgramAlarmDataItem> parseProgramAlarmDefinition(InputStream result, StringBuffer statusBuffer) {
		List<ProgramAlarmDataItem> programAlarmList = new ArrayList<ProgramAlarmDataItem>();
		 if (result == null) {
			 log.logDebug("invalid param, InputStream: " + result);
			 return programAlarmList;
		 }
		 ProgramAlarmDataItem programAlarmItem = null;
		 try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 factory.setNamespaceAware(true);
			 XmlPullParser xpp = factory.newPullParser();
			 xpp.setInput(result, "UTF-8");
			 int eventType = xpp.getEventType();
			 String status = null;
			 // nextText consumes an element through its END_TAG, so the next() at the bottom of
			 // the loop moves past that element rather than seeing its closing tag.
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					// The status text is remembered until a msg tag appears, so the check there
					// only sees a real status when the status tag comes before msg.
					if ("status".equalsIgnoreCase(name)) {
						status = xpp.nextText();
					} else if ("msg".equalsIgnoreCase(name)) {
						// Any status other than "0" stops parsing: for status 3 with message "no
						// data" the buffer receives "3:no data" and the list built so far is
						// returned.
						if (!("0".equalsIgnoreCase(status))) {
							String errorMsg = xpp.nextText();
							statusBuffer.append(status);
							statusBuffer.append(":");
							statusBuffer.append(errorMsg);
							return programAlarmList;
						}
					} else if ("progalarm".equalsIgnoreCase(name)) {
						// A fresh record begins at each progalarm; a field tag that appears before
						// any progalarm finds the record null, and the resulting exception ends
						// parsing.
						programAlarmItem = new ProgramAlarmDataItem();
					} else if ("alarmid".equalsIgnoreCase(name)) {
						programAlarmItem.alarmid = xpp.nextText();
					} else if ("ntftime".equalsIgnoreCase(name)) {
						programAlarmItem.ntftime = Utils.String2Int(xpp.nextText(), 0);
					} else if ("progid".equalsIgnoreCase(name)) {
						programAlarmItem.progid = xpp.nextText();
					} else if ("instid".equalsIgnoreCase(name)) {
						programAlarmItem.instid = xpp.nextText();
					} else if ("iconid".equalsIgnoreCase(name)) {
						programAlarmItem.iconid = xpp.nextText();
					} else if ("operatorid".equalsIgnoreCase(name)) {
						programAlarmItem.operatorid = xpp.nextText();
					} else if ("groupid".equalsIgnoreCase(name)) {
						programAlarmItem.groupid = xpp.nextText();
					} else if ("channelid".equalsIgnoreCase(name)) {
						programAlarmItem.channelid = xpp.nextText();
					} else if ("chid".equalsIgnoreCase(name)) {
						programAlarmItem.chid = xpp.nextText();
					} else if ("name".equalsIgnoreCase(name)) {
						// Only the name text is trimmed; every other field keeps the surrounding
						// whitespace it had in the XML.
						programAlarmItem.name = xpp.nextText().trim();
					} else if ("timestart".equalsIgnoreCase(name)) {
						programAlarmItem.timestart = xpp.nextText();
					} else if ("timeend".equalsIgnoreCase(name)) {
						programAlarmItem.timeend = xpp.nextText();
					} else if ("hasLiveStreamingURL".equalsIgnoreCase(name)) {
						programAlarmItem.hasLiveURL = Utils.String2Int(xpp.nextText(), 0);
					} else if ("hasVodUrls".equalsIgnoreCase(name)) {
						programAlarmItem.hasVodUrls = Utils.String2Int(xpp.nextText(), 0);
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					// The record is added at its closing tag and then reset to null, so a second
					// closing tag without a new opening tag adds nothing.
					if ("progalarm".equalsIgnoreCase(endName)) {
						if (programAlarmItem != null) {
							programAlarmList.add(programAlarmItem);
							programAlarmItem = null;
						}
					}
					break;
				}
				eventType = xpp.next();
			 }
		 } catch (Exception e) {
			 log.logDebug("Exception, ex: " + e.toString());
		 }
		 return programAlarmList;
	}

	/**
	 * Key names shared by the writer and the reader below; renaming one changes the stored JSON
	 * format on both sides at once.
	 */
	public static class ProgramAlarmItemConst {
		
		public static final String ALARM_ID = "alarm_id";
		public static final String NTF_TIME = "ntf_time";
		public static final String PROG_ID = "prog_id";
		public static final String INSTANCE_ID = "instance_id";
		public static final String ICON_ID = "icon_id";
		public static final String OPERATOR_ID = "operator_id";
		public static final String GROUP_ID = "group_id";
		public static final String CHANNEL_ID = "channel_id";
		public static final String CHANNEL_NUMBER = "channel_number";
		public static final String EVENT_NAME = "event_name";
		public static final String TIME_START = "time_start";
		public static final String TIME_END = "time_end";
		public static final String HAS_LIVE_URL = "has_live_url";
		public static final String HAS_VOD_URLS = "has_vod_urls";
	}
	
	/**
	 * Writes the fourteen data fields under the ProgramAlarmItemConst keys; isEmptyItem, isExpired
	 * and vodUrlList are left out and do not survive a round trip. Returns "" for a null item or a
	 * JSONException.
	 */
	public static String ProgramAlarmDefinition2JSON(ProgramAlarmDataItem programAlarmItem) {
		if (programAlarmItem == null) {
			log.logDebug("invalid param, programAlarmItem is null");
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(ProgramAlarmItemConst.ALARM_ID, programAlarmItem.alarmid);
			jsonObject.put(ProgramAlarmItemConst.NTF_TIME, programAlarmItem.ntftime);
			jsonObject.put(ProgramAlarmItemConst.PROG_ID, programAlarmItem.progid);
			jsonObject.put(ProgramAlarmItemConst.INSTANCE_ID, programAlarmItem.instid);
			jsonObject.put(ProgramAlarmItemConst.ICON_ID, programAlarmItem.iconid);
			jsonObject.put(ProgramAlarmItemConst.OPERATOR_ID, programAlarmItem.operatorid);
			jsonObject.put(ProgramAlarmItemConst.GROUP_ID, programAlarmItem.groupid);
			jsonObject.put(ProgramAlarmItemConst.CHANNEL_ID, programAlarmItem.channelid);
			jsonObject.put(ProgramAlarmItemConst.CHANNEL_NUMBER, programAlarmItem.chid);
			jsonObject.put(ProgramAlarmItemConst.EVENT_NAME, programAlarmItem.name);
			jsonObject.put(ProgramAlarmItemConst.TIME_START, programAlarmItem.timestart);
			jsonObject.put(ProgramAlarmItemConst.TIME_END, programAlarmItem.timeend);
			jsonObject.put(ProgramAlarmItemConst.HAS_LIVE_URL, programAlarmItem.hasLiveURL);
			jsonObject.put(ProgramAlarmItemConst.HAS_VOD_URLS, programAlarmItem.hasVodUrls);
		} catch (JSONException jsonEx) {
			log.logDebug("program alarm definition item format to jons exception, jsonEx: " + jsonEx.toString());
			return "";
		}
		return jsonObject.toString();
	}
	
	/**
	 * Returns null for null or empty input and for text that is not a JSON object; missing keys
	 * fall back to "" or 0, so a partial object still produces a record.
	 */
	public static ProgramAlarmDataItem json2ProgramAlarmDefinition(String json) {
		if ((null == json) || (json.length() < 1)) {
			log.logDebug("invalid param, json is null");
			return null;
		}
		ProgramAlarmDataItem programAlarmItem = new ProgramAlarmDataItem();
		try {
			JSONObject jsonObject = new JSONObject(json);
			programAlarmItem.alarmid = jsonObject.optString(ProgramAlarmItemConst.ALARM_ID, "");
			programAlarmItem.ntftime = jsonObject.optInt(ProgramAlarmItemConst.NTF_TIME, 0);
			programAlarmItem.progid = jsonObject.optString(ProgramAlarmItemConst.PROG_ID, "");
			programAlarmItem.instid = jsonObject.optString(ProgramAlarmItemConst.INSTANCE_ID, "");
			programAlarmItem.iconid = jsonObject.optString(ProgramAlarmItemConst.ICON_ID, "");
			programAlarmItem.operatorid = jsonObject.optString(ProgramAlarmItemConst.OPERATOR_ID, "");
			programAlarmItem.groupid = jsonObject.optString(ProgramAlarmItemConst.GROUP_ID, "");
			programAlarmItem.channelid = jsonObject.optString(ProgramAlarmItemConst.CHANNEL_ID, "");
			programAlarmItem.chid = jsonObject.optString(ProgramAlarmItemConst.CHANNEL_NUMBER, "");
			programAlarmItem.name = jsonObject.optString(ProgramAlarmItemConst.EVENT_NAME, "");
			programAlarmItem.timestart = jsonObject.optString(ProgramAlarmItemConst.TIME_START, "");
			programAlarmItem.timeend = jsonObject.optString(ProgramAlarmItemConst.TIME_END, "");
			programAlarmItem.hasLiveURL = jsonObject.optInt(ProgramAlarmItemConst.HAS_LIVE_URL, 0);
			programAlarmItem.hasVodUrls = jsonObject.optInt(ProgramAlarmItemConst.HAS_VOD_URLS, 0);
		} catch (JSONException jsonEx) {
			log.logDebug("json format program alarm definition item exception, jsonEx: " + jsonEx.toString());
			return null;
		}
		return programAlarmItem;
	}
	
	
	/**
	 * Builds a program-shaped JSON object: progid, name, iconid and hasLiveStreamingURL come from
	 * the item, while the other scalar keys are fixed empty strings, zeros or "0". Returns "" for
	 * a null item or a JSONException.
	 */
	public static String progAlarmChangeProgram(ProgramAlarmDataItem item) {
		if (null == item) {
			log.logDebug("invalid param, programItem is null");
			return "";
		}
		log.logDebug("prog iconid " + item.iconid);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("progid", item.progid);
			jsonObject.put("name", item.name);
			jsonObject.put("type", "");
			jsonObject.put("catid", "");
			jsonObject.put("iconid", item.iconid);
			jsonObject.put("desc", "");
			jsonObject.put("director", "");
			jsonObject.put("actor", "");
			jsonObject.put("up", 0);
			jsonObject.put("down", 0);
			jsonObject.put("comment", 0);
			jsonObject.put("isfav", "0");
			jsonObject.put("hasvodurls", "0");
			jsonObject.put("hasLiveStreamingURL", item.hasLiveURL);
			// Each VOD entry becomes an object holding vodLabel and its URL passed through
			// TVGuideUtils.UrlToUTF8; an empty list yields an empty vodUrlList array.
			ArrayList<ProgramInstDefinitionItem.Vod> tempList = item.vodUrlList;
			int tempSize = tempList.size();
			JSONArray array = new JSONArray();
			for (int i=0; i<tempSize; i++) {
				JSONObject jo = new JSONObject();
				ProgramInstDefinitionItem.Vod vod = tempList.get(i);
				jo.put("vodLabel", vod.vodLabel);
				jo.put("vodURL", TVGuideUtils.UrlToUTF8(vod.vodURL));
				array.put(jo);
			} 
			jsonObject.put("vodUrlList", array);
		} catch (JSONException jsonEx) {
			log.logDebug("program definition item format to jons exception, jsonEx: " + jsonEx.toString());
			return "";
		}
		return jsonObject.toString();
	}
	
	/**
	 * Instance-shaped counterpart of progAlarmChangeProgram: it adds instid, volid, isnew, islive
	 * and visit, and leaves out type, director, actor and hasvodurls, with the same VOD array and
	 * the same "" result on null or failure.
	 */
	public static String progAlarmChangeProgInst(ProgramAlarmDataItem item) {
		if (null == item) {
			log.logDebug("invalid param, programAlarmItem is null");
			return "";
		}
		log.logDebug("progInst iconid " + item.iconid);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("instid", item.instid);
			jsonObject.put("progid", item.progid);
			jsonObject.put("name", item.name);
			jsonObject.put("volid", "");
			jsonObject.put("catid", "");
			jsonObject.put("iconid", item.iconid);
			jsonObject.put("isnew", "");
			jsonObject.put("islive", "");
			jsonObject.put("desc", "");
			jsonObject.put("up", 0);
			jsonObject.put("down", 0);
			jsonObject.put("comment", 0);
			jsonObject.put("visit", 0);
			jsonObject.put("isfav", "0");
			jsonObject.put("hasLiveStreamingURL", item.hasLiveURL);
			ArrayList<ProgramInstDefinitionItem.Vod> tempList = item.vodUrlList;
			int tempSize = tempList.size();
			JSONArray array = new JSONArray();
			for (int i=0; i<tempSize; i++) {
				JSONObject jo = new JSONObject();
				ProgramInstDefinitionItem.Vod vod = tempList.get(i);
				jo.put("vodLabel", vod.vodLabel);
				jo.put("vodURL", TVGuideUtils.UrlToUTF8(vod.vodURL));
				array.put(jo);
			} 
			jsonObject.put("vodUrlList", array);
		} catch (JSONException jsonEx) {
			log.logDebug("program alarm definition item format to jons exception, jsonEx: " + jsonEx.toString());
			return "";
		}
		log.logDebug("123"+jsonObject.toString());
		return jsonObject.toString();
	}
}
