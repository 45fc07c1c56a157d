/*
 * Holds one mood entry (name, image, count, id) and, through a static method, updates a list of
 * such entries from an XML reply. getOperatorXmlParse does not create items. It pairs the nth
 * emotion element with the nth entry already in the caller's list, writing that entry's id and
 * count, and sums the counts. Status, error message and total reach the caller through
 * StringBuffers. The same list object is returned, or null on empty input or a parse error.
 */
package com.talritor.tvguide.program.definitionItem;

import android.graphics.drawable.Drawable;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramMoodItem
{
    private static Logger2 log = LoggerFactory.getLogger();
    
    private String moodName = "";
    
    private Drawable moodImg = null;
    
    /**
     * Defaults to 1 for items built with the no-argument constructor; the parser replaces it with
     * each number element's value.
     */
    private long moodNumber = 1;
    
    private String id = "";
    
    public ProgramMoodItem()
    {
        
    }

    /**
     * moodText becomes moodName and moodProcess becomes moodNumber.
     */
    public ProgramMoodItem(String moodText, Drawable moodImg, long moodProcess, String id)
    {
        this.moodName = moodText;
        this.moodImg = moodImg;
        this.moodNumber = moodProcess;
        this.id = id;
    }

    /**
     * 
     * 功能描述:获取运营商节目心情数据
     *
     * @param result
     * @param statusBuffer
     * @param moodlist
     * @param totalNumBuf 心情总人气
     * @return 
     */
    public static ArrayList<ProgramMoodItem> getOperatorXmlParse(String result,
            StringBuffer statusBuffer, ArrayList<ProgramMoodItem> moodlist, StringBuffer totalNumBuf)
    {
        if ((result == null) || (result.length() < 1))
        {
            // Null or empty text makes the method return null. Reassigning the parameter does not
            // touch the caller's list, and neither StringBuffer is written.
            moodlist = null;
            log.logDebug("invalid param, InputStream ");
        }
        else
        {
            ProgramMoodItem programMoodItem = null;
            // Running sum of all number elements, appended to totalNumBuf only after the whole
            // document is read; numbers 3, 5 and 2 give "10".
            long totalNum = 0;
            try
            {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(result));
                String status = null;
                int type = parser.getEventType();
                String typename;
                // Index of the moodlist entry the next emotion element will use, advanced at each
                // emotion end tag.
                int i = 0;
                while (type != XmlPullParser.END_DOCUMENT)
                {
                    switch (type)
                    {
                    case XmlPullParser.START_TAG:
                        typename = parser.getName();
                        // Start tags are matched case-sensitively here, while the emotion end tag
                        // is matched ignoring case.
                        if ("status".equals(typename))
                        {
                            status = parser.nextText();
                            // Status and a colon are written as soon as status is read, even for
                            // "0", so a successful reply leaves "0:" in statusBuffer.
                            statusBuffer.append(status).append(":");
                        }
                        else if ("msg".equals(typename))
                        {
                            // Any other status, or none yet, appends the message and returns at
                            // once: status "3" with msg "busy" leaves "3:busy". Entries already
                            // updated keep their values, and totalNumBuf is not written.
                            if (!"0".equals(status))
                            {
                                statusBuffer.append(parser.nextText());
                                return moodlist;
                            }
                        }
                        //emotion
                        else if ("emotion".equals(typename))
                        {
                            // Reuses the existing entry at position i rather than creating one.
                            // moodlist must be non-null and hold at least as many entries as there
                            // are emotion elements; otherwise get throws
                            // IndexOutOfBoundsException, which neither catch below handles.
                            programMoodItem = moodlist.get(i);
                        }
                        
                        //id
                        else if ("id".equals(typename))
                        {
                            // id and number are written into the entry chosen by the last emotion
                            // start tag, so they must appear inside an emotion element.
                            programMoodItem.setId(parser.nextText().trim());
                        }
                        
                        //title
                        else if ("title".equals(typename))
                        {
                            // title is ignored
                        }
                        
                        //number
                        else if ("number".equals(typename))
                        {
                            //number
                            programMoodItem.setMoodNumber(Utils.String2Long(parser.nextText().trim(), -1L));
                            // Each stored count is added straight to totalNum, using the value
                            // just set.
                            totalNum = totalNum + programMoodItem.getMoodNumber();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        typename = parser.getName();
                        if ("emotion".equalsIgnoreCase(typename)
                                && (programMoodItem != null))
                        {
                           // After the first emotion, programMoodItem stays non-null, so every
                           // later emotion end tag advances i.
                           i = i +1; 
                        }
                        break;
                    default:
                        break;
                    }
                    type = parser.next();
                }
            }
            catch (XmlPullParserException e)
            {
                // A parse or read error returns null and leaves totalNumBuf unwritten, though
                // entries updated before the error keep their new values.
                moodlist = null;
                log.logDebug("ex : " + e.toString());
                return moodlist;
            }
            catch (IOException e)
            {
                moodlist = null;
                log.logDebug("ex : " + e.toString());
                return moodlist;
            }
            totalNumBuf.append(totalNum);
            
            
        }
        return moodlist;
    }
    
    
    public String getMoodName()
    {
        return moodName;
    }

    
    public void setMoodName(String moodText)
    {
        this.moodName = moodText;
    }

    
    public Drawable getMoodImg()
    {
        return moodImg;
    }

    
    public void setMoodImg(Drawable moodImg)
    {
        this.moodImg = moodImg;
    }

    
    public long getMoodNumber()
    {
        return moodNumber;
    }

    
    public void setMoodNumber(long moodProcess)
    {
        this.moodNumber = moodProcess;
    }

    /**
     * 属性id的值
     * 
     * @return id 属性id的值
     */
    public String getId()
    {
        return id;
    }

    /**
     * 设置属性id的值.
     * 
     * @param id
     *            属性id的值
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    
}
