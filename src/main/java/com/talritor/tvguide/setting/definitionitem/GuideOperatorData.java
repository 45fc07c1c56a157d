/*
 * Holds one operator's id and name, and converts operator lists between a server XML reply and a
 * JSON string. getOperatorXmlParse fills objects from operator, id and name tags. It writes the
 * status text and a colon into the caller's buffer, and stops with the operators read so far when
 * the status is not "0" and a msg tag follows. operatorList2JSON and operator2JSON write objects
 * with operatorId and operatorName keys, which getOperatorJsonParse reads back.
 */
package com.talritor.tvguide.setting.definitionitem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 运营商列表
 *
 */
public class GuideOperatorData {
	private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * 运营商ID
	 */
	public String operatorId = null;
	/**
	 * JSON keys shared by operator2JSON and getOperatorJsonParse.
	 */
	public static final String OPERATOR_ID = "operatorId";
	/**
	 * 运营商名称
	 */
	public String operatorName = null;
	public static final String OPERATOR_NAME = "operatorName";
	
	public GuideOperatorData() {
		super();

	}

	/**
	 * The isSelected argument is not stored; this class has no selection field.
	 */
	public GuideOperatorData(String operatorId, String operatorName, boolean isSelected) {
		super();
		this.operatorId = operatorId;
		this.operatorName = operatorName;
	}
	
	/**
	 * used to parse the operator list from xml
	 * @param InputStream
	 * @param statusBuffer
	 */
	public static ArrayList<GuideOperatorData> getOperatorXmlParse(String InputStream , StringBuffer statusBuffer){
		ArrayList<GuideOperatorData> operatorList = new ArrayList<GuideOperatorData>();
		// Null or empty input returns an empty list without touching statusBuffer.
		if (InputStream == null || InputStream.length() < 1) {
			log.logError("invalid param, InputStream: " + InputStream );
			return operatorList;
		}
		
		int eventType;
		GuideOperatorData operator = null;
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(InputStream));
			eventType = parser.getEventType();
			/** 标记当前返回值 **/
			String status = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String mNodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					mNodeName = parser.getName();
					if ("status".equals(mNodeName)) {
						status = parser.nextText();
						statusBuffer.append(status).append(":");
						
					} else if ("msg".equals(mNodeName)) {
						if (!"0".equals(status)) {
							statusBuffer.append(parser.nextText());
							return operatorList;
						}
					} else if ("operator".equals(mNodeName)) {
						// Each operator tag starts a new object; the id and name tags fill the
						// latest one, with surrounding whitespace trimmed.
						operator = new GuideOperatorData();
					} else if ("id".equals(mNodeName)) {
						operator.operatorId = parser.nextText().trim();
					} else if ("name".equals(mNodeName)) {
						operator.operatorName = parser.nextText().trim();
					} 
					break;
				case XmlPullParser.END_TAG:
					mNodeName = parser.getName();
					// The closing tag is matched ignoring case, while the opening tag is matched
					// exactly.
					if ("operator".equalsIgnoreCase(mNodeName)) {
						if (operator != null) {
							operatorList.add(operator);
							operator = null;
						}
					} 
					break;

				default:
					break;
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are logged, and the operators completed before the error are returned.
			log.logError(e);
		} catch (IOException e) {
			log.logError(e);
		}
		
		return operatorList;
	}
	
	/**
	 * used to convert the operator list to a json string
	 * @param operatorList
	 */
	public static String operatorList2JSON(ArrayList<GuideOperatorData> operatorList){
		// A null or empty list gives an empty string.
		if(operatorList == null || operatorList.size()<1){
			log.logError("invalid param, operatorList is null");
			return "";
		}
		
		int operatorListSize = operatorList.size();
		JSONArray mArray = new JSONArray();
		for(int i=0; i<operatorListSize; i++){
			// operator2JSON is called twice per entry; a null entry yields an empty object rather
			// than null, so it is still written as {}.
			if(operator2JSON(operatorList.get(i)) == null){
				continue;
			}
			
			mArray.put(operator2JSON(operatorList.get(i)));
		}
		
		return mArray.toString();
	}
	
	public static JSONObject operator2JSON(GuideOperatorData operatorItem){
		JSONObject jsonObject = new JSONObject();
		if(operatorItem == null){
			log.logError("invalid param, catItem is null");
			return jsonObject;
		}
		
		try {
			jsonObject.put(GuideOperatorData.OPERATOR_ID, operatorItem.operatorId);
			jsonObject.put(GuideOperatorData.OPERATOR_NAME, operatorItem.operatorName);
			
		} catch (JSONException jsonEx) {
			log.logError("catItem format to jons exception, jsonEx: " + jsonEx.toString());
			// Null is returned only when put fails, and that is the case operatorList2JSON checks
			// for.
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	/**
	 * used to parse the operator list from json
	 * @param jsonString
	 */
	public static ArrayList<GuideOperatorData> getOperatorJsonParse(String jsonString){
		// Expects an array of objects with operatorId and operatorName, as written by
		// operatorList2JSON. A missing key leaves that field null.
		ArrayList<GuideOperatorData> operatorList = new ArrayList<GuideOperatorData>();
		if(jsonString == null || jsonString.length()<1){
			log.logError("invalid param, InputStream: " + jsonString );
			return operatorList;
		}
		
		try {
			JSONArray mArray = new JSONArray(jsonString);
			int mArrayLength = mArray.length();
			for(int i=0; i<mArrayLength; i++){//一级节点
				// A non-object element throws and ends the parse with the operators read so far.
				JSONObject operatorItemJson = mArray.getJSONObject(i);
				GuideOperatorData operatorItem = new GuideOperatorData();
				
				operatorItem.operatorId = operatorItemJson.optString(GuideOperatorData.OPERATOR_ID, null);
				operatorItem.operatorName = operatorItemJson.optString(GuideOperatorData.OPERATOR_NAME, null);
				
				operatorList.add(operatorItem);
			}
			
		} catch (JSONException e) {
			log.logError("JSONException:" + e.toString());
		}

		return operatorList;
	}
	
	
	@Override
	public String toString() {
		return "GuideOperatorData [operatorId=" + operatorId + ", operatorName=" + operatorName + "]";
	}
}
