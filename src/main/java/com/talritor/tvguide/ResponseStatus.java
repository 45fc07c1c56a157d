/*
 * Holds the status text of a server reply and parses it from an XML stream with a namespace-aware
 * pull parser. parseStatus walks every event to the end of the document and creates a new instance
 * at each status element, so if several appear the last one wins; msg elements are read and
 * discarded. A null stream, a document with no status element, or any parse or read failure yields
 * null, and failures are logged.
 */
package com.talritor.tvguide;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The status of response data
 */
public final class ResponseStatus {
	private static Logger2 logger = LoggerFactory.getLogger();
	
	public String status;
	
	public ResponseStatus() {
		MobeeLog.logAlloc(this);
		status = "";
	}
	
	public static ResponseStatus parseStatus(InputStream xmlStream) {
		ResponseStatus result = null;
		
		if (xmlStream == null) {
			logger.logError("invalid param, result: " + xmlStream);
		} else {			
			try {
				XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
				pullFactory.setNamespaceAware(true);
				XmlPullParser pullParser = pullFactory.newPullParser();
				pullParser.setInput(xmlStream, "UTF-8");
				
				int eventType = pullParser.getEventType();
				ResponseStatus parsed = null;
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String start = pullParser.getName();
						if ("status".equalsIgnoreCase(start)) {
							parsed = new ResponseStatus();
							parsed.status = pullParser.nextText();
						} else if ("msg".equalsIgnoreCase(start)) {
							pullParser.nextText();
						}
						break;
					}					
					eventType = pullParser.next();
				}
				
				// only a completely parsed document yields a result
				result = parsed;
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
			}
		}
		
		return result;
	}
}
