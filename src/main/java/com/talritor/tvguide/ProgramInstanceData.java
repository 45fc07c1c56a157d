/*
 * Describes one program instance with its metadata, counters and list of vod entries, and converts
 * it to and from JSON and from an XML response. parseJson and toJson use the same key names, so
 * what toJson writes parseJson reads back under the same keys; directorLabel and actorLabel are
 * filled only by parseXml. parseXml walks the XML with a pull parser, opening an instance at each
 * proginst element and an entry at each vod element, and adds them on the matching end tags.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// program instance definition
public final class ProgramInstanceData {

	private static Logger2 logger = LoggerFactory.getLogger();
	
    public String instId;				//program instance id
    public String progId;        		//program id
    public String name;					//program instance's name
    public String type;
    public String volId;				//volume id
    public String catId;				//category id
    public String iconId;				//category icon id
    private String isNew;					//if be a new program
    private String isLive;					//if be a live program
    private String isHot;					//if has hot level
    public String director;
    public String desc;					//program instance's description
    /**
     * up, down, visit and view are private and read only by toJson.
     */
    private int up;
    private int down;
    public int comment;					//comment count
    private int visit;						//visit count
    /**
     * Kept as the raw string from the isfav key or tag, with no conversion.
     */
    public String isFav;
    private int view;
    
    /**
     * Holds ChannelItem objects whose id is the vod label and whose name is the vod URL, in both
     * the JSON and XML forms.
     */
    public ArrayList vodList;		
   
    public String directorLabel;		//director label
    public String actor;				//actor
    public String actorLabel;			//actor label
    public String cateName;		
    public String liveYear;
    public String score;
    public int hasSubId = 0;
    private int hasLiveStreamingURL = 0;
    public int	emotion = 0;

    /**
     * Every string field starts as "" and every count as 0, so a field absent from the input stays
     * empty rather than null.
     */
    public ProgramInstanceData(){
    	instId = "";
    	type = "";
    	progId = "";
    	name = "";
    	type = "";
    	volId = "";
    	catId = "";
    	iconId = "";
    	isNew = "";
    	isLive = "";
    	isHot = "";
    	desc = "";
    	up = 0;
    	down = 0;
    	comment = 0;
    	visit = 0;
    	isFav = "";
    	
    	hasLiveStreamingURL = 0;
    	emotion = 0;
    	
        vodList = new ArrayList();
    	director = "";
    	directorLabel = "";
    	actor = "";
    	actorLabel = "";
    	cateName = "";
    	liveYear = "";
    	score = "";
    	hasSubId = 0;
    }
    
   public static ProgramInstanceData parseJson(String json){
    	// Null or empty input returns null, as does malformed JSON; a missing key keeps its
    	// default of "" or 0.
    	if(json == null || json.length() <= 0){
    		logger.logDebug("invalid param, json is null");
    		return null;
    	}
    	
    	ProgramInstanceData pid = new ProgramInstanceData();
    	
    	try {
			JSONObject jsonTmp = new JSONObject(json);
			pid.instId = jsonTmp.optString("instid", "");
			pid.progId = jsonTmp.optString("progid", "");
			pid.name = jsonTmp.optString("name", "");
			pid.type = jsonTmp.optString("type", "");
			pid.volId = jsonTmp.optString("volid", "");
			pid.catId = jsonTmp.optString("catid", "");
			pid.iconId = jsonTmp.optString("iconid", "");
			pid.isNew = jsonTmp.optString("isnew", "");
			pid.isLive = jsonTmp.optString("islive", "");
			pid.isHot = jsonTmp.optString("isHot", "");
			pid.desc = jsonTmp.optString("desc", "");
			pid.director = jsonTmp.optString("director", "");
			pid.actor = jsonTmp.optString("actor", "");
			pid.cateName = jsonTmp.optString("cateName", "");
			pid.liveYear = jsonTmp.optString("liveYear", "");
			pid.score = jsonTmp.optString("score", "");
			// The key hasSubid differs in case from the field name; toJson writes the same key, so
			// the two stay paired.
			pid.hasSubId = jsonTmp.optInt("hasSubid", 0);
			
			pid.view = jsonTmp.optInt("view", 0);
			pid.up = jsonTmp.optInt("up", 0);
			pid.down = jsonTmp.optInt("down", 0);
			pid.comment = jsonTmp.optInt("comment", 0);
			pid.visit = jsonTmp.optInt("visit", 0);
			pid.isFav = jsonTmp.optString("isfav", "");
			pid.hasLiveStreamingURL = jsonTmp.optInt("hasLiveStreamingURL", 0);
			pid.emotion = jsonTmp.optInt("emotion", 0);
			
			JSONArray jsUrlList = jsonTmp.optJSONArray("vodUrlList");
			JSONArray jsLabelList = jsonTmp.optJSONArray("labelList");
			// Each array element must be an object, otherwise getJSONObject throws and the whole
			// parse returns null. For example, {"vodLabel":"HD","vodURL":"u"} gives a ChannelItem
			// with id HD and name u, and a missing key gives an empty string.
			for(int i = 0; jsUrlList != null && i < jsUrlList.length(); ++i){
				JSONObject js = jsUrlList.getJSONObject(i);
				ChannelItem ci = new ChannelItem(pid);
				ci.id = js.optString("vodLabel");
				ci.name = js.optString("vodURL");
				pid.vodList.add(ci);
			}
			
		} catch (JSONException e) {
			logger.logDebug("json format program inst definition item exception, jsonEx: " + e.toString());
			return null;
		}
		
		return pid;    	
    }
   
    public static String toJson(final ProgramInstanceData pInst){
    	// A null instance yields "", as does any JSONException while building.
    	if(pInst == null){
    		logger.logDebug("invalid param, programInstItem is null");
    		return "";
    	}
    	
    	JSONObject jsonTmp = new JSONObject();
    	
    	try {
			jsonTmp.put("instid", pInst.instId);
			jsonTmp.put("progid", pInst.progId);
			jsonTmp.put("name", pInst.name);
			jsonTmp.put("type", pInst.type);
			jsonTmp.put("volid", pInst.volId);
			jsonTmp.put("catid", pInst.catId);
			jsonTmp.put("iconid", pInst.iconId);
			jsonTmp.put("isnew", pInst.isNew);
			jsonTmp.put("islive", pInst.isLive);
			jsonTmp.put("isHot", pInst.isHot);
			jsonTmp.put("desc", pInst.desc);
			jsonTmp.put("director", pInst.director);
			jsonTmp.put("actor", pInst.actor);
			jsonTmp.put("cateName", pInst.cateName);
			jsonTmp.put("liveYear", pInst.liveYear);
			jsonTmp.put("score", pInst.score);
			jsonTmp.put("hasSubid", pInst.hasSubId);
			
			jsonTmp.put("view", pInst.view);
			jsonTmp.put("up", pInst.up);
			jsonTmp.put("down", pInst.down);
			jsonTmp.put("comment", pInst.comment);
			jsonTmp.put("visit", pInst.visit);
			jsonTmp.put("isfav", pInst.isFav);
			jsonTmp.put("hasLiveStreamingURL", pInst.hasLiveStreamingURL);
			jsonTmp.put("emotion", pInst.emotion);
			
			// vodList must be non-null; the constructor starts it as an empty list.
			ArrayList vodList = pInst.vodList;
			JSONObject js = null;
			JSONArray jsUrlList = new JSONArray();
			int size = vodList.size();
			for(int i = 0; i < size; ++i){
				js = new JSONObject();
				final ChannelItem vod = (ChannelItem) vodList.get(i);
				js.put("vodLabel", vod.id);
				js.put("vodURL", vod.name);
				jsUrlList.put(js);
			}
			jsonTmp.put("vodUrlList", jsUrlList);
		} catch (JSONException e) {
			logger.logDebug("program inst definition item format to jons exception, jsonEx: " + e.toString());
			return "";
		}
		
    	return jsonTmp.toString();   	
    }
    
    public static List parseXml(InputStream is, StringBuffer outErrStatus) {
    	ArrayList progInstList = new ArrayList();
    	if(is == null){
    		logger.logDebug("invalid param ");
    		return progInstList;
    	}
    	
    	// Holds the last status text seen; a later msg element ends parsing with "status:message"
    	// in outErrStatus whenever status is not "0", returning the instances completed so far.
    	String status = null;
     	try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
		    // pid is the instance whose proginst element is open and vod is the current vod entry;
		    // both are reused across the loop.
		    ProgramInstanceData pid = null;
		    ChannelItem vod = null;
			while(eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT){			
				switch(eventType){
					case org.xmlpull.v1.XmlPullParser.START_TAG:
						String tagName = xpp.getName();
						if("status".equalsIgnoreCase(tagName)){
							// nextText leaves the parser on this element's end tag, so the next()
							// below steps past it; only elements read without nextText, such as
							// proginst and vod, reach the END_TAG branch.
							status = xpp.nextText();	
						}						
						else if("msg".equalsIgnoreCase(tagName)){
							if(!"0".equalsIgnoreCase(status)){
								String message = xpp.nextText();
								outErrStatus.append(status).append(":").append(message);								
								return progInstList;
							}		
						}
						else if("list".equalsIgnoreCase(tagName)){
														
						}
						else if("proginst".equalsIgnoreCase(tagName)){
							pid = new ProgramInstanceData();
							// Attributes seed these ids; getAttributeValue returns null when the
							// attribute is absent, so such a field becomes null unless a matching
							// child tag follows. The attribute name iconId is matched exactly,
							// while the tag names below ignore case.
							pid.instId = xpp.getAttributeValue(null, "instid");
							pid.volId = xpp.getAttributeValue(null, "volid");
							pid.iconId = xpp.getAttributeValue(null, "iconId");
						}
						else if("instid".equalsIgnoreCase(tagName)){
							// Child tags are expected inside an open proginst; outside one, pid is
							// null and the resulting exception ends the parse through the catch
							// block.
							pid.instId = xpp.nextText();
						}						
						else if("progid".equalsIgnoreCase(tagName)){
							pid.progId = xpp.nextText();
						}
						else if("name".equalsIgnoreCase(tagName)){
							pid.name = xpp.nextText().trim();
						}
						else if("type".equalsIgnoreCase(tagName)){
							pid.type = xpp.nextText();
						}
						else if("volid".equalsIgnoreCase(tagName)){
							pid.volId = xpp.nextText();
						}
						else if("catid".equalsIgnoreCase(tagName)){
							pid.catId = xpp.nextText();
						}
						else if("iconid".equalsIgnoreCase(tagName)){
							pid.iconId = xpp.nextText();
						}
						else if("isnew".equalsIgnoreCase(tagName)){
							pid.isNew = xpp.nextText();
						}
						else if("islive".equalsIgnoreCase(tagName)){
							pid.isLive = xpp.nextText();
						}
						else if("isHot".equalsIgnoreCase(tagName)){
							pid.isHot = xpp.nextText();
						}
						else if("desc".equalsIgnoreCase(tagName)){
							pid.desc = xpp.nextText();
						}
						else if("director".equalsIgnoreCase(tagName)){
							// The label attribute is read before nextText, because nextText moves
							// the parser off the start tag, where attributes are available.
							pid.directorLabel = xpp.getAttributeValue(null, "label");
							pid.director = xpp.nextText();
						}
						else if("actor".equalsIgnoreCase(tagName)){
							pid.actorLabel = xpp.getAttributeValue(null, "label");
							pid.actor = xpp.nextText();
						}
						else if("cateName".equalsIgnoreCase(tagName)){
							String lable = xpp.getAttributeValue(null, "label");
							pid.cateName = xpp.nextText();
						}
						else if("newYear".equalsIgnoreCase(tagName)){
							String lable = xpp.getAttributeValue(null, "label");
							pid.liveYear = xpp.nextText();
						}
						else if("score".equalsIgnoreCase(tagName)){
							String lable = xpp.getAttributeValue(null, "label");
							pid.score = xpp.nextText();
						}
						else if("hasSubid".equalsIgnoreCase(tagName)){
							String _has_sub_id = xpp.nextText();
							// Numeric text goes through DeviceUtils.parseIntOrDefault with 0 as
							// the second argument, as do the counters below.
							pid.hasSubId = DeviceUtils.parseIntOrDefault(_has_sub_id, 0);
						}
						else if("view".equalsIgnoreCase(tagName)){
							String _view = xpp.nextText();
							pid.view = DeviceUtils.parseIntOrDefault(_view, 0);
						}
						else if("up".equalsIgnoreCase(tagName)){
							String _up = xpp.nextText();
							pid.up = DeviceUtils.parseIntOrDefault(_up, 0);
						}
						else if("down".equalsIgnoreCase(tagName)){
							String _down = xpp.nextText();
							pid.down = DeviceUtils.parseIntOrDefault(_down, 0);
						}
						
						else if("comment".equalsIgnoreCase(tagName)){
							String _comment = xpp.nextText();
							pid.comment = DeviceUtils.parseIntOrDefault(_comment, 0);
						}
						else if("visit".equalsIgnoreCase(tagName)){
							String _visit = xpp.nextText();
							pid.visit = DeviceUtils.parseIntOrDefault(_visit, 0);
						}
						else if("isfav".equalsIgnoreCase(tagName)){
							pid.isFav = xpp.nextText();
						}
						else if("hasLiveStreamingURL".equalsIgnoreCase(tagName)){
							String _hasLiveStreamingURL = xpp.nextText();
							pid.hasLiveStreamingURL = DeviceUtils.parseIntOrDefault(_hasLiveStreamingURL, 0);
						}
						else if("emotion".equalsIgnoreCase(tagName)){
							String s = xpp.nextText();
							pid.emotion = DeviceUtils.parseIntOrDefault(s, 0);
						}
						else if("vodUrlList".equalsIgnoreCase(tagName)){
							
						}
						else if("vod".equalsIgnoreCase(tagName)){
							// Each vod entry is bound to the open instance at creation and added
							// to its vodList only on the closing vod tag.
							vod = new ChannelItem(pid);
						}
						else if("VodLabel".equalsIgnoreCase(tagName)){
							// VodLabel and VodURL fill id and name, matching the vodLabel and
							// vodURL keys of the JSON form.
							vod.id = xpp.nextText();
						}
						else if("VodURL".equalsIgnoreCase(tagName)){
							vod.name = xpp.nextText();
						}
						break;
					case org.xmlpull.v1.XmlPullParser.END_TAG:
						String eTagName = xpp.getName();
						if("proginst".equalsIgnoreCase(eTagName)){
							// The instance is added once and pid is cleared, so tags after the
							// closing proginst cannot change an instance already in the list.
							if(pid != null){
								progInstList.add(pid);
								pid = null;
							}
						}
						else if("vod".equalsIgnoreCase(eTagName)){
							// The closing vod tag needs an open proginst, since pid is
							// dereferenced here.
							pid.vodList.add(vod);
						}
						else if("list".equalsIgnoreCase(eTagName)){
							
						}
						break;
					default:
						break;
				}
				
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			// On any exception the stack trace and message are logged, and the instances completed
			// before the failure are still returned, with nothing appended to outErrStatus.
			ex.printStackTrace();
			logger.logDebug("Exception, ex: " + ex.toString());
		} 
			
    	
    	return progInstList;
    }
}
