/*
 * Converts guide category data between a server XML reply, a JSON string and in-memory lists of
 * groups with child entries. The three list-building XML parsers share one pull-parser loop. Each
 * writes the reply's status text and a colon into the caller's buffer, and stops early with the
 * entries gathered so far when the status is not "0" and a msg tag follows. Both the XML and the
 * JSON readers come in three shapes: a nested GuideGroupDataItem list, a flat list where each
 * group row is followed by its children, and a list of per-group lists that also collects group
 * ids into a comma-separated buffer. cat2JSON and catList2JSON write the JSON form that
 * getCatJsonParse reads back.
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
 * @describe 节目指南中参数定义的类
 */
public class GuideGroupDataItem {
	/**************************************父类*****************************************/
	/**
	 * 父类ID
	 */
	public String groupId;
	/**
	 * Key names used both by cat2JSON when writing a group and by the JSON parsers when reading
	 * one, so renaming any of them stops previously written strings from parsing.
	 */
	public static final String GROUP_ID = "groupId";
	/**
	 * 父类名称
	 */
	public String groupName;
	public static final String GROUP_NAME = "groupName";
	/**
	 * 是否选中
	 */
	public boolean isSelect;
	public static final String IS_SELECT = "isSelect";
	/***************************************子列表********************************************/
	public static final String SUB_LIST_DATA_ARR = "guideSubListData";
	/**
	 * Child entries of this group; null after the no-argument constructor until a sublist tag or a
	 * JSON parse fills it.
	 */
	public ArrayList<GuideSubListDataItem> guideSubListData;
	
	/**************************************************************************************/
	
	private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Starts with an empty id and name and unselected; guideSubListData is left null.
	 */
	public GuideGroupDataItem() {
		super();
		
		groupId = "";
		groupName = "";
		isSelect = false;
	}
	
