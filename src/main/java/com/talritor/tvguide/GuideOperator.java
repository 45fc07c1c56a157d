/*
 * Parses an operator-list XML reply into GuideOperator objects, each holding one operator's id and
 * name. The reply's status text goes into the caller's buffer followed by a colon. A non-zero
 * status appends the msg text and stops the parse. Each operator is added to the list when its
 * closing tag is reached.
 */
package com.talritor.tvguide;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 运营商实体类
 * 
 */
public final class GuideOperator
{
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /** 运营商id */
    public String operatorId = null;
    
    /** 运营商名称 */
    public String operatorName = null;
    
    /**
     * 
     * parseXmlOperators
     * 解析运营商 XML
     * @param error    错误或返回信息
     * @param data    要解析的 XML 字符串
     * @return    ArrayList<GuideOperator>
     */
    public static ArrayList parseXmlOperators(String data, StringBuffer error)
    {
        // strBuf is the caller's own buffer, so all text appended here is visible to the caller.
        // It must be non-null once a status tag or a parse error occurs.
        StringBuffer strBuf = error;
        ArrayList operatorList = new ArrayList();
        if (null == data || data.length() <= 0)
        {
            logger.logError("invalid param, InputStream: " + data);
            return operatorList;
        }
        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(data));
            int next = parser.getEventType();
            
            String state = null;
            GuideOperator operatorData = null;
            while (next != XmlPullParser.END_DOCUMENT)
            {
                switch (next)
                {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        
                        if ("status".equals(name))
                        {
                            state = parser.nextText();
                            strBuf.append(state).append(":");
                        }
                        else if ("msg".equals(name))
                        {
                            // A msg before any status compares against null and also stops the
                            // parse. Operators completed so far are returned.
                            if (!"0".equals(state))
                            {
                                strBuf.append(parser.nextText());
                                return operatorList;
                            }
                        }
                        else if ("operator".equals(name))
                        {
                            // Each operator start tag begins a new object, and the id and name
                            // tags that follow fill it after trimming.
                            operatorData = new GuideOperator();
                        }
                        else if ("id".equals(name))
                        {
                            operatorData.operatorId = parser.nextText().trim();
                        }
                        else if ("name".equals(name))
                        {
                            operatorData.operatorName = parser.nextText().trim();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The end tag is matched ignoring case, while the start tag is matched
                        // exactly. The null check keeps a stray end tag from adding anything.
                        if ("operator".equalsIgnoreCase(parser.getName())
                                && operatorData != null)
                        {
                            operatorList.add(operatorData);
                            operatorData = null;
                        }
                        break;
                    default:
                        break;
                }
                next = parser.next();
            }
        }
        catch (XmlPullParserException xmlPullParserException)
        {
            logger.logException(xmlPullParserException);
            // A malformed reply gives an empty list with the parser's message appended to the
            // buffer. An IOException keeps the operators read so far.
            operatorList.clear();
            strBuf.append(xmlPullParserException.getMessage());
        }
        catch (IOException ioException)
        {
            logger.logException(ioException);
        }
        
        return operatorList;
    }
    
    /**
     * 重写toString函数
     */
    @Override
    public String toString()
    {
        return "GuideOperatorData [operatorId=" + operatorId + ", operatorName=" + operatorName + "]";
    }
}
