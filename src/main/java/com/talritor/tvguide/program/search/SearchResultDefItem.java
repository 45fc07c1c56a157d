/*
 * Parses a search result reply with a pull parser into the total count and the list of programs.
 * It checks status and msg the way the keyword parser does and creates the result object at the
 * total tag. At the list tag it hands the stream to ProgramDefinitionItem.parseProgramDefinition
 * and returns at once with whatever list that gives back. On a bad status, null is returned and
 * "status:message" goes into the caller's buffer.
 */
package com.talritor.tvguide.program.search;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析精确搜索列表，包括节目总数与具体节目列表.
 *
 */
public class SearchResultDefItem {
	
	private static Logger2 log = LoggerFactory.getLogger();

	private String resultTotal; // 查询的结果总数
	private List<ProgramDefinitionItem> resultList; // 查找到节目的列表

	/**
	 * 构造函数.
	 */
	public SearchResultDefItem() {
		MobeeLog.logAlloc(this);
		resultTotal = "";
		resultList = null;
	}

	/**
	 * 解析结果数据XML.
	 * 
	 * @param result 搜索结果的输入流
	 * @param strBuf 失败时，错误信息字符串
	 * @return SearchResultDefItem
	 */
	public static SearchResultDefItem parseSearchResultXml(InputStream result, StringBuffer strBuf) {
		if (result == null) {
			log.logError("invalid param, InputStream: " + result);
			return null;
		}

		SearchResultDefItem searchResultDefItem = null;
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
						// Any status other than "0", or a msg before any status, is a failure;
						// status 2 with msg "x" leaves "2:x" in strBuf.
						if (!"0".equalsIgnoreCase(status)) {
							final String errorMsg = xpp.nextText(); // errorMsg
							strBuf.append(status);
							strBuf.append(":");
							strBuf.append(errorMsg);
							return null;
						}
					} else if ("total".equalsIgnoreCase(name)) {
						
						searchResultDefItem = new SearchResultDefItem();
						searchResultDefItem.resultTotal = xpp.nextText();
						
					} else if ("list".equalsIgnoreCase(name)) {
						
						// Rewinds the stream so the program parser reads it from its marked
						// position rather than from where this parser stopped; if reset throws,
						// the exception is caught below and null is returned.
						result.reset();					
						searchResultDefItem.resultList = ProgramDefinitionItem.parseProgramDefinition(result, strBuf);
						return searchResultDefItem;
						
					} else if ("prog".equalsIgnoreCase(name)) {
						// Inside the switch, continue goes straight to the loop step, which reads
						// the next event, so the effect is the same as break.
						continue; // 节目，直接返回开始
					}
					break;
				}
			}
		} catch (Exception e) {
			log.logError("Exception, ex: " + e.toString());
			return null;
		}
		// Reached only when no list tag was seen, so the result has a total and a null list, or is
		// null when total was also absent.
		return searchResultDefItem;
	}

	/**
	 * @return the resultTotal
	 */
	public final String getResultTotal() {
		return resultTotal;
	}

	/**
	 * @return the resultList
	 */
	public final List<ProgramDefinitionItem> getResultList() {
		return resultList;
	}

	/**
	 * @param resultTotal the resultTotal to set
	 */
	public final void setResultTotal(final String resultTotal) {
		this.resultTotal = resultTotal;
	}

	/**
	 * @param resultList the resultList to set
	 */
	public final void setResultList(final List<ProgramDefinitionItem> resultList) {
		this.resultList = resultList;
	}
	

}
