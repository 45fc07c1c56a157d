/*
 * Holds one record read from a provider cursor or an XML response, and turns a list of records
 * back into ContentValues rows for storage. fromCursor and toContentValues use the same column
 * names, with update_time kept as a string of epoch milliseconds. parseXml builds one entity per
 * vod element and reports server status or parse errors through a StringBuffer.
 */
package com.talritor.tvguide;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ProgramEntity {

	private static Logger2 logger = LoggerFactory.getLogger();
	
	/**
	 * Stays null until fromCursor or an id tag sets it; the Integer flags below likewise stay null
	 * when the XML lacks their tags, and are stored as null.
	 */
	private Integer cfgId = null;
	public String vodLabel = "";
	public String srcLogo = "";
	public String jsVodBase64 = "";
	public String jsLiveBase64 = "";
	public String jsBpBase64 = "";
	public Integer isHtml5Vod = null;
	public Integer isHtml5Live = null;
	public Integer needClearCache = null;
	public Long updateTime = null;
	public String userAgent = "";
	
	public static ArrayList fromCursor(Cursor cursor) {
		ArrayList programList = new ArrayList();
		// The result of moveToFirst is ignored and the first row is read anyway, so the cursor
		// must hold at least one row.
		cursor.moveToFirst();
		do {
			ProgramEntity item = new ProgramEntity();
			item.cfgId = cursor.getInt(cursor.getColumnIndex("cfg_id"));
			item.vodLabel = cursor.getString(cursor.getColumnIndex("vodLabel"));
			item.srcLogo = cursor.getString(cursor.getColumnIndex("srcLogo"));
			item.jsVodBase64 = cursor.getString(cursor.getColumnIndex("jsVodBase64"));
			item.jsLiveBase64 = cursor.getString(cursor.getColumnIndex("jsLiveBase64"));
			item.jsBpBase64 = cursor.getString(cursor.getColumnIndex("jsBpBase64"));
			item.isHtml5Vod = cursor.getInt(cursor.getColumnIndex("isHtml5Vod"));
			item.isHtml5Live = cursor.getInt(cursor.getColumnIndex("isHtml5Live"));
			item.needClearCache = cursor.getInt(cursor.getColumnIndex("needClearCache"));
			item.userAgent = cursor.getString(cursor.getColumnIndex("userAgent"));
			// update_time is stored as text; a non-numeric value makes Long.valueOf throw
			// NumberFormatException out of this method.
			item.updateTime = Long.valueOf(cursor.getString(cursor.getColumnIndex("update_time")));
			
			programList.add(item);
		} while(cursor.moveToNext());
		
		return programList;
	}
	
	/**
	 * Returns the entities parsed so far. A non-zero status is reported through resultErrMessage
	 * rather than thrown; a failed parse returns none and reports the exception there.
	 */
	public static ArrayList parseXml(InputStream is, StringBuffer resultErrMessage) {
		ArrayList listVod = new ArrayList();
		if(is == null) {
			logger.logDebug("invalid param, InputStream: " + is);
			return listVod;
		}
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
			ProgramEntity vod = null;
			String status = null;
			// status must come before msg: for example, status 2 then msg "bad" yields "2:bad",
			// while a msg before any status yields "null:" followed by the message.
			while(eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case org.xmlpull.v1.XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					if("status".equalsIgnoreCase(tagName)) {
						// nextText leaves the parser on this element's end tag, so the next() at
						// the bottom of the loop steps past it and text elements never reach the
						// END_TAG branch.
						status = xpp.nextText();
					} else if("msg".equalsIgnoreCase(tagName)) {
						if(!"0".equalsIgnoreCase(status)){
							String message = xpp.nextText();
							resultErrMessage.append(status).append(":").append(message);
							return listVod;
						}
					} else if("vod".equalsIgnoreCase(tagName)) {
						vod = new ProgramEntity();
					}
					else if("VodLabel".equalsIgnoreCase(tagName)) {
						vod.vodLabel = xpp.nextText();
					} 
					else if("id".equalsIgnoreCase(tagName)) {
						Integer i;
						try {
							// A non-numeric id such as "abc" becomes 0 instead of failing the
							// parse.
							i = Integer.valueOf(xpp.nextText().trim());
						} catch (NumberFormatException nfe) {
							i = 0;
						}
						vod.cfgId = i;
					} 
					else if("srcLogo".equalsIgnoreCase(tagName)) {
						vod.srcLogo = xpp.nextText();
					} 
					else if("jsVodBase64".equalsIgnoreCase(tagName)) {
						vod.jsVodBase64 = xpp.nextText();
					} 
					else if("jsLiveBase64".equalsIgnoreCase(tagName)) {
						vod.jsLiveBase64 = xpp.nextText();
					} 
					else if("jsBpBase64".equalsIgnoreCase(tagName)) {
						vod.jsBpBase64 = xpp.nextText();
					}
					else if("userAgent".equalsIgnoreCase(tagName)) {
						vod.userAgent = xpp.nextText();
					} 
					else if("isHtml5Vod".equalsIgnoreCase(tagName)) {
						// Boolean.parseBoolean gives 1 only for "true" in any letter case, so
						// "yes" or "1" become 0.
						vod.isHtml5Vod = Boolean.parseBoolean(xpp.nextText().toLowerCase(Locale.US)) ? 1 : 0;
					} 
					else if("isHtml5Live".equalsIgnoreCase(tagName)) {
						vod.isHtml5Live = Boolean.parseBoolean(xpp.nextText().toLowerCase(Locale.US)) ? 1 : 0;
					}
					else if("needClearCache".equalsIgnoreCase(tagName)) {
						vod.needClearCache = Boolean.parseBoolean(xpp.nextText().toLowerCase(Locale.US)) ? 1 : 0;
					}
					break;
				case org.xmlpull.v1.XmlPullParser.END_TAG:
					String eTagName = xpp.getName();
					// Only a closing vod tag with an open entity appends it; vod is then reset so
					// the next entity starts fresh.
					if ("vod".equalsIgnoreCase(eTagName) && (vod != null)) {
						listVod.add(vod);
						vod = null;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			logger.logDebug("Exception, ex: " + ex.toString());
			listVod.clear();
			resultErrMessage.append(ex.toString());
		}
		
		return listVod;
	}
	
	public static ContentValues[] toContentValues(final ArrayList programList) {
		// Null or empty input returns null rather than an empty array.
		if(programList == null || programList.size() == 0)
			return null;
		
		ContentValues[] contentValues = new ContentValues[programList.size()];
		for (int i = 0; i < programList.size(); ++i) {
			ProgramEntity item = (ProgramEntity) programList.get(i);
			contentValues[i] = new ContentValues(11);
			contentValues[i].put("cfg_id", item.cfgId);
			contentValues[i].put("vodLabel", item.vodLabel);
			contentValues[i].put("srcLogo", item.srcLogo);
			contentValues[i].put("jsVodBase64", item.jsVodBase64);
			contentValues[i].put("jsLiveBase64", item.jsLiveBase64);
			contentValues[i].put("jsBpBase64", item.jsBpBase64);
			contentValues[i].put("isHtml5Vod", item.isHtml5Vod);
			contentValues[i].put("isHtml5Live", item.isHtml5Live);
			contentValues[i].put("needClearCache", item.needClearCache);
			contentValues[i].put("userAgent", item.userAgent);
			// The stored timestamp is the time of conversion, taken for each item; item.updateTime
			// is not used.
			contentValues[i].put("update_time", String.valueOf((new Date()).getTime()));
		}
		
		return contentValues;
	}
}
