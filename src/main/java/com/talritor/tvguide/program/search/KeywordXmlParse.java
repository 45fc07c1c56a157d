/*
 * Reads a keyword-suggestion reply with an XML pull parser and turns it into an object holding the
 * typed keyword and the list of suggested keywords. The parser walks the start tags in order. The
 * status text is remembered, and the msg tag decides between failure and success. Only a
 * successful msg creates the result, which later inputkw and kw tags fill in. On failure the
 * caller gets null, with status and message written to the buffer it passed.
 */
package com.talritor.tvguide.program.search;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析搜索框推荐关键词的XML，解析单个xml.
 */
public class KeywordXmlParse {
	private static Logger2 log = LoggerFactory.getLogger();
	
	private String inputKw; // 输入的关键词
	private List<String> kwList; // 关键词列表

	/**
	 * 构造函数.
	 */
	public KeywordXmlParse() {
		MobeeLog.logAlloc(this);
		this.inputKw = "";
		this.kwList = null;
	}

	/**
	 * 解析搜索推荐关键词数据XML
	 * 
	 * @param result 关键词数据的输入流
	 * @param strBuf 失败时，错误信息字符串
	 * @return KeywordXmlParse
	 */
	public static KeywordXmlParse parseSearchKwXml(InputStream result, StringBuffer strBuf) {
		// A null stream returns null and leaves strBuf unchanged, as does any exception thrown
		// while parsing.
		if (result == null) {
			log.logError("invalid param, result: " + result);
			return null;
		}
		KeywordXmlParse searchXmlParse = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");

			String status = null;
			for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if ("status".equalsIgnoreCase(name)) {
						status = xpp.nextText();
					} else if ("msg".equalsIgnoreCase(name)) {
						// Any status other than "0", including no status before msg, counts as
						// failure; for example status 3 with msg "busy" leaves "3:busy" in strBuf.
						if (!"0".equalsIgnoreCase(status)) {
							final String errorMsg = xpp.nextText(); // errorMsg
							strBuf.append(status);
							strBuf.append(":");
							strBuf.append(errorMsg);
							return null;
						}
						
						searchXmlParse = new KeywordXmlParse();
						searchXmlParse.kwList = new ArrayList<String>();
						
					} else if ("inputkw".equalsIgnoreCase(name)) {
						searchXmlParse.inputKw = xpp.nextText();
					} else if ("kw".equalsIgnoreCase(name)) {
						searchXmlParse.kwList.add(xpp.nextText());
					}
					break;
				}
			}
		} catch (Exception e) {
			log.logError("Exception, ex: " + e.toString());
			return null;
		}

		// Stays null when the reply has no msg tag.
		return searchXmlParse;
	}

	/**
	 * @return the inputKw
	 */
	public final String getInputKw() {
		return inputKw;
	}

	/**
	 * @return the kwList
	 */
	public final List<String> getKwList() {
		return kwList;
	}

	/**
	 * @param inputKw the inputKw to set
	 */
	public final void setInputKw(String inputKw) {
		this.inputKw = inputKw;
	}

	/**
	 * @param kwList the kwList to set
	 */
	public final void setKwList(List<String> kwList) {
		this.kwList = kwList;
	}
	
}
