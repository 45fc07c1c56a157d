/*
 * Holds one program instance's details and moves them between three forms: an XML server reply, a
 * JSON string and these public fields. parseProgramInstDefinition walks the XML with a pull
 * parser. It opens a new item at each proginst element, fills fields from the child elements that
 * follow, turns vod elements into Vod entries, and adds the item to the result at its end tag.
 * ProgramInstDefinition2JSON writes a subset of the fields, and json2ProgramInstDefinition reads
 * the same keys back. Both take their key names from ProgramInstDefinitionString.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramInstDefinitionItem
{
    private static Logger2 log = LoggerFactory.getLogger();

    public String type;
    
    public String director;
    
    public String actor;
    
    /**
     * emotion and hasLiveStreamingURL are plain ints: XML text goes through Utils.String2Int with
     * 0 as its second argument, and JSON is read with optInt, which gives 0 when the key is
     * missing or not a number.
     */
    public int emotion;
    
    public int hasLiveStreamingURL;
    
    /**
     * Inner (non-static) class, so each instance is tied to an item and created as item.new Vod(),
     * as both parsers do; label and URL start as "" and map to the vodLabel and vodURL keys of the
     * JSON array.
     */
    public class Vod
    {
        public String vodLabel;
        public String vodURL;
        
        public Vod()
        {
            vodLabel = "";
            vodURL = "";
        }
    }
    
    /**
     * Key names shared by the XML matcher and both JSON methods. XML tags are compared ignoring
     * case, while JSON keys must match exactly. The XML side reads the liveYear value from an
     * element called newYear, whereas JSON uses the LIVEYEAR key.
     */
    public class ProgramInstDefinitionString
    {
        public final static String INST_ID = "instid";
        public final static String PROG_ID = "progid";
        public final static String NAME = "name";
        public final static String TYPE = "type";
        public final static String VOL_ID = "volid";
        public final static String CAT_ID = "catid";
        public final static String ICON_ID = "iconid";
        public final static String ISNEW = "isnew";
        public final static String ISLIVE = "islive";
        public final static String ISHOT = "isHot";
        public final static String DESC = "desc";
        public final static String DIRECTOR = "director";
        public final static String ACTOR = "actor";
        public final static String CATENAME = "cateName";
        public final static String LIVEYEAR = "liveYear";
        public final static String SCORE = "score";
        public final static String HASSUBID = "hasSubid";
        public final static String VIEW = "view";
        public final static String UP = "up";
        public final static String DOWN = "down";
        public final static String COMMENT = "comment";
        public final static String VISIT = "visit";
        public final static String ISFAV = "isfav";
        public final static String VODURLLIST = "vodUrlList";
        public final static String LABELLIST = "labelList";
        public static final String HASLIVESTREAMINGURL = "hasLiveStreamingURL";
        public static final String EMOTION = "emotion";
        
        
    }
    
    /**
     * instid, volid and iconid are first set from attributes of the proginst element, and
     * XmlPullParser returns null for a missing attribute. After XML parsing these three can
     * therefore be null unless a child element of the same name follows.
     */
    public String instid;
    public String progid;
    public String name;
    public String volid;
    public String catid;
    public String iconid;
    public String isnew;
    public String islive;
    public String isHot;
    /**节目简介**/
    public String desc;
    
    
    
    /**
     * directorLabel, actorLabel, cateNameLabel, liveYearLabel and scoreLabel hold the label
     * attribute of their XML elements, turned into "" by nonNull when absent.
     * ProgramInstDefinition2JSON does not write them, so an item rebuilt from JSON has them all
     * "".
     */
    public String directorLabel;    
    
    public String actorLabel;
    
    public String cateNameLabel;
    
    public String cateName;
    
    public String liveYearLabel;
    
    public String liveYear;
    
    public String scoreLabel;
    
    public String score;
    
    /**
     * hasSubid, view, up, down, comment and visit are parsed from element text with
     * Utils.String2Int and read from JSON with optInt(key, 0), so a missing JSON key gives 0.
     */
    public int hasSubid;
    
    public int view;
    
    public int up;
    
    public int down;
    
    public int comment;
    
    public int visit;
    
    public String isfav;
    
    /**
     * Created empty in the constructor and only appended to by the parsers;
     * ProgramInstDefinition2JSON calls size() on it, so it must not be set to null.
     */
    public ArrayList<Vod> vodUrlList; 
    
    /**
     * Neither parser nor JSON method here reads or writes it, so an item rebuilt from JSON has it
     * false.
     */
    public boolean isSearchItem;
    
    /**
     * Gives every String field "" and vodUrlList an empty list, so a fresh item holds no null
     * references; each parser then overwrites only the fields whose element or key it meets.
     */
    public ProgramInstDefinitionItem()
    {
        type = "";
        director = "";
        actor = "";
        instid = "";
        progid = "";
        name = "";
        volid = "";
        catid = "";
        iconid = "";
        islive = "";
        isHot = "";
        isnew = "";
        desc = "";
        isfav = "";
        view = 0;
        up = 0;
        down = 0;
        comment = 0;
        visit = 0;
        isSearchItem = false;
        vodUrlList = new ArrayList<Vod>();    
        hasLiveStreamingURL = 0;
        emotion = 0;
        
        directorLabel = "";    
        
        actorLabel = "";
        
        cateName = "";
        cateNameLabel = "";
        
        liveYear = "";
        liveYearLabel = "";
        
        score = "";
        scoreLabel = "";
        hasSubid = 0;
    }
    
    /**
     * Maps the null that getAttributeValue returns for a missing attribute to ""; used for the
     * five label attributes.
     */
    private static String nonNull(String value)
    {
        return value == null ? "" : value;
    }
    
    /**
     * 
     * 功能描述:节目实例定义XML解析
     *
     * @param result
     * @param statusBuffer
     * @return 
     */
    public static List<ProgramInstDefinitionItem> parseProgramInstDefinition(InputStream result , StringBuffer statusBuffer)
    {
        // Returned on every path, possibly empty: after null input, after an error status, or
        // holding the items finished before an exception.
        List<ProgramInstDefinitionItem> programInstList = new ArrayList<ProgramInstDefinitionItem>();
        
        if (result == null)
        {
            // Null input gives an empty list and leaves statusBuffer untouched.
            log.logDebug("invalid param ");
        }
        else
        {
            // Last status text seen. It must come before msg in the document, because the msg
            // branch compares against it.
            String status = null;
            // Current item and Vod under construction. Child elements write straight into them, so
            // they must be nested inside a proginst (and a vod); otherwise the null reference
            // raises an exception that ends parsing in the catch below.
            ProgramInstDefinitionItem programInstItem = null;
            Vod vod = null;
        
            
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Namespace awareness makes getName return the local name, so prefixed tags still
                // match the plain names below.
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // Passing UTF-8 makes the parser use that encoding instead of detecting it from
                // the stream.
                xpp.setInput(result, "UTF-8");
                int eventType = xpp.getEventType();
             
                
                // Each pass handles the current event and then calls next(). Leaf branches use
                // nextText, which leaves the parser on that element's END_TAG. The following
                // next() steps past it, so the END_TAG case only sees container tags such as
                // proginst and vod.
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                            
                        case XmlPullParser.START_TAG:
                            String name = xpp.getName();
                            // Names are compared ignoring case, so Name and NAME fill the same
                            // field, and the first matching branch in the chain wins.
                            if("status".equalsIgnoreCase(name)) 
                            {
                                status = xpp.nextText();
                            }
                            else if ("msg".equalsIgnoreCase(name))
                            {
                                // Any status other than "0" counts as an error, including none
                                // seen yet. Status "2" with msg "busy" appends "2:busy" and
                                // returns the items already collected, while a msg with no status
                                // appends "null:" followed by the message. statusBuffer must
                                // therefore be non-null whenever an error can occur.
                                if( ! "0".equalsIgnoreCase(status) )
                                {
                                    String errorMsg = xpp.nextText();
                                    
                                    statusBuffer.append(status);
                                    statusBuffer.append(":");
                                    statusBuffer.append(errorMsg);
                                    
                                    return programInstList;
                                }
                            }
                            else if("list".equalsIgnoreCase(name))                                            
                            {
                                //do nothing
                            }
                            else if("proginst".equalsIgnoreCase(name))
                            {
                                // A new proginst starts a fresh item, replacing any item whose end
                                // tag was not seen. Its instid, volid and iconId attributes seed
                                // the fields, and matching child elements later overwrite them.
                                programInstItem = new ProgramInstDefinitionItem();
                                programInstItem.instid = xpp.getAttributeValue(null, ProgramInstDefinitionString.INST_ID);
                                programInstItem.volid = xpp.getAttributeValue(null, ProgramInstDefinitionString.VOL_ID);
                                programInstItem.iconid = xpp.getAttributeValue(null, "iconId");
                            }
                            
                            //instid
                            else if(ProgramInstDefinitionString.INST_ID.equalsIgnoreCase(name))
                            {
                                programInstItem.instid = xpp.nextText();
                            }
                            //progid
                            else if(ProgramInstDefinitionString.PROG_ID.equalsIgnoreCase(name))
                            {
                                programInstItem.progid = xpp.nextText();
                            }
                            //name
                            else if(ProgramInstDefinitionString.NAME.equalsIgnoreCase(name))
                            {
                                // Only name is trimmed; the other text fields keep surrounding
                                // whitespace as sent.
                                programInstItem.name = xpp.nextText().trim();
                            }
                            //type
                            else if(ProgramInstDefinitionString.TYPE.equalsIgnoreCase(name))
                            {
                                programInstItem.type = xpp.nextText();
                            }
                            //volid
                            else if(ProgramInstDefinitionString.VOL_ID.equalsIgnoreCase(name))
                            {
                                programInstItem.volid = xpp.nextText();
                            }
                            //catid
                            else if(ProgramInstDefinitionString.CAT_ID.equalsIgnoreCase(name))
                            {
                                programInstItem.catid = xpp.nextText();
                            }
                            //iconid
                            else if(ProgramInstDefinitionString.ICON_ID.equalsIgnoreCase(name))
                            {
                                programInstItem.iconid = xpp.nextText();
                            }
                            //isnew
                            else if(ProgramInstDefinitionString.ISNEW.equalsIgnoreCase(name))
                            {
                                programInstItem.isnew = xpp.nextText();
                            }
                            //islive
                            else if(ProgramInstDefinitionString.ISLIVE.equalsIgnoreCase(name))
                            {
                                programInstItem.islive = xpp.nextText();
                            }
                            //isHot
                            else if(ProgramInstDefinitionString.ISHOT.equalsIgnoreCase(name))
                            {
                                programInstItem.isHot = xpp.nextText();
                            }
                            //desc
                            else if(ProgramInstDefinitionString.DESC.equalsIgnoreCase(name))
                            {
                                programInstItem.desc = xpp.nextText();
                            }
                            
                            
                            //director
                            else if(ProgramInstDefinitionString.DIRECTOR.equalsIgnoreCase(name))
                            {
                                // The label attribute is read before nextText because attributes
                                // are only available while the parser sits on the start tag, and
                                // nextText moves it to the end tag.
                                programInstItem.directorLabel = nonNull(xpp.getAttributeValue(null, "label"));
                                programInstItem.director = xpp.nextText();
                            }
                            else if(ProgramInstDefinitionString.ACTOR.equalsIgnoreCase(name))
                            {
                                programInstItem.actorLabel = nonNull(xpp.getAttributeValue(null, "label"));
                                programInstItem.actor = xpp.nextText();
                            }
                            else if(ProgramInstDefinitionString.CATENAME.equalsIgnoreCase(name))
                            {
                                programInstItem.cateNameLabel = nonNull(xpp.getAttributeValue(null, "label"));
                                programInstItem.cateName = xpp.nextText();
                            }
                            else if("newYear".equalsIgnoreCase(name))
                            {
                                // The value stored as liveYear comes from an element named
                                // newYear.
                                programInstItem.liveYearLabel = nonNull(xpp.getAttributeValue(null, "label"));
                                programInstItem.liveYear = xpp.nextText();
                            }
                            else if(ProgramInstDefinitionString.SCORE.equalsIgnoreCase(name))
                            {
                                programInstItem.scoreLabel = nonNull(xpp.getAttributeValue(null, "label"));
                                programInstItem.score = xpp.nextText();
                            }
                            else if(ProgramInstDefinitionString.HASSUBID.equalsIgnoreCase(name))
                            {
                                programInstItem.hasSubid = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //view
                            else if(ProgramInstDefinitionString.VIEW.equalsIgnoreCase(name))
                            {
                                programInstItem.view = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //up
                            else if(ProgramInstDefinitionString.UP.equalsIgnoreCase(name))
                            {
                                programInstItem.up = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //down
                           else if(ProgramInstDefinitionString.DOWN.equalsIgnoreCase(name))
                            {
                                programInstItem.down = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //comment
                            else if(ProgramInstDefinitionString.COMMENT.equalsIgnoreCase(name))
                            {
                                programInstItem.comment = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //visit
                            else if(ProgramInstDefinitionString.VISIT.equalsIgnoreCase(name))
                            {
                                programInstItem.visit = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //isfav
                            else if(ProgramInstDefinitionString.ISFAV.equalsIgnoreCase(name))
                            {
                                programInstItem.isfav = xpp.nextText();
                            }
                            else if(ProgramInstDefinitionString.HASLIVESTREAMINGURL.equalsIgnoreCase(name))
                            {
                                programInstItem.hasLiveStreamingURL = Utils.String2Int(xpp.nextText(), 0);
                            }
                            else if(ProgramInstDefinitionString.EMOTION.equalsIgnoreCase(name))
                            {
                                programInstItem.emotion = Utils.String2Int(xpp.nextText(), 0);
                            }
                            
                            //list
                            else if(ProgramInstDefinitionString.VODURLLIST.equalsIgnoreCase(name))                                            
                            {
                                //do nothing
                            }
                            
                            //vod
                            else if("vod".equalsIgnoreCase(name))
                            {
                                // Starts a Vod tied to the current item; VodLabel and VodURL fill
                                // it, and the matching end tag appends it to that item's
                                // vodUrlList.
                                vod = programInstItem.new Vod();
                            }
                            else if("VodLabel".equalsIgnoreCase(name))
                            {
                                vod.vodLabel = xpp.nextText();
                            }
                            else if("VodURL".equalsIgnoreCase(name))
                            {
                                vod.vodURL = xpp.nextText();
                            }
                            break;
                            
                        case XmlPullParser.END_TAG: 
                            String endName = xpp.getName();
                            
                            //proginst
                            if("proginst".equalsIgnoreCase(endName))
                            {
                                // The null check means a closing proginst without an open item
                                // adds nothing; clearing the reference makes the next proginst
                                // start from a new object.
                                if (programInstItem != null)
                                {
                                    programInstList.add(programInstItem);
                                    programInstItem = null;
                                }
                            }
                            
                            else if("vod".equalsIgnoreCase(endName))
                            {
                                // Adds the Vod filled since the last vod start tag to the item
                                // that is still open.
                                programInstItem.vodUrlList.add(vod);
                            }
                            else if("list".equalsIgnoreCase(endName))                                            
                            {
                                //do nothing
                            }
                            
                            break;
                        
                        default:
                            // do nothing
                            break;
                    }
                    
                    eventType = xpp.next();
                    
                }
            }
            catch (Exception ex)
            {
                // Any exception, from malformed XML or from a child element met with no open item
                // or Vod, is logged, and the items completed so far are returned.
                ex.printStackTrace();
                log.logDebug("Exception, ex: " + ex.toString());
            }
            
        }
        return programInstList;
    }

    /**
     * 
     * 功能描述:节目实例的定义转换到JSON
     *
     * @param programInstItem
     * @return 
     */
    public static String ProgramInstDefinition2JSON(ProgramInstDefinitionItem programInstItem)
    {
        // A null item gives "" rather than null, the same value returned on a JSONException, so
        // callers see failure as an empty string.
        if (programInstItem == null)
        {
            log.logDebug("invalid param, programInstItem is null");
            return ""; 
        }
        
        JSONObject jsonObject = new JSONObject();
        
        try { 
            // put with a null value removes the key instead of storing it. A null instid, volid or
            // iconid left by XML parsing is therefore absent from the output, and
            // json2ProgramInstDefinition reads it back as "".
            jsonObject.put(ProgramInstDefinitionString.INST_ID, programInstItem.instid);
            jsonObject.put(ProgramInstDefinitionString.PROG_ID, programInstItem.progid);
            jsonObject.put(ProgramInstDefinitionString.NAME, programInstItem.name);
            jsonObject.put(ProgramInstDefinitionString.TYPE, programInstItem.type);
            jsonObject.put(ProgramInstDefinitionString.VOL_ID, programInstItem.volid);
            jsonObject.put(ProgramInstDefinitionString.CAT_ID, programInstItem.catid);
            jsonObject.put(ProgramInstDefinitionString.ICON_ID, programInstItem.iconid);
            jsonObject.put(ProgramInstDefinitionString.ISNEW, programInstItem.isnew);
            jsonObject.put(ProgramInstDefinitionString.ISLIVE, programInstItem.islive);
            jsonObject.put(ProgramInstDefinitionString.ISHOT, programInstItem.isHot);
            jsonObject.put(ProgramInstDefinitionString.DESC, programInstItem.desc);
            jsonObject.put(ProgramInstDefinitionString.DIRECTOR, programInstItem.director);
            jsonObject.put(ProgramInstDefinitionString.ACTOR, programInstItem.actor);
            jsonObject.put(ProgramInstDefinitionString.CATENAME, programInstItem.cateName);
            jsonObject.put(ProgramInstDefinitionString.LIVEYEAR, programInstItem.liveYear);
            jsonObject.put(ProgramInstDefinitionString.SCORE, programInstItem.score);
            // Ints are stored as JSON numbers, for example "view":12, which optInt in
            // json2ProgramInstDefinition reads back directly.
            jsonObject.put(ProgramInstDefinitionString.HASSUBID, programInstItem.hasSubid);
            jsonObject.put(ProgramInstDefinitionString.VIEW, programInstItem.view);
            jsonObject.put(ProgramInstDefinitionString.UP, programInstItem.up);
            jsonObject.put(ProgramInstDefinitionString.DOWN, programInstItem.down);
            jsonObject.put(ProgramInstDefinitionString.COMMENT, programInstItem.comment);
            jsonObject.put(ProgramInstDefinitionString.VISIT, programInstItem.visit);
            jsonObject.put(ProgramInstDefinitionString.ISFAV, programInstItem.isfav);
            jsonObject.put(ProgramInstDefinitionString.HASLIVESTREAMINGURL, programInstItem.hasLiveStreamingURL);
            jsonObject.put(ProgramInstDefinitionString.EMOTION, programInstItem.emotion);
            
            // Each Vod becomes an object with vodLabel and vodURL keys in an array under
            // vodUrlList, the layout json2ProgramInstDefinition expects.
            ArrayList<Vod> tempList = programInstItem.vodUrlList;
            int tempSize = tempList.size();
            JSONArray array = new JSONArray();
            for (int i = 0; i < tempSize; i++)
            {
                JSONObject jo = new JSONObject();
                Vod vod = tempList.get(i);
                jo.put("vodLabel", vod.vodLabel);
                // json2ProgramInstDefinition stores vodURL exactly as read.
                jo.put("vodURL", vod.vodURL);
                array.put(jo);
            }
            
            jsonObject.put(ProgramInstDefinitionString.VODURLLIST, array);            
        }catch (JSONException jsonEx) {
            log.logDebug("program inst definition item format to jons exception, jsonEx: " + jsonEx.toString());
            return ""; 
        }
        
        // The label fields and isSearchItem are never put above, so they are absent from this
        // string.
        return jsonObject.toString(); 
    }
    
    /**
     * 
     * 功能描述:Json转化为ProgramInstDefinitionItem对象
     *
     * @param json
     * @return 
     */
    public static ProgramInstDefinitionItem json2ProgramInstDefinition(String json)
    {
        // Null or empty input returns null rather than an empty item, so callers must check the
        // result.
        if ((json == null) || (json.length() < 1))
        {
            log.logDebug("invalid param, json is null");
            return null;
        }
        
        ProgramInstDefinitionItem programInstItem = new ProgramInstDefinitionItem();
        
        try { 
            // Text that is not a JSON object makes this throw, and the method returns null.
            JSONObject jsonObject = new JSONObject(json); 

            // optString falls back to "" for a missing key and turns other values into text, so
            // "instid":7 becomes "7".
            programInstItem.instid = jsonObject.optString(ProgramInstDefinitionString.INST_ID, "");
            programInstItem.progid = jsonObject.optString(ProgramInstDefinitionString.PROG_ID, "");
            programInstItem.name = jsonObject.optString(ProgramInstDefinitionString.NAME, "");
            programInstItem.type = jsonObject.optString(ProgramInstDefinitionString.TYPE, "");
            programInstItem.volid = jsonObject.optString(ProgramInstDefinitionString.VOL_ID, "");
            programInstItem.catid = jsonObject.optString(ProgramInstDefinitionString.CAT_ID, "");
            programInstItem.iconid = jsonObject.optString(ProgramInstDefinitionString.ICON_ID, "");
            programInstItem.isnew = jsonObject.optString(ProgramInstDefinitionString.ISNEW, "");
            programInstItem.islive = jsonObject.optString(ProgramInstDefinitionString.ISLIVE, "");
            programInstItem.isHot = jsonObject.optString(ProgramInstDefinitionString.ISHOT, "");
            programInstItem.desc = jsonObject.optString(ProgramInstDefinitionString.DESC, "");
            programInstItem.director = jsonObject.optString(ProgramInstDefinitionString.DIRECTOR, "");
            programInstItem.actor = jsonObject.optString(ProgramInstDefinitionString.ACTOR, "");
            programInstItem.cateName = jsonObject.optString(ProgramInstDefinitionString.CATENAME, "");
            programInstItem.liveYear = jsonObject.optString(ProgramInstDefinitionString.LIVEYEAR, "");
            programInstItem.score = jsonObject.optString(ProgramInstDefinitionString.SCORE, "");
            // optInt falls back to 0 for a missing or non-numeric value and converts numeric
            // strings, so "view":"12" gives 12.
            programInstItem.hasSubid = jsonObject.optInt(ProgramInstDefinitionString.HASSUBID, 0);
            programInstItem.view = jsonObject.optInt(ProgramInstDefinitionString.VIEW, 0);
            programInstItem.up = jsonObject.optInt(ProgramInstDefinitionString.UP, 0);
            programInstItem.down = jsonObject.optInt(ProgramInstDefinitionString.DOWN, 0);
            programInstItem.comment = jsonObject.optInt(ProgramInstDefinitionString.COMMENT, 0);
            programInstItem.visit = jsonObject.optInt(ProgramInstDefinitionString.VISIT, 0);
            programInstItem.isfav = jsonObject.optString(ProgramInstDefinitionString.ISFAV, "");
            
            programInstItem.hasLiveStreamingURL = jsonObject.optInt(ProgramInstDefinitionString.HASLIVESTREAMINGURL, 0);
            programInstItem.emotion = jsonObject.optInt(ProgramInstDefinitionString.EMOTION, 0);
            
            // optJSONArray gives null when the key is missing or not an array; the loop condition
            // checks that, leaving vodUrlList empty.
            JSONArray arrayVod = jsonObject.optJSONArray(ProgramInstDefinitionString.VODURLLIST);
            JSONArray arrayLabel = jsonObject.optJSONArray(ProgramInstDefinitionString.LABELLIST);
            for( int i = 0; arrayVod != null && i < arrayVod.length(); i++ ){ 
                // An element that is not an object makes getJSONObject throw, and the whole call
                // returns null rather than a partly filled item.
                JSONObject jo = arrayVod.getJSONObject(i);  
                Vod vod = programInstItem.new Vod();  
                // optString with no fallback gives "" when the key is missing.
                vod.vodLabel = jo.optString("vodLabel");                
                vod.vodURL = jo.optString("vodURL");                
                programInstItem.vodUrlList.add(vod);
            }            
            
        }catch (JSONException jsonEx) {
            log.logDebug("json format program inst definition item exception, jsonEx: " + jsonEx.toString());
            return null; 
        }
        
        // Label fields are not restored and stay "", as the constructor set them.
        return programInstItem;
        
    }
}
