/*
 * Parses the main recommendation XML into groups of programs, each keyed by the iconid of the
 * advertisement read in that group, and serves the groups and the advertisement list as sub menus.
 * parseMainRecommendXml must run first, because the getters only read the advertisements list and
 * groupMap that it fills. A <group> tag opens a new program list, each </prog> appends the
 * finished program to it, and each </advertisement> records the advertisement and maps its iconid
 * to the current list. Neither the list nor the map is cleared, so repeated parses append to them.
 */
package com.talritor.tvguide.program.definitionItem;

import android.util.Log;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.program.definitionItem.MainRecommendProgramDefinitionItem.Advertisement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainRecommendProgDataDefinition {
    // main recommend programs
    private ArrayList<MainRecommendProgramDefinitionItem> mainRecProgDefinitionList;

    private Logger2 log = LoggerFactory.getLogger();

    /**
     * Set true at the first end tag of any kind, even a status or msg end tag, so it shows that
     * parsing got that far, not that any program was read.
     */
    public boolean isDataOk = false;

    // advertisements, used as the sub menu list
    private ArrayList<Advertisement> advertisements = new ArrayList<Advertisement>();

    // map(iconid, program list), for sub menu and get
    // program by catery
    private Map<String, ArrayList<MainRecommendProgramDefinitionItem>> groupMap = new HashMap<String, ArrayList<MainRecommendProgramDefinitionItem>>();

    /**
     * getSubMenuList
     * 
     * @return ArrayList<Advertisement>
     */
    public ArrayList<Advertisement> getSubMenuList() {

        return advertisements;

    }

    /**
     * getFirstMenuId
     * 
     * @return String
     */
    public String getFirstMenuId() {

        String iconid = "";

        // Falls back to "" when no advertisement was parsed and also when the first one lacked an
        // iconid attribute.
        if (advertisements == null || advertisements.size() < 1) {
            return iconid;
        }

        Advertisement item = advertisements.get(0);
        if (item != null && item.iconid != null) {
            iconid = item.iconid;
        }

        return iconid;
    }

    /**
     * get Mainrecommend programs by catery.
     * 
     * @param iconId String
     * @return ArrayList<MainRecommendProgramDefinitionItem>
     */
    public ArrayList<MainRecommendProgramDefinitionItem> getProgramItemList(String iconId) {

        // The empty list is returned only when iconId is null or empty and the program list or map
        // is also missing or empty. Every other case returns the map lookup, which is null for an
        // iconid that no advertisement registered.
        if ((iconId == null || iconId.length() < 1)
                && (mainRecProgDefinitionList == null || mainRecProgDefinitionList.size() < 1
                        || groupMap == null)) {
            return new ArrayList<MainRecommendProgramDefinitionItem>();
        }

        return groupMap.get(iconId);
    }

    /**
     * get Mainrecommend programs by catery.
     * 
     * @param iconId String
     * @return ArrayList<MainRecommendProgramDefinitionItem>
     */
    public ArrayList<MainRecommendProgramDefinitionItem> getProgramAdvertiseItemList(String iconId) {

        ArrayList<MainRecommendProgramDefinitionItem> list = null;
        // A null or empty iconId selects the first parsed advertisement's group, the same one
        // getFirstMenuId names, and gives an empty list if that group is absent. A given iconId is
        // looked up directly and may yield null.
        if (iconId == null || iconId.length() < 1) {
            if (advertisements == null || advertisements.size() < 1 || groupMap == null) {
                return new ArrayList<MainRecommendProgramDefinitionItem>();
            }

            Advertisement item = advertisements.get(0);
            list = groupMap.get(item.iconid);

            if (list == null)
                list = new ArrayList<MainRecommendProgramDefinitionItem>();

        } else {
            list = groupMap.get(iconId);
        }

        return list;
    }

    /**
     * Parse the main recommend XML.
     * 
     * @param result result
     * @param statusBuffer StringBuffer
     */
    public boolean parseMainRecommendXml(InputStream result, StringBuffer statusBuffer) {

        if (result == null) {
            log.logDebug("result is null  , invalid param ");
            return false;
        }

        // isSaved becomes true once any program or advertisement end tag is handled, and it is the
        // return value. An exception resets it to false even when groups were already stored.
        boolean isSaved = false;
        try {
            String status = null;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(result, "UTF-8");
            int eventType = xpp.getEventType();

            MainRecommendProgramDefinitionItem mainRecommendProgramItem = null;

            ArrayList<MainRecommendProgramDefinitionItem> dataProgList = null;

            Advertisement advertisement = null;
            
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = xpp.getName(); // name of the node

                    if ("status".equalsIgnoreCase(name)) {
                        status = xpp.nextText();
                    } else if ("msg".equalsIgnoreCase(name)) {
                        // A non-zero status only records "status:msg" in statusBuffer and parsing
                        // goes on, so programs after the message are still read. status must
                        // precede msg, or the null status is reported as "null:msg".
                        if (!"0".equalsIgnoreCase(status)) {
                            String errorMsg = xpp.nextText();
                            statusBuffer.append(status);
                            statusBuffer.append(":");
                            statusBuffer.append(errorMsg);
                        }
                    } else if ("total".equalsIgnoreCase(name)) {
                    } else if ("list".equalsIgnoreCase(name)) {
                    } else if ("group".equalsIgnoreCase(name)) {
                        // Each <group> starts a fresh list; the programs and advertisement that
                        // follow belong to it until the next <group>.
                        dataProgList = new ArrayList<MainRecommendProgramDefinitionItem>();
                    } else if ("data".equalsIgnoreCase(name)) {
                    
                    } else if ("prog".equalsIgnoreCase(name)) {

                        mainRecommendProgramItem = new MainRecommendProgramDefinitionItem();

                    } else if ("progid".equalsIgnoreCase(name)) {
                        // Field tags fill the program opened by the latest <prog>, so they must
                        // sit inside a prog element; outside one the item is null, and the
                        // exception makes the parse return false.
                        mainRecommendProgramItem.progid = xpp.nextText();
                    } else if ("name".equalsIgnoreCase(name)) {
                        // Only the name text is trimmed; the other fields keep any surrounding
                        // whitespace.
                        mainRecommendProgramItem.name = xpp.nextText().trim();
                    } else if ("type".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.type = xpp.nextText();
                    } else if ("catid".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.catid = xpp.nextText();
                    } else if ("iconid".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.iconid = xpp.nextText();
                    } else if ("desc".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.desc = xpp.nextText();
                    } else if ("director".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.director = xpp.nextText();
                    } else if ("actor".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.actor = xpp.nextText();
                    } else if ("view".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.view = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("up".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.up = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("down".equalsIgnoreCase(name)) {
	                   mainRecommendProgramItem.down = Utils.String2Int(xpp.nextText(), 0);
                    } else if ("comment".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.comment = Utils.String2Int(
                                xpp.nextText(), 0);
                    } else if ("isfav".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.isfav = xpp.nextText();
                    } else if ("hasLiveStreamingURL".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.hasLiveStreamingURL = Utils.String2Int(
                                xpp.nextText(), 0);
                    } else if ("emotion".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.emotion = Utils.String2Int(
                                xpp.nextText(), 0);
                    } else if ("isnew".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.isnew = xpp.nextText();
                    } else if ("islive".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.islive = xpp.nextText();
                    } else if ("isHot".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.isHot = xpp.nextText();
                    } else if ("hasVodUrls".equalsIgnoreCase(name)) {
                        mainRecommendProgramItem.hasVodUrls = Utils.String2Int(
                                xpp.nextText(), 0);

                    } else if ("advertisement".equalsIgnoreCase(name)) {
                    	advertisement = new Advertisement();
                    	// iconid and url come from attributes, not child text, and are null when
                    	// the attribute is missing; a null iconid then becomes a null key in
                    	// groupMap.
                    	advertisement.iconid =xpp.getAttributeValue(null, "iconid");
                    	advertisement.url =xpp.getAttributeValue(null, "url");
                    	Log.i("advertisement.iconid ","advertisement.iconid "+advertisement.iconid+" "+advertisement.url);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endName = xpp.getName(); // name of the node

                    if ("prog".equalsIgnoreCase(endName)) {
                        if (mainRecommendProgramItem != null) {
                            // A prog closed before any <group> has no list to join, so a group
                            // must open first.
                            dataProgList.add(mainRecommendProgramItem);

                            if (isSaved == false) {
                                isSaved = true;

                            }
                        }
                        // Cleared so that later field tags cannot change a program already added
                        // to the list.
                        mainRecommendProgramItem = null;
                      
                    } else if ("advertisement".equalsIgnoreCase(endName)) {
                      
                        // If no start tag created an advertisement, a blank one is added so that
                        // the list and the map still get an entry.
                        if (advertisement == null)
                        	advertisement = new Advertisement();
                     
                        // List order is the sub menu order; index 0 is what getFirstMenuId and the
                        // empty-id lookups use.
                        advertisements.add(advertisement);
                        // The advertisement is its group's sub menu item: its iconid keys the
                        // group's programs.
                        groupMap.put(advertisement.iconid, dataProgList);
                        
                       
                        // The map holds the list itself, so programs that close after the
                        // advertisement within the same group still appear under its iconid.
                        advertisement = null;

                        if (isSaved == false) {
                            isSaved = true;

                        }
                     
                    }
                    
                    isDataOk = true;
                    break;
                default:
                    break;
                }

                eventType = xpp.next();
            }
        } catch (Exception ex) {
            isSaved = false;
            log.logDebug("Exception, ex: " + ex.toString());
        }

        return isSaved;
    }
}
