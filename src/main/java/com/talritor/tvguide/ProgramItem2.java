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
	public ProgramItem2(String paramString, Drawable paramDrawable, long paramLong, String paramString2)
	{
		this.name = paramString;
		this.icon = paramDrawable;
		this.number = 0L;
	}

	/**
	 * Fills the counts of the given items from the "emotion" entries of the xml,
	 * appends the status to paramStringBuffer and the total count to paramStringBuffer1.
	 */
	 public static ArrayList parseXml(String paramString, StringBuffer paramStringBuffer, ArrayList paramArrayList, StringBuffer paramStringBuffer1)
	    {
	        // Null or empty xml returns null and leaves both buffers untouched.
	        if ((paramString != null) && (paramString.length() > 0))
	        {
	          long l = 0L;
	          try
	          {
	            XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
	            XmlPullParser localXmlPullParser = localXmlPullParserFactory.newPullParser();
	            StringReader localStringReader = new StringReader(paramString);
	            localXmlPullParser.setInput(localStringReader);
	            int j = localXmlPullParser.getEventType();
	            ProgramItem2 item = null;
	            // i indexes paramArrayList and advances at each closing emotion tag, so the n-th
	            // emotion fills the n-th item. An emotion beyond the list size throws
	            // IndexOutOfBoundsException, which is not caught here.
	            int i = 0;
	            String localObject1 = null;
	            // Event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
	            for (; j != 1; j = localXmlPullParser.next())
	            {
	              switch (j)
	              {
	              case 0:
	            	  break;
	              case 2:
	            	  String str = localXmlPullParser.getName();
	            	  if ("status".equals(str))
	            	  {
	            		  localObject1 = localXmlPullParser.nextText();
	            		  paramStringBuffer.append(localObject1).append(":");
	            	  } else if ("msg".equals(str)) {
	            		  // A nonzero status stops parsing. Its msg text follows "status:" in
	            		  // paramStringBuffer, no total is appended, and the list returns with
	            		  // only the counts read so far.
	            		  if (!"0".equals(localObject1))
	            		  {
	            			  paramStringBuffer.append(localXmlPullParser.nextText());
	            			  return paramArrayList;
	            		  }
	            	  } else if ("emotion".equals(str)) {
	                      item = (ProgramItem2)(paramArrayList.get(i));
	            	  } else if ("id".equals(str)) {
	            		  // The id text is only consumed. Items are matched by position, not by
	            		  // id.
	            		  localXmlPullParser.nextText().trim();
	            	  } else if ("number".equals(str)) {
	            		  // An unparsable number becomes -1 and still counts toward the total. For
	            		  // example, counts 3, x and 5 give 3 + -1 + 5 = 7.
	            		  item.number = DeviceUtils.parseLongOrDefault(localXmlPullParser.nextText().trim(), -1L);
	                      l += item.number;
	            	  }
	            	  break;
	               case 3:
	            	   if (("emotion".equalsIgnoreCase(localXmlPullParser.getName())) && (item != null)) {
	            		   i++;
	            	   }
	            	   break;
	               default:
	            	   break;
	              }
	            }
	          }
	          catch (XmlPullParserException localXmlPullParserException)
	          {
	            // Malformed xml returns null, though status text may already be in
	            // paramStringBuffer.
	            log.logDebug("ex : " + localXmlPullParserException.toString());
	            return null;
	          }
	          catch (IOException localIOException)
	          {
	            log.logDebug("ex : " + localIOException.toString());
	            return null;
	          }
	          paramStringBuffer1.append(l);
	        }
	        else
	        {
	          log.logDebug("invalid param, InputStream ");
	          paramArrayList = null;
	        }
	        return paramArrayList;
	    }

	public final String getName()
	{
		return this.name;
	}

	public final void setNumber(long paramLong)
	{
		this.number = paramLong;
	}

	public final void setName(String paramString)
	{
		this.name = paramString;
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
