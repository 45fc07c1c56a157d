/*
 * Converts category data between a cached JSON form, a server XML reply and flat GuideCatItem
 * lists. The JSON form is an array of groups, each with groupId, groupName and a guideSubListData
 * array of children carrying childId, childName and isSelect. toJsonString writes that form from
 * GuideCatParser instances and their GuideSubListItem children. parseJsonCats and parseJsonCatIds
 * read it back, either flat or as one list per group. parseXmlCats flattens the XML reply, and it
 * and parseXmlStatus report the reply's status and message through a caller-supplied buffer.
 */
package com.talritor.tvguide;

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
 * <p>
 * 频道栏目分类解析器
 * </p>
 * 
 */
public final class GuideCatParser
{
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /**
     * groupId, groupName and subItems are the values toJsonObject writes for one group. subItems
     * holds GuideSubListItem objects, since toJsonArray casts each element to that type.
     */
    public String groupId = "";
    
    public String groupName = "";
    
    public ArrayList subItems;
    
    private boolean isGroupFlag = false;
    
    /**
     * 解释json返回GuideCatItem集合
     * 
     * @param jsonStr json数据
     * @return 返回的arraylist
     */
    public static ArrayList parseJsonCats(String jsonStr)
    {
        // Builds a flat list of each group row followed by its children. A group row gets catId
        // from groupId, its name in childName and isGroup true. Example: [{groupId:G1,
        // groupName:News, guideSubListData:[{childId:c1, childName:A, isSelect:true}]}] gives [G1,
        // c1]. Null or empty input returns an empty list.
        ArrayList result = new ArrayList();
        if (null == jsonStr || jsonStr.length() <= 0)
        {
            logger.logError("invalid param, InputStream: " + jsonStr);
            return result;
        }
        try
        {
            JSONArray categoryArray = new JSONArray(jsonStr);
            int lengthTemp = categoryArray.length();
            // traversal the group data
            for (int i = 0; i < lengthTemp; i++)
            {
                
                // The org.json getters throw JSONException for a missing or mistyped key, and the
                // catch below then ends the whole parse. A group's rows are added only after both
                // of its reads finish, so only groups completed before the failing one are kept.
                JSONObject itemObject = categoryArray.getJSONObject(i);
                // get subarray
                JSONArray subArray = itemObject.getJSONArray("guideSubListData");
                
                // check the subarray is vaild
                if (subArray == null || subArray.length() < 1)
                {
                    // A group with an empty child array is dropped along with its header row.
                    logger.logIfEnabled("the subArray is null, pleack check!");
                    continue;
                }
                
                // temp data
                ArrayList subList = new ArrayList();
                
                int p = subArray.length();
                for (int j = 0; j < p; j++)
                {
                    JSONObject temp = subArray.getJSONObject(j);
                    GuideCatItem guideChildItem = new GuideCatItem();
                    guideChildItem.childId = temp.getString("childId");
                    guideChildItem.childName = temp.getString("childName");
                    guideChildItem.isSelect = temp.getBoolean("isSelect");
                    subList.add(guideChildItem);
                }
                
                // add one new group data
                GuideCatItem groupItem = new GuideCatItem();
                groupItem.catId = itemObject.getString("groupId");
                groupItem.childName = itemObject.getString("groupName");
                groupItem.isGroup = true;
                
                // add group data
                result.add(groupItem);
                
                // add group item one by one
                result.addAll(subList);
            }
        }
        catch (JSONException e)
        {
            logger.logError("JSONException:" + e.toString());
        }
        
        return result;
        
    }
    
    /**
     * Returns "" for a null or empty list, otherwise the JSON array of toJsonObject results with
     * null elements skipped. Each element must be a GuideCatParser instance, not a GuideCatItem
     * row, or the cast throws ClassCastException.
     */
    public static String toJsonString(ArrayList catItem)
    {
        String result = "";
        
        if (catItem == null || catItem.size() <= 0)
        {
            logger.logError("invalid param, catItem is null");
        }
        else
        {
            JSONArray array = new JSONArray();
            for (int i = 0, len = catItem.size(); i < len; i++)
            {
                GuideCatParser one = (GuideCatParser)catItem.get(i);
                if (one != null)
                {
                    JSONObject json = toJsonObject(one);
                    array.put(json);
                }
            }
            
            result = array.toString();
        }
        
        return result;
    }
    
