/*
 * Holds one programme event (ids, name, start and end times, episode, a live-stream flag and a
 * list of labelled live URLs) and converts it between three forms. parseProgramEventDefinition
 * walks an XML response with a pull parser. It builds one item per progevent element and one
 * ChannelLiveUrl per live element, and reports a non-zero status through the caller's
 * StringBuffer. ProgramEventDefinition2JSON and json2ProgramEventDefinition write and read a JSON
 * object keyed by the constants in ProgramEventDefinitionString, including the live URL array.
 * progEventChangeProgInst and progEventChangeProgram build two other JSON shapes that copy a few
 * fields and fill the rest with fixed blank or zero values.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.common.TVGuideUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Program information definition
 */
public class ProgramEventDefinitionItem
{
    /**
     * Shared by every method; the parse and conversion methods report the exceptions they catch
     * through it at debug level rather than rethrowing them.
     */
    private final static Logger2 log = LoggerFactory.getLogger();

    /**
     * Example:In "manual recording" instance ID, schedule recording instance ID
     */
    public String instid;

    /**
     * Program ID
     */
    public String progid;

    /**
     *Channel ID
     */
    public String channelid;

    /**
     * Program name
     */
    public String name;

    /**
     * Program category ID
     */
    public String catid;

    /**
     * Programme pictures
     */
    public String iconid;

    /**
     *Starting time
     */
    public String timestart;

    /**
     *End time
     */
    public String timeend;

    /**
     * Episode ID
     */
    public String volid;
    
    /**
     *Live broadcast URL addresses and annotation list
     */
    public ArrayList<ChannelLiveUrl> channelLiveUrls;

    /**
     * Mark whether a live broadcast URL exits.
     */
    public int hasLiveStreamingURL;
    
    /**
     * Constructor
     */
    public ProgramEventDefinitionItem()
    {
        // Every string starts as empty rather than null, so toString and the JSON writers can run
        // on a fresh item, and fields the XML or JSON never supplies stay empty.
        this.instid = "";
        this.progid = "";
        this.channelid = "";
        this.name = "";
        this.catid = "";
        this.iconid = "";
        this.timestart = "";
        this.timeend = "";
        this.volid = "";
        // Starts empty; the parser and json2ProgramEventDefinition append to it, and
        // ProgramEventDefinition2JSON writes every entry.
        this.channelLiveUrls = new ArrayList<ProgramEventDefinitionItem.ChannelLiveUrl>();
        // 0 is the value kept when no hasLiveStreamingURL element is parsed;
        // json2ProgramEventDefinition also falls back to 0 when the key is absent.
        this.hasLiveStreamingURL = 0;
    }

    /**
     * Program information to string form
     */
    @Override
    public String toString()
    {
        // Lists the nine string fields only; channelLiveUrls and hasLiveStreamingURL are left out
        // of the text.
        return "ProgramEventDefinitionItem [instid=" + instid + ", progid="
                + progid + ", channelid=" + channelid + ", name=" + name
                + ", catid=" + catid + ", iconid=" + iconid + ", timestart="
                + timestart + ", timeend=" + timeend + ", volid=" + volid + "]";
    }

