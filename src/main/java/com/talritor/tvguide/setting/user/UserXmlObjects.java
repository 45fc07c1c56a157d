/*
 * Holds XML response models; BaseStatusObject pulls a numeric status and a message text out of any
 * response that contains those elements.
 */
package com.talritor.tvguide.setting.user;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserXmlObjects {
	//status节点定义
	public static class BaseStatusObject implements IBaseXmlParse {
	    //定义节点key
		public static final String KEY_STATUE = "status";		
		public static final String KEY_MSG = "msg";
		
		public int status = 0;
		public String msg = "";
		
		@Override
		public boolean ParseXml(String resultString) {
			// Null or empty input returns false without touching status or msg.
			if(resultString == null || resultString.length() == 0){
				return false;
			}
			
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(resultString));
				int eventType = parser.getEventType();
				String tag = null;
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch(eventType){
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if(KEY_STATUE.equals(tag)) {
							// A non-numeric status makes Integer.valueOf throw; the catch below
							// then returns false, but fields set earlier keep their values.
							String statusString = parser.nextText();
							this.status = Integer.valueOf(statusString);
						}
						else if(KEY_MSG.equals(tag)){
							this.msg = parser.nextText();
						}
						break;
					default:
						break;
					}
					// Elements are matched by name at any depth, so a later duplicate overwrites
					// an earlier value.
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}	
	
	
	
}