    /**
     * 解释XML数据
     * 
     * @param inputStream 要解释的inputStream
     * @param error 解释错，需要返回的错误
     * @return 返回的集合
     */
    public static ArrayList parseXmlCats(String inputStream, StringBuffer error)
    {
        // init resutl
        ArrayList result = new ArrayList();
        
        // check inputStream is vaild
        if (null == inputStream || inputStream.length() <= 0)
        {
            // log and return
            logger.logError("invalid param, InputStream: " + inputStream);
            return result;
        }
        
        // Example: a reply of status 0, then a guidecat with id G1 and name News whose sublist
        // holds a guidecat with id c1 and name A, gives [G1 group row, c1 child row] and leaves
        // "0:" in error. A group row is added only when its sublist opens, so a group without a
        // sublist is not listed. Parse errors are logged, and the rows collected so far are
        // returned.
        try
        {
            // get pullparser
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // set InputStream
            parser.setInput(new StringReader(inputStream));
            // get event
            int next = parser.getEventType();
            
            // inChildTag is true between the sublist start and end tags, and decides whether id
            // and name tags fill the child row or the group row.
            boolean inChildTag = false;
            
            GuideCatItem guideChildItem = null;
            GuideCatItem guideGroupItem = null;
            
            // needAddGroup keeps a second sublist in the same group from adding the group row
            // again. It is reset when that group's guidecat closes.
            boolean needAddGroup = true;
            
            // status
            String status = null;
            
            // traval the xml data
            while (next != XmlPullParser.END_DOCUMENT)
            {
                switch (next)
                {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        
                        // Status
                        if ("status".equals(name))
                        {
                            // The status is written to error followed by a colon, so error must be
                            // non-null once a status tag appears. For a non-zero status, the msg
                            // text follows, e.g. "3:bad request".
                            status = parser.nextText();
                            error.append(status).append(":");
                        }
                        else if ("msg".equals(name))
                        {
                            // A non-zero status ends parsing at the msg tag and returns the rows
                            // already complete. A msg that comes before any status compares
                            // against null and ends the parse as well.
                            if (!"0".equals(status))
                            {
                                error.append(parser.nextText());
                                return result;
                            }
                        }
                        else if ("guidecat".equals(name))
                        {
                            // check which xml data
                            if (inChildTag)
                            {
                                // A row is created only when none is pending, so the pending child
                                // is handed off at its end tag before the next one starts.
                                if (null == guideChildItem)
                                {
                                    guideChildItem = new GuideCatItem();
                                    guideChildItem.isGroup = false;
                                }
                            }
                            else
                            {
                                if (null == guideGroupItem)
                                {
                                    guideGroupItem = new GuideCatItem();
                                    guideGroupItem.isGroup = true;
                                }
                            }
                        }
                        else if ("id".equals(name))
                        {
                            if (inChildTag)
                            {
                                guideChildItem.childId = parser.nextText();
                            }
                            else
                            {
                                // Ids are stored untrimmed, while names are trimmed.
                                guideGroupItem.catId = parser.nextText();
                            }
                        }
                        else if ("name".equals(name))
                        {
                            if (inChildTag)
                            {
                                // set child name
                                guideChildItem.childName = parser.nextText().trim();
                            }
                            else
                            {
                                // set group name
                                guideGroupItem.childName = parser.nextText().trim();
                            }
                        }
                        else if ("sublist".equals(name))
                        {
                            // judge and add group data to list
                            if (needAddGroup && guideGroupItem != null)
                            {
                                result.add(guideGroupItem);
                                guideGroupItem = null;
                                needAddGroup = false;
                            }
                            inChildTag = true;
                        }
                        
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = parser.getName();
                        // A child guidecat closing emits its row. A group guidecat closing only
                        // clears the group state, because its row was already emitted when its
                        // sublist opened.
                        if ("guidecat".equals(endName))
                        {
                            // add child data to list
                            if (inChildTag && guideChildItem != null)
                            {
                                result.add(guideChildItem);
                                guideChildItem = null;
                            }
                            else if (!inChildTag)
                            {
                                // A group closes: the next group is added when its sublist opens.
                                needAddGroup = true;
                                guideGroupItem = null;
                            }
                        }
                        else if ("sublist".equals(endName))
                        {
                            inChildTag = false;
                        }
                        break;
                    default:
                        break;
                }
                next = parser.next();
            }
            
        }
        catch (XmlPullParserException e)
        {
            // Malformed XML still returns the rows parsed before the error.
            logger.logError(e.toString());
        }
        catch (IOException e)
        {
            logger.logError("IOException e: " + e.toString());
        }
        
        return result;
    }
    
    private static JSONObject toJsonObject(GuideCatParser catItem)
    {
        // Writes one group as groupId, groupName, guideSubListData and a group-level isSelect of
        // false, which neither JSON reader here reads. toJsonArray returns an empty array rather
        // than null for missing children, so guideSubListData is then written as [] and
        // parseJsonCats later drops that group. A JSONException partway through returns the keys
        // written so far.
        JSONObject result = new JSONObject();
        if (catItem == null)
        {
            logger.logError("invalid param, catItem is null");
        }
        else
        {
            try
            {
                result.put("groupId", catItem.groupId);
                result.put("groupName", catItem.groupName);
                
                // chang json to array
                JSONArray jsonArray = GuideSubListItem.toJsonArray(catItem.subItems);
                
                if (jsonArray != null)
                {
                    result.put("guideSubListData", jsonArray);
                }
                
                result.put("isSelect", false);
            }
            catch (JSONException jsonEx)
            {
                logger.logError("catItem format to jons exception, jsonEx: " + jsonEx.toString());
            }
        }
        
        return result;
    }
    
