/*
 * Parses XML replies to register, login and function-entry requests with a pull parser, copying
 * recognized fields into user account values or function entries. Each parse method walks the
 * events once: start-tag handlers read element text with nextText() into a local map, and the
 * closing result tag commits that map only when the reply status is "0". Static fields keep the
 * last status, message, ids and bind list; they are shared by all calls and threads, and the
 * instance getters and setters read and write the same statics.
 */
package com.talritor.common.account;

import android.content.Context;

import com.talritor.common.util.BqsPwdEnc;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FunctionXmlParse {
    /**
     * Each parse call overwrites only the statics its reply contains, so a value such as userId
     * can remain from an earlier call.
     */
    private static String state = "";
    private static String status = "";
    private static String msg = "";
    private static String userId = "";
    private static String passPort = "";
    private static String porVision = "";
    private static String codeString = "";
    private static String code = "";
    /**
     * Replaced by a new list each time a userbindlist tag is parsed; otherwise it keeps the
     * previous reply's list, or null before any.
     */
    private static ArrayList<UserBindInfo> userBindInfoList;

    private static final Logger2 log = LoggerFactory.getLogger();

    /**
     * Inner, non-static class, so creating one needs an enclosing FunctionXmlParse instance.
     * Fields stay "" when their tags are absent.
     */
    public class UserBindInfo {
        public String weiboId = "";
        public String weiboUserid = "";
        public String accessToken = "";
    }

    /**
     * Returns false for null or empty input, on any parse exception, or when a result element
     * closes with a status other than "0"; a reply with no closing result tag returns true. Tag
     * names match without regard to case. The msg value is appended to stateMsg at each closing
     * result tag. On success, every collected key is written through
     * UserAccountMng.setUserInfoValue and then status is set to "2".
     */
    public static boolean parseAutoRegister(Context context,
                        String returnData,
                        StringBuffer stateMsg) {
        boolean ok = true;

        if (returnData == null || returnData.length() < 1)
            return false;

        Map<String, String> userInfo = new HashMap<String, String>();

        try {
            String name = "";
            state = "";
            msg = "";
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(returnData));
            int eventType = xpp.getEventType();
            // nextText() leaves the parser on the element's end tag, so next() continues after
            // that element.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = xpp.getName();
                        if ("status".equalsIgnoreCase(name)) {
                            // state is static. It is cleared at the start of each call, so a
                            // reply without <status> is not judged by an earlier value.
                            state = xpp.nextText();
                        } else if ("msg".equalsIgnoreCase(name)) {
                            msg = xpp.nextText();
                        }  else if ("username".equalsIgnoreCase(name)) {
                            userInfo.put("username", xpp.nextText());
                        } else if ("temporal".equalsIgnoreCase(name)) {
                            userInfo.put("temporal", xpp.nextText());
                        } else if ("phone".equalsIgnoreCase(name)) {
                            userInfo.put("phone", xpp.nextText());
                        } else if ("userid".equalsIgnoreCase(name)) {
                            userInfo.put("userid", xpp.nextText());
                            userId = userInfo.get("userid");
                        } else if ("passport".equalsIgnoreCase(name)) {
                            userInfo.put("passport", xpp.nextText());
                            passPort = userInfo.get("passport");
                        } else if ("token".equalsIgnoreCase(name)) {
                            // The token text is stored under the passport key, so whichever of
                            // passport and token comes later in the reply wins.
                            userInfo.put("passport", xpp.nextText());
                            passPort = userInfo.get("passport");
                        } else if ("globaluserid".equalsIgnoreCase(name)) {
                            userInfo.put("globaluserid", xpp.nextText());
                        } else if ("thirduserid".equalsIgnoreCase(name)) {
                            userInfo.put("thirduserid", xpp.nextText());
                        } else if ("password".equalsIgnoreCase(name)) {
                            userInfo.put("password", xpp.nextText());
                        } else if ("reqspurl".equalsIgnoreCase(name)) {
                             userInfo.put("reqspurl", xpp.nextText());
                        } else if ("timeout".equalsIgnoreCase(name)) {
                             userInfo.put("timeout", xpp.nextText());
                        } else if ("sid".equalsIgnoreCase(name)) {
                            userInfo.put("sid", xpp.nextText());
                        } else if ("email".equalsIgnoreCase(name)) {
                             userInfo.put("email", xpp.nextText());
                        } else if ("phone_notverify".equalsIgnoreCase(name)) {
                            userInfo.put("phone_notverify", xpp.nextText());
                        } else if ("email_notverify".equalsIgnoreCase(name)) {
                             userInfo.put("email_notverify", xpp.nextText());
                        }else if ("userStatus".equalsIgnoreCase(name)) {
                            userInfo.put("userStatus", xpp.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();

                        // Commits at the end of result, so status and the user fields must appear
                        // before that tag to take effect.
                        if ("result".equalsIgnoreCase(name)) {
                            stateMsg.append(msg);
                            if ("0".equalsIgnoreCase(state)) {
                                Set<String> temp = userInfo.keySet();
                                for (String key : temp) {
                                    UserAccountMng.setUserInfoValue(context, key, userInfo.get(key));
                                }

                                UserAccountMng.setUserInfoValue(context, "status", "2");
                            } else {
                                ok = false;
                            }
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception ex) {
            log.logError("Exception, ex: " + ex.toString());
            ok = false;
        }

        return ok;
    }

    /**
     * Appends, not replaces, into the userId and passport buffers, so callers pass empty buffers;
     * repeated tags concatenate. Returns false only for empty input or a parse exception. A status
     * other than "0" still returns true but commits nothing. The first tags are matched with exact
     * case, the later ones without regard to case.
     */
    public static boolean parseUserLogin(Context context,
                        String resultData,
                        StringBuffer userId,
                        StringBuffer passport) {
        boolean ok = true;

        if (resultData == null || resultData.length() < 1)
            return false;

        Map<String, String> userInfo = new HashMap<String, String>();
        FunctionXmlParse fXmlParse = null;
        // Cleared so that a reply without a status tag is not committed using an earlier login's
        // status.
        status = "";
        UserBindInfo userbindinfo = null;
        boolean bindFound = false;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(resultData));

            int eventType = xpp.getEventType();
            String name = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = xpp.getName();
                        if ("status".equals(name)) {
                            userInfo.put("status", xpp.nextText());
                            status = userInfo.get("status");
                        } else if ("passport".equals(name)) {
                            String temp = xpp.nextText();
                            userInfo.put("passport", temp);
                            passport.append(temp);
                        } else if ("code".equals(name)) {
                            // The code text is passed through BqsPwdEnc.dec and stored under the
                            // password key; both raw and decoded values also stay in statics.
                            codeString = xpp.nextText();
                            code = BqsPwdEnc.dec(codeString);
                            userInfo.put("password", code);
                        }  else if ("username".equals(name)) {
                            userInfo.put("username", xpp.nextText());
                        } else if ("nickname".equals(name)) {
                            userInfo.put("nickname", xpp.nextText());
                        } else if ("email".equals(name)) {
                            userInfo.put("email", xpp.nextText());
                        } else if ("phone".equals(name)) {
                            userInfo.put("phone", xpp.nextText());
                        } else if ("userid".equals(name)) {
                            String temp = xpp.nextText();
                            userInfo.put("userid", temp);
                            userId.append(temp);
                        } else if ("globaluserid".equals(name)) {
                            userInfo.put("globaluserid", xpp.nextText());
                        } else if ("thirduserid".equals(name)) {
                            userInfo.put("thirduserid", xpp.nextText());
                        } else if("gender".equalsIgnoreCase(name)){
                            userInfo.put("gender", xpp.nextText());
                        } else if("birthday".equalsIgnoreCase(name)){
                            userInfo.put("birthday", xpp.nextText());
                        } else if ("phone_notverify".equalsIgnoreCase(name)) {
                            userInfo.put("phone_notverify", xpp.nextText());
                        } else if ("email_notverify".equalsIgnoreCase(name)) {
                            userInfo.put("email_notverify", xpp.nextText());
                        } else if ("portrait_id".equalsIgnoreCase(name)) {
                            userInfo.put("portrait_id", xpp.nextText());
                        } else if ("portrait_version".equalsIgnoreCase(name)) {
                            userInfo.put("portrait_version", xpp.nextText());
                        }
                        else if ("userbindlist".equalsIgnoreCase(name)) {
                            // An outer instance is created because the inner UserBindInfo
                            // constructor needs one; the fresh list drops entries from earlier
                            // replies.
                            fXmlParse = new FunctionXmlParse();
                            userBindInfoList = new ArrayList<UserBindInfo>();
                        } else if ("userbindinfo".equalsIgnoreCase(name)) {
                            // Each userbindinfo tag starts a new entry that the following weiboId,
                            // weiboUserId and accessToken tags fill.
                            userbindinfo = fXmlParse.new UserBindInfo();
                        } else if ("weiboId".equalsIgnoreCase(name)) {
                            userbindinfo.weiboId = xpp.nextText();
                            // A known weiboId sets only its own flag to "1". Any other id resets
                            // all three flags to "0" while no earlier entry of the list was known.
                            if(userbindinfo.weiboId.equalsIgnoreCase("renren")){
                                UserAccountMng.setUserInfoValue(context, "bind_renren_weibo", "1");
                                bindFound = true;
                            }else if(userbindinfo.weiboId.equalsIgnoreCase("sina")){
                               UserAccountMng.setUserInfoValue(context, "bind_sina_weibo", "1");
                                bindFound = true;
                            }else if(userbindinfo.weiboId.equalsIgnoreCase("tencent")){
                                UserAccountMng.setUserInfoValue(context, "bind_qq_weibo", "1");
                                bindFound = true;
                            }else if(!bindFound){
                                UserAccountMng.setUserInfoValue(context, "bind_renren_weibo", "0");
                                UserAccountMng.setUserInfoValue(context, "bind_sina_weibo", "0");
                                UserAccountMng.setUserInfoValue(context, "bind_qq_weibo", "0");
                            }
                        } else if ("weiboUserId".equalsIgnoreCase(name)) {
                            userbindinfo.weiboUserid = xpp.nextText();
                        } else if ("accessToken".equalsIgnoreCase(name)) {
                            userbindinfo.accessToken = xpp.nextText();
                        } else if ("userStatus".equalsIgnoreCase(name)) {
                            userInfo.put("userStatus", xpp.nextText());
                        } else {
                            // Tags not listed above, including wrapper tags such as result, are
                            // only logged, and parsing goes on.
                            log.logError("Unsupported value: " + name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = xpp.getName();

                        // Entries are added when their element closes, so the list keeps them in
                        // document order.
                        if ("userbindinfo".equalsIgnoreCase(endName)) {
                            if(userbindinfo!=null){
                                userBindInfoList.add(userbindinfo);
                            }
                        } else if ("result".equalsIgnoreCase(endName) && "0".equalsIgnoreCase(status)) {
                            Set<String> temp = userInfo.keySet();
                            for (String key : temp) {
                                UserAccountMng.setUserInfoValue(context, key, userInfo.get(key));
                            }
                            
                            UserAccountMng.setUserInfoValue(context, "status", "3");
                        }
                        break;
                }

                eventType = xpp.next();
            }
        } catch (Exception e) {
            log.logError("Exception: " + e.toString());
            ok = false;
        }

        return ok;
    }

    /**
     * For each service element, stores the latest title and entry text as a function entry keyed
     * by the title. Returns false for empty input or a parse exception. If at least one service
     * was stored, it also records the local time under LAST_FETCH_TIME.
     */
    public static boolean parseFunctionEntry(Context context, String returnData) {
    	boolean ok = true;

        if (returnData == null || returnData.length() < 1)
            return false;

        try {
            String title = "";
            String entry = "";
            boolean bRefreshOk = false;

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(returnData));
            
            int eventType = xpp.getEventType();
            String name = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = xpp.getName();
                        if ("title".equalsIgnoreCase(name))
                            title = xpp.nextText();
                        else if ("entry".equalsIgnoreCase(name))
                            entry = xpp.nextText();
                        break;
                        
                    case XmlPullParser.END_TAG:
                        String endName = xpp.getName();
                        if ("service".equalsIgnoreCase(endName)) {
                            FunctionEntryMng.putFunctionEntry(context, title, entry);
                            bRefreshOk = true;
                        }
                        break;
                }
                
                eventType = xpp.next();
            }
            // When no service element closed, it returns true without updating the fetch time.
            if(!bRefreshOk){
                return ok;
            }
            
        } catch (Exception ex) {
            log.logError("Exception, ex: " + ex.toString());
            return false;
        }
        String refreshtime = Utils.getLocalTimeStr();
        FunctionEntryMng.putFunctionEntry(context, FunctionEntryMng.LAST_FETCH_TIME, refreshtime);
        
        return ok;
    }

        
    /**
     * These instance accessors read and write the shared statics, so every instance and every
     * parse call sees the same values.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassPort() {
        return passPort;
    }

    public void setPassPort(String passPort) {
        this.passPort = passPort;
    }
    
    /**
     * Returns the shared list itself, which is null until a login reply containing userbindlist
     * has been parsed.
     */
    public static ArrayList<UserBindInfo> getUserBindInfoList() {
        return userBindInfoList;
    }

    public static void setUserBindInfoList(ArrayList<UserBindInfo> userBindInfoList) {
        FunctionXmlParse.userBindInfoList = userBindInfoList;
    }

    public static String getStatus() {
        return status;
    }

    public static void setStatus(String status) {
        FunctionXmlParse.status = status;
    }

}