	/**
	 * @param groupId
	 * @param groupName
	 * @param guideSubListData
	 * @param isSelect
	 */
	public GuideGroupDataItem(String groupId, String groupName,
			ArrayList<GuideSubListDataItem> guideSubListData, boolean isSelect) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.guideSubListData = guideSubListData;
		this.isSelect = isSelect;
	}
	
	/**
	 * isSelect keeps its default of false.
	 */
	public GuideGroupDataItem(String groupId, String groupName,
			ArrayList<GuideSubListDataItem> guideSubListData) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.guideSubListData = guideSubListData;
	}
	
	/**
	 * used to parse the category list from xml
	 * @param InputStream
	 * @param statusBuffer
	 */
	public static ArrayList<GuideGroupDataItem> getCatXmlParse(String InputStream ,
			StringBuffer statusBuffer){
		ArrayList<GuideGroupDataItem> catList = new ArrayList<GuideGroupDataItem>();
		GuideGroupDataItem catItem = null;
		GuideSubListDataItem subCatItem = null;
		// Null or empty input returns an empty list without touching statusBuffer.
		if (InputStream == null || InputStream.length() < 1) {
			log.logError("invalid param, InputStream: " + InputStream );
			return catList;
		}
		
		int eventType;
		/** 标记当前解析的是否是子分类 **/
		boolean isChild = false;
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(InputStream));
			eventType = parser.getEventType();
			/** 标记当前返回值 **/
			String status = null;
			// isChild routes guidecat, id and name tags to either the current group or the current
			// child: it becomes true at a sublist start tag and false at the sublist end tag.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String mNodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					mNodeName = parser.getName();
					if ("status".equals(mNodeName)) {
						// Example: <status>1</status><msg>bad</msg> leaves statusBuffer as "1:bad"
						// and returns what was parsed before the msg; with status "0" the msg text
						// is not read and the buffer holds "0:".
						status = parser.nextText();
						statusBuffer.append(status).append(":");
						
					} else if ("msg".equals(mNodeName)) {
						// A msg tag seen before any status tag also ends parsing, since null is
						// not "0".
						if (!"0".equals(status)) {
							statusBuffer.append(parser.nextText());
							return catList;
						}
					} else if ("list".equals(mNodeName)) {
						//none	
					} else if ("guidecat".equals(mNodeName)) {
						if (!isChild) {
							catItem = new GuideGroupDataItem();
						} else {
							subCatItem = new GuideSubListDataItem();
						}
					} else if ("id".equals(mNodeName)) {
						if (!isChild) {
							catItem.groupId = parser.nextText();
						} else {
							subCatItem.childId = parser.nextText();
						}
					} else if ("name".equals(mNodeName)) {
						if (!isChild) {
							catItem.groupName = parser.nextText().trim();
						} else {
							subCatItem.childName = parser.nextText().trim();
						}
					}else if ("sublist".equals(mNodeName)) {
						// The child list is created on the group being built, so a group with no
						// sublist keeps a null guideSubListData.
						catItem.guideSubListData = new ArrayList<GuideSubListDataItem>();
						isChild = true;
					}
					break;
				case XmlPullParser.END_TAG:
					mNodeName = parser.getName();
					if ("guidecat".equals(mNodeName)) {

						// A closing guidecat inside a sublist finishes a child; outside a sublist
						// it finishes the group, which is added to the result only now, after all
						// its children.
						if (isChild) {
							if (subCatItem != null) {
								catItem.guideSubListData.add(subCatItem);
								subCatItem = null;
							}
						} else {
							if (catItem != null) {
								catList.add(catItem);
								catItem = null;
							}
						}
					} else if ("sublist".equals(mNodeName)) {
						isChild = false;
					}
					break;

				default:
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			log.logError(e.toString());
		} catch (IOException e) {
			log.logError("IOException e");
			log.logError(e.toString());
		}
		return catList;
	}
	
	/**
	 * @describe 获得一维列表
	 * @param InputStream
	 * @param statusBuffer
	 */
	public static ArrayList<GuideGroupAndChildItem> getCatXmlParseSimpeList(String InputStream ,
			StringBuffer statusBuffer){
		// Example: groups A and B with children a1, a2 and b1, b2 yield the rows A, a1, a2, B, b1,
		// b2.
		ArrayList<GuideGroupAndChildItem> tempGroupAndChildList = new ArrayList<GuideGroupAndChildItem>();
		if (InputStream == null || InputStream.length() < 1) {
			log.logError("invalid param, InputStream: " + InputStream );
			return tempGroupAndChildList;
		}
		
		int eventType;
		/** 标记当前解析的是否是子分类 **/
		boolean isChild = false;
		// isbegin lets one group row be added per sublist: it is cleared when the group is added
		// at the sublist start and set again at the sublist end.
		boolean isbegin = true;
		
		GuideGroupAndChildItem groupItem = null;
		GuideGroupAndChildItem childItem = null;
		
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
							return tempGroupAndChildList;
						}
					} else if ("list".equals(mNodeName)) {
						//none	
					} else if ("guidecat".equals(mNodeName)) {
						if (!isChild) {
							// A new group item is made only when none is pending; a pending one is
							// reused, and its id and name are overwritten.
							if(groupItem==null){
								groupItem = new GuideGroupAndChildItem();
								groupItem.isGroup = true;
							}
							
						} else {
							if(childItem==null){
								childItem = new GuideGroupAndChildItem();
								childItem.isGroup = false;
							}
						}
					} else if ("id".equals(mNodeName)) {
						if (!isChild) {
							// The group id goes into catId and the group name into childName, the
							// same field the child rows use for their names.
							groupItem.catId = parser.nextText();
						} else {
							childItem.childId = parser.nextText();
						}
					} else if ("name".equals(mNodeName)) {
						if (!isChild) {
							groupItem.childName = parser.nextText().trim();
						} else {
							childItem.childName = parser.nextText().trim();
						}
					}else if ("sublist".equals(mNodeName)) {
						// The group row is added when its sublist opens, so it lands before its
						// children; a group with no sublist is never added.
						if(isbegin && groupItem != null){
							tempGroupAndChildList.add(groupItem);
							groupItem = null;
							isbegin = false;
						}
						isChild = true;
					}
					break;
				case XmlPullParser.END_TAG:
					mNodeName = parser.getName();
					if ("guidecat".equals(mNodeName)) {
						// Only child closings add rows here, because group rows were already added
						// at the sublist start.
						if (isChild) {
							if (childItem != null) {
								tempGroupAndChildList.add(childItem);
								childItem = null;
							}
						}
					}else if ("sublist".equals(mNodeName)) {
						isChild = false;
						isbegin = true;
					}
					break;

				default:
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			log.logError(e.toString());
		} catch (IOException e) {
			log.logError("IOException e: " + e.toString());
		}
		return tempGroupAndChildList;
	}
	
	/**
	 * Builds one inner list per group that has a sublist: the group row with isGroup true, then
	 * its children with isGroup false. Each top-level group id is also appended to tempBuf
	 * followed by a comma, and the final comma is dropped, so ids 3 and 7 give "3,7".
	 */
	public static ArrayList<ArrayList<GuideGroupAndChildItem>> getCatXmlParseOf2D(
			String InputStream, StringBuffer statusBuffer, StringBuffer tempBuf) {

		ArrayList<ArrayList<GuideGroupAndChildItem>> tempSplitLocoList = new ArrayList<ArrayList<GuideGroupAndChildItem>>();

		if (InputStream == null || InputStream.length() < 1) {
			log.logError("invalid param, InputStream: " + InputStream);
			return tempSplitLocoList;
		}

		int eventType;
		boolean isChild = false;

		ArrayList<GuideGroupAndChildItem> tempGroupAndChildList = null;
		GuideGroupAndChildItem groupAndChildItem = null;

		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(InputStream));
			eventType = parser.getEventType();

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
							return tempSplitLocoList;
						}
					} else if ("list"
							.equals(mNodeName)) {
						// none
					} else if ("guidecat"
							.equals(mNodeName)) {
						if (!isChild) {
							// A new inner list begins only for a top-level guidecat; child
							// guidecats share the current group's list.
							tempGroupAndChildList = new ArrayList<GuideGroupAndChildItem>();
						}
						// The group and its children reuse one item variable: the group is handed
						// off at its sublist start and each child at its own end tag.
						groupAndChildItem = new GuideGroupAndChildItem();
					} else if ("id".equals(mNodeName)) {
						if (!isChild) {
							groupAndChildItem.catId = parser.nextText();
							tempBuf.append(groupAndChildItem.catId).append(',');
						} else {
							groupAndChildItem.childId = parser.nextText();
						}
					} else if ("name"
							.equals(mNodeName)) {
						// Both group and child names go into childName.
						groupAndChildItem.childName = parser.nextText().trim();
					} else if ("sublist"
							.equals(mNodeName)) {
						groupAndChildItem.isGroup = true;
						tempGroupAndChildList.add(groupAndChildItem);
						groupAndChildItem = null;
						isChild = true;
					}
					break;
				case XmlPullParser.END_TAG:
					mNodeName = parser.getName();
					if ("guidecat"
							.equals(mNodeName)) {
						if (isChild) {
							if (groupAndChildItem != null) {
								groupAndChildItem.isGroup = false;
								tempGroupAndChildList.add(groupAndChildItem);
								groupAndChildItem = null;
							}
						}
					} else if ("sublist"
							.equals(mNodeName)) {
						// An inner list reaches the outer result only when its sublist closes.
						isChild = false;
						tempSplitLocoList.add(tempGroupAndChildList);
						tempGroupAndChildList = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Error paths return before the trailing comma is trimmed, so in that case tempBuf
			// still ends with a comma.
			log.logError(e.toString());
			return tempSplitLocoList;
		} catch (IOException e) {
			log.logError("IOException e");
			log.logError(e.toString());
			return tempSplitLocoList;
		}
		if(tempBuf != null && tempBuf.length()>0){
			tempBuf.deleteCharAt(tempBuf.length()-1);
		}
		return tempSplitLocoList;
	}
	
	/**
	 * 解析 提交 后返回的 错误信息
	 * @param InputStream
	 * @param statusBuffer
	 */
	public static String postCatXmlParse(String InputStream, StringBuffer statusBuffer){
		// Returns the status text, or an empty string for empty input or a parse error. Unlike the
		// list parsers, it writes no colon and does not stop at msg: with status "2" and msg
		// "busy" it returns "2", and statusBuffer gets "busy".
		String status = "";
		if (InputStream == null || InputStream.length() < 1) {
			log.logError("invalid param, InputStream: " + InputStream );
			return status;
		}
		
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(InputStream));
			int mEventType = parser.getEventType();
			while (mEventType != XmlPullParser.END_DOCUMENT) {
				String mNodeName = null;
				switch (mEventType) {
				case XmlPullParser.START_TAG:
					mNodeName = parser.getName();
					if ("status".equals(mNodeName)) {
						status = parser.nextText();
						
					} else if ("msg".equals(mNodeName)) {
						if (!"0".equals(status)) {
							statusBuffer.append(parser.nextText());
						}
					} 
					break;
				default:
					break;
				}
				mEventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			log.logError(e);
			status = "";
		} catch (IOException e) {
			log.logError(e);
			status = "";
		}
		return status;
	}
	
	/**
	 * used to parse the category list from json
	 * @param jsonString
	 */
	public static ArrayList<GuideGroupDataItem> getCatJsonParse(String jsonString){
		// Reads the array written by catList2JSON.
		ArrayList<GuideGroupDataItem> catList = new ArrayList<GuideGroupDataItem>();
		if(jsonString == null || jsonString.length()<1){
			return catList;
		}
		
		try {
			JSONArray mArray = new JSONArray(jsonString);
			int mArrayLength = mArray.length();
			for(int i=0; i<mArrayLength; i++){//一级节点
				JSONObject catItemJson = mArray.getJSONObject(i);
				GuideGroupDataItem catItem = new GuideGroupDataItem();
				
				// getJSONArray throws JSONException when the key is absent, which ends the whole
				// parse and returns the groups read so far; a group whose sublist is present but
				// empty is skipped.
				JSONArray subArray = catItemJson.getJSONArray(GuideGroupDataItem.SUB_LIST_DATA_ARR);
				if((null == subArray) || (!(1<=subArray.length()))){
					continue;
				}
				
				ArrayList<GuideSubListDataItem> subCatList = new ArrayList<GuideSubListDataItem>();
				int subArrayLength = subArray.length();
				for(int j=0; j<subArrayLength; j++){//二级节点
					JSONObject subCatItemJson = subArray.getJSONObject(j);
					GuideSubListDataItem subCatItem = new GuideSubListDataItem();
					// getString and getBoolean also throw on a missing key, with the same effect
					// on the whole parse.
					subCatItem.childId = subCatItemJson.getString("childId");
					subCatItem.childName= subCatItemJson.getString("childName");
					subCatItem.isSelect = subCatItemJson.getBoolean("isSelect");
					
					subCatList.add(subCatItem);
				}
				
				catItem.guideSubListData = subCatList;
				catItem.groupId = catItemJson.getString(GuideGroupDataItem.GROUP_ID);
				catItem.groupName = catItemJson.getString(GuideGroupDataItem.GROUP_NAME);
				catItem.isSelect = catItemJson.getBoolean(GuideGroupDataItem.IS_SELECT);
				
				catList.add(catItem);
			}
			
		} catch (JSONException e) {
			log.logError("JSONException:" + e.toString());
		}

		return catList;
	}
	
	/**
	 * @describe 获得一维列表
	 * @param jsonString
	 */
	public static ArrayList<GuideGroupAndChildItem> getCatJsonParseSimpeList(String jsonString){
		// Flattens each group into one header row (isGroup true, catId from groupId, childName
		// from groupName) followed by its child rows, which carry childId, childName and isSelect.
		ArrayList<GuideGroupAndChildItem> catList = new ArrayList<GuideGroupAndChildItem>();
		if(jsonString == null || jsonString.length()<1){
			log.logError("invalid param, InputStream: " + jsonString );
			return catList;
		}
		
		try {
			JSONArray mArray = new JSONArray(jsonString);
			int mArrayLength = mArray.length();
			for(int i=0; i<mArrayLength; i++){//一级节点
				JSONObject catItemJson = mArray.getJSONObject(i);
				
				JSONArray subArray = catItemJson.getJSONArray(GuideGroupDataItem.SUB_LIST_DATA_ARR);
				if((null == subArray) || (!(1<=subArray.length()))){
					log.logInfo("the subArray is null, pleack check!");
					continue;
				}
				
				ArrayList<GuideGroupAndChildItem> subCatList = new ArrayList<GuideGroupAndChildItem>();
				int subArrayLength = subArray.length();
				for(int j=0; j<subArrayLength; j++){//二级节点
					JSONObject subCatItemJson = subArray.getJSONObject(j);
					GuideGroupAndChildItem catItem = new GuideGroupAndChildItem();
					catItem.childId = subCatItemJson.getString("childId");
					catItem.childName= subCatItemJson.getString("childName");
					catItem.isSelect = subCatItemJson.getBoolean("isSelect");
					subCatList.add(catItem);
				}
				
				// The header is built after the children but added first, so the result order is
				// the group and then its children.
				GuideGroupAndChildItem catItem = new GuideGroupAndChildItem();
				catItem.catId = catItemJson.getString(GuideGroupDataItem.GROUP_ID);
				catItem.childName = catItemJson.getString(GuideGroupDataItem.GROUP_NAME);
				catItem.isGroup = true;
				
				catList.add(catItem);
				catList.addAll(subCatList);
				
			}
			
		} catch (JSONException e) {
			log.logError("JSONException:" + e.toString());
		}

		return catList;
	}
	
	/**
	 * @describe 获得二维节目列表
	 * @param jsonString
	 * @param tempBuf
	 */
	public static ArrayList<ArrayList<GuideGroupAndChildItem>> getCatJsonParseOf2D(String jsonString, StringBuffer tempBuf){
		// Produces the same rows as getCatJsonParseSimpeList, but each group and its children form
		// their own inner list, and each kept group's id is appended to tempBuf followed by a
		// comma.
		ArrayList<ArrayList<GuideGroupAndChildItem>> temp2DList = new ArrayList<ArrayList<GuideGroupAndChildItem>>();
		ArrayList<GuideGroupAndChildItem> catList = null;
		if(jsonString == null || jsonString.length()<1){
			log.logError("invalid param, InputStream: " + jsonString );
			return temp2DList;
		}
		
		try {
			JSONArray mArray = new JSONArray(jsonString);
			int mArrayLength = mArray.length();
			for(int i=0; i<mArrayLength; i++){//一级节点
				JSONObject catItemJson = mArray.getJSONObject(i);
				
				JSONArray subArray = catItemJson.getJSONArray(GuideGroupDataItem.SUB_LIST_DATA_ARR);
				if((null == subArray) || (!(1<=subArray.length()))){
					log.logInfo("the subArray is null, pleack check!");
					continue;
				}
				
				ArrayList<GuideGroupAndChildItem> subCatList = new ArrayList<GuideGroupAndChildItem>();
				int subArrayLength = subArray.length();
				for(int j=0; j<subArrayLength; j++){//二级节点
					JSONObject subCatItemJson = subArray.getJSONObject(j);
					GuideGroupAndChildItem catItem = new GuideGroupAndChildItem();
					catItem.childId = subCatItemJson.getString("childId");
					catItem.childName= subCatItemJson.getString("childName");
					catItem.isSelect = subCatItemJson.getBoolean("isSelect");
					subCatList.add(catItem);
				}
				
				GuideGroupAndChildItem catItem = new GuideGroupAndChildItem();
				catItem.catId = catItemJson.getString(GuideGroupDataItem.GROUP_ID);
				// Only groups with a non-empty sublist reach this point, so skipped groups
				// contribute no id.
				tempBuf.append(catItem.catId).append(',');
				catItem.childName = catItemJson.getString(GuideGroupDataItem.GROUP_NAME);
				catItem.isGroup = true;
				
				catList = new ArrayList<GuideGroupAndChildItem>();
				catList.add(catItem);
				catList.addAll(subCatList);
				temp2DList.add(catList);
			}
			
		} catch (JSONException e) {
			log.logError("JSONException:" + e.toString());
			return temp2DList;
		}
		// Drops the final comma on success, so ids 3 and 7 give "3,7"; on JSONException the method
		// returns earlier and the comma stays.
		if(tempBuf != null && tempBuf.length()>0){
			tempBuf.deleteCharAt(tempBuf.length()-1);
		}
		return temp2DList;
	}
	
	/**
	 * used to convert the category list to a json string
	 * @param catList
	 */
	public static String catList2JSON(ArrayList<GuideGroupDataItem> catList){
		// A null or empty input gives an empty string rather than "[]"; null entries in the list
		// are skipped.
		if(catList == null || catList.size()<1){
			log.logError("invalid param, catItem is null");
			return "";
		}
		
		int catListSize = catList.size();
		JSONArray mArray = new JSONArray();
		for(int i=0; i<catListSize; i++){
			GuideGroupDataItem mCatItem = catList.get(i);
			if(null == mCatItem){
				continue;
			}
			
			mArray.put(cat2JSON(mCatItem));
		}
		
		return mArray.toString();
	}
	
	/**
	 * Writes groupId, groupName and isSelect, plus guideSubListData when catSubList2JSON returns
	 * non-null. getCatJsonParse stops at a group written without guideSubListData and skips a
	 * group whose list is empty.
	 */
	public static JSONObject cat2JSON(GuideGroupDataItem catItem){
		JSONObject jsonObject = new JSONObject();
		if(catItem == null){
			log.logError("invalid param, catItem is null");
			return jsonObject;
		}
		
		try {
			jsonObject.put(GuideGroupDataItem.GROUP_ID, catItem.groupId);
			jsonObject.put(GuideGroupDataItem.GROUP_NAME, catItem.groupName);
			JSONArray tempSubCat2JOSONStr = GuideSubListDataItem.catSubList2JSON(catItem.guideSubListData);
			if(tempSubCat2JOSONStr != null){
				jsonObject.put(GuideGroupDataItem.SUB_LIST_DATA_ARR, tempSubCat2JOSONStr);
			}
			jsonObject.put(GuideGroupDataItem.IS_SELECT, catItem.isSelect);
		} catch (JSONException jsonEx) {
			// On a put failure, the partly filled object is still returned.
			log.logError("catItem format to jons exception, jsonEx: " + jsonEx.toString());
		}
		
		return jsonObject;
	}
	
}
