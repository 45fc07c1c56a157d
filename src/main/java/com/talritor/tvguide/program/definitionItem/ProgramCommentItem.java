/*
 * Parses comment-list XML, given as a whole string, into ProgramCommentItem objects and passes the
 * total count text back through a caller's buffer. A separate method reads the first status value
 * from a response. Both methods feed a StringReader to a namespace-aware pull parser and return an
 * empty result on empty input or on any parse exception.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One comment entry, filled field by field from the child tags of a comment element.
 */
public class ProgramCommentItem {

	private static Logger2 log = LoggerFactory.getLogger();
	
	public String commentUser;
	public String commentContent;
	public String commentTime;
	public int score;
	public String portraitId;
	
	/**
	 * Returns one item per comment element, each added to the list at its closing tag; null or
	 * empty input gives an empty list, and an exception stops parsing and returns the items
	 * collected so far.
	 */
	public static ArrayList<ProgramCommentItem> parseCommentXml(String returnData, StringBuffer total) {
		ArrayList<ProgramCommentItem> commentList = new ArrayList<ProgramCommentItem>();
		 if (returnData == null || returnData.length() < 1) {
			 return commentList;
		 }
		 ProgramCommentItem commentItem = null;
		 try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 factory.setNamespaceAware(true);
			 XmlPullParser xpp = factory.newPullParser();
			 StringReader reader = new StringReader(returnData);
			 xpp.setInput(reader);
			 int eventType = xpp.getEventType();
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					// The total text is appended, not assigned: an empty buffer and total 12 give
					// "12", while a buffer already holding text ends up with the two concatenated.
					if ("total".equalsIgnoreCase(name)) {
						total.append(xpp.nextText());
						if (null != total) {
							total.length();
						}
					} else if ("comment".equalsIgnoreCase(name)) {
						// A child tag that appears before the first comment element finds the item
						// null, and the resulting exception ends parsing.
						commentItem = new ProgramCommentItem();
					} else if ("user".equalsIgnoreCase(name)) {
						commentItem.commentUser = xpp.nextText();
					} else if ("score".equalsIgnoreCase(name)) {
						commentItem.score = Utils.String2Int(xpp.nextText(), 0);
					} else if ("portrait_id".equalsIgnoreCase(name)) {
						commentItem.portraitId = xpp.nextText();
					} else if ("time".equalsIgnoreCase(name)) {
						// Only surrounding whitespace is removed; the trimmed text is stored as
						// the comment time unchanged.
						String time = xpp.nextText();
						time = time.trim();
						time.indexOf(" ");
						commentItem.commentTime = time;
					} else if ("text".equalsIgnoreCase(name)) {
						commentItem.commentContent = xpp.nextText();
					} 
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					// The item is not reset after it is added, so a repeated closing tag would add
					// the same object again.
					if ("comment".equalsIgnoreCase(endName)) {
						commentList.add(commentItem);
					}
					break;
				}
				eventType = xpp.next();
			 }
		 } catch (Exception ex) {
			 log.logError("Exception, ex: " + ex.toString());
		 }
		 return commentList;
	}

	public String getCommentUser() {
		return commentUser;
	}

	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	
	
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * Returns the text of the first status element found; absent status, empty input or a parse
	 * error all give "".
	 */
	public static String parseStatusMessageXml(String returnData) {
		 if (returnData == null || returnData.length() < 1) {
			 return "";
		 }
		 try {
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 factory.setNamespaceAware(true);
			 XmlPullParser xpp = factory.newPullParser();
			 StringReader reader = new StringReader(returnData);
			 xpp.setInput(reader);
			 int eventType = xpp.getEventType();
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if ("status".equalsIgnoreCase(name)) {
						return xpp.nextText();
					}
					break;
				case XmlPullParser.START_DOCUMENT:
				case XmlPullParser.END_TAG:
				default:
					break;
				}
				eventType = xpp.next();
			 }
		 } catch (Exception ex) {
			 log.logError("Exception, ex: " + ex.toString());
		 }
		 return "";
	}
}