    /**
     * 解释xml返回的状态值
     * 
     * @param inputStream 输入流
     * @param error 解释码
     * @return 状态码
     */
    public static String parseXmlStatus(String inputStream, StringBuffer error)
    {
        // init resutl
        String state = "";
        
        // check inputStream is vaild
        if (null == inputStream || inputStream.length() <= 0)
        {
            // log and return
            logger.logError("invalid param, InputStream: " + inputStream);
            return state;
        }
        
        // Returns the status tag's text, or "" for empty input, a missing status tag or a parse
        // error. Unlike parseXmlCats, it does not stop at a failing msg: the msg text is appended
        // to error without a status prefix, and the scan continues. Example: status 2 with msg
        // "denied" returns "2" and appends "denied".
        try
        {
            // get pullparser
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // set InputStream
            parser.setInput(new StringReader(inputStream));
            // get event
            int next = parser.getEventType();
            
            // traval the xml data
            while (next != XmlPullParser.END_DOCUMENT)
            {
                // check eventType
                switch (next)
                {
                    case XmlPullParser.START_TAG:
                        // get current tag name
                        String name = parser.getName();
                        // check name is status
                        if ("status".equals(name))
                        {
                            // set state
                            state = parser.nextText();
                        }
                        else if ("msg".equals(name))
                        {
                            // check state
                            if (!"0".equals(state))
                            {
                                // A msg seen before any status is compared against "" and so is
                                // appended too.
                                error.append(parser.nextText());
                            }
                        }
                        break;
                    default:
                        break;
                }
                // next tag
                next = parser.next();
            }
        }
        catch (XmlPullParserException xmlPullParserException)
        {
            logger.logException(xmlPullParserException);
            state = "";
        }
        catch (IOException ioException)
        {
            logger.logException(ioException);
            state = "";
        }
        
        return state;
    }
    
    /**
     * 解析拼接catIds
     * 
     * @param jsonStr的值
     * @param error拼接catIds
     * @return 返回的list
     */
    public static ArrayList parseJsonCatIds(String jsonStr, StringBuffer error)
    {
        // Reads the same form as parseJsonCats but returns one list per group, [group row,
        // children...]. It also appends each kept group's groupId and a comma to error, so groups
        // G1 and G2 give "G1,G2" once the last comma is removed. Ids are appended only for kept
        // groups, so the i-th id names the i-th list, which GuideCatMerger pairs by index.
        ArrayList result = new ArrayList();
        if (null == jsonStr || jsonStr.length() <= 0)
        {
            logger.logError("invalid param, InputStream: " + jsonStr);
            return result;
        }
        
        try
        {
            JSONArray categoryArray = new JSONArray(jsonStr);
            int lengthTemp = categoryArray.length();
            // traversal the group data
            for (int i = 0; i < lengthTemp; i++)
            {
                JSONObject itemObject = categoryArray.getJSONObject(i);
                // get subarray
                JSONArray subArray = itemObject.getJSONArray("guideSubListData");
                
                // check the subarray is vaild
                if (subArray == null || subArray.length() < 1)
                {
                    logger.logIfEnabled("the subArray is null, pleack check!");
                    continue;
                }
                
                // temp data
                ArrayList subList = new ArrayList();
                
                int p = subArray.length();
                for (int j = 0; j < p; j++)
                {
                    JSONObject temp = subArray.getJSONObject(j);
                    GuideCatItem guideChildItem = new GuideCatItem();
                    guideChildItem.childId = temp.getString("childId");
                    guideChildItem.childName = temp.getString("childName");
                    guideChildItem.isSelect = temp.getBoolean("isSelect");
                    subList.add(guideChildItem);
                }
                
                // add one new group data
                GuideCatItem groupItem = new GuideCatItem();
                groupItem.catId = itemObject.getString("groupId");
                error.append(groupItem.catId).append(',');
                groupItem.childName = itemObject.getString("groupName");
                groupItem.isGroup = true;
                
                // add group data
                ArrayList needList = new ArrayList();
                needList.add(groupItem);
                
                // add group item one by one
                needList.addAll(subList);
                
                result.add(needList);
            }
            // If a JSONException ends the loop, this trim is skipped and the trailing comma stays.
            // The comma-splitting in GuideCatMerger drops the empty piece it leaves.
            if
            (error != null && error.length() > 0)
            {
                error.deleteCharAt(error.length() - 1);
            }
        }
        catch (JSONException jsonException)
        {
            logger.logError("JSONException:" + jsonException.toString());
        }
        return result;
    }
    
}
