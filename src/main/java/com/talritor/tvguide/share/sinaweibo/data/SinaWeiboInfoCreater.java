/*
 * Turns Sina Weibo JSON into plain objects through IParseJson. FriendTimeLineGroup reads the
 * statuses array and has each FriendTimeLine parse itself. An entry parses its id, creation time,
 * text, annotations and user, and counts as parsed only when an annotations array is present and
 * the user parse succeeds. Annotation reads the first element of an annotations array, and
 * UserInfo reads names and avatar URL from the user object. FriendTimeLine also formats its text
 * and a relative time for display.
 */
package com.talritor.tvguide.share.sinaweibo.data;

import android.content.Context;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.R;
import com.talritor.tvguide.share.MyTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboInfoCreater {
    
    private Logger2 log = LoggerFactory.getLogger();
    
    public static class UserInfo implements IParseJson {
        
        public static final String KEY_REAL_NAME = "name";
        public static final String KEY_NICK_NAME = "screen_name";
        public static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
        
        public String mRealName = "";
        public String mNickName = "";
        public String mProfileImageUrl = "";
        
        @Override
        public boolean parseJsonString(String jsonString) throws JSONException {
            
            // getString throws JSONException when any of the three keys is missing.
            JSONObject jb = new JSONObject(jsonString);
            mRealName = jb.getString(KEY_REAL_NAME);
            mNickName = jb.getString(KEY_NICK_NAME);
            mProfileImageUrl = jb.getString(KEY_PROFILE_IMAGE_URL);
            
            return true;
        }
    }
    
    public static final String KEY_ANNOTATIONS = "annotations";
    
    public static class Annotation implements IParseJson {
        
        public static final String KEY_PROGID = "progid";
        public static final String KEY_ICONID = "iconid";
        public static final String KEY_PROGNAME = "progname";
        
        public String mProgid = "";
        public String mIconid = "";
        public String mProgname = "";
        
        /**
         * Only the first array element is read, and an empty array throws; optString gives an
         * empty string for missing keys, and progname is URL-decoded as UTF-8 then trimmed, so
         * "%20Film+A" becomes "Film A".
         */
        @Override
        public boolean parseJsonString(String jsonString) throws JSONException {
            JSONArray aa = new JSONArray(jsonString);
            JSONObject jb = (JSONObject) aa.get(0);
            
            mProgid = jb.optString(KEY_PROGID);
            mIconid = jb.optString(KEY_ICONID);
            mProgname = jb.optString(KEY_PROGNAME);
            
            try {
                mProgname = URLDecoder.decode(mProgname, "UTF-8");
                mProgname = mProgname.trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            return true;
        }
        
    }
    
    public static class FriendTimeLine implements IParseJson {
        
        public static final String KEY_CREATETIME = "created_at";
        public static final String KEY_WEIBO_ID = "id";
        public static final String KEY_USER = "user";
        public static final String KEY_TEXT = "text";
        
        public String mWeiboID = "";
        public String mCreateTime = "";
        /**
         * Stays null when the creation time cannot be parsed; getWeiboTime then shows the raw
         * string.
         */
        public BaseClass.WeiboTime mCreatetTimeEx = null;
        public String mContent = "";
        /**
         * Created up front, so an entry without annotations or user still has empty, non-null
         * fields.
         */
        public UserInfo mUserInfo = new UserInfo();
        public Annotation mAnnotation = new Annotation();
        
        public boolean isSearchItem = false;
        
        public FriendTimeLine() {
            
        }
        
        public void setSearchItem(boolean flag) {
            isSearchItem = flag;
        }
        
        /**
         * The do-while(false) lets the annotations check break out early with isSuccess still
         * false; a missing id, created_at, text or user throws JSONException, while a bad time or
         * annotation content is printed and skipped.
         */
        @Override
        public boolean parseJsonString(String jsonString) throws JSONException {
            
            boolean isSuccess = false;
            JSONObject jobject = new JSONObject(jsonString);
            
            do {
                
            mWeiboID = jobject.getString(KEY_WEIBO_ID);
            mCreateTime = jobject.getString(KEY_CREATETIME);
            try {
                mCreatetTimeEx = new BaseClass.WeiboTime();
                mCreatetTimeEx.parseTime(mCreateTime);
            } catch (Exception e) {
                e.printStackTrace();
                // continue
                mCreatetTimeEx = null;
            } 
            
            mContent = jobject.getString(KEY_TEXT);
            
            // 注意: 现在只筛选了fit item
            JSONArray aa = jobject.optJSONArray(KEY_ANNOTATIONS);
            if (aa == null) {
                //非fit item
                break;
            }
            try {
                mAnnotation.parseJsonString(aa.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            JSONObject userJb = jobject.getJSONObject(KEY_USER);
            isSuccess = mUserInfo.parseJsonString(userJb.toString());
            
            } while (false);
            
            return isSuccess;
        }
        
        /**
         * Returns the text before its last comma, or all of it when there is none: "hello,world,x"
         * gives "hello,world".
         */
        public String getContent(Context context) {
            
            String lastmsg = context.getResources().getString(R.string.share_weibo_last);
            int pos = mContent.lastIndexOf(',');
            String content = (pos == -1) ? mContent : mContent.substring(0, pos);
           
            return content;
        }
        
        /**
         * Turns the hour offset between now and the parsed time into display text through
         * MyTimeUtil.
         */
        public String getWeiboTime(Context context) {
            
            String show = "";
            if (mCreatetTimeEx != null) {
                long currTime = System.currentTimeMillis();
                float hourOffset = MyTimeUtil.getHourOffset(currTime, mCreatetTimeEx);
                show = MyTimeUtil.getShowTimeString(context, hourOffset);
            } else {
                show = mCreateTime;
            }
            
            return show;
        }
    
    }
    
    public static final String KEY_STAUTSES = "statuses";
    
    public static class FriendTimeLineGroup implements IParseJson {
        
        public List<FriendTimeLine> mFriendTimeLineList = new ArrayList<FriendTimeLine>();
        
        /**
         * parse json to FriendTimeLineGroup object
         * @param jsonString
         * @throws JSONException 
         */
        @Override
        public boolean parseJsonString(String jsonString) throws JSONException {
            // Appends to the existing list, so a second call on the same group accumulates
            // entries; entries that return false or throw JSONException are dropped one at a time,
            // and only a missing statuses array or invalid top-level JSON throws, otherwise it
            // returns true.
            JSONObject jsonObject = new JSONObject(jsonString);
        
            JSONArray jarray = jsonObject.getJSONArray(KEY_STAUTSES);
            int length = jarray.length();
            for (int i = 0; i < length; i++) {
                FriendTimeLine ftl = new FriendTimeLine();
                JSONObject jb = jarray.getJSONObject(i);
                
                try {
                    boolean isTrue = ftl.parseJsonString(jb.toString());
                    if (isTrue) {
                        mFriendTimeLineList.add(ftl);
                    }
                } catch (JSONException e) {
                    // case the json string is right, but the data is not intact, such as without user.
                    e.printStackTrace();
                }
            }
            return true;
        }

    }
    
}