    /**
     * Parses the program information
     * @param result  program information XML data stream
     * @param statusBuffer  program information status code
     * @return Program information list
     */
    public static ArrayList<ProgramEventDefinitionItem> parseProgramEventDefinition(
            InputStream result,
            StringBuffer statusBuffer)
    {
        // Returned in every case, so callers get a list, never null, for a null stream, a parse
        // error or an early error status; items completed before such a stop remain in it.
        ArrayList<ProgramEventDefinitionItem> programEventList = new ArrayList<ProgramEventDefinitionItem>();

        // A null stream is only logged and yields the empty list without touching statusBuffer.
        if (result == null)
        {
            log.logDebug("invalid param, InputStream: " + result);
        }
        else
        {
            // Current event being built: set on a progevent start tag, then added to the list and
            // reset to null on its end tag, so each progevent element yields one item.
            ProgramEventDefinitionItem programEventItem = null;
            // Current live URL record: created on a live start tag, filled by liveLabel and
            // liveURL, and attached to the current event on the live end tag.
            ChannelLiveUrl liveUrl=null;
            try
            {
                // Create a new XML pull parser
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // With namespace processing on, getName returns the local name without any prefix,
                // so the comparisons below match on the bare tag name.
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                // Assign the XML data stream to the parser
                xpp.setInput(result , "UTF-8");

                // Get the first place
                int eventType = xpp.getEventType();

                // If the current location is not the end of the document, will continue to cycle
                String status = null;
                // nextText consumes a leaf element through its END_TAG and the xpp.next() at the
                // bottom steps past it, so the END_TAG branch only ever sees container tags such
                // as progevent and live, whose text is never read.
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        // Tag names are compared case-insensitively, so PROGEVENT and progevent
                        // are treated alike; tags not listed fall through with no effect.
                        case XmlPullParser.START_TAG:

                            // Obtain the name of the XML label
                            String name = xpp.getName();

                            //Return status
                            if ("status".equalsIgnoreCase(name))
                            {
                                // Remembered for the later msg tag; status must appear before msg
                                // in the document for the success check to see it.
                                status = xpp.nextText();
                            }
                            else if ("msg".equalsIgnoreCase(name))
                            {
                                //Return status, 0 express success, the program returns the failure
                                //If the error field is returned, the loop ends, return field in the status code
                                if (!"0".equalsIgnoreCase(status))
                                {
                                    //Return status for the error
                                    String errorMsg = xpp.nextText();
                                    // A status of 3 with message text not found appends 3:not
                                    // found after whatever the caller's buffer already holds; a
                                    // missing status (still null) also counts as failure. On
                                    // status 0 the msg text is left unread and the loop carries on
                                    // to the events.
                                    statusBuffer.append(status);
                                    statusBuffer.append(":");
                                    statusBuffer.append(errorMsg);
                                    // Items completed before the msg element are still returned
                                    // along with the error text.
                                    return programEventList;
                                }
                            }
                            else if ("progevent".equalsIgnoreCase(name))
                            {
                                //Initialize start program tags
                                programEventItem = new ProgramEventDefinitionItem();
                            }
                            else if ("instid".equalsIgnoreCase(name))
                            {
                                programEventItem.instid = xpp.nextText();
                            }
                            else if ("progid".equalsIgnoreCase(name))
                            {
                                programEventItem.progid = xpp.nextText();
                            }
                            else if ("channelid".equalsIgnoreCase(name))
                            {
                                // channelid is read only while an event is open; otherwise the tag
                                // is passed over and its text is skipped by the following events.
                                if(null != programEventItem)
                                {
                                    programEventItem.channelid = xpp.nextText();
                                }
                            }
                            else if ("name".equalsIgnoreCase(name))
                            {
                                // Only the name is trimmed; the other text values are stored
                                // exactly as read.
                                programEventItem.name = xpp.nextText().trim();
                            }
                            else if ("catid".equalsIgnoreCase(name))
                            {
                                programEventItem.catid = xpp.nextText();
                            }
                            else if ("iconid".equalsIgnoreCase(name))
                            {
                                programEventItem.iconid = xpp.nextText();
                            }
                            else if ("timestart".equalsIgnoreCase(name))
                            {
                                programEventItem.timestart = xpp.nextText();
                            }
                            else if ("timeend".equalsIgnoreCase(name))
                            {
                                programEventItem.timeend = xpp.nextText();
                            }
                            else if ("hasLiveStreamingURL".equalsIgnoreCase(name))
                            {
                                programEventItem.hasLiveStreamingURL = Utils.String2Int(xpp.nextText(),0);
                            }
                            else if ("volid".equalsIgnoreCase(name))
                            {
                                programEventItem.volid = xpp.nextText();
                            }
                            else if ("vodUrlList".equalsIgnoreCase(name))
                            {
                                //On demand URL list is ignored
                            }
                            else if ("live".equalsIgnoreCase(name))
                            {
                                // ChannelLiveUrl is a non-static inner class, so each instance has
                                // to be created from an enclosing item; here it is bound to the
                                // event currently being built.
                                liveUrl=programEventItem.new ChannelLiveUrl();
                            }
                            else if ("liveLabel".equalsIgnoreCase(name))
                            {
                                liveUrl.liveLabel= xpp.nextText();
                            }
                            else if ("liveURL".equalsIgnoreCase(name))
                            {
                                liveUrl.liveURL= xpp.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            String endName = xpp.getName();
                            if ("progevent".equalsIgnoreCase(endName))
                            {
                                if (null != programEventItem)
                                {
                                    programEventList.add(programEventItem);
                                    // Reset so the next progevent starts a new object and a
                                    // further progevent end tag cannot add the same item twice.
                                    programEventItem = null;
                                }
                            }
                            else if("live".equalsIgnoreCase(endName))
                            {
                                // The record is appended only when the live element closes, so
                                // liveLabel and liveURL may come in either order inside it; a live
                                // element with no children still adds a record with empty strings.
                                programEventItem.channelLiveUrls.add(liveUrl);
                            }
                            break;
                        default:
                            break;
                    }
                    // Advances to the next event; right after nextText this moves past the leaf
                    // element's END_TAG.
                    eventType = xpp.next();
                }
            }
            catch (Exception ex)
            {
                // Any parser or I/O error ends parsing here, leaving statusBuffer untouched and
                // returning whatever items were completed.
                log.logDebug("Exception, ex: " + ex.toString());
            }
        }

