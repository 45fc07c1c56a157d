/*
 * Parses an XML reply to a room upload into a status and msg pair, using a namespace-aware pull
 * parser on UTF-8 input. The result object is created only when a status tag is met. The method
 * therefore returns null for a null stream, for a document with no status tag, and for any parsing
 * exception.
 */
package com.talritor.tvguide.setting.definitionitem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RoomDataUploadResultParse {
	
	private static Logger2 log = LoggerFactory.getLogger();

	public String status;
	public String msg;

	/**
	 * Both fields start empty, so a reply that has a status but no msg leaves msg as an empty
	 * string.
	 */
	public RoomDataUploadResultParse() {
		MobeeLog.logAlloc(this);
		status = "";
		msg = "";
	}

	public static RoomDataUploadResultParse parseRoomDataUploadResultXml(InputStream result) {
		if (result == null) {
			log.logError("invalid param, result: " + result);
			return null;
		}
		RoomDataUploadResultParse roomdata = null;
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
					String tag = xpp.getName();
					if("status".equalsIgnoreCase(tag)){
						// Each status tag starts a new result object. If several status tags
						// appear, only the last status and any msg after it are returned.
						roomdata = new RoomDataUploadResultParse();
						roomdata.status = xpp.nextText();
					}else if("msg".equalsIgnoreCase(tag)){
						// msg is stored only into an object created by an earlier status tag. A
						// msg that comes first throws, and the catch below turns that into a null
						// result.
						roomdata.msg = xpp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}

				eventType = xpp.next();
			}
		} catch (Exception e) {
			log.logError("Exception, ex: " + e.toString());
			roomdata = null;
		}
		return roomdata;
	}
}
