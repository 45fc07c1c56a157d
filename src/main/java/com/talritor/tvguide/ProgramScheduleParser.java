/*
 * Reads a program-schedule XML reply from a stream into a list of ProgramScheduleParser entries:
 * one per dated item, plus one for each noschedule block that has programs. A single pull loop
 * keeps the last status, the current schedule, its pending program list and the current program.
 * Field tags fill the open program, and a prog end tag stamps it with the schedule's date and
 * queues it. An item or noschedule end tag copies the queue into the schedule and adds the
 * schedule to the result. A non-"0" status seen before msg stops parsing and reports the error
 * through the caller's buffer.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ProgramScheduleParser {
    
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /**
     * Stays null until the item or noschedule end tag, where it receives a copy of the programs
     * collected inside the block.
     */
    public List schedules;
    
    /**
     * true for dated items; false marks an entry built from a noschedule block.
     */
    public boolean hasProgram = true;
    
    /**
     * Copied into each program's remark when its prog element closes; it is "" when no date tag
     * has been read in the block.
     */
    public String date = "";
    
    /**
     * 
     * parse program schedules info. if the result carries an error status,<br/>
     * the status and its message are appended to msg.<br/>
     *
     * @param result result required data.
     * @param msg the msg contains the exception in xml.
     * @return the program schedules info list corresponding to the result.
     */
    // 解析xml文件
    public final static List parseSchedules(InputStream result, StringBuffer msg) {
        
        // The result list is never null; on an error it holds the schedules finished so far.
        List  programSchedules = new ArrayList();
        
        // A null stream gives an empty list and leaves msg unchanged.
        if(null == result) {
            logger.logDebug("invalid param, result: " + result);
            return programSchedules;
        }
        
        String status = null;
        
        ProgramScheduleParser programSchedule = null;
        ProgramDefinitionItem program = null;
        
        // Holds the programs of the current item or noschedule block; it is filled at each prog
        // end and copied into schedules at the block's end.
        List programsWithDate = null;
        
        XmlPullParserFactory pullParserFactory;
        try {
         // 使用pull技术解析XML字符串
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            pullParser.setInput(result, "UTF-8");
            
            
            // 获取当前标签type
            int eventType = pullParser.getEventType();
            
            // nextText leaves the parser on the element's end tag, and next() at the bottom of the
            // loop moves past it.
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
         
                    String name = pullParser.getName();
         
                    if ("status".equalsIgnoreCase(name)) {
         
                        status = pullParser.nextText();
                    }else if ("msg".equalsIgnoreCase(name)) {
                        
                        // The status tag must come before msg. A missing status (null) also takes
                        // this branch and yields "null:" followed by the message. Status "0" skips
                        // the msg text, and parsing goes on.
                        if (!"0".equalsIgnoreCase(status)) { // not success.
                            String errorMsg = pullParser.nextText();
                            // 获取不成功时状态码
                            msg.append(status).append(":").append(errorMsg);
                            return programSchedules;
                        }
                        
                    }else if ("list".equalsIgnoreCase(name)) {
                        
                        // the list tag itself carries no data
                        
                    } else if ("item".equalsIgnoreCase(name)) {
                        
                        // Each item starts a fresh schedule and a fresh pending list, so programs
                        // of different dates never mix.
                        programSchedule = new ProgramScheduleParser();
                        
                        programsWithDate = new ArrayList();
                        
                    } else if ("date".equalsIgnoreCase(name)) {
                        
                        // This tag must come before the item's prog end tags for its value to
                        // reach their remark fields.
                        programSchedule.date = pullParser.nextText();
                        
                    } else if ("prog".equalsIgnoreCase(name)) {

                        // The field tags below write into this program, so they belong inside a
                        // prog element.
                        program = new ProgramDefinitionItem();
                        
                    } else if ("progid".equalsIgnoreCase(name)) {
                        
                        program.programId = pullParser.nextText();
                        
                    } else if ("name".equalsIgnoreCase(name)) {
                        
                        // Only the name is trimmed; the other texts are stored as read.
                        program.name = pullParser.nextText().trim();
                        
                    } else if ("type".equalsIgnoreCase(name)) {
                        
                        program.type = pullParser.nextText();
                        
                    } else if ("catid".equalsIgnoreCase(name)) {
                        
                        program.catId = pullParser.nextText();
                        
                    } else if ("iconid".equalsIgnoreCase(name)) {
                        
                        program.iconId = pullParser.nextText();
                        
                    } else if ("desc".equalsIgnoreCase(name)) {
                        
                        program.desc = pullParser.nextText();
                        
                    } else if ("director".equalsIgnoreCase(name)) {
                        
                        program.director = pullParser.nextText();
                        
                    } else if ("actor".equalsIgnoreCase(name)) {
                        
                        program.actor = pullParser.nextText();
                        
                    } else if ("view".equalsIgnoreCase(name)) {
                        
                        // The counts go through DeviceUtils.parseIntOrDefault with 0 as the
                        // fallback argument, as do the hasLiveStreamingURL, emotion and hasVodUrls
                        // values.
                        program.viewCount = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                        
                    } else if ("up".equalsIgnoreCase(name)) {
                        
                        program.upCount = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                        
                    } else if ("down".equalsIgnoreCase(name)) {
                        
                        program.downCount = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                        
                    } else if ("comment".equalsIgnoreCase(name)) {
                        
                        program.commentCount = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                        
                    } else if ("isfav".equalsIgnoreCase(name)) {
                        
                        program.favorite = pullParser.nextText();
                        
                    } else if ("hasLiveStreamingURL".equalsIgnoreCase(name)) {
                        
                        program.hasLiveStreamingUrl = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                        
                    } else if ("emotion".equalsIgnoreCase(name)) {
                        
                        program.emotion = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
                        
                    }else if ("isnew".equalsIgnoreCase(name)) {
                        
                        // The flag texts are stored as read; ProgramGridAdapter2 treats a flag as
                        // set only when it equals "1", ignoring case.
                        program.isNew = pullParser.nextText();
                        
                    }else if ("islive".equalsIgnoreCase(name)) {
                        
                        program.isLive = pullParser.nextText();
                        
                    }else if ("isHot".equalsIgnoreCase(name)) {
                        
                        // Matching ignores case, so "ishot" and "isHot" both land here.
                        program.isHot = pullParser.nextText();
                        
                    } else if ("noschedule".equalsIgnoreCase(name)) {
                        // A noschedule block gets its own schedule and list; its date stays ""
                        // unless a date tag appears inside it.
                        programSchedule = new ProgramScheduleParser();
                        
                        programsWithDate = new ArrayList();
                        
                    } else if ("hasVodUrls".equalsIgnoreCase(name)) {// whether the program has vod urls
						program.hasVodUrls = DeviceUtils.parseIntOrDefault(pullParser.nextText(), 0);
					}
         
                    break;
         
                case XmlPullParser.END_TAG:
         
                    name = pullParser.getName();
         
                    if ("item".equalsIgnoreCase(name)) {
                         
                        if (null == programSchedule.schedules) {
             
                            programSchedule.schedules = new ArrayList();
                        }
                        // An item with no prog elements still yields an entry, with an empty
                        // schedules list.
                        programSchedule.schedules.addAll(programsWithDate);
                        // Set explicitly, although true is already the field's default.
                        programSchedule.hasProgram = true;
     
                        programSchedules.add(programSchedule);
         
                    } else if ("prog".equalsIgnoreCase(name)) {

                        // The remark carries the date read so far in this block, so all progs of
                        // an item whose date tag came first get that date.
                        program.remark = programSchedule.date;
                        programsWithDate.add(program);
                        
                    } else if ("noschedule".equalsIgnoreCase(name)) {
                        
                        if (null == programSchedule.schedules) {
                             
                            programSchedule.schedules = new ArrayList();
                        }
                        programSchedule.schedules.addAll(programsWithDate);
                         
                        // Unlike an item, an empty noschedule block adds nothing. Three progs give
                        // one entry with hasProgram false, date "" and 3 schedules; zero progs
                        // give no entry.
                        int scheduleCount = programSchedule.schedules.size();
                        if(scheduleCount > 0) {
                            programSchedule.hasProgram = false;
                            // Cleared even if a date was read inside the block; the programs'
                            // remarks keep whatever date they received.
                            programSchedule.date = "";
                            programSchedules.add(programSchedule);
                        }
                    } 
                    
                    break;
         
                default:
                    break;
                }
         
                eventType = pullParser.next();
            }
         
        } catch(Exception ex) {
            // Errors are only logged; the caller gets the schedules completed before the failure,
            // and msg is left untouched.
            logger.logDebug("Exception, ex: " + ex.toString());
        }
        return programSchedules;
    }

    
}
