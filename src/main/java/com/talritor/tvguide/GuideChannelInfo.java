/*
 * Converts TV guide channel records between three forms: a channel-list XML response, JSON text,
 * and GuideChannelInfo objects with public fields. The XML parsers walk pull-parser events in one
 * pass, opening a GuideChannelInfo at each channel start tag and filling it from the child tags
 * until the matching end tag adds it to the result list. The JSON helpers come in pairs: fromJson
 * reads what toJson writes, and fromJsonArray reads the array that listToJson builds through
 * toJsonObject. applyDisabledIds then clears isSelected on parsed channels whose ids appear in a
 * comma-separated list, and returns how many channels stay enabled.
 */
package com.talritor.tvguide;

import android.text.TextUtils;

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

public final class GuideChannelInfo { 
	
	public GuideChannelInfo() {		
		super();
		vodUrlFlag = 0;
	}
	
	/**
	 * <p>
	 * create the null content channel item
	 * </p>
	 * @return
	 */
	public static GuideChannelInfo createPlaceholder() {
		// The placeholder keeps every field default (empty ids and name, chId 0, not HD, free) and
		// differs from a plain instance only by isPlaceholder being true.
		GuideChannelInfo channel = new GuideChannelInfo();		
		channel.isPlaceholder = true;
		return channel;
	}

	/**
	 * <p>
	 * get channel item from the json string, missing keys fall back to defaults
	 * </p>
	 * @param json
	 * @return
	 */
	public static GuideChannelInfo fromJson(String json) {
		
		// Returns null both for null or empty input and for text that is not a JSON object, so
		// callers must null-check the result.
		GuideChannelInfo item = null; 
		if (null != json&&json.length()>0)
		{
			item = new GuideChannelInfo();
			try
			{
				JSONObject jonsObject = new JSONObject(json);

				// optString and optInt never throw for a missing key; an object holding only
				// channelid still yields an item with chId 0, empty name and iconid, and empty
				// hd/free/isCollected strings.
				item.channelId = jonsObject.optString(jsonAttribute_channelid, "");
				item.chId = jonsObject.optInt(jsonAttribute_chid, 0);
				item.channelName = jonsObject.optString(jsonAttribute_name, "");
				item.iconId = jonsObject.optString(jsonAttribute_iconid, "");
				
				item.isHd = jonsObject.optString(jsonAttribute_hd,"");
				item.isFree = jonsObject.optString(jsonAttribute_free,"");
				item.classId = jonsObject.optInt(jsonAttribute_classid, 0);
				item.vodUrlFlag = jonsObject.optInt(jsonAttribute_hasVodUrls, 0);
				item.isCollected = jonsObject.optString(jsonAttribute_isCollected, "");
			}
			catch (JSONException jsonEx)
			{
				// Parsing is all or nothing: a partly filled item is thrown away rather than
				// returned.
				item = null; 
				log.logDebug("json format channel definition item exception, jsonEx: " + jsonEx.toString());
			}
		}
		else
		{
			log.logDebug("invalid param, json is null");
		}

		return item; 
	}
	