        return programEventList;
    }

    /**
     * Converts the program information to program instance JSON
     * @param item program information
     * @return program instance JSON, or an empty string on failure
     */
    public static String progEventChangeProgInst(ProgramEventDefinitionItem item)
    {
        // An empty string is the result for a null item or a JSON error, so callers must check for
        // it before use.
        String json = "";
        if (null == item)
        {
            log.logDebug("invalid param, ProgramEventDefinitionItem is null");
        }
        else
        {
            log.logDebug("progInst iconid "+item.iconid);
            JSONObject jsonObject = new JSONObject();
            try
            {
                // Only instid, progid, name, iconid and hasLiveStreamingURL come from the item;
                // every other key gets a fixed blank, zero or "0" value, including volid and catid
                // even though the item carries them.
                jsonObject.put("instid", item.instid);
                jsonObject.put("progid", item.progid);
                jsonObject.put("name", item.name);
                jsonObject.put("volid", "");
                jsonObject.put("catid", "");
                jsonObject.put("iconid", item.iconid);
                jsonObject.put("isnew", "");
                jsonObject.put("islive", "");
                jsonObject.put("desc", "");
                jsonObject.put("up", 0);
                jsonObject.put("down", 0);
                jsonObject.put("comment", 0);
                jsonObject.put("visit", 0);
                jsonObject.put("isfav", "0");
                jsonObject.put("hasLiveStreamingURL", item.hasLiveStreamingURL);
                jsonObject.put("isfav", "0");
            }
            catch (JSONException jsonEx)
            {
                log.logDebug("ProgramEventDefinitionItem format to jons exception, jsonEx: " + jsonEx.toString());
                return json;
            }
            log.logInfo("123"+jsonObject.toString());
            // Serialized once the object is complete; the info log just above writes the same
            // text.
            json = jsonObject.toString();
        }
        return json;
    }
    
    /**
     * Converts the program information to program JSON
     * @param item program information
     * @return program JSON, or an empty string on failure
     */
    public static String progEventChangeProgram(ProgramEventDefinitionItem item)
    {
        // Same contract as progEventChangeProgInst: an empty string on null input or on a JSON
        // error.
        String json = "";
        if (null == item)
        {
            log.logDebug("invalid param, ProgramEventDefinitionItem is null");
        }
        else
        {
            log.logDebug("prog iconid "+item.iconid);
            JSONObject jsonObject = new JSONObject();
            try
            {
                // Unlike progEventChangeProgInst this shape has no instid and copies volid from
                // the item; catid is still blanked, and type, desc, director and actor are fixed
                // empty strings.
                jsonObject.put("progid", item.progid);
                jsonObject.put("name", item.name);
                jsonObject.put("type", "");
                jsonObject.put("catid", "");
                jsonObject.put("iconid", item.iconid);
                jsonObject.put("desc", "");
                jsonObject.put("director", "");
                jsonObject.put("actor", "");
                jsonObject.put("up", 0);
                jsonObject.put("down", 0);
                jsonObject.put("comment", 0);
                jsonObject.put("isfav", "0");
                jsonObject.put("hasLiveStreamingURL", item.hasLiveStreamingURL);
                jsonObject.put("volid", item.volid);
            }
            catch (JSONException jsonEx)
            {
                log.logDebug("ProgramEventDefinitionItem format to jons exception, jsonEx: " + jsonEx.toString());
                return json;
            }
            log.logInfo("progEventChangeProgram : "+jsonObject.toString());
            json = jsonObject.toString();
        }
        return json;
    }
    
    /**
     * Program information to JSON
     * @param programEventItem program information
     * @return Converted program information
     */
    public static String ProgramEventDefinition2JSON(ProgramEventDefinitionItem programEventItem)
    {
        // Writes every field under the ProgramEventDefinitionString keys and then the live URLs as
        // an array, the same layout json2ProgramEventDefinition reads back.
        String json = "";
        if (null == programEventItem)
        {
            log.logDebug("invalid param, programEventItem is null");
        }
        else
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put(ProgramEventDefinitionString.INST_ID, programEventItem.instid);
                jsonObject.put(ProgramEventDefinitionString.PROG_ID, programEventItem.progid);
                jsonObject.put(ProgramEventDefinitionString.CHANNEL_ID, programEventItem.channelid);
                jsonObject.put(ProgramEventDefinitionString.NAME, programEventItem.name);
                jsonObject.put(ProgramEventDefinitionString.CAT_ID, programEventItem.catid);
                jsonObject.put(ProgramEventDefinitionString.ICON_ID, programEventItem.iconid);
                jsonObject.put(ProgramEventDefinitionString.TIME_START, programEventItem.timestart);
                jsonObject.put(ProgramEventDefinitionString.TIME_END, programEventItem.timeend);
                // Stored as a JSON number, which json2ProgramEventDefinition reads back with
                // optInt.
                jsonObject.put(ProgramEventDefinitionString.HASLIVESTREAMINGURL, programEventItem.hasLiveStreamingURL);
                jsonObject.put(ProgramEventDefinitionString.VOLID, programEventItem.volid);

                // Live broadcast URL list reading, URLs converted to UTF-8
                ArrayList<ChannelLiveUrl> tempList= programEventItem.channelLiveUrls;
                // An item with no live URLs still gets an empty array under LIVEURLLIST rather
                // than a missing key.
                int tempSize=tempList.size();
                JSONArray array=new JSONArray();
                for(int i=0;i<tempSize;i++)
                {
                    //Create single live broadcast URL and add to the list
                    JSONObject jo=new JSONObject();
                    ChannelLiveUrl liveUrl=tempList.get(i);
                    jo.put("liveLabel", liveUrl.liveLabel);
                    // Only the URL is passed through TVGuideUtils.UrlToUTF8; the label is written
                    // as it is, and json2ProgramEventDefinition stores the written URL without any
                    // reverse step.
                    jo.put("liveURL",TVGuideUtils.UrlToUTF8(liveUrl.liveURL));
                    array.put(jo);
                }
                jsonObject.put(ProgramEventDefinitionString.LIVEURLLIST, array);
            }
            catch (JSONException jsonEx)
            {
                log.logDebug("program event definition item format to jons exception, jsonEx: " + jsonEx.toString());
                // A JSONException discards the partly built object and yields an empty string.
                return json;
            }
            json = jsonObject.toString();
        }
        return json;
    }

    /**
     * Json format converted to program information
     * @param json json format program information
     * @return program information
     */
    public static ProgramEventDefinitionItem json2ProgramEventDefinition(String json)
    {
        // Stays null unless the input is non-empty and parses as a JSON object.
        ProgramEventDefinitionItem programEventItem= null;
        if (null == json || json.length() < 1)
        {
            log.logDebug("invalid param, json is null");
        }
        else
        {
            programEventItem= new ProgramEventDefinitionItem();
            try
            {
                JSONObject jsonObject = new JSONObject(json);

                // Converted from json format program information
                programEventItem.instid = jsonObject.optString(ProgramEventDefinitionString.INST_ID, "");
                programEventItem.progid = jsonObject.optString(ProgramEventDefinitionString.PROG_ID, "");
                programEventItem.channelid = jsonObject.optString(ProgramEventDefinitionString.CHANNEL_ID, "");
                programEventItem.name = jsonObject.optString(ProgramEventDefinitionString.NAME, "");
                programEventItem.catid = jsonObject.optString(ProgramEventDefinitionString.CAT_ID, "");
                programEventItem.iconid = jsonObject.optString(ProgramEventDefinitionString.ICON_ID, "");
                programEventItem.timestart = jsonObject.optString(ProgramEventDefinitionString.TIME_START, "");
                programEventItem.timeend = jsonObject.optString(ProgramEventDefinitionString.TIME_END, "");
                programEventItem.hasLiveStreamingURL = jsonObject.optInt(ProgramEventDefinitionString.HASLIVESTREAMINGURL, 0);
                programEventItem.volid = jsonObject.optString(ProgramEventDefinitionString.VOLID, "");
                
                
                // Live broadcast URL list reading
                JSONArray array = jsonObject.optJSONArray(ProgramEventDefinitionString.LIVEURLLIST);
                // The null check skips the loop when liveUrlList is missing or not an array,
                // leaving channelLiveUrls empty.
                for(int i=0;array != null && i<array.length();i++)
                {
                    //Create single live broadcast URL and add to the list
                    JSONObject jo=array.getJSONObject(i);
                    ChannelLiveUrl liveUrl=programEventItem.new ChannelLiveUrl();
                    // optString without a default gives an empty string for a missing key,
                    // matching what the ChannelLiveUrl constructor sets.
                    liveUrl.liveLabel=jo.optString("liveLabel");
                    liveUrl.liveURL=jo.optString("liveURL");
                    programEventItem.channelLiveUrls.add(liveUrl);
                }

            }
            catch (JSONException jsonEx)
            {
                log.logDebug("json format program event definition item exception, jsonEx: " + jsonEx.toString());
                // A malformed document or array element discards the partly filled item, so the
                // caller sees null rather than a half-read one.
                programEventItem = null;
            }
        }

        return programEventItem;
    }

    /**
     * Program information parameter definition
     */
    public class ProgramEventDefinitionString
    {
        /*** Example ID: Example in the instance ID record ID, a recording instance ID index records in the list of recording search results */
        public static final String INST_ID = "instid";

        /*** Program ID */
        public static final String PROG_ID = "progid";

        /*** Channel ID */
        public static final String CHANNEL_ID = "channelid";

        /*** Program name */
        public static final String NAME = "name";

        /*** Programme category ID */
        public static final String CAT_ID = "catid";

        /*** Programme icon ID */
        public static final String ICON_ID = "iconid";

        /*** 开始时间 */
        public static final String TIME_START = "timestart";

        /*** 结束时间 */
        public static final String TIME_END = "timeend";

        /*** Episode ID */
        public static final String VOLID = "volid";

        /*** VodURL list parameter definition */
        public static final String VODURL = "VodURL";

        /*** hasLiveStreamingURL */
        public static final String HASLIVESTREAMINGURL = "hasLiveStreamingURL";
        
        /*** Channel live flow URL Json package of list */
        public static final String LIVEURLLIST = "liveUrlList";
    }
    
    /**
     *Channel live broadcast address definition
     */
    public class ChannelLiveUrl
    {
        /**
         * Live broadcast annotation
         */
        public String liveLabel;

        /**
         * Live broadcast URL
         */
        public String liveURL;

        /**
         * Constructor
         */
        public ChannelLiveUrl()
        {
            // Both fields start empty so a live element lacking liveLabel or liveURL still
            // serializes with empty strings.
            this.liveLabel = "";
            this.liveURL = "";
        }
    }
}
