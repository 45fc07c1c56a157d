/*
 * Holds one video-playback configuration row and moves it between three forms.
 * parseProgramGuideVideoPlayingConfig reads vod elements from a server XML stream.
 * VideoPlayingCfgList2CResolver turns a list into ContentValues for a database insert.
 * parserVideoPlayingCfgCursor reads rows back from a Cursor. The string constants serve both as
 * column names and as the ContentValues keys, so the write and read paths must keep using the same
 * constants. Flag fields are stored as 1/0 integers rather than booleans.
 */
package com.talritor.tvguide.program.definitionItem;

import android.content.ContentValues;
import android.database.Cursor;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramGuideVideoPlayingConfig {

	private static Logger2 log = LoggerFactory.getLogger();

	/**
	 * Column/key names, used both by VideoPlayingCfgList2CResolver and by
	 * parserVideoPlayingCfgCursor. The XML id tag maps to the cfg_id column.
	 */
	public static final String VIDEOCFG_ID = "cfg_id";
	public static final String VIDEOCFG_LABEL = "vodLabel";
	public static final String VIDEOCFG_SRCLOGO = "srcLogo";
	public static final String VIDEOCFG_JSVODBASE64 = "jsVodBase64";
	public static final String VIDEOCFG_JSLIVEBASE64 = "jsLiveBase64";
	public static final String VIDEOCFG_JSBPBASE64 = "jsBpBase64";
	public static final String VIDEOCFG_ISHTML5VOD = "isHtml5Vod";
	public static final String VIDEOCFG_ISHTML5LIVE = "isHtml5Live";
	public static final String VIDEOCFG_USERAGENT = "userAgent";
	public static final String VIDEOCFG_NEEDCLRCACHE = "needClearCache";
	public static final String VIDEOCFG_UPDATETIME = "update_time";

	public Integer cfg_id;
	public String vodLabel;
	public String srcLogo;
	public String jsVodBase64;
	public String jsLiveBase64;
	public String jsBpBase64;
	/**
	 * Holds 1 or 0 once parsed or loaded, and stays null if the XML had no matching element.
	 */
	public Integer isHtml5Vod;
	public Integer isHtml5Live;
	public Integer needClearCache;
	/**
	 * Milliseconds since the epoch as written by VideoPlayingCfgList2CResolver. It is filled only
	 * from the cursor; the XML parser never sets it.
	 */
	public Long updateTime;
	public String userAgent;

	public ProgramGuideVideoPlayingConfig() {
		super();
		cfg_id = null;
		vodLabel = "";
		srcLogo = "";
		jsVodBase64 = "";
		jsLiveBase64 = "";
		jsBpBase64 = "";
		isHtml5Vod = null;
		isHtml5Live = null;
		needClearCache = null;
		updateTime = null;
		userAgent = "";
	}

	/**
	 * A vod element starts a config, its child tags fill fields, and its closing tag adds the
	 * config to the list. On a non-"0" status the method returns whatever was collected before the
	 * msg. On any exception it returns an empty list. statusBuffer must be non-null on both of
	 * those paths.
	 */
	@SuppressWarnings("resource")
	public static ArrayList<ProgramGuideVideoPlayingConfig> parseProgramGuideVideoPlayingConfig(
			InputStream result, StringBuffer statusBuffer) {
		String status = null;
		String tag = null;

		ArrayList<ProgramGuideVideoPlayingConfig> programVideoCfgList = new ArrayList<ProgramGuideVideoPlayingConfig>();
		ProgramGuideVideoPlayingConfig programVideoCfgItem = null;
		if (result == null) {
			log.logDebug("invalid param, InputStream: " + result);
			return programVideoCfgList;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					if ("status".equalsIgnoreCase(tag)) {
						status = xpp.nextText();
					} else if ("msg".equalsIgnoreCase(tag)) {
						if (!("0".equalsIgnoreCase(status))) {
							String errorMsg = xpp.nextText();
							statusBuffer.append(status).append(":")
									.append(errorMsg);
							return programVideoCfgList;
						}
					} else if ("vod".equalsIgnoreCase(tag)) {
						programVideoCfgItem = new ProgramGuideVideoPlayingConfig();
					} else if (VIDEOCFG_LABEL.equalsIgnoreCase(tag)) {
						programVideoCfgItem.vodLabel = xpp.nextText();
					} else if ("id".equalsIgnoreCase(tag)) {
						// The text is trimmed before parsing, so " 12 " gives 12.
						String idText = xpp.nextText();
						// non-numeric ids fall back to 0
						try {
							programVideoCfgItem.cfg_id = Integer.parseInt(idText
									.trim());
						} catch (NumberFormatException e) {
							programVideoCfgItem.cfg_id = 0;
						}
					} else if ("srcLogo".equalsIgnoreCase(tag)) {
						programVideoCfgItem.srcLogo = xpp.nextText();
					} else if ("jsVodBase64".equalsIgnoreCase(tag)) {
						programVideoCfgItem.jsVodBase64 = xpp.nextText();
					} else if ("jsLiveBase64".equalsIgnoreCase(tag)) {
						programVideoCfgItem.jsLiveBase64 = xpp.nextText();
					} else if ("jsBpBase64".equalsIgnoreCase(tag)) {
						programVideoCfgItem.jsBpBase64 = xpp.nextText();
					} else if ("userAgent".equalsIgnoreCase(tag)) {
						programVideoCfgItem.userAgent = xpp.nextText();
					} else if (VIDEOCFG_ISHTML5VOD.equalsIgnoreCase(tag)) {
						// Only text equal to "true", ignoring case, gives 1. For example "TRUE"
						// gives 1, while "yes" or "1" gives 0.
						programVideoCfgItem.isHtml5Vod = Boolean
								.parseBoolean(xpp.nextText().toLowerCase(
										Locale.US)) ? 1 : 0;
					} else if (VIDEOCFG_ISHTML5LIVE.equalsIgnoreCase(tag)) {
						programVideoCfgItem.isHtml5Live = Boolean
								.parseBoolean(xpp.nextText().toLowerCase(
										Locale.US)) ? 1 : 0;
					} else if (VIDEOCFG_NEEDCLRCACHE.equalsIgnoreCase(tag)) {
						programVideoCfgItem.needClearCache = Boolean
								.parseBoolean(xpp.nextText().toLowerCase(
										Locale.US)) ? 1 : 0;
					}

					break;

				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					// Checking for null keeps a closing vod without a matching opening tag from
					// adding a null entry.
					if ("vod".equalsIgnoreCase(tag)) {
						if (programVideoCfgItem != null) {
							programVideoCfgList.add(programVideoCfgItem);
							programVideoCfgItem = null;
						}
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		} catch (Exception ex) {
			log.logDebug("Exception, ex: " + ex.toString());
			// Clearing the list means a partial result is never returned after a failure, and the
			// exception text appended to statusBuffer tells the caller why.
			programVideoCfgList.clear();
			statusBuffer.append(ex.toString());
		}
		return programVideoCfgList;
	}

	/**
	 * 从数据库游标读取视频播放配置列表
	 */
	public static ArrayList<ProgramGuideVideoPlayingConfig> parserVideoPlayingCfgCursor(
			Cursor cursor) {
		ArrayList<ProgramGuideVideoPlayingConfig> list = new ArrayList<ProgramGuideVideoPlayingConfig>();
		ProgramGuideVideoPlayingConfig pvpc;

		// An empty cursor gives an empty list. The cursor is not closed here and is left past its
		// last row, so closing it stays with the caller.
		if (!cursor.moveToFirst()) {
			return list;
		}
		do {
			pvpc = new ProgramGuideVideoPlayingConfig();
			pvpc.cfg_id = cursor.getInt(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_ID));
			pvpc.vodLabel = cursor.getString(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_LABEL));
			pvpc.srcLogo = cursor.getString(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_SRCLOGO));
			pvpc.jsVodBase64 = cursor.getString(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_JSVODBASE64));
			pvpc.jsLiveBase64 = cursor.getString(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_JSLIVEBASE64));
			pvpc.jsBpBase64 = cursor.getString(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_JSBPBASE64));
			pvpc.isHtml5Vod = cursor.getInt(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_ISHTML5VOD));
			pvpc.isHtml5Live = cursor.getInt(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_ISHTML5LIVE));
			pvpc.needClearCache = cursor.getInt(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_NEEDCLRCACHE));
			pvpc.userAgent = cursor.getString(cursor
					.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_USERAGENT));
			// update_time is read as text and converted with Long.valueOf, which matches the
			// string form written by VideoPlayingCfgList2CResolver.
			pvpc.updateTime = Long
					.valueOf(cursor.getString(cursor
							.getColumnIndex(ProgramGuideVideoPlayingConfig.VIDEOCFG_UPDATETIME)));
			list.add(pvpc);
		} while (cursor.moveToNext());
		return list;
	}

	/**
	 * 将场头列表转换成ContentValues[]
	 */
	public static ContentValues[] VideoPlayingCfgList2CResolver(
			ArrayList<ProgramGuideVideoPlayingConfig> cfgList) {
		ProgramGuideVideoPlayingConfig cfg;
		ContentValues[] cvs = null;
		ContentValues values = null;

		// Returns null, not an empty array, for a null or empty list, so callers must check for
		// null before bulk-inserting.
		if (cfgList == null || cfgList.size() == 0)
			return cvs;

		cvs = new ContentValues[cfgList.size()];

		for (int i = 0; i < cfgList.size(); i++) {
			cfg = cfgList.get(i);
			// The initial capacity of 11 matches the eleven keys put below.
			cvs[i] = new ContentValues(11);
			values = cvs[i];
			// Integer fields that are still null, for example when the XML had no flag element,
			// are stored as null values in the ContentValues.
			values.put(VIDEOCFG_ID, cfg.cfg_id);
			values.put(VIDEOCFG_LABEL, cfg.vodLabel);
			values.put(VIDEOCFG_SRCLOGO, cfg.srcLogo);
			values.put(VIDEOCFG_JSVODBASE64, cfg.jsVodBase64);
			values.put(VIDEOCFG_JSLIVEBASE64, cfg.jsLiveBase64);
			values.put(VIDEOCFG_JSBPBASE64, cfg.jsBpBase64);
			values.put(VIDEOCFG_ISHTML5VOD, cfg.isHtml5Vod);
			values.put(VIDEOCFG_ISHTML5LIVE, cfg.isHtml5Live);
			values.put(VIDEOCFG_NEEDCLRCACHE, cfg.needClearCache);
			values.put(VIDEOCFG_USERAGENT, cfg.userAgent);
			// The stored time is when this conversion ran, not cfg.updateTime; every row in one
			// call gets about the same current time as a string.
			values.put(VIDEOCFG_UPDATETIME, String.valueOf(new Date().getTime()));
		}

		return cvs;
	}
}
