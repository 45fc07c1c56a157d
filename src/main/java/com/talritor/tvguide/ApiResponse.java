package com.talritor.tvguide;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * The status part of a server reply: {@code <result><status>0</status><msg>..</msg></result>}.
 */
public final class ApiResponse {

	private static final Logger2 logger = LoggerFactory.getLogger();

	/** The reply's status; -1 until a status has been read. */
	public int code = -1;
	public String msg = "";

	/**
	 * True when the reply carries a numeric status; code and msg then hold it.
	 */
	public final boolean parse(String xml) {
		if (xml == null || xml.length() == 0) {
			return false;
		}
		boolean found = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("status".equalsIgnoreCase(name)) {
						code = Integer.parseInt(parser.nextText().trim());
						found = true;
					} else if ("msg".equalsIgnoreCase(name)) {
						msg = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			logger.logError("parse reply failed: " + e);
			return false;
		}
		return found;
	}
}
