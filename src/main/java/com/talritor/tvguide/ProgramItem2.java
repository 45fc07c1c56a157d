package com.talritor.tvguide;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ProgramItem2 
{
	private static Logger2 log = LoggerFactory.getLogger();
	private String name = "";
	private Drawable icon = null;
	private long number = 1L;

	public ProgramItem2()
	{
	}

	/**
	 * The fourth argument is not kept. The count starts at 0 here, not at the 1 the no-arg
	 * constructor leaves.
	 */
	public ProgramItem2(String name, Drawable icon, long number, String moodId)
	{
		this.name = name;
		this.icon = icon;
		this.number = 0L;
	}

	/**
	 * Fills the counts of the given items from the "emotion" entries of the xml,
	 * appends the status to statusBuffer and the total count to totalBuffer.
	 */
	 public static ArrayList parseXml(String xml, StringBuffer statusBuffer, ArrayList items, StringBuffer totalBuffer)
	    {
	        // Null or empty xml returns null and leaves both buffers untouched.
	        if ((xml != null) && (xml.length() > 0))
	        {
	          long total = 0L;
	          try
	          {
	            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            XmlPullParser parser = factory.newPullParser();
	            StringReader reader = new StringReader(xml);
	            parser.setInput(reader);
	            int eventType = parser.getEventType();
	            ProgramItem2 item = null;
	            // itemIndex indexes items and advances at each closing emotion tag, so the n-th
	            // emotion fills the n-th item. An emotion beyond the list size throws
	            // IndexOutOfBoundsException, which is not caught here.
	            int itemIndex = 0;
	            String status = null;
	            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
	            {
	              switch (eventType)
	              {
	              case XmlPullParser.START_DOCUMENT:
	            	  break;
	              case XmlPullParser.START_TAG:
	            	  String tagName = parser.getName();
	            	  if ("status".equals(tagName))
	            	  {
	            		  status = parser.nextText();
	            		  statusBuffer.append(status).append(":");
	            	  } else if ("msg".equals(tagName)) {
	            		  // A nonzero status stops parsing. Its msg text follows "status:" in
	            		  // statusBuffer, no total is appended, and the list returns with
	            		  // only the counts read so far.
	            		  if (!"0".equals(status))
	            		  {
	            			  statusBuffer.append(parser.nextText());
	            			  return items;
	            		  }
	            	  } else if ("emotion".equals(tagName)) {
	                      item = (ProgramItem2)(items.get(itemIndex));
	            	  } else if ("id".equals(tagName)) {
	            		  // The id text is only consumed. Items are matched by position, not by
	            		  // id.
	            		  parser.nextText().trim();
	            	  } else if ("number".equals(tagName)) {
	            		  // An unparsable number becomes -1 and still counts toward the total. For
	            		  // example, counts 3, x and 5 give 3 + -1 + 5 = 7.
	            		  item.number = DeviceUtils.parseLongOrDefault(parser.nextText().trim(), -1L);
	                      total += item.number;
	            	  }
	            	  break;
	               case XmlPullParser.END_TAG:
	            	   if (("emotion".equalsIgnoreCase(parser.getName())) && (item != null)) {
	            		   itemIndex++;
	            	   }
	            	   break;
	               default:
	            	   break;
	              }
	            }
	          }
	          catch (XmlPullParserException e)
	          {
	            // Malformed xml returns null, though status text may already be in
	            // statusBuffer.
	            log.logDebug("ex : " + e.toString());
	            return null;
	          }
	          catch (IOException e)
	          {
	            log.logDebug("ex : " + e.toString());
	            return null;
	          }
	          totalBuffer.append(total);
	        }
	        else
	        {
	          log.logDebug("invalid param, InputStream ");
	          items = null;
	        }
	        return items;
	    }

	public final String getName()
	{
		return this.name;
	}

	public final void setNumber(long number)
	{
		this.number = number;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final Drawable getIcon()
	{
		return this.icon;
	}

	public final long getNumber()
	{
		return this.number;
	}
}
