/*
 * Converts TV program metadata between three forms: an XML server response, this mutable item
 * object with nested Vod entries, and a flat JSON string. parseProgramDefinition walks the XML
 * with a pull parser and builds one item per prog element. A status/msg pair in that XML can stop
 * parsing early and report the failure through a caller-supplied StringBuffer.
 * ProgramDefinition2JSON and json2ProgramDefinition write and read the JSON form, using
 * ProgramDefinitionString as both the XML tag names and the JSON keys. getEmptyItem gives a
 * placeholder instance marked by a flag.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramDefinitionItem {
	/**
	 * Shared by all instances and used only for debug output when input is invalid or parsing
	 * fails.
	 */
	private static Logger2 log = LoggerFactory.getLogger();
	public int emotion = 0;

	/**
	 * The has* counters are filled from the XML with Utils.String2Int, passing 0 as its second
	 * argument, and are written to JSON as numbers rather than strings.
	 */
	public int hasLiveStreamingURL = 0;
	public int hasVodUrls = 0;
	public int hasSubid = 0;

	public String progid = "";
	public String name = "";
	public String type = "";
	public String catid = "";
	public String iconid = "";
	public String desc = "";
	public String director = "";

	public String actor = "";
	public int view = 0;
	public int up = 0;
	public int down = 0;
	public int comment = 0;
	public String isfav = "";//fav status
	public String isnew;
	public String islive;
	public String isHot;
	/**
	 * Created in the constructor, so the parser and the JSON reader can append Vod entries without
	 * a null check.
	 */
	public ArrayList<Vod> vodUrlList;

	/**
	 * The label fields come only from the XML label attributes. ProgramDefinition2JSON does not
	 * write them, so after a JSON round trip they are back to empty strings.
	 */
	public String directorLabel;
	public String actorLabel;
	public String cateName;
	public String cateNameLabel;
	/**
	 * Filled from the XML tag newYear, but stored in JSON under the key liveYear.
	 */
	public String liveYear;
	public String liveYearLabel;
	public String score;
	public String scoreLabel;

	/**
	 * Set to true only by getEmptyItem. The parse and JSON methods never set it, and it is not
	 * serialized.
	 */
	public boolean isEmptyItem = false;
	
	public String extensionDate = "";

	/**
	 * Sets every non-primitive field to an empty string or an empty list. This lets the parser,
	 * the serializer and callers read fields that the input never supplied.
	 */
	public ProgramDefinitionItem() {
		emotion = 0;
		isnew = "";
		islive = "";
		isHot = "";
		vodUrlList = new ArrayList<Vod>();
		hasVodUrls = 0;
		directorLabel = "";
		actorLabel = "";
		cateName = "";
		cateNameLabel = "";
		liveYear = "";
		liveYearLabel = "";
		score = "";
		scoreLabel = "";
		hasSubid = 0;
	}

	/**
	 * Non-static inner class, so each instance must be created through an outer item, as in
	 * definition.new Vod(), and it keeps a reference to that item.
	 */
	public class Vod {
		public String vodLabel = "";
		public String vodURL = "";
	}

	/**
	 * get program definition empty item
	 * @return the empty item
	 */
	public static ProgramDefinitionItem getEmptyItem() {
		// Apart from the flag, the item is identical to a freshly constructed one: empty strings,
		// zeros and an empty vod list.
		ProgramDefinitionItem etf = new ProgramDefinitionItem();
		etf.isEmptyItem = true;

		return etf;
	}

	/**
	 * Turns an absent XML attribute, which getAttributeValue reports as null, into an empty string
	 * so the label fields are never null.
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * parse the program definition from xml
	 * @param inStream inStream
	 * @param error receives "status:msg" when the server reports a failure
	 * @return the program list
	 */
	public static List<ProgramDefinitionItem> parseProgramDefinition(
			InputStream inStream, StringBuffer error) {
		// The returned list is never null. On null input, an error status or an exception, it
		// holds only the items completed so far, possibly none.
		List<ProgramDefinitionItem> programList = new ArrayList<ProgramDefinitionItem>();

		if (inStream == null) {
			log.logDebug("invalid param ");
			return programList;
		}
		ProgramDefinitionItem definition = null;
		// Reused for each element's text. Only name is trimmed; every other field keeps its
		// whitespace exactly as sent.
		String currentText = null; // store current text
		Vod vodItem = null;
		// Remembers the last status text so a later msg tag can decide whether the response
		// failed.
		String status = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness, getName returns the local name, so a prefixed tag still
			// matches the plain names below.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(inStream, "UTF-8");

			int eventType = xpp.getEventType();
			// Tags are matched with equalsIgnoreCase, so for example HASVODURLS matches hasVodUrls
			// in the XML. nextText leaves the parser on that element's END_TAG, which the
			// following next() skips, so END_TAG handling here only ever sees prog and vod.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					if ("status"
							.equalsIgnoreCase(tagName)) {
						// nextText fails on an element that has child elements. The resulting
						// exception ends parsing through the catch below.
						status = xpp.nextText();
					} else if("msg".equalsIgnoreCase(tagName)) {
						// Any status other than "0" aborts parsing. For example, status 3 followed
						// by msg "timeout" leaves "3:timeout" in error and returns an empty list
						// if no prog has closed yet. A msg that comes before any status tag also
						// aborts, with "null:" prepended. When status is "0", the msg text is
						// never read and comes through as a TEXT event, which the switch ignores.
						if (!"0".equalsIgnoreCase(status)) {
							String errorMsg = xpp.nextText();
							error.append(status);
							error.append(":");
							error.append(errorMsg);
							return programList;
						}
					} else if ("prog".equalsIgnoreCase(tagName)) {
						// Starts a fresh item. The field tags below write into it until the
						// closing prog tag adds it to the list.
						definition = new ProgramDefinitionItem();
					} else if (ProgramDefinitionString.PROG_ID
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.progid = currentText;
					} else if (ProgramDefinitionString.NAME
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.name = currentText.trim();
					} else if (ProgramDefinitionString.TYPE
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.type = currentText;
					} else if (ProgramDefinitionString.CAT_ID
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.catid = currentText;
					} else if (ProgramDefinitionString.ICON_ID
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.iconid = currentText;
					} else if (ProgramDefinitionString.DESC
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.desc = currentText;
						// 导演
					} else if (ProgramDefinitionString.DIRECTOR
							.equalsIgnoreCase(tagName)) {
						// The label attribute must be read before nextText, because nextText moves
						// the parser off the start tag and its attributes are then no longer
						// available.
						definition.directorLabel = nonNull(xpp.getAttributeValue(null,
								"label"));
						currentText = xpp.nextText();
						definition.director = currentText;
						// 主演
					} else if (ProgramDefinitionString.ACTOR
							.equalsIgnoreCase(tagName)) {
						definition.actorLabel = nonNull(xpp.getAttributeValue(null,
								"label"));
						currentText = xpp.nextText();
						definition.actor = currentText;
					} else if (ProgramDefinitionString.CATENAME
							.equalsIgnoreCase(tagName)) {
						definition.cateNameLabel = nonNull(xpp.getAttributeValue(null,
								"label"));
						currentText = xpp.nextText();
						definition.cateName = currentText;
						// liveYear
					} else if ("newYear"
							.equalsIgnoreCase(tagName)) {
						definition.liveYearLabel = nonNull(xpp.getAttributeValue(null,
								"label"));
						currentText = xpp.nextText();
						definition.liveYear = currentText;
						// score
					} else if (ProgramDefinitionString.SCORE
							.equalsIgnoreCase(tagName)) {
						definition.scoreLabel = nonNull(xpp.getAttributeValue(null,
								"label"));
						currentText = xpp.nextText();
						definition.score = currentText;
					} else if (ProgramDefinitionString.HASSUBID
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.hasSubid = Utils.String2Int(currentText, 0);
						// view
					} else if (ProgramDefinitionString.VIEW
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.view = Utils.String2Int(currentText, 0);
						// up
					} else if (ProgramDefinitionString.UP
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.up = Utils.String2Int(currentText, 0);
					} else if (ProgramDefinitionString.DOWN
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.down = Utils.String2Int(currentText, 0);
					} else if (ProgramDefinitionString.COMMENT
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.comment = Utils.String2Int(currentText, 0);
					} else if (ProgramDefinitionString.ISFAV
							.equalsIgnoreCase(tagName)) {
						definition.isfav = xpp.nextText();
					} else if (ProgramDefinitionString.HASLIVESTREAMINGURL
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.hasLiveStreamingURL = Utils.String2Int(currentText, 0);
					} else if (ProgramDefinitionString.EMOTION.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.emotion = Utils.String2Int(currentText, 0);
						// 新片
					} else if (ProgramDefinitionString.ISNEW
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.isnew = currentText;
						// 直播
					} else if (ProgramDefinitionString.ISLIVE
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.islive = currentText;
						// 热播
					} else if (ProgramDefinitionString.ISHOT
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.isHot = currentText;
					} else if (ProgramDefinitionString.HASVODURLS
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						definition.hasVodUrls = Utils.String2Int(currentText, 0);
					} else if (ProgramDefinitionString.VODURLLIST
							.equalsIgnoreCase(tagName)) {
						// list container only, its vod children are handled below
					} else if ("vod"
							.equalsIgnoreCase(tagName)) {
						// Only one Vod is tracked at a time. vodLabel and vodURL fill the most
						// recently opened vod, which is added to the current item when its end tag
						// arrives.
						vodItem = definition.new Vod();
					} else if ("vodLabel"
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						vodItem.vodLabel = currentText;
					} else if ("vodURL"
							.equalsIgnoreCase(tagName)) {
						currentText = xpp.nextText();
						vodItem.vodURL = currentText;
					}
					break;
				case XmlPullParser.END_TAG:
					String endTagName = xpp.getName();
					if ("prog"
							.equalsIgnoreCase(endTagName)) {
						if (null != definition) {
							// Clearing the reference means a second closing prog tag without a new
							// opening one adds nothing.
							programList.add(definition);
							definition = null;
						}
					} else if ("vod".equalsIgnoreCase(endTagName)) {
						definition.vodUrlList.add(vodItem);
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			log.logDebug("Exception, ex: " + ex.toString());
		}

		return programList;
	}

	/**
	 * format the program definition item to json string
	 *
	 * @param programItem definiton item
	 * @return json string
	 */
	public static String ProgramDefinition2JSON(ProgramDefinitionItem programItem) {
		// Returns an empty string for null input or when any put fails, so callers cannot tell
		// these two cases apart by the result.
		if (null != programItem) {
			JSONObject defitionObject = new JSONObject();
			try {
				defitionObject.put(ProgramDefinitionString.PROG_ID, programItem.progid);
				defitionObject.put(ProgramDefinitionString.NAME, programItem.name);
				defitionObject.put(ProgramDefinitionString.TYPE, programItem.type);
				defitionObject.put(ProgramDefinitionString.CAT_ID, programItem.catid);
				defitionObject.put(ProgramDefinitionString.ICON_ID, programItem.iconid);
				defitionObject.put(ProgramDefinitionString.DESC, programItem.desc);
				defitionObject.put(ProgramDefinitionString.DIRECTOR, programItem.director);
				defitionObject.put(ProgramDefinitionString.ACTOR, programItem.actor);

				defitionObject.put(ProgramDefinitionString.CATENAME, programItem.cateName);
				defitionObject.put(ProgramDefinitionString.LIVEYEAR, programItem.liveYear);
				defitionObject.put(ProgramDefinitionString.SCORE, programItem.score);

				// Integer fields go out as JSON numbers. json2ProgramDefinition reads them back
				// with optInt, which falls back to 0 when a key is missing.
				defitionObject.put(ProgramDefinitionString.HASSUBID, programItem.hasSubid);

				defitionObject.put(ProgramDefinitionString.VIEW, programItem.view);
				defitionObject.put(ProgramDefinitionString.UP, programItem.up);
				defitionObject.put(ProgramDefinitionString.DOWN, programItem.down);
				defitionObject.put(ProgramDefinitionString.COMMENT, programItem.comment);
				defitionObject.put(ProgramDefinitionString.ISFAV, programItem.isfav);
				defitionObject.put(ProgramDefinitionString.HASLIVESTREAMINGURL, programItem.hasLiveStreamingURL);
				defitionObject.put(ProgramDefinitionString.EMOTION, programItem.emotion);
				defitionObject.put(ProgramDefinitionString.ISNEW, programItem.isnew);
				defitionObject.put(ProgramDefinitionString.ISLIVE, programItem.islive);
				defitionObject.put(ProgramDefinitionString.ISHOT, programItem.isHot);
				defitionObject.put(ProgramDefinitionString.HASVODURLS, programItem.hasVodUrls);
				// An item with no vod entries still gets an empty vodUrlList array, so the key is
				// always present in the output.
				ArrayList<Vod> tempList = programItem.vodUrlList;
				int tempSize = tempList.size();
				JSONArray vodsArray = new JSONArray();
				for (int j = 0; j < tempSize; j++) {
					JSONObject vodObject = new JSONObject();
					Vod vodItemTemp = tempList.get(j);
					vodObject.put("vodLabel",
							vodItemTemp.vodLabel);
					// json2ProgramDefinition reads the URL back as stored.
					vodObject.put("vodURL", vodItemTemp.vodURL);
					vodsArray.put(vodObject);
				}
				defitionObject.put(ProgramDefinitionString.VODURLLIST, vodsArray);
			} catch (JSONException jsonEx) {
				log.logDebug("program definition item format to jons exception, jsonEx: " + jsonEx.toString());
				return "";
			}
			return defitionObject.toString();
		}
		return "";
	}

	/**
	 * parse json string to programdefinition item
	 *
	 * @param json json
	 * @return program definition item
	 */
	public static ProgramDefinitionItem json2ProgramDefinition(String json) {
		// Null and empty strings both return null. Malformed JSON also returns null, while valid
		// JSON that lacks some keys yields an item with those fields left at "" or 0.
		if (null != json && json.length() >= 1) {
			ProgramDefinitionItem pItem = new ProgramDefinitionItem();
			try {
				JSONObject defi = new JSONObject(json);
				// Each optString supplies "" as the default, so a missing key keeps the same empty
				// value the constructor set.
				pItem.progid = defi.optString(ProgramDefinitionString.PROG_ID, "");
				pItem.name = defi.optString(ProgramDefinitionString.NAME, "");
				pItem.type = defi.optString(ProgramDefinitionString.TYPE, "");
				pItem.catid = defi.optString(ProgramDefinitionString.CAT_ID, "");
				pItem.iconid = defi.optString(ProgramDefinitionString.ICON_ID, "");
				pItem.desc = defi.optString(ProgramDefinitionString.DESC, "");
				pItem.director = defi.optString(ProgramDefinitionString.DIRECTOR, "");
				pItem.actor = defi.optString(ProgramDefinitionString.ACTOR, "");

				pItem.cateName = defi.optString(ProgramDefinitionString.CATENAME, "");
				pItem.liveYear = defi.optString(ProgramDefinitionString.LIVEYEAR, "");
				pItem.score = defi.optString(ProgramDefinitionString.SCORE, "");

				pItem.hasSubid = defi.optInt(ProgramDefinitionString.HASSUBID, 0);

				pItem.view = defi.optInt(ProgramDefinitionString.VIEW, 0);
				pItem.up = defi.optInt(ProgramDefinitionString.UP, 0);
				pItem.down = defi.optInt(ProgramDefinitionString.DOWN, 0);
				pItem.comment = defi.optInt(ProgramDefinitionString.COMMENT, 0);
				pItem.isfav = defi.optString(ProgramDefinitionString.ISFAV, "");
				pItem.hasLiveStreamingURL = defi.optInt(ProgramDefinitionString.HASLIVESTREAMINGURL, 0);
				pItem.emotion = defi.optInt(ProgramDefinitionString.EMOTION, 0);
				pItem.isnew = defi.optString(ProgramDefinitionString.ISNEW, "");
				pItem.islive = defi.optString(ProgramDefinitionString.ISLIVE, "");
				pItem.isHot = defi.optString(ProgramDefinitionString.ISHOT, "");
				pItem.hasVodUrls = defi.optInt(ProgramDefinitionString.HASVODURLS, 0);
				JSONArray array = defi.optJSONArray(ProgramDefinitionString.VODURLLIST);
				defi.optJSONArray(ProgramDefinitionString.LABELLIST);
				// A missing or non-array vodUrlList leaves array null, and the loop condition then
				// skips it. An element that is not an object makes getJSONObject throw, which
				// discards the whole item and returns null.
				for (int j = 0; array != null && j < array.length(); j++) {
					JSONObject jsonobj = array.getJSONObject(j);
					Vod vodItem = pItem.new Vod();
					// optString without a default returns an empty string when the key is missing,
					// so a vod entry lacking a URL still gets added.
					vodItem.vodLabel = jsonobj.optString("vodLabel");
					vodItem.vodURL = jsonobj.optString("vodURL");
					pItem.vodUrlList.add(vodItem);
				}
				return pItem;
			} catch (JSONException jsonEx) {
				log.logDebug("json format program definition item exception, jsonEx: " + jsonEx.toString());
				return null;
			}

		} else {
			log.logDebug("invalid parameter, json is null");
			return null;
		}
	}

	/**
	 * define the program definition string
	 *
	 */
	public class ProgramDefinitionString {
		public static final String PROG_ID = "progid";
		public static final String NAME = "name";
		public static final String TYPE = "type";
		public static final String CAT_ID = "catid";
		public static final String ICON_ID = "iconid";
		public static final String DESC = "desc";
		public static final String DIRECTOR = "director";
		public static final String ACTOR = "actor";
		public static final String ISFAV = "isfav";
		public static final String CATENAME = "cateName";
		/**
		 * Used only as a JSON key. The XML parser reads the year from a newYear tag instead.
		 */
		public static final String LIVEYEAR = "liveYear";
		public static final String SCORE = "score";

		public static final String HASSUBID = "hasSubid";
		public static final String VIEW = "view";
		public static final String UP = "up";
		public static final String DOWN = "down";
		public static final String COMMENT = "comment";
		public static final String HASLIVESTREAMINGURL = "hasLiveStreamingURL";
		public static final String EMOTION = "emotion";
		public static final String ISNEW = "isnew";
		public static final String ISLIVE = "islive";
		public static final String ISHOT = "isHot";
		/**
		 * All lowercase, unlike the other has* keys. XML matching ignores case, but JSON lookups
		 * of this key are case-sensitive.
		 */
		public static final String HASVODURLS = "hasvodurls";
		public static final String VODURLLIST = "vodUrlList";
		public static final String LABELLIST = "labelList";
	}
}