	/**
	 * <p>
	 * create channel item json string
	 * </p>
	 * @param chanItem The one channel item for converting json string, return to the json string
	 * @return
	 */
	public static String toJson(GuideChannelInfo chanItem) {

		// An empty string is the result for a null item and for any JSONException, so callers
		// cannot tell these two cases apart from the output.
		String jsonResult = "";

		if(null == chanItem)
		{
			log.logDebug("invalid param, chanItem is null");
		}
		else
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				// This single-item form writes isCollected and leaves out isSelected, which is the
				// reverse of toJsonObject.
				jsonObject.put(jsonAttribute_channelid, chanItem.channelId);
				jsonObject.put(jsonAttribute_chid, chanItem.chId);
				jsonObject.put(jsonAttribute_name, chanItem.channelName);
				jsonObject.put(jsonAttribute_iconid, chanItem.iconId);
				jsonObject.put(jsonAttribute_hd, chanItem.isHd);
				jsonObject.put(jsonAttribute_free, chanItem.isFree);
				jsonObject.put(jsonAttribute_classid, chanItem.classId);
				jsonObject.put(jsonAttribute_isCollected, chanItem.isCollected);
				jsonObject.put(jsonAttribute_hasLiveStreamingUrl, chanItem.hasLiveStreamingUrl);
				jsonObject.put(jsonAttribute_hasVodUrls, chanItem.vodUrlFlag);
				// Each live URL passes through TvGuideUtils.urlEncode before it goes into the
				// array; fromJsonArray applies URLDecoder.decode with UTF-8 to each entry when
				// reading it back.
				ArrayList<String> livestreamingurlList = chanItem.liveStreamingUrls;
	            int count = livestreamingurlList.size();
	            JSONArray jsonArray  = new JSONArray();
	            for (int i = 0; i < count; i++) {
	                String url = livestreamingurlList.get(i);
	                jsonArray.put(TvGuideUtils.urlEncode(url));
	            }
	            jsonObject.put(jsonAttribute_livestreamingurl, jsonArray);

				jsonResult = jsonObject.toString();
			}
			catch(JSONException jsonEx)
			{
				jsonResult = "";
				log.logDebug("channel definition item format to jons exception, jsonEx: "
								+ jsonEx.toString());
			}

		}
		return jsonResult;
	}
	
	/**
	 * <p>
	 * change channel list to jsonArray string, call the method,toJsonObject(GuideChannelInfo)
	 * </p>
	 * @param channelList
	 * @return
	 */
	public static String listToJson(ArrayList channelList) {
		// Builds a JSON array with one object per channel from toJsonObject; a null or empty list
		// gives an empty string instead of "[]".
		String json = "";

		if (channelList != null && channelList.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = null;
			for (int i = 0, count = channelList.size(); i < count; i++) {
				// Null entries are skipped, so the array can be shorter than the input list.
				if (channelList.get(i) != null) {
					jsonObject = toJsonObject((GuideChannelInfo) channelList.get(i));
					jsonArray.put(jsonObject);
				}
			}
			json = jsonArray.toString();
		} else {
			json = "";
			log.logError("invalid param, ChannelList is null");
		}

		return json;
	}
	
	/**
	 * <p>
	 * parse get_channel_list xml.
	 * </p>
	 * @param xml The xml string
	 * @param msg Receives the error message
	 * @return The all channel
	 */
	public static ArrayList parseChannelXml(String xml, StringBuffer msg) {

		StringBuffer buffer = new StringBuffer();

		// Delegates to parseChannelXmlDetailed, so the status code and error text land in msg in
		// that method's format.
		return parseChannelXmlDetailed(xml,msg);
	}
	
	/**
	 * <p>
	 * parse get_channel_list xml
	 * </p>
	 * @param xml The xml string
	 * @param msg Receives the error message
	 * @return The all channel
	 */
	public static ArrayList parseChannelXmlFlagged(String xml, StringBuffer msg,
			boolean iterator) {

		StringBuffer buffer = new StringBuffer();
		// Parses exactly as parseChannelXml does; the boolean argument has no effect on the
		// result.
		return parseChannelXmlDetailed(xml, msg);
	}
	
	/**
	 * Reads a channel-list XML stream and returns the channels parsed so far, even when an error
	 * stops the walk early. On a failure status the status code and message are written to
	 * stringBuffer as "code:message". This variant also collects vod entries into each channel's
	 * vodUrlList.
	 */
	public static List parseChannelStream(InputStream in, StringBuffer stringBuffer) {
		ArrayList<GuideChannelInfo> channelInfoList = new ArrayList<GuideChannelInfo>();
		if (in == null) {
			log.logDebug("invalid param, InputStream ");
		} else {
			try {
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
				// Namespace awareness makes getName return local tag names, so prefixed tags still
				// match the plain names compared below.
				pullParserFactory.setNamespaceAware(true);

				XmlPullParser pullParser = pullParserFactory.newPullParser();
				// parser the stream
				pullParser.setInput(in, "UTF-8");
				// first event
				int xmlEventType = pullParser.getEventType();
				// These locals carry state across events: the channel being filled, the open vod
				// entry, the last status text, the live-URL flag and the pending URL list.
				GuideChannelInfo guideChannelInfo = null;
				VodUrlInfo vodUrlInfo = null;
				String elementName, name;
				String status = null;
				// The flag is not reset at a new channel, so a channel with no hasLiveStreamingURL
				// tag inherits the previous channel's value.
				int hasLiveStreamingurl = 0;
				ArrayList<String> liveStreamingurls = null;
				while (xmlEventType != XmlPullParser.END_DOCUMENT) {
					switch (xmlEventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						elementName = pullParser.getName();

						// the start tag of a attribute name
						if (XML_ATTRIBUTE_status.equalsIgnoreCase(elementName)) {
							// nextText consumes the element's text and leaves the parser on its
							// end tag, so the next() at the bottom of the loop moves past that end
							// tag.
							status = pullParser.nextText();
						} else if (XML_ATTRIBUTE_msg.equalsIgnoreCase(elementName)) {
							// The error text is read only when the status is not "0". For example,
							// status 2 with msg "busy" appends "2:busy" and returns the channels
							// read before it. If msg comes before any status, status is still
							// null, the test fails, and the text begins with "null:".
							if (!XML_AttributeValue_status_success.equalsIgnoreCase(status)) {
								name = pullParser.nextText();
								stringBuffer.append(status).append(":").append(name);
								return channelInfoList;
							}
						} else if (XML_ATTRIBUTE_channel.equalsIgnoreCase(elementName)) {
							// Child tags write into whichever channel the last channel start tag
							// opened, so they must sit inside a channel element.
							guideChannelInfo = new GuideChannelInfo();
						} else if (XML_ATTRIBUTE_channelid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.channelId = pullParser.nextText();
						} else if (XML_ATTRIBUTE_chid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.chId = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
						} else if (XML_ATTRIBUTE_name.equalsIgnoreCase(elementName)) {
							// Only the name is trimmed here; channelid, iconid, hd and free keep
							// their surrounding whitespace.
							guideChannelInfo.channelName = pullParser.nextText().trim();
						} else if (XML_ATTRIBUTE_iconid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.iconId = pullParser.nextText();
						} else if (XML_ATTRIBUTE_hd.equalsIgnoreCase(elementName)) {
							guideChannelInfo.isHd = pullParser.nextText();
						} else if (XML_ATTRIBUTE_free.equalsIgnoreCase(elementName)) {
							guideChannelInfo.isFree = pullParser.nextText();
						} else if (XML_ATTRIBUTE_classid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.classId = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
						} else if (XML_ATTRIBUTE_hasLiveStreamingURL.equalsIgnoreCase(elementName)) {
							// The text is trimmed before parsing, and the result is both stored on
							// the channel and kept in the shared flag that the URL tags check.
							hasLiveStreamingurl = DeviceUtils.parseIntOrDefault(pullParser.nextText().trim(), 0);
							guideChannelInfo.hasLiveStreamingUrl = hasLiveStreamingurl;
						} else if (XML_ATTRIBUTE_hasVodUrls.equalsIgnoreCase(elementName)) {
							guideChannelInfo.vodUrlFlag = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
						} else if (XML_ATTRIBUTE_liveStreamingURL.equalsIgnoreCase(elementName)) {
							// The pending list is created only when the flag is 1; with any other
							// value the URL tags below are ignored.
							if (hasLiveStreamingurl == 1) {
								liveStreamingurls = new ArrayList<String>();
							}
						} else if (XML_ATTRIBUTE_url.equalsIgnoreCase(elementName)) {
							if (hasLiveStreamingurl == 1) {
								String temp = pullParser.nextText();
								if (null != temp) {
									// URLs are buffered in the pending list and reach the channel
									// only at the liveStreamingURL end tag.
									liveStreamingurls.add(temp.trim());
								} else {
									liveStreamingurls.add("");
								}
							}
						} else if (XML_ATTRIBUTE_vodUrlList.equalsIgnoreCase(elementName)) {
							// container of the vod entries, nothing to read
						} else if (XML_ATTRIBUTE_vod.equalsIgnoreCase(elementName)) {
							// A vod entry starts empty; urlLabel and VodURL fill it, and the vod
							// end tag attaches it to the current channel.
							vodUrlInfo = new VodUrlInfo(guideChannelInfo);
						} else if (XML_ATTRIBUTE_urlLabel.equalsIgnoreCase(elementName)) {
							vodUrlInfo.urlLabel = pullParser.nextText();
						} else if (XML_ATTRIBUTE_vodURL.equalsIgnoreCase(elementName)) {
							vodUrlInfo.vodUrl = pullParser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						elementName = pullParser.getName();
						// A channel joins the result only at its end tag, so a channel cut off by
						// a parse error is dropped.
						if (XML_ATTRIBUTE_channel.equalsIgnoreCase(elementName)) {
							if (guideChannelInfo != null) {
								channelInfoList.add(guideChannelInfo);
								// make the item null
								guideChannelInfo = null;
							}
						} else if (XML_ATTRIBUTE_liveStreamingURL.equalsIgnoreCase(elementName)) {
							// URLs are appended to the channel's existing list, and the pending
							// list is cleared so the next liveStreamingURL block starts fresh; an
							// empty block leaves the channel unchanged.
							if (liveStreamingurls != null && liveStreamingurls.size() > 0) {
								guideChannelInfo.liveStreamingUrls.addAll(liveStreamingurls);
								liveStreamingurls = null;
							}
						} else if (XML_ATTRIBUTE_vod.equalsIgnoreCase(elementName)) {
							guideChannelInfo.vodUrlList.add(vodUrlInfo);
						}
						break;
					} // END xmlEventType switch
					xmlEventType = pullParser.next();
				}

			} catch(Exception ex) {
				// Any exception, including malformed XML, is logged and swallowed, so the caller
				// receives the channels completed before the error.
				log.logDebug("Exception, ex: " + ex.toString());
			}
		}

		return channelInfoList;
	}
	
	/**
	 * Same rules as parseChannelStream, with these differences: each channel starts collected, vod
	 * tags are ignored, names are not trimmed, and each channel id is appended to channelIds.
	 */
	public static List parseChannelStreamWithIds (InputStream in, StringBuffer stringBuffer, StringBuffer channelIds) {
		// Every channelid read is appended to channelIds followed by a comma. For example,
		// channels 11 and 12 produce "11,12,". applyDisabledIds drops the empty token that the
		// trailing comma leaves when such a string is split.
		ArrayList<GuideChannelInfo> channelInfoList = new ArrayList<GuideChannelInfo>();
		if (in == null) {
			log.logDebug("invalid param, InputStream ");
		} else {
			try {
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);

				XmlPullParser pullParser = pullParserFactory.newPullParser();
				// parser the stream
				pullParser.setInput(in, "UTF-8");
				// first event
				int xmlEventType = pullParser.getEventType();
				GuideChannelInfo guideChannelInfo = null;
				String elementName, name;
				String status = null;
				int hasLiveStreamingurl = 0;
				ArrayList<String> liveStreamingurls = null;
				while (xmlEventType != XmlPullParser.END_DOCUMENT) {
					switch (xmlEventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						elementName = pullParser.getName();

						// the start tag of a attribute name
						if (XML_ATTRIBUTE_status.equalsIgnoreCase(elementName)) {
							status = pullParser.nextText();
						} else if (XML_ATTRIBUTE_msg.equalsIgnoreCase(elementName)) {
							if (!XML_AttributeValue_status_success.equalsIgnoreCase(status)) {
								name = pullParser.nextText();
								stringBuffer.append(status).append(":").append(name);
								return channelInfoList;
							}
						} else if (XML_ATTRIBUTE_channel.equalsIgnoreCase(elementName)) {
							guideChannelInfo = new GuideChannelInfo();
							// Channels from this parser start with isCollected set to "1", while
							// the other parsers keep the field default "0".
							guideChannelInfo.isCollected = "1"; // default collected
						} else if (XML_ATTRIBUTE_channelid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.channelId = pullParser.nextText();
							
							// When channelIds is null, a local buffer is made, so ids are only
							// visible to callers that pass a non-null buffer.
							if(null == channelIds) {
								channelIds = new StringBuffer();
								channelIds.append(guideChannelInfo.channelId).append(",");
							} else {
								channelIds.append(guideChannelInfo.channelId).append(",");
							}
						} else if (XML_ATTRIBUTE_chid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.chId = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
						} else if (XML_ATTRIBUTE_name.equalsIgnoreCase(elementName)) {
							guideChannelInfo.channelName = pullParser.nextText();
						} else if (XML_ATTRIBUTE_iconid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.iconId = pullParser.nextText();
						} else if (XML_ATTRIBUTE_hd.equalsIgnoreCase(elementName)) {
							guideChannelInfo.isHd = pullParser.nextText();
						} else if (XML_ATTRIBUTE_free.equalsIgnoreCase(elementName)) {
							guideChannelInfo.isFree = pullParser.nextText();
						} else if (XML_ATTRIBUTE_classid.equalsIgnoreCase(elementName)) {
							guideChannelInfo.classId = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
						} else if (XML_ATTRIBUTE_hasVodUrls.equalsIgnoreCase(elementName)) {
							guideChannelInfo.vodUrlFlag = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
						} else if (XML_ATTRIBUTE_hasLiveStreamingURL.equalsIgnoreCase(elementName)) {
							hasLiveStreamingurl = DeviceUtils.parseIntOrDefault(pullParser.nextText().trim(), 0);
							guideChannelInfo.hasLiveStreamingUrl = hasLiveStreamingurl;
						} else if (XML_ATTRIBUTE_liveStreamingURL.equalsIgnoreCase(elementName)) {
							if (hasLiveStreamingurl == 1) {
								liveStreamingurls = new ArrayList<String>();
							}
						} else if (XML_ATTRIBUTE_url.equalsIgnoreCase(elementName)) {
							if (hasLiveStreamingurl == 1) {
								String temp = pullParser.nextText();
								if (null != temp) {
									liveStreamingurls.add(temp.trim());
								} else {
									liveStreamingurls.add("");
								}
							}
						} 
						break;
					case XmlPullParser.END_TAG:
						elementName = pullParser.getName();
						if (XML_ATTRIBUTE_channel.equalsIgnoreCase(elementName)) {
							if (guideChannelInfo != null) {
								channelInfoList.add(guideChannelInfo);
								// make the item null
								guideChannelInfo = null;
							}
						} else if (XML_ATTRIBUTE_liveStreamingURL.equalsIgnoreCase(elementName)) {
							if (liveStreamingurls != null && liveStreamingurls.size() > 0) {
								guideChannelInfo.liveStreamingUrls.addAll(liveStreamingurls);
								liveStreamingurls = null;
							}
						}
						break;
					} // END xmlEventType switch
					xmlEventType = pullParser.next();
				}

			} catch(Exception ex) {
				log.logDebug("Exception, ex: " + ex.toString());
			}
		}
		return channelInfoList;
	}

	/**
	 * <p>
	 * parse a json string 
	 * </p>
	 * @param json
	 * @return
	 */
	public static ArrayList fromJsonArray(String json) {
		// Reads the array that listToJson writes; strict getters are used, unlike the opt calls in
		// fromJson.
		ArrayList channels = new ArrayList();
		if (json != null && json.length() > 0) {
			try {
				JSONArray array = new JSONArray(json);
				JSONObject item;
				GuideChannelInfo content;
				int length = array.length();
				for (int i = 0; i < length; i++) {
					// getString, getInt and getBoolean throw JSONException for a missing or
					// mistyped key, and that ends the whole loop, not just the current item.
					item = array.getJSONObject(i);
					content = new GuideChannelInfo();
					content.channelId = item.getString(jsonAttribute_channelid);
					content.chId = item.getInt(jsonAttribute_chid);
					content.isFree = item.getString(jsonAttribute_free);
					content.isHd = item.getString(jsonAttribute_hd);
					content.iconId = item.getString(jsonAttribute_iconid);
					content.channelName = item.getString(jsonAttribute_name);
					content.classId = item.getInt(jsonAttribute_classid);
					content.vodUrlFlag = item
							.getInt(jsonAttribute_hasVodUrls);
					content.hasLiveStreamingUrl = item
							.getInt(jsonAttribute_hasLiveStreamingUrl);
					// isSelected is required, and toJsonObject writes it, so listToJson output
					// round-trips; an object made by toJson lacks it and would stop the parse.
					content.isSelected = item.getBoolean(jsonAttribute_isSelected);

					JSONArray jsonArray = item
							.getJSONArray(jsonAttribute_livestreamingurl);
					ArrayList liveUrl = new ArrayList<String>();
					int count = jsonArray.length();
					for (int j = 0; j < count; j++) {
						// A URL that fails to decode is logged and skipped, and the rest of that
						// channel's URLs are still read.
						try {
							liveUrl.add(URLDecoder.decode(jsonArray.getString(j), "UTF-8"));
						} catch (Exception uee) {
							log.logError("parse json exception, ex:" + uee.toString());
						}
					}
					// The decoded list replaces the channel's default empty list.
					content.liveStreamingUrls = liveUrl;
					channels.add(content);
				}
			} catch (JSONException e) {
				// Channels added before the failing item stay in the returned list.
				log.logError("JSONException:" + e.toString());
			}
		} else {
			log.logError("invalid param, InputStream: " + json);
		}
		return channels;
	}
	
	/**
	 * <p>
	 * parse get_channel_list xml.
	 * </p>
	 * @param xml The xml string
	 * @param msg Receives the status and the error message
	 * @return The all channel
	 */
	public static ArrayList parseChannelXmlDetailed (String xml, StringBuffer msg)
	{
		// Parses a channel-list XML string and returns the channels read so far. msg always
		// receives the status code followed by a colon, and on failure also receives the message.
		// Unlike the stream parsers, live URL lists replace the channel's list, vod tags are
		// ignored, and text values are trimmed.
		ArrayList retValue = new ArrayList();

		if(null == xml || xml.length() <= 0)
		{
			log.logError("invalid param, InputStream: " + xml);
		}
		else
		{
			try
			{
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlRspDocument = xmlPullParserFactory.newPullParser();
				// No namespace awareness is requested here, and the input is read as characters
				// from the string, so no encoding applies.
				xmlRspDocument.setInput(new StringReader(xml));//初始化pull解析器

				int xmlEventType = xmlRspDocument.getEventType();
				GuideChannelInfo guideChannelInfo = null;
				String elementName, name;
				String code = null;
				ArrayList urlList = null;
				// The flag starts at 1, so URL blocks are collected for channels until a
				// hasLiveStreamingURL tag sets another value, and that value then carries over to
				// later channels.
				int hasUrlFlag = 1;

				while (xmlEventType != XmlPullParser.END_DOCUMENT)
				{
					switch (xmlEventType)
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						elementName = xmlRspDocument.getName();

						// The status, msg, channel and first text tags are matched
						// case-sensitively with equals; classid onward use equalsIgnoreCase.
						if (XML_ATTRIBUTE_status.equals(elementName))
						{
							code = xmlRspDocument.nextText();
							// The code goes into msg before success is known. For example, status
							// 0 leaves "0:" in msg, and status 3 with msg "denied" gives
							// "3:denied".
							msg.append(code).append(":");
						} 
						else if(XML_ATTRIBUTE_msg.equals(elementName))
						{
							// The comparison is against "0"; a null code from a missing status
							// also counts as failure.
							if(!XML_AttributeValue_status_success.equals(code))
							{
								name = xmlRspDocument.nextText();
								msg.append(name);
								return retValue;
							}
						}
						// the start tag of a attribute name
						else if (XML_ATTRIBUTE_channel.equals(elementName))
						{
							guideChannelInfo = new GuideChannelInfo();
						}
						else if (XML_ATTRIBUTE_channelid.equals(elementName))
						{
							// These values are trimmed before storing, unlike in the stream
							// parsers.
							guideChannelInfo.channelId = xmlRspDocument.nextText().trim();
						}
						else if (XML_ATTRIBUTE_chid.equals(elementName))
						{
							guideChannelInfo.chId = DeviceUtils.parseIntOrDefault(xmlRspDocument.nextText().trim(), 0);
						}
						else if (XML_ATTRIBUTE_name.equals(elementName))
						{
							guideChannelInfo.channelName = xmlRspDocument.nextText().trim();
						}
						else if (XML_ATTRIBUTE_iconid.equals(elementName))
						{
							guideChannelInfo.iconId = xmlRspDocument.nextText().trim();
						}
						else if (XML_ATTRIBUTE_hd.equals(elementName))
						{
							guideChannelInfo.isHd = xmlRspDocument.nextText().trim();
						}
						else if (XML_ATTRIBUTE_free.equals(elementName))
						{
							guideChannelInfo.isFree = xmlRspDocument.nextText().trim();
						} 
						else if (XML_ATTRIBUTE_classid.equalsIgnoreCase(elementName))
						{
							guideChannelInfo.classId = DeviceUtils.parseIntOrDefault(xmlRspDocument.nextText(), 0);
						} 
						else if (XML_ATTRIBUTE_hasVodUrls.equalsIgnoreCase(elementName))
						{
							guideChannelInfo.vodUrlFlag = DeviceUtils.parseIntOrDefault(xmlRspDocument.nextText(), 0);
						}
						else if (XML_ATTRIBUTE_hasLiveStreamingURL.equalsIgnoreCase(elementName))
						{
							hasUrlFlag = DeviceUtils.parseIntOrDefault(xmlRspDocument.nextText().trim(), 0);
							guideChannelInfo.hasLiveStreamingUrl = hasUrlFlag;
						}
						else if (XML_ATTRIBUTE_liveStreamingURL.equalsIgnoreCase(elementName))
						{
							if (hasUrlFlag == 1)
							{
								urlList = new ArrayList();
							}
						}
						else if (XML_ATTRIBUTE_url.equalsIgnoreCase(elementName))
						{
							if (hasUrlFlag == 1)
							{
								String temp = xmlRspDocument.nextText();
								if(null != temp)
								{
									urlList.add(temp.trim());
								}
								else
								{
									urlList.add("");
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						elementName = xmlRspDocument.getName();
						if (XML_ATTRIBUTE_channel.equalsIgnoreCase(elementName))
						{
							if (guideChannelInfo != null)
							{
								retValue.add(guideChannelInfo);
								// make the item null
								guideChannelInfo = null;
							}
						}
						else if (XML_ATTRIBUTE_liveStreamingURL.equalsIgnoreCase(elementName)) {
							if (urlList != null && urlList.size() > 0) {
								// The buffered list becomes the channel's list outright, replacing
								// what was there; an empty block leaves the channel's list as it
								// was.
								guideChannelInfo.liveStreamingUrls = urlList;
								urlList = null;
							}
						}
						break;
					} // END xmlEventType switch	
					xmlEventType = xmlRspDocument.next();
				}
			}
			catch (XmlPullParserException xppe)
			{
				log.logException(xppe);
			}
			catch (IOException ioe)
			{
				log.logException(ioe);
			}
		}	
		
		return retValue;
	}
	
	/**
	 * 
	 * Description:return the guideChannelItem as a JSON object
	 * 
	 * @param guideChannelItem
	 *            :the channel item to be converted
	 * @return JSONObject, null if the conversion failed
	 */
	private static JSONObject toJsonObject(GuideChannelInfo guideChannelItem) {
		// Builds one array element for listToJson; a null item returns an empty JSONObject, and a
		// JSONException returns null.
		JSONObject jsonObject = new JSONObject();
		if (null == guideChannelItem) {
			log.logError("invalid param, guideChannelItem is null");
		} else {
			try {
				jsonObject.put(jsonAttribute_channelid, guideChannelItem.channelId);
				jsonObject.put(jsonAttribute_chid, guideChannelItem.chId);
				jsonObject.put(jsonAttribute_name, guideChannelItem.channelName);
				jsonObject.put(jsonAttribute_iconid, guideChannelItem.iconId);
				jsonObject.put(jsonAttribute_hd, guideChannelItem.isHd);
				jsonObject.put(jsonAttribute_free, guideChannelItem.isFree);
				jsonObject.put(jsonAttribute_classid, guideChannelItem.classId);
				jsonObject.put(jsonAttribute_hasLiveStreamingUrl,
						guideChannelItem.hasLiveStreamingUrl);
				// isSelected is written here because fromJsonArray requires it; isCollected is not
				// written.
				jsonObject.put(jsonAttribute_isSelected, guideChannelItem.isSelected);
				jsonObject.put(jsonAttribute_hasVodUrls, guideChannelItem.vodUrlFlag);
				ArrayList<String> livestreamingurlList = guideChannelItem.liveStreamingUrls;
	            int count = livestreamingurlList.size();
	            JSONArray jsonArray  = new JSONArray();
	            for (int i = 0; i < count; i++) {
	                String url = livestreamingurlList.get(i);
	                jsonArray.put(TvGuideUtils.urlEncode(url));
	            }
	            jsonObject.put(jsonAttribute_livestreamingurl, jsonArray);
			} catch(JSONException jsonEx) {
				// A null return is placed into the array by listToJson as it stands.
				jsonObject = null;
				log.logError("guideChannelItem format to jons exception, jsonEx: " + jsonEx.toString());
			}
		}
		return jsonObject;
	}

	// properties of channel info 
	// the channel id
	public String channelId = "";
	//The channel id, webservice return chid for this attribute
	public int chId = 0;
	// channel name
	public String channelName = "";
	// the icon id of the channel
	public String iconId = "";
	// it's a HD channel 
	public String isHd = "0";
	// it's a free channel 
	public String isFree = "1";
	// the class id of the channel
	public int classId = 0;
	//collected channel
	public String isCollected = "0";
	// it's a null Content
	public boolean isPlaceholder = false;
	// live streaming flag and url list
	private int hasLiveStreamingUrl = 0; 
	/**
	 * Filled by appending in the stream parsers, and replaced whole by parseChannelXmlDetailed and
	 * fromJsonArray.
	 */
	private ArrayList liveStreamingUrls = new ArrayList();
	private String url = "";
	/**
	 * Starts true; applyDisabledIds only ever sets it to false, and listToJson and fromJsonArray
	 * carry it through JSON.
	 */
	public boolean isSelected = true;
	/**
	 * Holds VodUrlInfo entries that only parseChannelStream adds, one for each vod element.
	 */
	public ArrayList vodUrlList = new ArrayList();
	/**
	 * Read from hasVodUrls in XML and JSON and written back under the same key; the URL-list
	 * parsers do not check it.
	 */
	private int  vodUrlFlag = 0;

	/**
	 * One logger is shared by all static helpers in this class.
	 */
	private static Logger2 log = LoggerFactory.getLogger();

	/**
	 * These keys are shared by the JSON writers and readers, so renaming one breaks round-tripping
	 * with data already stored.
	 */
	private static final String jsonAttribute_channelid = "channelid";
	private static final String jsonAttribute_chid = "chid";
	private static final String jsonAttribute_name = "name";
	private static final String jsonAttribute_iconid = "iconid";
	private static final String jsonAttribute_hd = "hd";
	private static final String jsonAttribute_free = "free";
	private static final String jsonAttribute_classid = "classid";
	private static final String jsonAttribute_isCollected = "isCollected";
	private static final String jsonAttribute_isSelected = "isSelected";
	
	/**
	 * This key matches the XML tag name, including its mixed case.
	 */
	private static final String jsonAttribute_hasLiveStreamingUrl = "hasLiveStreamingURL";
	private static final String jsonAttribute_livestreamingurl = "livestreamingurl";
	
	private static final String jsonAttribute_hasVodUrls = "hasVodUrls";

	// xml properties
	private static final String XML_ATTRIBUTE_status = "status";
	/**
	 * Status text equal to this value means success; any other value, including none, makes the
	 * parsers stop at the msg tag.
	 */
	private static final String XML_AttributeValue_status_success = "0";
			private static final String XML_ATTRIBUTE_msg= "msg";
	private static final String XML_ATTRIBUTE_channel = "channel";
	private static final String XML_ATTRIBUTE_channelid = "channelid";
	private static final String XML_ATTRIBUTE_chid = "chid"; 
	private static final String XML_ATTRIBUTE_name = "name";
	private static final String XML_ATTRIBUTE_iconid = "iconid";
	private static final String XML_ATTRIBUTE_hd = "hd";
	private static final String XML_ATTRIBUTE_free = "free";
	private static final String XML_ATTRIBUTE_classid = "classid"
		;
	private static final String XML_ATTRIBUTE_hasLiveStreamingURL = "hasLiveStreamingURL";
	/**
	 * The liveStreamingURL element wraps the url elements; its start tag opens the pending list
	 * and its end tag commits it.
	 */
	private static final String XML_ATTRIBUTE_liveStreamingURL = "liveStreamingURL";
	private static final String XML_ATTRIBUTE_url = "url";
	
	private static final String XML_ATTRIBUTE_hasVodUrls = "hasVodUrls";
	private static final String XML_ATTRIBUTE_vodUrlList = "vodUrlList";
	private static final String XML_ATTRIBUTE_vod = "vod";
	private static final String XML_ATTRIBUTE_urlLabel = "urlLabel";
	/**
	 * The stream parser compares this name ignoring case, so VodURL and vodurl both match.
	 */
	private static final String XML_ATTRIBUTE_vodURL = "VodURL";
	
	@Override
	public String toString() {
		// The url field shown here stays at its empty default, since no method in this class
		// assigns it.
		return "GuideChannelInfo [channelid=" + channelId + ", chid=" + chId
				+ ", name=" + channelName + ", iconid=" + iconId + ", hd="
				+ isHd + ", free=" + isFree + ", classid=" + classId
				+ ", hasLiveStreamingURL=" + hasLiveStreamingUrl
				+ ", liveStreamingURL=" + liveStreamingUrls + ", url=" + url
				+ ", isSelected=" + isSelected + ",liveStreamingURL2="
				+ vodUrlList+",hasVodUrls"+vodUrlFlag+"]";
	}

	/**
	 * <p>
	 * Marks every channel whose id is in the disabled id list as not selected
	 * </p>
	 * @param tempList All device channel list
	 * @param disableIdS comma separated list of disabled channel ids
	 * @return Enable channel count
	 */
	public static int applyDisabledIds(List tempList, String disableIdS) {
		// Splits disableIdS on commas, marks each channel whose id matches as not selected, and
		// counts the rest. For example, channels a, b and c with "b" give b unselected and a count
		// of 2. Channels that are not listed are left as they are, never set back to selected.
		int enableChannelCount = 0;
		if (null != tempList && tempList.size() > 0) {
			if (TextUtils.isEmpty(disableIdS)) {
				log.logIfEnabled("tdisableIdS is null !");
				// With no disabled ids, every entry counts, including channels with an empty id,
				// and no flags change.
				enableChannelCount = tempList.size();
			} else {
				log.logIfEnabled("disableIdS: " + disableIdS);
				// Empty tokens are dropped. For example, "a,,b," splits to a, empty and b (split
				// discards trailing empty strings), so only a and b are compared.
				String[] ids = disableIdS.split(",");
				ArrayList<String> disableIds = new ArrayList<String>();
				for (int i = 0; i < ids.length; i++) {
					if (!TextUtils.isEmpty(ids[i])) {
						disableIds.add(ids[i]);
					}
				}
				GuideChannelInfo guideChannelInfo;
				for (int i = 0, size = tempList.size(); i < size; i++) {
					guideChannelInfo = (GuideChannelInfo) tempList.get(i);
					// A channel with an empty id is neither disabled nor counted, so the result
					// can be smaller than the list size.
					if (!TextUtils.isEmpty(guideChannelInfo.channelId)) {
						if (disableIds.contains(guideChannelInfo.channelId)) {
							guideChannelInfo.isSelected = false;
						} else {
							enableChannelCount++;
						}
					}
				}
			}
		} else {
			log.logIfEnabled("tempList is null !");
		}

		// A null or empty list gives 0.
		return enableChannelCount;
	}
}
