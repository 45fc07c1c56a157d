/*
 * Reads the status and msg texts of a registration reply into the status and message fields.
 */
package com.talritor.tvguide;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * RegisterXmlParse.
 * 
 */
public final class RegisterResponseParser
{
    private Logger2 logger = LoggerFactory.getNamedLogger("RegisterXmlParse");
    
    public String status = "";
    
    public String message = "";
    
    public boolean parseResponse(String responseData)
    {
        // The return value reports only whether responseData was non-empty, not whether it parsed,
        // so callers read status and message for the outcome. The fields are never reset: after a
        // parse error or a missing tag, they keep earlier values, and a repeated tag overwrites
        // the previous one.
        boolean result = false;
        
        if (null != responseData && responseData.length() != 0)
        {
            result = true;
        }
        
        if (result)
        {
            try
            {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // With namespace processing on, getName returns the local name, so a prefixed tag
                // such as x:status still matches.
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(responseData));
                int eventType = parser.getEventType();
                
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:
                            
                            String name = parser.getName();
                            if ("status".equals(name))
                            {
                                status = parser.nextText();
                            }
                            else if ("msg".equals(name))
                            {
                                message = parser.nextText();
                            }
                            
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
                logger.logException(e);
            }
        }
        
        return result;
    }
}
