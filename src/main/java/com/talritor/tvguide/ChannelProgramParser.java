/*
 * Reads a channel-guide XML reply from a stream into a map from channel id to a
 * ChannelProgramParser, whose programs list holds that channel's ProgramEventDefinitionItem
 * entries. A single pull loop keeps three pieces of running state: the last status text, the
 * current item (channel) and the current progevent (program). Field tags write into whichever of
 * these was opened last. The matching end tags move the program into its channel and the channel
 * into the map. A non-"0" status seen before a msg tag ends parsing early, with the error text
 * appended to the caller's buffer.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ChannelProgramParser {
    /**
     * Shared by all parses; it receives only the debug messages for null input and parse
     * exceptions.
     */
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /**
     * Map key for this channel; it stays "" when an item has no channelid tag, so such items share
     * the "" key and the later one replaces the earlier.
     */
    private String channelId = "";
    
    /**
     * Starts as an empty list, so a progevent end tag can add to it without a null check.
     */
    public List programs = new ArrayList();
    

    /**
     * The returned map is never null. On null input it is empty; after an error status or an
     * exception it holds whatever channels were completed before that point.
     */
    public final static Map parseChannelPrograms(InputStream result, StringBuffer msg) {
        
        Map channelProgramMap = new HashMap();
        
        // A null stream returns an empty map and leaves msg untouched.
        if(null == result) {
            logger.logDebug("invalid param, result: " + result);
            return channelProgramMap;
        }
        
        String status = null;

        ChannelProgramParser channelProgram = null;
        ProgramEventDefinitionItem program = null;
        
        XmlPullParserFactory pullParserFactory;
        try {
         // 使用pull技术解析返回的xml字符串
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            pullParser.setInput(result, "UTF-8");
            
            // 获取当前标签type值
            int eventType = pullParser.getEventType();
            
            // Each pass handles one event and advances with next() at the bottom. A nextText call
            // inside the switch consumes the element's text and leaves the parser on its end tag,
            // so next() moves past it.
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
         
                    break;
                case XmlPullParser.START_TAG:
         
                    String name = pullParser.getName();
         
                    // Tag names are matched ignoring case throughout.
                    if ("status".equalsIgnoreCase(name)) {
         
                        status = pullParser.nextText();
                    }else if ("msg".equalsIgnoreCase(name)) {
                        
                        // The status tag must come before msg. If status was never set it is null,
                        // this test is true, and the buffer gets "null:" followed by the message.
                        // With status "0" the msg text is skipped and parsing goes on.
                        if (!"0".equalsIgnoreCase(status)) { // not success.
                            String string = pullParser.nextText();
                            // 如果请求失败,返回状态码
                            msg.append(status).append(":").append(string);
                            return channelProgramMap;
                        }
                        
                    }else if ("list".equalsIgnoreCase(name)) {
                        
                        // the list tag itself carries no data
                        
                    } else if ("item".equalsIgnoreCase(name)) {
                        
                        // Every item start opens a new channel; the previous one is already in the
                        // map if its end tag was seen.
                        channelProgram = new ChannelProgramParser();
                        // 频道id
                    } else if ("channelid".equalsIgnoreCase(name)) {
                        
                        channelProgram.channelId = pullParser.nextText();
                       
                        // program definition
                    } else if ("progevent".equalsIgnoreCase(name)) {

                        // The field tags below write into this program, so they are expected
                        // inside a progevent element.
                        program = new ProgramEventDefinitionItem();
                        
                    } else if ("instid".equalsIgnoreCase(name)) {
                        
                        program.instId = pullParser.nextText();
                        
                    } else if ("progid".equalsIgnoreCase(name)) {
                        
                        program.progId = pullParser.nextText();
                        
                    } else if ("name".equalsIgnoreCase(name)) {
                        
                        // Only the name is trimmed; the other fields keep any surrounding
                        // whitespace.
                        program.name = pullParser.nextText().trim();
                        
                    } else if ("catid".equalsIgnoreCase(name)) {
                        
                        program.catId = pullParser.nextText();
                        
                    } else if ("iconid".equalsIgnoreCase(name)) {
                        
                        program.iconId = pullParser.nextText();
                        
                    } else if ("timestart".equalsIgnoreCase(name)) {
                        
                        program.timeStart = pullParser.nextText();
                        
                    } else if ("timeend".equalsIgnoreCase(name)) {
                        
                        program.timeEnd = pullParser.nextText();
                    } else if ("hasLiveStreamingURL".equalsIgnoreCase(name)) {
                    	
                    	// The hasLiveStreamingURL text is stored in index through
                    	// DeviceUtils.parseIntOrDefault, with 0 as its fallback argument.
                    	program.index = DeviceUtils.parseIntOrDefault(pullParser.nextText(),0);
                        
                    }
         
                    break;
         
                case XmlPullParser.END_TAG:
         
                    name = pullParser.getName();
         
                    if ("item".equalsIgnoreCase(name)) {
                         
                        if (null == channelProgram) {
                            channelProgram = new ChannelProgramParser();
                        }
                        
                        if (null == channelProgram.programs) {
                             
                            channelProgram.programs = new ArrayList();
                        }
                    
                        // Keyed by channelId, so a repeated channel id replaces the earlier
                        // channel together with its programs.
                        channelProgramMap.put(channelProgram.channelId, channelProgram);
                     
                    } else if ("progevent".equalsIgnoreCase(name)) {

                        // The id is copied when the progevent closes, so it is the id read so far
                        // in this item, or "" if the channelid tag comes later.
                        program.channelId = channelProgram.channelId;
                        channelProgram.programs.add(program);
                        // Cleared so the next progevent starts from a fresh item.
                        program = null;
                                                    
                        
                    } 
                    
                    break;
         
                default:
                    break;
                }
         
                eventType = pullParser.next();
            }

         
        } catch(Exception ex) {
            // Any parse or read error is only logged; the caller receives the channels completed
            // before the failure, and nothing is added to msg.
            logger.logDebug("Exception, ex: " + ex.toString());
        }
        return channelProgramMap;
    }

}
