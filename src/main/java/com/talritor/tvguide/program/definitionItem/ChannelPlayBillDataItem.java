/*
 * Parses a channel playbill XML stream into a map from channel id to that channel's record and its
 * program events. A pull parser walks the stream once. An item start tag opens a new channel
 * record, and channelid and the event field tags fill the current channel and event. A progevent
 * end tag stamps the channel id onto the event and appends it, and an item end tag stores the
 * channel in the map. A msg tag seen while status is not "0" stops parsing and writes status and
 * message into err; a null stream gives an empty map and a parse exception returns the map as
 * filled so far.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelPlayBillDataItem
{
	private static Logger2 log = LoggerFactory.getLogger();	
	
	public String channelid = "";
	public List<ProgramEventDefinitionItem> progEventDataListItem = new ArrayList<ProgramEventDefinitionItem>();
	
	public static Map<String, ChannelPlayBillDataItem> parseChannelPlayBillListXml(InputStream result, StringBuffer err)
	{
		String tag = "list";
		
		// Keyed by channelid, so a later item with the same id replaces the earlier one.
		Map<String, ChannelPlayBillDataItem> ChannelPlayBillList = new HashMap<String, ChannelPlayBillDataItem>();
		
		if(null == result)
		{
	        log.logDebug("invalid param, result: "+result);
		}
		else
		{
			try
			{				
				String status = null;
				ChannelPlayBillDataItem item = null;
				ProgramEventDefinitionItem pitem = null;
				
		        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        factory.setNamespaceAware(true);
		        XmlPullParser xpp = factory.newPullParser();
		        
		        xpp.setInput( result , "UTF-8" );
		                
		        int eventType = xpp.getEventType();
		        while (eventType != XmlPullParser.END_DOCUMENT)
		        {
		         switch(eventType)
		         {
		          case XmlPullParser.START_DOCUMENT:
		           break;
		          case XmlPullParser.START_TAG:
		           tag = xpp.getName();
		           // status must come before msg in the document; a msg before any status compares
		           // against null and counts as a failure.
		           if("status".equalsIgnoreCase(tag))
		           {
		        	   status = xpp.nextText();
		           }
		           else if("msg".equalsIgnoreCase(tag))
		           {
		        	   // Example: status "0" lets parsing go on past msg; status "3" followed by
		        	   // msg "x" returns at once, with err ending in "3:x".
		        	   if (!"0".equalsIgnoreCase(status)) //not ok
		        	   {
		        		   String msg = xpp.nextText();
		        		   err.append(status).append(":").append(msg);
		        		   return ChannelPlayBillList;
		        	   }
		           }
				   else if ("list".equalsIgnoreCase(tag))
				   {
					   
				   }
				   else if("item".equalsIgnoreCase(tag))
				   {
					   item = new ChannelPlayBillDataItem();
				   }
				   else if("channelid".equalsIgnoreCase(tag))
				   {
					   // Precondition: channelid sits inside an item, since it writes to the
					   // current item; the event tags below likewise need an open progevent.
					   item.channelid = xpp.nextText();
				   }
	        	   else if("progevent".equalsIgnoreCase(tag))
	        	   {
	        		   pitem = new ProgramEventDefinitionItem();
	        	   }
	        	   else if("instid".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.instid = xpp.nextText();
	        	   }
	        	   else if("progid".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.progid = xpp.nextText();
	        	   }
	        	   else if("name".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.name = xpp.nextText().trim();
	        	   }
	        	   else if("catid".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.catid = xpp.nextText();
	        	   }
	        	   else if("iconid".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.iconid = xpp.nextText();
	        	   }
	        	   else if("timestart".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.timestart = xpp.nextText();
	        	   }
	        	   else if("timeend".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.timeend = xpp.nextText();
	          		}
		           else if ("hasLiveStreamingURL".equalsIgnoreCase(tag))
		           {
		        	   pitem.hasLiveStreamingURL = Utils.String2Int(xpp.nextText(), 0);
		           }
		          	break;
		          case XmlPullParser.END_TAG:
		           tag = xpp.getName(); //将item的信息放到集合中
		           if("item".equalsIgnoreCase(tag))
		           {
		        	   // An item end tag with no matching start still produces an empty channel
		        	   // record.
		        	   if(item == null)
		        	   {
		        		   item = new ChannelPlayBillDataItem();
		        	   }
		        	   if (item.progEventDataListItem == null)
		        	   {
		        		   item.progEventDataListItem = new ArrayList<ProgramEventDefinitionItem>();
		        	   }
		        	   
		        	   // channelid keeps its empty-string default when the item has no channelid
		        	   // tag, so such items share one key and overwrite each other.
		        	   ChannelPlayBillList.put(item.channelid, item);
		           }
		           else if("progevent".equalsIgnoreCase(tag))
		           {
		        	   // Copies the enclosing channel's id onto the event, so channelid must come
		        	   // before the progevent elements inside an item for events to carry it.
		        	   pitem.channelid = item.channelid;
		        	   item.progEventDataListItem.add(pitem);
		        	   pitem = null;
		           }
		           break;
		          default:
		           break;
		         }
		         // nextText leaves the parser on the field's end tag, so next() moves on to the
		         // following element without the switch seeing that end tag.
		         eventType = xpp.next();
		        }
			}
			catch(Exception ex)
			{
		        log.logDebug("Exception, ex: "+ex.toString());
			}			
		}

		return ChannelPlayBillList;
	}
}
